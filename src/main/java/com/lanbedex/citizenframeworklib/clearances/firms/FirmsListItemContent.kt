/*
 * Renders one lazy-list row by reading the firm at the given index and showing its info in a
 * full-width, padded column, whose click passes that firm to the callback.
 */
package com.lanbedex.citizenframeworklib.clearances.firms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Row content for one firm: clickable firm info, optionally followed by a divider.
internal class FirmsListItemContent(
  private val items: List<FirmListData>,
  private val onFirmClickListener: (FirmListData) -> Unit,
  private val showDividers: Boolean
) {
  @Composable
  fun invoke(scope: LazyItemScope, i: Int) {
    // An index outside items throws, so the lazy list must be sized by items.
    val firm: FirmListData = items.get(i)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onFirmClickListener.invoke(firm) }
            .padding(horizontal = 16.dp)
    ) {
      FirmInfo(firm)
      // The divider sits inside the clickable column, so tapping it also selects the firm.
      if (this@FirmsListItemContent.showDividers) {
        HorizontalDivider()
      }
    }
  }
}
