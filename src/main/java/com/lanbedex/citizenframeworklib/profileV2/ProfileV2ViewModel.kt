/*
 * Backs the profile screens: it reads cached profile items and their types through the injected
 * citizenDataAccess, and sends server requests that upload or delete the profile photo and fetch
 * or save the selected item's data. profileItem holds the item being shown. Fetch and save replies
 * are merged into that same object, written back to the data access layer under its previous
 * profileDataID, and then reassigned. Each reply arrives through a ServerResponse callback and is
 * reported to observers by posting to one of four SingleLiveEvent streams. The photo flow keeps
 * the encrypted file in a field between the request and its reply, so a reply is handled against
 * whatever file is stored when it arrives.
 */
package com.lanbedex.citizenframeworklib.profileV2

import android.app.Application
import android.net.Uri
import android.widget.ProgressBar

import androidx.lifecycle.LiveData

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil
import com.lanbedex.citizenframeworklib.common.SelfServiceImageUtil
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.ProfileV2ItemData
import com.lanbedex.citizenframeworklib.data.models.ProfileV2ItemTypeData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.screenrefreshmanager.ScreenRefreshManager
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.core.networking.UploadableFile
import com.lanbedex.dm.framework.json.JSONBaseRequest
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.HTTPResult
import com.lanbedex.dm.framework.networking.ServerResponse
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.CipherUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.util.HashMap

import javax.inject.Inject

import org.json.JSONObject

class ProfileV2ViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Set by updateProfilePhoto and read twice: once when the upload is built and again when the
     * server answers. deleteProfilePhoto clears it.
     */
    private var encryptedProfileImageFilename: File? = null

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    init {
        // Fills citizenDataAccess. This must happen before any method here touches that lateinit
        // field, or the access throws.
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    /**
     * The item being viewed or edited. Its type selects what loadProfileItem requests, and its
     * profileDataID is the key replaced after a fetch or save.
     */
    var profileItem: ProfileV2ItemData? = null

    fun getProfileItems(): List<ProfileV2ItemData> {
        return readProfileItems()
    }

    fun loadProfileItems(refresh: Boolean, progressBar: ProgressBar?) {
        citizenDataAccess.loadProfileV2Items(refresh, progressBar)
    }

    private fun readProfileItems(): List<ProfileV2ItemData> {
        return citizenDataAccess.readProfileV2Items()
    }

    fun readProfileItem(itemID: String): ProfileV2ItemData {
        return citizenDataAccess.readProfileV2Item(itemID)
    }

    fun readProfileItemTypes(): Map<String, ProfileV2ItemTypeData> {
        return citizenDataAccess.readProfileV2ItemTypes()
    }

    fun readProfileItemType(type: String): ProfileV2ItemTypeData {
        return citizenDataAccess.readProfileV2ItemType(type)
    }

    // ---------------------------------------------
    // UPLOADING PROFILE IMAGE
    // ---------------------------------------------
    private val _profileImageUpdated = SingleLiveEvent<Boolean>()
    val profileImageUpdated: LiveData<Boolean>
        get() = _profileImageUpdated

    private val _profileImageDeleted = SingleLiveEvent<Boolean>()
    val profileImageDeleted: LiveData<Boolean>
        get() = _profileImageDeleted

    fun updateProfilePhoto(encryptedFile: File) {
        encryptedProfileImageFilename = encryptedFile
        postProfileImageToServer()
    }

    fun deleteProfilePhoto() {
        encryptedProfileImageFilename = null
        deleteProfileImage()
    }

    private fun postProfileImageToServer() {
        val fileURI = Uri.fromFile(encryptedProfileImageFilename)
        val fileToUpload = UploadableFile("photo", "photo", fileURI, "image/jpeg", true)
        CitizenServerRequestUtil(context, handleSetUserPhotoServerResponse, null, HTTPExecutionMode.ASYNCHRONOUS).sendSetUserPhotoRequest(fileToUpload)
    }

    private fun deleteProfileImage() {
        CitizenServerRequestUtil(context, handleDeleteUserPhotoServerResponse, null, HTTPExecutionMode.ASYNCHRONOUS).sendDeleteUserPhotoRequest()
    }

    /**
     * Parsing moves onto an IO thread, which is why results are delivered with postValue rather
     * than setValue.
     */
    private val handleSetUserPhotoServerResponse = ServerResponse { result ->
        DMExecutors.ioThread {
            parseSetUserPhotoServerResponse(result)
        }
    }

    private val handleDeleteUserPhotoServerResponse = ServerResponse { result ->
        DMExecutors.ioThread {
            parseDeleteUserPhotoServerResponse(result)
        }
    }

    /**
     * Success needs a successful result and a file still stored. If deleteProfilePhoto cleared the
     * field before this reply arrived, the upload is reported as false even when the server
     * accepted it.
     */
    private fun parseSetUserPhotoServerResponse(result: HTTPResult?) {
        // On failure
        val encryptedFile = encryptedProfileImageFilename
        if (result == null || !result.isSuccess || encryptedFile == null) {
            _profileImageUpdated.postValue(false)
        } else {
            updateLocalProfileImage(encryptedFile)
            _profileImageUpdated.postValue(true)
        }
    }

    private fun parseDeleteUserPhotoServerResponse(result: HTTPResult?) {
        if (result == null || !result.isSuccess) {
            _profileImageDeleted.postValue(false)
        } else {
            // After a successful delete, an empty temporary file goes through the same
            // local-update path used after an upload.
            val emptyFile = File.createTempFile("empty", null)
            updateLocalProfileImage(emptyFile)
            _profileImageDeleted.postValue(true)
        }
    }

    /**
     * Decrypts the encrypted file into a file obtained from the cache util and hands the plaintext
     * to SelfServiceImageUtil.saveProfileImage. It then deletes both the encrypted input and the
     * plaintext copy.
     */
    private fun updateLocalProfileImage(encryptedFile: File) {
        val originalUnencryptedFile = SelfServiceFileCacheUtil.getInstance().saveInternalFile(null)
        CipherUtil.getInstance().decryptFile(encryptedFile.path, originalUnencryptedFile.path, null)

        SelfServiceImageUtil.saveProfileImage(context, Uri.fromFile(originalUnencryptedFile), SelfServiceFileCacheUtil.getInstance() as BaseFileCacheUtil?)

        encryptedFile.delete()
        originalUnencryptedFile.delete()
    }

    // ---------------------------------------------
    // LOADING PROFILE ITEM DATA
    // ---------------------------------------------
    private val _profileItemFetched = SingleLiveEvent<ProfileLoadResult>()
    val profileItemFetched: LiveData<ProfileLoadResult>
        get() = _profileItemFetched

    fun loadProfileItem(progressBar: ProgressBar?) {
        CitizenServerRequestUtil(context, loadProfileItemServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS).sendGetProfileItemV2Request(
                JSONGetProfileV2ItemParams(profileItem?.type?.profileItemType ?: ""))
    }

    private val loadProfileItemServerResponse = ServerResponse { result ->
        DMExecutors.ioThread {
            val jsonObject = result.jsonResponse

            // A missing JSON body counts as failure even when the request itself succeeded. In
            // both failure cases the result's error message is forwarded.
            if (jsonObject == null || !result.isSuccess){
                _profileItemFetched.postValue(ProfileLoadResult(false, result.errorMessage))
            } else {
                handleProfileItemServerResponse(jsonObject)
            }
        }
    }

    private fun handleProfileItemServerResponse(jsonObject: JSONObject) {
        // A reply without a data key is reported as failure with no message.
        if(jsonObject.has("data")) {
            val oldDataKey = profileItem?.profileDataID
            val newProfileItemData = parseProfileItemServerResponse(jsonObject)
            citizenDataAccess.updateProfileV2Item(oldDataKey, newProfileItemData)
            profileItem = newProfileItemData
            _profileItemFetched.postValue(ProfileLoadResult(true, null))
        } else {
            _profileItemFetched.postValue(ProfileLoadResult(false, null))
        }
    }

    /**
     * Builds no new item: it overwrites values on the current profileItem and returns that same
     * instance, or null when no item is selected.
     */
    private fun parseProfileItemServerResponse(jsonObject: JSONObject): ProfileV2ItemData? {
        val gson = Gson()
        val data = profileItem

        val jsonDataObject = jsonObject.optJSONObject("data")
        if (jsonDataObject != null) {
            // TypeToken keeps the generic HashMap type that erasure would otherwise lose, so Gson
            // decodes each entry as a string key and value. For example, {"city":"Oslo"} becomes a
            // one-entry map.
            val itemValuesType = object : TypeToken<HashMap<String?, String?>?>() {}.type
            data?.values = gson.fromJson(jsonDataObject.toString(), itemValuesType)
        }
        return data
    }

    // ---------------------------------------------
    // UPDATING PROFILE ITEM DATA
    // ---------------------------------------------
    private val _profileItemSaved = SingleLiveEvent<ProfileUpdateResult>()
    val profileItemSaved: LiveData<ProfileUpdateResult>
        get() = _profileItemSaved

    fun updateProfileItem(params: JSONBaseRequest, progressBar: ProgressBar?) {
        // Unlike the other callbacks, this one is not moved to an IO thread, so handling runs on
        // whatever thread the request util invokes it from.
        CitizenServerRequestUtil(context, { result: HTTPResult? ->  handleUpdateProfileItemServerResponse(result) }, progressBar, HTTPExecutionMode.ASYNCHRONOUS).sendUpdateProfileItemDataRequest(params)

    }

    private fun handleUpdateProfileItemServerResponse(result: HTTPResult?) {
        val jsonObject = result?.jsonResponse
        // Read before the success check so that both failure and success results carry the
        // server's message. It is null when there is no JSON body.
        val message = jsonObject?.optString("message")

        if (result == null || !result.isSuccess || jsonObject == null){
            _profileItemSaved.postValue(ProfileUpdateResult(false, message))
        } else {
            // The old key must be read first. parseUpdateProfileItemServerResponse writes the new
            // profileDataID into this same profileItem object, so reading it afterwards would give
            // the new key instead of the one being replaced.
            val oldDataKey = profileItem?.profileDataID
            val newProfileItemData = parseUpdateProfileItemServerResponse(jsonObject)
            citizenDataAccess.updateProfileV2Item(oldDataKey, newProfileItemData)
            profileItem = newProfileItemData
            // Fires the PROFILE_UPDATED refresh trigger before this view model's observers receive
            // the save result.
            ScreenRefreshManager.handleRefreshTriggerEvent("PROFILE_UPDATED")
            _profileItemSaved.postValue(ProfileUpdateResult(true, message))
        }
    }

    private fun parseUpdateProfileItemServerResponse(jsonObject: JSONObject): ProfileV2ItemData? {
        val gson = Gson()
        val data = profileItem

        // The response must carry string profileDataID and summary fields. A missing or non-string
        // value makes these casts throw.
        data?.profileDataID = jsonObject["profileDataID"] as String
        data?.summary = jsonObject["summary"] as String

        val jsonDataObject = jsonObject.optJSONObject("data")
        if (jsonDataObject != null) {
            val itemValuesType = object : TypeToken<HashMap<String?, String?>?>() {}.type
            data?.values = gson.fromJson(jsonDataObject.toString(), itemValuesType)
        }
        return data
    }
}
