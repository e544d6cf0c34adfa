/*
 * Base for fragments: a subclass supplies getLayoutId and initView2. The base inflates the layout
 * once, rebinds ButterKnife views each time the fragment view is created, and unbinds them in
 * onDestroyView after releaseViews. BaseHandler lets a subclass receive Handler messages in
 * onMessage without the handler keeping the fragment alive.
 */
package com.am.doubo.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected Bundle mArguments;
    protected View mRootView;
    private Unbinder mUnbinder;

    /**
     * Creates the fragment through its no-argument constructor by reflection, attaches the bundle
     * as its arguments, and casts the result unchecked to the caller's type.
     */
    public static <T extends Fragment> T newInstance(Class fragment, Bundle bundle) {
        Fragment NEW_INSTANCE = null;
        try {
            NEW_INSTANCE = (Fragment) fragment.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Fragment f = NEW_INSTANCE;
        f.setArguments(bundle);
        return (T) f;
    }

    /**
     * Forwards every message to onMessage of the fragment given at construction, unless that
     * fragment has been collected.
     */
    public static class BaseHandler extends Handler {
        private final WeakReference<BaseFragment> mFragment;

        /**
         * The plain Handler constructor binds to the Looper of the thread that creates it, so
         * messages are handled on that thread.
         */
        public BaseHandler(BaseFragment activity) {
            this.mFragment = new WeakReference<BaseFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment fragment = mFragment.get();
            if (fragment != null) {
                fragment.onMessage(msg);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before mArguments and mContext are assigned, so overrides cannot read
        // either field yet.
        initData();
        mArguments = getArguments();
        mContext = getActivity();
    }

    protected void initData() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is recreated; binding happens
        // on every view creation, initView2 only on first inflation.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            mUnbinder = ButterKnife.bind(this, mRootView);
            initView2(savedInstanceState);
        } else {
            mUnbinder = ButterKnife.bind(this, mRootView);
        }
        return mRootView;
    }

    protected abstract void initView2(Bundle savedInstanceState);

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // releaseViews runs before unbind so that a subclass can still reach its bound views.
        // mUnbinder is set by every onCreateView, so it is present whenever a view was created.
        releaseViews();
        mUnbinder.unbind();
    }

    protected void releaseViews() {
    }

    /**
     * 获取布局文件ID
     *
     * @return 布局文件ID
     */
    protected abstract int getLayoutId();

    /**
     * Ignores messages by default; BaseHandler calls it on its looper thread.
     */
    protected void onMessage(Message msg) {
    }
}
