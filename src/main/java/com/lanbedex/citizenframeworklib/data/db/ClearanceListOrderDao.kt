/*
 * Singleton DAO for clearance list orders, initialised through init before getInstance. It reads
 * all orders unsorted, or the single order tied to one clearance list ID.
 */
package com.lanbedex.citizenframeworklib.data.db

import com.lanbedex.dm.framework.db.BaseDMDao
import com.j256.ormlite.dao.Dao

class ClearanceListOrderDao(ormLiteDao: Dao<ClearanceListOrder, Long>) : BaseDMDao<ClearanceListOrder>(ormLiteDao) {
    
    companion object {
        private var instance: ClearanceListOrderDao? = null
        
        fun init(ormLiteDao: Dao<ClearanceListOrder, Long>) {
            instance = ClearanceListOrderDao(ormLiteDao)
        }
        
        fun getInstance(): ClearanceListOrderDao {
            return instance ?: throw IllegalStateException("ClearanceListOrderDao must be initialized first.")
        }
    }
    
    override fun readAll(): List<ClearanceListOrder> {
        return ormLiteDao.queryBuilder().query()
    }
    
    fun readByListID(clearanceListID: String): ClearanceListOrder? {
        // The column here is clearanceListId with a lower-case d. The filter text handed to
        // readAtMostOneCheck uses the same spelling.
        return ormLiteDao.queryForEq("clearanceListId", clearanceListID)
            .readAtMostOneCheck("clearanceListId = $clearanceListID")
    }
}
