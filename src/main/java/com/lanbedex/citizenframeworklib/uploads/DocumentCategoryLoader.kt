/*
 * Saves document categories to the DocumentCategoryDao and reads them back inside Transaction
 * calls. Every read goes through listDocumentCategories, which drops required-only categories
 * unless the loader was built with isRequiredDocumentsUpload true. getSingleDocumentType combines
 * these categories with DocumentTypeLoader's types to find one type to preselect.
 */
package com.lanbedex.citizenframeworklib.uploads

import com.lanbedex.citizenframeworklib.data.db.DocumentCategory
import com.lanbedex.citizenframeworklib.data.db.DocumentCategoryDao
import com.lanbedex.citizenframeworklib.data.models.DocumentCategoryData
import com.lanbedex.citizenframeworklib.data.models.DocumentTypeData
import com.lanbedex.dm.framework.db.Transaction
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

class DocumentCategoryLoader(private val isRequiredDocumentsUpload: Boolean) {

    /**
     * Computed on first access and then cached, so categories saved later do not change it for
     * this instance.
     */
    val shouldShowDocumentCategoriesScreen by lazy {
        listDocumentCategories().isNotEmpty()
    }

    /**
     * Each element is re-serialized with an indent of 2 and parsed by Gson. A JSONException aborts
     * the whole call before anything is saved.
     */
    fun saveDocumentCategories(documentCategoriesArray: JSONArray) {
        val categories = mutableListOf<DocumentCategoryData>()
        val gson = Gson()
        for (i in 0 until documentCategoriesArray.length()) {
            try {
                categories.add(
                    gson.fromJson(
                        documentCategoriesArray.optJSONObject(i).toString(2),
                        DocumentCategoryData::class.java
                    )
                )
            } catch (e: JSONException) {
                throw RuntimeException("Error parsing JSON", e)
            }
        }
        saveDocumentCategories(categories)
    }

    /**
     * One type in total is returned regardless of categories. More than one category gives null.
     * With types [X, Y] and one category listing [Y], the result is Y; if that category lists
     * nothing, both match and singleOrNull returns null. No categories also gives null.
     */
    fun getSingleDocumentType(): DocumentTypeData? {
        val allDocumentTypes = DocumentTypeLoader().listDocumentTypes()
        val allDocumentCategories = listDocumentCategories()
        if (allDocumentTypes.size == 1)
            return allDocumentTypes.singleOrNull()
        if (allDocumentCategories.size > 1)
            return null  // Can't determine yet
        val singleCategory = allDocumentCategories.singleOrNull() ?: return null
        return allDocumentTypes.singleOrNull {
            // An empty documentTypes list means the category accepts every type; `or` evaluates
            // both sides.
            singleCategory.documentTypes.isEmpty() or singleCategory.documentTypes.contains(it.identifier)
        }
    }

    private fun saveDocumentCategories(list: List<DocumentCategoryData>) =
        Transaction.run(object : Transaction.Work() {
            override fun work() {
                // Without a DAO, nothing is saved and no error is raised.
                val dao = DocumentCategoryDao.getInstance() ?: return
                list.forEach { dao.insert(it.toDocumentCategory()) }
            }
        })

    fun listDocumentCategories(): List<DocumentCategoryData> =
        Transaction.get(object : Transaction.Getter<List<DocumentCategory>>()  {
            override fun get(): List<DocumentCategory> {
                // Without a DAO, the read yields an empty list.
                val dao = DocumentCategoryDao.getInstance() ?: return ArrayList()
                return dao.readAll()
            }
        })
            .let {
                if (isRequiredDocumentsUpload) it else it.filterNot { it.isRequiredDocumentsOnly }
            }
            .map {
                DocumentCategoryData(it)
            }

    fun readDocumentCategory(identifier: String) =
        listDocumentCategories().firstOrNull { it.identifier == identifier }

}
