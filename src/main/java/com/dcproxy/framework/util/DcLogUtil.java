/*
 * Thin wrappers over android.util.Log that use the DcSDK tag, except i(tag, msg), which takes the
 * caller's tag.
 */
package com.dcproxy.framework.util;

import android.util.Log;

public class DcLogUtil {

    private static final String TAG = "DcSDK";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
