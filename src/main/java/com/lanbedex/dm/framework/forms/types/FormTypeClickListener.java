package com.lanbedex.dm.framework.forms.types;

/**
 * Told of taps on a form type in a list: on the form type itself, on its description icon and on
 * its star.
 */
public interface FormTypeClickListener {
    void onClick(FormTypeItem formType);

    void onDescriptionIconClick(FormTypeItem formType);

    void onStarClick(FormTypeItem formType);
}
