/*
 * Base for client list rows that wrap one Client and answer the ClientRow queries by asking that
 * client. Binding hands the client to the view holder, and replacing it with setClient changes
 * every later answer.
 */
package com.lanbedex.dm.framework.clients.rows;

import com.lanbedex.dm.framework.adapters.ClientAdapter;
import com.lanbedex.dm.framework.adapters.ClientRow;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.models.DMLocation;

public abstract class BaseClientRow implements ClientRow {

    /**
     * Must be non-null before bind or any getter runs, because each of them dereferences it
     * without a check.
     */
    protected Client client;

    public BaseClientRow(Client client) {
        this.client = client;
    }

    @Override
    public void bind(ClientAdapter.ClientViewHolder holder) {
        holder.bindClient(client);
    }

    @Override
    public long getInternalID() {
        return client.getInternalID();
    }

    @Override
    public String getSORID() {
        return client.getSORID();
    }

    @Override
    public Client getClient() {
        return client;
    }

    @Override
    public void setClient(Client client) {
        this.client = client;
    }

    @Override
    public String getLocationSecondarySort() {
        return client.getLocationSecondarySort();
    }

    /**
     * Gives no location at this level; callers of getLocation must handle null.
     */
    @Override
    public DMLocation getLocation() {
        return null;
    }
}
