package com.lanbedex.dm.framework.adapters.binding;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.cardactions.ActionValidator;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.json.JSONCardAction;
import com.lanbedex.dm.framework.ui.ScreenNavigator;
import com.lanbedex.dm.framework.views.CircleProgressButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Binds messages whose actions arrive as a JSON list. Only types the validator accepts are shown,
 * in list order.
 */
public class GenericV2MessageBinder implements MessageDataBinder.CustomMessageDataBinder {

    private static final String TITLE = "title";
    private static final String TEXT = "text";

    private final ActionValidator actionValidator;
    private final ScreenNavigator screenNavigator;
    private final ProgressBar progressBar;
    private final boolean useMapViewFallback;

    public GenericV2MessageBinder(ScreenNavigator screenNavigator, ProgressBar progressBar, boolean useMapViewFallback,
                                  ActionValidator actionValidator) {
        this.screenNavigator = screenNavigator;
        this.progressBar = progressBar;
        this.useMapViewFallback = useMapViewFallback;
        this.actionValidator = actionValidator;
    }

    @Override
    public void bind(Context context, MessageItem item, BaseMessageViewHolder holder, int position) {
        JSONObject details = item.getDetails();

        String title = details.optString(TITLE);
        String text = details.optString(TEXT);
        // opt keeps the raw value, typically a JSONArray, whose toString gives JSON text that Gson
        // can parse.
        Object actions = details.opt("actions");

        // Add all valid actions
        List<Action> uiActions = new ArrayList<>();
        if (actions != null && actions != JSONObject.NULL) {
            String contents = actions.toString();
            // Set up Gson and pull out the Model data as an List<JSONCardAction>
            Gson gson = new Gson();
            Type actionList = new TypeToken<List<JSONCardAction>>() {}.getType();
            List<JSONCardAction> jsonList = gson.fromJson(contents, actionList);
            for (JSONCardAction action : jsonList) {
                // Add this action if we know the action type
                if (actionValidator.isValid(action.getType())) {
                    Action uiAction = new Action(action.getLabel(), action.getType(), action.getValue(), (btn, aType, aValue, data)  -> {
                        // Set the on click listener for this button based on the type provided
                        switch (aType) {
                            case "INVESTIGATION":
                            case "CASE":
                                btn.setOnClickListener(view -> screenNavigator.navigateToCase((FragmentActivity) context, aValue, progressBar));
                                break;
                        }
                    }, null);
                    // Add to final uiActions list
                    uiActions.add(uiAction);
                }
            }
        }

        // Display the case details - header
        holder.getHeader().setText(title);

        // Display the case details - description
        holder.getDescription().setText(text);

        CalendarDataBinder.addListener(context, item, title, holder);

        // for the remaining buttons, simply allow to display
        for (Action action : uiActions) {
            // Added in list order, so the first two valid actions take the buttons and the rest go
            // to overflow.
            ActionsDataBinder.addAction(holder, action.getLabel(), action.getOnClickListener());
        }

        LocationDataBinder.addMap(context, item, holder, useMapViewFallback);

        // The progress button is not used for this message type
        CircleProgressButton progressButton = holder.getProgressButton();
        progressButton.setVisibility(View.GONE);
    }

}
