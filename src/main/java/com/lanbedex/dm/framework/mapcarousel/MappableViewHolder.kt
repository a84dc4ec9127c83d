package com.lanbedex.dm.framework.mapcarousel

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of a [MapCarousel]: shows one of the items that the map marks.
 */
abstract class MappableViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: T)
}
