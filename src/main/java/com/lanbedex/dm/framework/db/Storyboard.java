/*
 * Maps one row of the Storyboards table: a storyboard's server ID, title, type and status, who
 * created and completed it and when, and flags for loaded details, read-only and shared. It
 * belongs to another row through relatedID and relatedType, which setRelatable sets together.
 * Through DynamicDataRelatable it exposes its custom data. getDynamicData lists that data from
 * DynamicDataDAO, getClientRelatable resolves the owning row through StoryboardRelatableDao, and
 * update saves through StoryboardDao. Those DAO singletons must be initialised before these
 * methods run, and logical deletion comes from LogicallyDeletable.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.StoryboardRelatable;
import com.lanbedex.dm.framework.db.relatables.StoryboardRelatableDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

/**
 * A storyboard (words and pictures) of a row such as a case.
 */
@DatabaseTable(tableName = "Storyboards")
public class Storyboard extends LogicallyDeletable implements DynamicDataRelatable {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String sorID;

    /**
     * Internal ID of the owning row, meaningful only together with relatedType, since IDs from
     * different tables can be equal; it is zero until set.
     */
    @DatabaseField
    private long relatedID;

    /**
     * An enum column, which ORMLite stores under the constant's name by default.
     */
    @DatabaseField
    private StoryboardRelatable.RELATABLE_TYPE relatedType;

    @DatabaseField
    private String title;

    @DatabaseField
    private String type;

    @DatabaseField
    private String status;

    @DatabaseField
    private String createdByUsername;

    @DatabaseField
    private String createdByFullName;

    /**
     * Created and completed times are kept as text as they were set, so the database compares them
     * as strings.
     */
    @DatabaseField
    private String createdDateTime;

    @DatabaseField
    private String completedByUsername;

    @DatabaseField
    private String completedByFullName;

    @DatabaseField
    private String completedDateTime;

    /**
     * This flag is also what isCustomDataLoaded returns, so setting it marks the custom data as
     * loaded too.
     */
    @DatabaseField
    private boolean detailsLoaded;

    @DatabaseField
    private boolean readOnly;

    @DatabaseField
    private boolean shared;

    public long getInternalID() {
        return internalID;
    }

    public String getSORID() {
        return sorID;
    }

    public void setSORID(String sorID) {
        this.sorID = sorID;
    }

    public long getRelatedID() {
        return relatedID;
    }

    public void setRelatedID(long relatedID) {
        this.relatedID = relatedID;
    }

    public StoryboardRelatable.RELATABLE_TYPE getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(StoryboardRelatable.RELATABLE_TYPE relatedType) {
        this.relatedType = relatedType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedByUsername() {
        return createdByUsername;
    }

    public void setCreatedByUsername(String createdByUsername) {
        this.createdByUsername = createdByUsername;
    }

    public String getCreatedByFullName() {
        return createdByFullName;
    }

    public void setCreatedByFullName(String createdByFullName) {
        this.createdByFullName = createdByFullName;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getCompletedByUsername() {
        return completedByUsername;
    }

    public void setCompletedByUsername(String completedByUsername) {
        this.completedByUsername = completedByUsername;
    }

    public String getCompletedByFullName() {
        return completedByFullName;
    }

    public void setCompletedByFullName(String completedByFullName) {
        this.completedByFullName = completedByFullName;
    }

    public String getCompletedDateTime() {
        return completedDateTime;
    }

    public void setCompletedDateTime(String completedDateTime) {
        this.completedDateTime = completedDateTime;
    }

    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }

    public void setDetailsLoaded(boolean detailsLoaded) {
        this.detailsLoaded = detailsLoaded;
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setRelatable(StoryboardRelatable relatable) {
        // The ID and type come from one relatable, so they cannot point at different rows;
        // relatable must not be null.
        this.relatedID = relatable.getInternalID();
        this.relatedType = relatable.getStoryboardRelatableType();
    }

    // DynamicDataRelatable: the custom data the server sends with the storyboard.

    @Override
    public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
        return DynamicDataRelatable.RelatableType.STORYBOARD;
    }

    /**
     * The row the storyboard belongs to, when that row has clients.
     */
    @Override
    public ClientRelatable getClientRelatable() {
        // The lookup is wrapped in a Transaction.Getter because its get may throw checked
        // exceptions, while this override declares none.
        StoryboardRelatable relatable = Transaction.get(new Transaction.Getter<StoryboardRelatable>() {
            @Override
            public StoryboardRelatable get() throws Exception {
                return StoryboardRelatableDao.getInstance().getStoryboardRelatable(relatedID, relatedType);
            }
        });
        // instanceof is false for null, so a missing owner and an owner without clients both give
        // null. An owner that implements ClientRelatable is returned cast.
        return relatable instanceof ClientRelatable ? (ClientRelatable) relatable : null;
    }

    @Override
    public String getReference() {
        // The title is returned as the reference, so storyboards with equal titles report equal
        // references.
        return title;
    }

    @Override
    public List<DynamicData> getDynamicData() {
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
            @Override
            public List<DynamicData> get() throws Exception {
                // Storyboard.this is the enclosing storyboard, not the anonymous Getter, so the
                // data is listed for this row.
                return DynamicDataDAO.getInstance().listByRelatable(Storyboard.this);
            }
        });
    }

    @Override
    public boolean isCustomDataLoaded() {
        return detailsLoaded;
    }

    @Override
    public void update() throws SQLException {
        // Saves through the StoryboardDao singleton, which must be initialised; any SQLException
        // passes to the caller.
        StoryboardDao.getInstance().update(this);
    }
}
