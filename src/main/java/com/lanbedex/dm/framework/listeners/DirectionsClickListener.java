/*
 * Opens directions in a maps viewer from the device's current position to a fixed DMLocation
 * destination. A click reads the location synchronously through LocationUtil and passes it
 * straight into onLocationReceived, which is also the LocationReceiver callback. Both entry points
 * therefore share one check sequence: missing address, then invalid coordinates, then missing
 * device location. Each stops with a message or alert, and only when all three pass is an
 * ACTION_VIEW intent started.
 */
package com.lanbedex.dm.framework.listeners;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.interfaces.LocationReceiver;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.utils.LocationUtil;

public class DirectionsClickListener implements View.OnClickListener, LocationReceiver {
    private final Activity activity;
    private final DMLocation destinationLocation;

    public DirectionsClickListener(Activity activity, DMLocation destinationLocation) {
        this.activity = activity;
        this.destinationLocation = destinationLocation;
    }

    @Override
    public void onClick(final View v) {
        // Get a new location from the device
        final LocationUtil util = LocationUtil.getInstance(activity);
        final Location userLocation = util.getLocation(activity);
        onLocationReceived(userLocation);
    }

    @Override
    public void onLocationReceived(Location location) {
        // Destination checks run before the device-location check, so a null or whitespace-only
        // address is reported even when no fix is available. The address only has to be present;
        // the route itself is built from coordinates.
        if (destinationLocation.getAddress() == null ||
                destinationLocation.getAddress().trim().isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.no_address), Toast.LENGTH_SHORT)
                    .show();
        } else if (!destinationLocation.hasValidCoordinates()) {
            Toast.makeText(activity, activity.getString(R.string.not_valid_address),
                    Toast.LENGTH_SHORT).show();
        } else if (location == null) {
            LocationUtil util = LocationUtil.getInstance(activity);

            // A provider that exists but gave no fix gets the no-location alert. No provider at
            // all prompts the user to enable location instead.
            if (util.hasProvider(activity)) {
                util.showNoLocationAlert(activity);
            } else {
                util.showEnableLocationAlert(activity);
            }
        } else {
            // The doubles are appended as they print. A user at 51.5,-0.12 heading to 52.2,0.1
            // gives a query of saddr=51.5,-0.12&daddr=52.2,0.1.
            Intent intent = new Intent(
                    android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?" +
                            "saddr=" +
                            location.getLatitude() + "," + location.getLongitude() +
                            "&daddr=" +
                            destinationLocation.getLatitude() + "," +
                            destinationLocation.getLongitude()));
            activity.startActivity(intent);
        }
    }
}
