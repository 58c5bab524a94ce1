package cc.sylerel.openapi;

import android.app.Activity;

import cc.raltato.uc.ProxyPluginSDK;
import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.util.PlatformConfig;

import org.json.JSONObject;

/**
 * The game's entry to the SDK: it holds the game's activity and its result callback.
 */
public class AkSDK {

    /**
     * The game's callback. It is held from init on.
     */
    public interface ResultCallback {
        void onResult(int code, JSONObject data);
    }

    private static AkSDK instance;
    private Activity activity;
    private ResultCallback resultCallback;

    public static AkSDK getInstance() {
        if (instance == null) {
            instance = new AkSDK();
        }
        return instance;
    }

    /** The game's start: loads the settings, fills the game's ids and starts the channel plug-in. */
    public void init(Activity activity, ResultCallback callback) {
        // The activity and callback are stored before anything else runs, so the later steps can
        // reach them.
        this.activity = activity;
        this.resultCallback = callback;
        PlatformConfig config = PlatformConfig.getInstance();
        // load must run before the getData reads. A key missing from the settings gives "".
        config.load(activity);
        AkSDKConfig.AK_GAMEID = config.getData("AK_GAMEID", "");
        AkSDKConfig.AK_PARTNERID = config.getData("AK_PARTNERID", "");
        AkSDKConfig.AK_CHANNEL_ID = config.getData("AK_CHANNEL_ID", "");
        // The plug-in starts last, once the game's ids are filled in.
        ProxyPluginSDK.getInstance().initChannelSDK();
    }

    public Activity getActivity() {
        return activity;
    }

    public ResultCallback getResultCallback() {
        return resultCallback;
    }
}
