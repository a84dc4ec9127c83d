/*
 * Stores an ordered list of address field names in SharedPreferences as one comma-joined string
 * and splits it back into a list on read, alongside a separator string kept under its own key.
 */
package com.lanbedex.dm.framework.address

import android.content.SharedPreferences
import com.lanbedex.dm.framework.data.stringPropertyDelegate
import javax.inject.Inject

class AddressConfig @Inject constructor(sharedPreferences: SharedPreferences) {

    private var formattedAddressFields by sharedPreferences.stringPropertyDelegate("formattedAddressFields")
    var formattedAddressSeparator by sharedPreferences.stringPropertyDelegate("formattedAddressSeparator")

    fun saveArray(fieldsArray: Array<String>?){
        // A null array leaves the stored value as it was rather than clearing it.
        fieldsArray?.let {
            formattedAddressFields = it.joinToString(",")
        }
    }

    fun getFormattedAddressFieldsList(): List<String> {
        val list = formattedAddressFields?.takeIf { it.isNotEmpty() }?.split(",")
        return list ?: emptyList()
    }

}
