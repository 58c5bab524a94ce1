package cc.sylerel.framework.permissions;

/**
 * The caller's answer to PermissionFragmentActivity.request.
 */
public interface PermissionCallback {
    void permissionGranted();

    void permissionDenied();

    /**
     * Denied with "never ask again", so asking again shows no system dialog.
     */
    void permissionNeverAskAgain();
}
