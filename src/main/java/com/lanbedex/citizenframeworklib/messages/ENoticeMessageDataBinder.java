/*
 * Binds an e-notice card whose single progress button downloads, stops or opens a document. bind
 * copies the document id, extension and name from the JSON details onto the item when it is
 * Downloadable. It asks the shared DocumentDownloadManager for the document's current percentage
 * and uses that, with the downloaded flag, to set the button text, progress visibility and click
 * listener. A progress updater is attached so later download updates switch the button into its
 * stop state. The body text shows the notice type.
 */
package com.lanbedex.citizenframeworklib.messages;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.dm.framework.adapters.binding.BaseMessageViewHolder;
import com.lanbedex.dm.framework.adapters.binding.MessageDataBinder;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.networking.StartDownloadClickListener;
import com.lanbedex.dm.framework.networking.StopDownloadClickListener;
import com.lanbedex.dm.framework.views.CircleProgress;
import com.lanbedex.dm.framework.views.CircleProgressButton;

import org.json.JSONObject;

/**
 * Binder for e-notice Body in Message List
 */
public class ENoticeMessageDataBinder implements MessageDataBinder.CustomMessageDataBinder {

    private static final String E_NOTICE_TYPE = "eNoticeType";
    private static final String E_NOTICE_DOCUMENT_ID = "eNoticeDocumentID";
    private static final String E_NOTICE_DOCUMENT_EXTENSION = "eNoticeDocumentExtension";

    @Override
    public void bind(final Context context, final MessageItem data, BaseMessageViewHolder viewHolder, final int position) {
        JSONObject details = data.getDetails();

        String noticeType = details.optString(E_NOTICE_TYPE);
        final String documentID = details.optString(E_NOTICE_DOCUMENT_ID);
        final String documentExtension = details.optString(E_NOTICE_DOCUMENT_EXTENSION);
        final String documentName = details.optString("eNoticeDocumentName");

        // Only Downloadable items get the file id, extension and title copied on; the
        // open-document listener later reads name, extension and title back from the same item.
        final boolean itemIsDownloadable = data instanceof DocumentDownloadManager.Downloadable;
        if (itemIsDownloadable) {
            DocumentDownloadManager.Downloadable downloadableData = (DocumentDownloadManager.Downloadable) data;
            downloadableData.setFileExtension(documentExtension);
            downloadableData.setFileID(documentID);
            downloadableData.setFileTitle(documentName);
        }

        final CircleProgressButton progressButton = viewHolder.getProgressButton();

        // Read once per bind; changes after this reach the button only through the updater
        // attached below.
        final int initialProgress = DocumentDownloadManager.getInstance().getPercentageForDocument(documentID);

        // Each update shows the stop label, the new percentage and the progress ring, so the
        // button looks like a running download from the first callback onward.
        CircleProgress.ProgressUpdater progressUpdater = new CircleProgress.ProgressUpdater() {
            @Override
            public void update(int percetage) {
                progressButton.setButtonText(context.getString(R.string.messages_e_notice_stop_document));
                progressButton.getProgress().setProgress(percetage);
                progressButton.getProgress().setVisibility(View.VISIBLE);
            }
        };

        // Set the button text according to the download state (-1 means no download in progress)
        if (itemIsDownloadable && ((DocumentDownloadManager.Downloadable) data).isFileDownloaded()) {
            // The downloaded check runs before the progress check, so a file already stored shows
            // the open label whatever percentage the manager still reports.
            progressButton.setButtonText(context.getString(R.string.messages_e_notice_open_document));
            progressButton.getProgress().setVisibility(View.GONE);
        } else if (initialProgress == -1) {
            progressButton.setButtonText(context.getString(R.string.messages_e_notice_download_document));
            progressButton.getProgress().setVisibility(View.GONE);
        } else {
            // Applies the current percentage straight away; for example 40 shows the stop label
            // and a 40% ring without waiting for the next download update.
            progressUpdater.update(initialProgress);
        }

        // Set after the initial state so the updater replaces any one left on this recycled button
        // by an earlier row.
        progressButton.getProgress().setProgressUpdater(progressUpdater);

        // Check if the notice is already downloaded
        if (itemIsDownloadable && ((DocumentDownloadManager.Downloadable) data).isFileDownloaded()) {
            // show the button with a listener to open the document
            progressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sharing the stored file needs an Activity; with any other Context the click
                    // does nothing.
                    if (context instanceof Activity) {
                        DocumentDownloadManager.Downloadable downloadable = (DocumentDownloadManager.Downloadable) data;
                        String fileName = downloadable.getFileName();
                        String fileExtension = downloadable.getFileExtension();
                        String title = downloadable.getFileTitle();
                        SelfServiceFileCacheUtil.getInstance().shareInternalFile((Activity) context,
                                fileName, fileExtension, title);
                    }
                }
            });
        } else if (initialProgress > -1) {
            // its still downloading. We should initialize the progress
            // and set listener for it in order to be updated
            progressButton.setOnClickListener(new StopDownloadClickListener(false,
                    position, (DocumentDownloadManager.Downloadable) data));
        } else {
            // show the button with a listener to start downloading
            progressButton.setOnClickListener(new StartDownloadClickListener(false,
                    position, (DocumentDownloadManager.Downloadable) data));
        }

        // Shown in all three states, whereas the appointment binder hides this same button.
        progressButton.setVisibility(View.VISIBLE);

        // Prepare the text
        String bodyMessage = context.getString(R.string.messages_notice_body);

        // The notice type is inserted as given from the details, without a code lookup.
        viewHolder.getDescription().setText(String.format(bodyMessage, noticeType));

        viewHolder.getMessageImage().setVisibility(View.GONE);
        viewHolder.getMapView().setVisibility(View.GONE);
    }
}
