/*
 * Renders the firm search results area from a nullable search state, picking one of four outcomes:
 * a spinner with the query, a no-results message, a clickable firm list, or nothing at all. The
 * state fields are read once and the branches are checked in a fixed order. The private helpers
 * share one layout: a centred full-size column pushed down by a quarter-height spacer.
 */
package com.lanbedex.citizenframeworklib.clearances.firms.search

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.clearances.firms.FirmsList

import org.odk.collect.android.theme.DMTheme

@Composable
fun FirmsSearchResultsSection(
    state: FirmsSearchState?,
    noResultsText: String,
    onFirmClickListener: (firmID: String) -> Unit
) {
    // A null state gives an empty list and a blank query, so no branch matches and nothing is
    // drawn.
    val firmsList = state?.results.orEmpty()
    val query = state?.query.orEmpty()

    // Order matters: searching is shown even if old results exist, and an empty list with a blank
    // query, such as before typing, falls through to nothing.
    when {
        state?.searching == true -> InProgressState(query)
        firmsList.isEmpty() && query.isNotBlank() -> EmptyState(noResultsText)
        firmsList.isNotEmpty() -> FirmsList(
            firmsList,
            false,
            0,
            {
                // Passes only the clicked item's firmID to the caller.
                onFirmClickListener(it.firmID)
            }
        )
    }
}

@Composable
private fun InProgressState(query: String) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        OneQuarterSpacer()
        DMCircularProgressIndicator()
        Text(
            text = stringResource(
                R.string.clearances_firms_searching,
                query
            )
        )
    }
}

@Composable
private fun DMCircularProgressIndicator(modifier: Modifier = Modifier) {
    // In inspection mode (previews) a fixed progress is shown instead of the animated indicator
    if (LocalInspectionMode.current) {
        CircularProgressIndicator(
            progress = { 0.5f },
            modifier = modifier
        )
    } else {
        CircularProgressIndicator(modifier = modifier)
    }
}

@Composable
private fun EmptyState(noResultsText: String) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        OneQuarterSpacer()
        Text(text = noResultsText)
    }
}

@Composable
private fun OneQuarterSpacer() {
    // Takes a quarter of the available height, so the content starts about a quarter of the way
    // down.
    Spacer(Modifier.fillMaxHeight(.25f))
}

/**
 * Previews wrap the states in the app theme so they render with its styling.
 */
@Preview
@Composable
private fun EmptyStatePreview() {
    DMTheme {
        EmptyState(noResultsText = "No search results")
    }
}

@Preview
@Composable
private fun InProgressStatePreview() {
    DMTheme {
        InProgressState("query")
    }
}
