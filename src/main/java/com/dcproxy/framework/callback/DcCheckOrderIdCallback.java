package com.dcproxy.framework.callback;

import org.json.JSONObject;

/**
 * Holds the listener that PayController.checkState hands the server's order status reply to.
 */
public class DcCheckOrderIdCallback {

    public interface onCheckOrderListener {
        /**
         * statusCode is the reply's code, content is its whole text and resultJson is the reply
         * itself.
         */
        void onFinished(int statusCode, String content, JSONObject resultJson);
    }

    /**
     * There is one static listener, and setting a new one replaces the last. When it is null,
     * checkState's reply is dropped.
     */
    private static onCheckOrderListener checkOrderListener;

    public static onCheckOrderListener getCheckOrderListener() {
        return checkOrderListener;
    }

    public static void setCheckOrderListener(onCheckOrderListener listener) {
        checkOrderListener = listener;
    }
}
