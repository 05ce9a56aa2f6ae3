/* Stand-in for a Play services internal (Play services is served by no registry here): package look-ups. */
package com.google.android.gms.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class xj {

    private final Context context;

    private xj(Context context) {
        this.context = context;
    }

    public static xj a(Context context) {
        return new xj(context);
    }

    public ApplicationInfo a(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }
}
