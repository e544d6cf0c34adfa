/*
 * Has the same shape as ShowDetialCommnetDialog: a single boolean supplied at construction and
 * changeable through its setter, with no default constructor.
 */
package com.am.doubo.entity;

/**
 * 是否显示发表评论的提示框
 */

public class ShowHomeCommnetDialog {
    private boolean showCommnetDialog;

    public ShowHomeCommnetDialog(boolean showCommnetDialog) {
        this.showCommnetDialog = showCommnetDialog;
    }

    public boolean isShowCommnetDialog() {
        return showCommnetDialog;
    }

    public void setShowCommnetDialog(boolean showCommnetDialog) {
        this.showCommnetDialog = showCommnetDialog;
    }
}
