package com.dcproxy.framework;

import com.prilelor.uc.ProxyPluginSDK;

/**
 * Runs once the channel's own SDK is initialised: the channel plug-in then reports init to the game.
 */
public class DcInit {

    private static DcInit instance;

    public static DcInit getInstance() {
        if (instance == null) {
            instance = new DcInit();
        }
        return instance;
    }

    /**
     * This hands over to the channel plug-in, and the plug-in reports the init result to the game.
     */
    public void beginInit() {
        ProxyPluginSDK.getInstance().initChannelSDK();
    }
}
