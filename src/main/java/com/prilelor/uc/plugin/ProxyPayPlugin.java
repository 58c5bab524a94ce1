/*
 * Builds the order request and posts it to /order. The body starts from UcHttpUtil.jsonParam, then
 * gets every toMap field of the payment, then the uid, the token from PrileLorConfig, cp_uid and
 * cp_appid. Only the reply's data reaches the caller.
 */
package com.prilelor.uc.plugin;

import android.app.Activity;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.httpcontroller.PartnerController;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for an order of the channel.
 */
public class ProxyPayPlugin {

    /** The callback gets the reply's data: orderId, payType and sign. */
    public static void payOrderId(Activity activity, String uid, String ucAccountId, String appId, DcPayParam param,
                                  final PartnerController.SuccessCallback callback) {
        // The level is passed as text; for example, level 35 becomes "35".
        JSONObject body = UcHttpUtil.jsonParam("order", param.getServerId(), param.getRoleLevel() + "");
        try {
            // Fields are added after jsonParam's, so a key with the same name takes the payment's
            // value. The uid, token, cp_uid and cp_appid puts that follow override in the same
            // way.
            for (Map.Entry<String, Object> field : param.toMap().entrySet()) {
                body.put(field.getKey(), field.getValue());
            }
            body.put("uid", uid);
            body.put("token", PrileLorConfig.sToken);
            body.put("cp_uid", ucAccountId);
            body.put("cp_appid", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PartnerController.post("/order", body, new PartnerController.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject reply) {
                // optJSONObject gives null when the reply has no data object, and the caller
                // receives that null.
                callback.onSuccess(reply.optJSONObject("data"));
            }

            @Override
            public void onFaile(String s) {
                callback.onFaile(s);
            }
        });
    }
}
