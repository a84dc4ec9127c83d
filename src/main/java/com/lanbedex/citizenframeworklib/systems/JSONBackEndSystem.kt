/*
 * Plain value holder for a back-end system read from JSON, with its connection script and form
 * binaries.
 */
package com.lanbedex.citizenframeworklib.systems

import com.lanbedex.dm.framework.json.JSONFormTypeBinary

data class JSONBackEndSystem constructor(
    val reference: String,
    val name: String,
    val connectionScript: String,
    val formBinaries: List<JSONFormTypeBinary>
)
