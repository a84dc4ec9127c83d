/*
 * Click handler for a download button. When the server is reported online, it resets the progress
 * circle to zero, may play a short icon-change animation, starts the download of the bound item
 * through DocumentDownloadManager, and replaces itself with a StopDownloadClickListener so the
 * next click stops the download. When offline, it only shows a toast and stays the listener.
 */
package com.lanbedex.dm.framework.networking;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.CircleProgress;
import com.lanbedex.dm.framework.views.CircleProgressButton;

/**
 * Show start download icon, and after clicking on it, will start downloading for the needed document.
 * After starting the download, it will show stop download icon, to let user stop it.
 */
public class StartDownloadClickListener implements View.OnClickListener {

    /**
     * Milliseconds; replaces the duration set in the animation resource.
     */
    private static final int ANIMATION_DURATION = 200;
    private final boolean animate;
    private final int position;
    private final DocumentDownloadManager.Downloadable downloadable;

    public StartDownloadClickListener(final boolean animate, final int position, final DocumentDownloadManager.Downloadable downloadable) {
        this.animate = animate;
        this.position = position;
        this.downloadable = downloadable;
    }

    @Override
    public void onClick(final View view) {
        // Downloading is not possible while the server is offline.
        final ConnectionUtil connectionUtil = ConnectionUtil.getInstance();
        if (!connectionUtil.isOnline()) {
            Toast.makeText(view.getContext(), R.string.document_download_offline, Toast.LENGTH_SHORT).show();
            return;
        }
        CircleProgress circleProgress = null;
        // The view may be the progress circle itself or a button that wraps one; for any other
        // view the reset is skipped.
        if (view instanceof CircleProgress) {
            circleProgress = (CircleProgress)view;
        } else if (view instanceof CircleProgressButton) {
            circleProgress = ((CircleProgressButton) view).getProgress();
        }
        if (circleProgress != null) {
            circleProgress.setProgress(0);
        }

        if (animate) {
            final Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.download_icon_change);
            animation.setDuration(ANIMATION_DURATION);
            view.startAnimation(animation);
        }

        DocumentDownloadManager.getInstance().downloadDocument(position, downloadable);
        // The replacement gets animate false, with the same position and item, so a later stop
        // refers to this download.
        view.setOnClickListener(new StopDownloadClickListener(false, position, downloadable));
    }
}
