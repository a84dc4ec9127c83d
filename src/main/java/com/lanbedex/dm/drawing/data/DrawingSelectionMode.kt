/*
 * Lists the three selection states a drawing can be in.
 */
package com.lanbedex.dm.drawing.data

enum class DrawingSelectionMode {
    NONE,
    MAKING_SELECTION,
    MOVING_SELECTION
}
