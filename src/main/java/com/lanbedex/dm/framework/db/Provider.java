/*
 * Persists one provider as a row of the ORMLite table "providers" and lets it take part in the
 * upload, phone, e-mail and dynamic-screen relations through the interfaces it implements. The
 * backend id lives in providerID and is reached both through the SOR id accessors and through the
 * plain providerID accessors. Two getters, isDetailsLoaded and isReadOnly, open a transaction with
 * Transaction.get and look up the ProviderSummary stored under the same providerID, so their
 * answers depend on that table as well as on this row. The map hooks all return false or null, or
 * do nothing, so a provider has no presence on a map.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.db.relatables.EmailAddressRelatable;
import com.lanbedex.dm.framework.db.relatables.PhoneRelatable;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.ui.fragments.MapFragment;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable(tableName = "providers")
public class Provider implements MapFragment.Mappable, Uploadable, PhoneRelatable, EmailAddressRelatable, DynamicScreenItemRelatable {
    /**
     * Set by the database when the row is first created; until then it holds the Java default of
     * 0.
     */
    @DatabaseField(generatedId = true, columnName = "internalID")
    private long internalID;

    /** backendId, unique provider id from backend */
    @DatabaseField(columnName = "providerID")
    private String providerID;

    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "type")
    private String type;
    @DatabaseField(columnName = "localisedType")
    private String localisedType;
    @DatabaseField(columnName = "status")
    private String status;
    @DatabaseField(columnName = "localisedStatus")
    private String localisedStatus;
    @DatabaseField(columnName = "address")
    private String address;
    /**
     * Boxed, so a missing coordinate stays null; callers that unbox it must check for null first.
     */
    @DatabaseField(columnName = "longitude")
    private Double longitude;
    @DatabaseField(columnName = "latitude")
    private Double latitude;

    /**
     * Kept as text; nothing here parses or checks its format.
     */
    @DatabaseField(columnName = "startDate")
    private String startDate;

    @DatabaseField(columnName = "readOnly")
    private boolean readOnly;

    /**
     * Besides list visibility, this flag picks the dynamic screen relatable type returned by
     * getDynamicScreenItemRelatableType.
     */
    @DatabaseField(columnName = "hideInList")
    private boolean hideInList;

    @Override
    public long getInternalID() {
        return internalID;
    }

    @Override
    public void setSORID(final String theBackendID) {
        // Writes the same field as setProviderID, so the two setters overwrite each other.
        providerID = theBackendID;
    }

    @Override
    public String getSORID() {
        return providerID;
    }

    @Override
    public void update() throws SQLException {

    }

    public String getProviderID() {
        return providerID;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocalisedType() {
        return localisedType;
    }

    public void setLocalisedType(String localisedType) {
        this.localisedType = localisedType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLocalisedStatus() {
        return localisedStatus;
    }

    public void setLocalisedStatus(String localisedStatus){
        this.localisedStatus = localisedStatus;
    }
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    /**
     * Coordinates are only stored; getLocation ignores them and returns null regardless.
     */
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public PhoneRelatable.RelatableType getPhoneRelatableType() {
        return PhoneRelatable.RelatableType.PROVIDER;
    }

    @Override
    public EmailAddressRelatable.RelatableType getEmailRelatableType() {
        return EmailAddressRelatable.RelatableType.PROVIDER;
    }

    @Override
    public RELATABLE_TYPE getDynamicScreenItemRelatableType() {
        // Example: a provider with hideInList true reports KINSHIP_PROVIDER, and one with false
        // reports PROVIDER.
        return hideInList ? RELATABLE_TYPE.KINSHIP_PROVIDER : RELATABLE_TYPE.PROVIDER;
    }

    @Override
    public String getDynamicScreenReference() {
        // Uses the display name as the reference, so a null name yields a null reference.
        return name;
    }

    public boolean isDetailsLoaded() {
        // Opens its own transaction through Transaction.get, which nests inside any transaction
        // the caller holds; the answer is true only when a ProviderSummary row exists for this
        // providerID. A failure in the lookup goes to the default Getter.onException, which
        // rethrows it as TransactionWorkException.
        return Transaction.get(new Transaction.Getter<Boolean>() {
            @Override
            public Boolean get() throws Exception {
                return ProviderSummaryDao.getInstance().readAtMostOneByProviderID(providerID) != null;
            }
        });
    }

    public void setReadOnly(boolean readonly) {
        readOnly = readonly;
    }

    /**
     * Uses the read-only flag of the provider summary if one is stored, otherwise the provider's own flag.
     */
    @Override
    public boolean isReadOnly() {
        return Transaction.get(new Transaction.Getter<Boolean>() {
            @Override
            public Boolean get() throws Exception {
                // Example: if a summary is stored with its flag false and this row's readOnly is
                // true, the result is false; if no summary is stored, the result is true.
                ProviderSummary summary = ProviderSummaryDao.getInstance().readAtMostOneByProviderID(providerID);
                return summary == null ? readOnly : summary.isReadOnly();
            }
        });
    }

    public boolean isHideInList() {
        return hideInList;
    }

    public void setHideInList(boolean hideInList) {
        this.hideInList = hideInList;
    }

    // Start of Mappable methods

    /**
     * Providers are never shown as markers.
     */
    @Override
    public boolean showMarker() {
        return false;
    }

    /** Always null. */
    @Override
    public DMLocation getLocation() {
        return null;
    }

    /**
     * The default implementation does nothing.
     */
    @Override
    public void onInfoWindowClickListener(int number, final Context context, final Fragment fragment) {

    }

    /**
     * The default implementation does nothing and returns null.
     */
    @Override
    public View getInfoWindow(final Context context, final LayoutInflater inflater, final ViewGroup container) {
        return null;
    }

    /**
     * The default implementation does nothing and returns null.
     */
    @Override
    public String getMarkerText(final Context context) {
        return null;
    }

    /**
     * The default implementation does nothing and returns false.
     */
    @Override
    public boolean onMarkerClickListener(final Context context) {
        return false;
    }

    // End of Mappable methods
}
