/*
 * Provides a Compose theme that, outside previews, builds a Material 3 colour scheme from the host
 * context's theme attributes and otherwise uses the library's default light or dark scheme.
 * DMTheme picks the scheme on each composition. When it needs the host colours, it reads the cache
 * in DMThemeColorScheme and calls createColorScheme only when that cache is empty or was cleared.
 * createColorScheme reads each role through parseColor and writes both the scheme and its darkness
 * into the shared object. DMTheme compares that stored darkness with the system setting to decide
 * whether to discard the cache, then applies the scheme through MaterialTheme and a background
 * Surface.
 */
package org.odk.collect.android.theme

import android.content.Context
import android.content.res.TypedArray
import androidx.annotation.StyleableRes
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.content.res.getColorOrThrow
import com.lanbedex.dm.core.logging.LogUtil
import org.odk.collect.android.R

/**
 * DMTheme is a Composable theme wrapper that uses the host context to determine theme colour-schemes and background colours.
 *
 * DMTheme pulls all relevant theme attributes from the host context and constructs the ColourScheme object from them.
 *
 * @param context Host android context.
 * @param darkTheme When true (the default), colours are taken from the host context's theme outside previews;
 * when false, the light colour scheme is used unless previewing in system dark mode.
 * @param content Composable content
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DMTheme(
    context: Context = LocalContext.current,
    darkTheme: Boolean = true,
    content: @Composable () -> Unit
) {
    // This is read on every composition, so a system dark-mode switch that recomposes this
    // function reaches the cache check below.
    val systemInDarkTheme = isSystemInDarkTheme()
    // This is true only when rendered by a tool preview, and previews never touch the cache or the
    // host theme.
    val previewMode = LocalInspectionMode.current

    // Worked cases: outside a preview with darkTheme true, the host scheme is used. Outside a
    // preview with darkTheme false, the result is always the default light scheme. In a preview,
    // the default dark scheme is used only when the system is dark, whatever darkTheme is.
    val colorScheme =
        when {
            previewMode.not() && darkTheme -> {
                // The cache is dropped when the system mode differs from the darkness of the last
                // built scheme, for example when the system turns dark while darkThemeEnabled is
                // false. If the rebuilt host theme still reports light, the two stay unequal and
                // the scheme is rebuilt on each such composition.
                if (systemInDarkTheme != DMThemeColorScheme.darkThemeEnabled) {
                    // Reset colour scheme to system.
                    DMThemeColorScheme.cachedColorScheme = null
                }
                // createColorScheme both returns the new scheme and stores it, so later
                // compositions reuse it until the check above clears it; the context is read only
                // here.
                DMThemeColorScheme.cachedColorScheme ?: createColorScheme(context)
            }

            // This is reached only in a preview or when darkTheme is false, and these default
            // schemes ignore the host theme.
            systemInDarkTheme && (darkTheme || previewMode) -> darkColorScheme()
            else -> lightColorScheme()
        }

    MaterialTheme(
        colorScheme = colorScheme
    ) {
        // Force default textColour.
        CompositionLocalProvider(
            LocalContentColor provides MaterialTheme.colorScheme.onBackground
        ) {
            // The runtime background comes from the app colour resource rather than the scheme, so
            // it does not follow the host theme's android:colorBackground; previews use the
            // scheme's background instead.
            val defaultBackgroundColor = if (previewMode) {
                MaterialTheme.colorScheme.background
            } else {
                colorResource(R.color.default_background)
            }

            // Expose test tags as resource ids.
            Surface(
                modifier = Modifier.semantics {
                    // Setting this on the Surface applies it to the whole content subtree, so test
                    // tags anywhere inside content can be found as resource ids.
                    testTagsAsResourceId = true
                },
                color = defaultBackgroundColor
            ) {
                content.invoke()
            }
        }
    }
}

/**
 * Parses a themed res Color integer from a TypedArray.
 *
 * @param fallbackColor Colour returned when the attribute has no value.
 * @receiver the styled array to parse.
 */
private fun TypedArray.parseColor(
    @StyleableRes styleableId: Int,
    fallbackColor: Color = Color.Unspecified
): Color {
    // A missing attribute gives fallbackColor, which is Color.Unspecified unless given; a present
    // value that cannot be resolved as a colour makes the call throw instead of falling back.
    return if (hasValue(styleableId)) {
        Color(getColorOrThrow(styleableId))
    } else {
        fallbackColor
    }
}

/**
 * Create a ColorScheme object out of the context stored theme.
 *
 * Also caches stored theme so that next DMTheme call doesn't need to create the ColorScheme object again.
 */
private fun createColorScheme(context: Context): ColorScheme {
    LogUtil.debug("TABLE_REPEAT_ITEM_CO", "Creating Compose colour scheme.")

    // use releases the TypedArray after the block, also when require or a colour read throws, and
    // returns the block's last value, which is the built scheme.
    return context.obtainStyledAttributes(R.styleable.ComposeThemeAdapterMaterial3Theme).use { themedAttrs ->
        require(
            themedAttrs.hasValue(R.styleable.ComposeThemeAdapterMaterial3Theme_isMaterial3Theme)
        ) { "createColorScheme requires the host context's theme to extend Theme.Material3" }

        // Source colour roles.
        val primary = themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorPrimary)
        val onPrimary = themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorOnPrimary)
        val inversePrimary = themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorPrimaryInverse)
        val primaryContainer =
            themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorPrimaryContainer)
        val onPrimaryContainer =
            themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorOnPrimaryContainer)

        val secondary = themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorSecondary)
        val onSecondary = themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorOnSecondary)
        val secondaryContainer =
            themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorSecondaryContainer)
        val onSecondaryContainer =
            themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorOnSecondaryContainer)

        val tertiary = themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorTertiary)
        val onTertiary = themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorOnTertiary)
        val tertiaryContainer =
            themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorTertiaryContainer)
        val onTertiaryContainer =
            themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorOnTertiaryContainer)

        // The background role is read from the platform android:colorBackground attribute rather
        // than from a Material one.
        val background = themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_android_colorBackground)
        val onBackground = themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorOnBackground)
        val surface = themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorSurface)
        val onSurface = themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorOnSurface)
        val surfaceVariant =
            themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorSurfaceVariant)
        val onSurfaceVariant =
            themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorOnSurfaceVariant)
        // Some roles come from differently named attributes: surfaceTint from
        // elevationOverlayColor here, and scrim from scrimBackground below.
        val surfaceTint = themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_elevationOverlayColor)
        val inverseSurface = themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorSurfaceInverse)
        val inverseOnSurface =
            themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorOnSurfaceInverse)

        val outline = themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorOutline)
        val outlineVariant =
            themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorOutlineVariant)

        val error = themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorError)
        val onError = themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorOnError)
        val errorContainer = themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorErrorContainer)
        val onErrorContainer =
            themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_colorOnErrorContainer)

        val scrim = themedAttrs.parseColor(R.styleable.ComposeThemeAdapterMaterial3Theme_scrimBackground)
        // This defaults to true, so a theme without isLightTheme yields a light scheme and stores
        // darkThemeEnabled as false.
        val isLightTheme = themedAttrs.getBoolean(R.styleable.ComposeThemeAdapterMaterial3Theme_isLightTheme, true)

        // Each role below is passed explicitly to either builder, so none of them takes the
        // builder's default; a role missing from the theme stays Color.Unspecified.
        val colorSchemeObject = if (isLightTheme) {
            lightColorScheme(
                primary = primary,
                onPrimary = onPrimary,
                primaryContainer = primaryContainer,
                onPrimaryContainer = onPrimaryContainer,
                inversePrimary = inversePrimary,
                secondary = secondary,
                onSecondary = onSecondary,
                secondaryContainer = secondaryContainer,
                onSecondaryContainer = onSecondaryContainer,
                tertiary = tertiary,
                onTertiary = onTertiary,
                tertiaryContainer = tertiaryContainer,
                onTertiaryContainer = onTertiaryContainer,
                background = background,
                onBackground = onBackground,
                surface = surface,
                onSurface = onSurface,
                surfaceVariant = surfaceVariant,
                onSurfaceVariant = onSurfaceVariant,
                surfaceTint = surfaceTint,
                inverseSurface = inverseSurface,
                inverseOnSurface = inverseOnSurface,
                error = error,
                onError = onError,
                errorContainer = errorContainer,
                onErrorContainer = onErrorContainer,
                outline = outline,
                outlineVariant = outlineVariant,
                scrim = scrim
            )
        } else {
            darkColorScheme(
                primary = primary,
                onPrimary = onPrimary,
                primaryContainer = primaryContainer,
                onPrimaryContainer = onPrimaryContainer,
                inversePrimary = inversePrimary,
                secondary = secondary,
                onSecondary = onSecondary,
                secondaryContainer = secondaryContainer,
                onSecondaryContainer = onSecondaryContainer,
                tertiary = tertiary,
                onTertiary = onTertiary,
                tertiaryContainer = tertiaryContainer,
                onTertiaryContainer = onTertiaryContainer,
                background = background,
                onBackground = onBackground,
                surface = surface,
                onSurface = onSurface,
                surfaceVariant = surfaceVariant,
                onSurfaceVariant = onSurfaceVariant,
                surfaceTint = surfaceTint,
                inverseSurface = inverseSurface,
                inverseOnSurface = inverseOnSurface,
                error = error,
                onError = onError,
                errorContainer = errorContainer,
                onErrorContainer = onErrorContainer,
                outline = outline,
                outlineVariant = outlineVariant,
                scrim = scrim
            )
        }

        // After this write, the cache holds the most recently built scheme, whichever context
        // produced it.
        DMThemeColorScheme.cachedColorScheme = colorSchemeObject
        // This records the built scheme's darkness for the comparison in DMTheme.
        DMThemeColorScheme.darkThemeEnabled = !isLightTheme

        colorSchemeObject
    }
}
