package com.dcproxy.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device fields of the SDK's requests.
 */
public class DcDeviceUtil {

    /** The device id apps may read: ANDROID_ID (the IMEI needs a permission games do not get). */
    public static String getImei() {
        // x.app() needs JyslSDK.init to have run.
        return Settings.Secure.getString(x.app().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** One id for this device and model, the same at every call. */
    public static String getOneDeviceId() {
        // This is a name-based UUID of the device id plus the maker and model, so the same inputs
        // always give the same id.
        return UUID.nameUUIDFromBytes((getImei() + getDeviceName()).getBytes()).toString();
    }

    public static String getNetWork(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected network that is not Wi-Fi, Ethernet included, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // When the package info cannot be read, this returns 0, and getVersionName returns "".
        return info != null ? info.versionCode : 0;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionName : "";
    }

    private static PackageInfo packageInfo() {
        try {
            return x.app().getPackageManager().getPackageInfo(x.app().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
