/*
 * Feeds Compose previews of the create-list screen with fixed CreateClearanceListState values, so
 * each form state can be drawn without a view model or server.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceList.create

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * Preview states for the create form: no error, the duplicate-name error tip, and loading.
 * createdSuccessfully stays false in all three.
 */
internal class SampleCreateClearanceListStateProvider : PreviewParameterProvider<CreateClearanceListState> {

    /**
     * Every state uses the same empty clearanceListId and the name "Test", so the previews differ
     * only in errorText and loading.
     */
    override val values = sequenceOf(
        CreateClearanceListState(
            clearanceListId = "",
            clearanceListName = "Test",
            errorText = "",
            loading = false,
            createdSuccessfully = false
        ),
        CreateClearanceListState(
            clearanceListId = "",
            clearanceListName = "Test",
            errorText = "A list with this name already exists.",
            loading = false,
            createdSuccessfully = false
        ),
        CreateClearanceListState(
            clearanceListId = "",
            clearanceListName = "Test",
            errorText = "",
            loading = true,
            createdSuccessfully = false
        ),
    )
}
