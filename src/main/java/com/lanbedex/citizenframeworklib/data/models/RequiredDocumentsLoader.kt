/*
 * Fetches required documents from the server and stores them. loadRequiredDocuments sends the
 * request, and the response is handled on the IO thread. There, parseServerResponse saves the
 * informational text and calls parseJSONForRequiredDocuments to build groups and documents. It
 * then stores them through citizenDataAccess and broadcasts "RequiredDocumentsLoaded" with true,
 * or with false when the response has no data. citizenDataAccess is injected in the constructor,
 * before any load can run.
 */
package com.lanbedex.citizenframeworklib.data.models

import android.content.Context
import android.widget.ProgressBar

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.common.JsonArrayDeserializer
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.ServerResponse
import com.google.gson.GsonBuilder

import java.util.UUID

import javax.inject.Inject

import org.json.JSONArray
import org.json.JSONObject

class RequiredDocumentsLoader(private val context: Context,
                              private val progressBar: ProgressBar?) {

	@Inject
	lateinit var citizenDataAccess: CitizenDataAccess

	init {
		CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
	}

	fun loadRequiredDocuments(formReference: String? = null, formData: String? = null) {
		// The upload form of the request is used only when both formData and formReference are
		// non-empty; passing just one falls back to the plain request.
		val isUpload = formData.isNullOrEmpty().not() && formReference.isNullOrEmpty().not()

		val serverListener =ServerResponse { callback ->
			DMExecutors.ioThread {
				this.parseServerResponse(callback.jsonResponse, isUpload)
			}
		}

		val requestUtil = CitizenServerRequestUtil(context, serverListener, progressBar, HTTPExecutionMode.ASYNCHRONOUS)
		if (isUpload) {
			requestUtil.sendRequiredDocumentsRequest(formData, formReference)
		} else {
			requestUtil.sendRequiredDocumentsRequest()
		}
	}

	/**
	 * A null response or one without "data" stores nothing and broadcasts false. Form uploads go
	 * through the upsert methods and plain loads through the save methods.
	 */
	private fun parseServerResponse(response: JSONObject?, forForm: Boolean = false) {
		if (response != null && response.has("data")) {
			// Save the requiredDocuments informational text.
			val requiredDocumentsInformationalText = response.optString("informationalText")
			val citizenSharedPreferences = CitizenSharedPreferences(context)
			citizenSharedPreferences.setInformationalFor("requiredDocuments", requiredDocumentsInformationalText)

			val parsedObjects = parseJSONForRequiredDocuments(response)
			val requiredDocuments = parsedObjects.first
			val requiredDocumentGroups = parsedObjects.second

			if (forForm) {
				citizenDataAccess.upsertRequiredDocuments(requiredDocuments)
				citizenDataAccess.upsertRequiredDocumentGroups(requiredDocumentGroups)
			} else {
				citizenDataAccess.saveRequiredDocuments(requiredDocuments)
				citizenDataAccess.saveRequiredDocumentGroups(requiredDocumentGroups)
			}

			citizenDataAccess.sendBroadcast("RequiredDocumentsLoaded", true)
		} else {
			citizenDataAccess.sendBroadcast("RequiredDocumentsLoaded", false)
		}
	}

	private fun parseJSONForRequiredDocuments(jsonObject: JSONObject?): Pair<MutableList<RequiredDocumentData>, MutableList<RequiredDocumentGroupData>> {
		val groups = mutableListOf<RequiredDocumentGroupData>()
		val requiredDocuments = mutableListOf<RequiredDocumentData>()

		if (jsonObject == null) {
			return Pair(requiredDocuments, groups)
		}

		// Registers JsonArrayDeserializer for Array<String> fields, so Gson uses it for
		// documentTypes, requiredDocumentCategories and customData.
		val gson = GsonBuilder().registerTypeAdapter(Array<String>::class.java, JsonArrayDeserializer()).create()

		jsonObject.optJSONArray("data")?.let { groupsArray ->
			val numberOfGroups = groupsArray.length()
			for (i in 0 until numberOfGroups) {
				val jsonGroup = groupsArray.getJSONObject(i)
				RequiredDocumentGroupData().apply {
					title = jsonGroup.optString("title")
					// A new random ID is made for each group on every parse; the documents below
					// are linked to it, not to any server ID.
					groupID = UUID.randomUUID().toString()
					// Group order is its index in the "data" array.
					order = i
					groups.add(this)
				}

				// A group without a "requiredDocuments" array is still added, just with no
				// documents.
				val requiredDocumentsArray = jsonGroup.optJSONArray("requiredDocuments") ?: JSONArray()
				val requiredDocumentsNumber = requiredDocumentsArray.length()

				for (j in 0 until requiredDocumentsNumber) {
					val jsonRequiredDocument = requiredDocumentsArray.getJSONObject(j)
					val requiredDocument = gson.fromJson(jsonRequiredDocument.toString(), RequiredDocumentData::class.java)

					// Both arrays are re-read from the raw values, overriding what Gson set. A
					// missing key yields "", which becomes an empty array.
					requiredDocument.requiredDocumentCategories = parseCommaSeparatedStringToArray(jsonRequiredDocument.optString("requiredDocumentCategories"))
					requiredDocument.documentTypes = parseCommaSeparatedStringToArray(jsonRequiredDocument.optString("requiredDocumentTypes"))

					// groups.last() is the group added just above for this same index i.
					requiredDocument.groupID = groups.last().groupID
					requiredDocument.order = j
					requiredDocuments.add(requiredDocument)
				}
			}
		}

		return Pair(requiredDocuments, groups)
	}

	/**
	 * Splits on commas, trims each part and drops empty ones, so " a, ,b " becomes ["a","b"]. Only
	 * a null input returns null.
	 */
	private fun parseCommaSeparatedStringToArray(input: String?): Array<String>? {
		return input?.let {
			it.split(",")
				.asSequence()
				.map { item -> item.trim() }
				.filter { item -> TextValidator.isNotNullOrEmpty(item) }
				.toList()
				.toTypedArray()
		}
	}
}
