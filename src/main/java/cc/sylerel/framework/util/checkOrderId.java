/*
 * Keeps pending orders in the ak_pending_orders shared preferences, each stored as the pay param's
 * JSON under its order id. checkState, also reached through checkOderIdStatus, sends every stored
 * id to /order/status. For each order the reply marks with status 1, it removes the entry and
 * reports code 9 to the game's result callback with the saved order's fields. It takes the context
 * from AkSDK's activity, so AkSDK must hold one.
 */
package cc.sylerel.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.openapi.AkSDK;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pending orders, kept on the device until the server reports them paid.
 */
public class checkOrderId {

    private static SharedPreferences orders(Context context) {
        return context.getSharedPreferences("ak_pending_orders", Context.MODE_PRIVATE);
    }

    public static void addOrderId(Context context, String orderId, AkPayParam param) {
        // A second add with the same order id replaces the first; apply writes in the background.
        orders(context).edit().putString(orderId, new JSONObject(param.toMap()).toString()).apply();
    }

    public static void checkOderIdStatus() {
        checkState();
    }

    /** Asks the server about the pending orders; each paid one is reported with code 9 and removed. */
    public static void checkState() {
        final Context context = AkSDK.getInstance().getActivity();
        Set<String> ids = orders(context).getAll().keySet();
        // With nothing pending, no request is made.
        if (ids.isEmpty()) {
            return;
        }
        AKHttpUtil.post("/order/status", new JSONObject(Collections.singletonMap("orders", new JSONArray(ids))), new AKHttpUtil.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject reply) {
                JSONArray list = reply.optJSONArray("data");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject order = list.optJSONObject(i);
                    String saved = orders(context).getString(order.optString("order"), null);
                    // Skips unpaid orders and ids no longer stored, so a repeated status for an
                    // order already reported raises no second code 9.
                    if (order.optInt("status") != 1 || saved == null) {
                        continue;
                    }
                    orders(context).edit().remove(order.optString("order")).apply();
                    AkPayParam param = AkPayParam.fromJSON(saved);
                    Map<String, Object> result = new HashMap<>();
                    result.put("uid", AkSDKConfig.sUid);
                    result.put("account", AkSDKConfig.sAccount);
                    result.put("cpOrderNo", param.getCpBill());
                    result.put("orderNo", param.getOrderID());
                    // amount is the float as text and price is the int cast, so a saved price of
                    // 6.5 gives "6.5" and 6.
                    result.put("amount", param.getPrice() + "");
                    result.put("extension", param.getExtension());
                    result.put("cpBill", param.getCpBill());
                    result.put("productId", param.getProductId());
                    result.put("productName", param.getProductName());
                    result.put("price", (int) param.getPrice());
                    result.put("payType", param.getPayType());
                    AkSDK.getInstance().getResultCallback().onResult(9, new JSONObject(result));
                }
            }

            @Override
            public void onFaile(String msg) {
                // A failed check leaves every order stored for the next check.
                AKLogUtil.e("checkOrderId", "order status failed: " + msg);
            }
        });
    }
}
