// Stand-in for the Gism analytics SDK (not the real SDK): builds an event as a map of its fields.
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEventBuilder {

    private final Map<String, Object> event = new LinkedHashMap<>();

    private GismEventBuilder(String type) {
        event.put("type", type);
    }

    public static GismEventBuilder onPayEvent() { return new GismEventBuilder("pay"); }

    public static GismEventBuilder onRoleEVent() { return new GismEventBuilder("role"); }

    public static GismEventBuilder onCustomEvent() { return new GismEventBuilder("custom"); }

    public static GismEventBuilder onUpgradeEvent() { return new GismEventBuilder("upgrade"); }

    public GismEventBuilder isPaySuccess(boolean success) { return putKeyValue("isPaySuccess", success); }

    public GismEventBuilder payAmount(float amount) { return putKeyValue("payAmount", amount); }

    public GismEventBuilder action(String action) { return putKeyValue("action", action); }

    public GismEventBuilder level(int level) { return putKeyValue("level", level); }

    public GismEventBuilder putKeyValue(String key, Object value) {
        event.put(key, value);
        return this;
    }

    public Map<String, Object> build() {
        return new LinkedHashMap<>(event);
    }
}
