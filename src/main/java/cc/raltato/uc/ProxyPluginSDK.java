/*
 * Connects the host game framework (AkSDK, AkSDKConfig, PlatformConfig) to the UC game SDK for
 * start-up, login, logout, payment, role reporting and exit. initChannelSDK first checks for a
 * network, then ucSdkInit sets up and starts the UC SDK and registers two event receivers. UC
 * events then return through receiver and payReceiver, which report to the framework's result
 * callback. After login, the UC sid is checked by the server in loginVerifyToken, which stores the
 * UC account id that localpay and SdkPay put into orders. The single instance holds the activity,
 * the user fields and the repeat-launch flag that the lifecycle methods share, so initChannelSDK
 * must run before login, payment, role and exit calls reach the UC SDK.
 */
package cc.raltato.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.extend.AkCustomerAct;
import cc.sylerel.framework.plugin.AKStatistics;
import cc.sylerel.framework.recharge.AkPayChannelList;
import cc.sylerel.framework.recharge.AkRechargeSelectActivity;
import cc.sylerel.framework.util.AKHttpUtil;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.StringUtil;
import cc.sylerel.framework.util.checkOrderId;
import cc.sylerel.openapi.AkSDK;
import cc.sylerel.publicclass.dkm.event.DkmUpdataEventCls;
import cc.raltato.uc.plugin.APNUtil;
import cc.raltato.uc.plugin.AccountInfo;
import cc.raltato.uc.plugin.UCSdkConfig;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance exists per process. It is created lazily by getInstance without locking, and
 * all UC state lives on it.
 */
public class ProxyPluginSDK {

    private static ProxyPluginSDK instance;
    /**
     * The game activity, saved by initChannelSDK and set back to null by the exit handler. login,
     * logout, SdkPay, submitExtendFunc and onBackPressed skip their UC call while it is null.
     */
    private Activity mActivity;
    /**
     * mUid and mAccount are copied from AkSDKConfig after the server login check succeeds. They
     * are sent back in logout results and stay empty until then.
     */
    private String mUid = "";
    private String mAccount= "";
    private String mToken = "";
    /**
     * The UC account id, taken from the openid field of the login check reply. It is sent as
     * cp_uid when an order is created and as accountId in the UC pay parameters. It stays empty
     * until a login is verified.
     */
    private String UcAccountId = "";

    /**
     * Set when initChannelSDK sees that the launch only brought the task to the front. onDestroy
     * clears it again.
     */
    public boolean mRepeatCreate = false;

    public String TAG = ProxyPluginSDK.class.getSimpleName();

    private ProxyPluginSDK() { }

    public static ProxyPluginSDK getInstance() {
        if (instance == null) {
            instance = new ProxyPluginSDK();
        }
        return instance;
    }

    /**
     * Does nothing; all set-up happens in initChannelSDK.
     */
    public void init() { }

    public void initChannelSDK()
    {
        // Checked before anything is set up: a launch that only brings an existing task to the
        // front finishes this duplicate activity, and the running game keeps its activity and
        // receivers. mRepeatCreate then makes the lifecycle callbacks below only log until the
        // duplicate is destroyed.
        if((AkSDK.getInstance().getActivity().getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            mRepeatCreate = true;
            AkSDK.getInstance().getActivity().finish();
            return;
        }

        // Saved only after the repeat-launch check, so a duplicate activity never replaces the
        // stored one.
        mActivity = AkSDK.getInstance().getActivity();

        AKLogUtil.e("result", "init start");

        // 初始化SDK
        final String  orientation = PlatformConfig.getInstance().getData("orientation", "0");
        final String  isSplash = PlatformConfig.getInstance().getData("AK_SPLASH", "false");

        // With no network, the UC SDK is not started here. The dialog either opens system settings
        // or ends the process. When the settings screen returns and onActivityResult is forwarded,
        // request code 0 leads to a retry through checkNetwork.
        if (!APNUtil.isNetworkAvailable(mActivity)) {

            AlertDialog.Builder ab = new AlertDialog.Builder(mActivity);
            ab.setMessage("网络未连接,请设置网络");
            ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    // Request code 0 is the value onActivityResult tests before it retries
                    // initialisation.
                    mActivity.startActivityForResult(intent, 0);
                }
            });

            ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Ends the whole process, not only the activity.
                    System.exit(0);
                }
            });

            ab.show();
        }
        else
        {
            ucSdkInit();
        }
    }

    private void ucSdkInit(){

        String cpId = PlatformConfig.getInstance().getData("cpId", "0");
        String gameid = PlatformConfig.getInstance().getData("appId", "0");
        String configSign = PlatformConfig.getInstance().getData("configSign", "0");

        // appId must parse as a decimal int; otherwise Integer.valueOf throws
        // NumberFormatException and initialisation stops before initSdk. The parsed value is also
        // kept in UCSdkConfig.gameId.
        UCSdkConfig.gameId = Integer.valueOf(gameid);

        //创建初始化参数对象,参数对象的配置请参考 SDK 接入文档中的相关章节
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(UCSdkConfig.gameId);
        gameParamInfo.setOrientation(UCOrientation.PORTRAIT);

        final String  Orientation = PlatformConfig.getInstance().getData("orientation", "0");
        // The config value "0", which is also the default, selects landscape. Any other value, for
        // example "1", gives portrait and replaces the portrait setting made just above.
        if(Orientation.equals("0")){
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        }else{
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        }

        //True表示可切换账户，false表示不可切换账户
        gameParamInfo.setEnablePayHistory(true);
        gameParamInfo.setEnableUserChange(true);

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        // Passes the launching intent's data URI to the UC SDK as pullup_info; it is null when the
        // intent carries no data.
        sdkParams.put("pullup_info", mActivity.getIntent().getDataString());
        sdkParams.put("game_had_request_permission", false);//对6.0系统摄像头等权限申请做相关处理

        // If initSdk throws AliLackActivityException, the exception is only logged and both
        // receivers are still registered below. The init result itself arrives later through
        // receiver.
        try {
            //调用 SDK 初始化方法（必须在主线程中执行）
            UCGameSdk.defaultSdk().initSdk(mActivity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
        //注册SDK初始化及登录、注销状态通知；
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);

        //注册SDK支付结果通知
        UCGameSdk.defaultSdk().registerSDKEventReceiver(payReceiver);

        // 启动是检查是否有未完成的订单;
        checkOrderId.checkOderIdStatus();

    }

    public void  login(){

        // When the configured AK_GAMEID equals "664", this reports code 1 with the same game,
        // partner, channel and package payload that onInitSucc sends, and only then starts the UC
        // login.
        if(PlatformConfig.getInstance().getData("AK_GAMEID", "").equals("664"))
        {
            JSONObject initInfo = new JSONObject();
            try {
                initInfo.put("game_id", AkSDKConfig.AK_GAMEID );
                initInfo.put("partner_id", AkSDKConfig.AK_PARTNERID );
                initInfo.put("channel_id", AkSDKConfig.AK_CHANNEL_ID);
                initInfo.put("game_pkg", PlatformConfig.getInstance().getData("AK_GAME_PKG", ""));
                AkSDK.getInstance().getResultCallback().onResult(1, initInfo);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        AKLogUtil.e("开始登陆");

        try {
            // Does nothing if initChannelSDK has not stored the activity, and UC errors are only
            // logged. The login outcome arrives later through receiver.
            if (mActivity != null) {
                UCGameSdk.defaultSdk().login(mActivity, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tracking event is sent whether or not the UC login call was made.
        DkmUpdataEventCls.trackEvent("open_user_win_success",null);
    }

    /**
     * 注销SDK的账户，使得再次调用登录时出现登录界面；
     *登出之后, 用户需要重新调用登录结口进行登录；
     */
    public void  logout(){
        // The UC logout call comes first. The framework is then told code 7 with the current uid
        // and account straight away, whatever UC later reports.
        try {
            if (mActivity != null) {
                UCGameSdk.defaultSdk().logout(mActivity, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject js = new JSONObject();

        try {
            js.put("uid",mUid);
            js.put("account",mAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AkSDK.getInstance().getResultCallback().onResult(7, js);
    }

    /**
     * 充值
     */
    public void  localpay(final AkPayParam param){
        // With no framework uid or token, this payment is dropped and login starts instead. The
        // caller has to request the payment again once logged in.
        if(TextUtils.isEmpty(AkSDKConfig.sUid)||TextUtils.isEmpty(AkSDKConfig.sToken)){
            login();
            return;
        }

        String gameId = PlatformConfig.getInstance().getData("appId", "");

        // TreeMap keeps the keys in sorted order: cp_appid, cp_roleLevel, cp_uid. cp_uid is empty
        // if loginVerifyToken has not yet set UcAccountId.
        TreeMap<String, String> initParam = new TreeMap<>();

        initParam.put("cp_uid", UcAccountId);
        initParam.put("cp_roleLevel", param.getRoleLevel()+"");
        initParam.put("cp_appid",gameId);

        // The server creates the order. The success callback reads orderId, payType (default 1)
        // and pay_data.sign, and uses empty values for any missing field.
        AKHttpUtil.SdkParentOrderId(initParam, param, new AKHttpUtil.SuccessCallback()
        {
            @Override
            public void onSuccess(JSONObject data) {
                try {

                    final String orderId = data.has("orderId") ? data.getString("orderId") : "";

                    // The server's order id replaces the one in param, so SdkPay, the order record
                    // and the statistics all use it.
                    param.setOrderID(orderId);

                    int payType = data.has("payType") ? data.getInt("payType") : 1;

                    JSONObject payObject = data.has("pay_data") ? data.getJSONObject("pay_data") : new JSONObject();

                    String sign = payObject.optString("sign", "");
                    
                    Log.e("SdkParentOrderId", data.toString());
                    
                    // 默认为sdk支付
                    switch (payType) {
                        // payType 1 and any unknown value both go to UC payment with the server
                        // sign, 2 opens the framework's channel picker, and 3 does nothing. For
                        // example, a reply with payType 2 and payChannel ["a","b"] stores a
                        // two-entry list and opens AkRechargeSelectActivity.
                        case 1:
                            SdkPay(param, sign);
                            break;
                        case 2: // 调用服务端提供的支付平台
                            AKLogUtil.d(data.toString());
                            JSONArray PayChannels = data.has("payChannel") ? data.getJSONArray("payChannel") : new JSONArray();
                            ArrayList<String> payList = new ArrayList<>();
                            for (int i = 0; i < PayChannels.length(); i++) {
                                // Each payChannel entry must be a JSON string, or the cast fails.
                                payList.add(i, (String) PayChannels.get(i));
                            }
                            AkPayChannelList.setServerPayList(payList);

                            Intent intent = new Intent(mActivity, AkRechargeSelectActivity.class);
                            // The pay parameters are passed through a static setter before the
                            // activity starts.
                            AkRechargeSelectActivity.setAkPayParam(param);

                            mActivity.startActivity(intent);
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
            public void onFaile(String msg) {
            }

        });
    }

    /**
     * Repeats the network check of initChannelSDK, but uses the framework's current activity. It
     * runs again when settings return and when UC init fails, so each call with no network shows
     * the dialog again.
     */
    public void  checkNetwork(){

        if (!APNUtil.isNetworkAvailable(AkSDK.getInstance().getActivity())) {

            AlertDialog.Builder ab = new AlertDialog.Builder(AkSDK.getInstance().getActivity());
            ab.setMessage("网络未连接,请设置网络");
            ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    AkSDK.getInstance().getActivity().startActivityForResult(intent, 0);
                }
            });

            ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });

            ab.show();
        }
        else
        {
            ucSdkInit();
        }
    }


    public void SdkPay( AkPayParam param,String sign) {

        final String gameid = PlatformConfig.getInstance().getData("appId", "");
        String  newCallbackNotify = PlatformConfig.getInstance().getData("newCallbackNotify", "1");

        String orderBookData = "";
        // With newCallbackNotify "1", the default, the callback info is the order id followed by
        // "|new_sdk"; any other value appends the appId instead. For example, order "A1" with
        // appId "900" gives "A1|900".
        if("1".equals(newCallbackNotify)){
            orderBookData = param.getOrderID() + "|new_sdk";
        }else{
            orderBookData = param.getOrderID() + "|" + gameid;
        }

        Map<String,String> paramMap = new HashMap<String,String>();
        paramMap.put("callbackInfo", orderBookData);
        paramMap.put("serverId", param.getServerId());
        paramMap.put("roleId", param.getRoleId());//角色id
        paramMap.put("roleName", param.getRoleName());  //角色名称
        paramMap.put("grade", param.getRoleLevel() + ""); //角色等级
        paramMap.put("amount", param.getPrice() + "");//支付金额，单位：元
        paramMap.put("cpOrderId", param.getOrderID()); //CP 订单号
        paramMap.put("accountId", UcAccountId);//ucid
        paramMap.put("signType", "MD5");//md5加密
        SDKParams sdkParams = new SDKParams();

        // paramMap is copied into a Map of Object values so it can be passed to SDKParams.putAll.
        // The server sign is added on its own and is not part of paramMap.
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(paramMap);
        sdkParams.putAll(map);
        sdkParams.put("sign", sign);

        //加入客户埋点数据统计模块
        param.setPayType("UC");
        param.setCreteTime(System.currentTimeMillis());
        checkOrderId.addOrderId(mActivity, param.getOrderID(), param);

        // Statistics are sent only once role info has been entered; the payment goes ahead without
        // them.
        if (AkSDKConfig.onEnterRoleInfo != null) { 				//埋点统计
            AKStatistics.getInstance().setPaymentStart(param.getOrderID(),"uc","CNY",param.getPrice());
            AKStatistics.getInstance().setGamePaymentStart(AkSDKConfig.onEnterRoleInfo,param,param.getOrderID(),"uc","CNY",param.getPrice(),0.0f,param.getProductName(),1);

        }

        try {
            // If mActivity is null, the order is still recorded above, but no UC payment screen
            // opens.
            if (mActivity != null) {
                UCGameSdk.defaultSdk().pay(mActivity, sdkParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the framework's current activity rather than mActivity, and does nothing when there is
     * none.
     */
    public void openCustomerserviceCenter(){

        if (AkSDK.getInstance().getActivity() != null) {

            Intent intent = new Intent(AkSDK.getInstance().getActivity(), AkCustomerAct.class);

            AkSDK.getInstance().getActivity().startActivity(intent);
        }
    }


    public void onCreate(Bundle savedInstanceState) { }

    /**
     * The retry depends only on request code 0 and the framework-wide init flag. Once onInitSucc
     * has set that flag, a return with code 0 does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (mRepeatCreate) {
            AKLogUtil.i(TAG, "onActivityResult is repeat activity!");
        }

        // 从网络设置返回且未初始化时，重新检查网络并初始化
        if (requestCode == 0 && !AkSDKConfig.getInstance().isInit()) {
            checkNetwork();
        }
    }

    public void onStart() {
        if (mRepeatCreate) {
            AKLogUtil.i(TAG, "onStart is repeat activity!");
        }
    }

    public void onPause() {
        if (mRepeatCreate) {
            AKLogUtil.i(TAG, "AppActivity:onPause is repeat activity!");
        }
    }

    public void onResume() {
        // Runs on every resume, including for a repeat activity.
        checkOrderId.checkState();
        if (mRepeatCreate) {
            AKLogUtil.i("onResume", "is repeat activity!");
        }
    }

    public void onNewIntent(Intent newIntent) {

        if (mRepeatCreate) {
            AKLogUtil.i(TAG, "onNewIntent is repeat activity!");
        }

    }

    public void onStop() {
        if (mRepeatCreate) {
            AKLogUtil.i(TAG, "onStop is repeat activity!");
        }
    }

    public void onDestroy() {
        // The duplicate of a repeat launch leaves the receivers to the running game.
        if (mRepeatCreate) {
            AKLogUtil.i(TAG, "onDestroy is repeat activity!");
            mRepeatCreate = false;
            return;
        }

        try {
            // Both receivers are unregistered together, and any exception is ignored.
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
            // 注销支付和创建订单回调事件通知
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(payReceiver);
        } catch (Exception e) {}
    }

    public void onRestart() {
        if (mRepeatCreate) {
            AKLogUtil.i(TAG, "onRestart is repeat activity!");
        }
    }

    /**
     * Returns true even when mActivity is null and no UC exit flow starts. If the user confirms
     * the UC exit, the exit handler in receiver ends the process.
     */
    public boolean onBackPressed() {
        // 点击“手机返回键”或“应用内退出键”时调用该接口；
        try {
            if (mActivity != null) {
                UCGameSdk.defaultSdk().exit(mActivity,null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * No-op hook.
     */
    public void CheckUpdateStart() {}

    public void CheckUpdateFinish() {}

    public void ClickEnterGameButton() {}



    /***
     * 游戏开发者需要提供的类型包括：
     创建角色    createRole
     进入游戏    enterGame
     角色升级    roleUpLevel
     ***/
    public void  createRole(){
        // The three role events differ only in the type string. submitExtendFunc uses that string
        // only in its log line, so UC receives the same fields for all three.
        submitExtendData("createRole");
    }

    public void  enterGame(){
        submitExtendData("enterGame");
    }

    public void roleUpLevel(){
        submitExtendData("roleUpLevel");
    }

    public void  submitExtendData(String type){
        // Nothing is sent until AkSDKConfig.onEnterRoleInfo is set, and any exception while the
        // parameters are built is swallowed.
        AkRoleParam onEnterRoleInfo = AkSDKConfig.onEnterRoleInfo;
        try{
            if (onEnterRoleInfo != null) {
                SDKParams sdkParams = new SDKParams();
                sdkParams.put("roleId", AkSDKConfig.onEnterRoleInfo.getRoleId());
                sdkParams.put("roleName", AkSDKConfig.onEnterRoleInfo.getRoleName());
                sdkParams.put("zoneId", AkSDKConfig.onEnterRoleInfo.getServerId());
                sdkParams.put("zoneName", AkSDKConfig.onEnterRoleInfo.getServerName());
                // roleCreateTime must be a decimal number string; "123", for example, gives
                // roleCTime 123L. If parsing fails, both roleCTime and roleLevel are left out,
                // because roleLevel is put after the failing parse. The data is still submitted
                // without them.
                try {
                    sdkParams.put("roleCTime",Long.parseLong(AkSDKConfig.onEnterRoleInfo.getRoleCreateTime()));
                    sdkParams.put("roleLevel",(long)AkSDKConfig.onEnterRoleInfo.getRoleLevel());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                submitExtendFunc(sdkParams,type);
            }
        }catch (Exception e){
        }
    }

    public void submitExtendFunc(final SDKParams sdkParams,final  String type){

        if(mActivity != null){

            AKLogUtil.d(type + "uc:"+sdkParams.toString());

            // The UC call is posted to the UI thread, so role data can be submitted from any
            // thread. Submission errors are only logged.
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        UCGameSdk.defaultSdk().submitRoleData(mActivity, sdkParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     *
     * SDK初始化、登录、注销状态通知
     */
    SDKEventReceiver receiver = new SDKEventReceiver() {

        // Handled on the UI thread. It sets the framework init flag, which stops the
        // onActivityResult retries, and reports code 1 with the game, partner, channel ids and
        // package.
        @Subscribe(event = 1)
        private void onInitSucc() {
            AKLogUtil.e("初始化成功");
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject initInfo = new JSONObject();
                        try {
                            initInfo.put("game_id", AkSDKConfig.AK_GAMEID );
                            initInfo.put("partner_id", AkSDKConfig.AK_PARTNERID);
                            initInfo.put("channel_id", AkSDKConfig.AK_CHANNEL_ID);
                            initInfo.put("game_pkg", PlatformConfig.getInstance().getData("AK_GAME_PKG", ""));

                            AkSDKConfig.getInstance().setIsInit(true);
                            AkSDK.getInstance().getResultCallback().onResult(1, initInfo);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        // Init failure goes back to checkNetwork. With no network it shows the settings dialog;
        // otherwise ucSdkInit runs again.
        @Subscribe(event = 2)
        private void onInitFailed(String desc) {
            AKLogUtil.e(TAG, "onInitFailed");
            // 初始化失败时检查网络，网络可用则重新初始化
            checkNetwork();
        }

        // The sid and appId are sent as cp_sid and cp_appid in a sorted map. The stored login
        // state changes only in the success callback of loginVerifyToken.
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            AKLogUtil.e(TAG, "onLoginSucc");
            // 根据sid到服务端验证登录
            String gameid = PlatformConfig.getInstance().getData("appId", "0");
            SortedMap<String, String> sortedMap = new TreeMap<>();
            sortedMap.put("cp_appid", gameid);
            sortedMap.put("cp_sid", sid);
            loginVerifyToken(sortedMap);
        }

        // Reports code 4 with a message object and leaves the stored uid and account as they are.
        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            AkSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
        }

        // Clears the stored sid and the framework login flag, then reports code 7 with the last
        // uid and account. Those two fields are not cleared.
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            AKLogUtil.e(TAG, "onLogoutSucc");
            // 注销成功之后，清理掉账户的session信息；
            AccountInfo.instance().setSid("");

            JSONObject js = new JSONObject();

            try {
                js.put("uid",mUid);
                js.put("account",mAccount);

                AkSDKConfig.getInstance().setIsLogin(false);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            AkSDK.getInstance().getResultCallback().onResult(7, js);
        }

        // Clears the same state as a successful logout but reports code 8.
        @Subscribe(event = 14)
        private void onLogoutFailed() {
            AKLogUtil.e(TAG, "onLogoutFailed");
            // 注销失败也当做已经注销处理，清理登录状态；
            AccountInfo.instance().setSid("");

            JSONObject js = new JSONObject();
            try {
                js.put("uid",mUid);
                js.put("account",mAccount);
                AkSDKConfig.getInstance().setIsLogin(false);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            AkSDK.getInstance().getResultCallback().onResult(8, js);
        }

        // Finishes the activity and clears mActivity, so later UC calls are skipped, then kills
        // the process.
        @Subscribe(event = 15)
        private void onExit(String desc) {
            // 结束当前Activity并退出进程
            if(mActivity != null){
                mActivity.finish();
                mActivity = null;
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

        // Cancelling the exit leaves all state unchanged.
        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
        }

    };


    /**
     * 支付相关事件通知
     */
    SDKEventReceiver payReceiver = new SDKEventReceiver() {
        //创建订单回调
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
        }

        // checkOrderId.checkState runs whether the payment succeeded or not. Order creation itself
        // does not start any check.
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            //判断订单状态不管成功失败这里统一判断和处理;
            checkOrderId.checkState();
        }


    };

    /**
     * On a successful check, uid and account are copied from the current values in AkSDKConfig,
     * UcAccountId is taken from openid (empty if absent), and the login flag is set. A failure is
     * only logged: nothing is reported from here and the login flag stays as it was.
     */
    public void loginVerifyToken(SortedMap<String, String> Param){

        AKHttpUtil.authLogin(Param, new AKHttpUtil.SuccessCallback()
        {
            @Override
            public void onSuccess(JSONObject data) {
                AKLogUtil.e("loginVerifyToken", "onSuccess");
                AKLogUtil.e("校验成功！");

                mUid = AkSDKConfig.sUid;
                mAccount = AkSDKConfig.sAccount;

                UcAccountId = data.optString("openid", "");

                AkSDKConfig.getInstance().setIsLogin(true);
            }

            @Override
            public void onFaile(String msg) {
                AKLogUtil.e("loginVerifyToken", "onFaile msg: " + msg);
            }
        });

    }

}
