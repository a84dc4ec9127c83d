package com.lanbedex.citizenframeworklib.clearances.firms

import android.content.Context
import androidx.core.content.ContextCompat
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.dm.core.resources.ResourceLoader
import java.util.Locale

object FirmStandingColorUtil {

    /**
     * Resolves the color resource according to the passed in [code]
     *
     * @return the resolved color that should be used for firm icons
     */
    fun resolveColor(context: Context, code: String): Int {
        // Lowercased to form the resource name. For example, code "GOOD" looks up
        // dm_firm_standing_good.
        val standingLowercase = code.lowercase(Locale.ROOT)
        // A code with no matching color resource falls back to md_theme_onSurface.
        return ContextCompat.getColor(
            context,
            ResourceLoader.getResourceIdentifier(
                context,
                ResourceLoader.ResourceType.COLOR,
                "dm_firm_standing_$standingLowercase",
                R.color.md_theme_onSurface
            )
        )
    }
}
