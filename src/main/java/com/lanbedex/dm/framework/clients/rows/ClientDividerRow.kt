/*
 * A header row in the client list that shows only a title. Binding writes the title into the
 * holder's name view, and every client-related accessor returns a fixed placeholder value.
 */
package com.lanbedex.dm.framework.clients.rows

import com.lanbedex.dm.framework.adapters.ClientAdapter
import com.lanbedex.dm.framework.adapters.ClientRow
import com.lanbedex.dm.framework.db.Client
import com.lanbedex.dm.framework.models.DMLocation

class ClientDividerRow(val title: String, val showDivider: Boolean): ClientRow {

    /**
     * Every divider reports this same -1 ID, whatever its title.
     */
    private val internalID = -1L
    override fun bind(viewHolder: ClientAdapter.ClientViewHolder?) {
        // Nothing is shown if the holder or its name view is null.
        viewHolder?.nameView?.text = title
    }

    override fun getClient(): Client? {
        return null
    }

    override fun setClient(client: Client?) {

    }

    override fun getSORID(): Nothing? {
        return null
    }

    override fun getInternalID(): Long {
        return internalID
    }

    private val locationSecondarySort = ""
    override fun getLocationSecondarySort(): String {
        return locationSecondarySort
    }

    private val location: DMLocation = DMLocation()
    override fun getLocation(): DMLocation {
        return location
    }

    /**
     * Equality and hashCode both depend only on title, so two dividers with the same title count
     * as one even if showDivider differs.
     */
    override fun equals(other: Any?): Boolean {
        return other is ClientDividerRow && other.title == title
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }

}
