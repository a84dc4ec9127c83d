package com.lanbedex.dm.framework.forms.overview

import kotlin.jvm.JvmStatic
import org.javarosa.form.api.FormEntryPrompt
import org.odk.collect.android.logic.AppearanceParser

object FormOverviewValidator {

    /**
     * Specifies an array of appearances which should be excluded from the
     * Form Overview.
     */
    private val INVALID_APPEARANCES = arrayOf(
        "table-repeat-start",
        "table-repeat-end"
    )

    /**
     * Check if current question needs to be displayed or not
     */
    @JvmStatic
    fun isValid(formEntryPrompt: FormEntryPrompt): Boolean {
        // A prompt is hidden when its appearance hint contains either table-repeat marker.
        return !AppearanceParser.appearanceContainsElements(
            formEntryPrompt.appearanceHint,
            *INVALID_APPEARANCES
        )
    }
}
