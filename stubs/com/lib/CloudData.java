package com.lib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the device SDK: the cloud sign-in service's one account and the cameras it owns,
 * read from cloud.json (user, password, and per device its id, name, own password and the
 * password the account has saved for it).
 */
public final class CloudData {

    private static JSONObject account;

    private CloudData() {
    }

    public static synchronized JSONObject getAccount() {
        if (account == null) {
            try (InputStream in = CloudData.class.getResourceAsStream("/cloud.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                account = new JSONObject(out.toString("UTF-8"));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("cloud.json can't be read", e);
            }
        }
        return account;
    }

    /**
     * @return the password that the camera itself checks, or null for an unknown device
     */
    public static String getDevicePassword(String devId) {
        JSONArray devices = getAccount().optJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.optJSONObject(i);
            if (device.optString("id").equals(devId)) {
                return device.optString("devicePassword");
            }
        }
        return null;
    }
}
