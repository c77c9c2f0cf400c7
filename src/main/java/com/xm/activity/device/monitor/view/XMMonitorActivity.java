/*
 * Shows one device's live video in a 16:9 area and ties playback to the lifecycle. onCreate sizes
 * the container and has the presenter build the player. onResume starts playback after a 500 ms
 * delay and shows a wait dialog, which a play-state callback hides. onPause cancels a pending
 * start and stops playback, and onDestroy releases the player.
 */
package com.xm.activity.device.monitor.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.xm.activity.base.XMBaseActivity;
import com.xm.activity.device.monitor.contract.XMMonitorContract;
import com.xm.activity.device.monitor.presenter.XMMonitorPresenter;
import com.xm.ui.widget.XTitleBar;

import demo.xm.com.libxmfunsdk.R;

public class XMMonitorActivity extends XMBaseActivity<XMMonitorPresenter> implements XMMonitorContract.IXMMonitorView {
    private XTitleBar xbMonitorTitle;
    private ViewGroup surfaceView;
    /**
     * Bound to the main looper, so the delayed start runs on the UI thread and onPause can cancel
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public XMMonitorPresenter getPresenter() {
        return new XMMonitorPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xm_activity_monitor);
        initView();
        initData();
    }

    private void initView(){
        xbMonitorTitle = findViewById(R.id.xb_monitor_title);
        surfaceView = findViewById(R.id.fl_monitor_surface);
        xbMonitorTitle.setLeftClick(this);
    }

    private void initData(){
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        // Height follows width at 9/16 in integer math, so a screenWidth of 1080 gives 607. The
        // player is then created in the resized container.
        if (lp != null) lp.height = screenWidth * 9 / 16;
        presenter.initMonitorPlayer(surfaceView);
        xbMonitorTitle.setTitleText(presenter.getDevId());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 延迟500毫秒后开始播放
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showWaitDialog();
                presenter.startMonitor();
            }
        }, 500);
    }

    @Override
    public void onPlayState(int playState) {
        // Any state code closes the wait dialog, not only a successful one.
        hideWaitDialog();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A start still waiting from onResume is dropped; the next resume posts a new one.
        handler.removeCallbacksAndMessages(null);
        presenter.stopMonitor();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroyMonitor();
    }

    /**
     * Forwards a snapshot request; the image returns through the presenter's play-state handling.
     */
    public void onCapture(View view){
        presenter.capture();
    }
}
