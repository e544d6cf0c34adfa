/*
 * Feedback screen. The title is set in initView, and a submit click first checks that the text box
 * is not empty, showing a toast if it is. A valid submit shows a success toast and closes the
 * activity after a 2000 ms delay; the back icon closes it at once.
 */
package com.am.doubo.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.ToastUitls;

/**
 * 反馈与帮助
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.et)
    EditText mEt;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * 检查输入项不能为空
     */
    private boolean checkEt() {
        // Returns false and shows the empty-content toast when EmptyUtils reports the text empty;
        // the caller then does nothing else.
        if (EmptyUtils.isEmpty(mEt.getText().toString())) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.content_empty));
            return false;
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.feedback_and_help));
    }

    @OnClick({R.id.iv_back, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                if (checkEt()) {    //提交
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.feedback_success));
                    // Posted on the EditText so it runs on the UI thread after two seconds. The
                    // isFinishing check skips finish when the user has already left with back.
                    mEt.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                finish();
                            }
                        }
                    }, 2000);
                }
                break;
        }
    }
}
