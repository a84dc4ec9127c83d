package com.lanbedex.citizenframeworklib.clearances.clearanceList.create

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * Preview states for the create form: no error, the duplicate-name error tip, and loading.
 * doTriggerSave stays false in all three.
 */
private class SampleCreateClearanceListStateProvider : PreviewParameterProvider<CreateClearanceListState> {

    override val values = sequenceOf(
        CreateClearanceListState(
            listName = "Test",
            originalListName = "Test",
            errorTips = "",
            isLoading = false,
            doTriggerSave =  false
        ),
        CreateClearanceListState(
            listName = "Test",
            originalListName = "Test",
            errorTips = "A list with this name already exists.",
            isLoading = false,
            doTriggerSave = false
        ),
        CreateClearanceListState(
            listName = "Test",
            originalListName = "Test",
            errorTips = "",
            isLoading = true,
            doTriggerSave = false
        ),
    )
}
