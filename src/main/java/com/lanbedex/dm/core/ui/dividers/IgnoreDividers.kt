package com.lanbedex.dm.core.ui.dividers

/**
 * Use with recycler view adapter items
 * to cause the [InsetMaterialDividerItemDecoration] to ignore dividers
 */
interface IgnoreDividers
