/*
 * Fetches avatar thumbnails from the server for people not yet requested, stores each image
 * encrypted in the internal file cache, and publishes the resulting file names through a shared
 * LiveData. loadThumbnails runs only while online, sends one asynchronous request, and on success
 * handles the response on an IO thread. The companion keeps the last posted list so that
 * updateThumbnailResult can patch single entries. Both write paths go through the synchronized
 * postThumbnailResults, which keeps the kept list and the LiveData in step.
 */
package com.lanbedex.citizenframeworklib.data

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.framework.avatars.ThumbnailResult
import com.lanbedex.dm.framework.avatars.ThumbnailTracker
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.ServerResponse
import com.lanbedex.dm.framework.utils.BaseImageUtil
import com.lanbedex.dm.framework.utils.CipherUtil

class ClientThumbnailsLoader {

    /**
     * Does nothing when offline or when every person has already been requested. Results arrive
     * later through thumbnailResultLiveData, not as a return value.
     */
    fun loadThumbnails(context: Context, people: List<ThumbnailPerson>) {
        if (ConnectionUtil.getInstance().isOnline) {
            // sanitize the requested role if needed, for a citizen app, meaning all CLIENTs are CHILDs
            people.forEach {
                // This changes the caller's objects in place, so a blank role stays CHILD after
                // this call.
                if (it.role.isBlank()) {
                    it.role = "CHILD"
                }
            }

            // unique clients
            val requestingClients = mutableListOf<ThumbnailPerson>()
            people.forEach {
                // Skips anyone the tracker reports as requested for that exact pair of person ID
                // and role.
                if (!ThumbnailTracker.hasBeenRequested(it.personID, it.role))
                    requestingClients.add(it)
            }
            val uniqueRequestingList = requestingClients.distinct()

            if (uniqueRequestingList.isNotEmpty()) {
                val request = JSONLoadThumbnailsRequest(uniqueRequestingList)
                val loadResponse = ServerResponse { result ->
                    if (result.isSuccess) {
                        // People are marked as requested only after a successful response, so a
                        // failed request leaves them eligible on the next call.
                        DMExecutors.ioThread {
                            uniqueRequestingList.forEach {
                                ThumbnailTracker.markAsRequested(it.personID, it.role)
                            }

                            // A response without a thumbnails array still marks everyone as
                            // requested but posts nothing.
                            result.jsonResponse?.optJSONArray("thumbnails")?.let { thumbnailImagesJSONArray ->
                                val countThumbs: Int = thumbnailImagesJSONArray.length()
                                val resultList = mutableListOf<ThumbnailResult>()

                                val selfServiceFileCacheUtil = SelfServiceFileCacheUtil.getInstance()
                                val cipherUtil = CipherUtil.getInstance()

                                for (i in 0 until countThumbs) {
                                    val thumbnailObject = thumbnailImagesJSONArray.getJSONObject(i)
                                    // getString throws if either key is absent, which ends
                                    // processing of the remaining array entries.
                                    val currentPersonID = thumbnailObject.getString("personID")
                                    val thumbnailImage = thumbnailObject.getString("thumbnail")

                                    // The role comes from the first requested entry with this
                                    // person ID. It is empty if the server returns an ID that was
                                    // not requested.
                                    val thumbPerson = uniqueRequestingList.firstOrNull { it.personID == currentPersonID }
                                    val role = thumbPerson?.role ?: ""

                                    // parse image to byte[], encrypt, and save in cache
                                    val byteData = BaseImageUtil.getByteArrayFromBase64(thumbnailImage)
                                    val encryptedData: ByteArray = cipherUtil.encryptBytes(byteData, context)
                                    // The saved file's name, not its path, is what the tracker and
                                    // each result record.
                                    val file = selfServiceFileCacheUtil.saveInternalFile(null, null, encryptedData, true)

                                    ThumbnailTracker.addThumbnailName(currentPersonID, role, file.name)

                                    resultList.add(ThumbnailResult(currentPersonID, role, file.name))
                                }

                                if (resultList.isNotEmpty()) {
                                    postThumbnailResults(resultList)
                                }
                            }
                        }
                    }
                }

                val serverRequestUtil = CitizenServerRequestUtil()
                serverRequestUtil.init(context, loadResponse, null, HTTPExecutionMode.ASYNCHRONOUS)
                serverRequestUtil.loadThumbnailImages(request)
            }
        }
    }

    companion object {
        /**
         * Backing store for the public read-only view; only the companion writes to it.
         */
        private val _thumbnailResultLiveData = MutableLiveData<List<ThumbnailResult>>()
        val thumbnailResultLiveData: LiveData<List<ThumbnailResult>>
            get() = _thumbnailResultLiveData

        /**
         * Mirrors the last posted list synchronously, because postValue delivers to the LiveData
         * later on the main thread, so reading its value here could miss a pending post.
         */
        private var latestThumbnailResults: List<ThumbnailResult>? = null

        @Synchronized
        private fun postThumbnailResults(list: List<ThumbnailResult>) {
            latestThumbnailResults = list
            _thumbnailResultLiveData.postValue(list)
        }

        /**
         * Update by person ID and role, as each such pair has only one entry in [_thumbnailResultLiveData]
         */
        @Synchronized
        fun updateThumbnailResult(thumbnailResult: ThumbnailResult) {
            // Works on a copy of the latest posted list. Nothing posted yet starts from an empty list.
            val newList = (latestThumbnailResults ?: listOf()).toMutableList()

            // For example, with [(A, CHILD, f1)] posted, updating (A, CHILD, f2) replaces index 0,
            // while (B, CHILD, f3) is appended, giving two entries.
            newList
                .indexOfFirst {
                    it.personID == thumbnailResult.personID && it.role == thumbnailResult.role
                }
                .also { index ->
                    if (index != -1) {
                        newList[index] = thumbnailResult
                    } else {
                        newList.add(thumbnailResult)
                    }
                }

            postThumbnailResults(newList)
        }
    }
}
