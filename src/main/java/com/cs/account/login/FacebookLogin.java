/*
 * Initializes the Facebook SDK once and creates a shared callback manager. A static flag turns
 * every later call into a no-op.
 */
package com.cs.account.login;

import android.content.Context;

import com.base.http.HttpLogger;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;

public class FacebookLogin {

    /**
     * Null until initialize has run.
     */
    public static CallbackManager callbackManager;

    private static boolean initialized;

    public static void initialize(Context context) {
        if (!initialized) {

            FacebookSdk.sdkInitialize(context);

            callbackManager = CallbackManager.Factory.create();
            HttpLogger.debug("facebook", "facebook init success");
            initialized = true;

        }

    }


}
