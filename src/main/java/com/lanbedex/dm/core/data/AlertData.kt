/*
 * Immutable alert payload; message is positional, while title and extras default to null, with
 * overloads generated for Java callers.
 */
package com.lanbedex.dm.core.data

import android.os.Bundle

data class AlertData @JvmOverloads constructor(
   val message: String?,
   val title: String? = null,
   val extraData: Bundle? = null,
)
