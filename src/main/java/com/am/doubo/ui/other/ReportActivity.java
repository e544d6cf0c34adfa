/*
 * Builds a report form with one radio button for each entry of R.array.report_reasons and a
 * free-text box. On submit it sends either a comment report or a video report through Ok, chosen
 * by the launch extras. A DialogCallBack shows a waiting message, and on success it shows a toast
 * and finishes.
 */
package com.am.doubo.ui.other;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.constant.Constant;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.network.DialogCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.utils.ToastUitls;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 举报: a comment when started with Constant.COMMENT_ID, else the video of extra "videoId". The
 * reason is sent as the index of the chosen row, the text only when typed.
 */
public class ReportActivity extends BaseActivity {
    private RadioGroup mRgReason;
    private EditText mEtContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.report));
        mRgReason = (RadioGroup) findViewById(R.id.rg_reason);
        mEtContent = (EditText) findViewById(R.id.et_content);
        String[] reasons = getResources().getStringArray(R.array.report_reasons);
        for (int i = 0; i < reasons.length; i++) {
            RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.item_report_reason, mRgReason, false);
            // The id is the index plus one, and report subtracts one to get the index back.
            // Example: the third reason gets id 3 and is sent as reason 2.
            rb.setId(i + 1);
            rb.setText(reasons[i]);
            mRgReason.addView(rb);
        }
        // Preselects the first reason, so a reason is checked from the start.
        mRgReason.check(1);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });
    }

    private void report() {
        Bundle bundle = getIntent().getExtras();
        // Turns the checked id back into the array index; id 1 gives reason 0.
        int reason = mRgReason.getCheckedRadioButtonId() - 1;
        // Trimmed, so text made only of spaces is sent as an empty string.
        String content = mEtContent.getText().toString().trim();
        DialogCallBack<ResultBean> callBack = new DialogCallBack<ResultBean>(mContext, getResources().getString(R.string.waitting)) {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean result) {
                ToastUitls.showShort(getResources().getString(R.string.report_success));
                finish();
            }
        };
        // A COMMENT_ID extra takes precedence over videoId. Without any extras, the video id falls
        // back to -1.
        if (bundle != null && bundle.containsKey(Constant.COMMENT_ID)) {
            Ok.getInstance().videoCommentReportAdd(bundle.getInt(Constant.COMMENT_ID), reason, content, callBack);
        } else {
            Ok.getInstance().videoReportAdd(bundle == null ? -1 : bundle.getInt("videoId", -1), reason, content, callBack);
        }
    }
}
