package com.lanbedex.dm.framework.listeners;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.interfaces.LocationReceiver;
import com.lanbedex.dm.framework.utils.LocationUtil;

/**
 * Location updates for {@link LocationUtil#getCurrentLocation(Context, LocationChangeListener, boolean)}:
 * each update is handed to the receiver, with a progress dialog shown while the first fix is
 * awaited. Updates keep arriving until the listener is removed from the LocationManager.
 */
public class LocationChangeListener implements LocationListener {
    private final Context context;
    private final LocationReceiver locationReceiver;
    private ProgressDialog progressDialog;

    public LocationChangeListener(Context context, LocationReceiver locationReceiver) {
        this.context = context;
        this.locationReceiver = locationReceiver;
    }

    public LocationReceiver getLocationReceiver() {
        return locationReceiver;
    }

    /**
     * Shows the progress dialog until the first location arrives.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.get_location_progress));
        progressDialog.show();
    }

    /**
     * With showEnableLocationAlert, asks the user to turn location on when no provider is enabled.
     */
    public void displayLocationAlert(boolean showEnableLocationAlert) {
        LocationUtil locationUtil = LocationUtil.getInstance(context);
        if (showEnableLocationAlert && !locationUtil.hasProvider(context)) {
            locationUtil.showEnableLocationAlert(context);
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        locationReceiver.onLocationReceived(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Status changes carry no location.
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
        // Updates resume on their own once the provider is back.
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
        // Without the provider no fix will come: the dialog is closed and the receiver gets null.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        locationReceiver.onLocationReceived(null);
    }
}
