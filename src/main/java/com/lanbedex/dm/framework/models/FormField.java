/*
 * Holds the description of one form input: its identity, current and default value, label and
 * hint, validation rules, identity-document settings and a set of display flags. Instances are
 * made in one of two ways. The nested Builder sets the core attributes and leaves the rest at
 * their defaults. The Parcel constructor reads a field back from an Android Parcel. writeToParcel
 * and the Parcel constructor are a pair that must handle every field in exactly the same order and
 * encoding. The per-mode screen flags feed isVisibleInCurrentMode, which decides whether the field
 * appears for a given FormGenerator mode.
 */
package com.lanbedex.dm.framework.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.framework.utils.FormGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FormField implements Parcelable {

    /**
     * Marker held in inputType when no input type was chosen; both this class and its Builder
     * start from it.
     */
    public static final int NO_INPUT_TYPE = -1;

    private String fieldID;
    private String value;
    private String fieldType;
    private String label;
    private String hint;
    private String codeTableName;
    private List<Validation> validations;
    private FormIdentityField idNumberField;
    private List<FormIdentityType> identityTypes;
    private boolean mandatory;
    private boolean active;
    private int order;
    /**
     * The three screen flags are boxed so that null can mean "not specified"; their is*ScreenInd
     * getters read null as true.
     */
    private Boolean viewScreenInd;
    private Boolean editScreenInd;
    private Boolean createScreenInd;
    private boolean defaultInd;
    private boolean multiSelectInd;
    private boolean filter;
    private int age;
    private String operator;
    private boolean hidden;
    private int inputType = NO_INPUT_TYPE;
    private boolean listInd;
    private boolean searchInd;
    private boolean hideZeroValues;
    private boolean hiddenWhenEmpty;
    private boolean readOnly;
    /**
     * Raw map carried through the parcel with writeSerializable, so its contents must themselves
     * be Serializable for writeToParcel to succeed.
     */
    private HashMap metaData;
    private boolean mask;
    private String defaultValue;
    private ClientType clientType;
    private String[] clientRoles;
    private String personType;
    private String emptyValueText;
    private String supportingText;

    /**
     * Leaves every field at its Java default except inputType, which starts at NO_INPUT_TYPE; the
     * screen flags stay null and so count as visible.
     */
    public FormField() {

    }

    /**
     * Rebuilds a field from a parcel written by writeToParcel. Each read must match the write at
     * the same position, so adding, removing or reordering a field here without the same change
     * there shifts every later value. Booleans come back from ints, where 1 means true and any
     * other value false.
     */
    public FormField(Parcel in) {
        this.fieldID = in.readString();
        this.value = in.readString();
        this.fieldType = in.readString();
        this.label = in.readString();
        this.hint = in.readString();
        this.codeTableName = in.readString();
        // Fresh lists are created because readList fills an existing list rather than returning
        // one.
        this.validations = new ArrayList<Validation>();
        // Resolves the Validation elements with this class's own loader.
        in.readList(validations, getClass().getClassLoader());
        this.idNumberField = in.readParcelable(FormIdentityField.class.getClassLoader());
        this.identityTypes = new ArrayList<FormIdentityType>();
        in.readList(identityTypes, FormIdentityType.class.getClassLoader());
        this.mandatory = in.readInt() == 1;
        this.order = in.readInt();
        // After a round trip the screen flags are never null, because writeToParcel has already
        // turned a null into true.
        this.viewScreenInd = in.readInt() == 1;
        this.editScreenInd = in.readInt() == 1;
        this.createScreenInd = in.readInt() == 1;
        this.defaultInd = in.readInt() == 1;
        this.multiSelectInd = in.readInt() == 1;
        this.filter = in.readInt() == 1;
        this.age = in.readInt();
        this.operator = in.readString();
        this.hidden = in.readInt() == 1;
        this.inputType = in.readInt();
        this.listInd = in.readInt() == 1;
        this.searchInd = in.readInt() == 1;
        this.hideZeroValues = in.readInt() == 1;
        this.hiddenWhenEmpty = in.readInt() == 1;
        this.metaData = (HashMap) in.readSerializable();
        this.mask = in.readInt() == 1;
        this.defaultValue = in.readString();
        // clientType travels as a Serializable and is cast back to ClientType here.
        this.clientType = (ClientType) in.readSerializable();
        this.clientRoles = in.createStringArray();
        this.personType = in.readString();
        this.emptyValueText = in.readString();
        this.supportingText = in.readString();
        // active and readOnly sit at the end of the stream, matching the last two writes in
        // writeToParcel.
        this.active = in.readInt() == 1;
        this.readOnly = in.readInt() == 1;
    }

    /**
     * Copies only the attributes the Builder exposes. listInd, searchInd, metaData, clientType,
     * clientRoles, personType, emptyValueText and supportingText have no builder setter and keep
     * their defaults. The lists and identity field are the Builder's own references, not copies.
     */
    private FormField(Builder builder) {
        fieldID = builder.fieldID;
        value = builder.value;
        label = builder.label;
        fieldType = builder.fieldType;
        hint = builder.hint;
        order = builder.order;
        mandatory = builder.mandatory;
        active = builder.active;
        validations = builder.validations;
        codeTableName = builder.codeTableName;
        identityTypes = builder.identityTypes;
        idNumberField = builder.idNumberField;
        // A screen flag the builder was not given stays null, so the field shows in that mode.
        viewScreenInd = builder.viewScreenInd;
        createScreenInd = builder.createScreenInd;
        editScreenInd = builder.editScreenInd;
        defaultInd = builder.defaultInd;
        multiSelectInd = builder.multiSelectInd;
        filter = builder.filter;
        age = builder.age;
        operator = builder.operator;
        hidden = builder.hidden;
        inputType = builder.inputType;
        hideZeroValues = builder.hideZeroValues;
        // The builder calls this flag hideWhenEmpty; it lands in hiddenWhenEmpty.
        hiddenWhenEmpty = builder.hideWhenEmpty;
        readOnly = builder.readOnly;
        mask = builder.mask;
        defaultValue = builder.defaultValue;
    }

    /**
     * The only way to get a Builder, since its constructor is private.
     */
    public static Builder builder() {
        return new Builder();
    }

    public String getLabel() {
        return label;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public int getInputType() {
        return inputType;
    }

    public int getOrder() {
        return order;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public List<Validation> getValidations() {
        return validations;
    }

    public boolean isHiddenWhenEmpty() {
        return hiddenWhenEmpty;
    }

    public void setHiddenWhenEmpty(boolean hiddenWhenEmpty) {
        this.hiddenWhenEmpty = hiddenWhenEmpty;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public String getFieldID() {
        return fieldID;
    }

    public void setFieldID(String fieldID) {
        this.fieldID = fieldID;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isActive() {
        return active;
    }

    public String getCodeTableName() {
        return codeTableName;
    }

    public void setCodeTableName(String codeTableName) {
        this.codeTableName = codeTableName;
    }

    public String getHint() {
        return hint;
    }

    public int getAge() {
        return age;
    }

    public String getOperator() {
        return operator;
    }

    /**
     * Returns 0 because nothing written in writeToParcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in exactly the order the Parcel constructor reads them, with booleans as 1 or
     * 0 ints. The nested identity field is written with flags 0 and read back through
     * readParcelable with its own class loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fieldID);
        dest.writeString(this.value);
        dest.writeString(this.fieldType);
        dest.writeString(this.label);
        dest.writeString(this.hint);
        dest.writeString(this.codeTableName);
        dest.writeList(this.validations);
        dest.writeParcelable(idNumberField, 0);
        dest.writeList(this.identityTypes);
        dest.writeInt(this.mandatory ? 1 : 0);
        dest.writeInt(this.order);
        // The getters are used instead of the raw fields, so a null screen flag is written as 1
        // and comes back as true.
        dest.writeInt(this.isViewScreenInd() ? 1 : 0);
        dest.writeInt(this.isEditScreenInd() ? 1 : 0);
        dest.writeInt(this.isCreateScreenInd() ? 1 : 0);
        dest.writeInt(this.defaultInd ? 1 : 0);
        dest.writeInt(this.multiSelectInd ? 1 : 0);
        dest.writeInt(this.filter ? 1 : 0);
        dest.writeInt(this.age);
        dest.writeString(this.operator);
        dest.writeInt(this.hidden ? 1 : 0);
        dest.writeInt(this.inputType);
        dest.writeInt(this.listInd ? 1 : 0);
        dest.writeInt(this.searchInd ? 1 : 0);
        dest.writeInt(this.hideZeroValues ? 1 : 0);
        dest.writeInt(this.hiddenWhenEmpty ? 1 : 0);
        dest.writeSerializable(this.metaData);
        dest.writeInt(this.mask ? 1 : 0);
        dest.writeString(this.defaultValue);
        dest.writeSerializable(this.clientType);
        dest.writeStringArray(this.clientRoles);
        dest.writeString(this.personType);
        dest.writeString(this.emptyValueText);
        dest.writeString(this.supportingText);
        dest.writeInt(this.active ? 1 : 0);
        dest.writeInt(this.readOnly ? 1 : 0);
    }

    public List<FormIdentityType> getIdentityTypes() {
        return identityTypes;
    }

    public FormIdentityField getIdNumberField() {
        return idNumberField;
    }

    /**
     * A null flag, as left by the no-arg constructor or by a Builder without withViewScreenInd,
     * counts as shown.
     */
    public boolean isViewScreenInd() {
        return viewScreenInd == null ? true : viewScreenInd;
    }

    public boolean isCreateScreenInd() {
        return createScreenInd == null ? true : createScreenInd;
    }

    public boolean isEditScreenInd() {
        return editScreenInd == null ? true : editScreenInd;
    }

    /**
     * A null mode shows the field. VIEW, EDIT and CREATE defer to the matching screen flag. Any
     * other constant of the enum hides it. For example, a field built with
     * withEditScreenInd(false) and no other screen calls returns false for EDIT but true for VIEW
     * and CREATE.
     */
    public boolean isVisibleInCurrentMode(FormGenerator.FormMode mode) {
        if (mode == null) {
            return true;
        }
        switch (mode) {
            // Although listed first, default is still only taken when none of the case labels
            // match.
            default:
                return false;
            case VIEW:
                return isViewScreenInd();
            case EDIT:
                return isEditScreenInd();
            case CREATE:
                return isCreateScreenInd();
        }
    }

    public boolean isDefaultInd() {
        return defaultInd;
    }

    public void setDefaultInd(boolean defaultInd) {
        this.defaultInd = defaultInd;
    }

    public boolean isMultiSelectInd() {
        return multiSelectInd;
    }

    public boolean isFilterEnabled() {
        return filter;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isListEnabled() {
        return listInd;
    }

    public boolean isSearchEnabled() {
        return searchInd;
    }

    public boolean hideZeroValues() {
        return hideZeroValues;
    }

    /**
     * Returns the stored map itself, so changes made by the caller show up in this field and in
     * later parcels.
     */
    public HashMap getMetaData() {
        return metaData;
    }

    public void setMetaData(HashMap metaData) {
        this.metaData = metaData;
    }

    public boolean isMask() {
        return mask;
    }

    public void setMask(boolean mask) {
        this.mask = mask;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public ClientType getClientType() {
        return clientType;
    }

    public String[] getClientRoles() {
        return clientRoles;
    }

    /**
     * Falls back to "CLIENT" whenever TextValidator reports the stored type as null or empty;
     * otherwise it returns the stored value unchanged.
     */
    public String getPersonType() {
        if (TextValidator.isNullOrEmpty(personType)) {
            return "CLIENT";
        }

        return personType;
    }

    public String getEmptyValueText() {
        return emptyValueText;
    }

    public String getSupportingText() {
        return supportingText;
    }

    /**
     * Raw Creator the platform uses to rebuild instances: createFromParcel passes the parcel to
     * the Parcel constructor, and newArray returns a null-filled array of the requested size.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public FormField createFromParcel(Parcel source) {
            return new FormField(source);
        }

        @Override
        public FormField[] newArray(int size) {
            return new FormField[size];
        }
    };

    /**
     * Collects core attributes through chained with* calls, each returning this same Builder, then
     * hands itself to the private FormField constructor in build(). The three screen flags stay
     * null unless set, and inputType starts at NO_INPUT_TYPE. Every other unset field keeps its
     * Java default: false, 0 or null.
     */
    public static final class Builder {
        private String fieldID;
        private String value;
        private String label;
        private String fieldType;
        private String hint;
        private String codeTableName;
        private int order;
        private boolean mandatory;
        private boolean active;
        private List<Validation> validations;
        private List<FormIdentityType> identityTypes;
        private FormIdentityField idNumberField;
        private Boolean viewScreenInd;
        private Boolean editScreenInd;
        private Boolean createScreenInd;
        private boolean defaultInd;
        private boolean multiSelectInd;
        private boolean filter;
        private int age;
        private String operator;
        private int inputType = NO_INPUT_TYPE;
        private boolean hideZeroValues;
        private boolean hideWhenEmpty;
        private boolean readOnly;
        private boolean hidden;
        private boolean mask;
        private String defaultValue;

        private Builder() {
        }

        public Builder withMultiSelectInd(boolean val) {
            multiSelectInd = val;
            return this;
        }

        public Builder withFilter(boolean val) {
            filter = val;
            return this;
        }

        public Builder withDefaultInd(boolean val) {
            defaultInd = val;
            return this;
        }

        public Builder withHidden(boolean val) {
            hidden = val;
            return this;
        }

        public Builder withInputType(int val) {
            inputType = val;
            return this;
        }

        /**
         * Autoboxes into the Boolean field, so once called the flag is no longer null and
         * overrides the show-by-default rule.
         */
        public Builder withEditScreenInd(boolean val) {
            editScreenInd = val;
            return this;
        }

        public Builder withCreateScreenInd(boolean val) {
            createScreenInd = val;
            return this;
        }

        public Builder withViewScreenInd(boolean val) {
            viewScreenInd = val;
            return this;
        }

        public Builder withIdNumberField(FormIdentityField val) {
            idNumberField = val;
            return this;
        }

        /**
         * The list is stored by reference and shared with every field built afterwards, so later
         * changes to it are visible there.
         */
        public Builder withIdentityTypes(List<FormIdentityType> val) {
            identityTypes = val;
            return this;
        }

        public Builder withCodeTableName(String val) {
            codeTableName = val;
            return this;
        }

        public Builder withValidations(List<Validation> val) {
            validations = val;
            return this;
        }

        public Builder withActive(boolean val) {
            active = val;
            return this;
        }

        public Builder withMandatory(boolean val) {
            mandatory = val;
            return this;
        }

        public Builder withOrder(int val) {
            order = val;
            return this;
        }

        public Builder withHint(String val) {
            hint = val;
            return this;
        }

        public Builder withFieldType(String val) {
            fieldType = val;
            return this;
        }

        public Builder withLabel(String val) {
            label = val;
            return this;
        }

        public Builder withValue(String val) {
            value = val;
            return this;
        }

        public Builder withFieldID(String val) {
            fieldID = val;
            return this;
        }

        public Builder withAge(int val) {
            age = val;
            return this;
        }

        public Builder withOperator(String val) {
            operator = val;
            return this;
        }

        public Builder withHideWhenEmpty(boolean val) {
            hideWhenEmpty = val;
            return this;
        }

        public Builder withReadOnly(boolean val) {
            readOnly = val;
            return this;
        }

        public Builder withMask(boolean val) {
            mask = val;
            return this;
        }

        public Builder withDefaultValue(String val) {
            defaultValue = val;
            return this;
        }

        /**
         * Each call makes a new FormField from the current settings, so one Builder can produce
         * several fields. Those fields share the same list and identity-field references.
         */
        public FormField build() {
            return new FormField(this);
        }
    }
}
