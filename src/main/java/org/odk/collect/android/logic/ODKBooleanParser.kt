package org.odk.collect.android.logic

/**
 * Parses ODK text values as booleans; "yes" and "true" (ignoring case) are true.
 */
object ODKBooleanParser {

    private val TRUE_VALUES = listOf("yes", "true")
    const val ODK_YES = "yes"

    @JvmStatic
    fun toBoolean(string: String): Boolean {
        // Anything else is false, including empty text, "no" and "1".
        for (value in TRUE_VALUES) {
            if (value.equals(string, true)) {
                return true
            }
        }

        return false
    }
}
