/*
 * Maps between screen IDs and refresh trigger names stored as RefreshTrigger rows, querying one
 * column in each direction. One shared instance lives in the companion object, and init must run
 * before getInstance.
 */
package com.lanbedex.dm.framework.db

import com.j256.ormlite.dao.Dao

class RefreshTriggerDao(ormLiteDao: Dao<RefreshTrigger?, Long?>?) :
    BaseDMDao<RefreshTrigger?>(ormLiteDao) {

    fun readRefreshTriggersForScreenID(screenID: String): List<String> {
        // Null rows and rows with a null trigger are dropped, and the !! throws if readWhere
        // returns null.
        return this.readWhere("screenID", screenID)!!
            .mapNotNull { it?.trigger }
    }

    fun readScreenIDsForTrigger(trigger: String): List<String> {
        return this.readWhere("trigger", trigger)!!
            .mapNotNull { it?.screenID }
    }

    companion object {

        private var dao: RefreshTriggerDao? = null

        /**
         * Calling init again replaces the shared instance.
         */
        fun init(ormLiteDao: Dao<RefreshTrigger?, Long?>?) {
            RefreshTriggerDao.Companion.dao = RefreshTriggerDao(ormLiteDao)
        }

        fun getInstance(): RefreshTriggerDao {
            return RefreshTriggerDao.Companion.dao
                ?: throw IllegalStateException("RefreshTriggerDao must be initialized first.")
        }

        val isInitialised: Boolean
            get() = dao != null
    }
}
