/*
 * Reports whether an installed package carries ApplicationInfo.FLAG_STOPPED in the flags read
 * through xj.
 */
package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.internal.xj;

public final class c {
    public static boolean a(Context context, String packageName) {
        try {
            return (xj.a(context).a(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
