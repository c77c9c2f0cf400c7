/*
 * Pairs the live-video view with its presenter: the view receives play-state codes and supplies
 * its Activity, while the presenter drives player setup, playback and snapshots.
 */
package com.xm.activity.device.monitor.contract;

import android.app.Activity;
import android.view.ViewGroup;

public interface XMMonitorContract {

    interface IXMMonitorView{
        void onPlayState(int playState);
        Activity getActivity();
    }

    interface IXMMonitorPresenter{
        void initMonitorPlayer(ViewGroup surfaceView);
        void startMonitor();
        void pauseMonitor();
        void stopMonitor();
        void destroyMonitor();
        void capture();
    }
}
