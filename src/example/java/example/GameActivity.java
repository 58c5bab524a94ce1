/*
 * Plays the game's side for one of two parallel paths chosen by the static plugin field: AkSDK
 * with cc.raltato.uc, or JyslSDK with com.prilelor.uc. Every lifecycle method forwards to the
 * chosen path's ProxyPluginSDK. onCreate hands onResult to the framework's init, and onResult
 * reacts to result codes: it logs in on code 1, and on code 3 it stores the role in the framework
 * config, enters the game and pays. Both branches build the same role and payment values.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.openapi.AkSDK;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.openapi.JyslSDK;

import org.json.JSONObject;

/**
 * The game's side: starts one plug-in through its framework, logs in, submits role data and pays, printing
 * every result the SDK hands it. Back goes to the plug-in's exit dialog.
 */
public class GameActivity extends Activity {

    /** "A" plays cc.raltato.uc through AkSDK, "D" plays com.prilelor.uc through JyslSDK. */
    public static String plugin = "A";

    /**
     * Any value other than "A" selects the D path; a null plugin throws here.
     */
    private boolean isA() {
        return plugin.equals("A");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isA()) {
            AkSDK.getInstance().init(this, this::onResult);
        } else {
            JyslSDK.getInstance().init(this, this::onResult);
        }
    }

    /**
     * Codes other than 1 and 3 are only printed. On the A path, AKHttpUtil.authLogin sends code 3
     * after the server verifies a login, so role data and payment follow a successful login.
     */
    private void onResult(int code, JSONObject data) {
        System.out.println("plug-in " + plugin + " result " + code + " " + data);
        if (code == 1) {
            System.out.println("plug-in " + plugin + ": login");
            if (isA()) {
                cc.raltato.uc.ProxyPluginSDK.getInstance().login();
            } else {
                com.prilelor.uc.ProxyPluginSDK.getInstance().login();
            }
        } else if (code == 3) {
            System.out.println("plug-in " + plugin + ": role data, then pay 6 yuan");
            if (isA()) {
                AkRoleParam role = new AkRoleParam();
                role.setRoleId("1001");
                role.setRoleName("hero");
                role.setServerId("1");
                role.setServerName("S1");
                // Milliseconds divided by 1000 drop the sub-second part, giving seconds since the
                // epoch as text, the form getRoleCreateTime documents.
                role.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
                role.setRoleLevel(1);
                // enterGame takes no argument, so the role is handed over through this static
                // field, which is set first.
                AkSDKConfig.onEnterRoleInfo = role;
                cc.raltato.uc.ProxyPluginSDK.getInstance().enterGame();
                AkPayParam pay = new AkPayParam();
                pay.setCpBill("game-bill-1");
                pay.setProductId("gem60");
                pay.setProductName("60 gems");
                // The price field is a float, so 6 is stored as 6.0.
                pay.setPrice(6);
                pay.setServerId("1");
                pay.setRoleId("1001");
                pay.setRoleName("hero");
                pay.setRoleLevel(1);
                cc.raltato.uc.ProxyPluginSDK.getInstance().localpay(pay);
            } else {
                DcRoleParam role = new DcRoleParam();
                role.setRoleId("1001");
                role.setRoleName("hero");
                role.setServerId("1");
                role.setServerName("S1");
                role.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
                role.setRoleLevel(1);
                PrileLorConfig.onEnterRoleInfo = role;
                com.prilelor.uc.ProxyPluginSDK.getInstance().enterGame();
                DcPayParam pay = new DcPayParam();
                pay.setCpBill("game-bill-1");
                pay.setProductId("gem60");
                pay.setProductName("60 gems");
                pay.setPrice(6);
                pay.setServerId("1");
                pay.setRoleId("1001");
                pay.setRoleName("hero");
                pay.setRoleLevel(1);
                com.prilelor.uc.ProxyPluginSDK.getInstance().localpay(pay);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isA()) {
            cc.raltato.uc.ProxyPluginSDK.getInstance().onResume();
        } else {
            com.prilelor.uc.ProxyPluginSDK.getInstance().onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back alone does not finish the activity; the plug-in gets the
        // event, and the test then looks for an alert dialog.
        if (isA()) {
            cc.raltato.uc.ProxyPluginSDK.getInstance().onBackPressed();
        } else {
            com.prilelor.uc.ProxyPluginSDK.getInstance().onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isA()) {
            cc.raltato.uc.ProxyPluginSDK.getInstance().onDestroy();
        } else {
            com.prilelor.uc.ProxyPluginSDK.getInstance().onDestroy();
        }
    }
}
