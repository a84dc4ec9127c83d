/*
 * Shows upload records in a recycler list, inflating each row from the shared row layout and
 * binding it with an UploadHistoryItemViewHolder. Every holder gets the same file cache, the three
 * string resources for viewing, starting and cancelling a download, and the flag that decides
 * whether the required document category is shown.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.data.models.UploadData;
import com.lanbedex.dm.framework.adapters.BaseDMAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

/**
 * Adapter to display list of Uploads
 */
public class UploadsAdapter extends BaseDMAdapter<UploadData> {
    /**
     * One shared cache instance, handed to every holder this adapter creates.
     */
    private final BaseFileCacheUtil fileCacheUtil = SelfServiceFileCacheUtil.getInstance();
    private final int downloadDocumentResID = R.string.document_download_start;
    private final int viewDocumentResID = R.string.document_download_view;
    private final int stopDownloadResID = R.string.document_download_cancel;

    private final boolean shouldShowRequiredDocumentCategory;

    public UploadsAdapter(Context context, boolean shouldShowRequiredDocumentCategory) {
        // Items match by internal ID but their contents are never reported equal. So every row
        // whose ID is still present after a submitList is rebound, even if its record did not
        // change.
        super(context, new DiffUtil.ItemCallback<UploadData>() {
            @Override
            public boolean areItemsTheSame(@NonNull UploadData oldItem, @NonNull UploadData newItem) {
                return oldItem.getInternalID() == newItem.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(@NonNull UploadData oldItem, @NonNull UploadData newItem) {
                return false;
            }
        });
        this.shouldShowRequiredDocumentCategory = shouldShowRequiredDocumentCategory;
    }

    @Override
    public DetailItemViewHolder<UploadData> onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = getLayoutInflater().inflate(R.layout.row_list, parent, false);
        return new UploadHistoryItemViewHolder(
                view,
                shouldShowRequiredDocumentCategory,
                fileCacheUtil,
                viewDocumentResID,
                downloadDocumentResID,
                stopDownloadResID);
    }
}
