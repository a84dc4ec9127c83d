package com.lanbedex.dm.framework.networking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.views.CircleProgress;

import org.json.JSONObject;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Downloads documents one request each, keeps their progress for the list rows that show it,
 * stores each downloaded document encrypted in the internal file cache and broadcasts
 * "documentDownloaded" (or "downloadStop" when a download is stopped or fails).
 */
public final class DocumentDownloadManager {

    private static final String TAG = "DocumentDownloadManager";
    public static final String BROADCAST_DOCUMENT_DOWNLOADED = "documentDownloaded";
    public static final String BROADCAST_DOWNLOAD_STOP = "downloadStop";

    /**
     * A document that can be downloaded and kept on the device.
     */
    public interface Downloadable {

        enum DownloadableType {
            CASE_DOCUMENT,
            DOCUMENT,
            E_NOTICE,
            UPLOAD
        }

        /**
         * Identifies the file within its type of downloadable files.
         */
        String getFileID();

        void setFileID(String fileID);

        boolean isFileDownloaded();

        void setFileDownloaded(boolean fileDownloaded);

        String getFileName();

        void setFileName(String fileName);

        /**
         * Stores the changed download state.
         */
        void update() throws SQLException;

        String getFileTitle();

        void setFileTitle(String fileTitle);

        String getFileExtension();

        void setFileExtension(String fileExtension);

        HTTPUtil sendFileDownloadRequest(Context context, ServerResponse responseHandler);

        /**
         * The analytics event tracked when the document has been downloaded, or null for none.
         */
        String getDocumentDownloadedAnalyticsEvent();

        /**
         * The key of the response that holds the document content, Base64 encoded.
         */
        String getDocumentDownloadResponseKey();

        DownloadableType getDownloadableType();
    }

    /**
     * A list row that shows the progress of a download.
     */
    public interface DocumentDownloadItem {
        CircleProgress getProgressIndicator();
    }

    private static DocumentDownloadManager instance;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    AnalyticsTracker analyticsTracker;

    private final Map<String, DocumentDownloader> downloads = new HashMap<>();
    private GettableAdapter adapter;
    private Context context;

    private DocumentDownloadManager() {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static synchronized DocumentDownloadManager getInstance() {
        if (instance == null) {
            instance = new DocumentDownloadManager();
        }
        return instance;
    }

    public void setAdapter(GettableAdapter adapter) {
        this.adapter = adapter;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The percentage downloaded so far of the document with this file ID, -1 when it is not being
     * downloaded (the lists' rows read -1 as "no download in progress").
     */
    public synchronized int getPercentageForDocument(String fileID) {
        DocumentDownloader downloader = downloaderFor(fileID);
        return downloader == null ? -1 : downloader.getPercentageDownloaded();
    }

    public synchronized boolean isDownloading(String fileID) {
        return downloaderFor(fileID) != null;
    }

    /** The download of a document with this file ID, of whichever type, or null. */
    private DocumentDownloader downloaderFor(String fileID) {
        for (DocumentDownloader downloader : downloads.values()) {
            if (Objects.equals(fileID, downloader.getDocument().getFileID())) {
                return downloader;
            }
        }
        return null;
    }

    private static String downloadKey(Downloadable downloadable) {
        return downloadable.getDownloadableType() + ":" + downloadable.getFileID();
    }

    /**
     * Starts downloading the document shown at this position of the current list, unless it is
     * already being downloaded.
     */
    public synchronized void downloadDocument(int position, final Downloadable downloadable) {
        final String key = downloadKey(downloadable);
        if (downloads.containsKey(key)) {
            return;
        }
        final Context requestContext = context != null ? context : InjectionWrapper.getInstance().getLanbedexApplication();
        final DocumentDownloader downloader = new DocumentDownloader(downloadable);
        downloads.put(key, downloader);

        ServerResponse response = result -> onDownloadResponse(requestContext, downloader, result);
        HTTPUtil httpUtil = downloadable.sendFileDownloadRequest(requestContext, response);
        if (httpUtil == null) {
            synchronized (this) {
                downloads.remove(key);
            }
            return;
        }
        downloader.setHttpUtil(httpUtil);
        if (adapter != null) {
            httpUtil.setOnProgressListener(new RecyclerViewProgressUtil(adapter, position, downloader));
        }
    }

    /**
     * Stops the download of this document and tells the lists to redraw it.
     */
    public void stopDownload(Downloadable downloadable) {
        DocumentDownloader downloader;
        synchronized (this) {
            downloader = downloads.remove(downloadKey(downloadable));
        }
        if (downloader != null) {
            downloader.cancel();
        }
        Context broadcastContext = context != null ? context : InjectionWrapper.getInstance().getLanbedexApplication();
        LocalBroadcastManager.getInstance(broadcastContext).sendBroadcast(new Intent(BROADCAST_DOWNLOAD_STOP));
    }

    /**
     * Stops every download and forgets them.
     */
    public synchronized void clear() {
        for (DocumentDownloader downloader : downloads.values()) {
            downloader.cancel();
        }
        downloads.clear();
        adapter = null;
        context = null;
    }

    private void onDownloadResponse(Context requestContext, DocumentDownloader downloader, HTTPResult result) {
        Downloadable downloadable = downloader.getDocument();
        synchronized (this) {
            downloads.remove(downloadKey(downloadable));
        }
        JSONObject json = result == null ? null : result.getJsonResponse();
        String content = json == null ? null : json.optString(downloadable.getDocumentDownloadResponseKey(), null);
        if (result == null || !result.isSuccess() || TextValidator.isNullOrEmpty(content)) {
            LogUtil.error(TAG, "Document " + downloadable.getFileID() + " could not be downloaded.");
            LocalBroadcastManager.getInstance(requestContext).sendBroadcast(new Intent(BROADCAST_DOWNLOAD_STOP));
            return;
        }
        try {
            byte[] documentBytes = Base64.decode(content, Base64.DEFAULT);
            byte[] encryptedBytes = CipherUtil.getInstance().encryptBytes(documentBytes, requestContext);
            File file = fileCacheUtil.saveInternalFile(null, fileCacheUtil.generateFileName(), encryptedBytes, true);
            downloadable.setFileName(file.getName());
            downloadable.setFileDownloaded(true);
            downloadable.update();
        } catch (Exception e) {
            LogUtil.error(TAG, "Document " + downloadable.getFileID() + " could not be stored.", e);
            LocalBroadcastManager.getInstance(requestContext).sendBroadcast(new Intent(BROADCAST_DOWNLOAD_STOP));
            return;
        }

        String analyticsEvent = downloadable.getDocumentDownloadedAnalyticsEvent();
        if (analyticsEvent != null) {
            analyticsTracker.trackEvent(analyticsEvent, new Bundle());
        }

        Intent intent = new Intent(BROADCAST_DOCUMENT_DOWNLOADED);
        intent.putExtra("success", true);
        intent.putExtra("documentID", downloadable.getFileID());
        intent.putExtra("downloadableType", downloadable.getDownloadableType());
        intent.putExtra("documentFileName", downloadable.getFileName());
        intent.putExtra("documentExtension", downloadable.getFileExtension());
        intent.putExtra("documentTitle", downloadable.getFileTitle());
        LocalBroadcastManager.getInstance(requestContext).sendBroadcast(intent);
    }
}
