/*
 * Wraps one child medication record for the client detail list and for storage. The JSON keys
 * childMedicationID and childID feed medicationID and clientID. The drug name is the list title,
 * and the prescription date serves as both the subtitle and the sort key. setDetailsFromDBObject
 * and assignDetailsToDBObject copy the same ten fields in opposite directions, and keeping them in
 * step keeps a round trip lossless.
 */
package com.lanbedex.citizenframeworklib.data.models

import androidx.annotation.Keep
import com.lanbedex.citizenframeworklib.data.db.Medication
import com.google.gson.annotations.SerializedName

@Keep
class MedicationData : BaseDMData<Medication>(), ClientDetailData {

    @SerializedName("childMedicationID")
    var medicationID: String? = null

    @SerializedName("childID")
    override var clientID: String? = null

    var name: String? = null

    var datePrescribed: String? = null

    var dosage: String? = null

    var prescribedBy: String? = null

    var notes: String? = null

    override var readOnly: Boolean? = null

    override var listCustomBodyText: String? = null

    override var customData: Array<String>? = null

    override fun detailID(): String? = medicationID

    override fun listItemTitle(): String? {
        return name
    }

    override fun listItemSubtitle(): String? {
        return datePrescribed
    }

    /**
     * A null prescription date becomes an empty string, so sorting always has a key.
     */
    override fun listItemSortDate(): String = datePrescribed ?: ""

    override fun toMap(): HashMap<String, String> {
        // Starts from the ClientDetailData default map. This override adds no entry for notes,
        // even though notes is stored on the row.
        val hashMap = super<ClientDetailData>.toMap()
        hashMap["name"] = name ?: ""
        hashMap["datePrescribed"] = datePrescribed ?: ""
        hashMap["dosage"] = dosage ?: ""
        hashMap["prescribedBy"] = prescribedBy ?: ""
        return hashMap
    }

    public override fun setDetailsFromDBObject(medication: Medication) {
        clientID = medication.clientID
        medicationID = medication.medicationID
        name = medication.name
        datePrescribed = medication.datePrescribed
        dosage = medication.dosage
        prescribedBy = medication.prescribedBy
        notes = medication.notes
        customData = medication.customData
        listCustomBodyText = medication.listCustomBodyText
        readOnly = medication.readOnly
    }

    public override fun assignDetailsToDBObject(medication: Medication) {
        medication.clientID = clientID
        medication.medicationID = medicationID
        medication.name = name
        medication.datePrescribed = datePrescribed
        medication.dosage = dosage
        medication.prescribedBy = prescribedBy
        medication.notes = notes
        medication.customData = customData
        medication.listCustomBodyText = listCustomBodyText
        medication.readOnly = readOnly
    }
}
