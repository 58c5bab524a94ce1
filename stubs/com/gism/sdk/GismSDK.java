// Stand-in for the Gism analytics SDK (not the real SDK): records and logs the events it gets.
package com.gism.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GismSDK {

    public static final List<Map<String, Object>> events = new ArrayList<>();

    public static void onEvent(Map<String, Object> event) {
        events.add(event);
        Log.i("GismSDK", "onEvent " + event);
    }

    public static void onExitApp() {
        onEvent(GismEventBuilder.onCustomEvent().action("exitApp").build());
    }
}
