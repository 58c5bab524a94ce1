/*
 * Drives GameActivity under Robolectric once per plug-in, and NAME_ASCENDING makes pluginA run
 * before pluginD. Each test calls play, which starts the SDK server once per JVM and sets the
 * plug-in before setting the activity up. It then pumps the main looper so results from background
 * requests get delivered, prints the UCGameSdk log, presses back and clicks a button on the latest
 * alert dialog.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import java.io.IOException;
import java.net.BindException;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

/**
 * Runs GameActivity in Robolectric, the host, once for each plug-in: plug-in A, then plug-in D. The SDK
 * server stand-in is started in-process on the settings' port unless it runs already.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExampleGame {

    /**
     * Shared by both tests so the start is tried only once. It is set even after a BindException,
     * which is taken to mean a server is already listening on 18080.
     */
    private static boolean serverUp;

    @Test
    public void pluginA() throws Exception {
        // The negative button leaves the activity alive, so destroy is called here to run
        // onDestroy; pluginD clicks the positive button and does not destroy.
        play("A", DialogInterface.BUTTON_NEGATIVE).destroy();
    }

    @Test
    public void pluginD() throws Exception {
        play("D", DialogInterface.BUTTON_POSITIVE);
    }

    private ActivityController<GameActivity> play(String plugin, int exitButton) throws IOException, InterruptedException {
        if (!serverUp) {
            try {
                SdkServer.start(18080);
            } catch (BindException e) {
                System.out.println("using the SDK server already running on 127.0.0.1:18080");
            }
            serverUp = true;
        }
        // Set before setup, because onCreate reads it to pick which framework to initialise.
        GameActivity.plugin = plugin;
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        run(3000);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UCGameSdk")) {
            System.out.println("plug-in " + plugin + ", UC SDK stand-in: " + item.msg);
        }
        System.out.println("plug-in " + plugin + ": back pressed");
        game.get().onBackPressed();
        run(300);
        System.out.println("plug-in " + plugin + ": exit dialog, pressing "
                + (exitButton == DialogInterface.BUTTON_POSITIVE ? "exit" : "cancel"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(exitButton).performClick();
        run(300);
        System.out.println("plug-in " + plugin + ": game finishing: " + game.get().isFinishing());
        return game;
    }

    /** Runs the main looper for a while, with the SDK's requests going on in the background. */
    private static void run(long millis) throws InterruptedException {
        // Polls instead of idling once, because replies arrive on other threads and post to the
        // main looper later. Each pass runs what is queued and sleeps 20 ms, so 3000 ms gives
        // about 150 passes.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
