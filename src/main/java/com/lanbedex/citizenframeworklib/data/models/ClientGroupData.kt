/*
 * Carries a client group's ID, title and display order between the ClientGroup database object and
 * list code; like ClientData, it implements the ClientListData marker.
 */
package com.lanbedex.citizenframeworklib.data.models

import com.lanbedex.citizenframeworklib.data.db.ClientGroup

internal class ClientGroupData : BaseDMData<ClientGroup>(), ClientListData {
    var groupID: String? = null
    var title: String? = null
    var displayOrder: Int? = null

    override fun setDetailsFromDBObject(clientGroup: ClientGroup) {
        groupID = clientGroup.groupID
        displayOrder = clientGroup.displayOrder
        title = clientGroup.title
    }

    override fun assignDetailsToDBObject(clientGroup: ClientGroup) {
        clientGroup.groupID = groupID
        // The !! throws NullPointerException if displayOrder was never set, so fill it before
        // writing to the DB object.
        clientGroup.displayOrder = displayOrder!!
        clientGroup.title = title
    }
}
