/*
 * Fills the screen with a WebView on the server's customer page, passing the game id and logged-in
 * uid as query parameters.
 */
package cc.sylerel.framework.extend;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.util.PlatformConfig;

/**
 * The customer-service screen: the server's customer page for this game and account.
 */
public class AkCustomerAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // Values are appended as they are, so before any login sUid is null and appears as the
        // text null.
        webView.loadUrl(PlatformConfig.getInstance().getData("server_url", "") + "/customer?game_id="
                + AkSDKConfig.AK_GAMEID + "&uid=" + AkSDKConfig.sUid);
    }
}
