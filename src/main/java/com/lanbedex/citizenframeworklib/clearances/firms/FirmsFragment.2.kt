package com.lanbedex.citizenframeworklib.clearances.firms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SearchBar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences

// Recently viewed Firms.
@Composable
fun RecentlyViewedFirms(
    state: FirmsState?,
    onSelectSearch: () -> Unit,
    sharedPreferences: CitizenSharedPreferences,
    onSelectFirm: (FirmListData) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Clickable comes before padding, so the padded area is part of the tap target. The bar
        // never takes input, so this click is the only way into search.
        FirmsSearchBar(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .testTag("firms_search_bar")
                    .clickable(onClick = { onSelectSearch() })
                    .padding(horizontal = 16.dp),
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            modifier =
                Modifier
                    .padding(horizontal = 16.dp)
                    .testTag("recently_viewed_firms_heading"),
            text = stringResource(id = R.string.clearances_firms_recently_viewed_heading),
            style = MaterialTheme.typography.titleLarge,
        )
        // Comparing with true also rules out a null state, so nothing is drawn below the heading
        // until loading finishes, and the empty message never shows while loading.
        if (state?.loaded == true) {
            if (state.firms.isEmpty()) {
                Text(
                    modifier =
                        Modifier
                            .padding(horizontal = 16.dp)
                            .testTag("recently_viewed_firms_empty"),
                    text = stringResource(id = R.string.clearances_firms_recently_viewed_empty),
                    style = MaterialTheme.typography.titleMedium,
                )
            } else {
                // The recent-view limit is read from preferences on each recomposition rather than
                // carried in the state.
                FirmsList(
                    firms = state.firms,
                    recentMode = true,
                    maxRecentlyViewedFirms = sharedPreferences.maxRecentlyViewedFirms,
                    onSelectFirm = onSelectFirm,
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FirmsSearchBar(modifier: Modifier = Modifier) {
    // Zero top insets stop the SearchBar from padding itself for the status bar, since it sits
    // inside this column rather than at the top of the screen.
    val windowInsets = WindowInsets(top = 0.dp)

    // Static, never-expanded search bar; clicks are handled through the caller's modifier.
    SearchBar(
        inputField = {},
        expanded = false,
        onExpandedChange = {},
        modifier = modifier,
        windowInsets = windowInsets,
    ) { }
}
