/*
 * A shared, lazily created helper that asks the server whether the user in AkSDKConfig.sNewUid and
 * sSdkToken has completed real-name verification. It hands the answer to the host under result
 * code 103. Success and failure build the same object of status and bind_time. Both then clear the
 * shared instance, so the next getInstance creates a new one.
 */
package cc.sylerel.framework.util;

import cc.sylerel.framework.AkSDKConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpApiMethod {

    private static HttpApiMethod instance;
    /**
     * Zero-length array used only as the lock for getInstance.
     */
    private static byte[] lock = new byte[0];

    public static HttpApiMethod getInstance(){
        if (instance == null){
            synchronized (lock){
                if (instance == null){
                    instance = new HttpApiMethod();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once; the outcome reaches the host only through the code 103 callback.
     */
    public void CheckCPIdCard() {
        dkmHttp.SdkCheckIdCard(AkSDKConfig.sNewUid, AkSDKConfig.sSdkToken, new dkmHttp.HttpCallback() {
            @Override
            public void onMessage(String str) {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    JSONObject obj = new JSONObject();
                    // Missing keys become 0 and an empty string, so the host always receives both
                    // fields.
                    obj.put("status", jsonObject.optInt("status"));
                    obj.put("bind_time", jsonObject.optString("bind_time"));
                    HostMethodConfig.getInstance().getAKsdk_getResultCallback(103, obj);
                    // The instance is released only after the host has been called.
                    onDestroy();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(JSONObject jsonObject) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("status", jsonObject.optInt("status"));
                    obj.put("bind_time", jsonObject.optString("bind_time"));
                    HostMethodConfig.getInstance().getAKsdk_getResultCallback(103, obj);
                    onDestroy();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Drops only the shared reference; a request already sent still completes and reports through
     * its callback.
     */
    public void onDestroy() {
        if (instance != null) {
            instance = null;
        }
    }
}
