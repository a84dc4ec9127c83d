package com.lanbedex.dm.core.resources

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat
import java.util.Locale
import kotlin.jvm.JvmStatic

object ResourceLoader {

    const val INVALID_RESOURCE = 0

    /**
     * Retrieves a resource identifier for a given resource name.
     *
     * @param context Context whose resources to search.
     * @param type Type of resource.
     * @param name Name of the resource.
     * @param defaultResource value will be returned if the resource can not be loaded. Usually this
     * is related to the resource type.
     * @return Identifier for given resource name within the context's package.
     */
    @JvmStatic
    fun getResourceIdentifier(context: Context, type: ResourceType, name: String, defaultResource: Int): Int {
        // For example "Sync Error" becomes "sync_error"; Locale.ROOT keeps lowercasing the same on
        // every device locale.
        val formatted = name.lowercase(Locale.ROOT).replace(" ", "_")
        // getIdentifier returns 0 when no resource has that name and type.
        val result = context.resources.getIdentifier(formatted, type.toString(), context.packageName)

        if (result == INVALID_RESOURCE) {
            return defaultResource
        }

        return result
    }

    /**
     * Resolves a theme attribute to the resource identifier it points to.
     *
     * @param context Context whose theme to search.
     * @param attributeResID Attribute that is being resolved in the current theme
     * @return Resource ID referenced by the attribute in the current theme
     */
    fun loadThemeResource(context: Context, attributeResID: Int): Int {
        val outValue = TypedValue()
        // resolveRefs set to true follows references down to the final resource; an attribute
        // missing from the theme leaves resourceId at 0.
        context.theme.resolveAttribute(attributeResID, outValue, true)
        return outValue.resourceId
    }

    fun loadThemeColor(context: Context, colorAttributeResID: Int): Int {
        // The attribute must point at a color resource; a literal color value in the theme leaves
        // resourceId at 0.
        return ContextCompat.getColor(context, loadThemeResource(context, colorAttributeResID))
    }

    /**
     * Resource types that could be used in a String based name.
     */
    enum class ResourceType(private val resourceName: String) {
        DRAWABLE("drawable"), STRING("string"), COLOR("color");

        /**
         * The lower-case name is passed straight to getIdentifier as the resource type.
         */
        override fun toString(): String {
            return resourceName
        }
    }
}
