package com.lanbedex.dm.framework.networking;

import android.os.Handler;
import android.os.Looper;

import com.lanbedex.dm.core.networking.progress.DownloadProgressCallback;
import com.lanbedex.dm.core.networking.progress.ProgressEvent;
import com.lanbedex.dm.framework.documents.DocumentDataListItem;

/**
 * Util that updates download progress on a RecyclerView list item.
 * It implements {@link DownloadProgressCallback} and receives {@link ProgressEvent} updates.
 * This class handles progress updates and updates the view of the item that
 * corresponds to this progress event.
 */
public class RecyclerViewProgressUtil implements DownloadProgressCallback {
    private final GettableAdapter adapter;
    private final int position;
    private final Handler handler;
    private final DocumentDownloader documentDownloader;

    public RecyclerViewProgressUtil(final GettableAdapter adapter, final int position, final DocumentDownloader downloader) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.documentDownloader = downloader;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onProgressEvent(final ProgressEvent event) {
        // Recheck that currently needed (this) progress is for the DownloadableItem at the current position.
        // This is required, cause RecyclerView is recycling items.
        DocumentDownloadManager.Downloadable downloadable = null;
        // The bounds check covers a list that has shrunk since this callback was created for the
        // position.
        if (adapter != null && adapter.getItemCount() > position && position >= 0) {
            final Object item = adapter.getItemAt(position);
            if (item instanceof DocumentDataListItem) {
                downloadable = ((DocumentDataListItem) item).getDownloadable();
            }
        }

        // Events are dropped when the row at this position now holds another file. This keeps a
        // recycled row from showing a different document's progress.
        if (downloadable == null
                || !downloadable.getFileID().equals(documentDownloader.getDocument().getFileID())) {
            return;
        }

        documentDownloader.onProgressEvent(event);
        // The notification is posted to the main looper so the adapter is touched on the UI
        // thread. The position is checked again because the list may shrink before the post runs.
        handler.post(() -> {
            if (position < adapter.getItemCount()) {
                adapter.notifyItemChanged(position);
            }
        });
    }
}
