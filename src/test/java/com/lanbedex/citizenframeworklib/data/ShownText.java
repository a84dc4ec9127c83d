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

import java.time.Duration;
import java.util.Arrays;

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
        try {
            idleUntilShown(activity, texts);
        } catch (AssertionError timedOut) {
            throw new AssertionError(timedOut.getMessage() + "; it shows: " + texts(activity.getWindow().getDecorView()));
        }
    }

    private static void idleUntilShown(Activity activity, String... texts) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View root = activity.getWindow().getDecorView();
            if (Arrays.stream(texts).allMatch(text -> shows(root, text))) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen to show " + String.join(", ", texts));
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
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

    /** The texts of the shown text views under the view. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " | ";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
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
