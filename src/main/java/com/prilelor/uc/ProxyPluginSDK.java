/*
 * Bridges the host framework (JyslSDK, PrileLorConfig, PlatformConfig) to the UC game SDK. initsdk
 * tracks proxy activities, registers two SDK event receivers and starts UC init; UC events then
 * drive framework init, login verification, logout, exit and payment follow-up. localpay asks the
 * backend for an order id and sign, stores the order through PayController and opens UC payment,
 * and the static check-order listener later reports each order's status through the result
 * callback. Lifecycle hooks are forwarded here and mostly return early while mRepeatCreate marks a
 * duplicate launch. Gism analytics events go out only when the three gism values read in
 * applicationOnCreate are all non-empty.
 */
package com.prilelor.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.dcproxy.framework.DcInit;
import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.callback.DcCheckOrderIdCallback;
import com.dcproxy.framework.httpcontroller.EventController;
import com.dcproxy.framework.httpcontroller.PartnerController;
import com.dcproxy.framework.httpcontroller.PayController;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.framework.util.StringUtil;
import com.dcproxy.framework.util.x;
import com.dcproxy.openapi.JyslSDK;
import com.prilelor.uc.plugin.APNUtil;
import com.prilelor.uc.plugin.AccountInfo;
import com.prilelor.uc.plugin.ProxyPayPlugin;
import com.prilelor.uc.plugin.UCSdkConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance reached through getInstance; the static check-order listener also reads
 * dcPayParam and isOpenGism through it, so state set by localpay and applicationOnCreate is
 * visible there.
 */
public class ProxyPluginSDK {

    private static ProxyPluginSDK instance;
    /**
     * Host activity captured in initsdk or initChannelSDK; login, logout, pay, exit and role
     * submission skip their SDK call while it is null, and onExit sets it back to null.
     */
    private Activity mActivity;
    /**
     * Copied from PrileLorConfig after a successful login verification and echoed in the logout
     * results.
     */
    private String mUid = "";
    private String mAccount = "";
    private String mToken = "";
    /**
     * Taken from "openid" in the login verification response; passed to payOrderId and sent as
     * accountId in every UC payment, so it stays empty until verification succeeds.
     */
    private String UcAccountId = "";
    /**
     * Main-looper handler created in initsdk; the init-success event posts framework init through
     * it.
     */
    private Handler handler;
    /**
     * Set only by initsdk on a brought-to-front launch and cleared only by onDestroy, which keeps
     * the duplicate instance's lifecycle calls inert.
     */
    public boolean mRepeatCreate = false;

    /**
     * ProxyActivity instances currently alive, maintained by the lifecycle callbacks below and
     * finished when UC login succeeds.
     */
    private List<Activity> activityList;
    /**
     * Last order handed to localpay; the check-order listener uses its price for the
     * failed-payment gism event.
     */
    public DcPayParam dcPayParam = null;

    private ProxyPluginSDK() {
    }

    /**
     * Lazy creation with no synchronization, so the first call decides the instance.
     */
    public static ProxyPluginSDK getInstance() {
        if (instance == null) {
            instance = new ProxyPluginSDK();
        }
        return instance;
    }

    public void initsdk() {
        int flag = JyslSDK.getInstance().getActivity().getIntent().getFlags();
        // A launch carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT marks this instance as a repeat: the
        // host activity is finished and every lifecycle hook below returns early until it is
        // destroyed. This check runs before anything is set up, so the running game keeps its
        // activity, init and receivers.
        if (!((flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0)) {
            DcLogUtil.i("uc onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            mRepeatCreate = true;
            JyslSDK.getInstance().getActivity().finish();
            return;
        }

        // Taken after the repeat check, so a duplicate launch never replaces the activity the
        // running game uses.
        mActivity = JyslSDK.getInstance().getActivity();

        activityList = new ArrayList<>();
        // Registered on the application, so it sees every activity; a class matches when its
        // toString, which holds the full class name, contains "ProxyActivity".
        x.app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (activity.getClass().toString().contains("ProxyActivity")) {
                    activityList.add(activity);
                }

                DcLogUtil.e("onActivityCreated==>" + activity.getClass());
            }

            @Override
            public void onActivityStarted(Activity activity) {

                DcLogUtil.e("onActivityStarted==>" + activity.getClass());
            }

            @Override
            public void onActivityResumed(Activity activity) {

                DcLogUtil.e("onActivityResumed==>" + activity.getClass());
            }

            @Override
            public void onActivityPaused(Activity activity) {

                DcLogUtil.e("onActivityPaused==>" + activity.getClass());
            }

            @Override
            public void onActivityStopped(Activity activity) {

                DcLogUtil.e("onActivityStopped==>" + activity.getClass());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                DcLogUtil.e("onActivitySaveInstanceState==>" + activity.getClass());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only tracked proxy activities are removed; other activities pass through with a
                // log line.
                if (activityList.contains(activity)) {
                    activityList.remove(activity);
                }
                DcLogUtil.e("onActivityDestroyed==>" + activity.getClass());
            }
        });

        //初始化游戏id
        String gameId = PlatformConfig.getInstance().getData("appId", "0");
        // Integer.valueOf throws NumberFormatException for a non-numeric appId; a missing key
        // gives the default "0", so game id 0.
        UCSdkConfig.gameId = Integer.valueOf(gameId);
        DcLogUtil.e("gameId = " + UCSdkConfig.gameId);

        handler = new Handler(Looper.getMainLooper());
        // Both receivers are registered before ucSdkInit runs, so the init success and failure
        // handlers are in place when the SDK reports the result.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        UCGameSdk.defaultSdk().registerSDKEventReceiver(payReceiver);

        ucSdkInit();

        // Installs the order-status listener, which only does so when none is set yet.
        checkOderIdStatus();

    }

    public void attachBaseContext(Context context) {

    }

    private String gismAppID = "";
    private String gismAppName = "";
    private String gismAppChannel = "";

    /**
     * 启动初始化
     *
     * @param context
     */
    public void applicationOnCreate(Context context) {

        gismAppID = PlatformConfig.getInstance().getData("gismAppID", "");
        gismAppName = PlatformConfig.getInstance().getData("gismAppName", "");
        gismAppChannel = PlatformConfig.getInstance().getData("gismAppChannel", "");


    }

    /**
     * Refreshes mActivity, marks the framework as initialized and reports result code 1 with the
     * game, partner, channel and package ids; a JSONException skips the callback.
     */
    public void initChannelSDK() {
        mActivity = JyslSDK.getInstance().getActivity();
        JSONObject initInfo = new JSONObject();
        try {
            initInfo.put("game_id", PrileLorConfig.JYSL_GAMEID);
            initInfo.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
            initInfo.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
            initInfo.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
            //  ** 渠道返回SDK初始化完成
            PrileLorConfig.getInstance().setIsInit(true);
            //  ***回调CP初始化完成
            JyslSDK.getInstance().getResultCallback().onResult(1, initInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds UC init parameters: orientation "0", which is also the default when unset, selects
     * landscape and any other value portrait. Called from initsdk and again from checkNetwork when
     * the network is back; needs mActivity set.
     */
    private void ucSdkInit(){
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(UCSdkConfig.gameId);
        if (PlatformConfig.getInstance().getData("orientation", "0").equals("0")) {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        } else {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        }
        gameParamInfo.setEnablePayHistory(true);
        gameParamInfo.setEnableUserChange(true);
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);

        // 获取scheme参数
        sdkParams.put("pullup_info", mActivity.getIntent().getDataString());

        try {
            UCGameSdk.defaultSdk().initSdk(mActivity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    public void login() {
        DcLogUtil.e("开始登陆");
        try {
            if (mActivity != null) {
                // Login outcome arrives later through the receiver as the login success or failure
                // event, not from this call.
                UCGameSdk.defaultSdk().login(mActivity, null);
            }
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    public void logout() {
        try {
            if (mActivity != null) {
                UCGameSdk.defaultSdk().logout(mActivity, null);
            }
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }

    }

    /**
     * Without a stored uid and token the payment is dropped and login starts instead; the caller
     * has to request the payment again after logging in.
     */
    public void localpay(final DcPayParam param) {
        if (PrileLorConfig.sUid == null || TextUtils.isEmpty(PrileLorConfig.sToken)) {
            login();
            return;
        }
        dcPayParam = param;
        String appId = PlatformConfig.getInstance().getData("appId", "");

        // Backend response: a missing orderId leaves an empty order id, a missing payType defaults
        // to 1, and payType 1 or any unlisted value opens UC payment with the returned sign, while
        // 2 and 3 take no action.
        ProxyPayPlugin.payOrderId(mActivity, PrileLorConfig.sUid, UcAccountId, appId, param, new PartnerController.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                try {

                    String orderid = "";
                    if (jsonObject.has("orderId")) {
                        orderid = jsonObject.getString("orderId");
                    }
                    // 设置订单id
                    param.setOrderID(orderid);
                    int payType = 1;
                    if (jsonObject.has("payType")) {
                        payType = jsonObject.getInt("payType");
                    }
                    String sign = jsonObject.optString("sign", "");
                    DcLogUtil.e("uc payType = " + payType);
                    switch (payType) {
                        case 1:
                            SdkPay(param, sign);
                            break;
                        case 2:

                            break;
                        case 3:

                            break;
                        default:
                            SdkPay(param, sign);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(String s) {
                DcLogUtil.e("uc orderId failed - Exception: " + s);
            }
        });

    }

    /**
     * Without network, shows a dialog whose settings button opens system settings with request
     * code 0, so onActivityResult re-runs this check on return while init is still pending; the
     * exit button ends the process. With network, UC init is retried directly.
     */
    public void checkNetwork() {
        if (!APNUtil.isNetworkAvailable(JyslSDK.getInstance().getActivity())) {
            AlertDialog.Builder ab = new AlertDialog.Builder(JyslSDK.getInstance().getActivity());
            ab.setMessage("网络未连接,请设置网络");
            ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    JyslSDK.getInstance().getActivity().startActivityForResult(intent, 0);
                }
            });
            ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    System.exit(0);
                }
            });
            ab.show();
        } else {
            ucSdkInit();
        }
    }

    /**
     * Sends the order to UC payment. The sign comes from the backend and is passed through
     * unchanged; signType only names its algorithm. Example: order id "A1" and appId "9" give
     * callbackInfo "A1|9".
     */
    public void SdkPay(DcPayParam param, String sign) {
        DcLogUtil.e("uc sign = " + sign);
        String appId = PlatformConfig.getInstance().getData("appId", "");
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("callbackInfo", param.getOrderID() + "|" + appId);
        paramMap.put("serverId", param.getServerId());
        paramMap.put("roleId", param.getRoleId());
        paramMap.put("roleName", param.getRoleName());
        //金额单位是RMB，会在支付界面，显示为RMB，
        //默认为1，50表示50RMB。50UC只是虚拟币的名字，
        //比如是金豆，钱币的意思，与实际换算关系，是配置在游戏方后台的
        paramMap.put("amount", "" + param.getPrice());
        //订单id，很关键。
        paramMap.put("cpOrderId", param.getOrderID());
        paramMap.put("accountId", UcAccountId);
        paramMap.put("signType", "MD5");
        SDKParams sdkParams = new SDKParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(paramMap);
        sdkParams.putAll(map);
        sdkParams.put("sign", sign);
        // Pay type and creation time are set before the order is stored, so the stored copy
        // carries them when the check-order listener reads it back.
        param.setPayType("UC");
        param.setCreteTime(System.currentTimeMillis());
        // Stored before pay is called, so the order stays queryable even if opening payment
        // throws.
        PayController.addOrderId(mActivity, param.getOrderID(), param);
        try {
            if (mActivity != null) {
                UCGameSdk.defaultSdk().pay(mActivity, sdkParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DcLogUtil.e("charge failed - Exception: " + e.toString() + "\n");
        }

    }

    public void onCreate(Bundle savedInstanceState) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (mRepeatCreate) {
            DcLogUtil.i("onActivityResult is repeat activity!");
            return;
        }
        // 从网络设置返回且未初始化时，重新检查网络并初始化
        if (requestCode == 0 && !PrileLorConfig.getInstance().isInit()) {
            checkNetwork();
        }
    }

    public void onStart() {
        if (mRepeatCreate) {
            DcLogUtil.i("onStart is repeat activity!");
            return;
        }
    }

    public void onPause() {

        if (mRepeatCreate) {
            DcLogUtil.d("AppActivity:onPause is repeat activity!");
            return;
        }

    }

    public void onResume() {
        // Runs before the repeat check, so even a duplicate instance triggers the order status
        // check on resume.
        PayController.checkState();   //验证订单信息
        if (mRepeatCreate) {
            DcLogUtil.i("onResume", "is repeat activity!");
            return;
        }
    }

    /**
     * A repeat instance only logs here and in onRestart; nothing else happens either way.
     */
    public void onNewIntent(Intent newIntent) {
        if (mRepeatCreate) {
            DcLogUtil.i(TAG, "onNewIntent is repeat activity!");
        }
    }

    public void onStop() {
        if (mRepeatCreate) {
            DcLogUtil.i(TAG, "onStop is repeat activity!");
            return;
        }

    }

    public void onDestroy() {
        // A repeat instance must return here: the events go through the single shared SDK object,
        // and the exit below would kill the whole process, including the game already running.
        if (mRepeatCreate) {
            DcLogUtil.i(TAG, "onDestroy is repeat activity!");
            mRepeatCreate = false;
            return;
        }

        // Gism exit event is sent before the process ends, while the settings are still in memory.
        if (isOpenGism()) {
            GismSDK.onExitApp();
        }

        // Any exception from unregistering is swallowed so the process exit below is always
        // reached.
        try {
            // 注销相关的receiver
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(payReceiver);
        } catch (Exception e) {
        }
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void onRestart() {
        if (mRepeatCreate) {
            DcLogUtil.i(TAG, "onRestart is repeat activity!");
        }
    }

    /**
     * 处理sdk的退出窗
     *
     * @return
     */
    public boolean onBackPressed() {
        try {
            if (mActivity != null) {
                UCGameSdk.defaultSdk().exit(mActivity, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    public void CheckUpdateStart() {

    }


    public void CheckUpdateFinish() {

    }


    public void ClickEnterGameButton() {

    }

    public String TAG = ProxyPluginSDK.class.getSimpleName();


    public void createRole() {
        // submitExtendData ignores a null role, so calling before role info is set does nothing
        // besides the gism event.
        submitExtendData(PrileLorConfig.onCreateRoleInfo, "createRole");
        if (isOpenGism()) {
            GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
        }
    }

    public void enterGame() {
        submitExtendData(PrileLorConfig.onEnterRoleInfo, "enterGame");
        // The null check guards the gism builder, which reads every field of the role directly.
        if (isOpenGism() && PrileLorConfig.onEnterRoleInfo != null) {
            GismSDK.onEvent(GismEventBuilder.onCustomEvent().action("enterGame")
                    .putKeyValue("serverId", PrileLorConfig.onEnterRoleInfo.getServerId())
                    .putKeyValue("serverName", PrileLorConfig.onEnterRoleInfo.getServerName())
                    .putKeyValue("roleId", PrileLorConfig.onEnterRoleInfo.getRoleId())
                    .putKeyValue("roleName", PrileLorConfig.onEnterRoleInfo.getRoleName())
                    .putKeyValue("roleLevel", String.valueOf(PrileLorConfig.onEnterRoleInfo.getRoleLevel())).build());
        }

    }

    public void roleUpLevel() {
        submitExtendData(PrileLorConfig.onLevelUpRoleInfo, "roleUpLevel");
        if (isOpenGism() && PrileLorConfig.onLevelUpRoleInfo != null) {
            GismSDK.onEvent(GismEventBuilder.onUpgradeEvent().level(PrileLorConfig.onLevelUpRoleInfo.getRoleLevel()).build());
        }
    }

    /**
     * Maps role fields to UC zone and role keys. If the create time is not numeric, e.g. "abc",
     * the NumberFormatException skips both roleCTime and roleLevel, but the required fields are
     * still submitted; any other exception drops the submission silently.
     */
    public void submitExtendData(DcRoleParam roleParam, String type) {
        if (roleParam != null) {
            try {
                SDKParams sdkParams = new SDKParams();
                // 角色ID（必选）
                sdkParams.put("roleId", roleParam.getRoleId());
                // 角色名（必选）
                sdkParams.put("roleName", roleParam.getRoleName());
                // 角色所在服务器ID（必选）
                sdkParams.put("zoneId", roleParam.getServerId());
                // 角色所在服务器名称（必选）
                sdkParams.put("zoneName", roleParam.getServerName());

                try {
                    // 游戏内角色创建时间
                    sdkParams.put("roleCTime", Long.parseLong(roleParam.getRoleCreateTime()));

                    // 角色等级
                    sdkParams.put("roleLevel", (long) roleParam.getRoleLevel());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                submitExtendFunc(sdkParams, type);
            } catch (Exception e) {

            }
        }

    }

    /**
     * Submission is posted to the UI thread; mActivity is read again when the runnable runs, so it
     * must still be set then.
     */
    public void submitExtendFunc(final SDKParams sdkParams, String type) {
        if (mActivity != null) {
            DcLogUtil.d(type + "uc:" + sdkParams.toString());
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        UCGameSdk.defaultSdk().submitRoleData(mActivity, sdkParams);
                    } catch (AliNotInitException e) {
                        e.printStackTrace();
                    } catch (AliLackActivityException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Logs order id, amount, pay way and its name in one line; a null order logs nothing.
     */
    private void dumpOrderInfo(OrderInfo orderInfo) {

        if (orderInfo != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
            sb.append(String.format("'orderAmount':'%s'",
                    orderInfo.getOrderAmount()));
            sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
            sb.append(String.format("'payWayName':'%s'",
                    orderInfo.getPayWayName()));

            DcLogUtil.i("uc callback orderInfo = " + sb);
        }
    }


    /**
     * On success, the uid and account are copied from PrileLorConfig, and login is flagged even if
     * "openid" is missing, in which case UcAccountId becomes empty.
     */
    public void loginVerifyToken(SortedMap<String, String> loginParam) {
        // Sends the UC sid and appId to the backend for verification; on failure the default game
        // type "h5" retries login.
        PartnerController.authLogin(loginParam, new PartnerController.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    if (jsonObject.has("data")) {
                        // The value is discarded; its only effect is a JSONException when "data"
                        // is not an object, which skips everything below, including setting the
                        // login flag.
                        jsonObject.getJSONObject("data");
                    }
                    mUid = PrileLorConfig.sUid;
                    mAccount = PrileLorConfig.sAccount;
                    UcAccountId = jsonObject.optString("openid");
                    PrileLorConfig.getInstance().setIsLogin(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(String s) {
                DcLogUtil.e("uc 登录失败");
                if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")) {
                    login();
                }
            }
        });


    }

    /**
     * Produces a 14-digit timestamp from year down to seconds, so two calls within one second
     * return the same value.
     */
    private String refreshOrderId() {
        return formatDate(System.currentTimeMillis(), "yyyyMMddHHmmss");
    }

    private String formatDate(long time, String type) {
        // A fixed locale keeps the digits and pattern output independent of the device locale.
        SimpleDateFormat dateformat = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
        dateformat.applyPattern(type);
        return dateformat.format(time);
    }


    SDKEventReceiver receiver = new SDKEventReceiver() {

        // 初始化成功回调
        @Subscribe(event = 1)
        private void onInitSucc() {
            DcLogUtil.d("初始化成功");
            // Posted to the main looper so framework init runs on the main thread whatever thread
            // delivers the event.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DcInit.getInstance().beginInit();
                }
            });

        }

        // 初始化失败回调
        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            DcLogUtil.d("初始化失败");
            // Init is marked failed and result code 2 is reported before checkNetwork either
            // retries UC init or shows the network dialog.
            PrileLorConfig.getInstance().setIsInit(false);
            JSONObject initInfo = new JSONObject();
            try {
                initInfo.put("game_id", PrileLorConfig.JYSL_GAMEID);
                initInfo.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
                initInfo.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
                initInfo.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
                JyslSDK.getInstance().getResultCallback().onResult(2, initInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            checkNetwork();
        }

        // 登录成功回调
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            DcLogUtil.d("登录成功");
            // Closes any proxy activity still open once UC login succeeds; ones already finishing
            // are left alone.
            for (Activity activity : activityList) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            String appId = PlatformConfig.getInstance().getData("appId", "0");
            // TreeMap keeps the keys sorted, so cp_appid always precedes cp_sid in the request
            // built from it.
            SortedMap<String, String> sortedMap = new TreeMap<>();
            sortedMap.put("cp_sid", sid);
            sortedMap.put("cp_appid", appId);
            loginVerifyToken(sortedMap);

        }

        // 登录失败回调
        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            DcLogUtil.d("登录失败");
            // Reports result code 4; an "h5" game type, also the default, then retries login right
            // away.
            JyslSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
            //自动登录失败 进行重试
            if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")) {
                login();
            }
        }

        // 退出游戏成功回调
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            DcLogUtil.d("退出成功");
            // Clears the stored sid and reports result code 7 with the uid and account from the
            // last verification, which are empty strings if none succeeded.
            AccountInfo.instance().setSid("");

            JSONObject js = new JSONObject();
            try {
                js.put("uid", mUid);
                js.put("account", mAccount);
                PrileLorConfig.getInstance().setIsLogin(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JyslSDK.getInstance().getResultCallback().onResult(7, js);
            if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")) {
                login();
            }
        }

        // 退出游戏失败回调
        @Subscribe(event = 14)
        private void onLogoutFailed() {
            DcLogUtil.d("退出失败");
            // Handled exactly like a successful logout: sid cleared, login flag reset, code 7
            // reported and login retried for "h5".
            AccountInfo.instance().setSid("");
            JSONObject js = new JSONObject();
            try {
                js.put("uid", mUid);
                js.put("account", mAccount);
                PrileLorConfig.getInstance().setIsLogin(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JyslSDK.getInstance().getResultCallback().onResult(7, js);

            if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")) {
                login();
            }
        }

        // 退出SDK
        @Subscribe(event = 15)
        private void onExit(String param) {
            // Finishing the host activity leads to onDestroy, which ends the process; clearing
            // mActivity makes later SDK calls skip.
            if (mActivity != null) {
                mActivity.finish();
                mActivity = null;
            }
        }

        // 取消退出SDK
        @Subscribe(event = 16)
        private void onExitCanceled(String param) {
            // 不处理退出
            if (PrileLorConfig.sUid == null || TextUtils.isEmpty(PrileLorConfig.sToken)) {
                JyslSDK.getInstance().getResultCallback().onResult(14, null);
            }
        }

    };

    // sdk创建订单状态
    SDKEventReceiver payReceiver = new SDKEventReceiver() {

        // sdk创建订单成功回调
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            if (orderInfo != null) {
                DcLogUtil.d("创建订单: " + orderInfo.toString());
            }

        }

        // 用户退出支付回调
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            if (orderInfo != null) {
                DcLogUtil.d("退出支付: " + orderInfo.toString());
            }
            //轮询 判断支付状态
            PayController.checkState();
            dumpOrderInfo(orderInfo);
        }
    };

    /**
     * Installs the order-status listener only when none is set, so later calls keep the first one.
     * Each entry in "data" is handled on its own: status 1 counts as paid, and any other value, or
     * a missing status read as 0, counts as unpaid.
     */
    public static void checkOderIdStatus() {

        if (DcCheckOrderIdCallback.getCheckOrderListener() == null) {
            DcCheckOrderIdCallback.setCheckOrderListener(new DcCheckOrderIdCallback.onCheckOrderListener() {
                @Override
                public void onFinished(int statusCode, String content, JSONObject resultJson) {
                    try {
                        JSONArray jsonArray = null;
                        // A response without "data" becomes an empty array, so nothing is
                        // reported.
                        if (resultJson.has("data")) {
                            jsonArray = resultJson.getJSONArray("data");
                        } else {
                            jsonArray = new JSONArray();
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            int status = 0;
                            if (jsonObject.has("status")) {
                                status = jsonObject.optInt("status");
                            }

                            String orderid = "";
                            if (jsonObject.has("order")) {
                                // A missing "order" field leaves an empty order id, which is then
                                // used for the store lookups below.
                                orderid = jsonObject.optString("order");
                            }

                            // Unpaid: the flag drops to 0 and the order id is stored again with a
                            // null param; the gism amount comes from the last localpay order, not
                            // from this entry.
                            if (status != 1) {
                                PrileLorConfig.isPaySuccess = 0;
                                PayController.addOrderId(JyslSDK.getInstance().getActivity(), orderid, null);
                                if (ProxyPluginSDK.getInstance().isOpenGism()) {
                                    if (ProxyPluginSDK.getInstance().dcPayParam != null) {
                                        GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(false).payAmount(ProxyPluginSDK.getInstance().dcPayParam.getPrice()).build());
                                    }
                                }
                            } else {
                                PrileLorConfig.isPaySuccess = 1;
                                EventController.sendEvent("pay_close_by_auto_success", "event", "", "");
                                // Paid: the stored order is read before it is removed, and the
                                // result code 9 payload is built from that stored copy, so an
                                // order never stored through SdkPay has no data to report.
                                DcPayParam dcPayParam = PayController.queryOrderId(JyslSDK.getInstance().getActivity(), orderid);
                                PayController.removeOrderId(JyslSDK.getInstance().getActivity(), orderid);
                                JSONObject jsobj = new JSONObject();
                                try {
                                    jsobj.put("uid", PrileLorConfig.sUid);
                                    jsobj.put("account", PrileLorConfig.sAccount);
                                    jsobj.put("cpOrderNo", dcPayParam.getCpBill());
                                    jsobj.put("orderNo", dcPayParam.getOrderID());
                                    jsobj.put("amount", dcPayParam.getPrice() + "");
                                    jsobj.put("extension", dcPayParam.getExtension());
                                    jsobj.put("cpBill", dcPayParam.getCpBill());
                                    jsobj.put("productId", dcPayParam.getProductId());
                                    jsobj.put("productName", dcPayParam.getProductName());
                                    // "price" goes through an int cast, while "amount" above is
                                    // the string form of the same value.
                                    jsobj.put("price", (int) dcPayParam.getPrice());
                                    jsobj.put("payType", dcPayParam.getPayType());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                JyslSDK.getInstance().getResultCallback().onResult(9, jsobj);
                                if (ProxyPluginSDK.getInstance().isOpenGism()) {
                                    if (dcPayParam != null) {
                                        GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(dcPayParam.getPrice()).build());
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Gism is on only when all three values from applicationOnCreate are non-empty; before that
     * call they are empty, so every gism event is skipped.
     */
    public boolean isOpenGism(){

        if(TextUtils.isEmpty(gismAppID) || TextUtils.isEmpty(gismAppName) || TextUtils.isEmpty(gismAppChannel)){
            return false;
        }else{
            return true;
        }

    }
}
