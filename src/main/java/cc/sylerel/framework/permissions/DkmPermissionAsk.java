/*
 * Shows an alert with one positive button, whose click calls
 * PermissionFragmentActivity.requestMyPermission. Each getInstance call wraps the given activity
 * in a new instance.
 */
package cc.sylerel.framework.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Tells the player why the game asks for permissions; its button starts the system request.
 */
public class DkmPermissionAsk {

    private final Activity activity;

    private DkmPermissionAsk(Activity activity) {
        this.activity = activity;
    }

    public static DkmPermissionAsk getInstance(Activity activity) {
        return new DkmPermissionAsk(activity);
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage("为了正常游戏，需要您授予以下权限")
                .setCancelable(false)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionFragmentActivity.requestMyPermission();
                    }
                }).show();
    }
}
