/*
 * Describes one person shown as an avatar or selectable item. Equality and hash code use only id,
 * so two instances with different names but the same id count as one in sets and maps. Only the
 * five constructor values cross a Parcel; the mutable properties come back at their defaults.
 */
package com.lanbedex.dm.framework.avatars

import android.os.Parcel
import android.os.Parcelable
import com.lanbedex.dm.framework.dynamic.personselect.PersonSelectItem

open class PersonInfo(
        val id: String, val firstName: String, val lastName: String, val role: String, val localisedRole: String
) : Parcelable, PersonSelectItem {

    var caseID: String? = null
    var username: String? = null
    var customText: String? = null
    var numPostsNotSeen = 0
    var userCategory = ""

    /**
     * Against anything that is not a PersonInfo, this falls back to identity comparison.
     */
    override fun equals(other: Any?): Boolean {
        if (other is PersonInfo) {
            return id == other.id
        } else {
            return super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    companion object CREATOR : Parcelable.Creator<PersonInfo> {
        /**
         * Reads the strings in the same order writeToParcel writes them; a null string makes the
         * !! throw.
         */
        override fun createFromParcel(parcel: Parcel): PersonInfo {
            return PersonInfo(
                    parcel.readString()!!, // id
                    parcel.readString()!!, // firstName
                    parcel.readString()!!, // lastName
                    parcel.readString()!!, // role
                    parcel.readString()!!  // localisedRole
            )
        }

        override fun newArray(size: Int): Array<PersonInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(role)
        dest.writeString(localisedRole)
    }
}
