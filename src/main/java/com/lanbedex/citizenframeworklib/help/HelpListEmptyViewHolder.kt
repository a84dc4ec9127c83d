/*
 * Shows the help list's empty or error state as a message, an image and, for error items only, an
 * action button. The three caption views are looked up once when the holder is built, and each
 * bind resets all of them, so a recycled row keeps nothing from its previous item.
 */
package com.lanbedex.citizenframeworklib.help

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.help.HelpListEmpty
import com.lanbedex.citizenframeworklib.data.models.help.HelpListError
import com.lanbedex.citizenframeworklib.data.models.help.HelpListItem
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder

class HelpListEmptyViewHolder(itemView: View) :
    DetailItemViewHolder<HelpListItem>(itemView) {
    private val emptyImageView: ImageView = itemView.findViewById(R.id.caption_image)
    private val emptyTextView: TextView = itemView.findViewById(R.id.caption_text)
    private val button: Button = itemView.findViewById(R.id.caption_button)

    override fun bindData(item: HelpListItem?, position: Int) {
        emptyTextView.text = item?.displayText

        // The safe cast gives null for a null item or one that is not a HelpListEmpty, and those
        // get the default drawable.
        val imageResID = (item as? HelpListEmpty)?.imageResID
        if (imageResID == null) {
            emptyImageView.setImageResource(R.drawable.list_empty)
        } else {
            emptyImageView.setImageResource(imageResID)
        }
        
        if (item is HelpListError) {
            button.text = item.buttonLabel
            button.setOnClickListener(item.onClickListener)
            button.setVisibility(View.VISIBLE)
        } else {
            // GONE rather than INVISIBLE, so the button takes no space when the item offers no
            // action.
            button.setVisibility(View.GONE)
        }
    }
}
