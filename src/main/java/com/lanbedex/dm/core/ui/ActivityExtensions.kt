package com.lanbedex.dm.core.ui

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.lanbedex.dm.core.R

/**
 * Lazily reads the string extra [key] from the activity's intent.
 *
 * Falls back to [defaultValue] and throws [IllegalArgumentException] if neither is available.
 */
fun Activity.extraStringNotNull(key: String, defaultValue: String? = null) = lazy {
    // Read on first access, not at declaration. An empty string extra is returned as is; only a
    // missing extra falls back. The exception message is the key.
    this.intent?.extras?.getString(key) ?: defaultValue ?: throw IllegalArgumentException(
        key.toString()
    )
}


/**
 * Applies window insets (system bars & IME padding)
 * only on API level 35 and above
 */
fun Activity.addContentWindowInsetsListener() {
    // From API 35, apps targeting it are drawn edge-to-edge, so content is padded clear of the
    // system bars and keyboard.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        findViewById<View>(android.R.id.content)?.let { view ->
            ViewCompat.setOnApplyWindowInsetsListener(view) { content, windowInsets ->
                val insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or
                            WindowInsetsCompat.Type.ime()
                )
                content.updatePadding(
                    left = insets.left,
                    top = insets.top,
                    right = insets.right,
                    bottom = insets.bottom
                )
                // Fills the padded area behind the bars with the content background.
                content.setBackgroundColor(resources.getColor(R.color.content_background, theme))
                // Insets are returned unconsumed so child views still receive them.
                windowInsets
            }
        }
    }
}

/**
 * Clearing the listener leaves any padding already applied in place.
 */
fun Activity.removeContentWindowInsetsListener() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        findViewById<View>(android.R.id.content)?.let { view ->
            ViewCompat.setOnApplyWindowInsetsListener(view, null)
        }
    }
}
