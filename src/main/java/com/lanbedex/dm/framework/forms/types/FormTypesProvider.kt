package com.lanbedex.dm.framework.forms.types

import androidx.lifecycle.LiveData

/**
 * The screen that holds the form type lists: it gives them their form types and handles taps on
 * them.
 */
interface FormTypesProvider {
    fun getFormTypesEvent(): LiveData<List<FormTypeItem>>

    fun getStarredTypesEvent(): LiveData<List<FormTypeItem>>

    /**
     * The text the starred list shows while no form type is starred.
     */
    val starredEmptyText: String

    fun onItemClicked(item: FormTypeItem)

    fun onStarClick(item: FormTypeItem?)
}
