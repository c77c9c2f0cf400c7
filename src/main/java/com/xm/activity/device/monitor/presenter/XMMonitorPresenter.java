/*
 * Drives live video for one device and turns player callbacks into view updates. initMonitorPlayer
 * creates the MonitorManager inside the given container for the current device id and registers
 * this presenter as its listener. Every other control call goes through that manager, so
 * initMonitorPlayer must run first. Snapshot requests go to the manager, and the finished image
 * comes back through onMediaPlayState, where it is shown in a dialog. Error -11301 opens a
 * password dialog whose resend callback restarts the monitor.
 */
package com.xm.activity.device.monitor.presenter;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.manager.db.DevDataCenter;
import com.manager.device.DeviceManager;
import com.manager.device.config.PwdErrorManager;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.monitor.MonitorManager;
import com.utils.XUtils;
import com.xm.activity.base.XMBasePresenter;
import com.xm.activity.device.monitor.contract.XMMonitorContract;
import com.xm.ui.dialog.XMPromptDlg;

import demo.xm.com.libxmfunsdk.R;

import java.io.File;

public class XMMonitorPresenter extends XMBasePresenter<DeviceManager> implements XMMonitorContract.IXMMonitorPresenter, MediaManager.OnMediaManagerListener {

    /**
     * Null until initMonitorPlayer runs; start, pause, stop, destroy and capture all dereference
     * it.
     */
    private MonitorManager monitorManager;
    private XMMonitorContract.IXMMonitorView ixmMonitorView;

    public XMMonitorPresenter(XMMonitorContract.IXMMonitorView ixmMonitorView){
        this.ixmMonitorView = ixmMonitorView;
    }

    @Override
    protected DeviceManager getManager() {
        return DeviceManager.getInstance();
    }

    @Override
    public void setDevId(String devId) {
        super.setDevId(devId);
    }

    @Override
    public void initMonitorPlayer(ViewGroup surfaceView) {
        // Reads the device id at this moment, so setting a different id later does not change this
        // player.
        monitorManager = manager.createMonitorPlayer(surfaceView, getDevId());
        monitorManager.setOnMediaManagerListener(this);
    }

    @Override
    public void startMonitor() {
        monitorManager.startMonitor();
    }

    @Override
    public void pauseMonitor() {
        monitorManager.pausePlay();
    }

    @Override
    public void stopMonitor() {
        monitorManager.stopPlay();
    }

    @Override
    public void destroyMonitor() {
        monitorManager.destroyPlay();
    }

    @Override
    public void capture() {
        // The storage state picks which MediaStore images collection receives the JPEG entry:
        // external when mounted, internal otherwise.
        String status = Environment.getExternalStorageState();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/img");
        //判断是否有SD卡，优先使用SD卡存储，当没有SD卡时保存到手机机身内存
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            ixmMonitorView.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            ixmMonitorView.getActivity().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, contentValues);
        }
        // The target ends with a separator, so the manager gets the app path from XUtils as a
        // directory path.
        monitorManager.capture(XUtils.getAndroidPath(ixmMonitorView.getActivity()) + File.separator);
    }

    @Override
    public void onMediaPlayState(PlayerAttribute playerAttribute, int status) {
        // Every state reaches the view first, including code 19, before any preview dialog opens.
        ixmMonitorView.onPlayState(status);
        if (status == 19) {//截图
            View view = LayoutInflater.from(ixmMonitorView.getActivity()).inflate(R.layout.view_test, null);
            ImageView ivTest = view.findViewById(R.id.iv_test);
            // If the player's temporary image cannot be decoded, the bitmap is null and no dialog
            // appears.
            Bitmap bitmap = BitmapFactory.decodeFile(playerAttribute.getTempSaveImagePath());
            if (bitmap != null) {
                ivTest.setImageBitmap(bitmap);
                XMPromptDlg.onShow(ixmMonitorView.getActivity(), view);
            }
        }
    }

    @Override
    public void onShowRateAndTime(PlayerAttribute playerAttribute, boolean isShow, String dateStr, String rate) {

    }

    @Override
    public void onFailed(PlayerAttribute playerAttribute, int msgId, int errorId) {
        if (errorId == -11301) {//密码错误，输入密码并再次发送登录
            // Looks up the stored device info for the current id to fill the password dialog.
            SDBDeviceInfo sdbDeviceInfo = DevDataCenter.getInstance().getDevInfo(getDevId()).getSdbDevInfo();
            XMPromptDlg.onShowPasswordErrorDialog(ixmMonitorView.getActivity(), sdbDeviceInfo, msgId, new PwdErrorManager.OnRepeatSendMsgListener() {
                @Override
                public void onSendMsg(int msgId) {
                    // The resent msgId is not used; the whole monitor start is repeated. Errors
                    // other than -11301 get no handling here.
                    startMonitor();
                }
            });
        }
    }

    @Override
    public void onVideoBufferEnd(PlayerAttribute playerAttribute, MsgContent msg) {

    }
}
