package com.lanbedex.citizenframeworklib.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a screen shows: the texts of its shown views, and a signed-in landing screen opened on one
 * drawer screen the way the app opens it (LandingActivity's "navigateToScreen" extra).
 */
public final class ShownText {

    private ShownText() {
    }

    /** Signs jdoe in (AppTestSupport) and opens the landing screen on the given drawer screen. */
    public static LandingActivity openScreen(String screenID) {
        Intent landing = AppTestSupport.signIn();
        landing.putExtra("navigateToScreen", screenID);
        return Robolectric.buildActivity(LandingActivity.class, landing).setup().get();
    }

    /** Waits until the activity shows every text (each the whole or part of a shown text view). */
    public static void waitFor(Activity activity, String... texts) {
        AppTestSupport.idleUntil(() -> {
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            for (String text : texts) {
                if (!shows(root, text)) {
                    return false;
                }
            }
            return true;
        }, "the screen to show " + String.join(", ", texts));
    }

    /**
     * Taps the shown view whose text contains the given text (the nearest ancestor that takes
     * clicks, as a finger would) and returns the intent of the screen it started, or null.
     */
    public static Intent tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap shows " + text);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Whether a shown text view under the view contains the text. */
    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText() != null
                && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
