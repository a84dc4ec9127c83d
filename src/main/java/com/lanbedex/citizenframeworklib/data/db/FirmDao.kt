/*
 * Firm DAO singleton, built by init before getInstance is used. It reads the firms for a list of
 * IDs, or one firm by its ID.
 */
package com.lanbedex.citizenframeworklib.data.db

import com.lanbedex.dm.framework.db.BaseDMDao
import com.j256.ormlite.dao.Dao

class FirmDao(ormLiteDao: Dao<Firm, Long>) : BaseDMDao<Firm>(ormLiteDao) {
    
    companion object {
        private var instance: FirmDao? = null
        
        fun init(ormLiteDao: Dao<Firm, Long>) {
            instance = FirmDao(ormLiteDao)
        }
        
        fun getInstance(): FirmDao {
            return instance ?: throw IllegalStateException("FirmDao must be initialized first.")
        }
    }
    
    /**
     * A null from readByIDs becomes an empty list, so callers always get a non-null list.
     */
    fun readByFirmIDs(firmIDs: List<String>): List<Firm> = readByIDs("firmID", firmIDs) ?: emptyList()
    
    fun readByFirmID(firmID: String): Firm? {
        return ormLiteDao.queryForEq("firmId", firmID).readAtMostOneCheck("firmId = $firmID")
    }
}
