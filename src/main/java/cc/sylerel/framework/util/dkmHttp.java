/*
 * Sends three real-name requests to the SDK server: show the dialog text, bind an id card, and
 * read the account's binding. Each request body starts from account(uid, token), and SdkIdCheck
 * adds name and id_card to it. send posts the body through AKHttpUtil.post and turns its two-way
 * reply into the HttpCallback sequence.
 */
package cc.sylerel.framework.util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The real-name requests of the SDK server.
 */
public class dkmHttp {

    /**
     * send calls these in a fixed order: onMessage first, then onSuccess or onFail, then
     * onComplete.
     */
    public interface HttpCallback {
        void onMessage(String str);

        void onSuccess(JSONObject jsonObject);

        void onFail(JSONObject jsonObject);

        void onComplete();
    }

    /** The explanation shown in the real-name dialog. */
    public static void SdkIdCardShow(String uid, String token, HttpCallback callback) {
        send("/idcard/show", account(uid, token), callback);
    }

    /** Binds an id card to the account; the reply holds status and bind_time. */
    public static void SdkIdCheck(String uid, String token, String name, String idCard, HttpCallback callback) {
        Map<String, String> body = account(uid, token);
        body.put("name", name);
        body.put("id_card", idCard);
        send("/idcard/check", body, callback);
    }

    /** The account's binding: status and bind_time. */
    public static void SdkCheckIdCard(String uid, String token, HttpCallback callback) {
        send("/idcard/status", account(uid, token), callback);
    }

    /**
     * Each call builds a new map, so SdkIdCheck can add its fields without affecting other
     * requests.
     */
    private static Map<String, String> account(String uid, String token) {
        Map<String, String> body = new HashMap<>();
        body.put("uid", uid);
        body.put("token", token);
        return body;
    }

    private static void send(String path, Map<String, String> body, final HttpCallback callback) {
        AKHttpUtil.post(path, new JSONObject(body), new AKHttpUtil.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject reply) {
                callback.onMessage(reply.optString("msg"));
                // optJSONObject returns null when the reply has no data object, so onSuccess may
                // receive null.
                callback.onSuccess(reply.optJSONObject("data"));
                callback.onComplete();
            }

            @Override
            public void onFaile(String msg) {
                callback.onMessage(msg);
                // On failure the listener gets an empty object, never null, and the message is
                // AKHttpUtil's failure text.
                callback.onFail(new JSONObject());
                callback.onComplete();
            }
        });
    }
}
