/*
 * Stores one client's part in another row, such as a case, and the roles the client plays there.
 * The related row is held as an internal ID plus a type rather than a foreign key, so any
 * ClientRelatable kind can be linked. The client is a foreign key that ORMLite refreshes when the
 * link is read. The same object acts as an Uploadable carrying the server ID. It also acts as a
 * DynamicDataRelatable: DynamicDataDAO lists its custom fields with this link as owner, and
 * ClientLinkDao saves it. Role codes are kept as one comma-separated string and turned into
 * display text through the DMClientRole code table.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

/**
 * Links a client to a row (a case, an investigation, an allegation) with the client's roles there.
 */
@DatabaseTable(tableName = "clientLink")
public class ClientLink implements Uploadable, DynamicDataRelatable {

    /**
     * Code table whose entries give the display text of each role code.
     */
    private static final String ROLE_CODE_TABLE = "DMClientRole";

    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * The server's ID of the link, once it has been uploaded.
     */
    @DatabaseField
    private String sorID;

    /**
     * Stored as the client's key; foreignAutoRefresh makes ORMLite load the whole client when the
     * link is read, which is what getCachedClient and getReference return from.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Client client;

    /**
     * Internal ID of the linked row, meaningful only together with relatedType, because rows of
     * different tables can share an internal ID; ClientLinkDao always queries on both.
     */
    @DatabaseField
    private long relatedID;

    @DatabaseField
    private ClientRelatable.RELATABLE_TYPE relatedType;

    /**
     * Comma-separated role codes, for example "A, B"; getLocalisedRoles trims each part, so spaces
     * after commas are allowed.
     */
    @DatabaseField
    private String role;

    /**
     * Saved as one serialized value rather than as one column per tag.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] tags;

    /**
     * Marks a membership link; ClientLinkDao.listClientMembersWithID selects only links where this
     * is true.
     */
    @DatabaseField
    private boolean member;

    @DatabaseField
    private boolean victim;

    public long getInternalID() {
        return internalID;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public long getRelatedID() {
        return relatedID;
    }

    public void setRelatedID(long relatedID) {
        this.relatedID = relatedID;
    }

    public ClientRelatable.RELATABLE_TYPE getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(ClientRelatable.RELATABLE_TYPE relatedType) {
        this.relatedType = relatedType;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public boolean getMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public boolean isVictim() {
        return victim;
    }

    public void setVictim(boolean victim) {
        this.victim = victim;
    }

    /**
     * Copies the ID and the type together at call time, so the pair stays consistent; a later
     * change to the relatable's ID is not followed.
     */
    public void setClientRelatable(ClientRelatable relatable) {
        this.relatedID = relatable.getInternalID();
        this.relatedType = relatable.getClientRelatableType();
    }

    @Override
    public ClientRelatable getClientRelatable() {
        // Looks the row up again on every call through ClientRelatableDao, by the stored ID and
        // type, inside Transaction.get, so the getter may throw checked exceptions that this
        // method does not declare.
        return Transaction.get(new Transaction.Getter<ClientRelatable>() {
            @Override
            public ClientRelatable get() throws Exception {
                return ClientRelatableDao.getInstance().getClientRelatable(relatedID, relatedType);
            }
        });
    }

    /**
     * The client as read with this link; sorting reads it many times.
     */
    public Client getCachedClient() {
        // Returns the field without a database read, so repeated calls during sorting cost
        // nothing.
        return client;
    }

    /**
     * The localized texts of the client's roles in the row, joined by commas.
     */
    public String getLocalisedRoles() {
        // Without this check an empty role would split into one empty code and be looked up.
        if (StringUtil.isNullOrEmpty(role)) {
            return "";
        }
        StringBuilder roles = new StringBuilder();
        // For role "A, B" where only A is in the code table, "A" becomes its localized value and
        // "B" is kept as the trimmed code, giving "<value of A>, B".
        for (String roleCode : role.split(",")) {
            CodeLookupEntry entry = CodeLookupCollection.getInstance().get(ROLE_CODE_TABLE, roleCode.trim());
            // Puts the separator before every entry except the first.
            if (roles.length() > 0) {
                roles.append(", ");
            }
            roles.append(entry == null ? roleCode.trim() : entry.getValue());
        }
        return roles.toString();
    }

    // Uploadable

    @Override
    public String getSORID() {
        return sorID;
    }

    @Override
    public void setSORID(String sorID) {
        this.sorID = sorID;
    }

    // DynamicDataRelatable: the custom data of a client in one row, e.g. entered when a person is
    // added to a case.

    @Override
    public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
        return DynamicDataRelatable.RelatableType.CLIENT_LINK;
    }

    @Override
    public String getReference() {
        // Null when no client is set; otherwise the client's full name.
        return client == null ? null : client.getFullName();
    }

    @Override
    public List<DynamicData> getDynamicData() {
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
            @Override
            public List<DynamicData> get() throws Exception {
                // Passes this link as the owner, so fields are matched on its internal ID together
                // with the CLIENT_LINK type.
                return DynamicDataDAO.getInstance().listByRelatable(ClientLink.this);
            }
        });
    }

    @Override
    public boolean isCustomDataLoaded() {
        // Reports true because getDynamicData queries the fields anew on each call.
        return true;
    }

    @Override
    public boolean isReadOnly() {
        // The link is read-only only through its client; a link without a client counts as
        // editable.
        return client != null && client.isReadOnly();
    }

    @Override
    public void update() throws SQLException {
        // Saves through ClientLinkDao's singleton, so ClientLinkDao.init must have run first.
        ClientLinkDao.getInstance().update(this);
    }
}
