/*
 * Adapts a mixed list of PersonSelectItem entries for a RecyclerView, showing PersonInfo items as
 * person rows and all other items as divider rows. getItemViewType picks the row kind from the
 * item's class. onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * casts the item back before binding it. Each person holder receives the selection lambda, the
 * change callback, the optional row click listener and the read-only and role flags, so it reads
 * and reports selection through them.
 */
package com.lanbedex.dm.framework.dynamic.personselect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.avatars.PersonInfo
import com.lanbedex.dm.framework.avatars.ThumbnailResult
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil

private const val VIEW_TYPE_PERSON = 0
private const val VIEW_TYPE_DIVIDER = 1

/**
 * A recycler view adapter for directly showing a listing of person in a dynamic screen
 */
class PersonSelectAdapter(
        private val context: Context,
        val people: List<PersonSelectItem>,
        private val isPersonSelected: (PersonInfo)->Boolean,
        private val onPersonStateChanged: (PersonInfo, Boolean) -> Unit,
        private val fileCacheUtil: BaseFileCacheUtil,
        private val readOnly: Boolean,
        private val showRoles: Boolean,
        private val onRowClickListener: ((PersonInfo) -> Unit)?,
) : RecyclerView.Adapter<BasePersonSelectViewHolder>() {
    override fun getItemViewType(position: Int): Int {
        // Any item that is not a PersonInfo, not just a PersonSelectDivider, gets the divider
        // type.
        return if(people[position] is PersonInfo) {
            VIEW_TYPE_PERSON
        } else {
            VIEW_TYPE_DIVIDER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePersonSelectViewHolder {
        return if(viewType == VIEW_TYPE_PERSON) {
            PersonSelectViewHolder(this, LayoutInflater.from(context).inflate(R.layout.row_person_select, parent, false), fileCacheUtil, readOnly, showRoles, isPersonSelected, onPersonStateChanged, onRowClickListener)
        } else {
            PersonSelectDividerViewHolder(LayoutInflater.from(context).inflate(R.layout.client_group_list_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BasePersonSelectViewHolder, position: Int) {
        // With the as? casts, a holder whose item does not match its type is left unbound instead
        // of throwing.
        if(holder is PersonSelectViewHolder) {
            (people[position] as? PersonInfo)?.let { holder.bindTo(it) }
        } else if(holder is PersonSelectDividerViewHolder) {
            (people[position] as? PersonSelectDivider)?.let { holder.bindData(it.title, position) }
        }
    }

    override fun getItemCount(): Int {
        return people.size
    }

    /**
     * Each result scans every row and redraws each person row whose id equals its personID. With r
     * results and n rows, this makes r × n checks.
     */
    fun updateThumbnails(thumbnailResults: List<ThumbnailResult>) {
        for(thumbnailResult in thumbnailResults) {
            for(i in 0 until itemCount) {
                val person = people[i]
                if(person is PersonInfo && person.id == thumbnailResult.personID) {
                    notifyItemChanged(i)
                }
            }
        }
    }
}
