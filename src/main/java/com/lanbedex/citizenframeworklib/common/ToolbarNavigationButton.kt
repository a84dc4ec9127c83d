package com.lanbedex.citizenframeworklib.common

/**
 * The navigation button a screen shows in its toolbar: a back arrow, a close cross, or none.
 */
enum class ToolbarNavigationButton {
    BACK,
    CLOSE,
    NONE
}
