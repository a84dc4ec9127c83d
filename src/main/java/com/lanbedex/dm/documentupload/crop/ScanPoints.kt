package com.lanbedex.dm.documentupload.crop

import java.util.Stack

// keeps track of the dragged polygon points
object ScanPoints {
    /**
     * Shared by the whole process, so entries stay until removed.
     */
    val allDraggedPointsStack: Stack<PolygonPoints> = Stack<PolygonPoints>()
}
