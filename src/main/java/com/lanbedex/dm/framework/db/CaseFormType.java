/*
 * ORMLite table of case form type definitions: a unique name, foreign links to a category and a
 * FormType, and display and behaviour flags. The name doubles as the external ID and as the base
 * for the edit, view and completed form names. Tags persist as one comma-joined string, which the
 * setters build and getTags splits back into a list. starred has no column and resets on every
 * load.
 */
package com.lanbedex.dm.framework.db;

import android.text.TextUtils;

import com.lanbedex.dm.framework.forms.types.FormTypeItem;
import com.lanbedex.dm.framework.ui.viewmodels.XFormType;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@DatabaseTable(tableName = "CaseFormType")
public final class CaseFormType implements FormTypeItem, XFormType {
    
    static final String COLUMN_NAME_NAME = "name";
    
    /**
     * ORMLite names a foreign column after the field plus "_id" by default, so this must track the
     * caseFormTypeCategory field name.
     */
    static final String COLUMN_NAME_CATEGORY = "caseFormTypeCategory_id";
    
    @DatabaseField(generatedId = true)
    private long internalCaseFormTypeID;
    
    /**
     * Unique, so inserting a second type with the same name fails on the database constraint.
     */
    @DatabaseField(canBeNull = false, unique = true) private String name;
    
    @DatabaseField(canBeNull = true) private String icon;
    
    @DatabaseField(canBeNull = true) private String tags;
    
    @DatabaseField(canBeNull = false, foreign = true)
    private CaseFormTypeCategory caseFormTypeCategory;
    
    @DatabaseField(canBeNull = false, foreign = true) private FormType formType;
    
    @DatabaseField(canBeNull = false) private String localeName;
    
    @DatabaseField(canBeNull = false) private boolean active;
    
    @DatabaseField private String formDescription;
    
    @DatabaseField private String completedText;
    
    @DatabaseField private String submittedText;
    
    @DatabaseField private boolean prePopulate;
    
    @DatabaseField private boolean getDataOnResume;

    @DatabaseField private boolean copyEnabled;
    
    @DatabaseField private boolean showUploadDocumentsButton;
    
    @DatabaseField private String type;
    
    @DatabaseField(columnName="loadingMessage") private String loadingMessage;

    @DatabaseField(columnName="onlineCompletion") private boolean onlineCompletion;
    
    @DatabaseField(columnName="resumeFromLastSaved") private boolean resumeFromLastSaved;
    
    @DatabaseField(columnName="showRequiredDocumentsButton") private boolean showRequiredDocumentsButton;
    
    @DatabaseField(columnName="requiredDocumentsText") private String requiredDocumentsText;
    
    /**
     * The column name differs from the field name, so queries must use documentUploadScreen, not
     * the field name.
     */
    @DatabaseField(columnName="documentUploadScreen") private String documentUploadsScreenID;
    
    @DatabaseField(columnName="emailPDFEnabled") private boolean emailPDFEnabled;
    
    /**
     * Not persisted; every instance read from the database starts unstarred.
     */
    private boolean starred;
    
    public CaseFormType() {
    }

    @Override
    public long getInternalID() {
        return internalCaseFormTypeID;
    }

    @Override
    public String getExternalID() {
        return name;
    }

    @Override
    public FormType getFormType() throws SQLException {
        // Reloads the referenced FormType's columns before returning, since a foreign field holds
        // only its ID after a query.
        FormTypeDao.getInstance().refresh(formType);
        return formType;
    }

    public void setFormType(FormType formType) {
        this.formType = formType;
    }

    public void setLocaleName(String localeName) {
        this.localeName = localeName;
    }

    public String getLocaleName() {
        return this.localeName;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public String getDisplayText() {
        return localeName;
    }

    @Override
    public String getHeaderGroup() {
        // Uses the category object as held, without a refresh, and throws NullPointerException if
        // no category is set.
        return caseFormTypeCategory.getHeaderGroup();
    }

    public boolean isCopyEnabled() {
        return copyEnabled;
    }

    public void setCopyEnabled(boolean copyEnabled) {
        this.copyEnabled = copyEnabled;
    }

    public boolean isPrePopulate() {
        return prePopulate;
    }

    public void setPrePopulate(boolean prePopulate) {
        this.prePopulate = prePopulate;
    }

    public boolean isGetDataOnResume() {
        return getDataOnResume;
    }

    public void setGetDataOnResume(boolean getDataOnResume) {
        this.getDataOnResume = getDataOnResume;
    }
    
    /**
     * The name plus a suffix, e.g. name "inspection" gives "inspection_edit"; the view and
     * completed names follow the same pattern.
     */
    public String getEditFormName() {
        return name + "_edit";
    }
    
    public String getViewFormName() {
        return name + "_view";
    }
    
    public String getCompletedFormName() {
        return name + "_completed";
    }

    public void setFormDescription(String formDescription) {
        this.formDescription = formDescription;
    }

    @Override
    public String getDescriptionText() {
        return formDescription;
    }

    public String getCompletedText() {
        return completedText;
    }

    public void setCompletedText(String completedText) {
        this.completedText = completedText;
    }

    public String getSubmittedText() {
        return submittedText;
    }

    public void setSubmittedText(String submittedText) {
        this.submittedText = submittedText;
    }

    public boolean isShowUploadDocumentsButton() {
        return showUploadDocumentsButton;
    }

    public void setShowUploadDocumentsButton(boolean showUploadDocumentsButton) {
        this.showUploadDocumentsButton = showUploadDocumentsButton;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CaseFormTypeCategory getCaseFormTypeCategory() {
        return caseFormTypeCategory;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public List<String> getTags() {
        // Null or empty storage yields null, not an empty list, so callers must check for null.
        if (StringUtil.isNullOrEmpty(tags)) {
            return null;
        }
        else {
            // The regex trims spaces around commas, so "a , b,c" gives [a, b, c]; String.split
            // drops trailing empties, so "a,b," gives [a, b].
            String[] tagArray = tags.split("\\s*,\\s*");
            // Wrapped in a new ArrayList so the caller can add or remove items, which the
            // fixed-size Arrays.asList view would reject.
            return new ArrayList<String>(Arrays.asList(tagArray));
        }
    }

    public void setCaseFormTypeCategory(CaseFormTypeCategory caseFormTypeCategory) {
        this.caseFormTypeCategory = caseFormTypeCategory;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Raw List: each element's toString is joined with bare commas. An element containing a comma
     * comes back as several tags, and an empty list stores "", which getTags returns as null.
     */
    public void setTags(List tags) {
        if (tags != null) {
            this.tags = TextUtils.join(",", tags);
        }
        else {
            this.tags = null;
        }
    }

    /**
     * Same joining as the List overload, with the same comma and empty-input behaviour.
     */
    public void setTags(String[] tags) {
        if (tags != null) {
            this.tags = TextUtils.join(",", tags);
        }
        else {
            this.tags = null;
        }
    }

    @Override
    public boolean isStarred() {
        return starred;
    }

    @Override
    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public void setDocumentUploadsScreenID(String documentUploadsScreenID) {
        this.documentUploadsScreenID = documentUploadsScreenID;
    }

    public String getDocumentUploadsScreenID() {
        return this.documentUploadsScreenID;
    }

    public void setLoadingMessage(String loadingMessage) {
        this.loadingMessage = loadingMessage;
    }

    public String getLoadingMessage() {
        return this.loadingMessage;
    }

    public boolean isOnlineCompletion() {
        return onlineCompletion;
    }
        
    public void setOnlineCompletion(boolean onlineCompletion) {
        this.onlineCompletion = onlineCompletion;
    }
    
    public boolean isResumeFromLastSaved() {
        return resumeFromLastSaved;
    }
    
    public void setResumeFromLastSaved(boolean resumeFromLastSaved) {
        this.resumeFromLastSaved = resumeFromLastSaved;
    }
    
    public boolean isShowRequiredDocumentsButton() {
        return showRequiredDocumentsButton;
    }
    
    public void setShowRequiredDocumentsButton(boolean showRequiredDocumentsButton) {
        this.showRequiredDocumentsButton = showRequiredDocumentsButton;
    }
    
    public String getRequiredDocumentsText() {
        return requiredDocumentsText;
    }
    
    public void setRequiredDocumentsText(String requiredDocumentsText) {
        this.requiredDocumentsText = requiredDocumentsText;
    }

    @Override
    public boolean isEmailPDFEnabled() {
        return emailPDFEnabled;
    }
    
    public void setEmailPDFEnabled(boolean emailPDFEnabled) {
        this.emailPDFEnabled = emailPDFEnabled;
    }
}
