/*
 * Focuses an EditText at once, then posts the keyboard request to the view's message queue so that
 * it runs later.
 */
package com.galreren.flutter_CloudStation.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class SoftKeyboardUtils {

    //聚焦并弹出软键盘 (posted, so it works while the dialog is still being shown)
    public static void showSoftInput(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.post(() -> {
            InputMethodManager imm = (InputMethodManager) editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no input method manager the request is skipped without error.
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
