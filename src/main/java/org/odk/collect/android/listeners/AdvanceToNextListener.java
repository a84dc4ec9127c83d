package org.odk.collect.android.listeners;

/**
 * Implemented by the screen that hosts a form, so a widget (for example a quick select) can move
 * the form on to the next screen.
 */
public interface AdvanceToNextListener {
    void advance();
}
