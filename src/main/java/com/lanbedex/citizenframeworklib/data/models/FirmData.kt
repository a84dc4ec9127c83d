/*
 * Holds one firm's details and converts them three ways: to and from the Firm database row, into a
 * flat string map, and into a ViewedFirm history entry. setDetailsFromDBObject and
 * assignDetailsToDBObject mirror each other field for field. location is the only field that
 * changes form, a map here and a JSON string on the row. toMap flattens the fields and the pairs
 * packed in customData into one ordered map.
 */
package com.lanbedex.citizenframeworklib.data.models

import androidx.annotation.Keep
import com.lanbedex.citizenframeworklib.data.db.Firm
import com.lanbedex.citizenframeworklib.data.db.ViewedFirm
import com.lanbedex.dm.framework.utils.DateUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Keep
class FirmData : BaseDMData<Firm>() {

    var firmID: String? = null

    var name: String? = null

    var standing: String? = null

    var cannotGenerateClearanceCertificate: Boolean? = null

    var cannotGenerateCertificateReason: String? = null

    var cannotAddToClearanceList: Boolean = false

    /**
     * Each element is a JSON object string, read by parseCustomData.
     */
    var customData: Array<String> = arrayOf()

    /**
     * Only the "address" entry is read anywhere in this class.
     */
    var location: HashMap<String, String> = HashMap()

    fun toMap(): HashMap<String, String> {
        // Insertion order is kept, so the fixed keys come first and custom fields follow. A custom
        // field whose fieldID matches a fixed key overwrites that key.
        val hashMap = LinkedHashMap<String, String>()

        hashMap["firmID"] = firmID ?: ""
        hashMap["name"] = name ?: ""
        hashMap["standing"] = standing ?: ""
        hashMap["address"] = location["address"] ?: ""
        // The reason is added only when the flag is true, so false or null leaves the key out.
        if (cannotGenerateClearanceCertificate == true) {
            hashMap["cannotGenerateCertificateReason"] = cannotGenerateCertificateReason ?: ""
        }

        val customDataField = if (customData.isNotEmpty()) customData else null

        if (customDataField != null) {
            hashMap.putAll(parseCustomData(customDataField))
        }
        return hashMap
    }

    // Each entry is a JSON object holding a "fieldID" and its "value".
    private fun parseCustomData(customData: Array<String>): Map<String, String> {
        val customDataMap = LinkedHashMap<String, String>()
        try {
            // For ["{\"fieldID\":\"f1\",\"value\":\"x\"}"] the result is f1 → x, and a later
            // duplicate fieldID replaces the earlier value.
            val jsonArray = JSONArray(customData)
            for (i in 0 until jsonArray.length()) {
                val json = JSONObject(jsonArray.getString(i))
                customDataMap[json.getString("fieldID")] = json.getString("value")
            }
        } catch (e: JSONException) {
            // A missing key or a malformed entry aborts the whole toMap call instead of skipping
            // that entry.
            throw RuntimeException("Failed to parse custom data", e)
        }
        return customDataMap
    }

    override fun setDetailsFromDBObject(dbObject: Firm) {
        firmID = dbObject.firmID
        name = dbObject.name
        standing = dbObject.standing
        cannotGenerateClearanceCertificate = dbObject.cannotGenerateClearanceCertificate
        cannotGenerateCertificateReason = dbObject.cannotGenerateCertificateReason
        customData = dbObject.customData
        cannotAddToClearanceList = dbObject.cannotAddToClearanceList

        val hashMapType = object : TypeToken<HashMap<String, String>>() {}.type
        // Gson returns null for a null column, which is replaced by an empty map so address
        // lookups need no null check.
        location = Gson().fromJson<HashMap<String, String>>(dbObject.location, hashMapType) ?: HashMap()
    }

    override fun assignDetailsToDBObject(dbObject: Firm) {
        dbObject.firmID = firmID
        dbObject.name = name
        dbObject.standing = standing
        dbObject.cannotGenerateClearanceCertificate = cannotGenerateClearanceCertificate
        dbObject.cannotGenerateCertificateReason = cannotGenerateCertificateReason
        dbObject.customData = customData
        dbObject.cannotAddToClearanceList = cannotAddToClearanceList

        dbObject.location = Gson().toJson(location)
    }

    fun createViewedFirmObject(): ViewedFirm {
        val viewedFirm = ViewedFirm()
        viewedFirm.firmID = firmID
        viewedFirm.name = name
        viewedFirm.address = location["address"]
        // The timestamp is taken when this is called, not when the firm was loaded.
        viewedFirm.lastViewedDateTime = DateUtil.getCurrentDateTimeString()
        return viewedFirm
    }
}
