package com.lanbedex.dm.framework.json;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A latitude/longitude pair as the server sends and receives it.
 */
public class JSONCoordinates {

    private Double latitude;
    private Double longitude;

    public JSONCoordinates() {
    }

    public JSONCoordinates(LatLng latLng) {
        latitude = latLng.latitude;
        longitude = latLng.longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * The coordinates as a JSON object with "latitude" and "longitude"; a missing value is left out.
     */
    public String toJSONString() {
        JSONObject object = new JSONObject();
        try {
            object.put("latitude", latitude);
            object.put("longitude", longitude);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return object.toString();
    }
}
