/*
 * Row holder that displays a single string through an InformationalView each time it is bound.
 */
package com.lanbedex.citizenframeworklib.informationals

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.framework.views.informational.InformationalView

class InformationalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * This cast throws ClassCastException if the row's root view is not an InformationalView.
     */
    private val informationalView: InformationalView = itemView as InformationalView

    fun bind(informationalText: String) {
        informationalView.setText(informationalText)
    }
}
