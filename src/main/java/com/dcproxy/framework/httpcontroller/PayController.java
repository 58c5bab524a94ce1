package com.dcproxy.framework.httpcontroller;

import android.content.Context;
import android.content.SharedPreferences;

import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.callback.DcCheckOrderIdCallback;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.openapi.JyslSDK;

import java.util.Collections;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pending orders, kept on the device until the server reports them paid.
 */
public class PayController {

    /**
     * Each key is an order id, and each value is its DcPayParam as JSON text.
     */
    private static SharedPreferences orders(Context context) {
        return context.getSharedPreferences("dc_pending_orders", Context.MODE_PRIVATE);
    }

    /** Keeps an order pending; a null param keeps what is stored for that order already. */
    public static void addOrderId(Context context, String orderId, DcPayParam param) {
        // A null param never overwrites a stored order. When nothing is stored yet, "{}" is kept,
        // which reads back as a param of defaults.
        if (param != null || !orders(context).contains(orderId)) {
            orders(context).edit().putString(orderId, param != null ? new JSONObject(param.toMap()).toString() : "{}").apply();
        }
    }

    /** The stored order, or null when it is not pending. */
    public static DcPayParam queryOrderId(Context context, String orderId) {
        // The result is null only when the order is not pending. A "{}" entry gives a param of
        // defaults.
        String saved = orders(context).getString(orderId, null);
        return saved != null ? DcPayParam.fromJSON(saved) : null;
    }

    public static void removeOrderId(Context context, String orderId) {
        orders(context).edit().remove(orderId).apply();
    }

    /**
     * Asks the server about the pending orders and hands its reply to the DcCheckOrderIdCallback listener,
     * without the orders that an overlapping check has settled meanwhile.
     */
    public static void checkState() {
        // The activity is set only by JyslSDK.init, which must have run first.
        final Context context = JyslSDK.getInstance().getActivity();
        // These are the orders pending when the check starts. With none pending, no request is
        // sent.
        Set<String> ids = orders(context).getAll().keySet();
        if (ids.isEmpty()) {
            return;
        }
        // The request body is {"orders": [order ids]}.
        PartnerController.post("/order/status", new JSONObject(Collections.singletonMap("orders", new JSONArray(ids))), new PartnerController.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject reply) {
                JSONArray list = reply.optJSONArray("data");
                // The loop walks backwards, so remove(i) does not shift entries that have not been
                // visited yet.
                for (int i = list != null ? list.length() - 1 : -1; i >= 0; i--) {
                    // Orders removed from the store since the request was sent, for example by an
                    // overlapping check's listener, are dropped from the reply.
                    if (!orders(context).contains(list.optJSONObject(i).optString("order"))) {
                        list.remove(i);
                    }
                }
                DcCheckOrderIdCallback.onCheckOrderListener listener = DcCheckOrderIdCallback.getCheckOrderListener();
                if (listener != null) {
                    // The code is 0 here, since post calls onSuccess only for code 0.
                    listener.onFinished(reply.optInt("code"), reply.toString(), reply);
                }
            }

            @Override
            public void onFaile(String s) {
                // On failure the orders stay stored, so the next check asks about them again.
                DcLogUtil.e("order status failed: " + s);
            }
        });
    }
}
