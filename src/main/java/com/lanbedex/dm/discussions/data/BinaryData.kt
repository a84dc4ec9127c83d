package com.lanbedex.dm.discussions.data

/**
 * Describes one binary attachment, where fileName and thumbnailName can be reassigned while the
 * other fields stay fixed.
 */
data class BinaryData(
    val binaryID: String,
    val mimeType: String,
    val size: Int,
    val fileTitle: String?,
    var fileName: String?,
    var thumbnailName: String?
) {

    /**
     * Compares all six constructor fields, the same ones the data-class equals checks.
     */
    fun isContentEqualTo(other: BinaryData): Boolean {

        return this.binaryID == other.binaryID &&
                this.mimeType == other.mimeType &&
                this.size == other.size &&
                this.fileTitle == other.fileTitle &&
                this.fileName == other.fileName &&
                this.thumbnailName == other.thumbnailName
    }
}
