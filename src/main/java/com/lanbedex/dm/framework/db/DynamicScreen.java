/*
 * Holds one row of the dynamicScreens table: the configuration of a screen keyed by screenID. It
 * holds titles, list-item text, state and alert messages, four action flags, and raw field and
 * validation definitions. ORMLite fills it through the annotated fields, using the no-argument
 * constructor Java supplies. The accessors only read or assign fields, with no checks or
 * conversion. A field annotated without a columnName is stored under its own Java field name.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "dynamicScreens")
public class DynamicScreen {

	/**
	 * A generated key whose column takes the default name internalID; ORMLite assigns it when the
	 * row is created, and it stays 0 on an instance that has not been stored.
	 */
	@DatabaseField(generatedId = true)
	private long internalID;

	/**
	 * Text identifier of the screen, separate from the generated key; nothing in this class makes
	 * it unique.
	 */
	@DatabaseField(columnName = "screenID")
	private String screenID;

	/**
	 * Kept as a free string, whereas DynamicScreenItem stores its related type as an enum.
	 */
	@DatabaseField
	private String relatedType;

	@DatabaseField
	private String title;

	/**
	 * Field definitions kept as one unparsed text column; this class never reads into it, so its
	 * format is set by whatever code writes and reads it.
	 */
	@DatabaseField
	private String fields;

	@DatabaseField(columnName = "emptyStateMessage")
	private String emptyStateMessage;

	@DatabaseField
	private String offlineStateMessage;

	/**
	 * The three list-item columns hold raw text, and no placeholder expansion happens in this
	 * class.
	 */
	@DatabaseField(columnName = "listItemTitle")
	private String listItemTitle;

	@DatabaseField(columnName = "listItemContent")
	private String listItemContent;

	@DatabaseField(columnName = "listItemAncillary")
	private String listItemAncillary;

	@DatabaseField(columnName = "editScreenTitle")
	private String editScreenTitle;

	@DatabaseField(columnName = "viewScreenTitle")
	private String viewScreenTitle;

	/**
	 * The four action flags are primitives, so a new instance starts with all of them false rather
	 * than null.
	 */
	@DatabaseField(columnName = "createEnabled")
	private boolean createEnabled;

	@DatabaseField(columnName = "viewEnabled")
	private boolean viewEnabled;

	@DatabaseField
	private boolean editEnabled;

	@DatabaseField
	private boolean deleteEnabled;

	@DatabaseField(columnName = "createConfirmationMessage")
	private String createConfirmationMessage;

	@DatabaseField
	private String successMessage;

	@DatabaseField(columnName = "deleteAlertTitle")
	private String deleteAlertTitle;

	@DatabaseField(columnName = "deleteAlertMessage")
	private String deleteAlertMessage;

	/**
	 * Validation rules are kept as unparsed text, like fields.
	 */
	@DatabaseField
	private String validations;

	@DatabaseField
	private String createScreenTitle;

	@DatabaseField
	private String saveActionLabel;

	public void setCreateEnabled(boolean createEnabled) {
		this.createEnabled = createEnabled;
	}

	public boolean isCreateEnabled() {
		return createEnabled;
	}

	public String getScreenID() {
		return screenID;
	}

	/**
	 * Changes only screenID; the generated internal ID stays as it is.
	 */
	public void setScreenID(String id) {
		this.screenID = id;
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

	public String getFields() {
		return fields;
	}

	public String getValidations() {
		return validations;
	}

	public boolean isViewEnabled() {
		return viewEnabled;
	}

	public String getViewScreenTitle() {
		return viewScreenTitle;
	}

	public void setCreateConfirmationMessage(String createConfirmationMessage) {
		this.createConfirmationMessage = createConfirmationMessage;
	}

	public void setEmptyStateMessage(String emptyStateMessage) {
		this.emptyStateMessage = emptyStateMessage;
	}

	public void setListItemContent(String listItemContent) {
		this.listItemContent = listItemContent;
	}

	public void setListItemTitle(String listItemTitle) {
		this.listItemTitle = listItemTitle;
	}

	public void setListItemAncillary(String listItemAncillary) {
		this.listItemAncillary = listItemAncillary;
	}

	public void setViewEnabled(boolean viewEnabled) {
		this.viewEnabled = viewEnabled;
	}

	public void setViewScreenTitle(String viewScreenTitle) {
		this.viewScreenTitle = viewScreenTitle;
	}

	public void setFields(String fields) {
		this.fields = fields;
	}

	public void setValidations(String validations) {
		this.validations = validations;
	}

	public boolean isEditEnabled() {
		return editEnabled;
	}

	public void setEditEnabled(boolean editEnabled) {
		this.editEnabled = editEnabled;
	}

	public boolean isDeleteEnabled() {
		return deleteEnabled;
	}

	public void setDeleteEnabled(boolean deleteEnabled) {
		this.deleteEnabled = deleteEnabled;
	}

	public String getCreateScreenTitle() {
		return createScreenTitle;
	}

	public void setCreateScreenTitle(String createScreenTitle) {
		this.createScreenTitle = createScreenTitle;
	}

	public String getOfflineStateMessage() {
		return offlineStateMessage;
	}

	public void setOfflineStateMessage(String offlineStateMessage) {
		this.offlineStateMessage = offlineStateMessage;
	}

	public String getRelatedType() {
		return relatedType;
	}

	public void setRelatedType(String relatedType) {
		this.relatedType = relatedType;
	}

	public String getEditScreenTitle() {
		return editScreenTitle;
	}

	public void setEditScreenTitle(String editScreenTitle) {
		this.editScreenTitle = editScreenTitle;
	}

	public String getDeleteAlertTitle() {
		return deleteAlertTitle;
	}

	public void setDeleteAlertTitle(String deleteAlertTitle) {
		this.deleteAlertTitle = deleteAlertTitle;
	}

	public String getDeleteAlertMessage() {
		return deleteAlertMessage;
	}

	public void setDeleteAlertMessage(String deleteAlertMessage) {
		this.deleteAlertMessage = deleteAlertMessage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSuccessMessage() {
		return successMessage;
	}

	public void setSuccessMessage(String successMessage) {
		this.successMessage = successMessage;
	}

	public String getSaveActionLabel() {
		return saveActionLabel;
	}

	public void setSaveActionLabel(String saveActionLabel) {
		this.saveActionLabel = saveActionLabel;
	}
}
