/*
 * A row that shows an error message with a button and an optional image. Sameness compares only
 * displayText, so a different label, image or listener still counts as the same item.
 */
package com.lanbedex.citizenframeworklib.data.models.help

import android.view.View

class HelpListError(override val displayText: String,
                    val buttonLabel: String,
                    val imageResID: Int?,
                    val onClickListener: View.OnClickListener):HelpListItem
{
    override fun isSameAs(other: HelpListItem): Boolean = (other is HelpListError && other.displayText == this.displayText)
}
