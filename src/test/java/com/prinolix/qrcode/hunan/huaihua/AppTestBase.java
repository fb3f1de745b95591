/*
 * Gives every test a fresh ServerStub loaded from a data file and points the app's Retrofit
 * factory at it through a system property, then stops it after the test. The static helpers type
 * into fields, read the newest alert, wait on the main looper and log in through the real login
 * screen; the test classes combine them.
 */
package com.prinolix.qrcode.hunan.huaihua;

import android.os.Looper;
import android.widget.EditText;

import com.prinolix.qrcode.hunan.huaihua.activity.ActivityLogin;
import com.prinolix.qrcode.hunan.huaihua.net.fileupload.MyRetrofitFactory;
import com.prinolix.qrcode.hunan.huaihua.server.ServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a new server stand-in on a free loopback port, which the app is pointed at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ServerStub server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which getPort reads back. The data file path is
        // resolved against the working directory of the test run.
        server = new ServerStub(Paths.get("stubs/server/data.json"), 0);
        // Set before any activity is built, so every request of that test goes to this server.
        System.setProperty(MyRetrofitFactory.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, as the app's answers arrive there.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds with 10 ms sleeps, so it waits about five seconds plus the idle time
        // before failing.
        for (int i = 0; i < 500; i++) {
            // Idling runs the tasks posted to the main thread, which is where the network answers
            // are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    protected static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String alertMessage() {
        // String.valueOf turns the dialog's CharSequence message into a String, so assertEquals
        // can compare it with a literal.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * Logs in through the login screen, which also stores the pay parameters.
     */
    protected static void login() throws InterruptedException {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(login, R.id.et_phone, "13800000000");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes itself only after a successful login, so a refused login makes
        // this wait time out.
        await(login::isFinishing);
    }
}
