/*
 * Holds nullable canvas height, width and orientation that can be passed in a Parcel. Each field
 * is written as a presence flag followed by the value only when the flag is 1. The CREATOR reads
 * the fields back in the same order, so writeToParcel and createFromParcel must change together.
 */
package com.lanbedex.dm.drawing.data

import android.os.Parcel
import android.os.Parcelable

data class CanvasDimensions(
        var height: Int?,
        var width: Int?,
        var orientation: Int?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * For example, height 600, width null and orientation 1 are written as the ints 1, 600, 0, 1,
     * 1; a null field takes one int, and a set field takes two.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (height == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(height!!)
        }
        if (width == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(width!!)
        }
        if (orientation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(orientation!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CanvasDimensions> = object : Parcelable.Creator<CanvasDimensions> {
            override fun newArray(size: Int): Array<CanvasDimensions?> {
                return arrayOfNulls(size)
            }

            // Kotlin evaluates the arguments left to right, so each flag and value is read in
            // exactly the order writeToParcel wrote them; a flag of 0 yields null without
            // consuming a value.
            override fun createFromParcel(parcel: Parcel): CanvasDimensions {
                return CanvasDimensions(
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readInt()
                        },
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readInt()
                        },
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readInt()
                        })
            }
        }
    }
}
