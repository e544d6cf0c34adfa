/*
 * Turns the outcome of an OkHttp request, delivered through the BaseCallBack hooks, into the state
 * of an embedded loading panel (a container, a progress bar and a text line) and of a
 * SmartRefreshLayout footer. The constructors look up the panel views and show or hide them, and
 * the six-argument one also records the page size, whether this request is a load-more, and the
 * layout's refresh and load-more flags. onResult routes on the string code in the ResultBean: on
 * "200" it measures list data, updates the panel and then calls the subclass's onSuccess, while
 * other codes toast a message and pass it to showSuccessErr. onConnectionFailed, onResponseError
 * and onNoNetwork feed the failure helpers, which finish the footer and switch load-more off.
 * Subclasses implement only onSuccess; the other hooks here are left empty.
 */
package com.am.doubo.network;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.utils.ToastUitls;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Bound to ResultBean so onResult can read getCode, getData and getMsg before handing the typed
 * result to onSuccess.
 */
public abstract class NormalCallBack<T extends ResultBean> extends BaseCallBack<T> {

    /**
     * Panel views; they stay null with the no-argument constructor.
     */
    private LinearLayout mLl_loading;
    private ProgressBar mLoading_progress;
    private TextView mTv_state;
    private String mNodataTip;       //没数据时的提示信息
    /**
     * Assigned only by the six-argument constructor, and checked by checkIsNotEmpty, so it gates
     * every show* helper.
     */
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Compared with the returned list size in showSuccess; for example, with page size 10 a list
     * of 7 marks no more data while a list of 10 leaves the footer open.
     */
    private int mPageSize = 999999999;//初始化值，如果没设置，不影响原本业务
    private boolean mEnableRefresh;  //SmartRefresh是否启用下拉刷新
    private boolean mEnableLoadMore; //SmartRefresh是否启用上拉加载
    /**
     * Also decides whether error and success states hide the panel (load-more) or show it (first
     * load or refresh).
     */
    private boolean mIsLoadMore = false; //当前是否加载更多

    /**
     * 构造器，不关联加载状态布局
     */
    public NormalCallBack() {
    }

    /**
     * 构造器
     *
     * @param include_view 布局里嵌套的那部分加载状态布局文件
     * @param state             当前加载的状态提示文字，如：努力加载中。。。
     * @param nodata_tip        刷新或加载更多，但是又没数据时，显示的提示答复
     */
    public NormalCallBack(View include_view, String state, String nodata_tip) {
        // The three ids must exist inside include_view, otherwise findViewById returns null and
        // setText below throws.
        mLl_loading = include_view.findViewById(R.id.ll_loading);
        mLoading_progress = include_view.findViewById(R.id.loading_progress);
        mTv_state = include_view.findViewById(R.id.tv_state);
        mTv_state.setText(state);
        mNodataTip = nodata_tip;
        mTv_state.setVisibility(View.VISIBLE);
        mLl_loading.setVisibility(View.VISIBLE);
        mLoading_progress.setVisibility(View.VISIBLE);
    }

    /**
     * 构造器
     *
     * @param include_view 布局里嵌套的那部分加载状态布局文件
     */
    public NormalCallBack(View include_view) {
        mLl_loading = include_view.findViewById(R.id.ll_loading);
        mLoading_progress = include_view.findViewById(R.id.loading_progress);
        mTv_state = include_view.findViewById(R.id.tv_state);
        mTv_state.setVisibility(View.VISIBLE);
        // No state text is passed, so the app's loading string is used, and mNodataTip stays null,
        // which makes showSuccessErr and showSuccessNodata leave the text unchanged.
        mTv_state.setText(BaseApplication.getAppResources().getString(R.string.loading));
        mLl_loading.setVisibility(View.VISIBLE);
        mLoading_progress.setVisibility(View.VISIBLE);
    }

    /**
     * 构造器 针对SmartRefreshLayout
     *
     * @param include_view        布局里嵌套的那部分加载状态布局文件
     * @param smartRefreshLayout  把SmartRefreshLayout传过来，
     *                            用于关联SmartRefresh，即finish，没数据啦等
     * @param isLoadMore          当前是否加载更多
     * @param paegSize            请求数据的一页数据量
     * @param init_state          初始提示
     * @param nodata_tip          刷新或加载更多，但是又没数据时，显示的提示答复
     */
    public NormalCallBack(View include_view, SmartRefreshLayout smartRefreshLayout,
                          boolean isLoadMore, int paegSize, String init_state, String nodata_tip) {
        // A size of 0 keeps the large default, under which every list counts as a short last page.
        if (paegSize != 0) {
            this.mPageSize = paegSize;
        }
        mIsLoadMore = isLoadMore;
        mSmartRefreshLayout = smartRefreshLayout;
        //获取SmartRefresh是否启用下拉刷新
        mEnableRefresh = smartRefreshLayout.isEnableRefresh();
        // Both flags are snapshots; every helper checks mEnableLoadMore rather than the live
        // layout, so a layout whose load-more was off at construction is never finished or marked
        // by this callback.
        mEnableLoadMore = smartRefreshLayout.isEnableLoadMore();
        if (mEnableRefresh) {
            mSmartRefreshLayout.setEnableRefresh(true);
        } else {
            mSmartRefreshLayout.setEnableRefresh(false);
        }
        if (mEnableLoadMore) {
            mSmartRefreshLayout.setEnableLoadMore(true);
        } else {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }

        mLl_loading = include_view.findViewById(R.id.ll_loading);
        mLoading_progress = include_view.findViewById(R.id.loading_progress);
        mTv_state = include_view.findViewById(R.id.tv_state);
        mTv_state.setText(init_state);
        mNodataTip = nodata_tip;
        if (isLoadMore) {   //如果当前事上拉加载，隐藏那个控件
            mTv_state.setVisibility(View.GONE);
            mLl_loading.setVisibility(View.GONE);
            mLoading_progress.setVisibility(View.GONE);
        } else {            //否则显示
            mTv_state.setVisibility(View.VISIBLE);
            mLl_loading.setVisibility(View.VISIBLE);
            mLoading_progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查当前的所有控件是否都不为空
     */
    private boolean checkIsNotEmpty() {
        // All four references must pass, and the refresh layout is among them, so panel updates
        // from the show* helpers depend on the six-argument constructor having been used.
        if (EmptyUtils.isNotEmpty(mLl_loading) && EmptyUtils.isNotEmpty(mLoading_progress)
                && EmptyUtils.isNotEmpty(mTv_state) && EmptyUtils.isNotEmpty(mSmartRefreshLayout)) {
            return true;
        }
        return false;
    }

    /**
     * 显示无网络的状态
     */
    private void showStateNoNetwork() {
        // On first load, only the text line shows (progress hidden); during load-more the whole
        // panel is hidden.
        if (checkIsNotEmpty()) {
            if (mIsLoadMore) {  //如果当前是在加载更多，隐藏那个控件
                mLl_loading.setVisibility(View.GONE);
                mLoading_progress.setVisibility(View.GONE);
                mTv_state.setVisibility(View.GONE);
            } else {    //否则显示错误信息
                mLl_loading.setVisibility(View.VISIBLE);
                mLoading_progress.setVisibility(View.GONE);
                mTv_state.setVisibility(View.VISIBLE);
            }
            // The no-network text is set in both branches, even when the panel was just hidden.
            mTv_state.setText(BaseApplication.getAppResources().getString(R.string.no_network));
            if (mEnableLoadMore) {  //判断是否启用上拉加载功能
                mSmartRefreshLayout.finishLoadMore();  //刷新加载更多组件的完成状态，因为加载是失败也需要终止的
                // Finishing, marking no more data and disabling load-more together leave the
                // footer unable to trigger another page after this call.
                mSmartRefreshLayout.setNoMoreData(true);
                mSmartRefreshLayout.setEnableLoadMore(false);  //并禁用加载功能
            }
        }
    }

    /**
     * 显示连接服务器失败的状态
     */
    private void showStateFailure(IOException e) {
        // Same flow as the no-network case, but the failure text is set only when the panel is
        // shown; the exception is not used here.
        if (checkIsNotEmpty()) {
            if (mIsLoadMore) {  //如果当前是在加载更多，隐藏那个控件
                mLl_loading.setVisibility(View.GONE);
                mLoading_progress.setVisibility(View.GONE);
                mTv_state.setVisibility(View.GONE);
            } else {    //否则显示错误信息
                mLl_loading.setVisibility(View.VISIBLE);
                mLoading_progress.setVisibility(View.GONE);
                mTv_state.setVisibility(View.VISIBLE);

                mTv_state.setText(BaseApplication.getAppResources().getString(R.string.service_failure));
            }
            if (mEnableLoadMore) {  //判断是否启用上拉加载功能
                mSmartRefreshLayout.finishLoadMore();  //刷新加载更多组件的完成状态，因为加载是失败也需要终止的
                mSmartRefreshLayout.setNoMoreData(true);
                mSmartRefreshLayout.setEnableLoadMore(false);  //并禁用加载功能
            }
        }
    }

    /**
     * 显示返回错误码的状态
     */
    private void showStateErr(int errCode) {
        if (checkIsNotEmpty()) {
            if (mIsLoadMore) {  //如果当前是在加载更多，隐藏那个控件
                mLl_loading.setVisibility(View.GONE);
                mLoading_progress.setVisibility(View.GONE);
                mTv_state.setVisibility(View.GONE);
            } else {    //否则显示错误信息
                mLl_loading.setVisibility(View.VISIBLE);
                mLoading_progress.setVisibility(View.GONE);
                mTv_state.setVisibility(View.VISIBLE);
                // The code becomes a string and is substituted into the err_code format, e.g. 404
                // becomes "404".
                String errCodeStr = String.format(BaseApplication.getAppResources().getString(R.string.err_code)
                        , errCode + "");
                mTv_state.setText(errCodeStr);
            }
            if (mEnableLoadMore) {  //判断是否启用上拉加载功能
                mSmartRefreshLayout.finishLoadMore();  //刷新加载更多组件的完成状态，因为加载是失败也需要终止的
                mSmartRefreshLayout.setNoMoreData(true);
                mSmartRefreshLayout.setEnableLoadMore(false);  //并禁用加载功能
            }
        }
    }

    /**
     * 显示成功获取到数据的状态
     */
    private void showSuccess(int size) {
        // Both branches hide the panel, so a successful list never leaves the loading indicator
        // visible.
        if (checkIsNotEmpty()) {
            if (mIsLoadMore) {  //如果当前是在加载更多，隐藏那个控件
                mLl_loading.setVisibility(View.GONE);
                mLoading_progress.setVisibility(View.GONE);
                mTv_state.setVisibility(View.GONE);
            } else {    //否则同样隐藏
                mLl_loading.setVisibility(View.GONE);
                mLoading_progress.setVisibility(View.GONE);
                mTv_state.setVisibility(View.GONE);
            }
            if (mEnableLoadMore) {  //判断是否启用上拉加载功能
                mSmartRefreshLayout.finishLoadMore();  //刷新加载更多组件的完成状态，因为加载是完成啦
                // Only a short page marks no more data; a full page keeps the footer able to
                // request the next one.
                if (size < mPageSize) {
                    //沒有数据啦，禁用加载更多的功能
                    mSmartRefreshLayout.setNoMoreData(true);
                }
            }
        }
    }

    /**
     * 显示成功连上服务器，但是服务器返回的错误码
     */
    private void showSuccessErr(String msg) {
        // Server-reported error: unlike connection failures, load-more is finished and marked no
        // more data but not disabled.
        if (checkIsNotEmpty()) {
            if (mIsLoadMore) {  //如果当前是在加载更多，隐藏那个控件
                mLl_loading.setVisibility(View.GONE);
                mLoading_progress.setVisibility(View.GONE);
                mTv_state.setVisibility(View.GONE);
            } else {    //否则显示错误信息
                mLl_loading.setVisibility(View.VISIBLE);
                mLoading_progress.setVisibility(View.GONE);
                mTv_state.setVisibility(View.VISIBLE);
            }
            // The message replaces the text only when a no-data tip was supplied; otherwise the
            // previous text remains.
            if (mNodataTip != null) {   //没数据时，将服务器返回的错误信息设置上去
                mTv_state.setText(msg);
            }
            if (mEnableLoadMore) {  //判断是否启用上拉加载功能
                mSmartRefreshLayout.finishLoadMore();  //刷新加载更多组件的完成状态，因为加载是失败也需要终止的
                mSmartRefreshLayout.setNoMoreData(true);
            }
        }
    }

    /**
     * 显示成功连上服务器，但是服务器返回的没有数据
     */
    private void showSuccessNodata() {
        // Reached for an empty list on a "200" response: the tip shows on first load, the panel
        // hides on load-more, and the footer is marked no more data.
        if (checkIsNotEmpty()) {
            if (mIsLoadMore) {  //如果当前是在加载更多，隐藏那个控件
                mLl_loading.setVisibility(View.GONE);
                mLoading_progress.setVisibility(View.GONE);
                mTv_state.setVisibility(View.GONE);
            } else {    //否则显示提示信息
                mLl_loading.setVisibility(View.VISIBLE);
                mLoading_progress.setVisibility(View.GONE);
                mTv_state.setVisibility(View.VISIBLE);
            }
            if (mNodataTip != null) {
                mTv_state.setText(mNodataTip);
            }
            if (mEnableLoadMore) {  //判断是否启用上拉加载功能
                mSmartRefreshLayout.finishLoadMore();  //刷新加载更多组件的完成状态，因为加载是完成啦
                mSmartRefreshLayout.setNoMoreData(true);
            }
        }
    }

    /**
     * 是否显示没有更多数据
     *
     * @param visiable true or false
     */
    public void showStateNoMoreDate(boolean visiable) {
        // Toggles only the text line and skips checkIsNotEmpty, so it works with any constructor
        // that found the views; the container and progress bar keep their state.
        if (mTv_state != null) {
            if (visiable) {
                mTv_state.setVisibility(View.VISIBLE);
            } else {
                mTv_state.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty hook, as are onProgress, onResponse and onFinish; subclasses may override them.
     */
    @Override
    protected void onRequestStart(Request request) {

    }

    @Override
    protected void onProgress(int progress, long networkSpeed, int platform) {

    }

    @Override
    protected void onResponse(Response response) {
    }

    /**
     * Called only for code "200", after the panel and footer have been updated, so a subclass
     * binding data sees the final UI state.
     */
    protected abstract void onSuccess(Call call, Response response, T result);

    /**
     * 对返回的resultBean进行解析数据。
     * 主要对data是List的长度进行判断，为0则认为没有更多数据啦。
     */
    @Override
    protected void onResult(Call call, Response response, T result) {
        // Codes are compared as strings, so the result's code must be non-null before equals is
        // called.
        String errCode = result.getCode();
        Object data = result.getData();
        if (errCode.equals("200")) {
            //判断data是不是集合，是的话判断size是否为0
            if (data instanceof List) {
                if (EmptyUtils.isNotEmpty(data)) {
                    showSuccess(((List) data).size());
                } else {
                    showSuccessNodata();
                }
            }
            // Runs for every "200" response, including an empty list or non-list data; for
            // non-list data the panel and footer are left as they were, still showing their
            // initial state.
            onSuccess(call, response, result);
        } else if (errCode.equals("601")) {
            // "601" and "500" map to fixed resource messages, shown both through showSuccessErr
            // and as a toast.
            showSuccessErr(BaseApplication.getAppContext().getResources().getString(R.string.code_err));
            ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.code_err));
        } else if (errCode.equals("401")) {
            showSuccessErr(BaseApplication.getAppContext().getResources().getString(R.string.need_login));
            ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.need_login));
            // Only "401" also records a logged-out state in UserInfoManager.
            UserInfoManager.getInstance().saveIsLogin(false);
        } else if (errCode.equals("500")) {
            showSuccessErr(BaseApplication.getAppContext().getResources().getString(R.string.server_err));
            ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.server_err));
        } else {
            // Any other code shows the server's own msg when present, else the unknown_error
            // resource.
            if (result.getMsg() != null) {
                ToastUitls.showShort(result.getMsg());
                showSuccessErr(result.getMsg());
            } else {
                ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.unknown_error));
                showSuccessErr(BaseApplication.getAppContext().getResources().getString(R.string.unknown_error));
            }
        }
    }

    @Override
    protected void onFinish() {

    }

    /**
     * @param call   请求用的call
     * @param e      具体的异常
     */
    @Override
    protected void onConnectionFailed(Call call, IOException e) {
        // Updates the panel before toasting, then logs the exception text and message under the
        // tag "ok".
        showStateFailure(e);
        ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.service_failure));
        if (EmptyUtils.isNotEmpty(e)) {
            Log.e("ok", e.toString());
            if (EmptyUtils.isNotEmpty(e.getMessage())) {
                Log.e("ok", e.getMessage());
            }
        }
        LogUtils.e("ok",BaseApplication.getAppContext().getResources().getString(R.string.service_failure));
    }

    /**
     * @param call    请求用的call
     * @param errCode 错误码
     * @param e       具体的异常
     */
    @Override
    protected void onResponseError(Call call, int errCode, Exception e) {
        if (EmptyUtils.isNotEmpty(errCode)) {
            showStateErr(errCode);
        }

        // An exception is logged as a JSON parse error without a toast; without one, the HTTP code
        // is logged and also toasted.
        if (e != null) {
            LogUtils.e("ok","json解析出错："+e.getMessage());
        } else {
            LogUtils.e("ok","errCode："+errCode);
            ToastUitls.showShort("errCode："+errCode);
        }
    }

    @Override
    protected void onNoNetwork() {
        // Shows the no-network panel state and footer stop, then a toast with the same resource
        // text.
        showStateNoNetwork();
        ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
    }
}
