package com.prilelor.uc.plugin;

/**
 * gameId holds 0 until it is assigned.
 */
public class UCSdkConfig {

    /** The UC game id, from the appId setting. */
    public static int gameId;
}
