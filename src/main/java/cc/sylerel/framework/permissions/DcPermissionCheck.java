/*
 * A builder collects the activity, request code and permissions, and request passes them to the
 * activity's system permission request. The answer comes back through the static
 * onRequestPermissionsResult, which the hosting activity has to call. It goes to the single static
 * callback set by setPermissionSystemCallback, so that callback must be set before any result
 * arrives.
 */
package cc.sylerel.framework.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Asks the system for permissions and reports its answer to the PermissionSystemCallback: all granted,
 * some denied, or some denied with "never ask again".
 */
public class DcPermissionCheck {

    private static PermissionSystemCallback systemCallback;
    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private DcPermissionCheck(Activity activity) {
        this.activity = activity;
    }

    public static DcPermissionCheck with(Activity activity) {
        return new DcPermissionCheck(activity);
    }

    public DcPermissionCheck addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public DcPermissionCheck permissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        activity.requestPermissions(permissions, requestCode);
    }

    public static void setPermissionSystemCallback(PermissionSystemCallback callback) {
        systemCallback = callback;
    }

    /**
     * Stops at the first denied permission for which the system would show no rationale and
     * reports onBasicPermissionAgain, even if other permissions are merely denied. For example,
     * results of granted, denied with rationale, and denied without rationale give Again, not
     * Failed. An empty result array counts as success.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean denied = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (!activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    systemCallback.onBasicPermissionAgain();
                    return;
                }
                denied = true;
            }
        }
        if (denied) {
            systemCallback.onBasicPermissionFailed();
        } else {
            systemCallback.onBasicPermissionSuccess();
        }
    }
}
