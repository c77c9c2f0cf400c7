/*
 * The value drives both the selected state and the background image. setBtnValue, setNormalBg and
 * setSelectedBg all call updateBg, so the images and the value may be set in any order.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 两态按钮：值0为常规，1为选中。
 * A click asks the listener with the state before the click; the button flips when it returns
 * true, or when there is no listener.
 */
public class ButtonCheck extends TextView {

    /**
     * Any int is accepted, but only 1 counts as selected, so a click on a value of 2 sets it to 1.
     */
    private int btnValue;
    private int normalBgId;
    private int selectedBgId;
    private OnButtonClickListener onButtonClickListener;

    public ButtonCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Only this two-argument constructor exists, so the button comes from a layout or from
        // code that passes attributes.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener == null
                        || onButtonClickListener.onButtonClick(ButtonCheck.this, btnValue == 1)) {
                    setBtnValue(btnValue == 1 ? 0 : 1);
                }
            }
        });
    }

    public int getBtnValue() {
        return btnValue;
    }

    public void setBtnValue(int btnValue) {
        this.btnValue = btnValue;
        setSelected(btnValue == 1);
        updateBg();
    }

    public void setNormalBg(int resId) {
        this.normalBgId = resId;
        updateBg();
    }

    public void setSelectedBg(int resId) {
        this.selectedBgId = resId;
        updateBg();
    }

    /**
     * Without an image for the current state the layout's own background stays.
     */
    private void updateBg() {
        int resId = btnValue == 1 ? selectedBgId : normalBgId;
        // Id 0 means no image, and an earlier image then stays: with only selectedBg set, flipping
        // back to 0 keeps the selected image.
        if (resId != 0) {
            setBackgroundResource(resId);
        }
    }

    public void setOnButtonClick(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }

    public interface OnButtonClickListener {
        /**
         * @param bBeforeChecked whether the button was selected before this click
         * @return true to let the button flip
         */
        boolean onButtonClick(ButtonCheck bc, boolean bBeforeChecked);
    }
}
