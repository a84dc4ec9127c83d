/*
 * Notices list screen on top of BaseDocumentsFragment, with NoticeData rows. onCreate injects
 * CitizenDataAccess through the application's citizen component, and loading, listing, read
 * marking and detail navigation all go through that field, so they depend on onCreate having run.
 * Downloads are always allowed, and refresh requests are accepted only for E_NOTICE downloads.
 */
package com.lanbedex.citizenframeworklib.documents;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.NoticeData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;

import java.util.List;

import javax.inject.Inject;

public class NoticesFragment extends BaseDocumentsFragment<NoticeData> {

    public static final String INFORMATIONAL_KEY = "notices";
    @Inject
    CitizenDataAccess citizenDataAccess;

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    protected void onDocumentDownload(String id) {
        // A finished download of a notice counts as reading it, so the notice is marked read by
        // its ID.
        citizenDataAccess.markNoticeAsRead(id);
    }

    @Override
    public boolean refreshScreen(DocumentDownloadManager.Downloadable.DownloadableType downloadableType) {
        return downloadableType == DocumentDownloadManager.Downloadable.DownloadableType.E_NOTICE;
    }

    @Override
    public void loadDataFromServer(boolean forceRefresh) {
        // A forced refresh passes no progress bar, so only the ordinary load shows the fragment's
        // progress bar.
        ProgressBar progressBar = forceRefresh ? null : getProgressBar();
        citizenDataAccess.loadNotices(forceRefresh, progressBar);
    }

    @Override
    public List<NoticeData> getDataListToDisplay() {
        return citizenDataAccess.listNotices();
    }

    @Override
    public String getBroadcastAction() {
        return "NoticesLoaded";
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.notices_empty_body);
    }

    @Override
    protected String getInformationalKey() {
        return INFORMATIONAL_KEY;
    }

    @Override
    public String getName() {
        return "Notices";
    }

    @Override
    protected String getScreenID() {
        return "NOTICES";
    }

    @Override
    protected BaseDocumentsFragment.OnRowClickListener<NoticeData> rowClickListener() {
        // Rows become clickable only when the notice details dynamic screen has fields. Otherwise
        // null is returned, and the view holder then gives rows a transparent background and no
        // click handler.
        if (DynamicScreenLoader.hasDynamicScreenWithFields("VIEW_NOTICE_DETAILS")) {
            return data -> {
                Intent intent = new Intent(requireContext(), NoticeDetailsActivity.class);
                intent.putExtra("detail_id", data.getNoticeID());
                ActivityNavigator.INSTANCE.startActivity(requireContext(), intent, true);
            };
        }
        return null;
    }

    @Override
    protected boolean allowDownload() {
        return true;
    }
}
