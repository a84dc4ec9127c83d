/*
 * Looks up Immunization rows through ORMLite, either by client or by immunization ID, and exposes
 * them through one shared instance that init must create before getInstance is called.
 */
package com.lanbedex.citizenframeworklib.data.db

import com.lanbedex.dm.framework.db.BaseDMDao
import com.j256.ormlite.dao.Dao

class ImmunizationDao(ormLiteDao: Dao<Immunization, Long>?) : BaseDMDao<Immunization>(ormLiteDao) {
  /**
   * ORMLite column-equality query, so an unknown clientID yields an empty list rather than null.
   */
  fun readImmunizationsWithClientID(clientID: String): List<Immunization> =
    getORMLiteDao().queryForEq("clientID", clientID)

  fun readImmunizationWithID(immunizationID: String): Immunization? =
    readAtMostOneCheck(getORMLiteDao().queryForEq("immunizationID", immunizationID),
      "immunizationID = $immunizationID")

  companion object {
    private var instance: ImmunizationDao? = null

    fun init(ormLiteDao: Dao<Immunization, Long>?) {
      instance = ImmunizationDao(ormLiteDao)
    }

    fun getInstance(): ImmunizationDao = instance ?: throw IllegalStateException(
      ImmunizationDao::class.java.simpleName + " must be initialized first.")
  }
}
