/*
 * Holds a divider row; binding does nothing because the row shows no per-item data.
 */
package com.lanbedex.citizenframeworklib.requiredocuments

import android.view.View
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder

class RequiredDocumentDividerViewHolder(recycledView: View) : DetailItemViewHolder<RequiredDocumentListItemInterface>(recycledView) {

    override fun bindData(item: RequiredDocumentListItemInterface, position: Int) {}
}
