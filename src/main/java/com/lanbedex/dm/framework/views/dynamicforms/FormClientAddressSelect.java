/*
 * A read-only field for choosing an address: releasing a touch anywhere outside the clear icon
 * opens an overlay that lists addresses for the given clients. The chosen DMLocation comes back
 * through onActivityResult or setSelectedAddress and fills the text. While an address is selected,
 * getValue returns that address; otherwise it returns the field text. The clear icon on the right
 * edge shows only for non-empty text, and tapping it drops the selection and empties the field.
 * getSelectedAddress verifies the stored location before returning it.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.resources.DrawableUtil;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.navigation.FragmentNavigator;
import com.lanbedex.dm.framework.navigation.NavigationEvent;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.visit.VisitAddressSelectFragment;

import java.sql.SQLException;
import java.util.List;

public class FormClientAddressSelect extends FormEditText implements View.OnTouchListener,
        View.OnFocusChangeListener,
        TextWatcher,
        FormWidget.FormScreenGenerator {

    /**
     * Indices into the array from getCompoundDrawables, which is ordered left, top, right, bottom.
     */
    private static final int LEFT_DRAWABLE = 0;
    private static final int TOP_DRAWABLE = 1;
    private static final int RIGHT_DRAWABLE = 2;
    private static final int BOTTOM_DRAWABLE = 3;

    private final List<Client> clients;
    private final VisitRelatable visitRelatable;
    private final Context context;
    private final EditText addressTextField;
    /**
     * The chosen location. When non-null it takes precedence over the field text in getValue, and
     * getSelectedAddress updates it in place.
     */
    private DMLocation selectedAddress;
    private final Location loc = Location.RIGHT;

    private Drawable clearDrawable;
    private final String rawLabel;
    private boolean pauseTimer;

    public FormClientAddressSelect(
            Context context,
            String questionDef,
            String warning,
            SpannableStringBuilder label,
            boolean isMandatory,
            List<Client> clients,
            VisitRelatable visitRelatable,
            int position,
            String rawLabel,
            String reformattedLabel) {
        super(context,
                questionDef,
                warning,
                label,
                isMandatory,
                false,
                position,
                reformattedLabel);

        this.rawLabel = rawLabel;
        this.context = context;
        this.clients = clients;
        this.visitRelatable = visitRelatable;
        ClientUtil.sortClientsByAge(clients);

        this.addressTextField = getInput();
        // TYPE_NULL and a null key listener block keyboard input, so the text changes only through
        // code, the overlay result or the clear icon. Multi-line mode lets long addresses wrap.
        addressTextField.setMaxLines(Integer.MAX_VALUE);
        addressTextField.setSingleLine(false);
        addressTextField.setInputType(InputType.TYPE_NULL);
        addressTextField.setKeyListener(null);
        addressTextField.setCursorVisible(false);

        addressTextField.setOnTouchListener(this);
        addressTextField.setOnFocusChangeListener(this);
        addressTextField.addTextChangedListener(this);
        // initIcon must run first because setClearIconVisible installs clearDrawable; the icon
        // starts hidden.
        initIcon();
        setClearIconVisible(false);
    }

    /**
     * The position passed here is the same value that onActivityResult compares with requestCode.
     */
    private void showSelectAddressOverlay() {
        FragmentNavigator
                .Companion
                .getInstance()
                .showOverlay(
                        new NavigationEvent(
                                VisitAddressSelectFragment.Companion.newInstance(
                                        rawLabel,
                                        clients,
                                        visitRelatable,
                                        getPosition(),
                                        getResultsKey()
                                ),
                                null,
                                true
                        )
                );
    }

    @Override
    public String getValue() {
        // With no selection the text is returned as it stands, for example after setValue.
        if (selectedAddress == null) {
            return addressTextField.getText().toString();
        }

        return selectedAddress.getAddress();
    }

    @Override
    public void setValue(String address) {
        addressTextField.setText(address);
    }

    public DMLocation getSelectedAddress() {
        // Each call builds a JSON location, lets LocationUtil verify it, and writes the possibly
        // changed address and coordinates back into selectedAddress. If an SQLException is thrown,
        // it is logged and the location's current values are still copied back.
        if (selectedAddress != null) {
            JSONLocation location = new JSONLocation();
            location.setAddress(selectedAddress.getAddress());

            JSONCoordinates coordinates = new JSONCoordinates();
            coordinates.setLongitude(selectedAddress.getLongitude());
            coordinates.setLatitude(selectedAddress.getLatitude());

            location.setCoordinates(coordinates);
            try {
                LocationUtil.getInstance(context).verifyLocation(location);
            } catch (SQLException e) {
                LogUtil.error(FormClientAddressSelect.class.getSimpleName(), "Fetch location failed : " + e.getMessage());
            }
            selectedAddress.setAddress(location.getAddress());

            // If the location has no coordinates after verification, the selection's coordinates
            // are set to null instead of keeping the old ones.
            if (location.hasCoordinates()) {
                selectedAddress.setLatitude(location.getCoordinates().getLatitude());
                selectedAddress.setLongitude(location.getCoordinates().getLongitude());
            } else {
                selectedAddress.setNullCoordinates();
            }
        }
        return selectedAddress;
    }

    public void setSelectedAddress(DMLocation address) {
        selectedAddress = address;

        if (selectedAddress != null) {
            // An empty or null address still replaces the selection but leaves the current text
            // shown.
            if (!StringUtil.isNullOrEmpty(address.getAddress())) {
                addressTextField.setText(selectedAddress.getAddress());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Matches the request code against this field's position, the same value that was
            // handed to the overlay.
            if (requestCode == getPosition()) {
                selectedAddress = data.getParcelableExtra("selected_address");

                if (selectedAddress == null) {
                    // A null selection empties the field, since setText(null) shows empty text.
                    setValue(null);
                } else {
                    setValue(selectedAddress.getAddress());
                }
                // Revalidates so the error state reflects the new value.
                isFieldValid(true);
            }
        }
    }

    @Override
    public void setPauseTimer(boolean pauseTimer) {
        this.pauseTimer = pauseTimer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // The clear zone spans the icon's width inside the right padding. With width 400, right
        // padding 16 and a 24 px icon, any x from 360 to 400 counts, and y must lie between 0 and
        // the view's height.
        final int clearLeft = (loc == Location.LEFT) ? 0 : (addressTextField.getWidth() - addressTextField.getPaddingRight() - clearDrawable.getIntrinsicWidth());
        final int clearRight = (loc == Location.LEFT) ? (addressTextField.getPaddingLeft() + clearDrawable.getIntrinsicWidth()) : addressTextField.getWidth();
        final boolean existClear = getDisplayedDrawable() != null && (x >= clearLeft && x <= clearRight && y >= 0 && y <= (addressTextField.getBottom() - addressTextField.getTop()));

        // The zone is tested only while the icon is shown, so a hidden icon lets touches there
        // open the overlay. Every event in the zone is consumed, including ACTION_DOWN, and the
        // field clears only on ACTION_UP.
        if (existClear) {
            // Action down needs to be consumed
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Dropping the selection first makes getValue fall back to the now empty text.
                selectedAddress = null;
                addressTextField.setText("");
            }

            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            showSelectAddressOverlay();
            return true;
        }

        return false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // On focus the icon appears only if there is text; losing focus hides it.
            final boolean isClearIconVisible = !StringUtil.isNullOrEmpty(addressTextField.getText());
            setClearIconVisible(isClearIconVisible);
        } else {
            setClearIconVisible(false);
        }
    }

    private Drawable getDisplayedDrawable() {
        return (loc != null) ? addressTextField.getCompoundDrawables()[loc.index] : null;
    }

    private void initIcon() {
        clearDrawable = null;
        if (loc != null) {
            // A drawable already set on that side, for example from a style, is reused; otherwise
            // a tinted close icon is created.
            clearDrawable = addressTextField.getCompoundDrawables()[loc.index];
        }

        if (clearDrawable == null) {
            clearDrawable = DrawableUtil.getColouredDrawable(context, R.drawable.ic_close, R.color.dark_toolbar_icon);
        }

        // setCompoundDrawables draws each drawable using its own bounds, so without this call the
        // icon would not be drawn.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
    }

    private void setClearIconVisible(boolean visible) {
        final Drawable[] cur = addressTextField.getCompoundDrawables();
        final boolean currentlyVisible = getDisplayedDrawable() != null;
        // The drawables are rewritten only when visibility actually changes, and the top, bottom
        // and opposite-side drawables stay as they were.
        if (visible != currentlyVisible) {
            final Drawable compoundClear = visible ? clearDrawable : null;
            final Drawable left = loc == Location.LEFT ? compoundClear : cur[LEFT_DRAWABLE];
            final Drawable right = loc == Location.RIGHT ? compoundClear : cur[RIGHT_DRAWABLE];
            addressTextField.setCompoundDrawables(left, cur[TOP_DRAWABLE], right, cur[BOTTOM_DRAWABLE]);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every text change regardless of focus, so text set while the field is unfocused,
        // for example from onActivityResult, also shows the icon.
        final boolean isClearIconVisible = !StringUtil.isNullOrEmpty(s);
        setClearIconVisible(isClearIconVisible);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Maps a side to its slot in the compound drawable array.
     */
    private enum Location {
        LEFT(LEFT_DRAWABLE),
        RIGHT(RIGHT_DRAWABLE);

        final int index;

        Location(int index) {
            this.index = index;
        }
    }
}
