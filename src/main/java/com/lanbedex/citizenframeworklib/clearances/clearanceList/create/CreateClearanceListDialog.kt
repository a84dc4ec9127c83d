/*
 * Shows a dialog for entering a name for a new clearance list, drawn entirely from a
 * CreateClearanceListState supplied by the caller. The dialog reads loading, clearanceListName and
 * errorText from that state and reports edits, cancel and save only through callbacks. The caller
 * owns the state and must pass back an updated name for the text field to change. While loading is
 * true, both buttons and the field are disabled and a spinner covers the field.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceList.create

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.lanbedex.dm.core.text.TextValidator

import org.odk.collect.android.theme.DMTheme

@Composable
fun CreateClearanceListDialog(
    createClearanceListState: CreateClearanceListState,
    onNameChange: (String) -> Unit,
    onCancel: () -> Unit,
    onSave: () -> Unit,
) {
    val attemptingToSubmit = createClearanceListState.loading
    val clearanceListName = createClearanceListState.clearanceListName
    // Save is enabled only when no submit is running and TextValidator.isNotNullOrBlank accepts
    // the current name. For example, a name of "Q1" with loading false enables Save, while the
    // same name with loading true disables it.
    val canSave = !attemptingToSubmit && TextValidator.isNotNullOrBlank(clearanceListName)

    // Dismissing the dialog from outside goes to the same onCancel callback as the Cancel button.
    AlertDialog(
        onDismissRequest = { onCancel() },
        confirmButton = {
            TextButton(
                onClick = onSave,
                enabled = canSave,
                content = { Text("Save") }
            )
        },
        dismissButton = {
            TextButton(
                enabled = !attemptingToSubmit,
                onClick = onCancel,
                content = { Text("Cancel") }
            )
        },
        title = { Text(text = "Create new List") },
        text = {
            DialogContent(
                createClearanceListState = createClearanceListState,
                clearanceListName = clearanceListName,
                onNameChange = onNameChange,
                loading = attemptingToSubmit
            )
        }
    )
}

/**
 * Stacks the name field and an optional progress spinner in one full-width Box, so the spinner
 * overlays the field instead of shifting the layout.
 */
@Composable
private fun DialogContent(
    createClearanceListState: CreateClearanceListState,
    clearanceListName: String,
    onNameChange: (String) -> Unit,
    loading: Boolean,
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        NameTextField(
            createClearanceListState = createClearanceListState,
            clearanceListName = clearanceListName,
            onNameChange = onNameChange,
            loading = loading,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
        )
        // The spinner is declared after the field, so it is drawn on top of it.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}

@Composable
private fun NameTextField(
    createClearanceListState: CreateClearanceListState,
    clearanceListName: String,
    onNameChange: (String) -> Unit,
    loading: Boolean,
    modifier: Modifier,
) {
    val errorText = createClearanceListState.errorText
    val isError = TextValidator.isNotNullOrBlank(errorText)
    // Supporting text is supplied only when the error check passes. The !! relies on that check
    // rejecting null.
    val supportingText: @Composable (() -> Unit)? = if (isError) {
        { Text(text = errorText!!) }
    } else null

    OutlinedTextField(
        value = clearanceListName,
        onValueChange = onNameChange,
        modifier = modifier.testTag("clearance_list_name_field"),
        enabled = !loading,
        label = { Text(text = "Name") },
        supportingText = supportingText,
        isError = isError
    )
}

/**
 * Renders the dialog under DMTheme with no-op callbacks, taking each sample state from
 * SampleCreateClearanceListStateProvider.
 */
@Composable
fun CreateClearanceListDialogPreview(
    @PreviewParameter(SampleCreateClearanceListStateProvider::class)
    state: CreateClearanceListState
) {
    DMTheme {
        CreateClearanceListDialog(
            createClearanceListState = state,
            onNameChange = {},
            onCancel = {},
            onSave = {}
        )
    }
}
