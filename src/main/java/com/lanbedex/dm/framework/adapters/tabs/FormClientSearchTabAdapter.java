/*
 * The tabs list is built once in the constructor from the two flags, always LIST before SEARCH,
 * and every position is mapped through it, so getItem and getPageTitle agree on which tab sits
 * where. With both flags off the pager has no pages.
 */
package com.lanbedex.dm.framework.adapters.tabs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseStatePagerAdapter;
import com.lanbedex.dm.framework.ui.fragments.FormClientSearchLocalFragment;
import com.lanbedex.dm.framework.ui.fragments.FormClientSearchRemoteFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the client search screen: the list of known clients and the search form, each only
 * if enabled.
 */
public class FormClientSearchTabAdapter extends BaseStatePagerAdapter {

    private enum Tab {LIST, SEARCH}

    private final Context context;
    private final boolean multiSelect;
    private final List<Tab> tabs = new ArrayList<>();

    public FormClientSearchTabAdapter(Context context, @NonNull FragmentManager fragmentManager, boolean multiSelect,
                                      boolean listEnabled, boolean searchEnabled) {
        super(fragmentManager);
        this.context = context;
        this.multiSelect = multiSelect;
        // The order of these adds sets the tab order; e.g. with only search enabled, position 0 is
        // the SEARCH tab.
        if (listEnabled) {
            tabs.add(Tab.LIST);
        }
        if (searchEnabled) {
            tabs.add(Tab.SEARCH);
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any tab that is not LIST gets the remote search fragment; both kinds get the same
        // multiSelect flag.
        if (tabs.get(position) == Tab.LIST) {
            return FormClientSearchLocalFragment.newInstance(multiSelect);
        }
        return FormClientSearchRemoteFragment.newInstance(multiSelect);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title follows the same position mapping as getItem, so each tab's label matches its
        // fragment.
        return context.getString(tabs.get(position) == Tab.LIST
                ? R.string.form_client_search_tab_list : R.string.form_client_search_tab_search);
    }
}
