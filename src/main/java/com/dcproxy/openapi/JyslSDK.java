package com.dcproxy.openapi;

import android.app.Activity;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.util.PlatformConfig;
import com.prilelor.uc.ProxyPluginSDK;

import org.json.JSONObject;

/**
 * The game's entry to the SDK: it holds the game's activity and its result callback.
 */
public class JyslSDK {

    public interface ResultCallback {
        void onResult(int code, JSONObject data);
    }

    private static JyslSDK instance;
    private Activity activity;
    private ResultCallback resultCallback;

    public static JyslSDK getInstance() {
        if (instance == null) {
            instance = new JyslSDK();
        }
        return instance;
    }

    /** The game's start: loads the settings, fills the game's ids and starts the channel plug-in. */
    public void init(Activity activity, ResultCallback callback) {
        // The activity is stored first, because x.app() and PayController read it during the rest
        // of init and after.
        this.activity = activity;
        this.resultCallback = callback;
        PlatformConfig config = PlatformConfig.getInstance();
        // The settings load before the ids are read. A missing key gives "".
        config.load(activity);
        PrileLorConfig.JYSL_GAMEID = config.getData("JYSL_GAMEID", "");
        PrileLorConfig.JYSL_PARTNERID = config.getData("JYSL_PARTNERID", "");
        // The channel id is read from the AK_CHANNEL_ID key, the same key AkSDK.init reads.
        PrileLorConfig.JYSL_CHANNEL_ID = config.getData("AK_CHANNEL_ID", "");
        // The plug-in gets the Application before initsdk runs.
        ProxyPluginSDK.getInstance().applicationOnCreate(activity.getApplication());
        ProxyPluginSDK.getInstance().initsdk();
    }

    public Activity getActivity() {
        return activity;
    }

    public ResultCallback getResultCallback() {
        return resultCallback;
    }
}
