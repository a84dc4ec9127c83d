package com.lanbedex.dm.framework.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.preference.PreferenceManager;
import android.os.CountDownTimer;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.login.CitizenMultiFactorAuthenticationActivity;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.NetworkStatusIndicatorReceiver;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.SecurityUtil;
import com.lanbedex.dm.framework.views.VisibilityToggleEditText;
import com.lanbedex.dm.framework.views.network.OnlineIndicator;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Offline-capable sign-in. Nothing in this app extends the library's OfflineCapableLoginActivity;
 * OfflineLoginScreen below is the smallest subclass a caller app would write: its abstract members filled
 * from the program's own parts (preferences' timeout, the app's logout util, the citizen landing screen).
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCapableLoginTest {

    @Test
    public void signedInBeforeContinuesOfflineWhenTheServerIsUnreachable() throws Exception {
        // jdoe signed in online on this device before: what the framework's online sign-in (LoginRequestUtil's
        // answer handling and onLoginComplete) leaves there. It cannot run in this app, whose server request
        // util hands the login answer over in a file (CitizenServerRequestUtil.saveLoginResponseToFile).
        String credentials = AppTestSupport.USER + AppTestSupport.PASSWORD;
        SecurityUtil.getInstance().setDeviceKey("device-key-of-jdoe", credentials);
        SecurityUtil.getInstance().setOfflineCredentials(credentials);
        LanbedexSharedPreferences preferences = CSESharedPreferences.getInstance();
        preferences.persistLastLoginVersionInformation();
        // the app was closed since: the key is no longer in memory
        SecurityUtil.getInstance().clearDeviceKey();
        // the server can no longer be reached
        try (ServerSocket closed = new ServerSocket(0)) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("server.url.override", "http://127.0.0.1:" + closed.getLocalPort() + "/selfservice/").commit();
        }

        OfflineLoginScreen screen = Robolectric.buildActivity(OfflineLoginScreen.class).setup().get();
        // a wrong password: offered to work offline, but refused there
        assertEquals(null, signInOffline(screen, AppTestSupport.PASSWORD + "x"));
        assertEquals(screen.getString(R.string.login_button), ((Button) screen.findViewById(R.id.activity_login_button)).getText().toString());

        Intent main = signInOffline(screen, AppTestSupport.PASSWORD);
        assertNotNull(main);
        assertEquals(LandingActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(preferences.isOfflineLogin());
        // the key of the data on the device was recovered with the typed credentials
        assertEquals("device-key-of-jdoe", SecurityUtil.getInstance().getDeviceKey());
    }

    /** Network status indicator: the network goes and the indicator a screen shows turns to offline. */
    @Test
    public void theIndicatorShowsOfflineWhenTheNetworkGoes() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, AppTestSupport.signIn()).setup().get();
        // a framework app's screen shows the indicator (this app's screens attach none)
        OnlineIndicator indicator = new OnlineIndicator(landing);
        NetworkStatusIndicatorReceiver.getInstance().setOnlineIndicator(indicator);
        TextView text = indicator.getLayout().findViewById(R.id.online_indicator_text);
        assertEquals(landing.getString(R.string.menu_item_online_indicator_online), text.getText().toString());

        // the network goes: the system tells the callback the app registered at its start (LanbedexApplication)
        ConnectivityManager connectivity = landing.getSystemService(ConnectivityManager.class);
        Network lost = connectivity.getActiveNetwork();
        shadowOf(connectivity).setDefaultNetworkActive(false);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(lost);
        }
        assertEquals(landing.getString(R.string.menu_item_online_indicator_offline), text.getText().toString());
        assertFalse(CSESharedPreferences.getInstance().isOnline());
    }

    /** Signs jdoe in with the password while the server is unreachable and taps the offer to work offline. */
    private static Intent signInOffline(OfflineLoginScreen screen, String password) {
        ((VisibilityToggleEditText) screen.findViewById(R.id.activity_login_id)).getEditText().setText(AppTestSupport.USER);
        ((VisibilityToggleEditText) screen.findViewById(R.id.activity_login_password)).getEditText().setText(password);
        ScreenWait.touch(screen.findViewById(R.id.activity_login_button));
        ScreenWait.until("the offer to work offline", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        ScreenWait.touch(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) != null && next.getComponent() == null) {
            // the permission request the screen makes at its start
        }
        return next;
    }

    /** The smallest caller of OfflineCapableLoginActivity (see the class comment). */
    public static class OfflineLoginScreen extends OfflineCapableLoginActivity {
        private CountDownTimer sessionTimer;

        @Override
        protected CountDownTimer getSessionTimer() {
            if (sessionTimer == null) {
                sessionTimer = new CountDownTimer(getLanbedexSharedPreferences().getTimeout() * 1000L, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        onTimeOut();
                    }
                };
            }
            return sessionTimer;
        }

        @Override
        protected BaseLogoutRequestUtil getLogoutRequestUtil() {
            return InjectionWrapper.getInstance().getLanbedexApplication().getDataProvider()
                    .provideLogoutRequestUtil(getApplication());
        }

        @Override
        protected void startMainActivity() {
            startActivity(new Intent(this, LandingActivity.class));
        }

        @Override
        protected boolean isLoggedIn() {
            return getLanbedexSharedPreferences().isLoggedIn();
        }

        @Override
        public BaseFileCacheUtil getBaseFileCacheUtil() {
            return SelfServiceFileCacheUtil.getInstance();
        }

        @Override
        public boolean hasOfflineCredentials() {
            return SecurityUtil.getInstance().hasOfflineCredentials();
        }

        @Override
        protected void updateApp(String url) {
            launchURL(this, url);
        }

        @Override
        protected boolean canShowAppStoreLink() {
            return true;
        }

        @Override
        protected boolean bootstrapCheck(boolean checkWorkingDirectory) {
            return true;
        }

        @Override
        protected void onServerErrorBroadcast(Intent broadcastIntent) {
            onServerDown(broadcastIntent.getStringExtra("errorMessage"));
        }

        @Override
        protected Button getExternalLoginButton() {
            return loginButton;
        }

        @Override
        public void makeLoginRequest(String username, String password) {
            makeLoginRequest(username, password, null, null);
        }

        @Override
        public void onMultiFactorRequired(String notificationId) {
            startActivity(CitizenMultiFactorAuthenticationActivity.Companion.newIntent(this, notificationId,
                    getNavigateToScreen()));
        }
    }
}
