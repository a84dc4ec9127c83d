/*
 * Reads School rows through ORMLite, either all rows for a client or one by schoolID, via a single
 * shared instance that init sets and getInstance throws without.
 */
package com.lanbedex.citizenframeworklib.data.db

import com.lanbedex.dm.framework.db.BaseDMDao
import com.j256.ormlite.dao.Dao

/**
 * The nullable Dao is passed through unchanged to BaseDMDao.
 */
class SchoolDao(ormLiteDao: Dao<School, Long>?) : BaseDMDao<School>(ormLiteDao) {
  /**
   * Read Schools with Client ID
   */
  fun readSchoolsWithClientID(clientID: String): List<School> =
    getORMLiteDao().queryForEq("clientID", clientID)

  /**
   * Read School with ID
   */
  fun readSchoolWithID(schoolID: String): School? =
    readAtMostOneCheck(getORMLiteDao().queryForEq("schoolID", schoolID), "schoolID = $schoolID")

  companion object {
    // Stays null until init; getInstance checks it on each call.
    private var instance: SchoolDao? = null

    /**
     * Initialize [SchoolDao].
     */
    fun init(ormLiteDao: Dao<School, Long>?) {
      // Builds a new SchoolDao on every call and drops the previous one.
      instance = SchoolDao(ormLiteDao)
    }

    /**
     * The [SchoolDao] instance.
     */
    fun getInstance(): SchoolDao = instance ?: throw IllegalStateException(
      SchoolDao::class.java.simpleName + " must be initialized first.")
  }
}
