/*
 * Singleton DAO for clearance lists, set up by init before any getInstance call. It reads every
 * row or looks up one list by clearanceListID.
 */
package com.lanbedex.citizenframeworklib.data.db

import com.lanbedex.dm.framework.db.BaseDMDao
import com.j256.ormlite.dao.Dao

class ClearanceListDao(ormLiteDao: Dao<ClearanceList, Long>) : BaseDMDao<ClearanceList>(ormLiteDao) {
    
    companion object {
        private var instance: ClearanceListDao? = null
        
        fun init(ormLiteDao: Dao<ClearanceList, Long>) {
            instance = ClearanceListDao(ormLiteDao)
        }
        
        fun getInstance(): ClearanceListDao {
            return instance ?: throw IllegalStateException("ClearanceListDao must be initialized first.")
        }
    }
    
    /**
     * A bare query builder with no filter or ordering, so rows come back in whatever order the
     * database returns them.
     */
    override fun readAll(): List<ClearanceList> {
        return ormLiteDao.queryBuilder().query()
    }
    
    fun readClearanceListWithID(clearanceListID: String): ClearanceList? {
        // The matching rows go to readAtMostOneCheck along with text describing the filter, and
        // the result is one list or null.
        return ormLiteDao.queryForEq("clearanceListID", clearanceListID).readAtMostOneCheck("clearanceListID = $clearanceListID")
    }
}
