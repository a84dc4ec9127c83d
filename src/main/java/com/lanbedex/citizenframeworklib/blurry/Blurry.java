package com.lanbedex.citizenframeworklib.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Lays a blurred copy of a view group's current content over it, optionally with a foreground
 * view on top, and removes it again. Used by the login screen to hide the entered values behind a
 * blur when the session times out.
 */
public final class Blurry {

    private static final String TAG = Blurry.class.getSimpleName();

    private Blurry() {
    }

    public static Composer with(Context context) {
        return new Composer(context);
    }

    /**
     * Removes the blur overlay from the group at once, if it has one.
     */
    public static void delete(ViewGroup target) {
        View overlay = target.findViewWithTag(TAG);
        if (overlay != null) {
            target.removeView(overlay);
        }
    }

    /**
     * Fades the blur overlay out over the given time, then removes it.
     */
    public static void animateDelete(final ViewGroup target, int duration) {
        final View overlay = target.findViewWithTag(TAG);
        if (overlay != null) {
            overlay.animate()
                    .alpha(0f)
                    .setDuration(duration)
                    .withEndAction(() -> target.removeView(overlay))
                    .start();
        }
    }

    /**
     * Collects the blur settings; onto applies them.
     */
    public static final class Composer {
        private final Context context;
        private int radius = 25;
        private int sampling = 1;
        private int animationDuration;
        private View foregroundView;
        private int contentDescriptionRes;
        private View.OnClickListener onClickListener;

        private Composer(Context context) {
            this.context = context;
        }

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        /**
         * The content is scaled down by this factor before blurring.
         */
        public Composer sampling(int sampling) {
            this.sampling = sampling;
            return this;
        }

        /**
         * Fades the overlay in over the given time.
         */
        public Composer animate(int duration) {
            this.animationDuration = duration;
            return this;
        }

        public Composer foregroundView(View foregroundView) {
            this.foregroundView = foregroundView;
            return this;
        }

        public Composer contentDescription(int contentDescriptionRes) {
            this.contentDescriptionRes = contentDescriptionRes;
            return this;
        }

        public Composer onClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Draws the group's current content, blurs it and lays it over the group. A group that has
         * not been laid out yet gets the foreground view only.
         */
        public void onto(ViewGroup target) {
            delete(target);

            FrameLayout overlay = new FrameLayout(context);
            overlay.setTag(TAG);

            int width = target.getWidth();
            int height = target.getHeight();
            if (width > 0 && height > 0) {
                int factor = Math.max(1, sampling);
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width / factor),
                        Math.max(1, height / factor), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.scale(1f / factor, 1f / factor);
                target.draw(canvas);
                blur(bitmap, Math.max(1, radius / factor));

                ImageView blurredView = new ImageView(context);
                blurredView.setScaleType(ImageView.ScaleType.FIT_XY);
                blurredView.setImageBitmap(bitmap);
                overlay.addView(blurredView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (foregroundView != null) {
                overlay.addView(foregroundView);
            }
            if (contentDescriptionRes != 0) {
                overlay.setContentDescription(context.getString(contentDescriptionRes));
            }
            if (onClickListener != null) {
                overlay.setOnClickListener(onClickListener);
            }

            target.addView(overlay, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (animationDuration > 0) {
                overlay.setAlpha(0f);
                overlay.animate().alpha(1f).setDuration(animationDuration).start();
            }
        }
    }

    /**
     * Blurs the bitmap in place with a horizontal and a vertical box blur pass of the given
     * radius.
     */
    static void blur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        boxBlur(pixels, buffer, width, height, radius, true);
        boxBlur(buffer, pixels, width, height, radius, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                for (int k = from; k <= to; k++) {
                    int pixel = horizontal ? in[line * width + k] : in[k * width + line];
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xFF;
                    g += (pixel >> 8) & 0xFF;
                    b += pixel & 0xFF;
                    count++;
                }
                int value = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                if (horizontal) {
                    out[line * width + i] = value;
                } else {
                    out[i * width + line] = value;
                }
            }
        }
    }
}
