/*
 * Holds the working selection of clients for one filter key and loads the grouped client list for
 * the selection screen. The working set starts from ClientFilterStore's saved clients for that
 * key. Ticks and unticks change only this set. saveSelection writes it back to the store, so
 * changes are lost unless it is called.
 */
package com.lanbedex.citizenframeworklib.clientselect

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.lanbedex.citizenframeworklib.data.CitizenPersonInfoLoader
import com.lanbedex.dm.framework.avatars.PersonInfo
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import kotlin.Pair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClientSelectViewModel(
    application: Application,
    private val filterKey: String
) : BaseViewModel(application) {
    internal val personInfoLoader = CitizenPersonInfoLoader()
    private val _clientGroupsLiveData =
        MutableLiveData<List<Pair<String?, List<PersonInfo>>>>()
    val clientGroupsLiveData: LiveData<List<Pair<String?, List<PersonInfo>>>> =
        _clientGroupsLiveData
    /**
     * A set, so ticking a client twice keeps one entry; matching depends on PersonInfo equality.
     */
    private val tempSelectedClients = mutableSetOf<PersonInfo>()

    init {
        tempSelectedClients.addAll(ClientFilterStore.getSelectedClients(filterKey))
    }

    fun readClientGroups() {
        viewModelScope.launch {
            // Loads on the IO dispatcher; the assignment below runs back on viewModelScope's main
            // dispatcher, which setting LiveData.value requires.
            val result = withContext(Dispatchers.IO) {
                personInfoLoader.loadPersonInfoGroups(
                    personType = "CLIENT",
                    roles = null,
                    context = context
                )
            }
            _clientGroupsLiveData.value = result
        }
    }

    /**
     * Adding a client already present or removing one that is absent changes nothing.
     */
    fun onClientSelectionChange(personInfo: PersonInfo, selected: Boolean) {
        if (selected) {
            tempSelectedClients.add(personInfo)
        } else {
            tempSelectedClients.remove(personInfo)
        }
    }

    fun isClientSelected(personInfo: PersonInfo): Boolean =
        tempSelectedClients.contains(personInfo)

    fun saveSelection() {
        // Passes a list copy, so later ticks do not change what was stored.
        ClientFilterStore.setSelectedClients(filterKey, tempSelectedClients.toList())
    }

    companion object {
        fun provideFactory(application: Application, filterKey: String): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Builds only this view model class, with the given key; any other requested
                    // class throws IllegalArgumentException.
                    if (modelClass.isAssignableFrom(ClientSelectViewModel::class.java)) {
                        return ClientSelectViewModel(application, filterKey) as T
                    } else {
                        throw IllegalArgumentException("Unknown ViewModel class")
                    }
                }
            }
    }
}
