/*
 * Builds the device JSON object sent with account requests. It collects the device id, type,
 * language, country, network type, channel, model and app and OS versions from DeviceUtils.
 * buildDeviceInfo looks up the id itself, while buildDeviceInfoWithId takes it from the caller.
 */
package com.cs.account.device;

import android.content.Context;

import com.base.http.HttpLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    /**
     * Returns null, after logging, if any put throws JSONException.
     */
    public static JSONObject buildDeviceInfoWithId(String did, Context applicationContext) {
        try {
            JSONObject deviceJson = new JSONObject();

            deviceJson.put("did", did);
            deviceJson.put("dtype", DeviceUtils.getDeviceType());
            deviceJson.put("lang", DeviceUtils.getLanguage(applicationContext));
            deviceJson.put("country", DeviceUtils.getCountry(applicationContext));
            deviceJson.put("net_type", DeviceUtils.getNetworkType(applicationContext));
            deviceJson.put("channel", DeviceUtils.getChannel(applicationContext));
            deviceJson.put("phone_model", DeviceUtils.getPhoneModel());
            deviceJson.put("app_version_number", DeviceUtils.getAppVersionCode(applicationContext));
            deviceJson.put("app_version_name", DeviceUtils.getAppVersionName(applicationContext));
            deviceJson.put("system_version_name", DeviceUtils.getSystemVersionName());

            return deviceJson;

        } catch (JSONException e) {
            HttpLogger.error("DeviceBase64", e.toString());
        }

        return null;
    }

    /**
     * Same as buildDeviceInfoWithId, with the id read from DeviceUtils. refreshToken uses this
     * form.
     */
    public static JSONObject buildDeviceInfo(Context applicationContext) {
        String did = DeviceUtils.getDeviceId(applicationContext);
        return buildDeviceInfoWithId(did, applicationContext);
    }

}
