/*
 * Handles a click on a document's stop download icon. It optionally animates the icon, tells the
 * shared DocumentDownloadManager to stop that document's download, and then replaces its own click
 * handler on the view. The next click therefore starts the download again.
 */
package com.lanbedex.dm.framework.networking;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lanbedex.dm.framework.R;

/**
 * Stops the download of a document when the stop icon is clicked, and turns the icon back into a
 * start download icon.
 */
public class StopDownloadClickListener implements View.OnClickListener {

    /**
     * Setting the duration in milliseconds overrides the duration given in the animation resource.
     */
    private static final int ANIMATION_DURATION = 200;
    private final boolean animate;
    private final int position;
    private final DocumentDownloadManager.Downloadable downloadable;

    public StopDownloadClickListener(final boolean animate, final int position, final DocumentDownloadManager.Downloadable downloadable) {
        this.animate = animate;
        this.position = position;
        this.downloadable = downloadable;
    }

    @Override
    public void onClick(final View view) {
        if (animate) {
            final Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.download_icon_change);
            animation.setDuration(ANIMATION_DURATION);
            view.startAnimation(animation);
        }
        DocumentDownloadManager.getInstance().stopDownload(downloadable);
        // The same position and document are passed on, so the next click restarts this exact
        // download.
        view.setOnClickListener(new StartDownloadClickListener(false, position, downloadable));
    }
}
