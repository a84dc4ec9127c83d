package com.lanbedex.dm.framework.utils

import android.text.SpannableString
import android.text.style.BackgroundColorSpan

/**
 * This class is meant for reusing the same logic to highlight query terms within their search target strings.
 */
object TextHighlightFormatter {

    /**
     * The number of characters kept before a match that appears late in the text.
     */
    private const val HIGHLIGHT_OFFSET = 10

    /**
     * Format string with query highlighted, if applicable.
     *
     * This takes the [text] and, if the [searchQuery] occurs in it, creates a [SpannableString]
     * with the first occurrence highlighted in [highlightColor]. If that occurrence starts more than
     * [HIGHLIGHT_OFFSET] characters in, the text is cut to start shortly before it and wrapped with
     * [truncatedResultTemplate].
     */
    fun formatTextForQuery(
        text: String,
        searchQuery: String?,
        highlightColor: Int,
        truncatedResultTemplate: String
    ): CharSequence {
        var originalSubstring = text
        // Both sides are lowercased, so matching ignores case.
        val compareText = originalSubstring.lowercase()
        val compareQuery =
            if (StringUtil.isNotNullOrEmpty(searchQuery)) searchQuery?.lowercase() else null

        if (StringUtil.isNotNullOrEmpty(compareQuery) && compareText.contains(compareQuery!!)) {
            var query = originalSubstring
            var highlightStart = compareText.indexOf(compareQuery!!)

            // A match starting at index 10 or earlier keeps the full text.
            if (highlightStart > HIGHLIGHT_OFFSET) {
                // Example: a match at index 25 cuts the text from index 15, leaving 10 characters
                // before it.
                originalSubstring = originalSubstring.substring(highlightStart - HIGHLIGHT_OFFSET)
                query = String.format(truncatedResultTemplate, originalSubstring)
                // The template may add text before the substring, so the match position is found
                // again.
                highlightStart = query.lowercase().indexOf(compareQuery!!)
            }

            // The span covers as many characters as the query has.
            val highlightEnd = highlightStart + (searchQuery?.length ?: 0)

            val textWithHighlighting = SpannableString(query)
            textWithHighlighting.setSpan(
                BackgroundColorSpan(highlightColor), highlightStart, highlightEnd,
                0
            )
            return textWithHighlighting
        } else {
            // With no query or no match, the original text is returned uncut and without
            // highlighting.
            return SpannableString(originalSubstring)
        }
    }

}
