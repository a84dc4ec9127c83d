/*
 * Defines one kind of assessment as a row of the AssessmentType table: its unique name, localized
 * label, icon, category, underlying form type and feature flags. The unique name also serves as
 * the external ID and as the stem of the edit, view and completed form names. Tags share one
 * comma-joined column: setTags writes it and getTags splits it back into a list. The starred flag
 * has no column, so it lasts only as long as the in-memory object.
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

@DatabaseTable(tableName = "AssessmentType")
public final class AssessmentType implements FormTypeItem, XFormType {

    /**
     * Field IDs inside an assessment's dynamic data; AssessmentInstance.getAssessedClients reads
     * the client list stored under FIELD_ABOUT_ID.
     */
    public static final String FIELD_ABOUT_ID = "about";
    public static final String FIELD_WITH_ID = "with";

    @DatabaseField(generatedId = true)
    private long internalAssessmentTypeID;

    static final String COLUMN_NAME_NAME = "name";
    /**
     * Unique and non-null, so inserting a second type with the same name fails on the database
     * constraint.
     */
    @DatabaseField(canBeNull = false, unique = true)
    private String name;

    @DatabaseField(canBeNull = false)
    private String localeName;

    @DatabaseField(canBeNull = true)
    private String icon;

    /**
     * A foreign key loaded with only its ID; getFormType refreshes it before returning it.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    private FormType formType;

    @DatabaseField(canBeNull = true)
    private String tags;

    @DatabaseField(canBeNull = false)
    private boolean active;

    @DatabaseField(canBeNull = false, foreign = true)
    private AssessmentTypeCategory assessmentTypeCategory;

    @DatabaseField
    private boolean prePopulate;

    @DatabaseField(columnName = "onlineCompletion")
    private boolean onlineCompletion;

    @DatabaseField(columnName = "getDataOnResume")
    private boolean getDataOnResume;

    @DatabaseField(columnName = "copyEnabled")
    private boolean copyEnabled;

    @DatabaseField(columnName = "emailPDFEnabled")
    private boolean emailPDFEnabled;

    /**
     * Has no DatabaseField annotation, so it is reset to false whenever the type is reloaded from
     * the database.
     */
    private boolean starred;

    public AssessmentTypeCategory getAssessmentTypeCategory() {
        return assessmentTypeCategory;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null for a null or empty column, or a new mutable list otherwise. The regex trims
     * spaces around each comma, so "a , b,c" gives [a, b, c], but a leading space before the first
     * tag stays. String.split drops trailing empty items, so "a,b," gives [a, b].
     */
    public List<String> getTags() {
        if(StringUtil.isNullOrEmpty(tags)) {
            return null;
        }

        String[] items = tags.split("\\s*,\\s*");
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * Derives form names from the unique name, so "intake" gives "intake_edit", "intake_view" and
     * "intake_completed".
     */
    public String getEditFormName() {
        return name + "_edit";
    }

    @Override
    public String getViewFormName() {
        return name + "_view";
    }

    public String getCompletedFormName() {
        return name + "_completed";
    }

    public boolean isActive() {
        return active;
    }

    public void setAssessmentTypeCategory(AssessmentTypeCategory assessmentTypeCategory) {
        this.assessmentTypeCategory = assessmentTypeCategory;
    }

    public void setIcon(String iconRef) {
        icon = iconRef;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Joins with a bare comma and clears the column on null. An empty list stores "", which
     * getTags then reports as null.
     */
    public void setTags(List<String> tags) {
        if(tags != null) {
            this.tags = TextUtils.join(",", tags);
        } else {
            this.tags = null;
        }
    }

    /**
     * Array form of the list overload, with the same joining and the same null and empty handling.
     */
    public void setTags(String[] tags) {
        if(tags != null) {
            this.tags = TextUtils.join(",", tags);
        } else {
            this.tags = null;
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public long getInternalID() {
        return internalAssessmentTypeID;
    }

    @Override
    public String getExternalID() {
        return name;
    }

    @Override
    public FormType getFormType() throws SQLException {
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
        return localeName;
    }

    @Override
    public String getDisplayText() {
        return localeName;
    }

    @Override
    public String getHeaderGroup() {
        return assessmentTypeCategory.getHeaderGroup();
    }

    @Override
    public String getDescriptionText() {
        return null;
    }

    public void setPrePopulate(boolean prePopulate) {
        this.prePopulate = prePopulate;
    }

    public boolean isPrePopulate() {
        return prePopulate;
    }

    public boolean isGetDataOnResume() {
        return getDataOnResume;
    }

    public void setGetDataOnResume(boolean getDataOnResume) {
        this.getDataOnResume = getDataOnResume;
    }

    public boolean isCopyEnabled() {
        return copyEnabled;
    }

    public void setCopyEnabled(boolean copyEnabled) {
        this.copyEnabled = copyEnabled;
    }

    @Override
    public boolean isStarred() {
        return starred;
    }

    @Override
    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public boolean isOnlineCompletion() {
        return onlineCompletion;
    }

    public void setOnlineCompletion(boolean onlineCompletion) {
        this.onlineCompletion = onlineCompletion;
    }

    @Override
    public boolean isEmailPDFEnabled() {
        return emailPDFEnabled;
    }

    public void setEmailPDFEnabled(boolean emailPDFEnabled) {
        this.emailPDFEnabled = emailPDFEnabled;
    }
}
