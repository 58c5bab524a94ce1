// Stand-in for the UC game SDK (not the real SDK; sign-in and billing are not rebuilt). Each call posts its
// event to the main looper for every registered receiver: init -> 1, login -> 4 with a new session id,
// logout -> 13, pay -> 7 then 8 (the user left, nothing is paid), exit -> a dialog sending 15 or 16.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UCGameSdk {

    private static final String TAG = "UCGameSdk";
    private static UCGameSdk instance;
    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private boolean inited;
    private int orderCount;

    public static UCGameSdk defaultSdk() {
        if (instance == null) {
            instance = new UCGameSdk();
        }
        return instance;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        check(activity);
        Log.i(TAG, "initSdk " + params);
        inited = true;
        sendEvent(1, null);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInit(activity);
        sendEvent(4, "sid-" + UUID.randomUUID());
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInit(activity);
        sendEvent(13, null);
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInit(activity);
        Log.i(TAG, "pay " + params);
        OrderInfo order = new OrderInfo("UC" + (++orderCount) + "-" + params.get("cpOrderId"),
                Float.parseFloat(String.valueOf(params.get("amount"))), 0, "");
        sendEvent(7, order);
        sendEvent(8, order);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInit(activity);
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sendEvent(15, "exit");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sendEvent(16, "cancel");
                    }
                }).show();
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        checkInit(activity);
        Log.i(TAG, "submitRoleData " + params);
    }

    /** Posts an event to the main looper; there it goes to each receiver's @Subscribe method of that number. */
    public void sendEvent(final int event, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe != null && subscribe.event() == event) {
                            invoke(receiver, method, data);
                        }
                    }
                }
            }
        });
    }

    private static void invoke(SDKEventReceiver receiver, Method method, Object data) {
        try {
            method.setAccessible(true);
            if (method.getParameterCount() == 0) {
                method.invoke(receiver);
            } else {
                method.invoke(receiver, data);
            }
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void check(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private void checkInit(Activity activity) throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (!inited) {
            throw new AliNotInitException();
        }
    }
}
