/*
 * Shows case documents in a RecyclerView backed by a SortedList that keeps the newest first. Each
 * row is a DocumentsViewHolder given the view, download and cancel label resources, the download
 * flag and the shared file cache instance. Row clicks are wired up only when the configured
 * details screen can be read and has fields.
 */
package com.lanbedex.citizenframeworklib.cases.documents

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.SortedList

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil
import com.lanbedex.citizenframeworklib.data.models.CaseDocumentData
import com.lanbedex.citizenframeworklib.documents.BaseDocumentsFragment
import com.lanbedex.citizenframeworklib.documents.DocumentsViewHolder
import com.lanbedex.dm.framework.adapters.SortedDetailAdapter
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder
import com.lanbedex.dm.framework.data.DynamicScreenLoader

class CaseDocumentAdapter(documents: List<CaseDocumentData>,
                          private val onClickListener:
                              BaseDocumentsFragment.OnRowClickListener<CaseDocumentData>,
                          private val allowDownload: Boolean, private val detailsScreenID: String) :
    SortedDetailAdapter<CaseDocumentData>(documents) {

    private val viewDocumentResID = R.string.document_download_view
    /**
     * Unlike the other labels this is a var, and its value is copied into each view holder when it
     * is created, so a change affects only rows created afterwards.
     */
    var downloadDocumentResID = R.string.document_download_start
    private val stopDownloadResID = R.string.document_download_cancel

    private val fileCacheUtil: SelfServiceFileCacheUtil = SelfServiceFileCacheUtil.getInstance()
    /**
     * Evaluated once at construction: it is false when the screen cannot be read or has no fields,
     * which leaves rows without a click listener.
     */
    private val hasDetailsScreen =
        DynamicScreenLoader.readIfExists(detailsScreenID)?.fields?.isNotEmpty() ?: false

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DetailItemViewHolder<CaseDocumentData> {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_list, parent, false)

        return DocumentsViewHolder(
            v,
            viewDocumentResID,
            downloadDocumentResID,
            stopDownloadResID,
            allowDownload,
            fileCacheUtil,
            onClickListener.takeIf { hasDetailsScreen })
    }

    override fun createSortedList() = object : SortedList<CaseDocumentData>(
        CaseDocumentData::class.java,
        object : DMSortListCallback<CaseDocumentData>(this@CaseDocumentAdapter) {
            override fun compare(o1: CaseDocumentData, o2: CaseDocumentData): Int {
                // The arguments are swapped, so a later createdDateTime sorts first.
                return o2.createdDateTime.compareTo(o1.createdDateTime)
            }

            // Items match by documentHeaderID, so SortedList treats two documents with the same
            // header ID as one item.
            override fun areItemsTheSame(oldItem: CaseDocumentData, newItem: CaseDocumentData) =
                oldItem.documentHeaderID == newItem.documentHeaderID

            // Always false, so an item re-added with a matching header ID is reported as changed
            // and its row is rebound.
            override fun areContentsTheSame(oldItem: CaseDocumentData, newItem: CaseDocumentData) =
                false
        }) {}
}
