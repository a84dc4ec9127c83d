/*
 * Carries the settings of one configurable screen and converts them to and from the DynamicScreen
 * database entity. The settings cover titles, messages, which of view, create, edit and delete are
 * allowed, list item text, form fields and validations. The entity constructor copies every value
 * and parses the two JSON columns into lists. toDBObject writes back the same set of values and
 * turns the lists into JSON again, so the two methods must change together to keep a round trip
 * lossless.
 */
package com.lanbedex.dm.framework.data;

import com.lanbedex.dm.framework.db.DynamicScreen;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.Validation;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Holds the configuration of a dynamic screen and converts
 * it to and from the DynamicScreen database entity.
 */
public class DynamicScreenData {
    private String screenID;
    private String emptyStateMessage;
    private String title;
    private String createConfirmationMessage;
    private boolean viewEnabled;
    private boolean createEnabled;
    private boolean deleteEnabled;
    private boolean editEnabled;

    private String offlineStateMessage;
    private String viewScreenTitle;
    /**
     * Stored in the entity's create-screen title column, not in a column with this field's name.
     */
    private String newScreenTitle;
    private String editScreenTitle;
    private String listItemTitle;
    private String listItemContent;
    private String listItemAncillary;
    private String relatedType;
    private String deleteAlertTitle;
    private String deleteAlertMessage;
    private String successMessage;
    private String saveActionLabel;

    /**
     * Held here as typed lists but in the entity as JSON text. The constructor and toDBObject
     * convert between the two forms.
     */
    private List<FormField> fields;
    private List<Validation> validations;

    /**
     * Leaves every field null or false until it is set.
     */
    public DynamicScreenData() {}

    /**
     * Deserializes and populates this object from a
     * database entity
     */
    public DynamicScreenData(DynamicScreen dynamicScreen) {
        Gson gson = new Gson();
        // TypeToken keeps the element types, so Gson builds FormField and Validation objects. A
        // plain List.class would give generic maps instead.
        Type validationType = new TypeToken<List<Validation>>(){}.getType();
        Type fieldType = new TypeToken<List<FormField>>(){}.getType();

        // Both lists are parsed before any field is assigned, so malformed JSON makes Gson throw
        // before the object is filled.
        List<Validation> objectValidations = gson.fromJson(dynamicScreen.getValidations(), validationType);
        List<FormField> objectFields = gson.fromJson(dynamicScreen.getFields(), fieldType);

        screenID = dynamicScreen.getScreenID();
        viewEnabled = dynamicScreen.isViewEnabled();
        validations = objectValidations;
        fields = objectFields;
        createConfirmationMessage = dynamicScreen.getCreateConfirmationMessage();
        emptyStateMessage = dynamicScreen.getEmptyStateMessage();
        listItemAncillary = dynamicScreen.getListItemAncillary();
        listItemContent = dynamicScreen.getListItemContent();
        listItemTitle = dynamicScreen.getListItemTitle();
        viewScreenTitle = dynamicScreen.getViewScreenTitle();
        createEnabled = dynamicScreen.isCreateEnabled();
        editEnabled = dynamicScreen.isEditEnabled();
        deleteEnabled = dynamicScreen.isDeleteEnabled();
        // The entity's create-screen title fills newScreenTitle, and toDBObject writes it back the
        // same way.
        newScreenTitle = dynamicScreen.getCreateScreenTitle();
        editScreenTitle = dynamicScreen.getEditScreenTitle();
        offlineStateMessage = dynamicScreen.getOfflineStateMessage();
        relatedType = dynamicScreen.getRelatedType();
        deleteAlertMessage = dynamicScreen.getDeleteAlertMessage();
        deleteAlertTitle = dynamicScreen.getDeleteAlertTitle();
        title = dynamicScreen.getTitle();
        successMessage = dynamicScreen.getSuccessMessage();
        saveActionLabel = dynamicScreen.getSaveActionLabel();
    }

    public boolean isCreateEnabled() {
        return createEnabled;
    }

    public void setCreateEnabled(boolean createEnabled) {
        this.createEnabled = createEnabled;
    }

    public String getScreenID() {
        return screenID;
    }

    public void setScreenID(String screenID) {
        this.screenID = screenID;
    }

    public String getCreateConfirmationMessage() {
        return createConfirmationMessage;
    }

    public String getEmptyStateMessage() {
        return emptyStateMessage;
    }

    public String getListItemContent() {
        return listItemContent;
    }

    public String getListItemTitle() {
        return listItemTitle;
    }

    public String getListItemAncillary() {
        return listItemAncillary;
    }

    public List<FormField> getFields() {
        return fields;
    }

    public List<Validation> getValidations() {
        return validations;
    }
    
    public boolean isViewEnabled() {
        return viewEnabled;
    }

    public String getViewScreenTitle() {
        // Falls back to the general title when no view title is set. A null or "" viewScreenTitle
        // with title "Client notes" returns "Client notes", while a viewScreenTitle of "Details"
        // returns "Details".
        return !StringUtil.isNullOrEmpty(viewScreenTitle) ? viewScreenTitle : title;
    }

    /**
     * Serializes and converts this object into a database entity
     */
    public DynamicScreen toDBObject() {
        Gson gson = new Gson();
        // A new entity is built on every call, so later edits to it do not reach this object.
        DynamicScreen dynamicScreen = new DynamicScreen();

        dynamicScreen.setScreenID(screenID);
        dynamicScreen.setViewEnabled(viewEnabled);
        // Turns the lists into JSON text, the reverse of the TypeToken parsing in the constructor.
        dynamicScreen.setValidations(gson.toJson(validations));
        dynamicScreen.setFields(gson.toJson(fields));
        dynamicScreen.setCreateConfirmationMessage(createConfirmationMessage);
        dynamicScreen.setEmptyStateMessage(emptyStateMessage);
        dynamicScreen.setListItemAncillary(listItemAncillary);
        dynamicScreen.setListItemContent(listItemContent);
        dynamicScreen.setListItemTitle(listItemTitle);
        // Stores the raw viewScreenTitle, not the fallback from getViewScreenTitle, so an empty
        // value stays empty in the database.
        dynamicScreen.setViewScreenTitle(viewScreenTitle);
        dynamicScreen.setCreateEnabled(createEnabled);
        dynamicScreen.setDeleteEnabled(deleteEnabled);
        dynamicScreen.setEditEnabled(editEnabled);
        dynamicScreen.setEditScreenTitle(editScreenTitle);
        dynamicScreen.setCreateScreenTitle(newScreenTitle);
        dynamicScreen.setOfflineStateMessage(offlineStateMessage);
        dynamicScreen.setRelatedType(relatedType);
        dynamicScreen.setDeleteAlertTitle(deleteAlertTitle);
        dynamicScreen.setDeleteAlertMessage(deleteAlertMessage);
        dynamicScreen.setTitle(title);
        dynamicScreen.setSuccessMessage(successMessage);
        dynamicScreen.setSaveActionLabel(saveActionLabel);

        return dynamicScreen;
    }

    public boolean isDeleteEnabled() {
        return deleteEnabled;
    }

    public boolean isEditEnabled() {
        return editEnabled;
    }

    public String getCreateScreenTitle() {
        return newScreenTitle;
    }

    public String getEditScreenTitle() {
        return editScreenTitle;
    }

    public String getOfflineStateMessage() {
        return offlineStateMessage;
    }

    public String getDeleteAlertTitle() {
        return deleteAlertTitle;
    }

    public String getDeleteAlertMessage() {
        return deleteAlertMessage;
    }

    public String getTitle() {
        return title;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    public String getSaveActionLabel() {
        return saveActionLabel;
    }
}
