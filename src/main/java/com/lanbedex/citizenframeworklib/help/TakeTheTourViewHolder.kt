/*
 * RecyclerView row holding a single button that opens the walkthrough screen; the click listener
 * is wired once at construction, so rebinding the holder needs no further setup.
 */
package com.lanbedex.citizenframeworklib.help

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.walkthrough.WalkthroughActivity
import com.lanbedex.dm.core.navigation.ActivityNavigator

class TakeTheTourViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val viewWalkthroughButton = itemView.findViewById<Button>(R.id.fragment_help_walkthrough_button)

    init {
        viewWalkthroughButton.setOnClickListener {
            // The context is read from the item view when the click happens, not captured earlier.
            val context = itemView.context
            val intent = Intent(context, WalkthroughActivity::class.java)
            ActivityNavigator.startActivity(context, intent, true)
        }
    }
}
