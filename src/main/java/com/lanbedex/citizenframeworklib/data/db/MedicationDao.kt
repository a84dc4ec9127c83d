/*
 * Queries Medication rows through ORMLite by the clientID or medicationID column, behind one
 * shared instance that init sets; getInstance throws until then, and a later init replaces it.
 */
package com.lanbedex.citizenframeworklib.data.db

import com.lanbedex.dm.framework.db.BaseDMDao
import com.j256.ormlite.dao.Dao

/**
 * The nullable Dao is handed to BaseDMDao as is.
 */
class MedicationDao(ormLiteDao: Dao<Medication, Long>?) : BaseDMDao<Medication>(ormLiteDao) {
  /**
   * Read Medications with Client ID
   */
  fun readMedicationsWithClientID(clientID: String): List<Medication> =
    getORMLiteDao().queryForEq("clientID", clientID)

  /**
   * Read Medication with ID
   */
  fun readMedicationWithID(medicationID: String): Medication? =
    readAtMostOneCheck(getORMLiteDao().queryForEq("medicationID", medicationID), "medicationID = $medicationID")

  companion object {
    // Stays null until the first init call.
    private var instance: MedicationDao? = null

    /**
     * Initialize [MedicationDao].
     */
    fun init(ormLiteDao: Dao<Medication, Long>?) {
      // Each call builds a fresh MedicationDao, so code still holding an earlier instance keeps
      // using the previous Dao.
      instance = MedicationDao(ormLiteDao)
    }

    /**
     * The [MedicationDao] instance.
     */
    fun getInstance(): MedicationDao = instance ?: throw IllegalStateException(
      MedicationDao::class.java.simpleName + " must be initialized first.")
  }
}
