package com.lanbedex.dm.framework.db.relatables

import com.lanbedex.dm.framework.db.CaseDao
import com.lanbedex.dm.framework.db.InvestigationDao

/**
 * Finds the row (case or investigation) that persons of a person search are added to. Rows found
 * are kept until reset, which DatabaseHelper calls whenever the DAOs are rebound or the tables are
 * cleared.
 */
class PersonRelatableDao private constructor() {

    private val relatables = HashMap<String, PersonRelatable>()

    /**
     * The row of this type with this internal ID, or null when there is none.
     */
    fun getPersonRelatable(internalID: Long, type: PersonRelatable.RelatableType?): PersonRelatable? {
        if (type == null) {
            return null
        }
        val key = "${type}_$internalID"
        relatables[key]?.let { return it }
        val relatable: PersonRelatable? = when (type) {
            PersonRelatable.RelatableType.CASE -> CaseDao.getInstance().readAtMostOne(internalID)
            PersonRelatable.RelatableType.INVESTIGATION -> InvestigationDao.getInstance().readAtMostOne(internalID)
        }
        relatable?.let { relatables[key] = it }
        return relatable
    }

    companion object {
        private var dao: PersonRelatableDao? = null

        val instance: PersonRelatableDao
            @JvmName("instance") get() = getInstance()

        @JvmStatic
        @Synchronized
        fun getInstance(): PersonRelatableDao = dao ?: PersonRelatableDao().also { dao = it }

        @JvmStatic
        @Synchronized
        fun reset() {
            dao = null
        }
    }
}
