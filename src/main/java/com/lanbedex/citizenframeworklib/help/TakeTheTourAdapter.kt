/*
 * Supplies a list with exactly one row, inflated from the take_the_tour layout.
 */
package com.lanbedex.citizenframeworklib.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanbedex.citizenframeworklib.R

class TakeTheTourAdapter : RecyclerView.Adapter<TakeTheTourViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TakeTheTourViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.take_the_tour, parent, false)
        return TakeTheTourViewHolder(itemView)
    }

    /**
     * Nothing is bound, so the row shows only the static content of its layout.
     */
    override fun onBindViewHolder(holder: TakeTheTourViewHolder, position: Int) {}

    override fun getItemCount(): Int {
        return 1
    }
}
