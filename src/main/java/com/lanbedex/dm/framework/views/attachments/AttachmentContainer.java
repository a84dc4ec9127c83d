/*
 * Shows a horizontal row of attachment thumbnails inside an expandable container, with a header
 * that reports the count. The MediaFile list in mediaFiles is kept in step, index for index, with
 * the child views of attachmentItemsContainer. setMediaFiles rebuilds both from a collection;
 * addMediaFile, removeMediaFileAt and updateMediaFileThumbnail change one entry and its view;
 * refreshScrollView recomputes the header and visibility from a count. Each thumbnail is chosen by
 * attachment type, loads a preview when a thumbnail URI exists, and reports clicks with its
 * current list index to the optional AttachmentParent. removeAllAttachments also deletes every
 * file through MediaFileDao.
 */
package com.lanbedex.dm.framework.views.attachments;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.core.resources.DrawableUtil;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.interfaces.AttachmentListView;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.ExpandableContainer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 公用的附加物容器
 */
public class AttachmentContainer extends ExpandableContainer implements AttachmentListView {

    private Context context;
    /**
     * Kept in the same order as the thumbnail views, so a list index and a child index name the
     * same attachment.
     */
    private List<MediaFile> mediaFiles;
    private LinearLayout attachmentItemsContainer;
    private AttachmentParent attachmentParent;
    /**
     * Read from XML. Setting it only refreshes the header and visibility; besides the getter,
     * nothing else in this class reads it.
     */
    private boolean offlineEnabled = false;
    /**
     * When true, scrollToAttachment also highlights the thumbnail it scrolls to.
     */
    private boolean showSelected = false;

    public AttachmentContainer(Context context) {
        this(context, null);
    }

    public AttachmentContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachmentContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public boolean isOfflineEnabled() {
        return offlineEnabled;
    }

    @Override
    public void setOfflineEnabled(boolean offlineEnabled) {
        this.offlineEnabled = offlineEnabled;
        // Refreshes the header for the current count without rebuilding any thumbnails.
        int numItems = (mediaFiles==null) ? 0 : mediaFiles.size();
        refreshScrollView(numItems);
    }

    @Override
    protected void setLayout(Context context) {

        View rootView = LayoutInflater.from(context).inflate(R.layout.attachment_container, this, true);
        setRootView(rootView);

        // Cached here; getAttachmentView looks the row up again if this is still null.
        attachmentItemsContainer = (LinearLayout) rootView.findViewById(R.id.attachment_container_items);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        this.context = context;

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.ExpandableStyle,
                    0, 0);
            offlineEnabled = a.getBoolean(R.styleable.ExpandableStyle_offlineEnabled, false);
            showSelected = a.getBoolean(R.styleable.ExpandableStyle_showSelected, false);
            a.recycle();
        }

        // The container stays INVISIBLE, still taking up its space, until a list with at least one
        // file is set.
        mediaFiles = new ArrayList<>();
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void setMediaFiles(Context context, Collection<MediaFile> mediaFiles) {

        View rootView = getRootView();

        // Copies the collection into a new list, so later adds and removes here leave the caller's
        // collection unchanged.
        this.mediaFiles = new ArrayList<>(mediaFiles);

        TextView attachmentHeaderTextView = (TextView) rootView.findViewById(R.id.attachment_container_header);
        TextView attachmentCollapsedTextView = (TextView) rootView.findViewById(R.id.attachment_container_collapsed_text);

        HorizontalScrollView attachmentScroller = (HorizontalScrollView) rootView.findViewById(R.id.attachment_container_scroller);

        // All old thumbnails are dropped before rebuilding so that child indexes match list
        // indexes from 0.
        attachmentItemsContainer.removeAllViews();

        String headerText;
        int numItems = (this.mediaFiles == null) ? 0 : this.mediaFiles.size();

        if(numItems > 0) {

            attachmentScroller.setVisibility(View.VISIBLE);
            attachmentItemsContainer.setVisibility(View.VISIBLE);
            headerText = context.getString(R.string.dialog_note_attachments_header);
            // The [x] marker in the header template is replaced by the formatted count, so 3 files
            // put 3 in place of [x].
            headerText = headerText.replace("[x]", StringUtil.getFormattedNumber(numItems));

            int currentIndex = 0;
            for(MediaFile file : this.mediaFiles) {
                // Indexes rise from 0 in list order, so each thumbnail is appended after the
                // previous one.
                addMediaFileThumbnail(file, currentIndex++);
            }

        } else {
            // An empty list hides the scroller and the item row with GONE. A later call with files,
            // or refreshScrollView with a count above zero, makes them VISIBLE again.
            attachmentScroller.setVisibility(View.GONE);
            attachmentItemsContainer.setVisibility(View.GONE);

            headerText = context.getString(R.string.dialog_note_attachments_none);
        }

        attachmentHeaderTextView.setText(headerText);
        attachmentCollapsedTextView.setText(headerText);

        if(numItems > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Updates the header texts and visibility from a count without touching thumbnails. Unlike
     * setMediaFiles, a count of 0 leaves the scroller and item row as they are and only hides the
     * container with INVISIBLE.
     */
    public void refreshScrollView(int numItems) {
        String headerText;

        View rootView = getRootView();

        TextView attachmentHeaderTextView = (TextView) rootView.findViewById(R.id.attachment_container_header);
        TextView collapsedTextView = (TextView) rootView.findViewById(R.id.attachment_container_collapsed_text);
        HorizontalScrollView attachmentScroller = (HorizontalScrollView) rootView.findViewById(R.id.attachment_container_scroller);

        if(numItems > 0) {
            attachmentScroller.setVisibility(View.VISIBLE);
            attachmentItemsContainer.setVisibility(View.VISIBLE);
            headerText = getContext().getString(R.string.dialog_note_attachments_header);
            headerText = headerText.replace("[x]", StringUtil.getFormattedNumber(numItems));
            setVisibility(View.VISIBLE);
        }
        else {
            headerText = getContext().getString(R.string.dialog_note_attachments_none);
            setVisibility(View.INVISIBLE);
        }

        attachmentHeaderTextView.setText(headerText);
        collapsedTextView.setText(headerText);
    }

    private void addMediaFileThumbnail(MediaFile file, int index) {

        View newAttachmentThumbnail = LayoutInflater.from(context).inflate(R.layout.attachment_thumbnail, attachmentItemsContainer, false);
        ImageView imageView = (ImageView) newAttachmentThumbnail.findViewById(R.id.attachment_thumbnail_image);
        ImageView videoImage = (ImageView) newAttachmentThumbnail.findViewById(R.id.attachment_video_image);

        String attachmentContentDescription;

        // AUDIO and UNKNOWN get fixed icons and never load a preview. VIDEO and every other type
        // start with a placeholder that loadThumbnail replaces when a thumbnail URI exists.
        switch(file.getType()) {
            case AUDIO:
                videoImage.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.audio_attachment);
                attachmentContentDescription = context.getString(R.string.content_description_attachment_thumbnail_audio);
                break;
            case UNKNOWN:
                videoImage.setVisibility(View.GONE);
                imageView.setImageDrawable(DrawableUtil.getColouredDrawable(context, R.drawable.ic_attachment, R.color.highlight));
                attachmentContentDescription = context.getString(R.string.content_description_attachment_thumbnail_unknown);
                break;
            default:
                if(file.getType() == MediaFile.AttachmentType.VIDEO) {
                    imageView.setImageResource(R.drawable.video_attachment);

                    // The video marker is shown only over a loaded preview; with no thumbnail URI
                    // the video placeholder stands alone.
                    if(file.getThumbnailURI() == null) {
                        videoImage.setVisibility(View.GONE);
                    } else {
                        videoImage.setVisibility(View.VISIBLE);
                    }
                    attachmentContentDescription = context.getString(R.string.content_description_attachment_thumbnail_video);
                } else {
                    imageView.setImageResource(R.drawable.photo_attachment);
                    videoImage.setVisibility(View.GONE);
                    attachmentContentDescription = context.getString(R.string.content_description_attachment_thumbnail_image);
                }

                if(file.getThumbnailURI() != null) {
                    loadThumbnail(file, imageView);
                }
                break;
        }

        imageView.setContentDescription(attachmentContentDescription);

        if(attachmentParent != null) {
            // The index is looked up at click time rather than captured, so it stays correct after
            // sorts and removals shift the list.
            newAttachmentThumbnail.setOnClickListener(v -> attachmentParent.onAttachmentClickListener(mediaFiles.indexOf(file), file));
        }

        TextView thumbnailTextView = (TextView) newAttachmentThumbnail.findViewById(R.id.attachment_thumbnail_text);
        thumbnailTextView.setText(file.getName());

        // Inserting at index keeps the child order equal to the list order. The index must not
        // exceed the current child count.
        attachmentItemsContainer.addView(newAttachmentThumbnail, index);
    }

    public void update(MediaFile mediaFile, int position){
        // position is a child index and must be in range: getChildAt returns null otherwise, and
        // findViewById then throws. Only the name text changes; the list entry does not.
        View updatedMediaFileView = attachmentItemsContainer.getChildAt(position);
        TextView thumbnailTextView = updatedMediaFileView.findViewById(R.id.attachment_thumbnail_text);
        thumbnailTextView.setText(mediaFile.getName());
    }
    private void loadThumbnail(MediaFile file, ImageView imageView) {
        // A new BaseImageUtil is created for each call and asked for the file's photo thumbnail in
        // imageView.
        BaseImageUtil imageUtil = new BaseImageUtil();
        imageUtil.getPhotoThumbnail(context, file, imageView, false, null);
    }

    public void updateMediaFileThumbnail(MediaFile mediaFile) {
        // indexOf relies on MediaFile.equals, so the new object must equal the one held. Nothing
        // happens when no match is found.
        int index = mediaFiles.indexOf(mediaFile);

        if(index > -1) {
            // The held entry is replaced so that later clicks and lookups see the updated file.
            mediaFiles.set(index, mediaFile);

            View mediaFileView = getAttachmentView(index);
            if(mediaFileView != null) {
                ImageView imageView = (ImageView) mediaFileView.findViewById(R.id.attachment_thumbnail_image);
                loadThumbnail(mediaFile, imageView);
            }
        }
    }

    private void removeMediaFileThumbnail(int index) {

        View mediaFileView = getAttachmentView(index);
        if(mediaFileView != null) {
            attachmentItemsContainer.removeView(mediaFileView);
        }
    }

    private View getAttachmentView(int index) {

        // Falls back to looking the row up in the root view if setLayout has not filled the field.
        if(attachmentItemsContainer == null) {
            View rootView = getRootView();
            attachmentItemsContainer = (LinearLayout) rootView.findViewById(R.id.attachment_container_items);
        }

        // Indexes past the last child give null, and getChildAt itself returns null for negative
        // ones.
        if(index < attachmentItemsContainer.getChildCount()) {
            return attachmentItemsContainer.getChildAt(index);
        }
        else {
            return null;
        }
    }

    public void setSelected(int index) {

        // Highlight the selected attachment thumbnail and mark the others as not selected.
        View rootView = getRootView();
        LinearLayout attachmentThumbnailContainer = (LinearLayout) rootView.findViewById(R.id.attachment_container_items);

        int numItems = attachmentThumbnailContainer.getChildCount();

        // Walks every thumbnail so that only the one at index has the selection colour and label.
        // An index out of range leaves all of them unselected.
        for(int i = 0; i < numItems; ++i) {
            View attachmentLayout = attachmentThumbnailContainer.getChildAt(i);
            View attachmentBackground = attachmentLayout.findViewById(R.id.attachment_thumbnail_background);

            String attachmentContentDescription;
            int backgroundColourId;
            if(i == index) {
                backgroundColourId = R.color.attachment_selected_border;
                attachmentContentDescription = getContext().getString(R.string.attachment_content_description_selected);
            } else {
                backgroundColourId = android.R.color.transparent;
                attachmentContentDescription = getContext().getString(R.string.attachment_content_description_not_selected);
            }
            attachmentBackground.setBackgroundColor(ContextCompat.getColor(context, backgroundColourId));
            attachmentBackground.setContentDescription(attachmentContentDescription);
        }
    }

    /**
     * Scrolls to the position of the desired attachment.
     *
     * @param index The index of the attachment
     */
    public void scrollToAttachment(int index) {

        // Some boilerplate code to get the view we want to scroll to.
        View rootView = getRootView();

        LinearLayout attachmentItems = (LinearLayout)
                rootView.findViewById(R.id.attachment_container_items);

        // The index must name an existing thumbnail; getChildAt returns null otherwise, and the
        // next line throws.
        View attachmentItemLayout = attachmentItems.getChildAt(index);

        ImageView imageView = (ImageView)
                attachmentItemLayout.findViewById(R.id.attachment_thumbnail_image);
        // The target x adds the thumbnail's left edge in the row to the image's left edge inside
        // the thumbnail, for example 240 + 8 = 248. Scrolling to that x brings the image to the
        // scroller's left edge.
        int imageViewLeftSideXCoordinate = attachmentItemLayout.getLeft() + imageView.getLeft();

        final HorizontalScrollView attachmentScroller = (HorizontalScrollView)
                rootView.findViewById(R.id.attachment_container_scroller);

        attachmentScroller.smoothScrollTo(imageViewLeftSideXCoordinate, 0);

        if(showSelected) {
            setSelected(index);
        }
    }

    @Override
    public void addMediaFile(MediaFile file) {
        mediaFiles.add(file);
        // Keeps the list newest first by created date. The new file's sorted position is then used
        // as its view index, so its thumbnail lands where it sorts.
        Collections.sort(mediaFiles, (first, second) -> second.getCreatedDateTime().compareTo(first.getCreatedDateTime()));
        addMediaFileThumbnail(file, mediaFiles.indexOf(file));

        refreshScrollView(mediaFiles.size());

        // Index 0 is the newest file, so the row scrolls back to its start.
        scrollToAttachment(0);
    }

    public  void removeMediaFileAt(int index) {
        // Removes the entry and the view at the same index, keeping both in step. The index must
        // be valid for the list, or remove throws.
        mediaFiles.remove(index);
        removeMediaFileThumbnail(index);
        refreshScrollView(mediaFiles.size());
    }

    @Override
    public int getNumberAttachments() {
        return mediaFiles.size();
    }



    @Override
    public void setProgressBarVisibility(boolean visible) {
        ProgressBar expandedBar = getRootView().findViewById(R.id.attachment_container_progress_expanded);
        ProgressBar collapsedBar = getRootView().findViewById(R.id.attachment_container_progress_collapsed);

        // Both bars are shown or hidden together, whatever the expanded state.
        if(visible) {
            expandedBar.setVisibility(View.VISIBLE);
            collapsedBar.setVisibility(View.VISIBLE);
        } else {
            expandedBar.setVisibility(View.GONE);
            collapsedBar.setVisibility(View.GONE);
        }
    }

    @Override
    public ProgressBar getProgressBar() {
        ProgressBar progressBar;

        // Returns the bar in whichever view is currently showing.
        if(isExpanded()) {
            progressBar = getRootView().findViewById(R.id.attachment_container_progress_expanded);
        } else {
            progressBar = getRootView().findViewById(R.id.attachment_container_progress_collapsed);
        }

        return progressBar;
    }

    public MediaFile getFileAt(int index) {
        MediaFile mediaFile = null;

        // Out-of-range indexes, negative ones included, return null instead of throwing.
        if (index < mediaFiles.size() && index > -1) {
            List<MediaFile> itemList = new ArrayList<>(mediaFiles);
            mediaFile = itemList.get(index);
        }

        return mediaFile;
    }

    @Override
    public void removeAllAttachments() throws SQLException {
        MediaFileDao mediaFileDao = MediaFileDao.getInstance();
        // A SQLException stops the loop before the list is cleared, leaving the list and the views
        // unchanged.
        for (MediaFile file : mediaFiles) {
            mediaFileDao.delete(file);
        }

        mediaFiles.clear();
        refreshScrollView(mediaFiles.size());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the container can't expand, its height is fixed to the current height of the
        // expanded or collapsed view. For example, a collapsed view 96 px tall gives an EXACTLY 96
        // spec.
        if (!isExpandable()) {
            if (isExpanded()) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(getRootView().findViewById(R.id.expanded_view).getHeight(), MeasureSpec.EXACTLY);
            } else {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(getRootView().findViewById(R.id.collapsed_view).getHeight(), MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public AttachmentParent getAttachmentParent() {
        return attachmentParent;
    }

    @Override
    public void setAttachmentParent(AttachmentParent attachmentParent) {
        this.attachmentParent = attachmentParent;
    }

    public interface AttachmentParent {
        /**
         * Receives the clicked file and its current index in the list.
         */
        void onAttachmentClickListener(int mediaFileIndex, MediaFile mediaFile);
    }
}
