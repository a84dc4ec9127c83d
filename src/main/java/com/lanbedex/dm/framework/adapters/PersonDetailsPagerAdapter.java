package com.lanbedex.dm.framework.adapters;

import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabFragment;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.List;

import javax.inject.Inject;

/**
 * The tabs of a person search result: the person search menus of the configuration, each shown
 * through the menu util's person search tab.
 */
public class PersonDetailsPagerAdapter extends BaseDetailsPagerAdapter {

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private final Person person;
    private final BaseMenuUtil menuUtil;

    public PersonDetailsPagerAdapter(FragmentManager fragmentManager, Person person, BaseMenuUtil menuUtil) {
        super(fragmentManager, false);
        this.person = person;
        this.menuUtil = menuUtil;
        // The tab items are read from the preferences, so injection runs before initTabItems.
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);
        initTabItems();
    }

    @Override
    public BaseDetailTabFragment getFragment(JSONMenu jsonMenu) {
        return menuUtil.getPersonSearchTab(jsonMenu, person);
    }

    @Override
    public List<JSONMenu> getTabItems() {
        return sharedPreferences.getPersonSearchMenus();
    }
}
