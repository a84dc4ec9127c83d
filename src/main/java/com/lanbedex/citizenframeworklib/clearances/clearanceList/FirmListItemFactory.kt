/*
 * Turns a stored FirmData into a FirmListItem whose subtitle is the firm's standing label. The
 * label is looked up in the DMFirmStanding code table and tinted with the color
 * FirmStandingColorUtil picks for that code.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceList

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import com.lanbedex.citizenframeworklib.clearances.firms.FirmStandingColorUtil
import com.lanbedex.citizenframeworklib.data.models.FirmData
import com.lanbedex.dm.framework.utils.CodeLookupCollection

object FirmListItemFactory {

    fun create(context:Context, data: FirmData): FirmListItem {
        // With no standing, the subtitle is empty; otherwise the color span covers the whole
        // label, from 0 to its length.
        val standingText = if(null == data.standing) "" else{
            val t = firmStanding(data.standing!!)
            val color = FirmStandingColorUtil.resolveColor(context, data.standing!!)
            SpannableString(t).also {
                it.setSpan(ForegroundColorSpan(color), 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        // firmID must be non-null or the !! throws, while a null name becomes an empty heading.
        return FirmListItem(data.firmID!!, data.name
            ?: "", standingText)
    }

    private fun firmStanding(code: String): String {
        return CodeLookupCollection.getInstance().get("DMFirmStanding", code).value
    }

}
