/*
 * Returns the platform no-backup directory when o.g() is true, and otherwise a no_backup folder
 * under the app data directory, created on demand.
 */
package com.google.android.gms.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;

public final class t {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static File a(Context context) {
        if (o.g()) {
            return context.getNoBackupFilesDir();
        }
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return a(new File(applicationInfo.dataDir, "no_backup"));
    }

    private static synchronized File a(File dir) {
        // A failed mkdirs is rechecked because it also returns false when the directory appeared
        // concurrently; a still missing directory logs a warning and yields null.
        if (!dir.exists() && !dir.mkdirs()) {
            if (dir.exists()) {
                return dir;
            } else {
                Log.w("SupportV4Utils", "Unable to create no-backup dir " + dir.getPath());
                return null;
            }
        } else {
            return dir;
        }
    }
}
