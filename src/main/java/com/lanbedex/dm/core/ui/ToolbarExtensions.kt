package com.lanbedex.dm.core.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.children
import com.lanbedex.dm.core.R

/**
 * Set a navigation icon directly on the toolbar.
 *
 * @param drawableID the resource to use as the navigation icon on the toolbar
 * @param contentDescriptionResID the content description for the navigation icon
 * @param onClickListener the click listener for the navigation icon
 */
fun Toolbar.setNavigationIcon(@DrawableRes drawableID: Int, @StringRes contentDescriptionResID: Int, onClickListener: View.OnClickListener) {
    setNavigationIcon(drawableID)
    setNavigationContentDescription(contentDescriptionResID)
    setNavigationOnClickListener(onClickListener)
}

/**
 * Set a "back" navigation icon onto the toolbar.
 *
 * @param activity the activity
 * @param onClick the click listener for the navigation icon; returning false skips going back
 *
 */
fun Toolbar.setNavigationIconBack(activity: Activity, onClick: (() -> Boolean)? = null) {
    setNavigationIcon(R.drawable.ic_arrow_back, R.string.nav_button_back) navigationButtonLabeled@{
        // A null callback gives null, not false, so the screen goes back. Only an explicit false
        // return stops it.
        if (onClick?.invoke() == false) {
            return@navigationButtonLabeled
        }
        activity.goBack()
    }
}

/**
 * Set a "close" navigation icon onto the toolbar.
 *
 * @param [activity] the activity
 * @param [onClose] this listener is called when the navigation icon is clicked
 */
fun Toolbar.setNavigationIconClose(activity: Activity, onClose: (() -> Unit)? = null) {
    // onClose runs before going back and cannot cancel it.
    setNavigationIcon(R.drawable.ic_close, R.string.close_drawer) {
        onClose?.invoke()
        activity.goBack()
    }
}

/**
 * Used by the navigation icons to initiate going back to the previous screen.
 */
private fun Activity.goBack() {
    // Routes the click through the activity's own back handling. The suppression only silences the
    // deprecation warning.
    @Suppress("DEPRECATION")
    onBackPressed()
}

/**
 * Apply window insets to the toolbar view. Updates the left, top and right padding based on
 * the insets, keeping the bottom padding.
 */
fun View.updateForInsets(insets: Insets) {
    // Left, top and right padding are replaced by the insets, not added to them. Any padding set
    // in the layout on those sides is lost.
    setPadding(
        insets.left,
        insets.top,
        insets.right,
        paddingBottom
    )
}

/**
 * Marks the TextView inside the Toolbar as a heading.
 */
fun Toolbar.markTitleAsHeading() {
    // Only the first TextView child is marked. If the toolbar has no TextView child yet, for
    // example before a title is set, nothing happens.
    children.firstOrNull { it is TextView }?.let { textView ->
        ViewCompat.setAccessibilityHeading(textView, true)
    }
}
