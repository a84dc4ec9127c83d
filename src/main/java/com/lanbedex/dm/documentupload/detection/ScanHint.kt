/*
 * Hint states a scanner can report; displayHint hides the hint for either value.
 */
package com.lanbedex.dm.documentupload.detection

enum class ScanHint {

    CAPTURING_IMAGE,
    NO_MESSAGE
}
