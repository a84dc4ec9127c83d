/*
 * Lets the user pick one or more clients through a separate search screen, and stores the choice
 * as SOR IDs separated by spaces. Touching or clicking the read-only field starts
 * FormClientSearchActivity with the widget position as request code. onActivityResult joins the
 * returned IDs and sends them to setValue, which loads each client from ClientDao inside a
 * Transaction. In single-select mode the field shows one client's full name and the chip area is
 * collapsed. In multi-select mode each added client gets a chip whose removal animation takes the
 * client back out of the list. The clients list is the caller's own reference, changed in place by
 * setValue and by chip removal, and updateClients can swap it.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lanbedex.dm.core.ui.TextShapeDrawable;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.ui.activities.FormClientSearchActivity;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

/**
 *  Class for a widget that lets the user search for and select one or more clients
 */
public class FormClientSearch extends FormWidget {

    /**
     * Length in milliseconds of the chip collapse animation that runs before a client is removed.
     */
    private static final int CHIP_REMOVE_DURATION = 300;
    /**
     * Separates SOR IDs in the value string; getValue joins on it and setValue splits on it.
     */
    private static final String VALUE_DIVIDER = " ";
    /**
     * Intent extra under which the search activity returns the selected SOR IDs as a String array.
     */
    public static final String CLIENT_IDS = "ids";

    /**
     * The current selection. It is not final so that updateClients can replace it, and getValue
     * and isFieldValid both allow it to be null.
     */
    private List<Client> clients;

    private final boolean multiSelect;
    private final ViewGroup chipLayout;
    private final boolean listEnabled;
    private final boolean searchEnabled;
    private final LayoutInflater inflater;
    private final EditText editText;
    private final TextInputLayout textInputLayout;
    private final Context context;
    private final String rawLabel;

    public FormClientSearch(Context context, String label, SpannableStringBuilder hint, boolean isMandatory, int position,
                            String rawLabel, List<Client> clients, boolean multiSelect, boolean listEnabled, boolean searchEnabled, String questionText) {
        super(context, label, hint, isMandatory, position, questionText);
        this.context = context;
        this.rawLabel = rawLabel;
        this.clients = clients;
        this.multiSelect = multiSelect;
        this.inflater = LayoutInflater.from(context);
        this.listEnabled = listEnabled;
        this.searchEnabled = searchEnabled;

        // With attachToRoot true, inflate returns layout_2 itself, so the click listener below
        // covers the whole widget area.
        ViewGroup twoLayout = (ViewGroup) inflater.inflate(R.layout.form_client_search_chip_container, layout_2, true);
        chipLayout = twoLayout.findViewById(R.id.chip_container);
        // Single-select has no chips; the container is hidden and its height set to 1.
        if (!multiSelect) {
            chipLayout.setVisibility(View.GONE);
            chipLayout.getLayoutParams().height = 1;
        }

        twoLayout.setOnClickListener(v -> launchActivity());

        editText = twoLayout.findViewById(R.id.client_search_text);
        editText.setAccessibilityDelegate(new View.AccessibilityDelegate());
        editText.setCompoundDrawablesRelative(null, null, null, null);
        // No input type and no key listener keep the keyboard away and block typing, so the field
        // only displays the selection.
        editText.setInputType(0);
        editText.setKeyListener(null);
        editText.setCursorVisible(false);
        editText.getBackground().clearColorFilter();
        // A touch opens the search on ACTION_UP and consumes it; other actions return false and
        // fall through.
        editText.setOnTouchListener((view, motionEvent) -> {
            if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                launchActivity();
                return true;
            }
            return false;
        });

        textInputLayout = twoLayout.findViewById(R.id.client_search_text_input);
        textInputLayout.setPadding(0, 0, 0, 0);

        textInputLayout.setLabelFor(editText.getId());
        textInputLayout.setHint(hint);

    }

    @Override
    public String getValue() {
        // Joins SOR IDs in list order, so SOR IDs A1 and B2 give "A1 B2"; a null or empty list
        // gives an empty string.
        String value = "";
        if(clients != null && !clients.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            int count = clients.size();
            for(int i = 0; i < count; i++) {
                if(i > 0) {
                    builder.append(VALUE_DIVIDER);
                }
                builder.append(clients.get(i).getSORID());
            }

            value = builder.toString();
        }

        return value;
    }

    @Override
    public void setValue(String sorIds) {
        // A null or empty string changes nothing and keeps the current selection.
        if (!StringUtil.isNullOrEmpty(sorIds)) {
            String[] selectedClients = sorIds.split(VALUE_DIVIDER);

            // Single-select replaces the selection with the first ID only, so "A1 B2" selects A1
            // alone.
            if (!multiSelect) {
                clients.clear();
                // split drops trailing empty strings, so " " yields an empty array (hence the
                // length check), and " A1" yields a blank first ID that clears the text.
                String id = selectedClients.length == 0 ? null : selectedClients[0];
                if (StringUtil.isNullOrEmpty(id)) {
                    editText.setText("");
                } else {
                    Client client = Transaction.get(new Transaction.Getter<Client>() {
                        @Override
                        public Client get() throws Exception {
                            return ClientDao.getInstance().readAtMostOneBySORID(id);
                        }
                    });

                    if (client != null) {
                        clients.add(client);
                        editText.setText(client.getFullName(context));
                    } else {
                        editText.setText("");
                    }
                }

                // Validates against the new list, so an unknown ID in a mandatory field leaves the
                // list empty and shows the error.
                isFieldValid(true);

                return;
            }

            // Multi-select adds to the existing list without clearing it; the contains check skips
            // clients already present and gives each new client a chip.
            TextShapeDrawable.IShapeBuilder drawableBuilder = ClientUtil.getInitialsBuilder(context.getResources());

            for (final String pupilSORId : selectedClients) {
                //we are iterating through the sorid values, so getting a client for each is valid.
                Client client = Transaction.get(new Transaction.Getter<Client>() {
                    @Override
                    public Client get() throws Exception {
                        return ClientDao.getInstance().readAtMostOneBySORID(pupilSORId);
                    }
                });
                if (client != null && !clients.contains(client)) {
                    clients.add(client);
                    View view = inflater.inflate(R.layout.chip, chipLayout, false);
                    final View v = view;
                    // The tag carries the SOR ID, so the removal handler can find the matching
                    // client after the animation.
                    view.setTag(pupilSORId);
                    // A chip click collapses the chip and, when the animation ends, removes its
                    // client from the list and the chip from the container.
                    view.setOnClickListener(v1 -> ViewUtil.collapseView(v, CHIP_REMOVE_DURATION, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            String pupilSORId = (String) v.getTag();
                            int removeClient = -1;
                            // The loop keeps the last matching index, so at most one list entry is
                            // removed per chip.
                            for (int i = 0; i < clients.size(); i++) {
                                if (clients.get(i).getSORID().equals(pupilSORId)) {
                                    removeClient = i;
                                }
                            }
                            if (removeClient != -1) {
                                clients.remove(removeClient);
                            }
                            chipLayout.removeView(v);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    }));

                    ImageView avatarView = view.findViewById(R.id.chip_avatar);
                    ImageButton removeButton = view.findViewById(R.id.chip_delete);
                    // The delete button forwards to the chip's click, so both take the same
                    // animated removal path.
                    removeButton.setOnClickListener(v12 -> v.performClick());

                    // An initials drawable in the client's colour is built and passed to
                    // getPhotoThumbnail together with the avatar view.
                    TextShapeDrawable drawable = drawableBuilder.buildRound(
                            StringUtil.getInitials(context, client.getFirstName(), client.getLastName()), ClientUtil.getPhotoDrawableColor(context, client));
                    new BaseImageUtil().getPhotoThumbnail(context, client, avatarView, false, drawable);

                    chipLayout.addView(view);
                }
            }
        }
    }

    @Override
    public void setHint(String hint) {
        // Don't use this
    }

    /**
     * The error state is read straight from the TextInputLayout rather than from a separate field.
     */
    @Override
    public boolean isErrorShowing() {
        return textInputLayout.isErrorEnabled();
    }

    @Override
    public boolean isFieldValid(boolean showErrors, ErrorCallback errorCallback) {
        // Valid when the field is optional or at least one client is selected.
        boolean valid = !isMandatoryField() || (clients != null && !clients.isEmpty());
        if(valid) {
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
        } else {
            String mandatoryErrorStr = context.getString(R.string.dynamic_form_mandatory_error);
            if (showErrors) {
                textInputLayout.setErrorEnabled(true);
                textInputLayout.setError(mandatoryErrorStr);
            }
            // The callback gets the message even when showErrors is false; only the on-screen
            // error depends on showErrors.
            if (errorCallback != null) {
                errorCallback.addErrorText(mandatoryErrorStr);
            }
        }

        return valid;
    }

    private void launchActivity() {
        // The widget position doubles as the request code, which onActivityResult matches to pick
        // up only its own result.
        FormClientSearchActivity.launchActivity(context, rawLabel, getPosition(), multiSelect, listEnabled, searchEnabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results for this widget are used; ["A1","B2"] is joined to "A1 B2" and split
        // again by setValue.
        if (requestCode == getPosition() && resultCode == Activity.RESULT_OK) {
            String[] selectedIDs = data.getStringArrayExtra(CLIENT_IDS);
            StringBuilder builder = new StringBuilder();
            for(int i = 0; i < selectedIDs.length; i++) {
                if(i > 0) {
                    builder.append(VALUE_DIVIDER);
                }
                builder.append(selectedIDs[i]);
            }

            setValue(builder.toString());
        }
    }

    @Override
    public void updateClients(List<Client> clients) {
        // Only the list reference is swapped; no chips or text are rebuilt here.
        this.clients = clients;
    }
}
