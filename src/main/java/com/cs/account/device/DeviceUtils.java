/*
 * Reads device and app facts for account requests from Android: the ANDROID_ID setting, locale,
 * active network, installer package, build model and release, and the package's version. A missing
 * network, installer or package info falls back to "NONE", "" or 0 rather than null. getDeviceId
 * returns the setting as stored, which may be null.
 */
package com.cs.account.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

public class DeviceUtils {

    public static String getDeviceId(Context context) {
        // Null when no ANDROID_ID is set; AccountLoginTest shows that a visitor login then fails
        // with 400.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceType() {
        return "android";
    }

    public static String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    public static String getCountry(Context context) {
        return locale(context).getCountry();
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network and a network that is not connected both give "NONE"; otherwise this
        // returns the type name, such as "WIFI".
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }

    public static String getChannel(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // An install with no recorded installer package gives an empty channel.
        return installer == null ? "" : installer;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Gives 0 when the package lookup failed.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getSystemVersionName() {
        return Build.VERSION.RELEASE;
    }

    private static Locale locale(Context context) {
        // Takes the first entry of the configuration's locale list, which is the user's preferred
        // locale; getLocales requires API 24.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks only for basic package info. NameNotFoundException becomes null, which
            // the two version getters turn into their fallbacks.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
