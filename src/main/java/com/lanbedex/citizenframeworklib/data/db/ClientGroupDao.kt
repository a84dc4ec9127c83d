/*
 * Holds a single ClientGroupDao created by init and handed out by getInstance, which throws until
 * init runs. It adds no queries of its own to BaseDMDao.
 */
package com.lanbedex.citizenframeworklib.data.db

import com.lanbedex.dm.framework.db.BaseDMDao
import com.j256.ormlite.dao.Dao

class ClientGroupDao(ormLiteDao: Dao<ClientGroup, Long>) : BaseDMDao<ClientGroup>(ormLiteDao) {
    
    companion object {
        private var instance: ClientGroupDao? = null
        
        fun init(ormLiteDao: Dao<ClientGroup, Long>) {
            instance = ClientGroupDao(ormLiteDao)
        }
        
        fun getInstance(): ClientGroupDao {
            return instance ?: throw IllegalStateException("ClientGroupDao must be initialized first.")
        }
    }
}
