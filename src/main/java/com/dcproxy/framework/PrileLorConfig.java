package com.dcproxy.framework;

import com.dcproxy.framework.bean.DcRoleParam;

/**
 * The game's ids from the settings, the logged-in account, the roles the game reported and the last
 * order status.
 */
public class PrileLorConfig {

    /**
     * These hold "" until JyslSDK.init reads the settings.
     */
    public static String JYSL_GAMEID = "";
    public static String JYSL_PARTNERID = "";
    public static String JYSL_CHANNEL_ID = "";
    /**
     * sUid, sToken and sAccount are null until PartnerController.authLogin stores a verified
     * login.
     */
    public static String sUid;
    public static String sToken;
    public static String sAccount;
    /**
     * These hold the role the game reported last for each event. Each stays null until that event
     * is reported.
     */
    public static DcRoleParam onCreateRoleInfo;
    public static DcRoleParam onEnterRoleInfo;
    public static DcRoleParam onLevelUpRoleInfo;
    /** 1 when the last order status reported a payment, 0 when it reported an unpaid order. */
    public static int isPaySuccess;

    private static PrileLorConfig instance;
    private boolean isInit;
    private boolean isLogin;

    public static PrileLorConfig getInstance() {
        if (instance == null) {
            instance = new PrileLorConfig();
        }
        return instance;
    }

    public void setIsInit(boolean isInit) {
        this.isInit = isInit;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
