package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;

/**
 * Helpers for showing cases.
 */
public final class CaseUtil {

    private CaseUtil() {
    }

    /**
     * Shows the case's photo in the view. Until the photo is there (or when the case has none) the
     * case icon shows, in the primary colour when the case is selected and in the hint text
     * colour otherwise.
     */
    public static void setCasePhoto(Context context, ImageRelatable imageRelatable, ImageView imageView, boolean selected) {
        Drawable icon = AppCompatResources.getDrawable(context, R.drawable.ic_case);
        if (icon != null) {
            icon = DrawableCompat.wrap(icon).mutate();
            DrawableCompat.setTint(icon, ContextCompat.getColor(context, selected ? R.color.primary : R.color.hint_text));
        }
        new BaseImageUtil().getPhotoThumbnail(context, imageRelatable, imageView, true, icon);
    }
}
