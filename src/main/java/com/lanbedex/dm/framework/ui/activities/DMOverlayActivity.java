package com.lanbedex.dm.framework.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.listeners.SimpleAnimationListener;
import com.lanbedex.dm.framework.utils.StringUtil;

/**
 * Contains screen business logic that is shared by all of our overlay screens.
 */
public abstract class DMOverlayActivity extends BaseActivity {
    /**
     * Selects the slide direction for both the enter animation and the exit animation, and which
     * side the content sits on.
     */
    public enum ScreenGravity {START, END}

    /**
     * Intent extra key for the message shown when navigation is refused while the timer is paused.
     */
    protected static final String NAVIGATE_FAIL_MESSAGE = "navigateFailMessage";
    protected static final String PAUSE_TIMER = "pauseTimer";

    protected boolean pauseTimer;
    private String navigateFailMessage;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        navigateFailMessage = intent.getStringExtra(NAVIGATE_FAIL_MESSAGE);
        pauseTimer = intent.getBooleanExtra(PAUSE_TIMER, false);
        // The flag stays set for the life of the screen, and onNewIntent refuses navigation
        // intents while it is true.
        if (pauseTimer) {
            // Pause the session timer if requested.
            stopSessionTimer();
        }

        LinearLayout background = findViewById(R.id.activity_overlay_background);

        int animationRes;
        int gravity;
        ScreenGravity screenGravity = getScreenGravity();

        switch (screenGravity) {
            case START:
                animationRes = R.anim.slide_in_left;
                gravity = Gravity.START;
                break;
            case END:
                animationRes = R.anim.slide_in_right;
                gravity = Gravity.END;
                break;
            default:
                // Reached only if ScreenGravity gains a constant that is not mapped here. The
                // switch in finish() must be kept in step with this one.
                throw new RuntimeException("Invalid screen gravity");
        }

        background.setGravity(gravity);
        if (dimBackground()) {
            background.setBackgroundColor(ContextCompat.getColor(this, R.color.dimmed_background));
        }

        ViewGroup contentContainer = findViewById(R.id.activity_overlay_content);

        // Subclasses fill the container here, before the slide-in animation starts on it.
        attachContentView(contentContainer);

        // Set the screen animation.
        if (showAnimation() && savedInstanceState == null) {
            // Runs only on first creation, so recreating the screen (for example after rotation)
            // does not replay the slide-in.
            Animation inAnimation = AnimationUtils.loadAnimation(this, animationRes);
            contentContainer.startAnimation(inAnimation);
        }
        background.requestFocus();
    }

    /**
     * Allow subclasses to disable the screen animations used when entering and exiting the screen.
     */
    protected boolean showAnimation() {
        return true;
    }

    /**
     * Gets whether the screen background should be dimmed.
     * Subclasses can override this method to disable dimming.
     */
    protected boolean dimBackground() {
        return true;
    }

    /**
     * Subclasses should attach their screen content to this view.
     */
    protected abstract void attachContentView(ViewGroup parent);

    @Override
    public int getLayoutRes() {
        return R.layout.activity_overlay;
    }

    /**
     * Sets the navigation icon for this screen to a close ("X") icon.
     */
    protected void setCloseIcon() {
        setNavigationIcon(R.drawable.ic_close, getString(R.string.nav_button_close));
    }

    /**
     * Sets the navigation icon for this screen to a back ("<-") icon.
     */
    protected void setBackIcon() {
        setBackIcon(getString(R.string.nav_button_back));
    }

    /**
     * Sets the navigation icon for this screen to a back ("<-") icon with a custom content description.
     */
    protected void setBackIcon(String contentDescription) {
        setNavigationIcon(R.drawable.ic_arrow_back, contentDescription);
    }

    private void setNavigationIcon(final int resId, final String contentDescription) {
        Toolbar toolbar = getToolbar();

        if (toolbar != null) {
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, resId));
            toolbar.setNavigationOnClickListener(v -> onBackPressed());

            // A null or empty description leaves the toolbar's existing navigation description in
            // place.
            if (!StringUtil.isNullOrEmpty(contentDescription)) {
                toolbar.setNavigationContentDescription(contentDescription);
            }
        }
    }

    @Override
    public void finish() {
        // Play the correct destroy animation.
        int animationRes;

        // START slides out to the left and END to the right, mirroring the slide-in chosen in
        // onCreate.
        switch (getScreenGravity()) {
            case START:
                animationRes = R.anim.slide_out_left;
                break;
            case END:
                animationRes = R.anim.slide_out_right;
                break;
            default:
                throw new RuntimeException("Invalid screen gravity.");
        }

        Animation outAnimation = AnimationUtils.loadAnimation(this, animationRes);
        // finish() only starts the slide-out. The activity actually ends in completeFinish() once
        // the animation ends.
        outAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                completeFinish();
            }
        });

        // Without animation the activity ends at once.
        if (showAnimation()) {
            // Make sure that the keyboard is hidden.
            DeviceUtil.toggleKeyboard(false, this);
            findViewById(R.id.activity_overlay_content).startAnimation(outAnimation);
        } else {
            completeFinish();
        }
    }

    /**
     * Finish this activity.
     */
    protected void completeFinish() {
        // Calls the base finish() directly, skipping this class's animated override.
        super.finish();
        DeviceUtil.toggleKeyboard(false, this);

        // Remove the built in animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only intents carrying "navigateToScreen" are handled. Any other new intent is dropped
        // without reaching the superclass.
        if (intent != null && intent.hasExtra("navigateToScreen")) {
            if (pauseTimer) {
                // While the session timer is paused, navigation intents are refused.
                if (StringUtil.isNullOrEmpty(navigateFailMessage)) {
                    // Falls back to the default text and keeps it in the field for later refusals.
                    navigateFailMessage = getString(R.string.notification_note_fail_leave);
                }

                Toast.makeText(this, navigateFailMessage, Toast.LENGTH_LONG).show();
            } else {
                // The superclass sees the intent only when the subclass agrees to consume it.
                if (onNavigateIntent(intent)) {
                    superNewIntent(intent);
                }
            }
        }
    }

    /**
     * Prevents subclasses from having to override {@link BaseActivity#onNewIntent(Intent)} in order to call the
     * superclass method.
     */
    private void superNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Do extra work to handle a navigationIntent - eg - saving form content.
     *
     * @return whether the navigationIntent should be consumed (if true, super.onNewIntent(intent) will be called)
     */
    protected boolean onNavigateIntent(Intent intent) {
        return true;
    }

    /**
     * Defaults to END (slide in from the right). Override this to return START for a left-side
     * screen.
     */
    protected ScreenGravity getScreenGravity() {
        return ScreenGravity.END;
    }
}
