/*
 * Builds payment events as JSON and passes them to DkmUpdataEventCls.trackEvent as payment_start
 * or game_payment_start. Both start from the same four payment keys, and the game variant then
 * layers the pay param and the role on top.
 */
package cc.sylerel.framework.plugin;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.publicclass.dkm.event.DkmUpdataEventCls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Payment statistics, reported to the server as events.
 */
public class AKStatistics {

    private static AKStatistics instance;

    public static AKStatistics getInstance() {
        if (instance == null) {
            instance = new AKStatistics();
        }
        return instance;
    }

    public void setPaymentStart(String orderId, String channel, String currency, float price) {
        DkmUpdataEventCls.trackEvent("payment_start", new JSONObject(payment(orderId, channel, currency, price)));
    }

    public void setGamePaymentStart(AkRoleParam role, AkPayParam param, String orderId, String channel, String currency,
                                    float price, float virtualCurrency, String productName, int count) {
        // Order matters: param.toMap overwrites the base order_id and price with the param's own
        // values. The role then overwrites role_id, role_name, role_level and server_id, and the
        // productName argument replaces product_name. For example, an orderId argument "o1" with a
        // param order id "" ends as "".
        Map<String, Object> data = payment(orderId, channel, currency, price);
        data.putAll(param.toMap());
        data.put("role_id", role.getRoleId());
        data.put("role_name", role.getRoleName());
        data.put("role_level", role.getRoleLevel());
        data.put("server_id", role.getServerId());
        data.put("virtual_currency", virtualCurrency);
        data.put("product_name", productName);
        data.put("count", count);
        DkmUpdataEventCls.trackEvent("game_payment_start", new JSONObject(data));
    }

    private static Map<String, Object> payment(String orderId, String channel, String currency, float price) {
        Map<String, Object> data = new HashMap<>();
        data.put("order_id", orderId);
        data.put("channel", channel);
        data.put("currency", currency);
        data.put("price", price);
        return data;
    }
}
