/*
 * Carries one boolean flag, which is set at construction and can be changed through its setter.
 */
package com.am.doubo.entity;

public class HideTab {
    private boolean hideTab;
    public HideTab(boolean hideTab){
       this.hideTab = hideTab;
    }

    public boolean isHideTab() {
        return hideTab;
    }

    public void setHideTab(boolean hideTab) {
        this.hideTab = hideTab;
    }
}
