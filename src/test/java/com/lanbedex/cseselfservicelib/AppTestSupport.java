package com.lanbedex.cseselfservicelib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.cseselfservicelib.login.CSELoginActivity;
import com.lanbedex.dm.framework.views.VisibilityToggleEditText;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.server.SelfServiceServer;

/**
 * Helpers for tests that run the app against the server replacement (stubs/server):
 * startServer() once per JVM, signIn() through the app's own sign-in screen (CSELoginActivity, the
 * main screen of CSEApplication), and idleUntil() to let the app's background requests finish.
 */
public final class AppTestSupport {

    public static final String USER = "jdoe";
    public static final String PASSWORD = "Welcome123";
    private static final long WAIT_MS = 60_000;

    private AppTestSupport() {
    }

    private static SelfServiceServer server;
    /** The test's application the server's state belongs to: each test begins again from the seed. */
    private static android.app.Application serverApplication;

    /**
     * Starts the server replacement (once per test; later calls of the same test return it) on the port of -Dstubs.port,
     * else its default port; when another test JVM holds that port, on a free one. On any port but the
     * default the app is pointed at it through its server URL override (the demo settings'
     * "server.url.override"), written into the current test's application.
     */
    public static synchronized SelfServiceServer startServer() {
        if (Boolean.getBoolean("app.log")) {
            // -Dapp.log=true: the app's log (LogUtil / android.util.Log) goes to the test output
            ShadowLog.stream = System.out;
        }
        android.app.Application application = RuntimeEnvironment.application;
        if (server != null && application != null && application != serverApplication) {
            if (serverApplication != null) {
                server.stop();
                server = null;
            }
            serverApplication = application;
        }
        if (server == null) {
            try {
                server = SelfServiceServer.start(Integer.getInteger("stubs.port", SelfServiceServer.DEFAULT_PORT));
            } catch (IllegalStateException portInUse) {
                server = SelfServiceServer.start(freePort());
            }
            serverApplication = application; // else the next test would keep this test's server state
        }
        if (server.getPort() != SelfServiceServer.DEFAULT_PORT) {
            try {
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                        .putString("server.url.override", server.getUrl()).commit();
            } catch (RuntimeException noApplicationYet) {
                // called before the test's application exists (@BeforeClass): signIn() calls again
            }
        }
        return server;
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs jdoe / Welcome123 in as a user does: opens the sign-in screen, waits for its fields, types
     * the user name and password and taps the sign-in button; waits until the app has saved the
     * server's initial data and started its first screen. Returns that screen's intent (LandingActivity).
     */
    public static Intent signIn() {
        return signIn(USER, PASSWORD);
    }

    public static Intent signIn(String user, String password) {
        CSELoginActivity login = openSignInScreen();
        Intent next = submit(login, user, password);
        if (next == null) {
            fail("sign-in of " + user + " failed: " + errorText(login));
        }
        return next;
    }

    /** The sign-in screen after its splash, its fields shown (server started first). */
    public static CSELoginActivity openSignInScreen() {
        startServer();
        CSELoginActivity login = Robolectric.buildActivity(CSELoginActivity.class).setup().get();
        // the fields are revealed after the one-second splash; on a device that has signed in before, once the server
        // has told the sign-in type (password or PIN) too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        idleUntil(() -> login.findViewById(R.id.activity_login_progress).getVisibility() != android.view.View.VISIBLE
                || !errorText(login).isEmpty(), "the sign-in fields");
        return login;
    }

    /**
     * Types user and password into the sign-in screen and taps its button; waits for the app to start
     * its next screen (returned) or to show an error (null returned; see errorText).
     */
    public static Intent submit(CSELoginActivity login, String user, String password) {
        VisibilityToggleEditText id = login.findViewById(R.id.activity_login_id);
        VisibilityToggleEditText pass = login.findViewById(R.id.activity_login_password);
        id.getEditText().setText(user);
        pass.getEditText().setText(password);
        ScreenWait.touch(login.findViewById(R.id.activity_login_button));
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null || !errorText(login).isEmpty(),
                "the sign-in answer");
        return next[0];
    }

    /** The error text the sign-in screen shows ("" when none). */
    public static String errorText(CSELoginActivity login) {
        TextView error = login.findViewById(R.id.activity_login_error_text);
        assertNotNull(error);
        return error.getVisibility() == android.view.View.VISIBLE && error.getText() != null
                ? error.getText().toString() : "";
    }

    /**
     * Runs the main looper (and lets the app's background threads work) until the condition holds;
     * fails after a minute.
     */
    public static void idleUntil(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted waiting for " + what);
            }
        }
    }
}
