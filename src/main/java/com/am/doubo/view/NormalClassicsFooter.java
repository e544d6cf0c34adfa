/*
 * Load-more footer for SmartRefreshLayout: a centred progress bar with status text, inflated once
 * and then updated by the refresh layout's callbacks. onStateChanged shows the spinner with a
 * loading string while loading and hides it with a no-more-data string in the idle, pull-up and
 * finished states. onFinish then overwrites the text with a done or failed message. The drag,
 * colour and horizontal-drag callbacks are left empty, so those events change nothing on screen.
 */
package com.am.doubo.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class NormalClassicsFooter extends LinearLayout implements RefreshFooter {

    private ProgressBar mProgressBar;
    private TextView mFooterText;
    private LinearLayout mLlpb;

    public NormalClassicsFooter(Context context) {
        super(context);
        initView(context);
    }

    public NormalClassicsFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NormalClassicsFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without attaching, then added at wrap-content size; setGravity centres it
        // inside this footer, whose minimum height is 40dp.
        mLlpb = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.loading_more_progress, this, false);
        mProgressBar = mLlpb.findViewById(R.id.loading_progress);
        mFooterText = mLlpb.findViewById(R.id.tv_state);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mFooterText.setTextColor(getResources().getColor(R.color.text_gray));
        addView(mLlpb, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        setMinimumHeight(DensityUtil.dp2px(40));
    }

    @NonNull
    @Override
    public View getView() {
        // The footer is its own view, so the refresh layout places this LinearLayout directly.
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        //Translate 指 Header 或 Footer 在显示或者隐藏的时候从不同位置Translate(平移)出来或者回去。
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (success) {
            mFooterText.setText("加载完成");
        } else {
            mFooterText.setText("加载失败");
        }
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // None and PullUpToLoad share one branch, and LoadFinish repeats it, so only Loading shows
        // the spinner; any other state leaves the footer as it was.
        switch (newState) {
            case None:
            case PullUpToLoad:
                // Strings come from the application context through BaseApplication, not from this
                // view's own context.
                mFooterText.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_more_data));
                mProgressBar.setVisibility(View.GONE);
                break;
            case Loading:
                mProgressBar.setVisibility(View.VISIBLE);
                mFooterText.setText(BaseApplication.getAppContext().getResources().getString(R.string.loading));
                break;
            case LoadFinish:
                mFooterText.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_more_data));
                mProgressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // False, so sideways drags are not passed to this footer.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returns false and leaves the text and spinner unchanged.
        return false;
    }
}
