package com.lanbedex.dm.framework.personsearch

/**
 * How the add person overlay is shown.
 */
enum class DisplayMode {
    /** Adding a person who is not yet known to the case. */
    ADD_NEW_PERSON
}
