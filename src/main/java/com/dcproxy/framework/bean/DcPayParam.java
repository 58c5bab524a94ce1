/*
 * Holds one payment's fields. Strings default to "" and numbers to 0. toMap writes the fields
 * under snake_case keys, and fromJSON reads the same thirteen keys back. A param that
 * PayController stores as JSONObject(toMap()).toString() therefore comes back with every field
 * restored when queryOrderId parses it.
 */
package com.dcproxy.framework.bean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One payment: what the game sells and to which role, and the order the server made for it.
 */
public class DcPayParam {

    private String cpBill = "";
    private String productId = "";
    private String productName = "";
    /**
     * A float: toMap puts a Float, and fromJSON reads it with optDouble and narrows it again. For
     * example, 6.0f is written as 6 and read back as 6.0f.
     */
    private float price;
    private String serverId = "";
    private String serverName = "";
    private String roleId = "";
    private String roleName = "";
    private int roleLevel;
    private String extension = "";
    /**
     * Written and read under the key order_id, not orderID.
     */
    private String orderID = "";
    private String payType = "";
    /**
     * Written under create_time and read back with optLong, which gives 0 when the key is absent.
     * The only other access is the setter.
     */
    private long creteTime;

    public String getCpBill() { return cpBill; }

    public void setCpBill(String cpBill) { this.cpBill = cpBill; }

    public String getProductId() { return productId; }

    public void setProductId(String productId) { this.productId = productId; }

    public String getProductName() { return productName; }

    public void setProductName(String productName) { this.productName = productName; }

    public float getPrice() { return price; }

    public void setPrice(float price) { this.price = price; }

    public String getServerId() { return serverId; }

    public void setServerId(String serverId) { this.serverId = serverId; }

    public void setServerName(String serverName) { this.serverName = serverName; }

    public String getRoleId() { return roleId; }

    public void setRoleId(String roleId) { this.roleId = roleId; }

    public String getRoleName() { return roleName; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public int getRoleLevel() { return roleLevel; }

    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }

    public String getExtension() { return extension; }

    public void setExtension(String extension) { this.extension = extension; }

    public String getOrderID() { return orderID; }

    public void setOrderID(String orderID) { this.orderID = orderID; }

    public String getPayType() { return payType; }

    public void setPayType(String payType) { this.payType = payType; }

    public void setCreteTime(long creteTime) { this.creteTime = creteTime; }

    /** The fields as the server and the pending-order store take them. */
    public Map<String, Object> toMap() {
        // Builds a new map on each call, so callers may change it freely. Its keys match
        // fromJSON's exactly.
        Map<String, Object> map = new HashMap<>();
        map.put("cp_bill", cpBill);
        map.put("product_id", productId);
        map.put("product_name", productName);
        map.put("price", price);
        map.put("server_id", serverId);
        map.put("server_name", serverName);
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        map.put("role_level", roleLevel);
        map.put("extension", extension);
        map.put("order_id", orderID);
        map.put("pay_type", payType);
        map.put("create_time", creteTime);
        return map;
    }

    /** Reads what toMap wrote; a text that is no JSON object gives an empty param. */
    public static DcPayParam fromJSON(String json) {
        DcPayParam param = new DcPayParam();
        JSONObject o;
        try {
            o = new JSONObject(json);
        } catch (JSONException e) {
            return param;
        }
        // optString gives "" for a missing key, so absent fields keep the same defaults as a new
        // param. For example, the "{}" that PayController.addOrderId stores for a null param reads
        // back with every default.
        param.cpBill = o.optString("cp_bill");
        param.productId = o.optString("product_id");
        param.productName = o.optString("product_name");
        // optDouble falls back to the given 0 when price is missing. Any other value that does not
        // parse as a number gives NaN, which narrows to a NaN float.
        param.price = (float) o.optDouble("price", 0);
        param.serverId = o.optString("server_id");
        param.serverName = o.optString("server_name");
        param.roleId = o.optString("role_id");
        param.roleName = o.optString("role_name");
        // optInt coerces a numeric string too, so "12" becomes 12. A missing or non-numeric value
        // gives 0.
        param.roleLevel = o.optInt("role_level");
        param.extension = o.optString("extension");
        param.orderID = o.optString("order_id");
        param.payType = o.optString("pay_type");
        param.creteTime = o.optLong("create_time");
        return param;
    }
}
