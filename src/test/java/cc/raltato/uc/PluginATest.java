/*
 * Exercises the cc.raltato.uc plug-in. Each test starts it through AkSDK.init, with the base
 * class's onResult as the game callback. It then calls ProxyPluginSDK or fires UCGameSdk events by
 * number, and pumps the main looper until the expected result code, server event or pending order
 * appears. The base class clears the singletons' static fields before every test, so each test
 * builds its state again from start or started. Pay tests read the ORDERS preferences file, and
 * exit paths use forbidExit so that a process exit surfaces as a SecurityException.
 */
package cc.raltato.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.dialog.CPIdCardDialog;
import cc.sylerel.framework.extend.AkCustomerAct;
import cc.sylerel.framework.permissions.PermissionCallback;
import cc.sylerel.framework.permissions.PermissionFragmentActivity;
import cc.sylerel.framework.recharge.AkRechargeSelectActivity;
import cc.sylerel.framework.util.HttpApiMethod;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.openapi.AkSDK;
import cn.uc.gamesdk.UCGameSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class PluginATest extends SdkTestBase {

    /**
     * Shared-preferences file where unpaid orders are expected; its keys are the order ids, since
     * the paid test passes one to markPaid and expects it back as orderNo.
     */
    private static final String ORDERS = "ak_pending_orders";

    private ProxyPluginSDK sdk() {
        return ProxyPluginSDK.getInstance();
    }

    /**
     * Every result of init and of later calls reaches onResult, which records the code in codes
     * and its data in results.
     */
    @Override
    protected void startSdk() {
        AkSDK.getInstance().init(activity, this::onResult);
    }

    @Override
    protected void login() {
        sdk().login();
    }

    /**
     * A fixed order for cp bill cp-1 at price 6; the paid test expects these values back in the
     * data of code 9.
     */
    private static AkPayParam payParam() {
        AkPayParam param = new AkPayParam();
        param.setCpBill("cp-1");
        param.setProductId("gem60");
        param.setProductName("60 gems");
        param.setPrice(6);
        param.setServerId("s1");
        param.setRoleId("r1");
        param.setRoleName("hero");
        param.setRoleLevel(3);
        return param;
    }

    /**
     * Fails inside awaitPendingOrder if no order, or more than one, is stored within 500 looper
     * steps.
     */
    private String payAndAwaitPendingOrder() {
        sdk().localpay(payParam());
        return awaitPendingOrder(ORDERS);
    }

    /**
     * Joins every UCGameSdk log message that starts with submitRoleData, which
     * UCGameSdk.submitRoleData logs together with its params; an empty string means nothing was
     * submitted.
     */
    private static String submittedRoleData() {
        return ShadowLog.getLogsForTag("UCGameSdk").stream().filter(l -> l.msg.startsWith("submitRoleData"))
                .map(l -> l.msg).reduce("", String::concat);
    }

    @Test
    public void initReportsTheGameIds() throws Exception {
        // started waits for code 1, and its data must carry the three ids as strings.
        started();
        assertEquals("101", results.get(1).getString("game_id"));
        assertEquals("201", results.get(1).getString("partner_id"));
        assertEquals("301", results.get(1).getString("channel_id"));
    }

    @Test
    public void offlineInitShowsTheNetworkDialogAndInitsBackFromTheSettings() {
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, init is expected to show a dialog instead of reporting 1; the
        // old network info is kept so it can be restored later.
        shadowOf(network).setActiveNetworkInfo(null);
        start(null);
        // The positive button must open the system settings for a result, as the next assertion
        // checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // Init must not be reported while the user is in the settings.
        assertFalse(codes.contains(1));
        shadowOf(network).setActiveNetworkInfo(online);
        // Coming back from settings with the network restored must start init again, even with
        // RESULT_CANCELED.
        sdk().onActivityResult(0, Activity.RESULT_CANCELED, null);
        await(1);
    }

    @Test
    public void initFailureInitsAgain() {
        started();
        // Codes are cleared so that await waits for a second code 1 rather than seeing the first;
        // event 2 after a good init must make the plug-in init again.
        codes.clear();
        UCGameSdk.defaultSdk().sendEvent(2, "init failed");
        await(1);
    }

    @Test
    public void repeatLaunchFinishesItselfAndLeavesTheRunningGame() {
        started();
        Activity game = activity;
        // A second launch with FLAG_ACTIVITY_BROUGHT_TO_FRONT replaces activity; the plug-in must
        // mark it as a repeat and finish it.
        start(new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        assertTrue(sdk().mRepeatCreate);
        assertTrue(activity.isFinishing());
        // Destroying the repeat instance must leave the running game working, so login afterwards
        // still gives code 3.
        sdk().onDestroy();
        login();
        await(3);
        // Exit event 15 must finish the first activity and call System.exit, which forbidExit
        // turns into the SecurityException that settle then throws out of the looper.
        forbidExit();
        UCGameSdk.defaultSdk().sendEvent(15, "exit");
        assertThrows(SecurityException.class, this::settle);
        assertTrue(game.isFinishing());
    }

    @Test
    public void loginIsVerifiedByTheServer() throws Exception {
        // The account is the uid with a uc_ prefix, sNewUid must equal sUid after the server
        // check, and the server must log open_user_win_success.
        JSONObject login = loggedIn();
        assertEquals(AkSDKConfig.sUid, login.getString("uid"));
        assertEquals("uc_" + AkSDKConfig.sUid, login.getString("account"));
        assertEquals(AkSDKConfig.sSdkToken, login.getString("token"));
        assertEquals(AkSDKConfig.sUid, AkSDKConfig.sNewUid);
        awaitEvent("open_user_win_success");
    }

    @Test
    public void failedUcLoginReports4() {
        started();
        // Event 5, sent here as a cancelled login, must give code 4 and never code 3.
        UCGameSdk.defaultSdk().sendEvent(5, "cancelled");
        await(4);
        assertFalse(codes.contains(3));
    }

    @Test
    public void gameId664ReportsInitAgainOnLogin() throws Exception {
        started();
        codes.clear();
        // With AK_GAMEID set to 664, login reports code 1 before any looper step, as the next
        // assertion shows, and then logs in as usual.
        setSetting(PlatformConfig.getInstance(), "AK_GAMEID", "664");
        sdk().login();
        assertEquals(Arrays.asList(1), codes);
        await(3);
    }

    @Test
    public void logoutReports7AndTheLogoutEvents() {
        loggedIn();
        codes.clear();
        // Code 7 comes once during the call and once more after the looper runs, so codes are
        // checked at both points; event 14 afterwards must give code 8.
        sdk().logout();
        assertEquals(Arrays.asList(7), codes);
        settle();
        assertEquals(Arrays.asList(7, 7), codes);
        UCGameSdk.defaultSdk().sendEvent(14, null);
        await(8);
    }

    @Test
    public void payBeforeLoginLogsInInstead() {
        started();
        // Paying before login must trigger a login (code 3) and store no order.
        sdk().localpay(payParam());
        await(3);
        settle();
        assertTrue(pendingOrders(ORDERS).isEmpty());
    }

    @Test
    public void payType1PaysThroughUcAndKeepsTheOrderPending() {
        loggedIn();
        AkRoleParam role = new AkRoleParam();
        role.setRoleId("r1");
        // Setting onEnterRoleInfo gives the pay call a role. UCGameSdk.pay only fires events 7 and
        // 8 and the server has not marked the order paid, so no code 9 may come and the order
        // stays stored.
        AkSDKConfig.onEnterRoleInfo = role;
        payAndAwaitPendingOrder();
        awaitEvent("payment_start");
        awaitEvent("game_payment_start");
        settle();
        assertFalse(codes.contains(9));
        assertEquals(1, pendingOrders(ORDERS).size());
    }

    @Test
    public void paidOrderIsReportedOnceOnResume() throws Exception {
        loggedIn();
        String orderId = payAndAwaitPendingOrder();
        settle();
        server.markPaid(orderId);
        // Two resumes in a row after markPaid must still give a single code 9 whose data echoes
        // payParam, and the store must be emptied.
        sdk().onResume();
        sdk().onResume();
        JSONObject paid = await(9);
        assertEquals(orderId, paid.getString("orderNo"));
        assertEquals("cp-1", paid.getString("cpOrderNo"));
        assertEquals(6, paid.getInt("price"));
        assertEquals("UC", paid.getString("payType"));
        assertTrue(pendingOrders(ORDERS).isEmpty());
        // With the order gone, a further resume adds no code 9.
        sdk().onResume();
        settle();
        assertEquals(1, codes.stream().filter(c -> c == 9).count());
    }

    @Test
    public void payType2OpensTheChannelScreen() {
        server.payType = 2;
        loggedIn();
        sdk().localpay(payParam());
        Intent intent = null;
        // The channel screen is started only after looper work, so this polls
        // getNextStartedActivity between steps; if nothing starts, intent stays null and the next
        // line fails.
        for (int i = 0; i < 500 && intent == null; i++) {
            step();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(AkRechargeSelectActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the screen is built by
        // hand from the recorded intent, and its list is taken as the first child of the content
        // view.
        Activity screen = Robolectric.buildActivity(AkRechargeSelectActivity.class, intent).setup().get();
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the second row must open the server's pay page for channel wechat and the
        // stored order id, and then finish the screen.
        shadowOf(list).performItemClick(1);
        String page = shadowOf(screen).getNextStartedActivity().getDataString();
        String orderId = pendingOrders(ORDERS).get(0);
        assertEquals("http://127.0.0.1:18080/pay?channel=wechat&order=" + orderId, page);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void payType3StartsNothing() {
        server.payType = 3;
        loggedIn();
        // Pay type 3 must neither start an activity nor store an order.
        sdk().localpay(payParam());
        settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(pendingOrders(ORDERS).isEmpty());
    }

    @Test
    public void customerServiceShowsTheServerPage() {
        loggedIn();
        sdk().openCustomerserviceCenter();
        // The customer screen must load the customer page for game 101 and the logged-in uid in
        // its WebView, the first child of the content view.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(AkCustomerAct.class, intent).setup().get();
        WebView page = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:18080/customer?game_id=101&uid=" + AkSDKConfig.sUid, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void roleDataIsSubmittedOnceRoleInfoIsSet() {
        started();
        // Without onEnterRoleInfo, createRole submits nothing; once it is set, roleUpLevel must
        // send its create time and level.
        sdk().createRole();
        settle();
        assertEquals("", submittedRoleData());
        AkRoleParam role = new AkRoleParam();
        role.setRoleId("r1");
        role.setRoleCreateTime("1700000000");
        role.setRoleLevel(5);
        AkSDKConfig.onEnterRoleInfo = role;
        sdk().roleUpLevel();
        settle();
        assertTrue(submittedRoleData().contains("roleCTime=1700000000"));
        assertTrue(submittedRoleData().contains("roleLevel=5"));
    }

    @Test
    public void backPressShowsTheExitDialog() {
        started();
        // onBackPressed must return true and show an exit dialog, and its negative button keeps
        // the game running.
        assertTrue(sdk().onBackPressed());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(activity.isFinishing());
        sdk().onBackPressed();
        forbidExit();
        // The positive button must finish the activity, kill the process and call System.exit,
        // which throws here under forbidExit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertThrows(SecurityException.class, this::settle);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void destroyUnregistersTheReceivers() {
        started();
        // After onDestroy, login must give no code 3.
        sdk().onDestroy();
        sdk().login();
        settle();
        assertFalse(codes.contains(3));
    }

    /**
     * Resolves the view id from its resource name in the app's package, then looks it up in the
     * dialog.
     */
    private TextView view(CPIdCardDialog dialog, String name) {
        return dialog.findViewById(app().getResources().getIdentifier(name, "id", app().getPackageName()));
    }

    @Test
    public void realNameDialogChecksTheIdCard() throws Exception {
        loggedIn();
        CPIdCardDialog dialog = CPIdCardDialog.getInstance(activity);
        dialog.show();
        // The content text is filled in only after looper work, so this steps until it is no
        // longer empty.
        for (int i = 0; i < 500 && view(dialog, "dialog_content").getText().length() == 0; i++) {
            step();
        }
        assertTrue(view(dialog, "dialog_content").getText().toString().contains("实名认证"));
        ((EditText) view(dialog, "et_user_real_name")).setText("  ");
        // A blank name must be refused with a toast and no code 104.
        view(dialog, "btn_dialog_positive").performClick();
        settle();
        assertEquals("请输入完整的实名认证信息", ShadowToast.getTextOfLatestToast());
        assertFalse(codes.contains(104));
        ((EditText) view(dialog, "et_user_real_name")).setText("张三");
        ((EditText) view(dialog, "et_user_real_code")).setText("110101199001011234");
        // With a name and an 18-character id, code 104 must report status 1 and a bind time, and
        // the dialog must close.
        view(dialog, "btn_dialog_positive").performClick();
        JSONObject result = await(104);
        assertEquals(1, result.getInt("status"));
        assertFalse(result.getString("bind_time").isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refusedIdCardReports104WithStatus0() throws Exception {
        loggedIn();
        CPIdCardDialog dialog = CPIdCardDialog.getInstance(activity);
        dialog.show();
        ((EditText) view(dialog, "et_user_real_name")).setText("张三");
        ((EditText) view(dialog, "et_user_real_code")).setText("1101011990");
        // A 10-character id must end in code 104 with status 0 and a failure toast.
        view(dialog, "btn_dialog_positive").performClick();
        assertEquals(0, await(104).getInt("status"));
        assertEquals("实名认证失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameDialogCloseReportsClose() throws Exception {
        loggedIn();
        CPIdCardDialog dialog = CPIdCardDialog.getInstance(activity);
        dialog.show();
        // The close button reports 104 with close 0 at once, since results is read without any
        // looper step.
        view(dialog, "btn_dialog_negative").performClick();
        assertEquals(0, results.get(104).getInt("close"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void realNameStatusReportsTheBinding() throws Exception {
        loggedIn();
        // For a fresh login, the status check must report 103 with status 0 and an empty bind
        // time.
        HttpApiMethod.getInstance().CheckCPIdCard();
        JSONObject status = await(103);
        assertEquals(0, status.getInt("status"));
        assertEquals("", status.getString("bind_time"));
    }

    /**
     * Callback answers in the order they came; JUnit builds a new test instance for each test, so
     * the list starts empty every time.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * request only starts PermissionFragmentActivity, so that screen is built from the recorded
     * intent with request code 7 and a callback that records each answer.
     */
    private PermissionFragmentActivity askCamera() {
        started();
        PermissionFragmentActivity.request(activity, new String[]{Manifest.permission.CAMERA}, 7, new PermissionCallback() {
            public void permissionGranted() { answers.add("granted"); }

            public void permissionDenied() { answers.add("denied"); }

            public void permissionNeverAskAgain() { answers.add("never"); }
        });
        return Robolectric.buildActivity(PermissionFragmentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void permissionScreenAsksAndReportsEachAnswer() {
        PermissionFragmentActivity screen = askCamera();
        // The explanation dialog's positive button must lead to the system request with code 7.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        step();
        assertEquals(7, shadowOf(screen).getLastRequestedPermission().requestCode);
        String[] camera = {Manifest.permission.CAMERA};
        // A denial while the rationale flag is unset counts as never ask again; once the flag is
        // set, a denial counts as denied, and then a grant as granted.
        screen.onRequestPermissionsResult(7, camera, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        screen.onRequestPermissionsResult(7, camera, new int[]{PackageManager.PERMISSION_DENIED});
        screen.onRequestPermissionsResult(7, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("never", "denied", "granted"), answers);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void permissionScreenFinishesWhenNothingIsMissing() {
        // With the permission already granted, the screen must answer granted at once, show no
        // dialog and finish.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        PermissionFragmentActivity screen = askCamera();
        assertTrue(screen.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("granted"), answers);
    }
}
