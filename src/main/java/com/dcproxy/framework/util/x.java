package com.dcproxy.framework.util;

import android.app.Application;

import com.dcproxy.openapi.JyslSDK;

public class x {

    /** The Application of the game's activity. */
    public static Application app() {
        // This works only after JyslSDK.init has stored an activity.
        return JyslSDK.getInstance().getActivity().getApplication();
    }
}
