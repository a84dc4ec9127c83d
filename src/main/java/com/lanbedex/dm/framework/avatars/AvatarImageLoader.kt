/*
 * Produces circular avatar drawables for people and for an overflow count. loadImage resolves a
 * thumbnail name, initials and a per-id color, builds a round initials drawable first, then asks
 * ImageCacheLoader for the cached thumbnail. If a bitmap comes back it is shown as a circular
 * RoundedBitmapDrawable; otherwise the initials drawable is returned. loadMoreIcon skips the cache
 * and draws the count on a round background taken from color resources. Both paths size their
 * square drawable from the AvatarImageSize dp value converted to pixels.
 */
package com.lanbedex.dm.framework.avatars

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.lanbedex.dm.core.data.FileAccessor
import com.lanbedex.dm.core.data.ImageCacheLoader
import com.lanbedex.dm.core.ui.TextShapeDrawable
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.StringUtil
import com.lanbedex.dm.framework.utils.ViewUtil

object AvatarImageLoader {
    fun loadImage(
        context: Context,
        id: String,
        firstName: String,
        lastName: String,
        type: String,
        fileCacheUtil: BaseFileCacheUtil,
        avatarImageSize: AvatarImageSize,
    ): Drawable {
        val thumbnailName = ThumbnailTracker.getThumbnailName(id, type)
        val initials = StringUtil.getInitials(context, firstName, lastName)
        val avatarColorGenerator = AvatarColorGenerator.loadInstance(context)
        // The color is looked up before the cache is checked, and assigned and persisted on the
        // first call for this id. So every id gets a stored color even when its thumbnail is later
        // found.
        val color = avatarColorGenerator[id, initials]
        val sizeInPixel = ViewUtil.dpToPixels(context.resources, avatarImageSize.dimension.toFloat()).toInt()
        val fallbackImage = TextShapeDrawable.builder()
            .beginConfig().bold().textColor(Color.WHITE).height(sizeInPixel).width(sizeInPixel).endConfig()
            .buildRound(initials, color)

        // Height and width both get the same pixel size, so the cached image is bounded by a
        // square.
        return loadImageFromCache(context, thumbnailName, fallbackImage, fileCacheUtil, sizeInPixel, sizeInPixel)
    }

    fun loadMoreIcon(count: Int, context: Context, avatarImageSize: AvatarImageSize): Drawable {
        val sizeInPixel = ViewUtil.dpToPixels(context.resources, avatarImageSize.dimension.toFloat()).toInt()
        val countString = context.getString(R.string.avatars_more, count)
        return TextShapeDrawable.builder()
            .beginConfig()
            .bold()
            .textColor(ContextCompat.getColor(context, R.color.avatar_more_foreground))
            .height(sizeInPixel)
            .width(sizeInPixel)
            .endConfig()
            .buildRound(
                countString,
                ContextCompat.getColor(context, R.color.avatar_more_background)
            )
    }

    private fun loadImageFromCache(
        context: Context,
        cacheName: String?,
        fallbackImage: Drawable,
        fileCacheUtil: FileAccessor,
        maxHeight: Int,
        maxWidth: Int,
    ): Drawable {
        return ImageCacheLoader.loadImageFromCache(
            cacheName,
            fileCacheUtil,
            maxHeight,
            maxWidth,
            true,
        )?.let {
            RoundedBitmapDrawableFactory.create(context.resources, it).apply { this.isCircular = true }
        } ?: fallbackImage
    }
}
