package com.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Stand-in for the device SDK's utilities.
 */
public class XUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * @return the app's own files folder
     */
    public static String getAndroidPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
