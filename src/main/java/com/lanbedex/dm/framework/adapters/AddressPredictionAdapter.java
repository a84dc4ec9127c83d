/*
 * Feeds an auto-complete drop-down. The filter looks addresses up off the UI thread, and
 * publishResults replaces the adapter's own predictions list and notifies. getCount and getItem
 * read that list instead of ArrayAdapter's storage. The constructor injects the preferences and
 * then builds the AddressLookup from their bounding-box and result-limit values. These values are
 * read once, so a changed preference takes effect only in a new adapter.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.address.AddressLookup;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Drop-down of address predictions for the text typed so far. The predictions come from the
 * geocoder through {@link AddressLookup}, limited to the configured number of results and, when
 * configured, to the address lookup's bounding box.
 */
public class AddressPredictionAdapter extends ArrayAdapter<Address> implements Filterable {

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private final AddressLookup addressLookup;
    /**
     * Only publishResults changes this list, and the filter calls that on the UI thread.
     */
    private final List<Address> predictions = new ArrayList<>();

    public AddressPredictionAdapter(Context context) {
        super(context, R.layout.row_dropdown, R.id.row_dropdown_name);
        // The lookup is configured from the preferences, so injection runs first.
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);
        // Arguments go in AddressLookup's parameter order; the upper-right pair is passed
        // longitude first, then latitude.
        addressLookup = new AddressLookup(new Geocoder(context),
                sharedPreferences.isAddressLookupBoundingBoxEnabled(),
                sharedPreferences.getAddressLookupBoundingBoxLowerLeftLatitude(),
                sharedPreferences.getAddressLookupBoundingBoxLowerLeftLongitude(),
                sharedPreferences.getAddressLookupBoundingBoxUpperRightLongitude(),
                sharedPreferences.getAddressLookupBoundingBoxUpperRightLatitude(),
                sharedPreferences.getMaxAddressLookupResults());
    }

    @Override
    public int getCount() {
        return predictions.size();
    }

    @Override
    public Address getItem(int position) {
        return predictions.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The base class fills the row's text view from the item's toString; the next lines
        // replace that with the address text.
        View view = super.getView(position, convertView, parent);
        TextView name = view.findViewById(R.id.row_dropdown_name);
        name.setText(getItem(position).getAddress());
        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's worker thread, so the geocoder is not called on the UI
                // thread.
                List<Address> addresses = addressLookup.loadAddresses(constraint == null ? null : constraint.toString());
                FilterResults results = new FilterResults();
                results.values = addresses;
                // The count comes from the list's size, so loadAddresses must return a list rather
                // than null.
                results.count = addresses.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Cleared even when no results arrive, so a lookup that yields nothing empties the
                // drop-down instead of leaving old predictions.
                predictions.clear();
                if (results != null && results.values != null) {
                    predictions.addAll((List<Address>) results.values);
                }
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Gives the text the field shows once a prediction is chosen.
                return ((Address) resultValue).getAddress();
            }
        };
    }
}
