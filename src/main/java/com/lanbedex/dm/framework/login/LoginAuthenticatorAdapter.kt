/*
 * Backs a spinner of login authenticators. The closed spinner shows the selected item's label in a
 * header row, and the open list shows each label centered in an option row. Both methods inflate a
 * row only when no view is recycled, and they keep a holder in the view's tag.
 */
package com.lanbedex.dm.framework.login

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.lanbedex.dm.framework.R

/**
 * LoginAuthenticatorAdapter
 */
class LoginAuthenticatorAdapter(
    context: Context,
    resource: Int,
    private val items: List<LoginAuthenticator>
) : ArrayAdapter<LoginAuthenticator>(context, resource, items) {

    @Override
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val headerViewHolder: HeaderViewHolder
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                R.layout.row_login_authenticator_header, parent, false
            )

            // Set up the view holder
            headerViewHolder = HeaderViewHolder(view)
            view.setTag(headerViewHolder)
        } else {
            // A recycled view is assumed to carry the holder set when it was inflated here; any
            // other tag fails the cast.
            headerViewHolder = view.getTag() as HeaderViewHolder
        }
        headerViewHolder.selectedFilter.setText(items[position].label)
        return view
    }

    @Override
    override fun getDropDownView(position: Int, recycledView: View?, parent: ViewGroup): View {
        var view = recycledView
        val option: OptionViewHolder
        if (view == null) {
            val inflater = LayoutInflater.from(context)
            view = inflater.inflate(R.layout.row_login_authenticator_option, parent, false)
            option = OptionViewHolder(view)
            view.setTag(option)
        } else {
            option = view.getTag() as OptionViewHolder
        }
        option.nameView.setText(items[position].label)
        // Gravity is set on every bind, so recycled rows are centered too.
        option.nameView.setGravity(Gravity.CENTER)
        return view
    }
}
