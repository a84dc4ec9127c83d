package com.lanbedex.dm.drawing.data

/**
 * What a touch on the drawing does: paint, erase, place text, move the canvas, pick an object or
 * draw a lasso around several. Stored in preferences by name.
 */
enum class DrawingMode {
    DRAW,
    ERASER,
    TEXT,
    PAN,
    SELECT,
    LASSO
}
