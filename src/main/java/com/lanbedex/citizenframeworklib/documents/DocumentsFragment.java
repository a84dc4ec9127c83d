/*
 * Document list screen built on `BaseDocumentsFragment` that shows `DocumentData` from the
 * injected `CitizenDataAccess`. It loads from the server with a progress bar only on the first
 * attempt. It refreshes only for downloads of type DOCUMENT, and it allows downloading according
 * to a stored preference. When a "VIEW_DOCUMENT_DETAILS" dynamic screen has fields, a row tap
 * opens `DocumentDetailsActivity` with the document's header ID.
 */
package com.lanbedex.citizenframeworklib.documents;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.DocumentData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;

import java.util.List;

import javax.inject.Inject;

public class DocumentsFragment extends BaseDocumentsFragment<DocumentData> {

    /**
     * This key is returned by `getInformationalKey`.
     */
    public static final String INFORMATIONAL_KEY = "documents";

    @Inject
    CitizenDataAccess citizenDataAccess;

    @Inject
    CitizenSharedPreferences citizenSharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens in `onCreate`, so the injected fields are null before this call;
        // nothing that runs earlier may use them.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    public boolean refreshScreen(@Nullable DocumentDownloadManager.Downloadable.DownloadableType downloadableType) {
        // Only document downloads refresh this screen
        return downloadableType == DocumentDownloadManager.Downloadable.DownloadableType.DOCUMENT;
    }

    @Override
    public void loadDataFromServer(boolean repeatedAttempt) {

        ProgressBar progressBar;
        // Repeated attempts pass a null progress bar, so no spinner is shown on retries, while the
        // first load shows the screen's bar.
        if (repeatedAttempt) {
            progressBar = null;
        } else {
            progressBar = getProgressBar();
        }

        citizenDataAccess.loadDocuments(repeatedAttempt, progressBar);
    }

    @Override
    public List<DocumentData> getDataListToDisplay() {
        // The list comes from whatever `CitizenDataAccess` currently holds; this method does not
        // fetch anything itself.
        return citizenDataAccess.listDocuments();
    }

    @Override
    public String getBroadcastAction() {
        // This is the broadcast action this list screen uses for a finished documents load.
        return "DocumentsLoaded";
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.documents_empty_body);
    }

    @Override
    protected String getInformationalKey() {
        return INFORMATIONAL_KEY;
    }

    @Override
    public String getName() {
        return "Documents";
    }

    @Override
    protected boolean allowDownload() {
        // The preference is read when the adapter is built, so a change takes effect only on the
        // next `initAdapter`.
        return citizenSharedPreferences.isDocumentDownloadEnabled();
    }

    @Override
    protected void onDocumentDownload(String documentID) {
        // Do nothing
    }

    @Override
    protected OnRowClickListener<DocumentData> rowClickListener() {
        // Rows become tappable only when the dynamic screen configuration defines detail fields;
        // otherwise null leaves rows without a tap action.
        if (DynamicScreenLoader.hasDynamicScreenWithFields("VIEW_DOCUMENT_DETAILS")) {
            return (data -> {
                Intent intent = new Intent(requireContext(), DocumentDetailsActivity.class);
                // The detail screen receives the document header ID under the "detail_id" key.
                intent.putExtra("detail_id", data.getDocumentHeaderID());
                ActivityNavigator.INSTANCE.startActivity(requireContext(), intent, true);
            });
        }
        return null;
    }

    @Override
    protected String getScreenID() {
        // "DOCUMENTS" is the screen ID this fragment supplies through `getScreenID`.
        return "DOCUMENTS";
    }
}
