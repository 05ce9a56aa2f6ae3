/* Stand-in for a Play services internal (Play services is served by no registry here): platform version checks. */
package com.google.android.gms.common.util;

import android.os.Build;

public final class o {

    /**
     * True on Android 5.0 (API 21) and later.
     */
    public static boolean g() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
