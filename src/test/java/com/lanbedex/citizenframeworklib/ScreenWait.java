package com.lanbedex.citizenframeworklib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.jvm.functions.Function0;

/**
 * Test helpers for screens fed by the server replacement: the app's requests run on real threads
 * (AsyncTask pool, DMExecutors) and answer on the main looper, so the tests idle that looper until
 * what the user would see is there.
 */
public final class ScreenWait {

    private ScreenWait() {
    }

    /** Idles the main looper until the condition holds (AppTestSupport.idleUntil). */
    public static void until(String what, BooleanSupplier condition) {
        AppTestSupport.idleUntil(condition, what);
    }

    /** Signs jdoe in (AppTestSupport) and opens the landing screen on the given drawer screen. */
    public static LandingActivity openScreen(String screenID) {
        Intent landing = AppTestSupport.signIn();
        landing.putExtra("navigateToScreen", screenID);
        return pastWelcome(Robolectric.buildActivity(LandingActivity.class, landing).setup().get());
    }

    /**
     * The landing screen once its welcome overlay is gone, as a user waits: it covers the screen until a list reports
     * its data loaded, else until its loading messages have shown.
     */
    public static LandingActivity pastWelcome(LandingActivity landing) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // the overlay left the tree at its slide-out's end; the next frame a device draws lets it go, which no frame does here
        ((ViewGroup) landing.findViewById(R.id.activity_navigation_container)).clearDisappearingChildren();
        return landing;
    }

    /**
     * Taps the shown view whose text contains the given text (a touch at the centre of the nearest
     * ancestor that takes clicks, as a finger would), else the Compose node whose text or test tag
     * contains it, and returns the intent of the screen it started, or null.
     */
    public static Intent tap(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view != null) {
            touch(view);
        } else if (!tapCompose(activity.getWindow().getDecorView(), text)) {
            throw new AssertionError("nothing to tap shows " + text);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A finger's tap on the view: a touch down and up sent through its window (an activity's or a
     * dialog's) at the view's centre, so whatever lies over the view there takes it instead. Before it the
     * window is laid out and drawn twice, half a second apart, and its view animations (a sliding-out
     * overlay) are run to their end, as a device's frames would do (here no frame is drawn); then, as a
     * user waits for it to go, until nothing lies over the view's centre that would take the touch (the
     * landing screen's welcome overlay, a list's blocker while it loads).
     */
    public static void touch(View view) {
        View window = view.getRootView();
        for (int frame = 0; frame < 2; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            draw(window);
        }
        // scrolled into sight first, as a user scrolls to a control below the fold
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        float[] at = new float[2];
        until("nothing over the " + view.getClass().getSimpleName() + " to take its touch", () -> {
            draw(window);
            int[] corner = new int[2];
            view.getLocationInWindow(corner);
            at[0] = corner[0] + view.getWidth() / 2f;
            at[1] = corner[1] + view.getHeight() / 2f;
            View taker = taker(window, at[0], at[1]);
            return taker == null || within(taker, view) || within(view, taker);
        });
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, at[0], at[1], 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void draw(View window) {
        window.draw(new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888)));
        endAnimations(window, AnimationUtils.currentAnimationTimeMillis());
    }

    /**
     * The view a touch at the window's point goes to, as a view group hands it on: to the shown children
     * there, highest and last drawn first; the first that takes clicks keeps it (null when none does).
     */
    private static View taker(View view, float x, float y) {
        int[] corner = new int[2];
        view.getLocationInWindow(corner);
        if ((view.getVisibility() != View.VISIBLE && view.getAnimation() == null)
                || x < corner[0] || y < corner[1] || x >= corner[0] + view.getWidth() || y >= corner[1] + view.getHeight()) {
            return null;
        }
        List<View> children = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            children.add(((ViewGroup) view).getChildAt(i));
        }
        children.sort(Comparator.comparingDouble(View::getZ)); // a stable sort: drawing order among equals
        for (int i = children.size() - 1; i >= 0; i--) {
            View taker = taker(children.get(i), x, y);
            if (taker != null) {
                return taker;
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** Whether the view is the other or lies within it. */
    private static boolean within(View view, View other) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == other) {
                return true;
            }
        }
        return false;
    }

    private static void endAnimations(View view, long now) {
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            endAnimations(((ViewGroup) view).getChildAt(i), now);
        }
        Animation animation = view.getAnimation();
        if (animation != null && !animation.hasEnded()) {
            animation.getTransformation(now, new Transformation());
            animation.getTransformation(now + animation.computeDurationHint() + 1, new Transformation());
        }
    }

    /** Whether a shown text view under the view contains the text. */
    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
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
        if (view instanceof ViewRootForTest) {
            collect(composeRoot(view), text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    /**
     * The merged semantics of a Compose screen, laid out first as Compose's own test rule does (here no
     * frame is drawn, and a Compose screen of fixed size lays out its changed content only when drawn).
     */
    private static SemanticsNode composeRoot(View view) {
        ((ViewRootForTest) view).measureAndLayoutForTest();
        return ((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode();
    }

    /** The texts of a Compose screen's (merged) semantics nodes, one per line. */
    private static void collect(SemanticsNode node, StringBuilder text) {
        List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        for (int i = 0; texts != null && i < texts.size(); i++) {
            text.append(texts.get(i).getText()).append('\n');
        }
        for (SemanticsNode child : node.getChildren()) {
            collect(child, text);
        }
    }

    /** Runs the click action of the first Compose node below the view whose text or test tag contains the text. */
    private static boolean tapCompose(View view, String text) {
        if (view instanceof ViewRootForTest && view.isShown()
                && tapCompose(composeRoot(view), text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapCompose(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean tapCompose(SemanticsNode node, String text) {
        StringBuilder shown = new StringBuilder(String.valueOf(SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getTestTag())));
        collect(node, shown);
        AccessibilityAction<Function0<Boolean>> click = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick());
        if (click != null && click.getAction() != null && shown.toString().contains(text)) {
            click.getAction().invoke();
            return true;
        }
        for (SemanticsNode child : node.getChildren()) {
            if (tapCompose(child, text)) {
                return true;
            }
        }
        return false;
    }

    /** Waits until the activity's window shows every given text; returns the screen's text. */
    public static String untilShown(Activity activity, String... texts) {
        try {
            untilShownOrFail(activity, texts);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown:\n" + textOf(activity.getWindow().getDecorView())
                    + "lists: " + lists(activity.getWindow().getDecorView()));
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

    /** The shown edit field below the view that holds exactly the text (null when none). */
    public static EditText field(View view, String text) {
        if (view instanceof EditText && view.isShown() && text.equals(((EditText) view).getText().toString())) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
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

    private static String lists(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) view;
            out.append("[list shown=").append(list.isShown()).append(' ').append(list.getWidth()).append('x').append(list.getHeight())
                    .append(" items=").append(list.getAdapter() == null ? -1 : list.getAdapter().getItemCount())
                    .append(" children=").append(list.getChildCount()).append("] ");
            if (list.getHeight() == 0 && list.getParent().getParent() instanceof ViewGroup) {
                ViewGroup column = (ViewGroup) list.getParent().getParent();
                out.append("column ").append(column.getHeight()).append(": ");
                for (int i = 0; i < column.getChildCount(); i++) {
                    View child = column.getChildAt(i);
                    out.append(child.getClass().getSimpleName()).append('/')
                            .append(child.getId() == View.NO_ID ? "-" : child.getResources().getResourceEntryName(child.getId()))
                            .append('=').append(child.getVisibility() == View.VISIBLE ? String.valueOf(child.getHeight()) : "gone").append(' ');
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(lists(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Taps the text and returns the start of the screen it leads to: the tap's own start when the answer it
     * waits for came within the tap, else the screen's start once it comes.
     */
    public static Intent tapUntilStarted(Activity activity, String text, Class<? extends Activity> screen) {
        Intent now = tap(activity, text);
        return now != null ? now : started(activity, screen);
    }

    /** Waits for the activity to start the given screen (skipping other starts) and returns its intent. */
    public static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        until(screen.getSimpleName() + " started", () -> {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
