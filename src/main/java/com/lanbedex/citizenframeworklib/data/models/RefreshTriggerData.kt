/*
 * Holds one refresh trigger, pairing a screen ID with a trigger string, and copies both to and
 * from the RefreshTrigger entity.
 */
package com.lanbedex.citizenframeworklib.data.models

import com.lanbedex.dm.framework.db.RefreshTrigger
import com.google.gson.annotations.SerializedName

class RefreshTriggerData : BaseDMData<RefreshTrigger>() {

    /**
     * Gson maps the JSON key navigationItemReference onto screenID.
     */
    @SerializedName("navigationItemReference")
    var screenID: String? = null

    @SerializedName("trigger")
    var trigger: String? = null

    override fun setDetailsFromDBObject(dbObject: RefreshTrigger) {
        this.screenID = dbObject.getScreenID()
        this.trigger = dbObject.getTrigger()
    }

    override fun assignDetailsToDBObject(dbObject: RefreshTrigger) {
        dbObject.setScreenID(this.screenID)
        dbObject.setTrigger(this.trigger)
    }
}
