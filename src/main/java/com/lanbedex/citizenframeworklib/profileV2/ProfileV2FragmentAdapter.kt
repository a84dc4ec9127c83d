/*
 * Binds profile item rows to a RecyclerView list through the shared BaseDMAdapter, which supplies
 * getItem and list diffing via ProfileV2ItemDiffCallback. Each row is inflated into a
 * ProfileV2FragmentItemViewHolder. On bind, the item's type decides whether a dynamic detail
 * screen with fields exists, and only then is the row clickable and passes the item to
 * onItemClicked.
 */
package com.lanbedex.citizenframeworklib.profileV2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.ProfileV2ItemData
import com.lanbedex.dm.framework.adapters.BaseDMAdapter
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder
import com.lanbedex.dm.framework.data.DynamicScreenLoader

class ProfileV2FragmentAdapter(
    context: Context,
    private val onItemClicked: (ProfileV2ItemData) -> Unit
) : BaseDMAdapter<ProfileV2ItemData>(context, ProfileV2ItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailItemViewHolder<ProfileV2ItemData> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.profile_v2_list_item, parent, false)
        return ProfileV2FragmentItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: DetailItemViewHolder<ProfileV2ItemData>, position: Int) {
        val item = getItem(position)
        holder.bindData(item, position)
        // With no type there is no screen to look up, so the row is disabled and its listener
        // cleared.
        if (item.profileItemType.isNullOrEmpty()) {
            holder.itemView.setOnClickListener(null)
            holder.itemView.isEnabled = false
            holder.itemView.isClickable = false
            return
        }
        // The !! holds because the null-or-empty case returned above. A row whose type maps to a
        // screen without fields is still shown, but disabled.
        val isEnabled = canOpenDetailFragment(item.profileItemType!!)
        holder.itemView.isEnabled = isEnabled
        holder.itemView.isClickable = isEnabled
        if (isEnabled) {
            holder.itemView.setOnClickListener { onItemClicked(item) }
        } else {
            // Cleared because holders are recycled and may still carry the listener from a row
            // that was enabled earlier.
            holder.itemView.setOnClickListener(null)
        }
    }

    private fun canOpenDetailFragment(itemType: String) =
        DynamicScreenLoader.hasDynamicScreenWithFields(ProfileV2ItemFragmentView.screenID(itemType))

    class ProfileV2ItemDiffCallback : DiffUtil.ItemCallback<ProfileV2ItemData>() {

        override fun areItemsTheSame(oldItem: ProfileV2ItemData, newItem: ProfileV2ItemData): Boolean =
            oldItem.profileDataID == newItem.profileDataID

        // Always false, so DiffUtil treats every item kept under the same profileDataID as changed
        // and rebinds it on each list update.
        override fun areContentsTheSame(oldItem: ProfileV2ItemData, newItem: ProfileV2ItemData) = false
    }

}
