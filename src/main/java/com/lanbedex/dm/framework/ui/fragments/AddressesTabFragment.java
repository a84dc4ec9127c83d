/*
 * Shows the addresses linked to one address-relatable record as a tab list. newInstance stores
 * only the record's type name and internal ID in the arguments, and each load re-reads the record
 * from the database through getAddresses inside a transaction. getAdapter builds the adapter from
 * that list and keeps it, and updateList later pushes a fresh read into that same adapter, so
 * getAdapter must run before updateList.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.os.Bundle;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.AddressTabAdapter;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.AddressRelatable;
import com.lanbedex.dm.framework.db.relatables.AddressRelatableDao;
import com.lanbedex.dm.framework.json.JSONMenu;

import java.util.List;

public class AddressesTabFragment extends BaseDetailTabListFragment
{
    private static final String KEY_TYPE = "addressRelatableType"; //$NON-NLS-1$
    private static final String KEY_ID = "addressRelatableID"; //$NON-NLS-1$

    /**
     * Set by getAdapter; updateList relies on it being non-null.
     */
    private AddressTabAdapter addressTabAdapter;

    public static AddressesTabFragment newInstance(AddressRelatable item, JSONMenu menu)
    {
        Bundle arguments = new Bundle();
        // The enum is stored by its string form and rebuilt with valueOf in getAddresses, so the
        // two must round-trip; a name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        arguments.putString(KEY_TYPE, item.getAddressRelatableType().toString());
        arguments.putLong(KEY_ID, item.getInternalID());
        addMenuArguments(menu, arguments);

        final AddressesTabFragment fragment = new AddressesTabFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected BaseDetailAdapter<Address> getAdapter()
    {
        List<Address> addresses = getAddresses();
        addressTabAdapter = new AddressTabAdapter(addresses);
        return addressTabAdapter;
    }

    @Override
    protected void updateList()
    {
        List<Address> addresses = getAddresses();
        addressTabAdapter.addAllItems(addresses);
    }

    /**
     * Looks the record up by ID and type on every call rather than caching it, so each refresh
     * reflects the current database contents.
     */
    private List<Address> getAddresses()
    {
        Bundle arguments = requireArguments();
        long internalID = arguments.getLong(KEY_ID);
        AddressRelatable.RELATABLE_TYPE relatableType = AddressRelatable.RELATABLE_TYPE.valueOf(arguments.getString(KEY_TYPE));
        return Transaction.get(new Transaction.Getter<List<Address>>()
        {
            @Override
            public List<Address> get() throws Exception
            {
                AddressRelatable addressRelatable = AddressRelatableDao.getInstance().getRelatable(internalID, relatableType);
                return addressRelatable.getAddresses();
            }
        });
    }

    @Override
    protected boolean isDetailsLoaded()
    {
        // Unlike tabs that check their record, this one reports its details as loaded
        // unconditionally.
        return true;
    }

    @Override
    protected String getEmptyText()
    {
        return getString(R.string.person_details_addresses_empty);
    }

    @Override
    protected int getEmptyImageResID()
    {
        return R.drawable.addresses_tab_empty;
    }
}
