/*
 * Binds one DashboardRow onto a recycled dashboard card and sets both the shown and hidden state
 * of each section, so nothing from an earlier row carries over. bindData first fills the title,
 * subtitle, avatar, description, icon and footer. It then spreads the row's actions across two
 * buttons and an overflow menu, pads the card to match, and finally wires the card click.
 * updateButton switches a control's visibility, interactivity and accessibility together.
 * hasClickableSpans decides whether the description gets a LinkAwareTouchListener, so that links
 * in it stay tappable inside a clickable card.
 */
package com.lanbedex.citizenframeworklib.dashboard

import android.graphics.drawable.Drawable
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil
import com.lanbedex.citizenframeworklib.data.models.DashboardRow
import com.lanbedex.dm.core.text.TextFormatter
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder
import com.lanbedex.dm.framework.avatars.AvatarImageLoader
import com.lanbedex.dm.framework.avatars.AvatarImageSizeMedium
import com.lanbedex.dm.framework.avatars.AvatarsHorizontalListView
import com.lanbedex.dm.framework.avatars.PersonInfo
import com.lanbedex.dm.framework.cardactions.Action
import com.lanbedex.dm.framework.utils.StringUtil
import com.lanbedex.dm.framework.views.OverflowButton

class DashboardItemViewHolder(recycledView: View): DetailItemViewHolder<DashboardRow>(recycledView) {

    private val cardContainer: View = recycledView.findViewById(R.id.card_container)
    private val primaryText: TextView = recycledView.findViewById(R.id.primary_text)
    private val subtitleText: TextView = recycledView.findViewById(R.id.subtitle_text)
    private val avatarList: AvatarsHorizontalListView = recycledView.findViewById(R.id.dashboard_row_list_avatars)
    private val descriptionText: TextView = recycledView.findViewById(R.id.descriptionText)
    private val footer: TextView = recycledView.findViewById(R.id.dashboard_item_footer)
    private val actionButton: Button = recycledView.findViewById(R.id.dashboard_item_action)
    private val actionButtonSecond: Button = recycledView.findViewById(R.id.dashboard_item_action_second)
    private val itemIcon: ImageView = recycledView.findViewById(R.id.icon)
    private val overflowButton: OverflowButton = recycledView.findViewById(R.id.dashboard_item_overflow)

    override fun bindData(item: DashboardRow?, position: Int) {
        primaryText.text = item?.title
        subtitleText.text = item?.secondaryText
        val subtitle = item?.subtitle
        // secondaryText is written first, and a non-empty subtitle replaces it; with an empty
        // subtitle the view is hidden.
        if (StringUtil.isNullOrEmpty(subtitle)) {
            subtitleText.visibility = View.GONE
        } else {
            subtitleText.text = subtitle
            subtitleText.visibility = View.VISIBLE
        }

        val avatars: List<PersonInfo>? = item?.avatarList
        if (!avatars.isNullOrEmpty()) {
            // Avatar images are resolved through the shared file cache singleton.
            avatarList.addAvatars(avatars, SelfServiceFileCacheUtil.getInstance())
            avatarList.visibility = View.VISIBLE
        } else {
            avatarList.visibility = View.GONE
        }

        // Supports customText html
        val customText: CharSequence? = TextFormatter.formatHTML(item?.customText)
        // Description and custom text are shown together in one block
        val text: CharSequence? = StringUtil.combineLines(itemView.context, arrayOf(item?.description, customText))
        // When the combined description and custom text is null or empty, the whole block is
        // hidden.
        if (StringUtil.isNullOrEmpty(text)) {
            descriptionText.visibility = View.GONE
        } else {
            descriptionText.text = text
            // A null maxDescriptionLines leaves whatever maxLines this recycled view already had.
            item?.maxDescriptionLines?.let { descriptionText.maxLines = it }
            descriptionText.visibility = View.VISIBLE
        }

        val personInfo: PersonInfo? = item?.iconPersonInfo
        // A person's avatar is loaded at medium size from the same cache; without person info the
        // row's own drawable is used, which may be null.
        val icon: Drawable? = if (personInfo == null) {
            item?.icon
        } else {
            // Use the person's avatar in place of the icon when person info is available.
            AvatarImageLoader.loadImage(
                itemView.context, personInfo.id, personInfo.firstName, personInfo.lastName, personInfo.role,
                SelfServiceFileCacheUtil.getInstance(), AvatarImageSizeMedium)
        }
        itemIcon.setImageDrawable(icon)

        val footerText: String? = item?.footer
        if (StringUtil.isNullOrEmpty(footerText)) {
            footer.visibility = View.GONE
        } else {
            footer.text = footerText
            footer.visibility = View.VISIBLE
        }

        // A null item or null actions list makes this cast throw, so rows reaching this point must
        // carry a non-null actions list.
        val buttons: List<Action> = item?.actions as List<Action>
        val size: Int = buttons.size
        val cardPadding = itemView.context.resources.getDimensionPixelSize(R.dimen.dashboard_card_padding)
        // The bottom padding drops to 0 when a footer or any action button sits below the content.
        // For example, no actions and a hidden footer give equal padding on all four sides.
        if (size <= 0 && footer.visibility != View.VISIBLE) {
            cardContainer.setPadding(cardPadding, cardPadding, cardPadding, cardPadding)
        } else {
            cardContainer.setPadding(cardPadding, cardPadding, cardPadding, 0)
        }
        // Cleared on every bind so the overflow menu holds only this row's extra actions.
        overflowButton.actions.clear()
        for (i in 0 until size) {
            val action: Action = buttons[i]
            // Actions map by index: with 4 actions, the first two fill the two buttons and actions
            // 3 and 4 go into the overflow menu.
            val button: Button? = when (i) {
                0 -> {
                    actionButton
                }
                1 -> {
                    actionButtonSecond
                }
                else -> {
                    overflowButton.actions.add(action)
                    null
                }
            }
            if (button != null) {
                button.text = action.label
                // Setting null removes a listener left over from a previous row on this recycled
                // button.
                if (action.getOnClickListener() != null) {
                    button.setOnClickListener(action.getOnClickListener())
                } else {
                    button.setOnClickListener(null)
                }
            }
        }
        // Controls beyond the action count are hidden: 1 action shows one button, 2 show both, and
        // 3 or more also show the overflow button.
        when (size) {
            0 -> {
                updateButton(actionButton, false)
                updateButton(actionButtonSecond, false)
                updateButton(overflowButton, false)
            }
            1 -> {
                updateButton(actionButton, true)
                updateButton(actionButtonSecond, false)
                updateButton(overflowButton, false)
            }
            2 -> {
                updateButton(actionButton, true)
                updateButton(actionButtonSecond, true)
                updateButton(overflowButton, false)
            }
            else -> {
                updateButton(actionButton, true)
                updateButton(actionButtonSecond, true)
                updateButton(overflowButton, true)
            }
        }


        val cardAction : Action? = item?.cardAction
        if (cardAction == null) {
            // Clearing both the listener and clickability keeps a recycled card from reacting to
            // taps meant for an earlier row.
            itemView.setOnClickListener(null)
            itemView.isClickable = false

            // Reset descriptionText touch listener
            descriptionText.setOnTouchListener(null)
        } else {
            itemView.isClickable = true
            itemView.setOnClickListener(cardAction.getOnClickListener())

            // If descriptionText contains link(s), then make it clickable
            // otherwise, this will interrupt the card click even when touched on non-link part of descriptionText
            // If descriptionText does not contain link, then card will handle the click
            if (descriptionText.visibility == View.VISIBLE && hasClickableSpans(descriptionText.text)) {
                // The card's listener is passed in so that taps outside a link still trigger the
                // card action.
                descriptionText.setOnTouchListener(LinkAwareTouchListener(cardAction.getOnClickListener()))
            } else {
                descriptionText.setOnTouchListener(null)
            }
        }
    }

    private fun hasClickableSpans(text: CharSequence?): Boolean {
        // Plain text without spans, such as a String, cannot hold links.
        if (text !is Spanned) {
            return false
        }
        return text.getSpans(0, text.length, ClickableSpan::class.java).isNotEmpty()
    }

    /**
     * A null view is ignored. Visibility, clickability, enabled state, focus and accessibility are
     * all switched together, so a hidden control cannot be reached by keyboard focus or
     * accessibility services.
     */
    private fun updateButton(view: View?, enabled: Boolean) {
        if (view == null) {
            return
        }
        if (enabled) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
        view.isClickable = enabled
        view.isEnabled = enabled
        view.isFocusable = enabled

        view.importantForAccessibility = if (enabled) {
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        } else {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

}
