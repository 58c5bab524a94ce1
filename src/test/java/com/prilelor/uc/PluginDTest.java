/*
 * Runs the shared harness against the com.prilelor.uc plug-in, which starts through JyslSDK and
 * keeps its state in PrileLorConfig. Besides the cases shared with PluginATest, it checks the
 * GismSDK events the plug-in records. It also checks that login finishes an open
 * LoginProxyActivity, that a failed login and a logout are followed by a new login, and that
 * onDestroy ends the process. gismEvents counts recorded Gism events by type and by the value of
 * one key.
 */
package com.prilelor.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cc.raltato.uc.SdkTestBase;
import cn.uc.gamesdk.UCGameSdk;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.openapi.JyslSDK;
import com.gism.sdk.GismSDK;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class PluginDTest extends SdkTestBase {

    private static final String ORDERS = "dc_pending_orders";
    /**
     * An empty activity opened before login; the login test expects the plug-in to have finished
     * it.
     */
    public static class LoginProxyActivity extends Activity {
    }

    private ProxyPluginSDK sdk() {
        return ProxyPluginSDK.getInstance();
    }

    @Override
    protected void startSdk() {
        JyslSDK.getInstance().init(activity, this::onResult);
    }

    @Override
    protected void login() {
        sdk().login();
    }

    /**
     * Pays 12 for cp-9 without product or role ids and returns the id of the single stored order.
     */
    private String payAndAwaitPendingOrder() {
        DcPayParam param = new DcPayParam();
        param.setCpBill("cp-9");
        param.setProductName("gems");
        param.setPrice(12);
        param.setRoleLevel(2);
        sdk().localpay(param);
        return awaitPendingOrder(ORDERS);
    }

    /**
     * The value decides the comparison through equals, so Integer 5 or Boolean false must match
     * the type of the recorded value, and a missing key never matches.
     */
    private static long gismEvents(String type, Object key, Object value) {
        return GismSDK.events.stream().filter(e -> type.equals(e.get("type")) && value.equals(e.get(key))).count();
    }

    /**
     * For example, role(4) gives id r4 at level 4 on server s1.
     */
    private static DcRoleParam role(int level) {
        DcRoleParam role = new DcRoleParam();
        role.setRoleId("r" + level);
        role.setServerName("s1");
        role.setRoleCreateTime("1700000000");
        role.setRoleLevel(level);
        return role;
    }

    @Test
    public void applicationStartTurnsGismOnWithAllThreeIds() throws Exception {
        started();
        // After a normal start, createRole records exactly one Gism event.
        sdk().createRole();
        assertEquals(1, GismSDK.events.size());
        // With gismAppName emptied and applicationOnCreate run again, createRole must record
        // nothing more.
        setSetting(PlatformConfig.getInstance(), "gismAppName", "");
        sdk().applicationOnCreate(app());
        sdk().createRole();
        assertEquals(1, GismSDK.events.size());
    }

    @Test
    public void initReportsTheGameIds() throws Exception {
        started();
        // Code 1 here carries game_pkg instead of partner_id.
        assertEquals("101", results.get(1).getString("game_id"));
        assertEquals("301", results.get(1).getString("channel_id"));
        assertEquals("sample_game", results.get(1).getString("game_pkg"));
    }

    @Test
    public void initFailureReports2AndInitsAgain() {
        started();
        codes.clear();
        // Event 2 must give code 2 before the second init's code 1.
        UCGameSdk.defaultSdk().sendEvent(2, "init failed");
        await(1);
        assertEquals(Arrays.asList(2, 1), codes);
    }

    @Test
    public void offlineInitFailureInitsBackFromTheSettings() {
        started();
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The network is cut after a good start, so only the failed init meets it offline.
        shadowOf(network).setActiveNetworkInfo(null);
        codes.clear();
        UCGameSdk.defaultSdk().sendEvent(2, "init failed");
        await(2);
        // Leaving through the dialog must not init again; onActivityResult does once the network
        // is back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Arrays.asList(2), codes);
        shadowOf(network).setActiveNetworkInfo(online);
        sdk().onActivityResult(0, Activity.RESULT_CANCELED, null);
        await(1);
    }

    @Test
    public void loginFinishesProxyActivitiesAndIsVerified() throws Exception {
        started();
        // The proxy is created but not started, and by the time code 3 arrives the plug-in must
        // have finished it.
        Activity proxy = Robolectric.buildActivity(LoginProxyActivity.class).create().get();
        sdk().login();
        JSONObject login = await(3);
        assertTrue(proxy.isFinishing());
        assertEquals(PrileLorConfig.sUid, login.getString("uid"));
        assertEquals("uc_" + PrileLorConfig.sUid, login.getString("account"));
        assertEquals(PrileLorConfig.sToken, login.getString("token"));
    }

    @Test
    public void failedLoginReports4AndLogsInAgainForH5() {
        started();
        // A failed login gives 4 and is followed by a new login's 3, so codes read 1, 4, 3.
        UCGameSdk.defaultSdk().sendEvent(5, "cancelled");
        await(3);
        assertEquals(Arrays.asList(1, 4, 3), codes);
    }

    @Test
    public void logoutReports7AndLogsInAgainForH5() {
        loggedIn();
        codes.clear();
        // Logout gives 7 and then a new login's 3.
        sdk().logout();
        await(3);
        assertEquals(Arrays.asList(7, 3), codes);
    }

    @Test
    public void payBeforeLoginLogsInInstead() {
        started();
        // An empty DcPayParam before login must trigger a login and store no order.
        sdk().localpay(new DcPayParam());
        await(3);
        settle();
        assertTrue(pendingOrders(ORDERS).isEmpty());
    }

    @Test
    public void unpaidOrderStaysPendingAfterThePayScreen() {
        loggedIn();
        // The flag is set to 1 to show that the pay flow resets it; UCGameSdk's pay events never
        // mark the order paid.
        PrileLorConfig.isPaySuccess = 1;
        payAndAwaitPendingOrder();
        // Steps until Gism has a pay event with isPaySuccess false, which must appear exactly
        // once.
        for (int i = 0; i < 500 && gismEvents("pay", "isPaySuccess", false) == 0; i++) {
            step();
        }
        assertEquals(1, gismEvents("pay", "isPaySuccess", false));
        assertEquals(0, PrileLorConfig.isPaySuccess);
        assertEquals(1, pendingOrders(ORDERS).size());
        assertFalse(codes.contains(9));
    }

    @Test
    public void paidOrderIsReportedOnceAndRemoved() throws Exception {
        loggedIn();
        String orderId = payAndAwaitPendingOrder();
        settle();
        server.markPaid(orderId);
        // Two resumes give a single 9 with the order's cpBill and price. The flag goes to 1, Gism
        // gets one successful pay event, the server logs pay_close_by_auto_success and the order
        // is removed.
        sdk().onResume();
        sdk().onResume();
        JSONObject paid = await(9);
        assertEquals(orderId, paid.getString("orderNo"));
        assertEquals("cp-9", paid.getString("cpBill"));
        assertEquals(12, paid.getInt("price"));
        assertEquals(1, PrileLorConfig.isPaySuccess);
        assertEquals(1, gismEvents("pay", "isPaySuccess", true));
        awaitEvent("pay_close_by_auto_success");
        assertTrue(pendingOrders(ORDERS).isEmpty());
        // With the order gone, a further resume adds no 9.
        sdk().onResume();
        settle();
        assertEquals(1, codes.stream().filter(c -> c == 9).count());
    }

    @Test
    public void roleDataGoesToUcWithGismEvents() {
        started();
        PrileLorConfig.onEnterRoleInfo = role(4);
        PrileLorConfig.onLevelUpRoleInfo = role(5);
        // Together these calls must log exactly two submitRoleData lines and record one role
        // event, one custom event for r4 and one upgrade event at level 5.
        sdk().createRole();
        sdk().enterGame();
        sdk().roleUpLevel();
        settle();
        assertEquals(2, ShadowLog.getLogsForTag("UCGameSdk").stream().filter(l -> l.msg.startsWith("submitRoleData")).count());
        assertEquals(1, gismEvents("role", "type", "role"));
        assertEquals(1, gismEvents("custom", "roleId", "r4"));
        assertEquals(1, gismEvents("upgrade", "level", 5));
    }

    @Test
    public void exitDialogCancelReports14AndExitFinishes() {
        started();
        assertTrue(sdk().onBackPressed());
        // The negative exit button must give code 14.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(14);
        sdk().onBackPressed();
        // No exit guard is set here, so this path must finish the activity without calling
        // System.exit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyEndsGismAndReceiversAndTheProcess() {
        started();
        forbidExit();
        // onDestroy must record exitApp as the last Gism event and then call System.exit, which
        // throws under forbidExit; a login afterwards gives no 3.
        assertThrows(SecurityException.class, sdk()::onDestroy);
        Map<String, Object> last = GismSDK.events.get(GismSDK.events.size() - 1);
        assertEquals("exitApp", last.get("action"));
        sdk().login();
        settle();
        assertFalse(codes.contains(3));
    }

    @Test
    public void repeatLaunchFinishesItselfAndLeavesTheRunningGame() {
        started();
        Activity game = activity;
        start(new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        assertTrue(sdk().mRepeatCreate);
        assertTrue(activity.isFinishing());
        forbidExit();
        // Destroying the repeat instance must not throw under forbidExit and must record no
        // exitApp.
        sdk().onDestroy();
        assertTrue(GismSDK.events.stream().noneMatch(e -> "exitApp".equals(e.get("action"))));
        login();
        await(3);
        // Event 15 finishes the first game, and the process exit comes only with the next
        // onDestroy.
        UCGameSdk.defaultSdk().sendEvent(15, "exit");
        settle();
        assertTrue(game.isFinishing());
        assertThrows(SecurityException.class, sdk()::onDestroy);
    }
}
