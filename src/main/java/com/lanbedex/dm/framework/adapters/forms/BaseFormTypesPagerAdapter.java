/*
 * Supplies the tabs of a form types pager: position 0 holds the all-forms fragment returned by the
 * subclass's getTypesFragment, and position 1 holds a StarredFormTypesFragment, each with its own
 * title. The starred tab exists only when showStarredForms is true, since getCount then returns 2
 * instead of 1.
 */
package com.lanbedex.dm.framework.adapters.forms;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseStatePagerAdapter;
import com.lanbedex.dm.framework.forms.types.StarredFormTypesFragment;
import com.lanbedex.dm.framework.ui.fragments.BaseFormTypesFragment;

abstract public class BaseFormTypesPagerAdapter extends BaseStatePagerAdapter {
    private static final int TAB_ALL = 0;
    private static final int TAB_SEARCH = 1;
    private final boolean showStarredForms;
    private final Context context;

    /**
     * Package-private, so only subclasses in this package can create the adapter.
     */
    BaseFormTypesPagerAdapter(Context context, FragmentManager fragmentManager, boolean showStarredForms) {
        super(fragmentManager);
        this.context = context;
        this.showStarredForms = showStarredForms;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == TAB_ALL) {
            return getTypesFragment();
        } else if (position == TAB_SEARCH) {
            return new StarredFormTypesFragment();
        } else {
            // Any position other than 0 or 1 throws rather than returning a null fragment.
            throw new RuntimeException("Invalid tab position: " + position);
        }
    }

    @Override
    public int getCount() {
        return showStarredForms ? 2 : 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == TAB_ALL) {
            return context.getString(R.string.form_types_tab_all);
        } else if (position == TAB_SEARCH) {
            return context.getString(R.string.form_types_tab_starred);
        } else {
            throw new RuntimeException("Invalid tab position: " + position);
        }
    }

    abstract BaseFormTypesFragment getTypesFragment();
}
