/*
 * Receives network progress events during a document upload and, unless cancelled, adds the bytes
 * read to a running total, broadcasts an update for the upload progress dialog through a local
 * broadcast manager, and reports user interaction to the activity.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.networking.progress.DownloadProgressCallback;
import com.lanbedex.dm.core.networking.progress.ProgressEvent;

public class DocumentUploadProgressListener implements DownloadProgressCallback {

	private final Activity activity;
	private final LocalBroadcastManager localBroadcastManager;
	private long bytesUploaded;
	private boolean cancel;

	public DocumentUploadProgressListener(Activity activity) {
		this.activity = activity;
		this.bytesUploaded = 0;
		localBroadcastManager = LocalBroadcastManager.getInstance(activity);
		cancel = false;
	}

	/**
	 * Once true, later progress events are ignored entirely: no byte count, no broadcast and no
	 * interaction call.
	 */
	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	@Override
	public void onProgressEvent(ProgressEvent progressEvent) {

		if(!cancel) {
			bytesUploaded += progressEvent.getBytesRead();

			// Notify the upload progress dialog and register user activity.
			Intent intent = UploadProgressDialog.updateBroadcastIntent(1);
			localBroadcastManager.sendBroadcast(intent);

			activity.onUserInteraction();
		}
	}
}
