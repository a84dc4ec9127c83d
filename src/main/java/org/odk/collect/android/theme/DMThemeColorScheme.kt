/*
 * Holds the colour scheme cache and darkness flag shared across DMTheme calls.
 */
package org.odk.collect.android.theme

import androidx.compose.material3.ColorScheme

object DMThemeColorScheme {
    var cachedColorScheme: ColorScheme? = null
    var darkThemeEnabled: Boolean = false
}
