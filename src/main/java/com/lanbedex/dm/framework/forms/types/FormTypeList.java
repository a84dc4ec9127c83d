package com.lanbedex.dm.framework.forms.types;

/**
 * A list of form types that its rows read their form type from by position.
 */
public interface FormTypeList {
    FormTypeItem getFormTypeItem(int position);
}
