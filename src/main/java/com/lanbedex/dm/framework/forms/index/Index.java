package com.lanbedex.dm.framework.forms.index;

import org.javarosa.core.model.FormIndex;

/**
 * An entry of the form index: a question or group of the form, with its label and hint, where it
 * is in the form, and the reference of the group it belongs to.
 */
public class Index {

    private final String label;
    private final String hint;
    private final FormIndex formIndex;
    private final String reference;
    private final String parentReference;

    /**
     * @param reference       the reference of the question or group
     * @param label           its caption
     * @param parentReference the reference of the group it belongs to
     * @param formIndex       where it is in the form
     * @param hint            its hint, or null
     */
    public Index(String reference, String label, String parentReference, FormIndex formIndex, String hint) {
        this.reference = reference;
        this.label = label;
        this.parentReference = parentReference;
        this.formIndex = formIndex;
        this.hint = hint;
    }

    public String getLabel() {
        return label;
    }

    public String getHint() {
        return hint;
    }

    public FormIndex getFormIndex() {
        return formIndex;
    }

    public String getReference() {
        return reference;
    }

    public String getParentReference() {
        return parentReference;
    }
}
