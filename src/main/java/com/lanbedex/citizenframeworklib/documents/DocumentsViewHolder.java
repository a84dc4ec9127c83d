/*
 * Binds one document row: heading, relative creation date, avatar strip, a body built from client,
 * case and custom HTML text, a read badge, and a circular download control. The constructor looks
 * up each view once and chooses the row background from whether a click listener was given.
 * bindData then fills those views from one item and wires the click handlers. Download state comes
 * from the item's isFileDownloaded flag and the shared DocumentDownloadManager percentage for its
 * header ID, and the manager reaches the ring through getProgressIndicator.
 */
package com.lanbedex.citizenframeworklib.documents;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.avatars.AvatarsHorizontalListView;
import com.lanbedex.dm.framework.avatars.PersonInfo;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.networking.StartDownloadClickListener;
import com.lanbedex.dm.framework.networking.StopDownloadClickListener;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.CircleProgress;

import java.util.Date;
import java.util.List;

public class DocumentsViewHolder<T extends SelfServiceDownloadable> extends DetailItemViewHolder<T> implements DocumentDownloadManager.DocumentDownloadItem {

    /**
     * Null means rows are not clickable: the constructor then sets a transparent background
     * instead of the selector, and bindData attaches no row handler.
     */
    private final BaseDocumentsFragment.OnRowClickListener<T> rowClickListener;
    private final Context context;
    private final TextView bodyView;
    private final TextView documentType;
    private final TextView documentDate;
    private final ImageView leadingIconView;
    private final AvatarsHorizontalListView avatarsHorizontalListView;
    private final CircleProgress progress;

    private final boolean downloadEnabled;
    private final BaseFileCacheUtil fileCacheUtil;
    /**
     * String resources, each formatted with the document title as its argument, that give the
     * three accessibility descriptions of the progress ring.
     */
    private final int viewDocumentResID;
    private final int downloadDocumentResID;
    private final int stopDownloadResID;

    public DocumentsViewHolder(View parent, int viewDocumentResID, int downloadDocumentResID, int stopDownloadResID,
                               boolean downloadEnabled, BaseFileCacheUtil fileCacheUtil,
                               BaseDocumentsFragment.OnRowClickListener<T> rowClickListener) {
        super(parent);
        leadingIconView = parent.findViewById(R.id.row_list_leading_icon);
        documentType = parent.findViewById(R.id.row_list_heading);
        documentDate = parent.findViewById(R.id.row_list_subtitle);
        avatarsHorizontalListView = parent.findViewById(R.id.row_list_avatars);
        bodyView = parent.findViewById(R.id.row_list_body);
        progress = parent.findViewById(R.id.row_list_download);
        this.context = parent.getContext();
        this.viewDocumentResID = viewDocumentResID;
        this.downloadDocumentResID = downloadDocumentResID;
        this.stopDownloadResID = stopDownloadResID;
        this.downloadEnabled = downloadEnabled;
        this.fileCacheUtil = fileCacheUtil;

        this.rowClickListener = rowClickListener;
        if (rowClickListener == null) {
            parent.setBackgroundColor(Color.TRANSPARENT);
        } else {
            parent.setBackgroundResource(R.drawable.citizen_list_selector);
        }
    }

    @Override
    public void bindData(final T data, int position) {
        if (rowClickListener != null) {
            // The lambda captures this bind's item, so rebinding a recycled holder replaces the
            // handler with one for the new item.
            itemView.setOnClickListener(v -> rowClickListener.onRowClick(data));
        }

        String title = data.getTitle();
        documentType.setText(title);

        Date createdDate = data.getCreatedDateTime();
        // Without a creation date the subtitle is hidden rather than left showing text from an
        // earlier bind.
        if (createdDate == null) {
            documentDate.setVisibility(View.GONE);
        } else {
            CharSequence formattedDate = DateUtil.relativeDateInShortFormat(context, createdDate);
            documentDate.setText(formattedDate.toString());
            documentDate.setVisibility(View.VISIBLE);
        }

        List<PersonInfo> avatarInfo = data.listPersonAvatars();
        // A null or empty list hides the strip, so a recycled row never keeps avatars from an
        // earlier item.
        if (avatarInfo == null || avatarInfo.isEmpty()) {
            avatarsHorizontalListView.setVisibility(View.GONE);
        } else {
            avatarsHorizontalListView.addAvatars(avatarInfo, SelfServiceFileCacheUtil.getInstance());
            avatarsHorizontalListView.setVisibility(View.VISIBLE);
        }

        String caseType = data.getCaseTypeLocalizedString();
        String caseReference = data.getCaseReference();
        // Merges case type and reference: with both, notices_case_reference formats them together;
        // with one, that one is used; with neither, null goes into the body lines. For example,
        // type "Appeal" with no reference gives "Appeal".
        if (caseType == null && caseReference == null) {
            caseType = null;
        } else if (caseType == null) {
            caseType = caseReference;
        } else if (caseReference != null) {
            caseType = context.getString(R.string.notices_case_reference, caseType, caseReference);
        }

        progress.setViewDocumentContentDescription(context.getString(viewDocumentResID, title));
        progress.setDownloadContentDescription(context.getString(downloadDocumentResID, title));
        progress.setStopContentDescription(context.getString(stopDownloadResID, title));

        if (downloadEnabled) {
            progress.setVisibility(View.VISIBLE);
            // The manager's percentage for this header ID; a value above -1 is treated as a
            // download in progress when the click action is chosen below.
            int percentDone = DocumentDownloadManager.getInstance().getPercentageForDocument(data.getDocumentHeaderID());
            // A downloaded file shows a full ring whatever percentage the manager reports.
            if (data.isFileDownloaded()) {
                progress.setProgress(progress.getMax());
            } else {
                progress.setProgress(percentDone);
            }

            // Click action, checked in order: a downloaded file is shared from the cache, a
            // download in progress gets a stop listener, and anything else gets a start listener.
            if (data.isFileDownloaded()) {
                progress.setOnClickListener(v -> {
                    // Sharing needs an Activity, so with any other context the tap does nothing.
                    if (context instanceof Activity) {
                        fileCacheUtil.shareInternalFile((Activity) context, data.getFileName(), data.getFileExtension(), data.getFileTitle());
                    }
                });
            } else if (percentDone > -1) {
                progress.setOnClickListener(new StopDownloadClickListener(false, position, data));
            } else {
                progress.setOnClickListener(new StartDownloadClickListener(true, position, data));
            }
        } else {
            progress.setVisibility(View.GONE);
        }

        String person = data.getClientName();
        String age = data.getClientAge();
        // Age is shown only together with a name via notices_client_row; otherwise the line is
        // just the name, so an age without a name is dropped and a missing name leaves null.
        if (age != null && person != null) {
            age = context.getString(R.string.notices_client_row, person, age);
        } else {
            age = person;
        }

        String customBodyText = data.getListCustomBodyText();
        // Custom text is parsed as compact HTML only when it is non-empty; otherwise null goes to
        // combineLines.
        Spanned summary = StringUtil.isNotNullOrEmpty(customBodyText) ? HtmlCompat.fromHtml(customBodyText, HtmlCompat.FROM_HTML_MODE_COMPACT) : null;
        CharSequence body = StringUtil.combineLines(context, new CharSequence[]{age, caseType, summary});
        // The body view is hidden when the combined text is null or empty, e.g. when client, case
        // and custom text are all absent.
        if (body == null || body.length() == 0) {
            bodyView.setVisibility(View.GONE);
        } else {
            bodyView.setText(body);
            bodyView.setVisibility(View.VISIBLE);
        }

        // Unread items get the new badge tinted with blue_indicator through SRC_IN; read items
        // pass a null drawable, which hides the icon.
        if (!data.isFileRead()) {
            final Drawable newIcon = ContextCompat.getDrawable(context, R.drawable.is_new_badge);
            if (newIcon != null) {
                newIcon.setColorFilter(ContextCompat.getColor(context, R.color.blue_indicator), PorterDuff.Mode.SRC_IN);
            }
            setReadIcon(leadingIconView, newIcon, context.getString(R.string.new_notice));
        } else {
            setReadIcon(leadingIconView, null, context.getString(R.string.read_notice));
        }
    }

    /**
     * The content description is set only when an icon is shown; a null drawable just hides the
     * view.
     */
    private void setReadIcon(ImageView icon, Drawable drawable, String description) {
        if (drawable == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageDrawable(drawable);
            icon.setVisibility(View.VISIBLE);
            icon.setContentDescription(description);
        }
    }

    /**
     * Fulfils DocumentDownloadManager.DocumentDownloadItem by handing out this row's progress
     * ring.
     */
    @Override
    public CircleProgress getProgressIndicator() {
        return progress;
    }

}
