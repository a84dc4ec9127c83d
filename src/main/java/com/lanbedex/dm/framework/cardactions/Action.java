/*
 * A labelled card action whose click behaviour is chosen from a type string and a value. SCREEN,
 * PHONE, SMS, EMAIL and URL each get a built-in click listener. Any other type is passed to the
 * injected ActionHandler and then to an optional custom handler, which may attach a listener
 * through setOnClickListener. Every constructor that takes a type injects its dependencies before
 * choosing the behaviour. The label-and-listener constructor skips injection.
 */
package com.lanbedex.dm.framework.cardactions;

import android.app.Activity;
import android.view.View;

import com.lanbedex.dm.core.data.ContextUnwrapper;
import com.lanbedex.dm.core.email.EmailClickListener;
import com.lanbedex.dm.core.phone.PhoneNumberClickListener;
import com.lanbedex.dm.core.phone.SMSClickListener;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.listeners.OnURLClickListener;
import com.lanbedex.dm.framework.ui.ScreenNavigator;

import java.util.Map;

import javax.inject.Inject;

public class Action {
    public final static String TYPE_SCREEN = "SCREEN";
    public final static String TYPE_MODAL = "MODAL";
    public final static String TYPE_FORM = "FORM";
    public final static String TYPE_CASE = "CASE";
    public final static String TYPE_INVESTIGATION = "INVESTIGATION";
    public final static String TYPE_APPLICATION = "APPLICATION";
    public final static String TYPE_PHONE = "PHONE";
    public final static String TYPE_SMS = "SMS";
    public final static String TYPE_EMAIL = "EMAIL";
    public final static String TYPE_URL = "URL";

    private final String label;
    private View.OnClickListener onClickListener;
    /**
     * Filled by injection in the typed constructors. The default branch reads it during
     * construction.
     */
    @Inject
    ActionHandler actionHandler;
    /**
     * Only the SCREEN listener reads this, at click time. It can be null when the
     * label-and-listener constructor was used.
     */
    @Inject
    ScreenNavigator screenNavigator;

    public Action(String actionLabel, String type, String value) {
        this(actionLabel, type, value, null, null);
    }

    public Action(String actionLabel, String type, String value, Map<String, String> parameters) {
        this(actionLabel, type, value, null, parameters);
    }

    public Action(String actionLabel, String type, String value, ActionHandler customActionHandler, Map<String, String> parameters) {
        // Injection must run before the switch, because the default branch calls actionHandler
        // inside this constructor.
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);
        label = actionLabel;

        // Switching on a String throws NullPointerException when type is null.
        switch (type) {
            case TYPE_SCREEN:
                onClickListener = view -> {
                    Activity activity = ContextUnwrapper.INSTANCE.findActivity(view.getContext());
                    // The click is dropped silently when the view's context does not unwrap to an
                    // Activity.
                    if (activity != null && screenNavigator != null) {
                        screenNavigator.navigateToScreen(activity, value);
                    }
                };
                break;
            case TYPE_PHONE:
                onClickListener = new PhoneNumberClickListener(value);
                break;
            case TYPE_SMS:
                onClickListener = new SMSClickListener(value);
                break;
            case TYPE_EMAIL:
                onClickListener = new EmailClickListener(value);
                break;
            case TYPE_URL:
                onClickListener = new OnURLClickListener(value);
                break;
            // Covers MODAL, FORM, CASE, INVESTIGATION, APPLICATION and any unknown type. When both
            // handlers are present, both run in order, injected first and custom second. If
            // neither sets a listener, onClickListener stays null.
            default:
                if (actionHandler != null) {
                    actionHandler.handle(this, type, value, parameters);
                }
                if (customActionHandler != null) {
                    customActionHandler.handle(this, type, value, parameters);
                }
        }
    }

    /**
     * No injection happens here, so actionHandler and screenNavigator remain null for actions
     * built this way.
     */
    public Action(String label, View.OnClickListener onClickListener) {
        this.label = label;
        this.onClickListener = onClickListener;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public String getLabel() {
        return label;
    }
}
