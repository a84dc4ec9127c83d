/*
 * Binds one upload-history record to a list row with a heading, relative upload time, an optional
 * avatar strip, a multi-line body and a circular download control. bindData fills the text views
 * from the record and from code lookups. When the record carries a screen ID, it also wires a tap
 * that opens the uploaded-document detail screen, and then it calls updateDownloadButton. That
 * method reads the shared download manager's percentage for the document and uses it, with the
 * record's downloaded flag, to pick the progress value and the tap action. Because rows are
 * recycled, every bind sets the visibility of the avatars, body and progress views explicitly.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.text.HtmlCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.models.UploadData;
import com.lanbedex.citizenframeworklib.data.models.UploadDataContainer;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.core.ui.ViewExtensionsKt;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.avatars.AvatarsHorizontalListView;
import com.lanbedex.dm.framework.avatars.PersonInfo;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.networking.StartDownloadClickListener;
import com.lanbedex.dm.framework.networking.StopDownloadClickListener;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.CircleProgress;

import java.util.List;

class UploadHistoryItemViewHolder extends DetailItemViewHolder<UploadData> {

    private final TextView headingView;
    private final TextView subtitleView;
    private final TextView bodyView;
    private final CircleProgress progress;
    private final AvatarsHorizontalListView avatarsHorizontalListView;
    private final Context context;

    /**
     * When false, the required-document category line is never added to the body, even if the
     * record has a category code.
     */
    private final boolean shouldShowRequiredDocumentCategory;
    private final BaseFileCacheUtil fileCacheUtil;

    /**
     * String resources formatted with the document description to build the spoken labels for the
     * progress control's view, download and stop states.
     */
    private final int viewDocumentResID;
    private final int downloadDocumentResID;
    private final int stopDownloadResID;

    /**
     * Looks up the row's child views once so each bind reuses them; the three string resource IDs
     * are later formatted with the description as their only argument.
     */
    public UploadHistoryItemViewHolder(View itemView,
                                       boolean shouldShowRequiredDocumentCategory,
                                       BaseFileCacheUtil fileCacheUtil,
                                       @StringRes int viewDocumentResID,
                                       @StringRes int downloadDocumentResID,
                                       @StringRes int stopDownloadResID) {
        super(itemView);
        this.context = itemView.getContext();
        headingView = itemView.findViewById(R.id.row_list_heading);
        subtitleView = itemView.findViewById(R.id.row_list_subtitle);
        bodyView = itemView.findViewById(R.id.row_list_body);
        progress = itemView.findViewById(R.id.row_list_download);
        avatarsHorizontalListView = itemView.findViewById(R.id.row_list_avatars);
        this.shouldShowRequiredDocumentCategory = shouldShowRequiredDocumentCategory;
        this.fileCacheUtil = fileCacheUtil;
        this.viewDocumentResID = viewDocumentResID;
        this.downloadDocumentResID = downloadDocumentResID;
        this.stopDownloadResID = stopDownloadResID;
        // The background starts transparent; a selectable background is added later only for rows
        // that can be tapped.
        itemView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void bindData(final UploadData data, int position) {
        String viewScreenID = data.getViewScreenID();
        // A row without a detail screen ID has nothing to open, so it is made unclickable.
        if (TextValidator.isNullOrEmpty(viewScreenID)) {
            itemView.setClickable(false);
        } else {
            ViewExtensionsKt.addSelectableBackground(itemView);
            itemView.setClickable(true);
            // The click builds the detail intent from the screen ID, the description and the
            // record's map form, using the data captured by this bind.
            itemView.setOnClickListener(view -> {
                Intent uploadedDocumentIntent = UploadedDocumentDetailActivity.Companion.newIntent(context, viewScreenID, data.getDescription(), data.toMap());
                ActivityNavigator.INSTANCE.startActivity(context, uploadedDocumentIntent, true);
            });
        }

        List<PersonInfo> clients = data.getClients();
        // Avatars appear only for a non-null, non-empty client list; otherwise the strip is
        // removed from layout so a recycled row does not keep an earlier record's avatars.
        if (clients != null && !clients.isEmpty()) {
            avatarsHorizontalListView.addAvatars(clients, fileCacheUtil);
            avatarsHorizontalListView.setVisibility(View.VISIBLE);
        } else {
            avatarsHorizontalListView.setVisibility(View.GONE);
        }

        String description = data.getDescription();
        // Each state of the download control gets its own spoken label naming the document, e.g. a
        // description of "Passport" is inserted into all three strings.
        progress.setViewDocumentContentDescription(context.getString(viewDocumentResID, description));
        progress.setDownloadContentDescription(context.getString(downloadDocumentResID, description));
        progress.setStopContentDescription(context.getString(stopDownloadResID, description));

        headingView.setText(data.getDescription());
        subtitleView.setText(DateUtil.relativeDateTimeInShortFormat(context, data.getUploadDataTime()));

        // Name and age are combined only when both are present, e.g. name "Sam" and age "7" go
        // through the name-age format string; a name alone is used as is, and an age without a
        // name gives no line.
        String name = (!StringUtil.isNullOrEmpty(data.getName()) && !StringUtil.isNullOrEmpty(data.getAge())) ? context.getString(R.string.uploads_client_name_age_years, data.getName(), data.getAge()) : !StringUtil.isNullOrEmpty(data.getName()) ? data.getName() : null;
        String reference = null;
        CodeLookupCollection codeLookupCollection = CodeLookupCollection.getInstance();

        // With a case type, its code is resolved to a label in one of three lookup tables, chosen
        // by the related case type compared case-insensitively with the enum names: CASE uses
        // DMCaseType, APPLICATION uses DMApplicationType, and any other value, including null,
        // uses DMReportType.
        if (!StringUtil.isNullOrEmpty(data.getCaseType())) {
            String relatedCaseType = data.getRelatedCaseType();
            final String caseTypeValue;
            if (UploadDataContainer.Type.CASE.name().equalsIgnoreCase(relatedCaseType)) {
                caseTypeValue = codeLookupCollection.get("DMCaseType",data.getCaseType()).getValue();
            } else if (UploadDataContainer.Type.APPLICATION.name().equalsIgnoreCase(relatedCaseType)) {
                caseTypeValue = codeLookupCollection.get("DMApplicationType", data.getCaseType()).getValue();
            } else {
                caseTypeValue = codeLookupCollection.get("DMReportType",data.getCaseType()).getValue();
            }

            // The looked-up label and the reference are formatted with the same two-argument
            // string resource that is used for name and age.
            reference = context.getString(R.string.uploads_client_name_age_years, caseTypeValue, data.getReference());
        } else if (!StringUtil.isNullOrEmpty(data.getReference())) {
            reference = data.getReference();
        }

        Spanned body = null;
        String listCustomBodyText = data.getListCustomBodyText();
        // Custom body text is parsed as HTML in compact mode, so tags in it become styled spans.
        if (StringUtil.isNotNullOrEmpty(listCustomBodyText)) {
            body = HtmlCompat.fromHtml(listCustomBodyText, HtmlCompat.FROM_HTML_MODE_COMPACT);
        }

        String requiredCategory = null;
        String categoryCode = data.getRequiredDocumentCategory();
        // The category line appears only when it is enabled for this list and the code has a
        // lookup entry; an unknown code leaves it null.
        if (shouldShowRequiredDocumentCategory && !StringUtil.isNullOrEmpty(categoryCode)) {
          CodeLookupEntry codeLookup = codeLookupCollection.get("DMRequiredDocumentCategory", categoryCode);
          if (codeLookup != null) {
              requiredCategory = codeLookup.getValue();
          }
        }

        // Lines are passed in a fixed order (category, name, reference, then custom body), with
        // null for any part that was not set.
        CharSequence bodyText = StringUtil.combineLines(context, new CharSequence[]{requiredCategory, name, reference, body});
        bodyView.setText(bodyText);
        // Hiding an empty body lets the row shrink to just the heading and subtitle.
        if (TextValidator.isNullOrEmpty(bodyText)) {
            bodyView.setVisibility(View.GONE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
        }

        updateDownloadButton(context, data, position);
    }

    /**
     * Shows the download control only for records with a document ID. The fill level is forced to
     * full when the record is downloaded and otherwise comes from the download manager's
     * percentage. The tap action is chosen from those same two values, and the list position is
     * handed to the start and stop listeners.
     */
    private void updateDownloadButton(final Context context, final UploadData data, final int position) {
        if (StringUtil.isNullOrEmpty(data.getDocumentID())) {
            progress.setVisibility(View.GONE);
        } else {
            // Read from the shared manager on each bind, so a rebound row reflects a download
            // already running for this document.
            int percentage = DocumentDownloadManager.getInstance().getPercentageForDocument(data.getDocumentID());

            if (data.isDownloaded()) {
                progress.setProgress(progress.getMax());
            } else {
                progress.setProgress(percentage);
            }

            if (data.isDownloaded()) {
                // A downloaded file is shared from the cache, with the file name passed twice;
                // nothing happens if the context is not an Activity.
                progress.setOnClickListener(v -> {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        fileCacheUtil.shareInternalFile(activity, data.getFileName(), data.getFileExtension(), data.getFileName());
                    }
                });
            } else {
                // A percentage above -1 is treated as a download in progress, so tapping stops it;
                // -1 or lower means tapping starts a new download, with the boolean first argument
                // differing between the two listeners.
                if (percentage > -1) {
                    progress.setOnClickListener(new StopDownloadClickListener(false, position, data));
                } else {
                    progress.setOnClickListener(new StartDownloadClickListener(true, position, data));
                }
            }
            progress.setVisibility(View.VISIBLE);
        }
    }
}
