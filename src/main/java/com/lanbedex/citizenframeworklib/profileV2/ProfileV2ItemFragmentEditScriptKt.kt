package com.lanbedex.citizenframeworklib.profileV2

/**
 * Shared by the save confirmation dialog and the result filter, which must use the same value.
 */
private const val REQUEST_CODE_SAVE = "saveScriptRequest"
