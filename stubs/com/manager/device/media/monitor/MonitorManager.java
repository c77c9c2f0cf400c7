package com.manager.device.media.monitor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.lib.CloudData;
import com.lib.sdk.bean.StringUtils;
import com.manager.db.DevDataCenter;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.PlayerAttribute;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the device SDK's live-preview player. A camera and its video are not rebuilt: the
 * device logs in with the password the app has saved for it, checked against its own password in
 * cloud.json, and while playing the surface shows one solid-colour frame, which a snapshot writes
 * as a JPEG.
 */
public class MonitorManager extends MediaManager {

    public static final int MSG_START_PLAY = 2;
    public static final int ERROR_PASSWORD = -11301;
    public static final int FRAME_COLOR = Color.rgb(0x30, 0x50, 0x70);
    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 360;

    private final ViewGroup surfaceView;
    private View frameView;

    public MonitorManager(ViewGroup surfaceView, String devId) {
        super(new PlayerAttribute(devId));
        this.surfaceView = surfaceView;
    }

    public void startMonitor() {
        if (listener == null) {
            return;
        }
        String devId = playerAttribute.getDevId();
        String savedPassword = DevDataCenter.getInstance().getDevInfo(devId).getSdbDevInfo().getDevPassword();
        if (!StringUtils.contrast(CloudData.getDevicePassword(devId), savedPassword)) {
            listener.onFailed(playerAttribute, MSG_START_PLAY, ERROR_PASSWORD);
            return;
        }
        if (frameView == null) {
            frameView = new View(surfaceView.getContext());
            frameView.setBackgroundColor(FRAME_COLOR);
            surfaceView.addView(frameView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        listener.onMediaPlayState(playerAttribute, PlayerAttribute.STATE_PLAYING);
    }

    public void pausePlay() {
        removeFrame();
        listener.onMediaPlayState(playerAttribute, PlayerAttribute.STATE_PAUSED);
    }

    public void stopPlay() {
        removeFrame();
        listener.onMediaPlayState(playerAttribute, PlayerAttribute.STATE_STOPPED);
    }

    /**
     * Releases the player; it reports nothing after this.
     */
    public void destroyPlay() {
        removeFrame();
        listener = null;
    }

    /**
     * Writes the current frame as a JPEG into the folder and reports it as state 19.
     */
    public void capture(String dir) {
        File file = new File(dir, playerAttribute.getDevId() + "_" + System.currentTimeMillis() + ".jpg");
        Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(FRAME_COLOR);
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            frame.recycle();
        }
        playerAttribute.setTempSaveImagePath(file.getAbsolutePath());
        listener.onMediaPlayState(playerAttribute, PlayerAttribute.STATE_SNAPSHOT);
    }

    private void removeFrame() {
        if (frameView != null) {
            surfaceView.removeView(frameView);
            frameView = null;
        }
    }
}
