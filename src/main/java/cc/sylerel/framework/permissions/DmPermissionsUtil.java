package cc.sylerel.framework.permissions;

import android.app.Activity;

/**
 * Holds the activity that hosts the current permission request.
 */
public class DmPermissionsUtil {

    private static Activity activity;

    /**
     * Replaces any earlier host; the latest caller wins.
     */
    public static void setActivity(Activity hostActivity) {
        activity = hostActivity;
    }
}
