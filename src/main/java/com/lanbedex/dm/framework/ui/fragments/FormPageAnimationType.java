/*
 * Lists three form page animation kinds, LEFT, RIGHT and FADE, with no behaviour attached to them
 * here.
 */
package com.lanbedex.dm.framework.ui.fragments;

public enum FormPageAnimationType {
    LEFT,
    RIGHT,
    FADE
}
