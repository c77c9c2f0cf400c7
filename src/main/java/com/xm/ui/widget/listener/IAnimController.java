/*
 * Pairs a view with calls that start and stop its animation.
 */
package com.xm.ui.widget.listener;

import android.view.View;

/**
 * An animated view that a loading dialog shows while it waits.
 */
public interface IAnimController {
    View getLoadingView();

    void startAnim();

    void stopAnim();
}
