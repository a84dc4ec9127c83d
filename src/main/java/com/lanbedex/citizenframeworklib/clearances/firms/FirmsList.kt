package com.lanbedex.citizenframeworklib.clearances.firms

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * List of firms, one clickable row each, keyed by firm ID. In recent mode only the first
 * [maxRecentlyViewedFirms] firms are shown, without dividers; otherwise every firm is shown with a
 * divider below it.
 */
@Composable
fun FirmsList(
    firms: List<FirmListData>,
    recentMode: Boolean,
    maxRecentlyViewedFirms: Int,
    onSelectFirm: (FirmListData) -> Unit,
) {
    val items = if (recentMode) firms.take(maxRecentlyViewedFirms) else firms
    val itemContent = FirmsListItemContent(items, onSelectFirm, !recentMode)
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        items(
            count = items.size,
            key = { index -> items[index].firmID },
        ) { index ->
            itemContent.invoke(this, index)
        }
    }
}

/**
 * The firm's name with its address, when it has one, below it.
 */
@Composable
internal fun FirmInfo(firm: FirmListData) {
    Column(modifier = Modifier.padding(vertical = 12.dp)) {
        Text(
            text = firm.heading.toString(),
            style = MaterialTheme.typography.titleMedium,
        )
        firm.address?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
