package com.lanbedex.dm.framework.ui.fragments;

/**
 * A {@link FormInstanceFragment} which is launching/running as specified by this mode.
 */
public enum FormInstanceMode {
    /** The form instance already exists and is being populated, and may already hold some data. */
    EXISTING,

    /** A new form instance is being generated, and the instance values will be copied. */
    COPIED,

    /** A new form instance is being generated, and there is no previous data to copy. */
    NEW
}
