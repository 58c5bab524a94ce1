/*
 * Posts one event and its data to /event with the game, partner and channel ids and the uid from
 * AkSDKConfig. No callback is passed.
 */
package cc.sylerel.publicclass.dkm.event;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.util.AKHttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports the SDK's events to the server.
 */
public class DkmUpdataEventCls {

    public static void trackEvent(String event, JSONObject data) {
        Map<String, Object> body = new HashMap<>();
        body.put("event", event);
        body.put("data", data);
        body.put("game_id", AkSDKConfig.AK_GAMEID);
        body.put("partner_id", AkSDKConfig.AK_PARTNERID);
        body.put("channel_id", AkSDKConfig.AK_CHANNEL_ID);
        // The uid is read when this call runs, so an event reports whatever AkSDKConfig.sUid holds
        // at that moment.
        body.put("uid", AkSDKConfig.sUid);
        AKHttpUtil.post("/event", new JSONObject(body), null);
    }
}
