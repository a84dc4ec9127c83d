package com.lanbedex.dm.core.text

import androidx.core.text.HtmlCompat

object TextFormatter {

    /**
     * Add spans to a text string.
     *
     * If [input] is null or blank,
     * a [CharSequence] instance having zero length is returned.
     *
     * @param input The string
     * @return Spanned instance parsed from the HTML in [input]
     */
    fun formatHTML(input: CharSequence?) =
        if (TextValidator.isNotNullOrEmpty(input)) {
            // COMPACT mode separates block elements with single line breaks. Blank input returns
            // an empty String rather than a Spanned.
            HtmlCompat.fromHtml(
                input.toString(),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        } else {
            ""
        }

    /**
     * Function to truncate string.
     *
     * @param input
     * @param length
     * @return input being cropped to length.
     */
    fun truncateString(input: String?, length: Int): String {
        return when {
            // Negative or zero length yields "", and a length past the end keeps the whole string:
            // ("hello", 3) gives "hel", ("hi", 9) gives "hi".
            input.isNullOrEmpty() || length < 1 -> ""
            else -> input.substring(0, input.length.coerceAtMost(length))
        }
    }
}
