/*
 * Shows a Google map with one marker for each item that the host activity supplies through
 * MapInterface. Each item decides its own marker title, info window and tap handling. The map
 * arrives asynchronously, and once it is ready the fragment installs its listeners and plots.
 * plotMarkers clears the map and rebuilds markedItems, tagging each marker with its item's
 * position in that list, and the tap handlers and the info window adapter use the tag to find the
 * item again. While the fragment is started, a local broadcast asks for a fresh plot. The
 * lifecycle callbacks are passed on to the MapView, which needs them to draw.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.FragmentUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Map that marks the items its {@link MapInterface} activity holds. The markers are drawn again
 * whenever the activity asks for it with the "broadcastPlotMappables" broadcast.
 */
public class MapFragment extends Fragment {

    /**
     * The receiver listens for this action only between onStart and onStop; broadcasts sent
     * outside that span cause no plot.
     */
    public static final String BROADCAST_PLOT_MAPPABLES = "broadcastPlotMappables";

    /**
     * An item that can be marked on the map.
     */
    public interface Mappable {
        DMLocation getLocation();

        default boolean showMarker() {
            return true;
        }

        /**
         * @return the title of the item's marker, or null for none
         */
        default String getMarkerText(Context context) {
            return null;
        }

        /**
         * @return the view shown when the item's marker is tapped, or null for the default one
         */
        default View getInfoWindow(Context context, LayoutInflater inflater, ViewGroup container) {
            return null;
        }

        /**
         * Called when the info window of the item's marker is tapped.
         *
         * @param number the position of the item in the marked items
         */
        default void onInfoWindowClickListener(int number, Context context, Fragment fragment) {
        }

        /**
         * @return true if the tap on the marker was handled and the default behaviour is skipped
         */
        default boolean onMarkerClickListener(Context context) {
            return false;
        }
    }

    @Inject
    BaseImageUtil imageUtil;
    @Inject
    FragmentUtil fragmentUtil;

    private MapView mapView;
    private GoogleMap googleMap;
    /**
     * Items that got a marker, in marker order, so that a marker's Integer tag is its index here.
     * The list is cleared together with the map's markers, which keeps every tag pointing into the
     * current list.
     */
    private final List<Mappable> markedItems = new ArrayList<>();

    /**
     * Kept in a field so that the same instance is registered in onStart and unregistered in
     * onStop.
     */
    private final BroadcastReceiver plotReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            plotMarkers();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        // The MapView has to receive the fragment's lifecycle calls, and this one comes first.
        mapView.onCreate(savedInstanceState);
        // The map is delivered later. Until then googleMap is null and plotMarkers returns early,
        // so the plot at the end of this callback catches up on data that was set before the map
        // was ready.
        mapView.getMapAsync(map -> {
            googleMap = map;
            map.setOnMarkerClickListener(this::onMarkerClick);
            map.setOnInfoWindowClickListener(this::onInfoWindowClick);
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(@NonNull Marker marker) {
                    // Returning null lets the map draw its default window, both for untagged
                    // markers and for items without a view of their own.
                    Mappable item = getItem(marker);
                    return item == null ? null
                            : item.getInfoWindow(requireContext(), getLayoutInflater(), (ViewGroup) getView());
                }

                @Override
                public View getInfoContents(@NonNull Marker marker) {
                    return null;
                }
            });
            plotMarkers();
        });
        return mapView;
    }

    /**
     * Marks the items of the activity that have a location and want a marker.
     */
    public void plotMarkers() {
        // Nothing is cleared in this case, so markers from an earlier plot stay.
        if (googleMap == null || !(getActivity() instanceof MapInterface)) {
            return;
        }
        googleMap.clear();
        markedItems.clear();
        for (Mappable item : ((MapInterface) getActivity()).getDataForMap()) {
            DMLocation location = item.getLocation();
            // Items that opt out, have no location or have invalid coordinates get neither a
            // marker nor an index.
            if (item.showMarker() && location != null && location.hasValidCoordinates()) {
                Marker marker = googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(location.getLatitude(), location.getLongitude()))
                        .title(item.getMarkerText(requireContext())));
                if (marker != null) {
                    // The tag is the index the item is about to take. For example, the first item
                    // that is kept gets tag 0 even if three items before it were skipped.
                    marker.setTag(markedItems.size());
                    markedItems.add(item);
                }
            }
        }
    }

    private Mappable getItem(Marker marker) {
        Object tag = marker.getTag();
        // A marker without an Integer tag maps to no item.
        return tag instanceof Integer ? markedItems.get((Integer) tag) : null;
    }

    private boolean onMarkerClick(Marker marker) {
        Mappable item = getItem(marker);
        // Returning false, including when no item is found, lets the map run its default tap
        // behaviour.
        return item != null && item.onMarkerClickListener(requireContext());
    }

    private void onInfoWindowClick(Marker marker) {
        Mappable item = getItem(marker);
        if (item != null) {
            // The tag is not null here, because getItem found an item through it.
            item.onInfoWindowClickListener((Integer) marker.getTag(), requireContext(), this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(plotReceiver, new IntentFilter(BROADCAST_PLOT_MAPPABLES));
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(plotReceiver);
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The map view goes with the fragment's view, because onCreateView makes a new MapView
        // each time.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
