package com.lanbedex.citizenframeworklib.data.models

import android.os.Parcel
import android.os.Parcelable
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.db.DocumentType
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.uploads.UploadDocument
import com.google.gson.Gson

/**
 * A type of document the user can upload, read from JSON by Gson and copied to and from a
 * DocumentType database row. The case types list the cases it may be uploaded for; none means any.
 * The row keeps the help text as its description and the rest of the type as JSON in its data.
 */
class DocumentTypeData : UploadDocument, UploadDocumentType {
    var code: String = ""
    var name: String = ""
    override var helpText: String? = null
    var successText: String? = null
    var caseTypes: Array<String>? = null

    override val identifier: String
        get() = code

    override val displayName: String
        get() = name

    constructor(documentType: DocumentType) {
        code = documentType.code
        name = documentType.name
        helpText = documentType.description
        val stored = Gson().fromJson(documentType.data, StoredDetails::class.java)
        successText = stored?.successText
        caseTypes = stored?.caseTypes
    }

    private constructor(parcel: Parcel) {
        code = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        helpText = parcel.readString()
        successText = parcel.readString()
        caseTypes = parcel.createStringArray()
    }

    /**
     * The ways of providing the document are the app's upload methods setting.
     */
    override fun canTakePhoto(): Boolean = uploadMethods().contains(CitizenSharedPreferences.TAKE_A_PHOTO)

    override fun canSelectPhoto(): Boolean = uploadMethods().contains(CitizenSharedPreferences.SELECT_A_PHOTO)

    override fun canSelectFile(): Boolean = uploadMethods().contains(CitizenSharedPreferences.SELECT_A_FILE)

    private fun uploadMethods(): Set<String> =
        CitizenSharedPreferences(CitizenInjectionWrapper.getInstance().citizenApplication).uploadMethods

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(name)
        dest.writeString(helpText)
        dest.writeString(successText)
        dest.writeStringArray(caseTypes)
    }

    /**
     * Writes this type into a new database row.
     */
    fun assignToDatabaseObject(documentType: DocumentType) {
        documentType.code = code
        documentType.name = name
        documentType.description = helpText
        documentType.data = Gson().toJson(StoredDetails(successText, caseTypes))
    }

    private class StoredDetails(val successText: String?, val caseTypes: Array<String>?)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentTypeData> = object : Parcelable.Creator<DocumentTypeData> {
            override fun createFromParcel(parcel: Parcel): DocumentTypeData = DocumentTypeData(parcel)

            override fun newArray(size: Int): Array<DocumentTypeData?> = arrayOfNulls(size)
        }
    }
}
