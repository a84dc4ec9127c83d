/*
 * Reads Treatment rows through ORMLite by client or by treatment ID, with one shared instance
 * created by init and returned by getInstance.
 */
package com.lanbedex.citizenframeworklib.data.db

import com.lanbedex.dm.framework.db.BaseDMDao
import com.j256.ormlite.dao.Dao

class TreatmentDao(ormLiteDao: Dao<Treatment, Long>?) : BaseDMDao<Treatment>(ormLiteDao) {
  /**
   * Returns every row whose clientID column equals clientID, or an empty list if none match.
   */
  fun readTreatmentsWithClientID(clientID: String): List<Treatment> =
    getORMLiteDao().queryForEq("clientID", clientID)

  /**
   * The matching rows go to readAtMostOneCheck with a label such as "treatmentID = 42".
   */
  fun readTreatmentWithID(treatmentID: String): Treatment? =
    readAtMostOneCheck(getORMLiteDao().queryForEq("treatmentID", treatmentID), "treatmentID = $treatmentID")

  companion object {
    private var instance: TreatmentDao? = null

    /**
     * Initialize [TreatmentDao].
     */
    fun init(ormLiteDao: Dao<Treatment, Long>?) {
      // A later call replaces the earlier instance.
      instance = TreatmentDao(ormLiteDao)
    }

    /**
     * The [TreatmentDao] instance.
     */
    fun getInstance(): TreatmentDao = instance ?: throw IllegalStateException(
      TreatmentDao::class.java.simpleName + " must be initialized first.")
  }
}
