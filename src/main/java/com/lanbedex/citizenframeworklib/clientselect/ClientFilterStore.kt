/*
 * Process-wide map from filter key to selected clients. An unknown key yields an empty list, and
 * setting a key replaces its previous list.
 */
package com.lanbedex.citizenframeworklib.clientselect

import com.lanbedex.dm.framework.avatars.PersonInfo

object ClientFilterStore {
    private val filterData: MutableMap<String, List<PersonInfo>> = mutableMapOf()

    fun getSelectedClients(key: String): List<PersonInfo> {
        return filterData[key] ?: listOf()
    }

    fun setSelectedClients(key: String, clients: List<PersonInfo>) {
        filterData[key] = clients
    }

    fun clearAll() {
        filterData.clear()
    }
}
