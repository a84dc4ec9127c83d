/*
 * Holds an address as read from JSON, with coordinates nested inside an optional location, and
 * writes it to the database through save. save looks up a stored Address for the relatable by
 * address ID and inserts a new one only when none exists, running the coordinates through
 * LocationUtil first. It then merges any custom dynamic fields into the stored address by field
 * ID, whether the address was new or already there.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.db.AddressDao;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.relatables.AddressRelatable;
import com.lanbedex.dm.framework.utils.LocationUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JSONAddress {

	/**
	 * These fields have no setters and start as null, and the getters below return null whenever
	 * the location or its coordinates are absent.
	 */
	private final String addressID = null;
	private final String startDate = null;
	private final String endDate = null;
	private final JSONLocation location = null;
	private final String addressType = null;

	private boolean readOnly;
	private String description;

	private List<DynamicData> customData;

	public String getStartDate() {
		return startDate;
	}

	public String getAddressText() {
		return (location != null ? location.getAddress() : null);
	}

	/**
	 * Returns null when there is no location or it has no coordinates, so the JSONCoordinates
	 * built in save can carry null latitude and longitude.
	 */
	public Double getLatitude() {
		return (location != null && location.hasCoordinates() ? location.getCoordinates().getLatitude() : null);
	}

	public Double getLongitude() {
		return (location != null && location.hasCoordinates() ? location.getCoordinates().getLongitude() : null);
	}

	public String getEndDate() {
		return endDate;
	}

	public String getAddressType() {
		return addressType;
	}

	public String getAddressID() {
		return addressID;
	}

	/**
	 * Returns the stored address if one exists for this relatable and ID; otherwise it inserts and
	 * returns a new one. Fields of an address that is already stored are not changed.
	 */
	public Address save(Context context, AddressRelatable relatable, AddressDao addressDAO) throws SQLException {

		Address address = addressDAO.read(relatable, this.getAddressID());

		// Only need to save if the address is not already present:
		if (address == null) {
			address = new Address();
			address.setAddressID(getAddressID());
			String addressText = getAddressText();
			address.setAddress(addressText);
			address.setStartDate(getStartDate());
			address.setEndDate(getEndDate());
			address.setAddressType(getAddressType());

			// A fresh JSONLocation is built from the getters so verifyLocation works on it, and
			// the coordinates it leaves there are the ones saved.
			JSONLocation jl = new JSONLocation();
			jl.setAddress(addressText);
			JSONCoordinates jc = new JSONCoordinates();
			jc.setLatitude(getLatitude());
			jc.setLongitude(getLongitude());
			jl.setCoordinates(jc);
			LocationUtil.getInstance(context).verifyLocation(jl);

			// Use the coordinates as they are after verifyLocation:
			jc = jl.getCoordinates();

			address.setLongitude(jc.getLongitude());
			address.setLatitude(jc.getLatitude());
			address.setReadOnly(this.readOnly);
			address.setRelatable(relatable);
			address.setDescription(this.description);

			addressDAO.insert(address);
		}

		// For each incoming field, the address's stored dynamic data is listed and searched by
		// field ID. A match gets the new value and is updated; otherwise the item is attached to
		// the address and inserted. For example, with stored field A and incoming A and B, A is
		// updated and B is inserted.
		if (customData != null) {
			DynamicDataDAO dao = DynamicDataDAO.getInstance();
			List<DynamicData> fullData = new ArrayList<DynamicData>();
			DynamicData match;
			for (DynamicData dd : customData) {
				fullData.addAll(dao.listByRelatable(address));
				match = null;
				for (DynamicData jdd : fullData) {
					if (jdd.getFieldID().equals(dd.getFieldID())) {
						match = jdd;
						break;
					}
				}
				if (match == null) {
					dd.setRelatable(address);
					dao.insert(dd);
				} else {
					match.setValue(dd.getValue());
					dao.update(match);
				}
			}
		}

		return address;
	}
}
