/*
 * Hosts a runtime permission request in a translucent activity so that callers holding only a
 * non-activity context can ask for permissions. request stores the callback in a static field and
 * starts this activity with the permission list and request code as extras. onCreate records
 * itself statically and registers with DcPermissionCheck. If some permissions are missing it shows
 * the DkmPermissionAsk dialog; otherwise it reports granted and finishes. The dialog calls
 * requestMyPermission to run the system prompt, and DcPermissionCheck routes the result to one of
 * three callbacks. Each callback forwards to the stored PermissionCallback and finishes. Since all
 * this state is static, a second request before the first ends replaces the callback and list.
 */
package cc.sylerel.framework.permissions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cc.sylerel.framework.util.AKLogUtil;

import com.dkm.sdk.util.PermissionUtils;

import java.util.List;

public class PermissionFragmentActivity extends FragmentActivity implements PermissionSystemCallback {
    /**
     * Intent extra keys; their values serve only as unique names.
     */
    public static final String KEY_PERMISSIONS = "cc/sylerel/framework/permissions";
    public static      String CODE_PERMISSIONS = "cc/sylerel/framework/permissions/code";
    //要申请的权限code
    public static int BASIC_PERMISSION_REQUEST_CODE = 110;
    /**
     * Set by request and used by onCreate and every result callback, so request must run before
     * this activity starts.
     */
    private static PermissionCallback mPermissionCallback;
    static Activity myActivity;
    static String[] permissons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent window keeps the caller's screen visible behind the permission dialog.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        DmPermissionsUtil.setActivity(this);
        myActivity = PermissionFragmentActivity.this;
        if (getIntent().hasExtra(KEY_PERMISSIONS)) {
            DcPermissionCheck.setPermissionSystemCallback(this);
            String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
            // Falls back to 110 when no code was passed.
            BASIC_PERMISSION_REQUEST_CODE = getIntent().getIntExtra(CODE_PERMISSIONS, 110);
            permissons = permissions;
            // Only the list's size is used: non-empty means at least one permission still needs
            // asking.
            List<String> noPermissions = PermissionUtils.checkMorePermissions(myActivity, permissions);
            // When everything is already granted, the caller gets the granted event at once.
            if (noPermissions.size() > 0) {
                //要是有需要授权的,就显示弹窗
                DkmPermissionAsk.getInstance(myActivity).show();
            } else {
                //要是没有需要授权的,就跳过
                mPermissionCallback.permissionGranted();
                finish();
            }
        }
    }

    //调用者
    public static void request(Activity myActivity, String[] permissions, final int code, final PermissionCallback permissionCallback) {
        mPermissionCallback = permissionCallback;
        Intent intent = new Intent(myActivity, PermissionFragmentActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        intent.putExtra(CODE_PERMISSIONS, code);
        //必须加上这个标记，否则ApplicationContext无法唤起这个Activity
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myActivity.startActivity(intent);
    }

    /**
     * 弹窗里面申请权限
     */
    public static void requestMyPermission() {
        AKLogUtil.d("授权弹窗00000000-需要授权的列表：" + permissons);
        // A null or empty list is treated as nothing to ask for: report granted and close.
        if (permissons != null && permissons.length>0) {
            // The request is sent from this activity, so the system result comes back through
            // onRequestPermissionsResult below.
            DcPermissionCheck.with(myActivity).addRequestCode(BASIC_PERMISSION_REQUEST_CODE).permissions(permissons).request();
        } else {
            mPermissionCallback.permissionGranted();
            myActivity.finish();
        }
    }

    /**
     * 权限申请成功的回调
     */
    @Override
    public void onBasicPermissionSuccess() {
        AKLogUtil.d("授权成功之后的处理");
        mPermissionCallback.permissionGranted();
        finish();
    }

    /**
     * 权限申请失败的回调
     */
    @Override
    public void onBasicPermissionFailed() {
        AKLogUtil.d("授权失败的处理");
        mPermissionCallback.permissionDenied();
        finish();
    }

    /**
     * 用户拒绝了并且勾选了不再提醒
     */
    @Override
    public void onBasicPermissionAgain() {
        AKLogUtil.d("用户拒绝了权限并且勾选了不在提醒的");
        mPermissionCallback.permissionNeverAskAgain();
        finish();
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // DcPermissionCheck turns the raw result into one of the three callbacks above, since
        // onCreate registered this activity with it.
        DcPermissionCheck.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the statics only if they still point here, so a newer instance's registration
        // survives an older one being destroyed.
        if (myActivity == this) {
            myActivity = null;
            DmPermissionsUtil.setActivity(null);
        }
    }
}
