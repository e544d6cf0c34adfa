/*
 * Shows or hides the soft keyboard for a field through InputMethodManager. Opening first moves
 * focus to the field. Closing uses the field's window token. The last method makes a field
 * untouchable by the keyboard.
 */
package com.am.doubo.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {
    private KeyBoardUtils() {
    }

    public static void openKeybord(EditText editText, Context context) {
        // showSoftInput acts on the view that has focus, so the field must take focus first.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the field's window, so the field must be attached for the keyboard
        // to be hidden.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * The field takes no focus and opens no keyboard, so a tap only reaches its click listener
     * (which opens the input dialog).
     */
    public static void setEditTextEnabled(Activity activity, EditText editText) {
        // The soft-input mode applies to the whole window, so the keyboard also stays hidden for
        // the activity's other fields when the window first shows.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }
}
