package com.lanbedex.dm.framework.avatars

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil

/**
 * Maximum slots shown, including the slot used for the hidden-count marker.
 */
const val MAX_DISPLAYED_AVATARS = 6

/**
 * Abstract class representing a list of avatars.
 *
 * @param context The context of the view.
 */
abstract class AvatarsListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Groups the given list of [PersonInfo]s into two lists - the first list contains the
     * avatars to be displayed, and the second list contains the hidden avatars.
     *
     * @param allAvatars The original list of [PersonInfo]s.
     */
    fun groupAvatars(allAvatars: List<PersonInfo>): GroupedAvatars {
        // For example, 8 people gives the first 5 shown, 3 hidden and the marker as the sixth
        // slot. Exactly 6 people are all shown with no marker.
        return if (allAvatars.size > MAX_DISPLAYED_AVATARS) {
            val displayAvatars = allAvatars.subList(0, MAX_DISPLAYED_AVATARS - 1).toMutableList()
            // subList returns a view backed by allAvatars, not a copy.
            val hiddenAvatars = allAvatars.subList(MAX_DISPLAYED_AVATARS - 1, allAvatars.size)
            if (hiddenAvatars.isNotEmpty()) {
                displayAvatars.add(HiddenAvatarsCount)
            }
            GroupedAvatars(
                allAvatars,
                displayAvatars,
                hiddenAvatars,
            )
        } else {
            GroupedAvatars(
                allAvatars,
                allAvatars,
                emptyList(),
            )
        }
    }

    /**
     * Creates an image [Drawable] to be displayed in an [ImageView], based on the given
     * [PersonInfo] or [HiddenAvatarsCount].
     *
     * @param personInfo The [PersonInfo] or [HiddenAvatarsCount] to display.
     * @param fileCacheUtil A [BaseFileCacheUtil] used to retrieve the avatar images.
     * @param hiddenAvatarsCount The number of hidden avatars.
     */
    fun createImage(personInfo: PersonInfo, fileCacheUtil: BaseFileCacheUtil, hiddenAvatarsCount: Int, size: AvatarImageSize): Drawable {
        // The marker shows the hidden count. Other entries load by id, with role as the thumbnail
        // type.
        return if (personInfo is HiddenAvatarsCount) {
            AvatarImageLoader.loadMoreIcon(
                hiddenAvatarsCount,
                context,
                size,
            )
        } else {
            AvatarImageLoader.loadImage(
                context,
                personInfo.id,
                personInfo.firstName,
                personInfo.lastName,
                personInfo.role,
                fileCacheUtil,
                size,
            )
        }
    }
}
