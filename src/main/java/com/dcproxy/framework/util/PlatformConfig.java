/*
 * Reads the key=value settings of the assets file into a Properties object held by a single lazily
 * created instance. getData then serves lookups from it.
 */
package com.dcproxy.framework.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The SDK's settings: key=value lines of the assets file, loaded once by JyslSDK's start.
 */
public class PlatformConfig {

    private static final String FILE = "sdk_config.properties";
    private static PlatformConfig instance;
    private final Properties data = new Properties();

    public static PlatformConfig getInstance() {
        if (instance == null) {
            instance = new PlatformConfig();
        }
        return instance;
    }

    /**
     * A missing or unreadable file is only logged. The settings stay as they were, so getData
     * returns its defaults. A second load overwrites keys that repeat.
     */
    public void load(Context context) {
        try (InputStream in = context.getAssets().open(FILE)) {
            data.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            DcLogUtil.e("cannot read " + FILE + ": " + e);
        }
    }

    /**
     * Returns defaultValue only when the key was never loaded. A key present with an empty value
     * returns "".
     */
    public String getData(String key, String defaultValue) {
        return data.getProperty(key, defaultValue);
    }
}
