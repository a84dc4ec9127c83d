package com.lanbedex.dm.framework.data

import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable

class CustomFilterSorter<T: DynamicDataRelatable> {

    // This function sorts a list of dynamicRelatable's based on the sortData and sortOrder specified.
    // If an item has no DynamicData for sortData, it will be sorted by reference after the valued items.
    fun sort(items: List<T>, sortData: String, sortOrder: String): List<T> {
        val list = items.map {
            // Uses the first entry whose fieldID matches. A null dynamicData list counts as no
            // value.
            it to it.dynamicData?.firstOrNull { it.fieldID == sortData }
        }

        // Any sortOrder other than exactly "DESCENDING" sorts ascending.
        val isDescending = sortOrder == "DESCENDING"
        val valuedItems = list.filter { it.second != null }
        val itemsWithoutValues = list.filter { it.second == null }
        val sortedValues = if (isDescending) {
            valuedItems.sortedByDescending { it.second?.value }
        } else {
            valuedItems.sortedBy { it.second?.value }
        }

        val result = sortedValues.map { it.first }.toMutableList()
        val sortedByReferences = sortByReference(isDescending, itemsWithoutValues.map { it.first })
        // Items without a value always go after valued ones, even when descending. For example,
        // values "B", "A" and one unvalued item give A, B, then that item.
        result.addAll(sortedByReferences)

        return result
    }

    private fun sortByReference(isDescending: Boolean, casesToSort: List<T>): List<T> {
        return if(isDescending) {
            casesToSort.sortedByDescending { it.getReference() }
        } else {
            casesToSort.sortedBy { it.getReference() }
        }
    }

}
