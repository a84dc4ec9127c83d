package com.lanbedex.dm.framework.avatars

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.core.ui.setOrHide
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.dynamic.personselect.ViewPeopleOverlayFragment
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.NavigationEvent
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.ViewUtil
import com.google.android.material.button.MaterialButton

/**
 * A vertical list view to display avatars by using a LinearLayout. Each avatar is represented by a row
 * with an [ImageView].
 */
class AvatarsVerticalListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AvatarsListView(context, attrs, defStyleAttr) {

    /**
     * Label from the most recent addAvatars call. It is only set there.
     */
    var currentLabel: String? = null
        private set

    init {
        orientation = VERTICAL
    }

    /**
     * Adds a list of [PersonInfo]s to the vertical list view. Each person's avatar is
     * displayed as an [ImageView]. If there are more than 6 avatars, the last avatar represents
     * the number of hidden avatars.
     *
     * @param label The label for the list.
     * @param personInfos A list of [PersonInfo]s to be displayed.
     * @param fileCacheUtil A [BaseFileCacheUtil] used to retrieve the avatar images.
     * @param showLimitedNumber Whether to display the limited number of avatars.
     */
    fun addAvatars(
        label: String?,
        personInfos: List<PersonInfo>,
        fileCacheUtil: BaseFileCacheUtil,
        showLimitedNumber: Boolean
    ) {
        // Every call rebuilds all rows, so repeated calls replace rows instead of adding to them.
        removeAllViews()
        currentLabel = label
        val materialLayout = LayoutInflater.from(context)

        // A label row is added only for a non-blank label. With attachToRoot true, inflate returns
        // this layout, so the label is looked up by id.
        if (TextValidator.isNotNullOrBlank(label)) {
            val rootLabel =
                materialLayout.inflate(R.layout.dynamic_screen_label, this, true)
                    .findViewById(R.id.row_dynamic_details_form_label) as TextView
            rootLabel.text = label
            rootLabel.setPadding(0, ViewUtil.dpToPixels(context.resources, 10F).toInt(), 0, 0)
        }

        val result = groupAvatars(personInfos)

        // Limited mode shows at most 6 entries, ending with the marker. Otherwise the full list is
        // shown and no marker is added.
        val personInfosToDisplay = when (showLimitedNumber) {
            true -> result.displayAvatars
            false -> result.allAvatars
        }

        for (personInfo in personInfosToDisplay) {
            createPersonView(materialLayout, personInfo, fileCacheUtil, result, label)
        }
    }

    /**
     * Creates a view for the given [PersonInfo] or [HiddenAvatarsCount].
     *
     * @param layoutInflater A [LayoutInflater] used to inflate the view.
     * @param avatar The [PersonInfo] or [HiddenAvatarsCount] to display.
     * @param fileCacheUtil A [BaseFileCacheUtil] used to retrieve the avatar images.
     * @param groupedAvatars The grouped list of [PersonInfo]s.
     * @param label The label for the list.
     */
    private fun createPersonView(
        layoutInflater: LayoutInflater,
        avatar: PersonInfo,
        fileCacheUtil: BaseFileCacheUtil,
        groupedAvatars: GroupedAvatars,
        label: String?,
    ) {
        // The marker becomes a button that opens an overlay listing everyone.
        if (avatar is HiddenAvatarsCount) {
            val totalButton =
                layoutInflater.inflate(R.layout.person_select_show_more, this, false) as MaterialButton
            // The button shows the total number of people, not the hidden number: 8 people show 8,
            // not 3.
            totalButton.text = context.getString(R.string.avatars_more_expanded, groupedAvatars.allAvatars.size)
            totalButton.setOnClickListener {
                val avatarsView =
                    ViewPeopleOverlayFragment.newInstance(groupedAvatars.allAvatars, label, true)
                FragmentNavigator.getInstance()
                    .showOverlay(NavigationEvent(avatarsView))
            }
            super.addView(totalButton)
            return
        }
        // Inflated without attaching, so contents and padding are set before the row is added.
        val row = layoutInflater.inflate(R.layout.row_person_select, this, false)
        val imageView = row.findViewById<ImageView>(R.id.row_person_select_image)
        val name = row.findViewById<TextView>(R.id.row_person_select_name)
        val role = row.findViewById<TextView>(R.id.row_person_select_role)
        val personName = context.getString(R.string.select_person_name, avatar.firstName, avatar.lastName)
        name.text = personName
        imageView.setImageDrawable(
            createImage(
                avatar,
                fileCacheUtil,
                groupedAvatars.hiddenAvatars.size,
                AvatarImageSizeMedium,
            ),
        )
        val horizontalPadding = ViewUtil.dpToPixels(context.resources, 5F).toInt()
        val verticalPadding = ViewUtil.dpToPixels(context.resources, 10F).toInt()
        row.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        role.setOrHide(avatar.localisedRole)
        super.addView(row)
    }
}
