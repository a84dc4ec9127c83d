/*
 * Takes a device location and reports it to the server on an IO background thread. It copies
 * latitude and longitude into a JSON location, then asks the platform geocoder for one address and
 * attaches its formatted text when that is non-empty. Geocoding and sending failures are only
 * logged, so a failed address lookup still sends bare coordinates. A null location sends nothing.
 */
package com.lanbedex.dm.framework.listeners;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.interfaces.LocationReceiver;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LocationUtil;

import java.io.IOException;
import java.util.List;

public class CurrentLocationListener implements LocationReceiver {
    private final static String TAG = CurrentLocationListener.class.getSimpleName();
    private final static int SINGLE_RESULT = 1;
    private final static int FIRST_RESULT = 0;
    private final Context context;
    private final BaseServerRequestUtil serverRequestUtil;

    public CurrentLocationListener(Context context, BaseServerRequestUtil serverRequestUtil) {
        this.context = context;
        this.serverRequestUtil = serverRequestUtil;
    }

    @Override
    public void onLocationReceived(final Location location) {
        // The null check runs inside the background task, so a null location still schedules a
        // task that does nothing.
        DMExecutors.ioThread(() -> {
            if (location != null) {
                JSONLocation jsonLocation = new JSONLocation();
                JSONCoordinates coordinates = new JSONCoordinates();
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                coordinates.setLatitude(latitude);
                coordinates.setLongitude(longitude);
                jsonLocation.setCoordinates(coordinates);
                Geocoder geocoder = new Geocoder(context);
                List<Address> addresses;
                try {
                    //TODO: Deprecated call, will need to use a different approach
                    addresses = geocoder.getFromLocation(latitude, longitude, SINGLE_RESULT);
                    // A null or empty result leaves the address unset and only coordinates are
                    // sent.
                    if (addresses != null && !addresses.isEmpty()) {
                        String address = LocationUtil.getFullAddress(addresses.get(FIRST_RESULT));
                        // An empty formatted address leaves the field unset instead of sending a
                        // blank string.
                        if (!address.isEmpty()) {
                            jsonLocation.setAddress(address);
                        }
                    }
                } catch (IOException e) {
                    LogUtil.error(TAG, e);
                }
                try {
                    // Catches any Exception, so a failed send is logged and the task ends
                    // normally.
                    serverRequestUtil.sendLocationRequest(jsonLocation);
                } catch (Exception e) {
                    LogUtil.error(TAG, e);
                }
            }
        });
    }
}
