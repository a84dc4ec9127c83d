/*
 * Row contract for ClientAdapter: a locatable row holding a Client that binds itself to a view
 * holder.
 */
package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.address.Locatable;
import com.lanbedex.dm.framework.db.Client;

public interface ClientRow extends Locatable {
    Client getClient();
    void setClient(Client client);
    void bind(ClientAdapter.ClientViewHolder clientViewHolder);
    @Override
    long getInternalID();

    String getSORID();
}
