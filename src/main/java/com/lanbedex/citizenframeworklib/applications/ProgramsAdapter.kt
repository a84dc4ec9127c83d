/*
 * Feeds a list of ProgramData into a RecyclerView, relying on ListAdapter with
 * ProgramDataDiffCallback to diff successive lists, inflating row_program for each
 * ProgramItemViewHolder and passing row taps to the caller's lambda.
 */
package com.lanbedex.citizenframeworklib.applications

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.ProgramData

/**
 * Adapter for [ProgramData] which binds data to the view
 *
 */
class ProgramsAdapter(
    context: Context,
    private val onClickListener: (ProgramData) -> Unit)
    : ListAdapter<ProgramData, ProgramItemViewHolder>(ProgramDataDiffCallback) {

    private val layoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramItemViewHolder {
        val holder = ProgramItemViewHolder(layoutInflater.inflate(R.layout.row_program, parent, false))

        // The listener is attached once per holder, not per bind, so it reads the holder's
        // position at tap time; NO_POSITION, for a row being removed or not yet laid out, is
        // ignored so getItem is never called with -1.
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            val item = getItem(position)
            onClickListener.invoke(item)
        }

        return holder
    }

    override fun onBindViewHolder(holder: ProgramItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

}
