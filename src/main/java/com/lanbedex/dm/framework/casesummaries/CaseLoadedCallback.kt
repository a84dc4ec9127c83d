package com.lanbedex.dm.framework.casesummaries

/**
 * Told when the details of a case have been loaded.
 */
interface CaseLoadedCallback {

    /**
     * @param id the internal id of the loaded case
     */
    fun onSuccess(id: Long)
}
