/*
 * Reads one string from a named SharedPreferences file opened with the caller's mode. It returns
 * defaultValue when the key is absent. The single instance holds no state.
 */
package com.dcproxy.framework.util;

import android.content.Context;

public class SharePreferencesHelper {

    private static SharePreferencesHelper instance;

    public static SharePreferencesHelper getInstance() {
        if (instance == null) {
            instance = new SharePreferencesHelper();
        }
        return instance;
    }

    public String getCommonPreferences(Context context, int mode, String fileName, String key, String defaultValue) {
        return context.getSharedPreferences(fileName, mode).getString(key, defaultValue);
    }
}
