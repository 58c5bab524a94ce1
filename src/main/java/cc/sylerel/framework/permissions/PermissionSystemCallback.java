package cc.sylerel.framework.permissions;

/**
 * DcPermissionCheck's report of the system's answer.
 */
public interface PermissionSystemCallback {
    void onBasicPermissionSuccess();

    void onBasicPermissionFailed();

    /**
     * A denial came with "never ask again"; the system will not ask again.
     */
    void onBasicPermissionAgain();
}
