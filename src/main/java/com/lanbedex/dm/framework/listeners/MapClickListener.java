/*
 * Shows the destination's street address as a search in a maps viewer when a view is clicked. If
 * launching fails, a snackbar is shown on the clicked view.
 */
package com.lanbedex.dm.framework.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.models.DMLocation;
import com.google.android.material.snackbar.Snackbar;

public class MapClickListener implements View.OnClickListener {
    private final Context context;
    private final DMLocation location;

    public MapClickListener(Context context, DMLocation location) {
        this.context = context;
        this.location = location;
    }

    @Override
    public void onClick(final View v) {
        // Uri.encode escapes spaces, '&' and similar characters, so an address cannot break out of
        // the q= query parameter.
        Uri uri = Uri.parse("http://maps.google.com/maps?q=" + Uri.encode(location.getAddress()));
        final Intent i = new Intent(Intent.ACTION_VIEW, uri);
        // Any exception from the launch, not only a missing maps app, is turned into the same
        // snackbar.
        try {
            ActivityNavigator.INSTANCE.startActivity(context, i, true);
        } catch (Exception ex) {
            Snackbar.make(v, R.string.error_no_maps_app, Snackbar.LENGTH_SHORT).show();
        }
    }
}
