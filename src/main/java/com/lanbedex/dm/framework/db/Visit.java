/*
 * Stores one visit as a database row: start and end times, an optional note, an address with
 * optional coordinates, a serialized list of people attending, and a link to a parent record kept
 * as an internal ID plus a type. The parent object is looked up through VisitRelatableDao on first
 * use and cached. Location lookup and the map marker and info-window callbacks read from that
 * parent. reloadWithClientNames and reloadSpecialCautions fill display fields that are not stored,
 * and their getters return nothing useful until these run. imageUtil and fragmentUtil are injected
 * on demand inside the two info-window methods.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.SelectedItem;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatableDao;
import com.lanbedex.dm.framework.masterdetail.MasterDetailsFragment;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailFragment;
import com.lanbedex.dm.framework.ui.fragments.MapFragment;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.FragmentUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Represents a visit.
 *
 */
@DatabaseTable
public final class Visit extends LogicallyDeletable implements Uploadable, MapFragment.Mappable, DynamicDataRelatable {
    /**
     * Comma-joined display text built by reloadWithClientNames; not a database column, and null
     * until that method runs.
     */
    private String formattedWithClientNames;
    /**
     * Not a database column; stays false until reloadSpecialCautions finds a client with cautions.
     */
    private boolean hasSpecialCaution;

    public Date getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }

    @Override
    public long getInternalID() {
        return internalVisitID;
    }

    public String getSorVisitID() {
        return sorVisitID;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(Date startDateTime) {
        this.startDateTime = startDateTime;
    }

    @Override
    public String getSORID() {
        return sorVisitID;
    }

    @Override
    public void setSORID(String sorID) {
        this.sorVisitID = sorID;
    }

    /**
     * Null until getInfoWindow or onInfoWindowClickListener runs the component injection.
     */
    @Inject BaseImageUtil imageUtil;

    public static final String KEY_VISIT_ID = "visitID";
    // ID for the visit
    @DatabaseField(generatedId = true)
    private long internalVisitID;

    /**
     * Optional ID, also read and written through getSORID and setSORID; may be null.
     */
    @DatabaseField(canBeNull = true)
    private String sorVisitID;

    @DatabaseField(canBeNull = false)
    private Date startDateTime;

    @DatabaseField(canBeNull = false)
    private Date endDateTime;

    static final String COLUMN_NAME_NOTE = "note_id";
    /**
     * ORMLite stores only the note's ID in the note_id column, so a loaded visit holds a note
     * carrying just its ID until getNote refreshes it.
     */
    @DatabaseField(canBeNull = true, foreign = true)
    private Note note;

    public Note getNote() throws SQLException {
        // Loads the note's other columns from the database before returning it.
        NoteDao.getInstance().refresh(note);
        return note;
    }

    public void setNote(Note note) {
        this.note = note;
    }


    public static final String COLUMN_NAME_PARENT_INTERNAL_ID = "parentInternalID";
    public static final String COLUMN_NAME_PARENT_TYPE        = "parentType";

    /**
     * Loads the parent inside a transaction on the first call and caches it. Later calls return
     * the cached object even if parentInternalID or parentType have changed since; call
     * reloadRelatable to pick up the change.
     */
    public VisitRelatable getVisitRelatable() {
        if (visitRelatable == null) {
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    reloadRelatable();
                }
            });
        }
        return visitRelatable;
    }

    /**
     * Sets the cached object and both persisted columns together, so the same parent is found
     * again after the visit is reloaded from the database.
     */
    public void setVisitRelatable(VisitRelatable visitRelatable) {
        this.visitRelatable = visitRelatable;
        this.parentInternalID = visitRelatable.getInternalID();
        this.parentType = visitRelatable.getVisitRelatableType();
    }

    /**
     * Looks up the parent by the stored ID and type. SQL errors propagate to the caller;
     * getVisitRelatable runs this through Transaction.run.
     */
    public void reloadRelatable() throws SQLException {
        visitRelatable = VisitRelatableDao.getInstance().getVisitRelatable(
            parentInternalID,
            parentType
        );
    }

    /**
     * Each selected item is read by its internal ID when one is present, otherwise by its string
     * ID, and items that are not found are skipped. Clients are sorted by age and listed first
     * with name and age, then participants by name, all joined by ", ". Example: clients A and B
     * plus participant P give "nameAge(A), nameAge(B), P".
     */
    public void reloadWithClientNames(Context context) throws SQLException {
        StringBuilder stringBuilder = new StringBuilder();
        List<SelectedItem> withSelectedItems = getWithClients();
        List<Client> withClients = new ArrayList<>();
        List<Participant> withParticipant = new ArrayList<>();
        for (int i = 0; i < withSelectedItems.size(); i++) {
            SelectedItem withClient = withSelectedItems.get(i);
            if (withClient.getType() == SelectedItem.Type.CLIENT) {
                Long id = withClient.getInternalID();
                String sorID = withClient.getStringID();
                Client client = null;
                ClientDao clientDao = ClientDao.getInstance();
                client = id == null ? clientDao.readAtMostOneBySORID(sorID) : clientDao.readAtMostOne(id);

                if (client != null) {
                    withClients.add(client);
                }
            } else if (withClient.getType() == SelectedItem.Type.PARTICIPANT) {
                Long id = withClient.getInternalID();
                String sorID = withClient.getStringID();
                Participant participant = null;
                ParticipantDAO participantDAO = ParticipantDAO.getInstance();
                participant = id == null ? participantDAO.readAtMostOneBySORID(sorID) : participantDAO.readAtMostOne(id);

                if (participant != null) {
                    withParticipant.add(participant);
                }
            }
        }

        // sort clients by age
        ClientUtil.sortClientsByAge(withClients);

        for (int i = 0; i < withClients.size(); i++) {
            Client client = withClients.get(i);
            stringBuilder.append(ClientUtil.getClientNameAge(context, client));
            // A client is followed by a separator if another client or any participant comes after
            // it. With one client and one participant, the client still gets ", " because the
            // participant list is not empty.
            if (i < withClients.size() - 1 || withParticipant.size() > 0) {
                stringBuilder.append(", ");
            }
        }
        for (int i = 0; i < withParticipant.size(); i++) {
            Participant participant = withParticipant.get(i);
            stringBuilder.append(participant.getName());
            if (i < withParticipant.size() - 1) {
                stringBuilder.append(", ");
            }
        }

        formattedWithClientNames = stringBuilder.toString();
    }

    public void reloadSpecialCautions() throws SQLException {
        // Reset first so a repeat call reflects current data. Only a cached parent that is a
        // ClientRelatable is checked, and the flag becomes true if any of its clients has
        // non-empty special cautions.
        hasSpecialCaution = false;
        if (visitRelatable instanceof ClientRelatable) {
            ClientRelatable referral = (ClientRelatable)visitRelatable;
            for (Client client : referral.getClients()) {
                if (!StringUtil.isNullOrEmpty(client.getSpecialCautions())) {
                    hasSpecialCaution = true;
                }
            }
        }
    }

    /**
     * Together with parentInternalID, identifies the parent record; neither column may be null.
     */
    @DatabaseField(canBeNull = false)
    private VisitRelatable.RELATABLE_TYPE parentType;

    public VisitRelatable.RELATABLE_TYPE getParentType() {
        return parentType;
    }

    public void setParentType(VisitRelatable.RELATABLE_TYPE parentType) {
        this.parentType = parentType;
    }

    @DatabaseField(canBeNull = false)
    private long parentInternalID;

    public long getParentInternalID() {
        return parentInternalID;
    }

    public void setParentInternalID(long parentInternalID) {
        this.parentInternalID = parentInternalID;
    }

    /**
     * Cached parent, not persisted; filled by setVisitRelatable or reloadRelatable.
     */
    private VisitRelatable visitRelatable;

    /**
     * The whole list is stored as one serialized Java object in a single column.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE, canBeNull = true)
    private ArrayList<SelectedItem> withClients;

    public ArrayList<SelectedItem> getWithClients() {
        return withClients;
    }

    /**
     * Copies into a new ArrayList so later changes to the caller's list do not reach the stored
     * one; null becomes an empty list.
     */
    public void setWithClients(List<SelectedItem> withClients) {
        if (withClients == null) {
            this.withClients = new ArrayList<>();
        } else {
            this.withClients = new ArrayList<>(withClients);
        }
    }

    /**
     * Replaces a null list with an empty one and keeps it, so the JSON is "[]" rather than "null".
     */
    public String getWithClientsString() {
        if (withClients == null) {
            withClients = new ArrayList<>();
        }
        return new Gson().toJson(withClients);
    }


    @DatabaseField(canBeNull = true)
    private String address;

    /**
     * Uses the visit's own location when its address is non-empty. Otherwise the parent's whole
     * location is returned, so the visit's own coordinates are ignored whenever its address is
     * blank.
     */
    @Override
    public DMLocation getLocation() {
        DMLocation location = getVisitLocation();
        String formattedAddress = location.getAddress();
        if (StringUtil.isNullOrEmpty(formattedAddress)) {
            location = getVisitRelatable().getLocation();
        }
        return location;
    }

    /**
     * The address is always copied. Coordinates are kept only if hasValidCoordinates passes,
     * otherwise both are cleared. A null location clears all three fields.
     */
    public void setLocation(DMLocation location) {
        if (location != null) {
            setAddress(location.getAddress());
            if (location.hasValidCoordinates()) {
                setLatitude(location.getLatitude());
                setLongitude(location.getLongitude());
            } else {
                setLatitude(null);
                setLongitude(null);
            }
        } else {
            setAddress(null);
            setLatitude(null);
            setLongitude(null);
        }
    }

    @DatabaseField(canBeNull = true)
    private Double latitude;

    @DatabaseField(canBeNull = true)
    private Double longitude;
    @DatabaseField
    private String username;

    @Override
    public void update() throws SQLException {

    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    /**
     * The marker label is the visit's start time, formatted by DateUtil.
     */
    @Override
    public String getMarkerText(Context context) {
        return new DateUtil().getFormattedTime(context, this.startDateTime.getTime());
    }

    /**
     * Runs inside a transaction because getLocation may load the parent. The marker shows only
     * when the resolved location, the visit's own or the parent's, has a non-empty address and
     * valid coordinates.
     */
    @Override
    public boolean showMarker() {
        boolean sholdShow = Transaction.get(new Transaction.Getter<Boolean>() {
            @Override
            public Boolean get() throws Exception {
                boolean shouldShow = false;
                DMLocation thisLocation = getLocation();
                if (!StringUtil.isNullOrEmpty(thisLocation.getAddress()) && thisLocation.hasValidCoordinates()) {
                    shouldShow = true;
                }
                return shouldShow;
            }
        }).booleanValue();

        return sholdShow;
    }

    @Override
    public boolean onMarkerClickListener(Context context) {
        return false;
    }

    public DMLocation getVisitLocation() {
        // Wraps the raw columns; latitude and longitude may be null here.
        return new DMLocation(address, latitude, longitude, 0L);
    }

    private String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    @Inject
    FragmentUtil fragmentUtil;

    @Override
    public View getInfoWindow(Context context, LayoutInflater inflater, ViewGroup container) {
        // Must run before imageUtil is used below, since the field is null until injected.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        View infoView = inflater.inflate(R.layout.google_map_info_window, container, false);

        TextView nameTextView = (TextView) infoView.findViewById(R.id.name);
        TextView addressTextView = (TextView) infoView.findViewById(R.id.address);
        ImageView clientImageView = (ImageView) infoView.findViewById(R.id.image);


        VisitRelatable visitRelatable = getVisitRelatable();
        ImageRelatable imageRelatable = visitRelatable.getImageRelatable();
        // The thumbnail is hidden when the parent has no image source; otherwise imageUtil loads
        // it into the view.
        if (imageRelatable == null) {
            clientImageView.setVisibility(View.GONE);
        } else {
            imageUtil.getPhotoThumbnail(context, imageRelatable, clientImageView, true, null);
            clientImageView.setVisibility(View.VISIBLE);
        }

        // The title shows the parent's reference, not this visit's, since getReference here
        // returns null.
        nameTextView.setText(visitRelatable.getReference());
        nameTextView.setContentDescription(visitRelatable.getReference());

        DMLocation location = getLocation();
        if (location == null || StringUtil.isNullOrEmpty(location.getAddress())) {
            addressTextView.setVisibility(View.GONE);
        } else {
            addressTextView.setText(location.getAddress());
            addressTextView.setContentDescription(location.getAddress());
        }

        return infoView;
    }

    /**
     * Shows this visit's detail fragment in the enclosing MasterDetailsFragment, if one is found,
     * sliding it in from the right. The local "selectListItem" broadcast is sent either way,
     * carrying this visit's internal ID as "position".
     */
    @Override
    public void onInfoWindowClickListener(int position, Context context, Fragment fragment) {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        // The fragment is built even when no master is found to show it.
        BaseDetailFragment visitDetailFragment = fragmentUtil.getVisitDetailFragment(this);

        MasterDetailsFragment master = fragment == null ? null :
            MasterDetailsFragment.Companion.findMasterDetailsFragment(fragment);

        if (master != null) {
            master.setDetailFragment(
                visitDetailFragment,
                R.anim.slide_in_right,
                R.anim.slide_out_left
            );
        }

        Intent intent = new Intent("selectListItem");
        intent.putExtra("position", internalVisitID);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static final String BROADCAST_UPDATE_VISIT = "updateVisit";

    static final String COLUMN_NAME_START_DATE_TIME = "startDateTime";

    public String getFormattedWithClientNames() {
        return formattedWithClientNames;
    }

    public boolean hasSpecialCaution() {
        return hasSpecialCaution;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public RelatableType getDynamicDataRelatableType() {
        return RelatableType.VISIT;
    }

    @Override
    public ClientRelatable getClientRelatable() {
        return null;
    }

    @Override
    public String getReference() {
        return null;
    }

    /**
     * Queries DynamicDataDAO for rows tied to this visit inside a transaction, again on every
     * call.
     */
    @Override
    public List<DynamicData> getDynamicData() {
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
            @Override
            public List<DynamicData> get() throws Exception {
                return DynamicDataDAO.getInstance().listByRelatable(Visit.this);
            }
        });
    }

    @Override
    public boolean isCustomDataLoaded() {
        return true;
    }
}
