/*
 * Static fields hold the settings ids and the login results that AKHttpUtil.authLogin writes and
 * that the order and customer requests read. A lazily created singleton keeps the init and login
 * flags.
 */
package cc.sylerel.framework;

import cc.sylerel.framework.bean.AkRoleParam;

/**
 * The game's ids from the settings, the logged-in account and the role the game entered.
 */
public class AkSDKConfig {

    public static String AK_GAMEID = "";
    public static String AK_PARTNERID = "";
    public static String AK_CHANNEL_ID = "";
    /**
     * null until authLogin succeeds, and written together with sNewUid.
     */
    public static String sUid;
    public static String sToken;
    public static String sAccount;
    public static String sNewUid;
    public static String sSdkToken;
    public static AkRoleParam onEnterRoleInfo;

    private static AkSDKConfig instance;
    private boolean isInit;
    private boolean isLogin;

    public static AkSDKConfig getInstance() {
        if (instance == null) {
            instance = new AkSDKConfig();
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
