/*
 * Shared Robolectric harness for the plug-in tests. Before each test it starts the SdkServer once,
 * resets the pay type and the Gism events, and clears the static reference fields of the SDK
 * singletons, so every test gets fresh singletons. Subclasses supply startSdk and login; start,
 * started and loggedIn chain them and wait for codes 1 and 3. All waiting is polling: step idles
 * the main looper and sleeps 20 ms, and the await helpers repeat it up to 500 times, about ten
 * seconds, before failing.
 */
package cc.raltato.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gism.sdk.GismSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

/** Runs each plug-in on the UC stand-in and the in-process server stand-in, collecting the game's results. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * Static, so the server on port 18080 starts once per JVM and is shared by all tests; only its
     * payType is reset for each test.
     */
    protected static SdkServer server;
    protected Activity activity;
    /**
     * Codes in arrival order with duplicates kept, whereas results keeps only the latest data for
     * each code.
     */
    protected final List<Integer> codes = new ArrayList<>();
    protected final Map<Integer, JSONObject> results = new HashMap<>();

    @Before
    public void resetSdk() throws Exception {
        if (server == null) {
            server = SdkServer.start(18080);
        }
        server.payType = 1;
        GismSDK.events.clear();
        // Nulling these statics drops each singleton's instance and saved state; final, primitive
        // and array fields are left as they are. Every listed class must be on the classpath, or
        // Class.forName fails the setup.
        for (String name : new String[]{"cc.raltato.uc.ProxyPluginSDK", "com.prilelor.uc.ProxyPluginSDK",
                "cn.uc.gamesdk.UCGameSdk", "cc.sylerel.framework.AkSDKConfig", "com.dcproxy.framework.PrileLorConfig",
                "cc.sylerel.framework.dialog.CPIdCardDialog", "com.dcproxy.framework.callback.DcCheckOrderIdCallback"}) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.getType().isPrimitive() && !field.getType().isArray()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    @After
    public void allowExit() {
        // Removes forbidExit's manager after each test so that System.exit behaves normally again.
        System.setSecurityManager(null);
    }

    /** Starts the plug-in through its framework's start, with this activity. */
    protected abstract void startSdk();

    protected abstract void login();

    protected void start(Intent intent) {
        // setup creates, starts and resumes a plain Activity, and each call replaces the previous
        // activity.
        activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        startSdk();
    }

    protected void started() {
        start(null);
        await(1);
    }

    protected JSONObject loggedIn() {
        started();
        login();
        // Returns the data of code 3.
        return await(3);
    }

    /** Runs the main looper until the order of a pay call stands in the store of pending orders. */
    protected String awaitPendingOrder(String store) {
        for (int i = 0; i < 500 && pendingOrders(store).isEmpty(); i++) {
            step();
        }
        // Exactly one order must be stored, so a test that pays twice would fail here.
        assertEquals(1, pendingOrders(store).size());
        return pendingOrders(store).get(0);
    }

    protected void onResult(int code, JSONObject data) {
        // Later data for the same code overwrites earlier data in results.
        codes.add(code);
        results.put(code, data);
    }

    /** Runs the main looper until the game got this result code. */
    protected JSONObject await(int code) {
        for (int i = 0; i < 500 && !codes.contains(code); i++) {
            step();
        }
        assertTrue("no result " + code + " in " + codes, codes.contains(code));
        return results.get(code);
    }

    /** Runs the main looper for half a second, for answers that must not come. */
    protected void settle() {
        for (int i = 0; i < 25; i++) {
            step();
        }
    }

    protected void step() {
        // idle runs every task already due on the paused main looper, and the sleep gives work on
        // other threads time to post its answers.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the server got the event of this name. */
    protected void awaitEvent(String name) {
        for (int i = 0; i < 500 && server.events.stream().noneMatch(e -> name.equals(e.optString("event"))); i++) {
            step();
        }
        assertTrue("no event " + name, server.events.stream().anyMatch(e -> name.equals(e.optString("event"))));
    }

    protected List<String> pendingOrders(String store) {
        // Keys of the preferences file named store, in no fixed order; callers take index 0 only
        // when one order is stored.
        return new ArrayList<>(activity.getSharedPreferences(store, Context.MODE_PRIVATE).getAll().keySet());
    }

    protected static void setSetting(Object platformConfig, String key, String value) throws Exception {
        // The config singleton must declare a Properties field named data, which is changed in
        // place by reflection.
        Field data = platformConfig.getClass().getDeclaredField("data");
        data.setAccessible(true);
        ((Properties) data.get(platformConfig)).setProperty(key, value);
    }

    /** Turns System.exit into a SecurityException, for the paths that end the process. */
    protected static void forbidExit() {
        // checkPermission allows everything, so the manager blocks only exits.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
