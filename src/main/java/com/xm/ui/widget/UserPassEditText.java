/*
 * Behaves as a plain EditText; it adds only the constructor that layout inflation calls.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 用户名、密码输入框
 */
public class UserPassEditText extends EditText {

    public UserPassEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
