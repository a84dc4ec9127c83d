package com.lanbedex.dm.framework.dynamic.personselect

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Common base for the view holders of the person select adapter, so that
 * onBindViewHolder can take the different view holder types
 */
abstract class BasePersonSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
