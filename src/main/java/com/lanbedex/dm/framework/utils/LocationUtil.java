/*
 * Converts and formats distances, reads the device's last known or a fresh location, measures the
 * distance to a stored point, and fills in coordinates for addresses by geocoding. One shared
 * instance holds a Geocoder and the injected preferences. The preferences decide whether geocoding
 * runs, whether results are cached in the location table, and how long cached rows live.
 * verifyLocation reads that cache first and calls the Geocoder only on a miss while connected, and
 * clearExpiredCachedLocations later deletes rows older than the configured duration.
 * updateAddressData geocodes a database address and announces the change through a local
 * broadcast.
 */
package com.lanbedex.dm.framework.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.LocationDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.interfaces.LocationReceiver;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.listeners.LocationChangeListener;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.networking.ConnectionUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public final class LocationUtil {

    /**
     * Divisor used by convertMetersToKilometers, so 2500 meters becomes 2.5.
     */
    public static final int METERS_IN_KILOMETERS = 1000;

    /**
     * Set by the component's inject call inside the constructor, so it is already filled when any
     * instance method runs.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Holds the single instance that getInstance creates on its first call.
     */
    private static volatile LocationUtil instance = null;
    /**
     * Built from the context given to the first getInstance call; verifyLocation uses it, while
     * updateAddressData builds its own Geocoder from the application context.
     */
    private final Geocoder geocoder;
    /**
     * Minimum interval in milliseconds between updates, passed to requestLocationUpdates by both
     * getCurrentLocation overloads.
     */
    private static final long MIN_TIME = 400;
    /**
     * Minimum movement in meters between updates, passed to requestLocationUpdates together with
     * MIN_TIME.
     */
    private static final float MIN_DISTANCE = 1000;
    /**
     * Meters in an international mile, so 3218.688 meters converts to 2.0 miles.
     */
    private static final double METERS_IN_A_MILE = 1609.344;

    /**
     * Injection runs before the Geocoder is built, so sharedPreferences is set for every later
     * call.
     */
    private LocationUtil(Context context) {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        this.geocoder = new Geocoder(context);
    }

    /**
     * The context matters only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static LocationUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtil(context);
        }
        return instance;
    }

    /**
     * Only "mi", in any letter case, selects miles; every other unit falls to kilometers, and a
     * null unit throws NullPointerException. For example, 1609.344 meters with "mi" gives "1.00"
     * followed by a space and the miles label.
     */
    public static String convertMetersToUserPreferredDistance(Context context, double meters, String distanceUnit) {
        double convertedDistance = meters;
        int stringID;
        if (distanceUnit.equalsIgnoreCase("mi")){
            convertedDistance = convertMetersToMiles(meters);
            stringID =  R.string.distance_string_miles;
        } else{
            convertedDistance = convertMetersToKilometers(meters);
            stringID = R.string.distance_string_km;
        }
        // Always prints two decimals, so a rounded 2.5 shows as "2.50".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(convertedDistance) + " " + context.getString(stringID);
    }

    public static double convertMetersToMiles(double meters) {
        // Divides, then rounds half-up to two places, so 1000 meters gives 0.62137 miles and then
        // 0.62.
        return LocationUtil.toDecimalPlaces(meters / METERS_IN_A_MILE, 2);
    }

    public static double convertMetersToKilometers(double meters){
        return LocationUtil.toDecimalPlaces(meters / METERS_IN_KILOMETERS, 2);
    }

    /**
     * Wraps the double in a BigDecimal and rounds it HALF_UP to the given scale before converting
     * back, so 1.23456 with two places gives 1.23.
     */
    public static double toDecimalPlaces(double value, int decimalPlaces) {
        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(decimalPlaces, RoundingMode.HALF_UP);
        return bigDecimal.doubleValue();
    }


    /**
     * Joins every address line with single spaces, so the lines "1 Main St" and "Springfield" give
     * "1 Main St Springfield". When the address has no lines, getMaxAddressLineIndex returns -1,
     * the loop never runs, and the result is an empty string.
     */
    public static String getFullAddress(Address address) {
        StringBuilder stringBuilder = new StringBuilder();
        int addressLineCount = address.getMaxAddressLineIndex();

        for (int i = 0; i <= addressLineCount; i++) {
            if (i > 0) {
                stringBuilder.append(" ");
            }

            stringBuilder.append(address.getAddressLine(i));
        }
        return stringBuilder.toString();
    }

    /**
     * Either value being null or NaN counts as missing, while 0.0 counts as present.
     */
    public static boolean isCoordinatesMissing(Double latitude, Double longitude) {
        return latitude == null || latitude.isNaN() || longitude == null || longitude.isNaN();
    }

    /**
     * Returns null when there is no context or no location permission. It requests no new fix, so
     * the result may be stale or null.
     */
    public Location getLocation(Context context) {
        if (context == null || !LocationPermissionKt.hasLocationPermission(context)) {
            return null;
        }


        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The network provider's cached fix is tried first, and GPS only when the network provider
        // has none.
        Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (networkLocation == null) {
            networkLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        return networkLocation;
    }

    /**
     * Attempt to set the coordinates of the location based on its address.
     * <p/>
     * Respects that 1) geocoding is enabled in settings and 2) coordinates haven't already been
     * set and 3) the address is not null or empty.
     * <p/>
     * Caches successful geocode using {@link DMLocation}.
     * <p/>
     * Caches failed geocode when there is an active network connection, failed geocode caching
     * is enabled in settings, and the geocoding service is available. Cached locations are read
     * by {@link #verifyLocation(JSONLocation)} regardless of current network connectivity state.
     */
    public void verifyLocation(JSONLocation jsonLocation) throws SQLException {
        // Returns without change when there is no location, coordinates are already set, or the
        // address is empty.
        if (jsonLocation == null || jsonLocation.hasCoordinates() || StringUtil.isNullOrEmpty(jsonLocation.getAddress())) {
            return;
        }

        String address = jsonLocation.getAddress();
        LocationDao locationDao = LocationDao.getInstance();
        // A cache hit skips the block below entirely and is applied to the JSON even while
        // offline.
        DMLocation dmLocation = locationDao.readByAddress(address);
        ConnectionUtil connectionUtil = ConnectionUtil.getInstance();

        boolean geocodingServiceUnavailable = false;

        // Only a cache miss while connected builds a new entry; a miss while offline leaves
        // dmLocation null and the JSON unchanged.
        if (dmLocation == null && connectionUtil.isConnected()) {
            // Once the stored flag is false, geocoding is skipped on every later call, because
            // this method never sets it back to true.
            geocodingServiceUnavailable = !sharedPreferences.isGeocodingServiceAvailable();
            dmLocation = new DMLocation();
            dmLocation.setAddress(address);

            if (sharedPreferences != null
                    && sharedPreferences.isGeocodingEnabled()
                    && sharedPreferences.isUseMapsEnabled()
                    && !geocodingServiceUnavailable) {

                try {
                    // Asks for at most two matches but uses only the first, and only when it
                    // carries both latitude and longitude.
                    List<Address> addresses = geocoder.getFromLocationName(address, 2);

                    if (addresses != null && !addresses.isEmpty()) {
                        Address firstAddress = addresses.get(0);
                        if (firstAddress.hasLatitude() && firstAddress.hasLongitude()) {
                            dmLocation.setLongitude(firstAddress.getLongitude());
                            dmLocation.setLatitude(firstAddress.getLatitude());
                        }
                    }
                } catch (IOException e) {
                    LogUtil.error(getClass().getSimpleName(), "Failed to get location from name.", e);
                    // Marking the service unavailable for this call also keeps the failed result
                    // out of the cache below.
                    geocodingServiceUnavailable = true;
                    // Record indication so that future subsequent lookups to Geocoder do not occur if not needed.
                    sharedPreferences.setGeocodingServiceAvailable(false);
                }
            }

            // An entry is stored when it has coordinates, or when failed-geocode caching is on,
            // the device is still connected, and the service did not fail. A stored entry without
            // coordinates sends later calls for the same address down the cache-hit path, so they
            // skip the Geocoder.
            boolean hasCoordinatesValue = dmLocation.getLatitude() != null && dmLocation.getLongitude() != null;
            boolean cacheFailedGeocodes = sharedPreferences.isFailedGeocodeCacheEnabled() && connectionUtil.isConnected() && !geocodingServiceUnavailable;
            boolean cacheLocation = hasCoordinatesValue || cacheFailedGeocodes;
            if (sharedPreferences != null && sharedPreferences.isGeocodeCacheEnabled() && cacheLocation) {
                // The cached date in milliseconds is what clearExpiredCachedLocations compares
                // against to expire the row.
                dmLocation.setCachedDate(new Date().getTime());
                locationDao.insert(dmLocation);
            }
        }

        // Copies the coordinates into the JSON even when both are null from a failed geocode; a
        // new entry is applied for this call whether or not it was cached.
        if (dmLocation != null) {
            JSONCoordinates jsonCoordinates = new JSONCoordinates();
            jsonCoordinates.setLatitude(dmLocation.getLatitude());
            jsonCoordinates.setLongitude(dmLocation.getLongitude());

            jsonLocation.setCoordinates(jsonCoordinates);
        }
    }

    /**
     * Runs inside one transaction. A row expires when cachedDate plus the duration is less than
     * now, measured in Date.getTime milliseconds. For example, a row cached at 1000 with a
     * duration of 500 is deleted once now passes 1500.
     */
    public void clearExpiredCachedLocations() {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                long locationCacheDuration = sharedPreferences.getGeocodeCacheDuration();
                long currentTime = new Date().getTime();

                LocationDao locationDao = LocationDao.getInstance();
                List<DMLocation> cachedLocations = locationDao.list();
                for (DMLocation cachedLocation : cachedLocations) {
                    if (cachedLocation.getCachedDate() + locationCacheDuration < currentTime) {
                        locationDao.delete(cachedLocation);
                    }
                }
            }
        });
    }

    /**
     * Wraps the last known fix with a null address and 0 as the last argument, and returns null
     * when getLocation returns null.
     */
    public DMLocation getDMLocation(Context context) {
        Location location = getLocation(context);
        if (location == null) {
            return null;
        } else {
            return new DMLocation(null, location.getLatitude(), location.getLongitude(), 0);
        }
    }

    /**
     * True when either the network or the GPS provider is enabled; this says nothing about
     * permission or whether a fix exists.
     */
    public boolean hasProvider(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Shown only for an Activity that is not finishing and that ViewUtil accepts. The positive
     * button opens the system location settings, and the negative button only closes the dialog.
     */
    public void showEnableLocationAlert(final Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            OnClickListener okClickListener = new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            };

            OnClickListener cancelClickListener = new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            if (ViewUtil.isValidContext(context)) {
                AlertUtil alertUtil = new AlertUtil();
                alertUtil.showChoiceAlert(context, context.getString(R.string.location_provider_message), context.getString(R.string.location_provider_positive_button), okClickListener, context.getString(R.string.location_provider_negative_button), cancelClickListener);
            }
        }
    }

    /**
     * Uses the same guards as showEnableLocationAlert but offers a single OK button.
     */
    public void showNoLocationAlert(Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing() &&
                ViewUtil.isValidContext(context)) {
            AlertUtil alertUtil = new AlertUtil();
            alertUtil.showNotificationAlert(context, context.getString(R.string.location_unknown_message), context.getString(R.string.ok));
        }
    }

    
    /**
     * Asks for a single fix: the listener unregisters itself on the first update. Without
     * permission the receiver gets null at once. The network provider is preferred, then GPS. If
     * no provider is enabled, this method never calls the receiver.
     */
    public void getCurrentLocation(final LocationReceiver locationReceiver, final Context context, final boolean showProgressDialog) {
        // Created up front because the listener below dismisses it when a fix arrives or the
        // provider is disabled; it is shown only when showProgressDialog is true.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.get_location_progress));

        if (!LocationPermissionKt.hasLocationPermission(context)) {
            locationReceiver.onLocationReceived(null);
            return;
        }

        if (hasProvider(context)) {
            if (showProgressDialog) {
                progressDialog.show();
            }

            final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // The network provider wins whenever it is enabled; the chosen provider is checked
            // again just before registering.
            final String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            boolean gpsEnabled = locationManager.isProviderEnabled(provider);
            if (gpsEnabled) {
                locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE,
                        new LocationListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                // Removing the listener before anything else means only the first
                                // update reaches the receiver.
                                locationManager.removeUpdates(this);
                                if (showProgressDialog) {
                                    progressDialog.dismiss();
                                }

                                locationReceiver.onLocationReceived(location);
                            }

                            @Override
                            public void onStatusChanged(String provider, int status, Bundle extras) {
                            }

                            @Override
                            public void onProviderEnabled(String provider) {
                            }

                            @Override
                            public void onProviderDisabled(String provider) {
                                // When the provider is disabled, this stops updates, dismisses the
                                // dialog whether or not it was shown, prompts the user to enable
                                // location, and reports null.
                                locationManager.removeUpdates(this);
                                progressDialog.dismiss();
                                showEnableLocationAlert(context);
                                locationReceiver.onLocationReceived(null);
                            }
                        });
            }
        }
    }

    /**
     * Without permission, the listener's receiver gets null at once. Otherwise the listener
     * handles its own dialog and alert, and it is registered as the LocationListener with the
     * network provider only.
     */
    public void getCurrentLocation(Context context, LocationChangeListener locationChangeListener, boolean showEnableLocationAlert) {
        if (!LocationPermissionKt.hasLocationPermission(context)) {
            locationChangeListener.getLocationReceiver().onLocationReceived(null);
            return;
        }

        locationChangeListener.showProgressDialog();

        locationChangeListener.displayLocationAlert(showEnableLocationAlert);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, locationChangeListener);
    }

    /**
     * Get the distance from the current location.
     *
     * @param currentDMLocation The current location. This can be null in which case the context will
     *                          be used to get the current location.
     */
    public float getDistanceFromCurrentLocation(Context context, DMLocation targetDMLocation, DMLocation currentDMLocation) {
        // Returns -1 when the target lacks coordinates or no current location can be found;
        // otherwise it returns meters from Location.distanceTo.
        if (targetDMLocation == null || targetDMLocation.getLatitude() == null || targetDMLocation.getLongitude() == null) {
            return -1;
        }

        // A given current location is used first; only when it is null, or its toLocation returns
        // null, does this fall back to the last known fix.
        Location currentLocation = currentDMLocation == null ? null : currentDMLocation.toLocation();
        if (currentLocation == null && (currentLocation = getLocation(context)) == null) {
            return -1;
        }

        // The provider name is only a label; distanceTo uses just the latitude and longitude.
        Location targetLocation = new Location("custom");
        targetLocation.setLatitude(targetDMLocation.getLatitude());
        targetLocation.setLongitude(targetDMLocation.getLongitude());

        return currentLocation.distanceTo(targetLocation);
    }

    /**
     * Get the distance from a static current location.
     *
     * @param currentLocation The current location. This can be null in which case the context will
     *                        be used to get the current location.
     */
    public float getDistanceFromCurrentLocation(Context context, DMLocation targetDMLocation, Location currentLocation) {
        // Works like the DMLocation overload, but takes the current position as a Location
        // directly.
        if (targetDMLocation == null || targetDMLocation.getLatitude() == null || targetDMLocation.getLongitude() == null) {
            return -1;
        }

        if (currentLocation == null && (currentLocation = getLocation(context)) == null) {
            return -1;
        }

        Location targetLocation = new Location("custom");
        targetLocation.setLatitude(targetDMLocation.getLatitude());
        targetLocation.setLongitude(targetDMLocation.getLongitude());

        return currentLocation.distanceTo(targetLocation);
    }

    /**
     * Geocodes only when geocoding is enabled, the address lacks a valid location, and the device
     * is connected.
     */
    public void updateAddressData(com.lanbedex.dm.framework.db.Address address) {
        boolean hasValidLocation = address.hasValidLocation();
        boolean geocodingEnabled = sharedPreferences.isGeocodingEnabled();
        boolean connected = ConnectionUtil.getInstance().isConnected();

        if (geocodingEnabled && !hasValidLocation && connected) {

            Context context = DatabaseHelper.getInstance().getApplicationContext();
            Geocoder geocoder = new Geocoder(context);
            List<Address> addresses = new ArrayList<>();

            // Any exception is logged and leaves the list empty, so the address is not changed and
            // no broadcast is sent.
            try {
                // The maximum number of results comes from preferences; all returned matches are
                // counted, but only the first is applied.
                addresses.addAll(geocoder.getFromLocationName(address.getAddress(), sharedPreferences.getMaxAddressLookupResults()));
            } catch (Exception e) {
                LogUtil.error(getClass().getSimpleName(), "Error occurred when loading address details", e);
            }

            int addressSuggestions = addresses.size();

            if (addressSuggestions >= 1) {
                Address currentData = addresses.get(0);
                address.setDataFromRaw(currentData);

                // Records how many matches were found (three matches give a suggestionCount of 3)
                // and marks none as selected. This is skipped when getData returns null.
                HashMap<String, Object> data = address.getData();
                if (data != null) {
                    data.put("suggestionSelected", false);
                    data.put("suggestionCount", addressSuggestions);
                    address.setData(data);
                }

                // Coordinates are copied only when the first match has both latitude and
                // longitude; the other fields were already taken by setDataFromRaw.
                if (currentData.hasLatitude() && currentData.hasLongitude()) {
                    address.setLongitude(currentData.getLongitude());
                    address.setLatitude(currentData.getLatitude());
                }

                // Sent only after at least one match, carrying the address's internal ID under
                // "addressID".
                Intent intent = new Intent("addressUpdatedBroadcast");
                intent.putExtra("addressID", address.getInternalID());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }
}
