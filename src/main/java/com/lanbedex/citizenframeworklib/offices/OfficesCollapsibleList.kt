/*
 * Shows offices as a collapsible list whose adapter is an OfficesAdapter built from this view's
 * context; the constructor overloads allow inflation from XML.
 */
package com.lanbedex.citizenframeworklib.offices

import android.content.Context
import android.util.AttributeSet
import com.lanbedex.citizenframeworklib.data.models.OfficeData
import com.lanbedex.dm.framework.collapsiblelist.CollapsibleList

class OfficesCollapsibleList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : CollapsibleList<OfficeData, OfficeViewHolder>(context, attrs, defStyle) {

    override fun generateAdapter(): OfficesAdapter {
        return OfficesAdapter(context)
    }

}
