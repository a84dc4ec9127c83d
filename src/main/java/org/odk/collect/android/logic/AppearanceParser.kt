package org.odk.collect.android.logic

import com.lanbedex.dm.core.text.TextValidator

object AppearanceParser {
    /**
     * Check if appearance contains the element.
     *
     * @param totalAppearance   The list of all appearances attached to the widget.
     * @param element           The element we are verifying in [totalAppearance].
     * @return true if element exists, false otherwise.
     */
    @JvmStatic
    fun appearanceContainsElement(totalAppearance: String?, element: String?): Boolean {
        return when {
            // A null appearance or a null element never matches.
            element == null || totalAppearance == null -> false
            // A single-element appearance matches here without splitting.
            element.equals(totalAppearance, ignoreCase = true) -> true
            else -> searchAppearanceElements(totalAppearance) { s ->
                s.equals(element, ignoreCase = true)
            }
        }
    }

    @JvmStatic
    fun appearanceContainsElements(totalAppearance: String?, vararg elements: String): Boolean {
        // This is true if any one element is present. An empty elements list gives false.
        for (element in elements) {
            if (appearanceContainsElement(totalAppearance, element)) {
                return true
            }
        }
        return false
    }

    fun appearanceElementStartsWith(totalAppearance: String?, prefix: String) =
        appearanceElementStartsWith(totalAppearance, prefix, null)

    /**
     * Check if the appearance attribute contains an element starting with "prefix"
     *
     * @param totalAppearance           The list of all appearances attached to the widget.
     * @param prefix                    The beginning of the element to search for in
     * [totalAppearance].
     * @param appearanceFoundListener   The callback to call with the element found.
     * @return true if element exists, false otherwise.  The callback is only called if the element is found.
     */
    @JvmStatic
    fun appearanceElementStartsWith(
        totalAppearance: String?,
        prefix: String,
        appearanceFoundListener: AppearanceFoundListener?
    ) = searchAppearanceElements(totalAppearance) { element ->
        val elementFound = element.startsWith(prefix)

        // any() stops at the first match, so the listener fires at most once, with the first
        // matching element.
        if (elementFound && appearanceFoundListener != null) {
            appearanceFoundListener.onAppearanceFound(element)
        }

        elementFound
    }

    private fun searchAppearanceElements(totalAppearance: String?, customAppearanceSearch: (String) -> Boolean): Boolean {
        // This check is needed because splitting an empty string would give [""], and an empty
        // prefix would match that.
        if (TextValidator.isNullOrEmpty(totalAppearance)) {
            return false
        }

        // The split is on single spaces, so "a  b" gives ["a", "", "b"]. Only trailing empty
        // tokens are dropped, so an inner empty token can still match an empty prefix.
        return totalAppearance
            ?.split(" ".toRegex())
            ?.dropLastWhile { it.isEmpty() }
            ?.any(customAppearanceSearch) ?: false
    }
}
