package com.lanbedex.citizenframeworklib.data.models

/**
 * One page of the walkthrough: the resource IDs of its image, heading and body text.
 */
class WalkthroughData {
    var image: Int = 0
    var headingText: Int = 0
    var bodyText: Int = 0
}
