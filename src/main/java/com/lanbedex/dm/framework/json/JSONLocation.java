/*
 * Carries an address, optional coordinates and an image binary id between JSON and the app's
 * DMLocation model. Instances are built empty, from an org.json object or from a DMLocation, and
 * converted back with toDMLocation() or toJSONObject(). hasCoordinates() decides whether latitude
 * and longitude are real, treating null, NaN and -999 as absent, and toDMLocation() copies
 * coordinates only when it holds.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.models.DMLocation;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONLocation
{
  private String         address;
  private JSONCoordinates coordinates;
  private String         imageBinaryID;

  public JSONLocation()
  {

  }


  /***
   * Convenience function to create a JSONLocation from an object
   * holding an "address" and optional "coordinates" with
   * "latitude" and "longitude".
   */
  public JSONLocation(final JSONObject mObject)
  {
    if (mObject != null)
    {
      address = mObject.optString("address");
      if (mObject.optJSONObject("coordinates") != null) //coordinates might not be present
      {
        JSONObject coordinatesObject;
        coordinatesObject = mObject.optJSONObject("coordinates");
        coordinates = new JSONCoordinates();
        // optDouble gives NaN for a missing or non-numeric latitude or longitude, which
        // hasCoordinates() later treats as no coordinates.
        coordinates.setLatitude(coordinatesObject.optDouble("latitude"));
        coordinates.setLongitude(coordinatesObject.optDouble("longitude"));
      }
    }
  }

  /**
   * Only the address is written; coordinates and imageBinaryID are left out, and a null address
   * leaves the key absent, since org.json's put removes a key given null.
   */
  public JSONObject toJSONObject()
  {
    JSONObject object = new JSONObject();
    try
    {
      object.put("address", address);
    }
    catch (JSONException e)
    {
      //this shouldn't happen
    }
    return object;
  }

  public JSONLocation(final DMLocation location)
  {
    if(null != location)
    {
      address = location.getAddress();

      // Coordinates are copied only when the DMLocation reports them valid; otherwise coordinates
      // stays null.
      if(location.hasValidCoordinates())
      {
        coordinates = new JSONCoordinates();
        coordinates.setLatitude(location.getLatitude());
        coordinates.setLongitude(location.getLongitude());
      }
    }
  }

  /**
   * Never returns null: a missing address reads as an empty string.
   */
  public String getAddress()
  {
    return null != address ? address : "";
  }

  public JSONCoordinates getCoordinates()
  {
    return coordinates;
  }

  /**
   * Nulls are checked first because the -999 comparisons unbox the Doubles and would throw on
   * null. Latitude 51.5 with longitude 0.0 passes; a latitude of -999.0 fails.
   */
  public boolean hasCoordinates()
  {
    // Either value being null, NaN or equal to -999 counts as no coordinates.
    return null != coordinates
            && null != coordinates.getLongitude()
            && null != coordinates.getLatitude()
            && -999 != coordinates.getLongitude()
            && -999 != coordinates.getLatitude()
            && !Double.isNaN(coordinates.getLongitude())
            && !Double.isNaN(coordinates.getLatitude());
  }

  public String getImageBinaryID()
  {
    return imageBinaryID;
  }

  public void setAddress(final String address)
  {
    this.address = address;
  }

  public void setCoordinates(final JSONCoordinates coordinates)
  {
    this.coordinates = coordinates;
  }

  public void setImageBinaryID(final String imageBinaryID)
  {
    this.imageBinaryID = imageBinaryID;
  }

  /**
   * The address is copied even if null; latitude and longitude are set only when hasCoordinates()
   * holds, otherwise they keep DMLocation's defaults. imageBinaryID is not carried over.
   */
  public DMLocation toDMLocation()
  {
    final DMLocation location = new DMLocation();
    location.setAddress(address);

    if(hasCoordinates())
    {
      location.setLatitude(coordinates.getLatitude());
      location.setLongitude(coordinates.getLongitude());
    }

    return location;
  }
}
