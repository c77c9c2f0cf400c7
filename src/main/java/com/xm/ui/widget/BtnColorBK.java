/*
 * Adds nothing to Button but the two-argument constructor that layout inflation uses.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 带背景色的按钮
 */
public class BtnColorBK extends Button {

    public BtnColorBK(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
