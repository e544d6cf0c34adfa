package com.am.doubo.entity;

/**
 * EventBus event: the user's avatar changed to iconUrl.
 */
public class UpdateIconEvent {
    private String iconUrl;

    public UpdateIconEvent(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
