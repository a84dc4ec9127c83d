package com.lanbedex.dm.framework.avatars

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.lanbedex.dm.core.ui.CircleImageView
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil

/**
 * A horizontal list view to display avatars. Each avatar is represented by an [ImageView] and
 * can support up to 6 avatars.
 *
 * @property avatarImageViews A list of [ImageView]s that represent the displayed avatars.
 */
class AvatarsHorizontalListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AvatarsListView(context, attrs, defStyleAttr) {

    /**
     * A fixed pool of MAX_DISPLAYED_AVATARS views is created once. addAvatars reuses it and never
     * adds views.
     */
    private val avatarImageViews = ArrayList<ImageView>()

    init {
        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        // The invisible divider between children spaces the avatars apart.
        dividerDrawable = AppCompatResources.getDrawable(context, R.drawable.invisible_divider)

        for (i in 0 until MAX_DISPLAYED_AVATARS) {
            val avatarImageView = CircleImageView(context)
            addView(avatarImageView)
            avatarImageViews.add(avatarImageView)
        }
    }

    /**
     * Adds a list of [PersonInfo]s to the horizontal list view. Each person's avatar is
     * displayed as an [ImageView]. If there are more than 6 avatars, the last avatar represents
     * the number of hidden avatars.
     *
     * @param personInfos A list of [PersonInfo]s to be displayed.
     * @param fileCacheUtil A [BaseFileCacheUtil] used to retrieve the avatar images.
     */
    fun addAvatars(
        personInfos: List<PersonInfo>,
        fileCacheUtil: BaseFileCacheUtil
    ) {
        val result = groupAvatars(personInfos)

        // Slots beyond displayAvatars are hidden, which also clears avatars left from an earlier
        // call with a longer list.
        for ((i, avatarImageView) in avatarImageViews.withIndex()) {
            val person = result.displayAvatars.getOrNull(i)
            if (person == null) {
                avatarImageView.visibility = View.GONE
            } else {
                val image =
                    createImage(person, fileCacheUtil, result.hiddenAvatars.size, AvatarImageSizeSmall)
                val size = AvatarImageSizeSmall.dimensionPixel(context)
                // Layout params exist because init added each view to this layout. Size is
                // reapplied in pixels on every call.
                avatarImageView.layoutParams.height = size
                avatarImageView.layoutParams.width = size
                avatarImageView.setImageDrawable(image)
                avatarImageView.visibility = View.VISIBLE
            }
        }
    }
}
