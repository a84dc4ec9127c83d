package com.lanbedex.citizenframeworklib.navigation;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.appnotice.AppInformationActivity;
import com.lanbedex.citizenframeworklib.appnotice.AppInformationPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.help.HelpTopicDetailsActivity;
import com.lanbedex.citizenframeworklib.login.CitizenLoginActivity;
import com.lanbedex.citizenframeworklib.settings.PINActivity;
import com.lanbedex.citizenframeworklib.uploads.UploadsActivity;
import com.lanbedex.citizenframeworklib.walkthrough.WalkthroughActivity;
import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.io.InputStream;

import javax.inject.Inject;

/**
 * Launch screen activity that determines what the first screen should show. If
 * the user is online, the screen they were last viewing is shown. Otherwise the
 * app notice or the login screen is shown.
 */
public abstract class CitizenLaunchActivity extends Activity {

    private static final String SCREENID_PIN = "pin";

    private static final String SCREENID_WALKTHROUGH = "walkthrough";

    private static final String SCREENID_NAV = "nav";

    private static final String SCREENID_LOGIN = "login";

    @Inject
    protected AppInformationPreferences appInformationPreferences;

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Overlay windows are hidden before any screen is chosen, so they are already gone when
        // the next activity starts.
        DeviceUtil.hideOverlayWindows(this);

        // Injection must come before createIntent(), because shouldShowAppNotice() reads
        // appInformationPreferences.
        CitizenInjectionWrapper.getInstance().getCitizenComponent().inject(this);

        // This activity only picks the first screen. Finishing it takes it off the back stack, so
        // Back from the chosen screen does not return here.
        startActivity(createIntent());
        finish();
    }

    private Intent createIntent() {
        Class<?> klass;

        // May be null. The check below must run before screenID.equals or the switch, because
        // switching on a null string throws.
        final String screenID = getLastScreen();

        final boolean online = isOnline();

        // The order of these checks matters. If the user is offline or the screen ID is null or
        // empty, the check stops before screenID.equals is called.
        if (online == false || StringUtil.isNullOrEmpty(screenID) || screenID.equals(SCREENID_LOGIN)) {
            if (shouldShowAppNotice() == true) {
                klass = AppInformationActivity.class;
            } else {
                klass = getLoginScreenClass();
            }
        } else {
            // Only these IDs restore a screen. Any other ID goes to the login screen, which skips
            // the app notice.
            switch (screenID) {
                case SCREENID_NAV:
                    klass = LandingActivity.class;
                    break;
                case SCREENID_PIN:
                    klass = PINActivity.class;
                    break;
                case SCREENID_WALKTHROUGH:
                    klass = WalkthroughActivity.class;
                    break;
                case "uploads":
                    klass = UploadsActivity.class;
                    break;
                case "help":
                    klass = HelpTopicDetailsActivity.class;
                    break;
                default:
                    klass = getLoginScreenClass();
            }
        }

        final Intent intent = new Intent(this, klass);

        // Only when online, an existing instance of the target in the task is reused, and the
        // activities above it are cleared.
        if (online == true) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        // Pass on the data of the launching intent.
        intent.setData(getIntent().getData());

        return intent;
    }

    /**
     * @return Activity the user was last viewing, or null if not known.
     */
    protected abstract String getLastScreen();

    /**
     * Returns true if the user is logged in and the app is online.
     * 
     * @return boolean
     */
    protected abstract boolean isOnline();

    /**
     * Returns application specific login activity if it has been logged out.
     * 
     * @return LoginActivity
     */
    protected abstract Class<? extends CitizenLoginActivity> getLoginScreenClass();

    /**
     * @return App information dialog text
     */
    private String getAppInformationText() {
        final Resources res = getResources();
        // The whole raw resource is read into one string in the platform default charset. Any
        // failure gives null, and null means no notice is shown.
        try (InputStream is = res.openRawResource(R.raw.app_information_text)) {
            final byte[] b = new byte[is.available()];
            is.read(b);
            return new String(b);
        } catch (final Exception ex) {
            return null;
        }
    }

    /**
     * The notice shows only if the text is not empty and one of two things holds. Either the
     * version code is above the last seen version and the text differs from the last seen text, or
     * the hide flag is false. Example: code 12, last seen 11, changed text: shown whatever the
     * flag says. Code 12, last seen 12: the flag alone decides.
     */
    private boolean shouldShowAppNotice() {

        final String text = getAppInformationText();

        if (StringUtil.isNullOrEmpty(text)) {
            return false;
        }

        boolean showNotice = false;

        // Strictly greater. A reinstall of the same version code does not count as new.
        final boolean appInformationTextIsNew = DeviceUtil.getInstance().getAppVersionCode() > appInformationPreferences.getLastVersionSeen();

        final String lastInfoText = appInformationPreferences.getLastTextSeen();

        if (appInformationTextIsNew == true && !text.equals(lastInfoText)) {
            showNotice = true;
        } else {
            // The dialog could be hidden, check the hide flag that determines if
            // the dialog should show if the dialog is hidden.
            final boolean forceShow = appInformationPreferences.getHideAppNotice();

            // The notice is shown here when the flag is false, even if the text was already seen.
            if (forceShow == false) {
                showNotice = true;
            }
        }
        return showNotice;
    }
}
