/*
 * Holds the two text views of one program row, looked up once when the holder is built, and fills
 * them on each bind with the program's type and status.
 */
package com.lanbedex.citizenframeworklib.applications

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.ProgramData

class ProgramItemViewHolder(recycledView: View) : RecyclerView.ViewHolder(recycledView) {

    private val nameView: TextView = recycledView.findViewById(R.id.row_program_name)
    private val statusView: TextView = recycledView.findViewById(R.id.row_program_status)

    fun bind(programData: ProgramData) {
        nameView.text = programData.type
        statusView.text = programData.status
    }
}
