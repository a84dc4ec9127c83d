/*
 * Presents one alert dashboard card from the card's details JSON: title, subtitle and message
 * text, an optional tinted icon, a list of actions and an optional screen link. Text values are
 * read from details on first request and kept in fields, while the icon, actions and link are
 * rebuilt on every call. The card is shown regardless of the caller's default, and its description
 * has no line cap.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.core.resources.DrawableUtil;
import com.lanbedex.dm.core.resources.ResourceLoader;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.json.JSONCardAction;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlertDashboardData extends DashboardData
{

    /**
     * Cached values for the dashboard object attributes
     */
    private String title = null;
    private String subtitle = null;
    private String message = null;


    @Override
    public String getPrimaryText(Context context) {
        // optString yields an empty string for a missing key, so the cached value becomes non-null
        // and details are read only once even when the title is absent.
        if (title == null) {
            title = getDetails().optString("title");
        }
        return title;
    }

    @Override
    public Drawable getIcon(Context context)
    {
        int resourceID = 0;

        String resource = getDetails().optString("reference");
        if (TextValidator.isNotNullOrEmpty(resource))
        {
            // A result of 0, which is also the value kept when there is no reference, selects the
            // built-in alert icon on the next line.
            resourceID = ResourceLoader.getResourceIdentifier(context, ResourceLoader.ResourceType.DRAWABLE, resource, 0);
        }

        Drawable icon = ContextCompat.getDrawable(context, (resourceID == 0) ? R.drawable.ic_dashboard_alert: resourceID);
        String iconColour = getDetails().optString("iconColour");
        if (TextValidator.isNotNullOrEmpty(iconColour))
        {
            try {
                // Colours may arrive without the leading hash: "FF0000" becomes "#FF0000" before
                // Color.parseColor.
                if (!iconColour.startsWith("#"))
                    iconColour = "#"+iconColour;
                // An unparseable colour throws IllegalArgumentException, which is swallowed so the
                // icon is returned untinted.
                icon = DrawableUtil.applyColourFilter(icon, Color.parseColor(iconColour));
            } catch (IllegalArgumentException ignored) {}
        }

        return icon;
    }

    @Override
    public String getSecondaryText(Context context) {
        if (subtitle == null) {
            subtitle = getDetails().optString("subtitle");
        }
        return subtitle;
    }

    @Override
    public String getDescriptionText(Context context)
    {
        if (message == null) {
            message = getDetails().optString("message");
        }
        return message;
    }

    @Override
    public int getDescriptionMaxLines() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean shouldShowCard(boolean defaultToVisible)
    {
        // Ignores defaultToVisible; alert cards are shown unconditionally.
        return true;
    }

    @Override
    public List<Action> listActions(Context context)
    {
        List<Action> actions = new ArrayList<Action>();
        String jsonString = getDetails().optString("actions");
        // The actions value is a JSON array stored as a string; Gson maps each entry to a
        // JSONCardAction, which is copied into an Action with its label, type and value. With no
        // actions key the list is empty.
        if(!StringUtil.isNullOrEmpty(jsonString)) {
            Type listType = new TypeToken<List<JSONCardAction>>() {}.getType();
            List<JSONCardAction> actionList = new Gson().fromJson(jsonString, listType);
            for (JSONCardAction cardAction : actionList) {
                actions.add(new Action(cardAction.getLabel(), cardAction.getType(), cardAction.getValue()));
            }
        }
        return actions;
    }

    @Override
    public Action cardAction(Context context) {
        JSONObject details = getDetails();
        String linkedScreen = details.optString("linkedScreen");
        // A linked screen yields a SCREEN action only when preferences accept it as a top-level
        // navigation target; otherwise, or with no link, null is returned and the card has no tap
        // action.
        if (!linkedScreen.isEmpty()) {
            if(!new CitizenSharedPreferences(context).isValidTopLevelNavigationTarget(linkedScreen)) {
                return null;
            }

            String cardActionText = details.optString("linkedScreenAltText");

            // Missing alt text falls back to the localized open-screen label.
            if (cardActionText.isEmpty()) {
                cardActionText = context.getString(R.string.dashboard_alert_open_screen);
            }
            return new Action(cardActionText, "SCREEN", linkedScreen);
        }
        return null;
    }
}
