package com.lanbedex.dm.framework.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDetailsPagerAdapter extends BaseStatePagerAdapter {

    public static final String SCREEN_TYPE_DYNAMIC = "Dynamic";

    /**
     * Stays null until initTabItems runs. getCount and getPageTitle read it, so a subclass built
     * with loadTabItems false must call initTabItems first.
     */
    private List<JSONMenu> tabItems;

    /**
     * Constructor
     * @param fragmentManager the fragment manager
     * @param loadTabItems whether to load the tab items
     */
    public BaseDetailsPagerAdapter(final FragmentManager fragmentManager, final boolean loadTabItems) {
        super(fragmentManager);
        if (loadTabItems) {
            initTabItems();
        }
    }

    protected void initTabItems() {
        tabItems = getTabItems();
    }

    /**
     * Return tab frame fragment
     * @param position the position
     * @return the fragment
     */
    @Override
    public Fragment getItem(final int position) {
        // The fragment is resolved from the cached, possibly filtered, tabItems field.
        return getFragment(tabItems.get(position));
    }

    /**
     * Get the subclass specific fragment
     * @param jsonMenu the menu
     * @return fragment the fragment
     */
    public abstract BaseDetailTabFragment getFragment(final JSONMenu jsonMenu);

    @Override
    public CharSequence getPageTitle(final int position) {
        return tabItems.get(position).getTitle();
    }

    @Override
    public int getCount() {
        return tabItems.size();
    }

    public abstract List<JSONMenu> getTabItems();

    /**
     * An untagged tab is always kept. A tagged tab is kept only if any of its tags equals any
     * filter, ignoring case. For example, tags {"Family"} and filters ["family"] keep the tab.
     * With null or empty filters every tagged tab is dropped.
     */
    protected void filterTabItems(final List<String> tabFilters) {
        List<JSONMenu> filteredTabItems = new ArrayList<>();
        for (JSONMenu jsonMenu : tabItems) {
            boolean showTab = false;
            String[] jsonMenuTabTags = jsonMenu.getTags();
            if (jsonMenuTabTags != null && jsonMenuTabTags.length != 0) {
                if (tabFilters != null && !tabFilters.isEmpty()) {
                    for (final String tabTag : jsonMenuTabTags) {
                        for (final String tabFilter : tabFilters) {
                            if (tabFilter.equalsIgnoreCase(tabTag)) {
                                showTab = true;
                                break;
                            }
                        }
                        // Leaves the outer loop too once a match is found.
                        if (showTab) {
                            break;
                        }
                    }
                }
            } else {
                //If the tab has not been tagged it is the assumption that the tab is to be shown regardless of what is getting
                //filtered out
                showTab = true;
            }
            if (showTab) {
                filteredTabItems.add((jsonMenu));
            }
        }
        // Replaces the list without notifying the pager.
        tabItems = filteredTabItems;
    }

    @Override
    public BaseDetailTabFragment getRegisteredFragment(final int position) {
        return (BaseDetailTabFragment) super.getRegisteredFragment(position);
    }
}
