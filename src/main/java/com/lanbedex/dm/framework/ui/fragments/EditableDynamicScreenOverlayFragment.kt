/*
 * Drives a dynamic overlay form through view, edit and create modes, each with its own form
 * definition that is loaded lazily and at most once. Toolbar menu clicks change the mode, save the
 * form or call the delete hook, and `setCurrentMode` then reloads the form, menu visibility and
 * title together. Field values are read from the relatable's dynamic data entries by matching
 * field IDs. Saving writes them back in a transaction, between two calls to the subclass's
 * `updateDatabase`.
 */
package com.lanbedex.dm.framework.ui.fragments

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.lanbedex.dm.core.data.DeviceUtil
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.DynamicData
import com.lanbedex.dm.framework.db.DynamicDataDAO
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.dynamic.DynamicScreenOverlayFragment
import com.lanbedex.dm.framework.models.FormField
import com.lanbedex.dm.framework.models.Validation
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.utils.FormGenerator
import com.lanbedex.dm.framework.utils.StringUtil

import java.sql.SQLException
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Abstract overlay fragment for a dynamic form that can be viewed, edited and created,
 * each mode using its own form definition.
 */
abstract class EditableDynamicScreenOverlayFragment : DynamicScreenOverlayFragment() {
    protected abstract fun getViewFormName(): String
    protected abstract fun getViewScreenTitle(): String

    protected abstract fun getEditFormName(): String
    protected abstract fun getEditScreenTitle(): String
    abstract fun isEditable(): Boolean

    /**
     * Subclasses that offer CREATE mode override these two; `createScreenData` and the CREATE
     * title read them.
     */
    protected open fun getCreateFormName(): String = ""
    protected open fun getCreateScreenTitle(): String = ""

    abstract fun getDynamicDataRelatable(): DynamicDataRelatable?

    private var editMenuItem: MenuItem? = null
    private var saveMenuItem: MenuItem? = null
    private var deleteMenuItem: MenuItem? = null

    abstract fun canDelete(): Boolean

    protected open fun delete() { }

    override fun loadUI(container: ViewGroup, root: View) {
        super.loadUI(container, root)
        // Hides the keyboard, then returns false after switching EDIT back to VIEW, or true in
        // every other mode; `setNavigationIconBack` receives that boolean.
        toolbar.setNavigationIconBack(requireActivity()) {
            DeviceUtil.toggleKeyboard(false, requireActivity())
            if (formMode == FormGenerator.FormMode.EDIT) {
                setCurrentMode(FormGenerator.FormMode.VIEW)
                false
            } else true
        }
        toolbar.inflateMenu(R.menu.form_overlay)
        // The items are kept in fields so that `showAvailableMenuItems` can toggle them later;
        // while the menu or an item is null, those calls do nothing.
        toolbar.menu?.let { menu ->
            editMenuItem = menu.findItem(R.id.form_overlay_edit)
            saveMenuItem = menu.findItem(R.id.form_overlay_save)
            deleteMenuItem = menu.findItem(R.id.form_overlay_delete)
            // The title is set by `setCurrentMode` as a part of the load process, so there is no need to set it here
            onMenuInflated(menu)
        }

        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // Sets visibility at once, though `setCurrentMode` recomputes it through
                // `showAvailableMenuItems` straight after.
                R.id.form_overlay_edit -> {
                    editMenuItem?.isVisible = false
                    saveMenuItem?.isVisible = true
                    setCurrentMode(FormGenerator.FormMode.EDIT)
                    true
                }
                R.id.form_overlay_save -> {
                    saveItem()
                    true
                }
                R.id.form_overlay_delete -> {
                    delete()
                    true
                }
                else -> false
            }
        }
    }

    // To be overridden
    open fun onMenuInflated(menu: Menu) { }

    /**
     * Any mode other than VIEW or CREATE, a null mode included, uses the edit title.
     */
    private val screenTitle: String
        get() = when(formMode) {
            FormGenerator.FormMode.VIEW -> getViewScreenTitle()
            FormGenerator.FormMode.CREATE -> getCreateScreenTitle()
            else -> getEditScreenTitle()
        }

    /**
     * `formMode` is assigned first because `loadForm`, `showAvailableMenuItems` and `screenTitle`
     * all read it; the calls after it keep the form, menu and title in step.
     */
    open fun setCurrentMode(newMode: FormGenerator.FormMode) {
        formMode = newMode
        loadForm(null)
        showAvailableMenuItems()
        setTitle(screenTitle)
    }

    private fun showAvailableMenuItems() {
        // Edit is offered only in VIEW mode for an editable item whose edit form exists and has
        // fields, so a null `editScreenData` or one with no fields hides it.
        editMenuItem?.isVisible = isEditable() && formMode == FormGenerator.FormMode.VIEW && editScreenData?.let { it.fields.isNotEmpty() } ?: false
        saveMenuItem?.isVisible = formMode in listOf(FormGenerator.FormMode.CREATE, FormGenerator.FormMode.EDIT)
        deleteMenuItem?.isVisible = canDelete()
    }

    /**
     * `read` serves the view and create definitions, while the edit one uses `readIfExists`, so a
     * missing edit form gives null instead.
     */
    private val viewScreenData: DynamicScreenData by lazy {
        DynamicScreenLoader.read(getViewFormName())
    }

    private val editScreenData: DynamicScreenData? by lazy {
        DynamicScreenLoader.readIfExists(getEditFormName())
    }

    private val createScreenData: DynamicScreenData by lazy {
        DynamicScreenLoader.read(getCreateFormName())
    }

    /**
     * Each field of the current form is checked against every dynamic data entry with the same
     * field ID, and a null or empty value becomes "". With fields [a, b] and data [(a,"x"),
     * (c,"y")], the result is {a="x"}: b gets no key and c is ignored. If two entries share an ID,
     * the later one wins.
     */
    override fun loadDefaultValues() =
        HashMap<String, String>().also {
            val fields = currentDynamicScreenData?.fields ?: emptyList()
            val customFieldsData = getDynamicDataRelatable()?.getDynamicData() ?: emptyList()

            fields.forEach { formField ->
                val fieldID = formField.fieldID
                customFieldsData.forEach { dynamicData ->
                    if (dynamicData.fieldID == fieldID) {
                        val value = dynamicData.value
                        it[fieldID] = if (StringUtil.isNullOrEmpty(value)) "" else value
                    }
                }
            }
        }

    override fun listFields(): List<FormField> =
        currentDynamicScreenData?.fields ?: emptyList()

    override fun listValidations(): List<Validation> =
        currentDynamicScreenData?.validations ?: emptyList()

    /**
     * A null or EDIT mode resolves to the edit definition, which can itself be null.
     */
    private val currentDynamicScreenData: DynamicScreenData?
        get() =
            when (formMode) {
                FormGenerator.FormMode.VIEW -> viewScreenData
                FormGenerator.FormMode.CREATE -> createScreenData
                else -> editScreenData
            }

    /**
     * Nothing happens unless validation passes. In CREATE mode `createNewItem` runs before
     * anything is persisted. Then comes `updateDatabase(false)`, the custom field writes and
     * `updateDatabase(true)`, so those fields are stored before the sync call. EDIT returns to
     * VIEW, and any other mode navigates back.
     */
    protected open fun saveItem() {
        if(formGenerator.validateForm()) {
            DeviceUtil.toggleKeyboard(false, requireActivity())
            val fields = formGenerator.saveFormHashMap()
            val results = HashMap<String, String>()
            // The `!!` throws if `saveFormHashMap` returns null.
            fields!!.forEach { entry ->
                results[entry.key] = entry.value
            }
            if (formMode == FormGenerator.FormMode.CREATE) {
                createNewItem()
            }
            updateDatabase(syncToServer = false)
            updateCustomFields(results)
            updateDatabase(syncToServer = true)
            if(formMode == FormGenerator.FormMode.EDIT) {
                setCurrentMode(FormGenerator.FormMode.VIEW)
                showAvailableMenuItems()
            } else FragmentNavigator.getInstance().goBack()
        }
    }

    protected open fun createNewItem() {
        // To be overridden
    }

    @Throws(SQLException::class)
    protected abstract fun updateDatabase(syncToServer: Boolean)

    /**
     * All field writes share one transaction. The relatable's existing data is read once and
     * reused for every entry, and if there is no relatable, nothing is written.
     */
    private fun updateCustomFields(results: HashMap<String, String>) {
        val dynamicDataDAO = DynamicDataDAO.getInstance()
        Transaction.run(object : Transaction.Work() {
            override fun work() {
                getDynamicDataRelatable()?.let { relatable ->
                    val dataList = relatable.getDynamicData()
                    results.entries.forEach { entry ->
                        updateCustomField(relatable, dataList, entry, dynamicDataDAO)
                    }
                }
            }
        })
    }

    @Throws(SQLException::class)
    protected open fun updateCustomField(relatable: DynamicDataRelatable, dataList: List<DynamicData>, entry: Map.Entry<String, String>, dynamicDataDAO: DynamicDataDAO) {
        if (!updateExistingData(entry, dataList, dynamicDataDAO)) {
            val dataObject = DynamicData()
            dataObject.setRelatable(relatable)
            dataObject.fieldID = entry.key
            dataObject.value = entry.value
            dynamicDataDAO.insert(dataObject)
        }
    }

    @Throws(SQLException::class)
    private fun updateExistingData(entry: Map.Entry<String, String>, dataList: List<DynamicData>, dynamicDataDAO: DynamicDataDAO): Boolean {
        dataList.forEach {
            if (entry.key == it.fieldID) {
                it.value = entry.value
                dynamicDataDAO.update(it)
                return true
            }
        }
        return false
    }

    /**
     * Reapplies the current mode on the main dispatcher, because `setCurrentMode` touches the
     * toolbar and form views; a null mode is skipped.
     */
    override suspend fun onPreFormLoad() {
        super.onPreFormLoad()
        withContext(Dispatchers.Main) {
            formMode?.also { setCurrentMode(it) }
        }
    }
}
