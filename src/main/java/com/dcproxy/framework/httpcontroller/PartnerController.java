/*
 * Sends JSON to the SDK server. post builds the URL from the server_url setting and does the HTTP
 * exchange on a new thread. It logs the outcome, then hands the reply to the callback on the main
 * thread. authLogin builds on post: it verifies a session, stores the account in PrileLorConfig,
 * and reports it through JyslSDK's result callback. PlatformConfig must be loaded by JyslSDK.init
 * first. Otherwise server_url is "", the URL is only the path, and new URL throws, so the caller
 * gets onFaile with the exception text.
 */
package com.dcproxy.framework.httpcontroller;

import android.os.Handler;
import android.os.Looper;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.openapi.JyslSDK;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.SortedMap;

import org.json.JSONObject;

public class PartnerController {

    /**
     * When post calls these, they run on the main thread, never on the network thread.
     */
    public interface SuccessCallback {
        void onSuccess(JSONObject jsonObject);

        void onFaile(String s);
    }

    /**
     * Posts the body as JSON to a path of the server named by the server_url setting, on a background
     * thread. On the main thread a reply with code 0 goes whole to onSuccess, anything else to onFaile.
     * A null callback only sends.
     */
    public static void post(final String path, final JSONObject body, final SuccessCallback callback) {
        final String url = PlatformConfig.getInstance().getData("server_url", "") + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                String error = "";
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Both timeouts are 10 seconds. A timeout throws, which ends in onFaile with
                    // the exception text.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Enabling output makes HttpURLConnection send the request as a POST.
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    // getInputStream throws for HTTP error statuses. Those replies therefore reach
                    // onFaile with the exception text, not the server's msg.
                    try (InputStream in = conn.getInputStream()) {
                        // The \A delimiter reads the whole stream as one token. An empty body
                        // makes next() throw, which counts as a failure.
                        reply = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    }
                } catch (Exception e) {
                    error = e.toString();
                }
                final JSONObject result = reply;
                // When a reply parsed, its msg is used even if code is not 0. Otherwise the
                // exception text is used.
                final String msg = reply != null ? reply.optString("msg") : error;
                DcLogUtil.d(path + " -> " + (reply != null ? reply : error));
                if (callback == null) {
                    return;
                }
                // Posting to the main looper's Handler runs the callback on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing code counts as -1 and so fails. For example, {"code":0} goes
                        // to onSuccess, while {"code":1,"msg":"x"} becomes onFaile("x").
                        if (result != null && result.optInt("code", -1) == 0) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFaile(msg);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Verifies a UC session with the server. On success the account is kept in PrileLorConfig and
     * reported to the game as code 3 before the caller gets the reply's data.
     */
    public static void authLogin(SortedMap<String, String> param, final SuccessCallback callback) {
        post("/login/verify", new JSONObject(param), new SuccessCallback() {
            @Override
            public void onSuccess(JSONObject reply) {
                JSONObject data = reply.optJSONObject("data");
                // The statics are set before the game is notified, so its onResult can already
                // read them.
                PrileLorConfig.sUid = data.optString("uid");
                PrileLorConfig.sAccount = data.optString("account");
                PrileLorConfig.sToken = data.optString("token");
                Map<String, String> result = new HashMap<>();
                result.put("uid", PrileLorConfig.sUid);
                result.put("account", PrileLorConfig.sAccount);
                result.put("token", PrileLorConfig.sToken);
                // Calls the callback that JyslSDK.init stored, with code 3 and the uid, account
                // and token. init must run before login.
                JyslSDK.getInstance().getResultCallback().onResult(3, new JSONObject(result));
                // The caller receives only the reply's data object, not the whole reply.
                callback.onSuccess(data);
            }

            @Override
            public void onFaile(String s) {
                // On failure only the message is passed on, and PrileLorConfig keeps its previous
                // account.
                callback.onFaile(s);
            }
        });
    }
}
