package com.lanbedex.dm.drawing.data

/**
 * The shape a stroke makes. Stored in preferences by name.
 */
enum class DrawingTool {
    PEN,
    LINE,
    ARROW,
    RECTANGLE,
    CIRCLE,
    ELLIPSE,
    PAN
}
