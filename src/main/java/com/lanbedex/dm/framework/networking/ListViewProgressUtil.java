/*
 * Forwards download progress events to a DocumentDownloader and, if the document's row is on
 * screen, to that row's CircleProgress. Each event is posted to the ListView's UI thread, so
 * events may arrive from any thread. The position is the adapter position fixed at construction.
 * The visible child index is position minus the first visible position; for example, position 12
 * with rows 10 to 15 visible maps to child 2.
 */
package com.lanbedex.dm.framework.networking;

import android.view.View;
import android.widget.ListView;

import com.lanbedex.dm.core.networking.progress.DownloadProgressCallback;
import com.lanbedex.dm.core.networking.progress.ProgressEvent;
import com.lanbedex.dm.framework.views.CircleProgress;

public class ListViewProgressUtil implements DownloadProgressCallback {

    private final ListView documentListView;
    /**
     * Adapter position of the document's row, fixed for this callback's lifetime.
     */
    private final int position;
    private final DocumentDownloader documentDownloader;

    public ListViewProgressUtil(ListView documentListView, int position, DocumentDownloader documentDownloader) {
        this.documentListView = documentListView;
        this.position = position;
        this.documentDownloader = documentDownloader;
    }

    @Override
    public void onProgressEvent(final ProgressEvent progressEvent) {
        if (documentListView != null) {
            // Posting moves all view access onto the UI thread; if the list is null, the event is
            // dropped entirely, including the downloader update.
            documentListView.post(() -> {
                if (documentListView != null) {
                    int start = documentListView.getFirstVisiblePosition();
                    int end = documentListView.getLastVisiblePosition();
                    // The downloader is updated even when the row is off-screen, so its percentage
                    // is current when the row scrolls back.
                    documentDownloader.onProgressEvent(progressEvent);
                    if (position >= start && position <= end) {
                        // Converts the adapter position to a child index, because getChildAt
                        // counts only visible rows.
                        View view = documentListView.getChildAt(position - start);
                        Object tag = view.getTag();
                        // Only rows tagged with a DocumentDownloadItem hold an indicator; other
                        // rows are skipped.
                        if (tag != null && tag instanceof DocumentDownloadManager.DocumentDownloadItem) {
                            DocumentDownloadManager.DocumentDownloadItem downloadItem = (DocumentDownloadManager.DocumentDownloadItem) tag;
                            CircleProgress progressIndicator = downloadItem.getProgressIndicator();
                            if (progressIndicator != null) {

                                int percentage = documentDownloader.getPercentageDownloaded();

                                // Hidden indicators are not updated; visible ones receive the
                                // downloader's overall percentage rather than any value from the
                                // event itself.
                                if (progressIndicator.getVisibility() == View.VISIBLE) {
                                    progressIndicator.setProgress(percentage);
                                    CircleProgress.ProgressUpdater updater = progressIndicator.getProgressUpdater();
                                    // The updater is optional; when present, it receives the same
                                    // percentage as the indicator.
                                    if (updater != null) {
                                        updater.update(percentage);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }
}
