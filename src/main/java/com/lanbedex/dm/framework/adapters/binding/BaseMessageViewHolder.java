package com.lanbedex.dm.framework.adapters.binding;

import android.widget.ImageView;
import android.widget.TextView;

import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.views.ProgressImageView;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * The views of a message row that the message data binders fill, besides its action buttons.
 */
public interface BaseMessageViewHolder extends ActionButtonViewHolder, OnMapReadyCallback {

    TextView getHeader();

    TextView getDescription();

    ImageView getItemIcon();

    TextView getSentDate();

    ProgressImageView getMessageImage();

    TextView getAdditionalInformation();

    MapView getMapView();

    void setMapLocation(JSONLocation location);
}
