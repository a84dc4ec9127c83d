package org.odk.collect.android.theme

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

/**
 * Helpers for content shown inside DMTheme.
 */
object DMTheme {

    /**
     * The vector drawable as an ImageVector for an Icon.
     */
    @Composable
    fun materialIcon(@DrawableRes id: Int): ImageVector = ImageVector.vectorResource(id)
}
