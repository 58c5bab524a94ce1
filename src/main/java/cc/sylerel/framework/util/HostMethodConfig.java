package cc.sylerel.framework.util;

import cc.sylerel.openapi.AkSDK;

import org.json.JSONObject;

/**
 * Hands results of the SDK's own screens on to the game's result callback.
 */
public class HostMethodConfig {

    private static HostMethodConfig instance;

    public static HostMethodConfig getInstance() {
        if (instance == null) {
            instance = new HostMethodConfig();
        }
        return instance;
    }

    public void getAKsdk_getResultCallback(int code, JSONObject obj) {
        // Runs on the caller's thread; nothing here switches to the main thread.
        AkSDK.getInstance().getResultCallback().onResult(code, obj);
    }
}
