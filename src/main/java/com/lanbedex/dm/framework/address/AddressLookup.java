package com.lanbedex.dm.framework.address;

import android.location.Geocoder;
import android.text.TextUtils;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.networking.ConnectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Address predictions loader
 */
public class AddressLookup {
    private final Geocoder geocoder;
    private final boolean boundingBoxEnabled;
    private final Double lowerLeftLat;
    private final Double lowerLeftLon;
    private final Double upperRightLon;
    private final Double upperRightLat;
    private final int maxResults;

    /**
     * Create an object used to load predictions
     *
     * @param geocoder           Interface to lookup using geocoder
     * @param boundingBoxEnabled Flag to state if filtering by location is enabled
     * @param lowerLeftLat       Latitude of the lower left of bounding box
     * @param lowerLeftLon       Longitude of the lower left of bounding box
     * @param upperRightLon      Longitude of the upper right of the bounding box
     * @param upperRightLat      Latitude of the upper right of the bounding box
     * @param maxResults         The maximum number of results to return
     */
    public AddressLookup(Geocoder geocoder, boolean boundingBoxEnabled, Double lowerLeftLat, Double lowerLeftLon, Double upperRightLon, Double upperRightLat, int maxResults) {
        this.geocoder = geocoder;
        this.boundingBoxEnabled = boundingBoxEnabled;
        this.lowerLeftLat = lowerLeftLat;
        this.lowerLeftLon = lowerLeftLon;
        this.upperRightLon = upperRightLon;
        this.upperRightLat = upperRightLat;
        this.maxResults = maxResults;
    }

    /**
     * Create an object used to load search unbound predictions
     *
     * @param geocoder   Interface to lookup using geocoder
     * @param maxResults The maximum number of results to return
     */
    public AddressLookup(Geocoder geocoder, int maxResults) {
        this(geocoder, false, null, null, null, null, maxResults);
    }

    /**
     * Load address predictions for the given text
     *
     * @param text Text to search geocoder for
     * @return List of predictions
     */
    public List<Address> loadAddresses(String text) {
        // Don't do geocoder lookups if there is no text or are currently not online!
        if (TextUtils.isEmpty(text) || !ConnectionUtil.getInstance().isOnline()) {
            return new ArrayList<>(0);
        }
        List<Address> addresses = new ArrayList<>();
        try {
            List<android.location.Address> addressPredictions;
            // The bounded query runs only when the flag is set and all four corners are non-null.
            // If any corner is missing, the search silently falls back to an unbounded one.
            if (boundingBoxEnabled && lowerLeftLat != null && lowerLeftLon != null && upperRightLon != null && upperRightLat != null) {
                // The geocoder takes its corners in a different order from this constructor:
                // lower-left lat, lower-left lon, then upper-right lat, upper-right lon.
                addressPredictions = geocoder.getFromLocationName(text, maxResults, lowerLeftLat, lowerLeftLon, upperRightLat, upperRightLon);
            } else {
                addressPredictions = geocoder.getFromLocationName(text, maxResults);
            }
            // A null result from the geocoder counts as zero predictions.
            int size = addressPredictions == null ? 0 : addressPredictions.size();
            for (int i = 0; i < size; ++i) {
                android.location.Address address = addressPredictions.get(i);
                StringBuilder addressBuilder = new StringBuilder();
                // The address lines are joined with single spaces, e.g. "1 Main St" and
                // "Springfield" become "1 Main St Springfield". getMaxAddressLineIndex returns -1
                // when there are no lines, so the loop is skipped and the empty check below drops
                // the entry.
                for (int j = 0, max = address.getMaxAddressLineIndex(); j <= max; ++j) {
                    if (j > 0) {
                        addressBuilder.append(" ");
                    }
                    addressBuilder.append(address.getAddressLine(j));
                }
                String addressString = addressBuilder.toString();
                if (!addressString.isEmpty()) {
                    Address newAddress = new Address();
                    newAddress.setAddress(addressString);
                    newAddress.setDataFromRaw(address);
                    addresses.add(newAddress);
                }
            }
        } catch (Exception e) {
            // Any failure is logged rather than thrown, and the predictions collected before it
            // are still returned.
            LogUtil.error(getClass().getSimpleName(), "Failed to load predictions.", e);
        }
        return addresses;
    }
}
