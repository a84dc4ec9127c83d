package com.lanbedex.dm.framework.networking;

import com.lanbedex.dm.core.networking.progress.ProgressEvent;

/**
 * One running download of a document: the document, the request that fetches it and how far it
 * has got.
 */
public class DocumentDownloader {

    private final DocumentDownloadManager.Downloadable document;
    private HTTPUtil httpUtil;
    private volatile int percentageDownloaded;

    public DocumentDownloader(DocumentDownloadManager.Downloadable document) {
        this.document = document;
    }

    public DocumentDownloadManager.Downloadable getDocument() {
        return document;
    }

    public int getPercentageDownloaded() {
        return percentageDownloaded;
    }

    public void onProgressEvent(ProgressEvent event) {
        if (event.getPercentIsAvailable()) {
            percentageDownloaded = Math.min(100, event.getProgress());
        }
    }

    void setHttpUtil(HTTPUtil httpUtil) {
        this.httpUtil = httpUtil;
    }

    /**
     * Stops the request, if it can still be stopped.
     */
    void cancel() {
        if (httpUtil != null) {
            httpUtil.cancel();
        }
    }
}
