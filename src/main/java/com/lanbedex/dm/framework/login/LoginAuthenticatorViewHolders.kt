package com.lanbedex.dm.framework.login

import android.view.View
import android.widget.TextView
import com.lanbedex.dm.framework.R

/**
 * The closed login authenticator list shows the selected authenticator.
 */
class HeaderViewHolder(view: View) {
    val selectedFilter: TextView = view.findViewById<TextView>(R.id.login_authenticator_selected)!!
}

/**
 * One row of the open login authenticator list.
 */
class OptionViewHolder(view: View) {
    val nameView: TextView = view.findViewById<TextView>(R.id.login_authenticator_name)!!
}
