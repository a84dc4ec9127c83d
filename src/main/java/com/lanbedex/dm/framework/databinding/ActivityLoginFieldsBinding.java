/*
 * Gives typed access to the views of the activity_login_fields layout. Either inflate overload
 * inflates that layout and passes its root to bind. bind looks up seventeen child ids in a fixed
 * order, treats the root itself as the background view, and builds the binding only when every
 * lookup succeeds. bind can also be called directly on a tree inflated elsewhere, as long as its
 * root is a RelativeLayout. Every field is final, so an instance keeps the same views for its
 * whole lifetime.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.VisibilityToggleEditText;

/**
 * ViewBinding implementation for layout/activity_login_fields.xml
 */
@SuppressWarnings("unused")
public final class ActivityLoginFieldsBinding implements ViewBinding {
    /**
     * Root of the inflated tree and the value getRoot returns; the same object is also exposed as
     * activityLoginBackground.
     */
    @NonNull
    private final RelativeLayout rootView;
    /**
     * Assigned only from a successful lookup in bind, so this field, like every public view field
     * here, is non-null in any instance that exists.
     */
    @NonNull
    public final Spinner activityLoginAuthenticatorPicker;

    /**
     * Not found by id: bind casts the root view to RelativeLayout and stores it here, so this
     * field and getRoot() return the same object.
     */
    @NonNull
    public final RelativeLayout activityLoginBackground;

    @NonNull
    public final Button activityLoginButton;

    @NonNull
    public final Button activityLoginCreateAccountButton;

    @NonNull
    public final TextView activityLoginCreateAccountHeading;

    /**
     * activityLoginId, activityLoginPassword and activityLoginPin share this edit-text class, but
     * bind checks each one separately, so all three ids must exist in the layout.
     */
    @NonNull
    public final VisibilityToggleEditText activityLoginId;

    @NonNull
    public final LinearLayout activityLoginLinkContainer;

    @NonNull
    public final Button activityLoginLoggedOutButton;

    @NonNull
    public final TextView activityLoginLoggedOutText;

    @NonNull
    public final ImageView activityLoginLogo;

    @NonNull
    public final VisibilityToggleEditText activityLoginPassword;

    @NonNull
    public final VisibilityToggleEditText activityLoginPin;

    @NonNull
    public final Button activityLoginQrConfigButton;

    @NonNull
    public final TextView activityLoginQrConfigText;

    @NonNull
    public final TextView activityLoginState;

    @NonNull
    public final ImageView activityLoginSwitch;

    @NonNull
    public final TextView activityLoginTitle;

    @NonNull
    public final Button forgotPasswordButton;

    /**
     * Private so that instances come only from bind, which has already confirmed that every
     * argument was found; the constructor only stores references and checks nothing itself.
     */
    private ActivityLoginFieldsBinding(@NonNull RelativeLayout rootView,
            @NonNull Spinner activityLoginAuthenticatorPicker,
            @NonNull RelativeLayout activityLoginBackground, @NonNull Button activityLoginButton,
            @NonNull Button activityLoginCreateAccountButton,
            @NonNull TextView activityLoginCreateAccountHeading,
            @NonNull VisibilityToggleEditText activityLoginId,
            @NonNull LinearLayout activityLoginLinkContainer,
            @NonNull Button activityLoginLoggedOutButton,
            @NonNull TextView activityLoginLoggedOutText, @NonNull ImageView activityLoginLogo,
            @NonNull VisibilityToggleEditText activityLoginPassword,
            @NonNull VisibilityToggleEditText activityLoginPin,
            @NonNull Button activityLoginQrConfigButton,
            @NonNull TextView activityLoginQrConfigText, @NonNull TextView activityLoginState,
            @NonNull ImageView activityLoginSwitch, @NonNull TextView activityLoginTitle,
            @NonNull Button forgotPasswordButton) {
        this.rootView = rootView;
        this.activityLoginAuthenticatorPicker = activityLoginAuthenticatorPicker;
        this.activityLoginBackground = activityLoginBackground;
        this.activityLoginButton = activityLoginButton;
        this.activityLoginCreateAccountButton = activityLoginCreateAccountButton;
        this.activityLoginCreateAccountHeading = activityLoginCreateAccountHeading;
        this.activityLoginId = activityLoginId;
        this.activityLoginLinkContainer = activityLoginLinkContainer;
        this.activityLoginLoggedOutButton = activityLoginLoggedOutButton;
        this.activityLoginLoggedOutText = activityLoginLoggedOutText;
        this.activityLoginLogo = activityLoginLogo;
        this.activityLoginPassword = activityLoginPassword;
        this.activityLoginPin = activityLoginPin;
        this.activityLoginQrConfigButton = activityLoginQrConfigButton;
        this.activityLoginQrConfigText = activityLoginQrConfigText;
        this.activityLoginState = activityLoginState;
        this.activityLoginSwitch = activityLoginSwitch;
        this.activityLoginTitle = activityLoginTitle;
        this.forgotPasswordButton = forgotPasswordButton;
    }

    /**
     * Narrows the View return type of the ViewBinding contract to RelativeLayout, so callers can
     * use layout-specific methods without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root's XML layout attributes get no container to resolve against
     * and the root is not attached; the caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static ActivityLoginFieldsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot forced to false so that LayoutInflater returns the new root
     * rather than parent. parent is still passed so that the root's layout params are generated
     * for that container. The root is added to parent only on request, and parent must be non-null
     * when attachToParent is true because it is dereferenced.
     */
    @NonNull
    public static ActivityLoginFieldsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login_fields, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each id is resolved with ViewBindings.findChildViewById, which searches the children of
     * rootView rather than rootView itself. id is updated before each lookup, so it always holds
     * the id currently being resolved. When a lookup returns null, the labeled break skips the
     * constructor, and the code after the block turns that id into its resource name. For example,
     * a layout without the password field throws a message ending in id/activity_login_password.
     */
    @NonNull
    public static ActivityLoginFieldsBinding bind(@NonNull View rootView) {
        // Leaving the missingId block reports the id of the first view that was not found.
        int id;
        missingId: {
            id = R.id.activity_login_authenticator_picker;
            // The generic result is cast by this assignment, so a view of a class other than
            // Spinner under this id throws ClassCastException here instead of the missing-view
            // exception.
            Spinner activityLoginAuthenticatorPicker = ViewBindings.findChildViewById(rootView, id);
            if (activityLoginAuthenticatorPicker == null) {
                break missingId;
            }

            // The cast comes after the picker lookup. If the root is not a RelativeLayout, bind
            // fails with ClassCastException only once the picker was found; if the picker is
            // missing, the missing-id exception is thrown first.
            RelativeLayout activityLoginBackground = (RelativeLayout) rootView;

            id = R.id.activity_login_button;
            Button activityLoginButton = ViewBindings.findChildViewById(rootView, id);
            if (activityLoginButton == null) {
                break missingId;
            }

            id = R.id.activity_login_create_account_button;
            Button activityLoginCreateAccountButton = ViewBindings.findChildViewById(rootView, id);
            if (activityLoginCreateAccountButton == null) {
                break missingId;
            }

            id = R.id.activity_login_create_account_heading;
            TextView activityLoginCreateAccountHeading = ViewBindings.findChildViewById(rootView, id);
            if (activityLoginCreateAccountHeading == null) {
                break missingId;
            }

            id = R.id.activity_login_id;
            VisibilityToggleEditText activityLoginId = ViewBindings.findChildViewById(rootView, id);
            if (activityLoginId == null) {
                break missingId;
            }

            id = R.id.activity_login_link_container;
            LinearLayout activityLoginLinkContainer = ViewBindings.findChildViewById(rootView, id);
            if (activityLoginLinkContainer == null) {
                break missingId;
            }

            id = R.id.activity_login_logged_out_button;
            Button activityLoginLoggedOutButton = ViewBindings.findChildViewById(rootView, id);
            if (activityLoginLoggedOutButton == null) {
                break missingId;
            }

            id = R.id.activity_login_logged_out_text;
            TextView activityLoginLoggedOutText = ViewBindings.findChildViewById(rootView, id);
            if (activityLoginLoggedOutText == null) {
                break missingId;
            }

            id = R.id.activity_login_logo;
            ImageView activityLoginLogo = ViewBindings.findChildViewById(rootView, id);
            if (activityLoginLogo == null) {
                break missingId;
            }

            id = R.id.activity_login_password;
            VisibilityToggleEditText activityLoginPassword = ViewBindings.findChildViewById(rootView, id);
            if (activityLoginPassword == null) {
                break missingId;
            }

            id = R.id.activity_login_pin;
            VisibilityToggleEditText activityLoginPin = ViewBindings.findChildViewById(rootView, id);
            if (activityLoginPin == null) {
                break missingId;
            }

            id = R.id.activity_login_qr_config_button;
            Button activityLoginQrConfigButton = ViewBindings.findChildViewById(rootView, id);
            if (activityLoginQrConfigButton == null) {
                break missingId;
            }

            id = R.id.activity_login_qr_config_text;
            TextView activityLoginQrConfigText = ViewBindings.findChildViewById(rootView, id);
            if (activityLoginQrConfigText == null) {
                break missingId;
            }

            id = R.id.activity_login_state;
            TextView activityLoginState = ViewBindings.findChildViewById(rootView, id);
            if (activityLoginState == null) {
                break missingId;
            }

            id = R.id.activity_login_switch;
            ImageView activityLoginSwitch = ViewBindings.findChildViewById(rootView, id);
            if (activityLoginSwitch == null) {
                break missingId;
            }

            id = R.id.activity_login_title;
            TextView activityLoginTitle = ViewBindings.findChildViewById(rootView, id);
            if (activityLoginTitle == null) {
                break missingId;
            }

            id = R.id.forgot_password_button;
            Button forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
            if (forgotPasswordButton == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups returned non-null. The root is cast again
            // for the rootView parameter, which yields the same object as activityLoginBackground.
            return new ActivityLoginFieldsBinding((RelativeLayout) rootView,
                    activityLoginAuthenticatorPicker, activityLoginBackground, activityLoginButton,
                    activityLoginCreateAccountButton, activityLoginCreateAccountHeading,
                    activityLoginId, activityLoginLinkContainer, activityLoginLoggedOutButton,
                    activityLoginLoggedOutText, activityLoginLogo, activityLoginPassword,
                    activityLoginPin, activityLoginQrConfigButton, activityLoginQrConfigText,
                    activityLoginState, activityLoginSwitch, activityLoginTitle,
                    forgotPasswordButton);
        }
        // getResourceName returns the fully qualified form package:type/entry, so the exception
        // message names the exact view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
