package org.odk.collect.android.views.repeats

import org.odk.collect.android.R

/**
 * The Material icon drawables the table repeat shows.
 */
object MaterialIconsRes {
    val round_help_outline_24 = R.drawable.round_help_outline_24
    val baseline_delete_24 = R.drawable.baseline_delete_24
}
