/*
 * Keeps the account library's application context and test-environment flag as static state, and
 * forwards register and login to AccountApi. init must run before register, because register reads
 * the device id through the stored context.
 */
package com.cs.account;

import android.content.Context;

import com.base.http.HttpLogger;
import com.cs.account.api.AccountApi;
import com.cs.account.device.DeviceUtils;
import com.cs.account.register.callback.RegisterCallback;

public class AppConfig {

    private static Context context;
    private static boolean debug;

    public static void init(Context context) {
        // Stores the application context rather than the one passed in, so the static field never
        // holds a short-lived Activity.
        AppConfig.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setLogEnabled(boolean enabled) {
        HttpLogger.setEnabled(enabled);
    }

    /**
     * Read once, when AccountApi loads, to pick the server's address.
     */
    public static void setTestEnv(boolean testEnv) {
        debug = testEnv;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void register(RegisterCallback callback) {
        // A null device id is passed on as it is; AccountLoginTest shows that the server then
        // refuses with 400.
        AccountApi.visitorLogin(DeviceUtils.getDeviceId(context), callback);
    }

    public static void login(LoginCallback callback) {
        AccountApi.checkLogin(callback);
    }
}
