package com.am.doubo.entity;

/**
 * EventBus event: a short video started (true) or stopped (false) loading.
 */
public class ShortVideoStatus {
    private boolean loading;

    public ShortVideoStatus(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
