/*
 * Holds the two text views of one profile item row and fills them from a ProfileV2ItemData.
 */
package com.lanbedex.citizenframeworklib.profileV2

import android.view.View
import android.widget.TextView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.ProfileV2ItemData
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder

class ProfileV2FragmentItemViewHolder(recycledView: View) : DetailItemViewHolder<ProfileV2ItemData>(recycledView) {

    private val profileType: TextView = recycledView.findViewById(R.id.profile_type)
    private val summary: TextView = recycledView.findViewById(R.id.profile_summary)

    override fun bindData(item: ProfileV2ItemData?, position: Int) {
        val profileType = item?.type
        item?.apply {
            // Falls back to the raw profileItemType when the item has no type or its title is
            // null. A null item leaves the recycled row's previous text in place.
            this@ProfileV2FragmentItemViewHolder.profileType.text = profileType?.title ?: profileItemType
            this@ProfileV2FragmentItemViewHolder.summary.text = this.summary
        }
    }

}
