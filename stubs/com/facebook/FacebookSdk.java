/* Stand-in for Facebook's SDK, whose published package needs packages that no registry here serves. */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        // This stub only stores the context. Facebook's SDK also reads the app's settings when it
        // initializes.
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
