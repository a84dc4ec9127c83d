package com.lanbedex.dm.framework.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import com.lanbedex.dm.core.resources.DrawableUtil
import com.lanbedex.dm.core.resources.ResourceLoader
import com.lanbedex.dm.core.ui.menus.PopupMenuLauncher
import com.lanbedex.dm.core.ui.menus.addMenuItem
import com.lanbedex.dm.core.ui.setContentDescription
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.cardactions.Action

/**
 * View that draws the standard overflow icon and shows a popup menu when clicked.
 * The popup menu should be populated with actions. Instead of creating a menu item resource at
 * compile time that is used to generate the menu, actions for the popup menu can be created
 * dynamically at runtime and added to the [actions] list.
 */
class OverflowButton : AppCompatImageView {

    /**
     * A list index is used as the menu item id, so reordering or removing entries while the popup
     * is open changes which action a click runs.
     */
    val actions = mutableListOf<Action>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()

        val themeColorId: Int = ResourceLoader.loadThemeResource(context, R.attr.colorControlNormal)
        val drawable = DrawableUtil.getColouredDrawable(context, R.drawable.ic_overflow, themeColorId)
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        setImageDrawable(drawable)
        setOnClickListener {
            // Items are added to an empty menu each time it opens, so the popup shows the actions
            // present at click time.
            PopupMenuLauncher.showMenu(
                this,
                menuResID = R.menu.empty_menu,
                callback = PopupMenu.OnMenuItemClickListener(onMenuItemSelected()),
                menuOperations = addMenuItems(),
                gravity = Gravity.END
            )
        }
        setContentDescription(R.string.content_description_overflow_menu)
    }

    /**
     * getOrNull skips ids with no action. Every click returns true, so it counts as handled even
     * when nothing ran.
     */
    private fun onMenuItemSelected(): (MenuItem) -> Boolean = { menuItem ->
        actions.getOrNull(menuItem.itemId)?.onClickListener?.onClick(this)
        true
    }

    private fun addMenuItems(): (Menu) -> Unit = { menu ->
        actions.forEachIndexed { index, action ->
            menu.addMenuItem(itemId = index, order = index, item = action.label)
        }
    }
}
