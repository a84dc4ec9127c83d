package com.lanbedex.citizenframeworklib.common;

import android.content.Context;
import android.content.Intent;

import com.lanbedex.citizenframeworklib.cases.CaseDetailsActivity;
import com.lanbedex.citizenframeworklib.dynamic.modal.DynamicModalActivity;
import com.lanbedex.citizenframeworklib.forms.CitizenFormTypesActivity;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.cardactions.ActionHandler;

import java.util.Map;

/**
 * Handles the card action types the framework has no listener for: a case opens its details
 * (value = case ID), a modal opens the dynamic modal screen (value = screen reference), and a form
 * or application opens the form types of that kind under the action's label. Other types leave
 * the action without a listener.
 */
public class CitizenActionHandler implements ActionHandler {

    @Override
    public void handle(Action action, String type, String value, Map<String, String> parameters) {
        switch (type) {
            case Action.TYPE_CASE:
                action.setOnClickListener(view ->
                        CaseDetailsActivity.launchActivity(view.getContext(), value, true));
                break;
            case Action.TYPE_MODAL:
                action.setOnClickListener(view -> {
                    Context context = view.getContext();
                    Intent intent = DynamicModalActivity.Companion.newIntent(context, value);
                    ActivityNavigator.INSTANCE.startOverlayActivity(context, intent, false);
                });
                break;
            case Action.TYPE_FORM:
            case Action.TYPE_APPLICATION:
                action.setOnClickListener(view ->
                        CitizenFormTypesActivity.launch(view.getContext(), type, action.getLabel()));
                break;
            default:
                break;
        }
    }
}
