/*
 * Adapter for lists of `SelfServiceDownloadable` items. It builds one `DocumentsViewHolder` per
 * row and passes each the fixed button labels, the download switch, the shared file cache and the
 * optional row click listener. Row identity for diffing is the document header ID.
 */
package com.lanbedex.citizenframeworklib.documents;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.dm.framework.adapters.BaseDMAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

public class DocumentsAdapter<T extends SelfServiceDownloadable> extends BaseDMAdapter<T> {
    public DocumentsAdapter(Context context,
                            boolean downloadEnabled,
                            @Nullable BaseDocumentsFragment.OnRowClickListener<T> rowClickListener) {
        super(context, new DiffUtil.ItemCallback<T>() {
            @Override
            public boolean areItemsTheSame(T oldItem, T newItem) {
                // Items count as the same row when their header IDs are equal. A null ID on the
                // old item would throw a `NullPointerException` here.
                return (oldItem.getDocumentHeaderID().equals(newItem.getDocumentHeaderID()));
            }

            @Override
            public boolean areContentsTheSame(T oldItem, T newItem) {
                // Always reporting changed contents means every matched row is rebound on each
                // `submitList`. For example, resubmitting the same 5 documents rebinds all 5,
                // which refreshes their download state.
                return false;
            }
        });
        this.downloadEnabled = downloadEnabled;
        this.fileCacheUtil = SelfServiceFileCacheUtil.getInstance();
        this.rowClickListener = rowClickListener;
    }

    @Override
    public DetailItemViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = getLayoutInflater()
                .inflate(R.layout.row_list, parent, false);
        // Each holder receives the three string resource IDs plus the adapter's settings, so every
        // row shares one listener and one cache instance.
        return new DocumentsViewHolder<>(view, viewDocumentResID, downloadDocumentResID, stopDownloadResID,
                downloadEnabled, fileCacheUtil, rowClickListener);
    }

    /**
     * These string resources label the row's download, view and cancel actions.
     */
    private final int downloadDocumentResID = R.string.document_download_start;
    private final int viewDocumentResID = R.string.document_download_view;
    private final int stopDownloadResID = R.string.document_download_cancel;
    private final BaseFileCacheUtil fileCacheUtil;
    private final boolean downloadEnabled;
    private final BaseDocumentsFragment.OnRowClickListener<T> rowClickListener;
}
