package com.lanbedex.citizenframeworklib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

/**
 * Test helpers for screens fed by the server replacement: the app's requests run on real threads
 * (AsyncTask pool, DMExecutors) and answer on the main looper, so the tests idle that looper until
 * what the user would see is there.
 */
public final class ScreenWait {

    private ScreenWait() {
    }

    /** Idles the main looper until the condition holds (fails after 15 s). */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(40));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** The text of every shown TextView below the view, one per line. */
    public static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    /** Waits until the activity's window shows every given text; returns the screen's text. */
    public static String untilShown(Activity activity, String... texts) {
        try {
            untilShownOrFail(activity, texts);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown:\n" + textOf(activity.getWindow().getDecorView()));
        }
        return textOf(activity.getWindow().getDecorView());
    }

    private static void untilShownOrFail(Activity activity, String... texts) {
        until("screen text " + String.join(", ", texts), () -> {
            String shown = textOf(activity.getWindow().getDecorView());
            for (String t : texts) {
                if (!shown.contains(t)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The first shown view of the type below the root (null when none). */
    public static <T extends View> T firstShown(View root, Class<T> type) {
        if (root == null || !root.isShown()) {
            return null;
        }
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = firstShown(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
