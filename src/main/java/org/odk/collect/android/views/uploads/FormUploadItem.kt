/*
 * Holds one attached upload (id, MIME type, optional label, extension, optional preview id) so
 * Android can pass it between components as a Parcelable. The fields are written and read back in
 * one fixed order.
 */
package org.odk.collect.android.views.uploads

import android.os.Parcel
import android.os.Parcelable

data class FormUploadItem(
    val id: String,
    val mimeType: String,
    val label: String?,
    val extension: String,
    val previewID: String?
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel wrote them. id, mimeType and extension must be
     * non-null, or the !! throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(mimeType)
        parcel.writeString(label)
        parcel.writeString(extension)
        parcel.writeString(previewID)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FormUploadItem> {
        override fun createFromParcel(parcel: Parcel): FormUploadItem {
            return FormUploadItem(parcel)
        }

        override fun newArray(size: Int): Array<FormUploadItem?> {
            return arrayOfNulls(size)
        }
    }
}
