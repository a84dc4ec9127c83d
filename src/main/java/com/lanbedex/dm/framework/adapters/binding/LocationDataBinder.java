package com.lanbedex.dm.framework.adapters.binding;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.listeners.MapClickListener;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.LocationPermissionKt;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.ProgressImageView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONObject;

/**
 * Fills the map area of a message card, either as a static image from imageBinaryID or as a live
 * MapView.
 */
public final class LocationDataBinder {

    public static final String COORDINATES_KEY = "coordinates";
    public static final String LAT_KEY = "latitude";
    public static final String LNG_KEY = "longitude";
    public static final String ADDRESS_KEY = "address";
    private static final String LOCATION_KEY = "location";
    private static final String MAP_ID = "imageBinaryID";
    private static final int MAP_ZOOM = 14;

    /**
     * Add the static map image, falling back to the MapView if required.
     *
     * @param context         - The {@code Context} to add the map to
     * @param messageItem     - The {@code MessageItem} to get the data from
     * @param mapViewHolder   - The {@code BaseMessageViewHolder} to add the map in to
     * @param useMapViewFallback - Whether the {@link MapView} should be used if static maps aren't available
     */
    public static void addMap(
            final Context context,
            final MessageItem messageItem,
            final BaseMessageViewHolder mapViewHolder,
            final boolean useMapViewFallback) {
        JSONObject messageLocation = messageItem.getDetails().optJSONObject(LOCATION_KEY);
        // optString gives an empty string for a missing key, so only a missing location object
        // makes this null.
        String mapID = messageLocation == null ? null : messageLocation.optString(MAP_ID);

        if (messageLocation != null) {
            // Stored on the holder so onMapReady, reached through the holder as map callback, can
            // read the location later.
            mapViewHolder.setMapLocation(new JSONLocation(messageLocation));
        }

        final ProgressImageView progressImageView = mapViewHolder.getMessageImage();
        final MapView mapView = mapViewHolder.getMapView();

        // If we don't have a static map and we can use the MapView
        if (StringUtil.isNullOrEmpty(mapID) && useMapViewFallback) {
            progressImageView.setVisibility(View.GONE);
            // The holder itself is passed as the OnMapReadyCallback.
            addMap(messageItem, mapView, mapViewHolder);
        } else {
            mapView.setVisibility(View.GONE);
            addMap(context, messageItem, progressImageView);
        }
    }

    /**
     * Updates the message UI to show a static map of the location
     *
     * @param context                  - App context
     * @param messageItem              - The message details
     * @param messageSOR               - The view to add the location to
     */
    private static void addMap(
            final Context context,
            final MessageItem messageItem,
            final ProgressImageView messageSOR) {
        JSONObject messageLocation = messageItem.getDetails().optJSONObject(LOCATION_KEY);
        JSONObject coordinates =
            messageLocation == null ? new JSONObject() : messageLocation.optJSONObject(COORDINATES_KEY);
        // A location without a coordinates object gives 0.0 for both values. A missing latitude or
        // longitude key gives NaN.
        Double latitude = coordinates == null ? 0 : coordinates.optDouble(LAT_KEY);
        Double longitude = coordinates == null ? 0 : coordinates.optDouble(LNG_KEY);
        String address = messageLocation == null ? null : messageLocation.optString(ADDRESS_KEY);

        // Pull the location out of the details
        String mapID = messageLocation == null ? null : messageLocation.optString(MAP_ID);
        if (StringUtil.isNullOrEmpty(mapID)) {
            messageSOR.setVisibility(View.GONE);
        } else {
            messageSOR.setOnClickListener(
                new MapClickListener(
                    context, new DMLocation(address, latitude, longitude, 0)));

            // The map picture is only loaded for ImageRelatable messages. Others still show the
            // view with its click listener.
            if (messageItem instanceof ImageRelatable) {
                // Load the map
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        // Get the screen dimensions
                        Point point = DeviceUtil.getInstance().getScreenDimensions();
                        // The image is requested at full screen size, with height passed before
                        // width.
                        int screenWidth = point.x;
                        int screenHeight = point.y;

                        BaseImageUtil imageUtil = new BaseImageUtil();
                        imageUtil.getFullImage(
                                context,
                                (ImageRelatable) messageItem,
                                messageSOR.getImageView(),
                                messageSOR.getProgressBar(),
                                R.drawable.map_placeholder,
                                screenHeight,
                                screenWidth
                        );
                    }
                });
            }

            // Change the map visibility to be visible
            messageSOR.setVisibility(View.VISIBLE);
            messageSOR.setContentDescription(context.getString(R.string.location_map_link));
        }
    }

    /**
     * Updates the message UI to show the location on a {@code MapView}
     *
     * @param messageItem - The message details
     * @param mapView  - The map view to check visibility and add location to
     * @param callback - The callback to use when the map is ready
     */
    private static void addMap(
            MessageItem messageItem,
            MapView mapView,
            OnMapReadyCallback callback) {
        // Pull out the location from the details
        JSONObject location = messageItem.getDetails().optJSONObject(LOCATION_KEY);
        JSONObject coordinates = location == null ? new JSONObject() : location.optJSONObject(COORDINATES_KEY);
        // Null when there is no coordinates object and NaN when a key is missing; both go to
        // isCoordinatesMissing.
        Double latitude = coordinates == null ? null : coordinates.optDouble(LAT_KEY);
        Double longitude = coordinates == null ? null : coordinates.optDouble(LNG_KEY);

        if (LocationUtil.isCoordinatesMissing(latitude, longitude)) {
            // Make view invisible
            mapView.setVisibility(View.GONE);
        } else {
            // Show the map view and load the map asynchronously
            mapView.setVisibility(View.VISIBLE);
            // The map loads asynchronously. Setup finishes later through the holder's callback and
            // onMapReady.
            mapView.getMapAsync(callback);
        }
    }

    /**
     * Call this when the map is ready from the mapView supplied in the {@code ViewHolder}
     *
     * @param context     - The {@link Context}
     * @param mapView     - The {@link MapView}
     * @param googleMap   - The {@link GoogleMap}
     * @param jsonLocation -  The {@link JSONLocation}
     */
    public static void onMapReady(Context context, MapView mapView, GoogleMap googleMap, JSONLocation jsonLocation) {
        if (jsonLocation == null) {
            mapView.setVisibility(View.GONE);
            return;
        }

        // Clear the existing Map data
        if (googleMap != null) {
            // The MapView is reused across rows, so old markers are cleared before the new one is
            // added.
            googleMap.clear();
        }

        JSONCoordinates coordinates = jsonLocation.getCoordinates();
        if (coordinates == null) {
            mapView.setVisibility(View.GONE);
            return;
        }

        Double latitude = coordinates.getLatitude();
        Double longitude = coordinates.getLongitude();
        if (LocationUtil.isCoordinatesMissing(latitude, longitude)) {
            mapView.setVisibility(View.GONE);
            return;
        }

        MarkerOptions markerOptions = new MarkerOptions()
            .position(new LatLng(latitude, longitude));
        googleMap.addMarker(markerOptions);
        CameraUpdate cameraUpdate;
        // Moves the camera to the marker without animation, at zoom 14.
        cameraUpdate = CameraUpdateFactory.newLatLngZoom(markerOptions.getPosition(), MAP_ZOOM);
        googleMap.moveCamera(cameraUpdate);

        // If location permission has been granted, enable the MyLocation button
        if (LocationPermissionKt.hasLocationPermission(context)) {
            googleMap.setMyLocationEnabled(true);
        }

        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setZoomControlsEnabled(false);

        mapView.setVisibility(View.VISIBLE);
        mapView.setContentDescription(context.getString(R.string.location_map_link));
    }

    /**
     * Helper method to get the ID of the map tied to the message, or return null
     *
     * @param messageItem - The {@link MessageItem} to get the map ID from
     * @return {@code String} - The imageBinaryID for the map picture
     */
    public static String getMapID(MessageItem messageItem) {
        // Returns null only when there is no location object. A missing id inside the location
        // gives an empty string.
        JSONObject messageLocation = messageItem.getDetails().optJSONObject(LOCATION_KEY);

        if (messageLocation == null) {
            return null;
        }

        return messageLocation.optString(MAP_ID);
    }

}
