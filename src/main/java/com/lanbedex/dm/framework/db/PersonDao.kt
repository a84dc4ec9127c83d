/*
 * Holds one PersonDao built over an ORMLite DAO for Person rows; init must run before instance is
 * read, and readAtMostOneBySORID looks rows up by SOR ID.
 */
package com.lanbedex.dm.framework.db

import com.j256.ormlite.dao.Dao

class PersonDao private constructor(ormLiteDao: Dao<Person, Long>) : BaseDMDao<Person>(ormLiteDao) {

    /**
     * The person with this SOR ID, or null.
     */
    fun readAtMostOneBySORID(sorID: String?): Person? {
        return readAtMostOneCheck(ormLiteDao.queryForEq(Client.COLUMN_NAME_SOR_ID, sorID), "sorID = $sorID")
    }

    companion object {
        private var dao: PersonDao? = null

        @JvmStatic
        fun init(ormLiteDao: Dao<Person, Long>) {
            // A later call to init replaces the held DAO.
            dao = PersonDao(ormLiteDao)
        }

        @JvmStatic
        val instance: PersonDao
            get() = dao ?: throw IllegalStateException("PersonDao must be initialized first.")
    }
}
