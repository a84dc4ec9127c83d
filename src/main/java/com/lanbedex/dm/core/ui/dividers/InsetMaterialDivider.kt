/*
 * A MaterialDivider that sets its start and end insets from the same two dimension resources in
 * every constructor. The spacing is therefore the same whether the divider is inflated from XML or
 * built in code.
 */
package com.lanbedex.dm.core.ui.dividers

import android.content.Context
import android.util.AttributeSet
import com.lanbedex.dm.core.R
import com.google.android.material.divider.MaterialDivider

class InsetMaterialDivider : MaterialDivider {

    constructor(context: Context) : super(context) {
        this.context.resources.run {
            // The insets are assigned after super returns, so these resource values replace any
            // inset given through attrs or the default style.
            dividerInsetStart = getDimensionPixelSize(R.dimen.material_divider_start_inset)
            dividerInsetEnd = getDimensionPixelSize(R.dimen.material_divider_end_inset)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) :
            super(context, attrs) {
        this.context.resources.run {
            dividerInsetStart = getDimensionPixelSize(R.dimen.material_divider_start_inset)
            dividerInsetEnd = getDimensionPixelSize(R.dimen.material_divider_end_inset)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.context.resources.run {
            dividerInsetStart = getDimensionPixelSize(R.dimen.material_divider_start_inset)
            dividerInsetEnd = getDimensionPixelSize(R.dimen.material_divider_end_inset)
        }
    }
}
