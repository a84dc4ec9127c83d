/*
 * Holds one clearance list in mutable form and copies its ID, name and firm IDs to and from the
 * ClearanceList database object.
 */
package com.lanbedex.citizenframeworklib.data.models

import com.lanbedex.citizenframeworklib.data.db.ClearanceList

class ClearanceListData : BaseDMData<ClearanceList>() {
    var clearanceListID: String? = null
    var name: String? = null
    var firmIDs: Array<String> = arrayOf()
    /**
     * Neither sync method touches order, so it stays Int.MAX_VALUE unless code sets it directly.
     */
    var order: Int = Int.MAX_VALUE

    public override fun setDetailsFromDBObject(dbObject: ClearanceList) {
        clearanceListID = dbObject.clearanceListID
        name = dbObject.name
        firmIDs = dbObject.firmIDs
    }

    override fun assignDetailsToDBObject(dbObject: ClearanceList) {
        dbObject.clearanceListID = clearanceListID
        dbObject.name = name
        dbObject.firmIDs = firmIDs
    }
    
}
