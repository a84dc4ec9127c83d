/*
 * Callback that AppearanceParser hands the appearance element a prefix search matched.
 */
package org.odk.collect.android.logic

fun interface AppearanceFoundListener {
    fun onAppearanceFound(appearance: String?)
}
