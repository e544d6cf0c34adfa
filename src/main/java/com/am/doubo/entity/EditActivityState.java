/*
 * Carries a single boolean flag, which is set in the constructor and can be changed later.
 */
package com.am.doubo.entity;

public class EditActivityState {
    private boolean showUI;
    
    public EditActivityState(boolean showUI) {
        this.showUI = showUI;
    }
    
    public boolean isShowUI() {
        return showUI;
    }
    
    public void setShowUI(boolean showUI) {
        this.showUI = showUI;
    }
}
