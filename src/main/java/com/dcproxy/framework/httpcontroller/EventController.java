/*
 * Posts an event with its type, value and extra text, plus the game and partner ids and the uid
 * from PrileLorConfig, to /event. It goes through PartnerController.post with a null callback, so
 * the reply is only logged.
 */
package com.dcproxy.framework.httpcontroller;

import com.dcproxy.framework.PrileLorConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports the SDK's events to the server.
 */
public class EventController {

    public static void sendEvent(String event, String type, String value, String extra) {
        Map<String, String> body = new HashMap<>();
        body.put("event", event);
        body.put("type", type);
        body.put("value", value);
        body.put("extra", extra);
        body.put("game_id", PrileLorConfig.JYSL_GAMEID);
        body.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
        body.put("uid", PrileLorConfig.sUid);
        PartnerController.post("/event", new JSONObject(body), null);
    }
}
