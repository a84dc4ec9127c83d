/*
 * Renders allegation types as small round badges and sorts allegation lists by date.
 * fillLinearLayout inflates one ImageView per type and gets each image from getDrawable. That
 * method draws a round text-on-colour shape with the builder from getIShapeBuilder and caches its
 * bitmap in the shared memory cache, keyed by the type's SorID. sortAllegationsByNewest does not
 * depend on the badge code.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanbedex.dm.core.data.ImageConverter;
import com.lanbedex.dm.core.data.MemoryCacheUtil;
import com.lanbedex.dm.core.ui.TextShapeDrawable;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Allegation;
import com.lanbedex.dm.framework.db.AllegationType;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class AllegationUtil {

    private AllegationUtil() {
    }

    /**
     * Views are inflated on the calling thread, but the removal and each addition are posted to
     * the main looper. That queue runs in posting order, so the old views are cleared before the
     * new ones are added, in collection order.
     */
    public static void fillLinearLayout(Context context, LinearLayout layout, Collection<AllegationType> allegationTypes) {
        var resources = context.getResources();
        var iShapeBuilder = getIShapeBuilder(resources);
        new Handler(Looper.getMainLooper()).post(layout::removeAllViews);
        for (AllegationType allegationType : allegationTypes) {
            var allegationView = (ImageView) LayoutInflater.from(context).inflate(R.layout.allegation_circle, layout, false);
            allegationView.setImageDrawable(getDrawable(iShapeBuilder, resources, allegationType));
            new Handler(Looper.getMainLooper()).post(() -> layout.addView(allegationView));
        }
    }

    /**
     * Square badge: width and height both come from the allegation_circle dimension, with bold
     * white text.
     */
    public static TextShapeDrawable.IShapeBuilder getIShapeBuilder(Resources resources) {
        var size = resources.getDimensionPixelOffset(R.dimen.allegation_circle);
        return TextShapeDrawable.builder()
                .beginConfig()
                .bold()
                .textColor(Color.WHITE)
                .width(size)
                .height(size)
                .endConfig();
    }

    /**
     * The first request for a SorID builds the round drawable and stores its bitmap; later
     * requests wrap the cached bitmap, so a changed text or colour for that SorID is not drawn
     * while the cache holds the bitmap. Color.parseColor throws IllegalArgumentException if the
     * colour string cannot be parsed.
     */
    public static Drawable getDrawable(TextShapeDrawable.IShapeBuilder iShapeBuilder, Resources resources, AllegationType allegationType) {
        var cache = MemoryCacheUtil.getInstance();
        var bitmap = cache.getBitmapFromMemoryCache(allegationType.getSorID());
        if (bitmap == null) {
            var drawable = iShapeBuilder.buildRound(
                    allegationType.getText(),
                    Color.parseColor(allegationType.getColour()));
            cache.addBitmapToMemoryCache(allegationType.getSorID(), ImageConverter.INSTANCE.drawableToBitmap(drawable));
            return drawable;
        } else {
            return new BitmapDrawable(resources, bitmap);
        }
    }

    /**
     * Sorts the passed list in place and returns that same list.
     */
    public static List<Allegation> sortAllegationsByNewest(List<Allegation> allegations) {
        Collections.sort(allegations, new Comparator<Allegation>() {
            @Override
            public int compare(Allegation o1, final Allegation o2) {
                final Date date2 = o2.getDate();
                final Date date1 = o1.getDate();
                // Allegations without a date go first, then dated ones from newest to oldest; for
                // example, times 5, null and 9 sort to null, 9, 5.
                if (date2 == null && date1 == null) return 0;
                if (date2 == null) return 1;
                if (date1 == null) return -1;
                return date2.compareTo(date1);
            }
        });
        return allegations;
    }
}
