package com.lanbedex.dm.core.text

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

@OptIn(ExperimentalContracts::class)
object TextValidator {

    /**
     * Checks if a string / char sequences is empty or null.
     *
     * Returns `true` if the string is empty or null, `false` otherwise.
     */
    @JvmStatic
    fun isNullOrEmpty(text: CharSequence?): Boolean {
        // Lets callers smart-cast text to non-null after a false result.
        contract {
            returns(false) implies (text != null)
        }
        // Whitespace-only text counts as empty, not just zero length.
        return text == null || text.isBlank()
    }

    /**
     * Checks if a string / char sequences is neither null nor empty.
     *
     * Returns `true` if the string is neither empty nor null, `false` otherwise.
     */
    @JvmStatic
    fun isNotNullOrEmpty(text: CharSequence?): Boolean {
        contract {
            returns(true) implies (text != null)
        }
        return text != null && text.isNotBlank()
    }

    /**
     * Takes [text] if it is neither empty nor null, otherwise returns `null`.
     *
     * @return [text] or `null`.
     */
    @JvmStatic
    fun takeIfNotNullOrEmpty(text: CharSequence?): CharSequence? {
        // Blank text maps to null, matching isNullOrEmpty.
        return if (isNotNullOrEmpty(text)) text else null
    }

    /**
     * Checks if [text] contains at least one empty or null string / char sequence.
     *
     * Returns `true` if the condition is satisfied, `false` otherwise.
     */
    @JvmStatic
    fun isAllNullOrEmpty(vararg text: String?): Boolean {
        // True as soon as any argument is null or blank; no arguments gives false.
        text.forEach {
            if (isNullOrEmpty(it)) return true
        }
        return false
    }

    /**
     * Checks if a string / char sequences is neither null nor empty.
     *
     * Returns `true` if the string is neither empty nor null, `false` otherwise.
     */
    @JvmStatic
    fun isNotNullOrBlank(text: CharSequence?): Boolean = !text.isNullOrBlank()
}
