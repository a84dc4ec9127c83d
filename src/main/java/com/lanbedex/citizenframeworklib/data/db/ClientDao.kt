/*
 * Client DAO kept as one instance that init sets and getInstance returns, throwing
 * IllegalStateException before init. It finds a client by clientID, giving null when no row
 * matches.
 */
package com.lanbedex.citizenframeworklib.data.db

import com.lanbedex.dm.framework.db.BaseDMDao
import com.j256.ormlite.dao.Dao

class ClientDao(ormLiteDao: Dao<Client, Long>) : BaseDMDao<Client>(ormLiteDao) {
    
    companion object {
        private var instance: ClientDao? = null
        
        fun init(ormLiteDao: Dao<Client, Long>) {
            instance = ClientDao(ormLiteDao)
        }
        
        fun getInstance(): ClientDao {
            return instance ?: throw IllegalStateException("ClientDao must be initialized first.")
        }
    }
    
    fun readClientWithClientID (clientID: String): Client? {
        return ormLiteDao.queryForEq("clientID", clientID).readAtMostOneCheck("clientID = $clientID")
    }
}
