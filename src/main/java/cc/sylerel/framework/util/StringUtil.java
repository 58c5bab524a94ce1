package cc.sylerel.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

    /** Parses a JSON object text; a text that is no JSON object gives an empty object. */
    public static JSONObject toJSON(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // Callers cannot tell bad text from a real empty object; only this log shows it.
            AKLogUtil.e("StringUtil", "not a JSON object: " + json);
            return new JSONObject();
        }
    }
}
