/*
 * Static helpers for Android views. They set the visibility or LinearLayout weights of the list
 * and details panes in a master-detail screen, and they run slide, expand and collapse animations.
 * They also animate floating action buttons and the speed-dial variant in and out, replace link
 * spans, and add padding from resources or window insets. The class keeps no state beyond
 * constants; each call works only on the views and context it receives. The show and hide helpers
 * check the current visibility first, so a view already in the target state skips the animation
 * and only notifies the listener.
 */
package com.lanbedex.dm.framework.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.graphics.Insets;
import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.lanbedex.dm.core.data.DimensionConverter;
import com.lanbedex.dm.core.resources.ContextValidator;
import com.lanbedex.dm.core.resources.DrawableUtil;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.masterdetail.LayoutPanes;
import com.lanbedex.dm.framework.views.fabdial.FabSpeedDial;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Utility class for UI related stuff.
 */
public final class ViewUtil {

    public static final String CLEAR_BACK_STACK = "clearBackStack";

    /**
     * Offset added to external IDs in generateViewId(int).
     */
    private static final int FORM_GENERATOR_IDS_STARTING_POINT = 2000;

    /**
     * Length in milliseconds of every FAB show and hide animation.
     */
    private static final int FAB_ANIM_DURATION = 200;

    /**
     * Hidden rotation: showing spins from -360 to 0 degrees, and hiding spins from the current
     * rotation to -360.
     */
    private static final int FAB_HIDE_ROTATION = -360;

    /**
     * Private constructor for ViewUtil.
     */
    private ViewUtil() {
    }

    /**
     * In the panels landscape layout both panes stay visible and share space by weights read from
     * dimen resources; otherwise only one pane is made visible. In the landscape branch both views
     * must carry LinearLayout.LayoutParams, or the casts throw.
     */
    public static void adjustPanelWeights(Context context, View listView, View detailsView,
                                          LayoutPanes layoutPanes, boolean animate,
                                          boolean isPanelsLandscapeLayout) {

        if (isPanelsLandscapeLayout) {
            listView.setVisibility(View.VISIBLE);
            detailsView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
            LinearLayout.LayoutParams detailsParams = (LinearLayout.LayoutParams) detailsView.getLayoutParams();
            TypedValue full = new TypedValue();
            TypedValue list = new TypedValue();
            TypedValue details = new TypedValue();
            Resources resources = context.getResources();
            // The true argument resolves resource references, so getFloat reads the final weight
            // value.
            resources.getValue(R.dimen.full_weight, full, true);
            resources.getValue(R.dimen.list_weight, list, true);
            resources.getValue(R.dimen.details_weight, details, true);
            switch (layoutPanes) {
                case SINGLE: {
                    // SINGLE gives the list the full weight and the details pane zero, so the
                    // details pane stays VISIBLE but gets no width.
                    listParams.weight = full.getFloat();
                    detailsParams.weight = 0.0F;
                    break;
                }
                case DOUBLE_LIST: {
                    listParams.weight = list.getFloat();
                    detailsParams.weight = details.getFloat();
                    break;
                }
                // DOUBLE_DETAILS uses the same weights as DOUBLE_LIST; the two cases differ only
                // in the portrait branch below.
                case DOUBLE_DETAILS: {
                    listParams.weight = list.getFloat();
                    detailsParams.weight = details.getFloat();
                    break;
                }
                default:
                    break;
            }

            listView.setLayoutParams(listParams);
            // Only panes that end with a positive weight slide in, so in SINGLE the zero-weight
            // details pane is not animated.
            if (animate && listParams.weight > 0F) {
                slideViewInLeft(context, listView);
            }

            detailsView.setLayoutParams(detailsParams);
            if (animate && detailsParams.weight > 0F) {
                slideViewInLeft(context, detailsView);
            }
        } else {
            // SINGLE and DOUBLE_LIST show only the list pane, and DOUBLE_DETAILS shows only the
            // details pane.
            switch (layoutPanes) {
                case SINGLE: {
                    listView.setVisibility(View.VISIBLE);
                    detailsView.setVisibility(View.GONE);
                    break;
                }
                case DOUBLE_LIST: {
                    listView.setVisibility(View.VISIBLE);
                    detailsView.setVisibility(View.GONE);
                    break;
                }
                case DOUBLE_DETAILS: {
                    listView.setVisibility(View.GONE);
                    detailsView.setVisibility(View.VISIBLE);
                    break;
                }
                default:
                    break;
            }
        }
    }

    public static void moveViewOffScreen(Context context, boolean swap, View view, Animation.AnimationListener listener) {
        // swap picks slide_out_left, otherwise slide_out_right. With a null view no animation
        // starts, so the listener is never called.
        Animation animation = swap ? AnimationUtils.loadAnimation(context, R.anim.slide_out_left) :
                AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        if (view != null) {
            view.startAnimation(animation);
        }
    }

    public static void moveViewOnScreen(Context context, boolean swap, View view, Animation.AnimationListener listener) {
        // Mirrors moveViewOffScreen: swap picks slide_in_left, otherwise slide_in_right, and a
        // null view starts nothing.
        Animation animation = swap ? AnimationUtils.loadAnimation(context, R.anim.slide_in_left) :
                AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        if (view != null) {
            view.startAnimation(animation);
        }
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static int generateViewId(int externalId) {
        // NO_ID gets a fresh framework ID; any other value is shifted by 2000, so external ID 5
        // always maps to 2005.
        return externalId == View.NO_ID ? generateViewId() : (externalId + FORM_GENERATOR_IDS_STARTING_POINT);
    }

    public static void slideViewInLeft(Context context, View view) {
        Animation slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        view.startAnimation(slideInAnimation);
    }

    public static void flipViewHorizontal(View view) {
        // Sets the X scale to -1 rather than toggling it, so a second call leaves the view
        // mirrored.
        view.setScaleX(-1.0F);
    }

    public static boolean isValidFragment(Fragment fragment) {
        // A fragment counts as valid when it is non-null and not detached.
        return fragment != null && !fragment.isDetached();
    }

    public static boolean isValidActivity(Activity activity) {
        return ContextValidator.isValidActivity(activity);
    }

    public static boolean isValidContext(Context context) {
        return ContextValidator.isValidContext(context);
    }

    /**
     * Converts densitiy-independent pixels to screen pixels.
     *
     * @param resources             The resources instance
     * @param densityIndependentPix The density-independent pixel value
     * @return The density-specific equivalent screen pixel value
     */
    public static float dpToPixels(Resources resources, float densityIndependentPix) {
        return DimensionConverter.dpToPx(resources, densityIndependentPix);
    }

    public static void expandView(final View view, long duration) {

        if (view == null) {
            return;
        }

        // Measures the view first to learn its full height, which becomes the animation target.
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeight();

        // The height is cut to 1 before the view is made visible, so it grows from almost nothing
        // rather than appearing at full size.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height returns to WRAP_CONTENT so later content changes
                // still resize the view; before that it grows in proportion to the interpolated
                // time, e.g. a target of 200 at time 0.25 gives 50.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(duration);
        view.startAnimation(a);
    }

    public static void collapseView(final View view, long duration, Animation.AnimationListener animationListener) {

        if (view == null) {
            return;
        }

        // Starts from the last measured height, so a view that was never measured collapses from
        // 0.
        int initialHeight = view.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view becomes GONE; before that the height shrinks, e.g.
                // 200 at time 0.25 gives 200 - 50 = 150.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }
        };

        a.setDuration(duration);
        if (animationListener != null) {
            a.setAnimationListener(animationListener);
        }
        view.startAnimation(a);
    }

    public static void applyDefensiveURLSpan(TextView textView) {
        // The text must already be a SpannableString, or the cast throws.
        SpannableString myString = (SpannableString) textView.getText();
        URLSpan[] spans = myString.getSpans(0, myString.length(), URLSpan.class);
        // Each URLSpan found is removed and a DefensiveURLSpan with the same URL is set over the
        // same start and end.
        for (URLSpan span : spans) {

            int start = myString.getSpanStart(span);
            int end = myString.getSpanEnd(span);
            myString.removeSpan(span);
            span = new DefensiveURLSpan(span.getURL());
            myString.setSpan(span, start, end, 0);
        }

        // Second pass rebuilds every DefensiveURLSpan now in the text, including those just added,
        // again over the same range.
        DefensiveURLSpan[]  definsiveUrl = myString.getSpans(0, myString.length(), DefensiveURLSpan.class);

        for (DefensiveURLSpan span : definsiveUrl) {
            int start = myString.getSpanStart(span);
            int end = myString.getSpanEnd(span);
            myString.removeSpan(span);
            span = new DefensiveURLSpan(span.getURL());
            myString.setSpan(span, start, end, 0);
        }
    }

    /**
     * This method tells if an android view is visible or not.
     *
     * @param view the view to check
     * @return true if the view is visible
     */
    public static boolean isVisible(View view) {
        return (view.getVisibility() == View.VISIBLE);
    }

    public static void showFloatingActionButton(final View view, final FloatingActionButton.OnVisibilityChangedListener listener) {
        // A view that is already visible snaps to full alpha and scale with no animation; the
        // listener hears onShown only when the view is a FloatingActionButton.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1.0f);
            view.setScaleY(1.0f);
            view.setScaleX(1.0f);
            if (null != listener) {
                if (view instanceof FloatingActionButton) {
                    listener.onShown((FloatingActionButton) view);
                }
            }
            return;
        } else {
            // A hidden view starts transparent, shrunk to zero and turned -360 degrees, then
            // grows, fades in and spins to 0 over 200 ms.
            view.setAlpha(0.0f);
            view.setScaleY(0.0f);
            view.setScaleX(0.0f);
            view.setRotation(FAB_HIDE_ROTATION);
            view.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).rotation(0.0f)
                    .setDuration(FAB_ANIM_DURATION)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The view becomes VISIBLE only once the animation starts, after the
                            // zero scale and alpha above are in place.
                            view.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (view instanceof FloatingActionButton) {
                                FloatingActionButton fab = (FloatingActionButton) view;
                                // fab.show() runs after the animation and before onShown, so the
                                // button's own shown state matches what the listener sees.
                                fab.show();
                                if (null != listener) {
                                    listener.onShown(fab);
                                }
                            }
                        }
                    });
        }
    }

    public static void showFloatingActionButtonSpeedDial(final FabSpeedDial view, final FabSpeedDial.OnVisibilityChangedListener listener) {

        // Same flow as showFloatingActionButton, but FabSpeedDial needs no type check, so a
        // non-null listener is called in both branches.
        if ((view.getVisibility() == View.VISIBLE)) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1.0f);
            view.setScaleY(1.0f);
            view.setScaleX(1.0f);
            if (null != listener) {
                listener.onShown(view);
            }
            return;
        } else {
            view.setAlpha(0.0f);
            view.setScaleY(0.0f);
            view.setScaleX(0.0f);
            view.setRotation(FAB_HIDE_ROTATION);
            view.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).rotation(0.0f)
                    .setDuration(FAB_ANIM_DURATION)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            view.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.show();
                            if (null != listener) {
                                listener.onShown(view);
                            }
                        }
                    });
        }
    }

    public static void hideFloatingActionButton(final View view, final FloatingActionButton.OnVisibilityChangedListener listener) {
        if (view.getVisibility() == View.VISIBLE) {
            // A visible view shrinks, fades out and spins to -360 degrees over 200 ms.
            view.animate().scaleX(0.0f).scaleY(0.0f).alpha(0.0f).rotation(FAB_HIDE_ROTATION)
                    .setDuration(FAB_ANIM_DURATION)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            view.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The view is GONE before the listener hears onHidden, and fab.hide()
                            // runs after the listener; a plain View only becomes GONE and triggers
                            // no callback.
                            view.setVisibility(View.GONE);
                            if (view instanceof FloatingActionButton) {
                                FloatingActionButton fab = (FloatingActionButton) view;
                                if (null != listener) {
                                    listener.onHidden(fab);
                                }
                                fab.hide();
                            }
                        }
                    });
        } else if (null != listener && view instanceof FloatingActionButton) {
            // Already hidden: no animation runs, but a FloatingActionButton still reports
            // onHidden, so callers get one callback on either path.
            listener.onHidden((FloatingActionButton) view);
        }
    }

    public static void hideFloatingActionButtonSpeedDial(final FabSpeedDial view, final FabSpeedDial.OnVisibilityChangedListener listener) {
        if (view.getVisibility() == View.VISIBLE) {
            view.animate().scaleX(0.0f).scaleY(0.0f).alpha(0.0f).rotation(FAB_HIDE_ROTATION)
                    .setDuration(FAB_ANIM_DURATION)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            view.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Same order as the FAB hide: GONE first, then onHidden, then
                            // view.hide().
                            view.setVisibility(View.GONE);
                            if (null != listener) {
                                listener.onHidden(view);
                            }
                            view.hide();
                        }
                    });
        } else if (null != listener) {
            listener.onHidden(view);
        }
    }

    public static void setFloatingActionButtonIcon(Context context, FloatingActionButton fab, @DrawableRes int icon) {
        // Icon 0 means no resource and leaves the current image; any other icon is loaded tinted
        // with details_fab_icon.
        if (icon != 0) {
            fab.setImageDrawable(DrawableUtil.getColouredDrawable(context, icon, R.color.details_fab_icon));
        }
    }

    private static void addExtraPadding(int leftPadding, int rightPadding, int topPadding,
                                        int bottomPadding, View currentScreenLayout) {

        // Adds the extra amounts to the existing padding rather than replacing it. Left and right
        // map to start and end, so in right-to-left layouts they fall on opposite sides, and a
        // second call adds the extra again.
        bottomPadding = currentScreenLayout.getPaddingBottom() + bottomPadding;
        rightPadding = currentScreenLayout.getPaddingEnd() + rightPadding;
        topPadding = currentScreenLayout.getPaddingTop() + topPadding;
        leftPadding = currentScreenLayout.getPaddingStart() + leftPadding;

        currentScreenLayout.setPaddingRelative(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    public static void addDynamicScreenItemPadding(View view) {
        Context context = view.getContext();
        Resources res = context.getResources();

        // Only the start and end sides grow; getDimension returns pixels, and the int cast drops
        // fractions, e.g. 16.5 becomes 16.
        addExtraPadding((int) res.getDimension(R.dimen.dynamic_layout_margin_left),
                (int) res.getDimension(R.dimen.dynamic_layout_margin_right), 0, 0, view);
    }


    public static Display getDisplay(Context context) {
        Display d;
        // Context.getDisplay is used from API level R onward; older versions read the default
        // display from WindowManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            d = context.getDisplay();
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            d = wm.getDefaultDisplay();
        }
        return d;
    }

    public static void updatePaddingForInsets(View view, Insets insets) {
        // A new PaddingValue supplies the base padding that the insets are added to.
        updatePaddingForInsets(view, insets, new PaddingValue());
    }

    public static void updatePaddingForInsets(View view, Insets insets, PaddingValue paddingValue) {
        if (view != null) {
            // Left, right and bottom are inset plus base, while top takes only the base value, so
            // the top inset is not applied. Example: a left inset of 24 with base 8 gives 32.
            view.setPadding(
                    insets.left + paddingValue.getLeftPadding(),
                    paddingValue.getTopPadding(),
                    insets.right + paddingValue.getRightPadding(),
                    insets.bottom + paddingValue.getBottomPadding());
        }
    }
}
