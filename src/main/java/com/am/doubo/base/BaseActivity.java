/*
 * Gives activities a fixed lifecycle template. onCreate sets up the window, sets the layout, binds
 * views, then calls subclass hooks for views, events and bus registration. onDestroy undoes those
 * registrations, unbinds the views and removes the activity from AppManager. BaseHandler routes
 * handler messages back to the activity through a weak reference, so a queued message does not
 * keep a destroyed activity in memory. Message handling defaults to handlePayResult, which
 * subclasses override.
 */
package com.am.doubo.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.am.doubo.manager.AppManager;

import java.lang.ref.WeakReference;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected AppCompatActivity mActivity;
    private Unbinder mUnbinder;

    /**
     * Forwards every message to handleMessage of the activity while it is still alive.
     */
    public static class BaseHandler extends Handler {
        /**
         * get() returns null once the activity has been collected, and the message is then dropped
         * without reaching it.
         */
        private final WeakReference<BaseActivity> mActivity;

        public BaseHandler(BaseActivity activity) {
            mActivity = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        configureWindow();
        setContentView(getLayoutId());
        // Binding after setContentView lets ButterKnife find the inflated views, so initView and
        // the later hooks can use the bound fields.
        mUnbinder = ButterKnife.bind(this);
        initView(savedInstanceState);
        initEvent();
        registerEventBus();
        registerEvents();
    }

    /**
     * Runs before setContentView.
     */
    protected void configureWindow() {
        // An override that skips super leaves the activity out of AppManager, yet onDestroy still
        // calls finishActivity for it.
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * 获取布局文件ID
     *
     * @return 布局文件ID
     */
    public abstract int getLayoutId();

    /**
     * Receives the bundle passed to onCreate, which is null on first creation; it runs after views
     * are bound.
     */
    protected abstract void initView(Bundle savedInstanceState);

    protected void initEvent() {
    }

    /**
     * Called once from onCreate after initEvent; unregisterEventBus is its pair and runs in
     * onDestroy.
     */
    protected void registerEventBus() {
    }

    protected void unregisterEventBus() {
    }

    protected void registerEvents() {
    }

    protected void unregisterEvents() {
    }

    protected void handleMessage(Message msg) {
        // By default every message is treated as a payment result; override this method to route
        // other messages.
        handlePayResult(msg);
    }

    protected void handlePayResult(Message msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        unregisterEvents();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        AppManager.getAppManager().finishActivity(this);
    }
}
