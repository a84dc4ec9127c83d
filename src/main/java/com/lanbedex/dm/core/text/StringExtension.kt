package com.lanbedex.dm.core.text

/**
 * Blank strings count as empty too, so "  ".takeOrDefault("x") gives "x".
 */
fun String?.takeOrDefault(defaultValue: String? = null) = when {
    TextValidator.isNullOrEmpty(this) -> defaultValue
    else -> this
}

/**
 * Replaces occurrences of several strings with other strings.
 *
 * Example:
 *
 * ```kotlin
 *  val a = "test"
 *  val b = a.replace("t" to "", "e" to "f")
 *
 *  result is equal to "fs"
 * ```
 *
 * @param pairs list of [Pair]. The first is the occurrence string. The second is the replacement
 * string.
 */
fun String.replace(vararg pairs: Pair<String, String>) =
    pairs.fold(this) { tmpString, pair ->
        tmpString.replace(pair.first, pair.second)
    }
