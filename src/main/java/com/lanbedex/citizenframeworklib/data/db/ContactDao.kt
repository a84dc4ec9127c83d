/*
 * Singleton DAO for contacts, which are events, so lookup by event id comes from EventDao. init
 * has to run before getInstance.
 */
package com.lanbedex.citizenframeworklib.data.db

import com.j256.ormlite.dao.Dao

class ContactDao(ormLiteDao: Dao<Contact, Long>) : EventDao<Contact>(ormLiteDao) {
    
    companion object {
        private var instance: ContactDao? = null
        
        fun init(ormLiteDao: Dao<Contact, Long>) {
            instance = ContactDao(ormLiteDao)
        }
        
        fun getInstance(): ContactDao {
            return instance ?: throw IllegalStateException("ContactDao must be initialized first.")
        }
    }
}
