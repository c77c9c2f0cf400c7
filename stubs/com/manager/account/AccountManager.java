package com.manager.account;

import com.lib.CloudData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device SDK's cloud sign-in service: checks the user and password against the
 * account in cloud.json and, on success, loads its devices into DevDataCenter.
 */
public class AccountManager {

    public static final int MSG_LOGIN = 1;
    public static final int ERROR_USER_EMPTY = -10001;
    public static final int ERROR_USER_OR_PWD = -10002;

    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void login(String userName, String pwd, OnAccountManagerListener listener) {
        JSONObject account = CloudData.getAccount();
        if (StringUtils.isStringNULL(userName)) {
            listener.onFailed(MSG_LOGIN, ERROR_USER_EMPTY);
            return;
        }
        if (!userName.equals(account.optString("user")) || !account.optString("password").equals(pwd)) {
            listener.onFailed(MSG_LOGIN, ERROR_USER_OR_PWD);
            return;
        }
        List<XMDevInfo> devices = new ArrayList<>();
        JSONArray array = account.optJSONArray("devices");
        for (int i = 0; i < array.length(); i++) {
            JSONObject device = array.optJSONObject(i);
            devices.add(new XMDevInfo(new SDBDeviceInfo(device.optString("id"), device.optString("name"),
                    device.optString("savedPassword"))));
        }
        DevDataCenter.getInstance().setDevList(devices);
        listener.onSuccess(MSG_LOGIN);
    }

    public interface OnAccountManagerListener {
        void onSuccess(int msgId);

        void onFailed(int msgId, int errorId);
    }
}
