/*
 * Turns stored dynamic-screen definitions and field values into display text and Android views,
 * and stores dynamic screen items and data. Reads wrap DAO calls in Transaction.get, and several
 * paths read screens through readIfExists. formatFieldView picks a view by field type in a fixed
 * order: built-in special views first, then registered read-only resolvers, then a generic row
 * whose text comes from formatValue. Item inserts swap client SOR IDs for local internal IDs,
 * while formatCustomDataForUpload maps internal IDs back to SOR IDs. loadUserDynamicListScreen
 * uses a per-rule preference flag to choose a local read, a server fetch or an offline read, and
 * reports through DynamicListItemsCallback.
 */
package com.lanbedex.dm.framework.data;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.email.EmailClickListener;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.phone.PhoneNumberClickListener;
import com.lanbedex.dm.core.resources.DrawableUtil;
import com.lanbedex.dm.core.text.MoneyUtil;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.core.ui.TextShapeDrawable;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.SelectedItem;
import com.lanbedex.dm.framework.avatars.AvatarsVerticalListView;
import com.lanbedex.dm.framework.avatars.PersonInfo;
import com.lanbedex.dm.framework.contacts.Contact;
import com.lanbedex.dm.framework.contacts.ContactDialogFragment;
import com.lanbedex.dm.framework.contacts.EmailContact;
import com.lanbedex.dm.framework.contacts.PhoneContact;
import com.lanbedex.dm.framework.contacts.SMSContact;
import com.lanbedex.dm.framework.db.CaseWorker;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.DynamicScreen;
import com.lanbedex.dm.framework.db.DynamicScreenDao;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.DynamicScreenItemDao;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.db.ParticipantDAO;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.dynamic.DynamicScreenReadOnlyDataResolver;
import com.lanbedex.dm.framework.dynamic.DynamicScreenReadOnlyFieldResolverCollection;
import com.lanbedex.dm.framework.dynamic.JSONUserDynamicListRequest;
import com.lanbedex.dm.framework.dynamic.User;
import com.lanbedex.dm.framework.dynamic.media.DynamicScreenImageParent;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.listeners.MapClickListener;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.DefensiveURLSpan;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.dynamicforms.DynamicDataRow;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.joda.time.LocalTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.odk.collect.android.preferences.CurrencyCodePreference;
import org.odk.collect.android.views.CreditCardView;

public class DynamicScreenLoader {

    /**
     * Delay in milliseconds passed to postDelayed between moving the map camera and showing the
     * map container.
     */
    private static final long CAMERA_VISIBILITY_DELAY = 200;
    /**
     * Zoom level passed to newLatLngZoom when the camera is centred on the address marker.
     */
    private static final float CAMERA_MOVE_ZOOM = 15;

    /**
     * Reads the screen inside a transaction without first checking that it exists, and wraps the
     * result. Any exception, whether from the DAO or the DynamicScreenData constructor, is logged
     * and turned into a null return.
     */
    public static DynamicScreenData read(final String screenID) {
        try {
            DynamicScreen dynamicScreen = Transaction.get(new Transaction.Getter<DynamicScreen>() {
                @Override
                public DynamicScreen get() throws Exception {
                    return DynamicScreenDao.getInstance().readByScreenID(screenID);
                }
            });
            return new DynamicScreenData(dynamicScreen);
        } catch (Exception e) {
            LogUtil.error(e);
            return null;
        }
    }

    /**
     * Returns true only when the screen exists and has at least one field. A missing screen, a
     * null field list and an empty field list all give false. The argument is passed to
     * readIfExists unchanged as the screen ID.
     */
    public static boolean hasDynamicScreenWithFields(String screenIDWithRuleName) {
        DynamicScreenData data = readIfExists(screenIDWithRuleName);
        if (data != null) {
            List<FormField> fields = data.getFields();
            if (fields != null && !fields.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks for the screen before reading it. Returns null when the DAO instance is null, when
     * the screen is absent, or when the transaction yields null. Otherwise it returns a new
     * DynamicScreenData wrapper.
     */
    public static DynamicScreenData readIfExists(final String screenID) {
        final DynamicScreen result = Transaction.get(new Transaction.Getter<DynamicScreen>() {
            @Override
            public DynamicScreen get() throws Exception {
                DynamicScreen dynamicScreen;
                DynamicScreenDao dynamicScreenDao = DynamicScreenDao.getInstance();
                if (dynamicScreenDao != null && dynamicScreenDao.isDynamicScreenPresent(screenID)) {
                    dynamicScreen = dynamicScreenDao.readByScreenID(screenID);
                } else {
                    dynamicScreen = null;
                }
                return dynamicScreen;
            }
        });
        return result == null ? null : new DynamicScreenData(result);
    }

    /**
     * A null or empty value comes back unchanged with no field lookup. Otherwise the first field
     * whose ID matches and whose formatted result is non-null supplies the text. If no field
     * matches, the raw value is returned, so fields must be non-null whenever value is non-empty.
     */
    public static String formatValue(String fieldID, String value, List<FormField> fields, Context context) {
        if (!TextValidator.isNullOrEmpty(value)) {
            for (FormField field : fields) {
                if (field.getFieldID().equals(fieldID)) {
                    String formatted = formatValue(value, context, field);
                    if (formatted != null) {
                        return formatted;
                    }
                }
            }
        }
        return value;
    }

    /**
     * An empty value is first replaced by the field's empty-value text, so each type's empty check
     * below sees that replacement rather than the original. fieldType must not be null, because a
     * switch on a null String throws NullPointerException. Types not listed fall through and
     * return the value unchanged.
     */
    public static String formatValue(String value, Context context, FormField field) {
        if (TextValidator.isNullOrEmpty(value)) {
            value = field.getEmptyValueText();
        }

        String fieldType = field.getFieldType();
        switch (fieldType) {
            case "datepicker":
                if (TextValidator.isNullOrEmpty(value)) {
                    return "";
                }
                // An ISO date that does not parse is shown as the raw text, so a malformed date
                // does not fail.
                Date date = DateUtil.parseISODateString(value);
                return date == null ? value : DateUtil.getSystemFormattedHumanReadableDate(context, date);
            case "time":
                if (TextValidator.isNullOrEmpty(value)) {
                    return "";
                }
                // The text is parsed as a time of day and formatted for the context, for example
                // using its 12- or 24-hour setting.
                LocalTime localTime = DateUtil.parseStringAsTime(value);
                return new DateUtil().getFormattedTime(context, localTime);
            case "datetime":
                if (TextValidator.isNullOrEmpty(value)) {
                    return "";
                }
                // The stored string is read as a UTC date-time and then formatted in the system's
                // human-readable date-time style.
                Date dateTimeResult = DateUtil.parseUTCDateTimeString(value);
                return DateUtil.getSystemFormattedHumanReadableDateTime(context, dateTimeResult);
            case "spinner":
                // The value may already be the field's empty-value text, which is then looked up
                // as a code.
                return parseCodeLookupField(field, value);
            case "money":
                // An unparsable value such as "abc" leaves 0.0, so the money formatter shows zero
                // instead of throwing. The currency comes from the stored currency-code
                // preference.
                double cents = 0.0;
                try {
                    cents = Double.parseDouble(value);
                } catch (Exception e) {
                    //Not a number, format as zero
                }
                return MoneyUtil.format(CurrencyCodePreference.loadPreference(context).get(), cents);
            case "clientselect":
                if (TextValidator.isNullOrEmpty(value)) {
                    return "";
                }
                // A multi-select value is a JSON SelectedItem list. A single value is read as a
                // local internal client ID: "42" shows the name of client 42. Non-numeric text or
                // an unknown ID is returned unchanged.
                if (field.isMultiSelectInd()) {
                    return parseMultipleClients(value, context);
                } else {
                    try {
                        final long internalID = Long.parseLong(value);
                        Client client = Transaction.get(new Transaction.Getter<Client>() {
                            @Override
                            public Client get() throws Exception {
                                return ClientDao.getInstance().read(internalID);
                            }
                        });
                        if (client != null) {
                            value = client.getName();
                        }
                    } catch (NumberFormatException nfe) {
                        //Not a client ID
                    }
                }
                return value;
            // All four types store a JSON list of SelectedItem and are shown as one comma-joined
            // list of names.
            case "noteAbout":
            case "noteWith":
            case "clientmultiselect":
            case "caseMemberAndParticipant":
                return parseMultipleClients(value, context);
            case "switch":
                // When a code table is named, its entry supplies the label, and an empty value is
                // looked up under key "0". With no table, or no non-empty entry, "1" shows the yes
                // string and anything else, including empty, shows the no string.
                String codeTableName = field.getCodeTableName();
                if (TextValidator.isNotNullOrEmpty(codeTableName)) {
                    String codeTableKey = TextValidator.isNullOrEmpty(value) ? "0" : value;
                    CodeLookupEntry codeLookupEntry = CodeLookupCollection.getInstance().get(codeTableName, codeTableKey, true);
                    String codeTableValue = codeLookupEntry == null ? null : codeLookupEntry.getValue();
                    if (TextValidator.isNotNullOrEmpty(codeTableValue)) {
                        return codeTableValue;
                    }
                }
                return "1".equals(value) ? context.getString(R.string.dynamic_switch_yes) : context.getString(R.string.dynamic_switch_no);
            case "creditCardNumber":
                // Card numbers are never shown in full here; CreditCardView supplies the masked
                // text.
                return CreditCardView.getMaskedCardNumber(context, value);
        }
        return value;
    }

    /**
     * Empty input gives "". With no code table the raw value is returned. Multi-select values are
     * codes separated by whitespace, each mapped to its table value and joined with ", ": codes "3
     * 7" with entries Foo and Bar give "Foo, Bar". A single code gives its entry value if that is
     * non-empty, else the code itself.
     */
    public static String parseCodeLookupField(FormField field, String value) {
        if (TextValidator.isNullOrEmpty(value)) {
            return "";
        }
        String codeTableName = field.getCodeTableName();
        if (TextValidator.isNotNullOrEmpty(codeTableName)) {
            CodeLookupCollection codeLookupCollection = CodeLookupCollection.getInstance();
            if (field.isMultiSelectInd()) {
                // "\\s+" treats any run of spaces, tabs or newlines as one separator, so "3   7"
                // still gives two codes.
                String[] codes = value == null ? new String[0] : value.split("\\s+");
                StringBuilder valuesBuilder = new StringBuilder();
                for (int i = 0; i < codes.length; i++) {
                    String code = codes[i];
                    CodeLookupEntry entry = codeLookupCollection.get(codeTableName, code);
                    String entryValue = entry.getValue();
                    valuesBuilder.append(entryValue);
                    // The separator goes only between entries, so there is never a trailing ", ".
                    if (i < codes.length - 1) {
                        valuesBuilder.append(", ");
                    }
                }
                return valuesBuilder.toString();
            } else {
                CodeLookupEntry codeLookupEntry = codeLookupCollection.get(codeTableName, value);
                String codeTableValue = codeLookupEntry.getValue();
                if (TextValidator.isNotNullOrEmpty(codeTableValue)) {
                    return codeTableValue;
                }
            }
        }

        return value;
    }

    /**
     * Parses a JSON array of SelectedItem; the TypeToken keeps the generic element type for Gson.
     * CLIENT items are read from ClientDao and all other types from ParticipantDAO, and items with
     * no matching row are dropped. Clients come first, sorted by age and each rendered by
     * getClientNameAge, followed by participants by name. Two clients A and B plus participant P
     * give "A…, B…, P", where "…" is whatever getClientNameAge adds.
     */
    private static String parseMultipleClients(String value, Context context) {
        if (TextValidator.isNullOrEmpty(value)) {
            return "";
        }

        Type listType = new TypeToken<List<SelectedItem>>() {}.getType();
        Gson gson = new Gson();
        // Gson throws JsonSyntaxException on malformed JSON, and this method does not catch it. A
        // JSON null or empty array gives "".
        List<SelectedItem> selectedItems = gson.fromJson(value, listType);
        if (selectedItems == null || selectedItems.isEmpty()) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            List<Client> clients = new ArrayList<>();
            List<Participant> participants = new ArrayList<>();
            for (int i = 0; i < selectedItems.size(); i++) {
                final SelectedItem selectedItem = selectedItems.get(i);
                if (selectedItem.getType() == SelectedItem.Type.CLIENT) {
                    Client client = Transaction.get(new Transaction.Getter<Client>() {
                        @Override
                        public Client get() throws Exception {
                            return ClientDao.getInstance().readAtMostOne(selectedItem);
                        }
                    });
                    if (client != null) {
                        clients.add(client);
                    }
                } else {
                    Participant participant = Transaction.get(new Transaction.Getter<Participant>() {
                        @Override
                        public Participant get() throws Exception {
                            return ParticipantDAO.getInstance().readAtMostOne(selectedItem);
                        }
                    });
                    if (participant != null) {
                        participants.add(participant);
                    }
                }
            }

            ClientUtil.sortClientsByAge(clients);

            for (int i = 0; i < clients.size(); i++) {
                Client client = clients.get(i);
                String clientAge = ClientUtil.getClientNameAge(context, client);
                builder.append(clientAge);
                // A comma follows a client when another client or any participant comes after it.
                // This joins both lists into one string with no trailing separator.
                if (i < clients.size() - 1 || !participants.isEmpty()) {
                    builder.append(", ");
                }
            }

            for (int i = 0; i < participants.size(); i++) {
                Participant p = participants.get(i);
                String name = p.getName();
                builder.append(name);
                if (i < participants.size() - 1) {
                    builder.append(", ");
                }
            }

            return builder.toString();
        }
    }

    /**
     * Inserts the items in list order and uses each list index as the order value. Items that
     * already exist are skipped but still use up their index, so [a, b(existing), c] stores a with
     * order 0 and c with order 2. SQLException from any insert stops the loop with earlier items
     * already inserted.
     */
    public static void insertDynamicScreenItems(List<DynamicScreenItem> dynamicScreenItems, DynamicScreenItemRelatable relatable) throws SQLException {
        DynamicScreenItemDao dao = DynamicScreenItemDao.getInstance();
        int length = dynamicScreenItems.size();
        for (int i = 0; i < length; i++) {
            DynamicScreenItem item = dynamicScreenItems.get(i);
            insertDynamicScreenItem(relatable, dao, i, item);
        }
    }

    /**
     * An item is new when no row matches its dynamicScreenDataID through readAtMostOneBySORID. An
     * existing row is neither updated nor reordered. Only a new item gets its order, relatable and
     * client ID conversion before insert.
     */
    public static void insertDynamicScreenItem(DynamicScreenItemRelatable relatable, DynamicScreenItemDao dao, int index, DynamicScreenItem item) throws SQLException {
        DynamicScreenItem existing = dao.readAtMostOneBySORID(item.getDynamicScreenDataID());
        if (existing == null) {
            item.setOrder(index);
            item.setRelatable(relatable);

            // One item screen ID can expand to several screen IDs. Fields from every one of those
            // screens are applied, so client references defined on any of them are converted.
            DynamicScreenIDs dynamicScreenIDs = new DynamicScreenIDs(item.getScreenID());
            List<String> screenIDs = dynamicScreenIDs.listScreenIDs();
            for (String screenID : screenIDs) {
                updateFields(item, screenID);
            }

            dao.insert(item);
        }
    }

    /**
     * Changes item.getValues() in place; a screen that does not exist leaves the values untouched.
     * For clientselect, the stored SOR client ID is replaced by the matching local client's
     * internal ID as text. If no local client has that SOR ID, the key is removed entirely. For
     * caseMemberAndParticipant, the value goes through convertSorClientIDsToInternal and is put
     * back, null or empty included.
     */
    private static void updateFields(DynamicScreenItem item, String screenID) throws SQLException {
        DynamicScreenData data = DynamicScreenLoader.readIfExists(screenID);
        if (data != null) {
            List<FormField> fields = data.getFields();
            for (FormField field : fields) {
                // getFieldType must be non-null for every field of the screen, since equals is
                // called on it.
                if (field.getFieldType().equals("clientselect")) {
                    String sorId = item.getValues().get(field.getFieldID());
                    if (sorId != null) {
                        Client client = ClientDao.getInstance().readAtMostOneBySORID(sorId);
                        if (client == null) {
                            item.getValues().remove(field.getFieldID());
                        } else {
                            long internalId = client.getInternalID();
                            item.getValues().put(field.getFieldID(), String.valueOf(internalId));
                        }
                    }
                } else if (field.getFieldType().equals("caseMemberAndParticipant")) {
                    String customData = item.getValues().get(field.getFieldID());
                    if (TextValidator.isNotNullOrEmpty(customData)) {
                        customData = convertSorClientIDsToInternal(customData, field);
                    }
                    item.getValues().put(field.getFieldID(), customData);
                }
            }
        }
    }

    /**
     * Lists the stored items for one relatable inside a read transaction.
     */
    public static List<DynamicScreenItem> listFor(final DynamicScreenItemRelatable relatable) {
        return Transaction.get(new Transaction.Getter<List<DynamicScreenItem>>() {
            @Override
            public List<DynamicScreenItem> get() throws Exception {
                return DynamicScreenItemDao.getInstance().listForRelatable(relatable);
            }
        });
    }

    /**
     * Shortest overload: no stored objects, client workers, preferences, data providers, image
     * cache or image parent. Address, caseAddress, caseworker and placementWorkers fields call
     * methods on preferences, so they need an overload that supplies it.
     */
    public static View formatFieldView(HashMap<String, String> values, Context context, LayoutInflater inflater, FormField field, ViewGroup parent, int position) {
        return formatFieldView(values, context, inflater, field, parent, position, new HashMap<>(), null, new ArrayList<>(), null, null, null, null);
    }

    /**
     * Supplies an empty objects map, so address maps here get no stored coordinates beyond what
     * verifyLocation provides. No image parent is passed.
     */
    public static View formatFieldView(HashMap<String, String> values, Context context, LayoutInflater inflater, FormField field, ViewGroup parent, int position, List<CaseWorker> clientWorkers, List<CaseWorker> placementWorkers, LanbedexSharedPreferences preferences, Map<String, DataProvider> dataProviders, BaseFileCacheUtil imageFileCacheUtil) {
        return formatFieldView(values, context, inflater, field, parent, position, new HashMap<>(), clientWorkers, placementWorkers, preferences, dataProviders, imageFileCacheUtil, null);
    }

    /**
     * Dispatch order matters. Separator, address and personselect return their own views before
     * the value lookup, the resolvers or data providers run. Next, the first registered resolver
     * that returns a non-null view supplies the whole view, which also skips data providers. Only
     * then is the generic row built and filled.
     */
    public static View formatFieldView(HashMap<String, String> values, Context context, LayoutInflater inflater, FormField field, ViewGroup parent, int position, Map<String, Object> objects, List<CaseWorker> clientWorkers, List<CaseWorker> placementWorkers, LanbedexSharedPreferences preferences, Map<String, DataProvider> dataProviders, BaseFileCacheUtil imageFileCacheUtil, DynamicScreenImageParent imageParent) {
        final String label = field.getLabel();
        String supportingText = field.getSupportingText();
        String fieldType = field.getFieldType();
        String currentAuth;
        switch (fieldType) {
            case "separator":
                return formatDivider(inflater, parent, position, label);
            case "caseAddress":
            case "address":
                return formatAddress(values, context, inflater, field, parent, objects, label, preferences, supportingText);
            case "personselect":
                return formatPersonSelect(context, field, values, label, imageFileCacheUtil, supportingText);
        }
        String storedValue = values.get(field.getFieldID());
        // Null and empty stored values both become "", so formatting, click listeners and
        // providers below never receive null.
        final String value = TextValidator.isNullOrEmpty(storedValue) ? "" : storedValue;

        Set<DynamicScreenReadOnlyDataResolver> list = DynamicScreenReadOnlyFieldResolverCollection.Companion.getInstance().list();
        for (DynamicScreenReadOnlyDataResolver r : list) {
            View view = r.resolve(context, label, value, position, field, parent, imageParent, supportingText);
            if (view != null) {
                return view;
            }
        }

        // The layout's root view must be a DynamicDataRow, or this cast throws ClassCastException.
        DynamicDataRow row = (DynamicDataRow) inflater.inflate(R.layout.row_dynamic_details_form, parent, false);
        TextView labelView = row.findViewById(R.id.row_dynamic_details_form_label);
        TextView valueView = row.findViewById(R.id.row_dynamic_details_form_value);
        ImageView photoView = row.findViewById(R.id.row_dynamic_details_form_image);

        TextView supportingTextView = row.findViewById(R.id.row_dynamic_details_form_supporting);
        // Supporting text is rendered as HTML, and its view is removed from layout when there is
        // none.
        if (TextValidator.isNullOrEmpty(supportingText)) {
            supportingTextView.setVisibility(View.GONE);
        } else {
            StringUtil.setHTML(supportingText, supportingTextView);
            supportingTextView.setVisibility(View.VISIBLE);
        }

        labelView.setText(label);
        // A zero money value on a hide-zero field hides the whole row and leaves its value text
        // unset.
        if (field.getFieldType().equals("money") && field.hideZeroValues() && MoneyUtil.isZero(value)) {
            row.setVisibility(View.GONE);
        } else {
            valueView.setText(formatValue(value, context, field));
        }
        // Email, phone and url rows get a row click action only when the value is non-empty. Empty
        // email and phone values make the value view non-clickable.
        if (field.getFieldType().equals("email")) {
            if (TextValidator.isNotNullOrEmpty(value)) {
                row.setOnRowClickListener(new EmailClickListener(value));
            } else {
                valueView.setClickable(false);
            }
        }
        if (field.getFieldType().equals("phonenumber")) {
            if (TextValidator.isNotNullOrEmpty(value)) {
                row.setOnRowClickListener(new PhoneNumberClickListener(value));
            } else {
                valueView.setClickable(false);
            }
        }
        if (field.getFieldType().equals("url")) {
            if (TextValidator.isNotNullOrEmpty(value)) {
                // The click opens the value through DefensiveURLSpan rather than a plain URL span.
                row.setOnRowClickListener(v -> new DefensiveURLSpan(value).onClick(v));
            }
        }

        // Only single-select client fields show a photo, because only they hold one numeric
        // internal ID. All other types hide the image view.
        if (field.getFieldType().equals("clientselect") && !field.isMultiSelectInd()) {
            formatClientSelect(context, photoView, value);
        } else {
            photoView.setVisibility(View.GONE);
        }
        // caseworker uses a copy of clientWorkers, where null becomes an empty list.
        // placementWorkers is passed as given and may be null. formatCaseWorkerField applies the
        // hidden-when-empty rule for these two types, so the else branch is skipped for them.
        if (field.getFieldType().equals("caseworker") || field.getFieldType().equals("placementWorkers")) {
            final List<CaseWorker> caseWorkers = new ArrayList<>();
            List<CaseWorker> workers;

            if (field.getFieldType().equals("caseworker")) {
                if (clientWorkers != null) {
                    caseWorkers.addAll(clientWorkers);
                }
                workers = caseWorkers;
            } else {
                workers = placementWorkers;
            }

            currentAuth = preferences.getCurrentAuthName();
            formatCaseWorkerField(workers, row, valueView, currentAuth, field);
        } else {
            if (field.isHiddenWhenEmpty() && TextValidator.isNullOrEmpty(value)) {
                row.setVisibility(View.GONE);
            }
        }

        // The provider for this field ID runs last, after text, visibility and click listeners are
        // set, so it can change any of them.
        if (dataProviders != null) {
            DataProvider provider = dataProviders.get(field.getFieldID());
            if (provider != null) {
                provider.onPreAdd(row, field, value);
            }
        }

        return row;
    }

    /**
     * A value that does not parse as a long, or a failed read, leaves client null and hides the
     * photo. The initials disc is coloured by gender, and unknown or unset gender keeps the
     * unknown colour. The disc is passed with the client to getPhotoThumbnail.
     */
    private static void formatClientSelect(Context context, ImageView photoView, String value) {
        Client client = null;
        try {
            final long internalID = Long.parseLong(value);
            client = ClientDao.getInstance().read(internalID);
        } catch (Exception e) {
            //Not a client ID
        }
        if (client != null) {
            int color = ContextCompat.getColor(context, R.color.allegation_unknown);
            Client.GENDER_TYPE genderType = client.getGenderType();
            if (Client.GENDER_TYPE.FEMALE.equals(genderType)) {
                color = ContextCompat.getColor(context, R.color.allegation_female);
            } else if (Client.GENDER_TYPE.MALE.equals(genderType))  {
                color = ContextCompat.getColor(context, R.color.allegation_male);
            }

            Resources resources = context.getResources();
            String firstName = client.getFirstName();
            String lastName = client.getLastName();
            String initials = StringUtil.getInitials(context, firstName, lastName);
            TextShapeDrawable d = ClientUtil.getInitialsBuilder(resources).buildRound(initials, color);

            BaseImageUtil photoUtil = new BaseImageUtil();
            photoUtil.getPhotoThumbnail(context, client, photoView, false, d);
            photoView.setVisibility(View.VISIBLE);
        } else {
            photoView.setVisibility(View.GONE);
        }
    }

    private static View formatDivider(LayoutInflater inflater, ViewGroup parent, int position, String label) {
        View v = inflater.inflate(R.layout.dynamic_form_divider, parent, false);

        // The first row of a form drops the divider line, so the form does not open with a rule.
        if (position == 0) {
            v.findViewById(R.id.divider_view).setVisibility(View.GONE);
        }

        TextView labelTextView = v.findViewById(R.id.divider_label);
        // Padding is zeroed on the label so divider labels line up flush with the view edge.
        labelTextView.setPadding(0, 0, 0, 0);

        if (TextValidator.isNullOrEmpty(label)) {
            labelTextView.setVisibility(View.GONE);
        } else {
            labelTextView.setText(label);
            labelTextView.setVisibility(View.VISIBLE);
        }

        return v;
    }

    /**
     * The field value is a JSON list of PersonInfo shown as avatars under the label. An empty or
     * missing value gives no avatars, and a text of space, newline and space is added so the view
     * still has two lines of height. Supporting text, when present, is added last as HTML.
     */
    private static View formatPersonSelect(Context context, FormField field, HashMap<String, String> values, String label, BaseFileCacheUtil imageFileCacheUtil, String supportingText) {
        AvatarsVerticalListView avatarView = new AvatarsVerticalListView(context);
        String value = values.get(field.getFieldID());
        List<PersonInfo> keys = new ArrayList<>();
        if (TextValidator.isNotNullOrEmpty(value)) {
            Type type = new TypeToken<List<PersonInfo>>(){}.getType();
            List<PersonInfo> result = new Gson().fromJson(value, type);
            keys.addAll(result);
        }
        avatarView.addAvatars(label, keys, imageFileCacheUtil, true);
        if (keys.isEmpty()) {
            TextView emptyText = new AppCompatTextView(context);
            emptyText.setText(" \n ");
            avatarView.addView(emptyText);
        }

        if (TextValidator.isNotNullOrEmpty(supportingText)) {
            LayoutInflater inflater = LayoutInflater.from(context);
            TextView supportingTextView = (TextView) inflater.inflate(R.layout.dynamic_screen_supporting, avatarView, false);
            StringUtil.setHTML(supportingText, supportingTextView);
            avatarView.addView(supportingTextView);
        }

        return avatarView;
    }

    private static View formatAddress(HashMap<String, String> values, Context context, LayoutInflater inflater, FormField field, ViewGroup parent, Map<String, Object> objects, String label, LanbedexSharedPreferences preferences, String supportingText) {
        View mapView;
        // Handler on the main looper: the location is resolved on the io executor, and the map and
        // view updates are posted back here.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mapView = inflater.inflate(R.layout.map_view, parent, false);
        final TextView mapLabelTextView = mapView.findViewById(R.id.map_label);
        final TextView addressTextView = mapView.findViewById(R.id.map_address_value);
        final MapView map = mapView.findViewById(R.id.mapview);
        final View mapContainer = mapView.findViewById(R.id.mapview_container);

        TextView supportingTextView = mapView.findViewById(R.id.row_dynamic_details_form_supporting);
        if (TextValidator.isNullOrEmpty(supportingText)) {
            supportingTextView.setVisibility(View.GONE);
        } else {
            StringUtil.setHTML(supportingText, supportingTextView);
            supportingTextView.setVisibility(View.VISIBLE);
        }

        //We will only show the map container when we set the
        //address and coords in the map. Basically we don't show
        //the map unless we have a valid location
        mapContainer.setVisibility(View.GONE);

        mapLabelTextView.setText(label);
        final String address = values.get(field.getFieldID());
        addressTextView.setText(address);

        // With maps disabled, no map is created and only the label, address text and supporting
        // text are shown.
        boolean useMaps = preferences.isUseMapsEnabled();
        if (useMaps) {
            // MapView needs onCreate before getMapAsync. Passing null means there is no saved
            // instance state to restore.
            map.onCreate(null);
            map.getMapAsync(googleMap -> DMExecutors.ioThread(() -> {
                JSONLocation jsonLocation = new JSONLocation();
                // Stored coordinates are read only when objects maps the field ID to a Map holding
                // a "coordinates" Map with both latitude and longitude. Any other shape leaves the
                // location with the address alone.
                if (objects != null && objects.containsKey(field.getFieldID())) {
                    Object obj = objects.get(field.getFieldID());
                    if (obj instanceof Map) {
                        Object coords = ((Map) obj).get("coordinates");
                        if (coords instanceof Map) {
                            // Both values must be Double, or the cast throws ClassCastException on
                            // the io thread.
                            Double lat = (Double) ((Map) coords).get("latitude");
                            Double lng = (Double) ((Map) coords).get("longitude");
                            if (lat != null && lng != null) {
                                JSONCoordinates coordinates = new JSONCoordinates(new LatLng(lat, lng));
                                jsonLocation.setCoordinates(coordinates);
                            }
                        }
                    }
                }
                jsonLocation.setAddress(address);
                // verifyLocation runs inside a transaction before the conversion, so whatever it
                // sets on jsonLocation shows up in dmLoc.
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        LocationUtil locationUtil = LocationUtil.getInstance(context);
                        locationUtil.verifyLocation(jsonLocation);
                    }
                });
                DMLocation dmLoc = jsonLocation.toDMLocation();
                mainHandler.post(() -> {
                    MapClickListener mapClickListener = new MapClickListener(context, dmLoc);
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                    UiSettings settings = googleMap.getUiSettings();
                    settings.setMapToolbarEnabled(false);
                    settings.setZoomControlsEnabled(false);

                    MarkerOptions markerOptions = null;
                    // A marker is placed only when both coordinates are non-null. Otherwise the
                    // container stays hidden, but the overlay click listener is still set.
                    if (dmLoc.getLatitude() != null && dmLoc.getLongitude() != null) {
                        markerOptions = new MarkerOptions();
                        markerOptions.position(new LatLng(dmLoc.getLatitude(), dmLoc.getLongitude()));
                    }

                    if (markerOptions != null) {
                        googleMap.addMarker(markerOptions);
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerOptions.getPosition(), CAMERA_MOVE_ZOOM));

                        // The container is shown after the delay rather than at once, so the first
                        // visible frame is already centred on the marker.
                        mainHandler.postDelayed(() -> {
                            //Allow the map to render first...
                            //before making it visible
                            mapContainer.setVisibility(View.VISIBLE);
                        }, CAMERA_VISIBILITY_DELAY);
                    }

                    // Clicks go to the overlay view placed over the map, which opens
                    // MapClickListener for the resolved location.
                    mapView.findViewById(R.id.overlaymapview).setOnClickListener(mapClickListener);
                });
            }));
        }

        // Hiding depends only on the address text and happens at once, whatever the async map work
        // later does.
        if (field.isHiddenWhenEmpty() && TextValidator.isNullOrEmpty(address)) {
            mapView.setVisibility(View.GONE);
        }
        return mapView;
    }

    /**
     * When the list is null, empty or all nulls, the text is cleared, the value view made
     * non-clickable and the row hidden if the field asks. Otherwise full names are joined.
     * Contacts are gathered for every worker whose user name differs from currentAuth, so the
     * signed-in user is never offered as a contact. The row becomes clickable, with ripple
     * feedback and a contact dialog, only when at least one contact exists.
     */
    public static void formatCaseWorkerField(List<CaseWorker> caseWorkers, DynamicDataRow row, TextView valueView, String currentAuth, FormField field) {
        if (caseWorkers != null && !caseWorkers.isEmpty()) {
            CaseWorker possible = null;
            for (CaseWorker w : caseWorkers) {
                if (w != null) {
                    possible = w;
                    break;
                }
            }

            if (possible != null) {
                Context context = row.getContext();

                final List<Contact> genericContacts = new ArrayList<>();

                StringBuilder valueBuilder = new StringBuilder();

                // multiple counts list entries, nulls included, and chooses whether contact labels
                // carry the worker's name.
                boolean multiple = caseWorkers.size() >= 2;

                for (int i = 0; i < caseWorkers.size(); i++) {
                    CaseWorker w = caseWorkers.get(i);
                    if (w == null) {
                        continue;
                    }
                    String name = w.getFullName();
                    valueBuilder.append(name);
                    // The separator is placed by position in the full list, not by the number of
                    // non-null workers.
                    if (i < caseWorkers.size() - 1) {
                        valueBuilder.append(", ");
                    }

                    String userName = w.getUserName();
                    // Each worker's user name must be non-null, since equals is called on it.
                    if (!userName.equals(currentAuth)) {
                        String mobileNumber = w.getMobilePhoneNumber();
                        String workNumber = w.getLandlinePhoneNumber();
                        String email = w.getEmailAddress();
                        List<Contact> contacts = getContacts(context, name, mobileNumber, workNumber, email, true, true, true, multiple);
                        genericContacts.addAll(contacts);
                    }
                }

                if (genericContacts.isEmpty()) {
                    row.setClickable(false);
                } else {
                    row.setClickable(true);

                    // Resolves the theme's selectableItemBackground so the clickable row shows
                    // standard touch feedback.
                    TypedValue outValue = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                    row.setBackgroundResource(outValue.resourceId);

                    row.setOnRowClickListener(v -> showContacts(context, genericContacts));
                }
                valueView.setText(valueBuilder);
                return;
            }
        }

        valueView.setText("");
        valueView.setClickable(false);

        if (field.isHiddenWhenEmpty()) {
            row.setVisibility(View.GONE);
        }
    }

    /**
     * Public form with dialling, SMS and email all enabled.
     */
    public static List<Contact> getContacts(Context context, String workerName, String mobileWorkerNumber, String workWorkerNumber, String workerEmail, boolean multiple) {
        return getContacts(context, workerName, mobileWorkerNumber, workWorkerNumber, workerEmail, true, true, true, multiple);
    }

    /**
     * Contacts are added in a fixed order: mobile call, work call, email, then SMS to the mobile
     * number only. A worker with both numbers and no email, alone in the list, gets two call
     * entries labelled by number plus one SMS entry. With several workers, every label includes
     * the worker's name.
     */
    private static List<Contact> getContacts(Context context, final String workerName, String mobileWorkerNumber, String workWorkerNumber, String workerEmail, boolean dial, boolean sms, boolean email, boolean multiple) {
        List<Contact> contacts = new ArrayList<>();

        boolean hasMobile = TextValidator.isNotNullOrEmpty(mobileWorkerNumber);
        boolean hasWork = TextValidator.isNotNullOrEmpty(workWorkerNumber);
        boolean hasMultipleNumbers = hasMobile && hasWork;
        if (hasMobile && dial) {
            contacts.add(createPhoneContact(context, workerName, mobileWorkerNumber, multiple, hasMultipleNumbers));
        }
        if (hasWork && dial) {
            contacts.add(createPhoneContact(context, workerName, workWorkerNumber, multiple, hasMultipleNumbers));
        }
        if (TextValidator.isNotNullOrEmpty(workerEmail) && email) {
            String desc = multiple ? context.getString(R.string.contact_email_name, workerName) : context.getString(R.string.contact_email_no_name);
            EmailContact emailContact = new EmailContact(desc, workerEmail, false);
            contacts.add(emailContact);
        }
        if (hasMobile && sms) {
            String desc = multiple ? context.getString(R.string.contact_sms_name, workerName) : context.getString(R.string.contact_sms_no_name);
            SMSContact smsContact = new SMSContact(desc, mobileWorkerNumber, false);
            contacts.add(smsContact);
        }
        return contacts;
    }

    /**
     * context must be a FragmentActivity, or the cast throws ClassCastException. The dialog is
     * shown with no tag.
     */
    public static void showContacts(Context context, List<Contact> contacts) {
        ContactDialogFragment myDialogFragment = ContactDialogFragment.newInstance(contacts);
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        myDialogFragment.show(fm, null);
    }

    /**
     * The label shows the worker's name when there are several workers, the number when this
     * worker has two numbers, and the generic phone text otherwise. skipDivider is true only when
     * both conditions hold. The mobileWorkerNumber parameter also receives the work number.
     */
    private static PhoneContact createPhoneContact(Context context, String workerName, String mobileWorkerNumber, boolean multiple, boolean hasMultipleNumbers) {
        String desc;
        if (multiple) {
            desc = context.getString(R.string.contact_phone_name, workerName);
        } else if (hasMultipleNumbers) {
            desc = context.getString(R.string.contact_phone_number_no_name, mobileWorkerNumber);
        } else {
            desc = context.getString(R.string.contact_phone_no_name);
        }
        boolean skipDivider = hasMultipleNumbers && multiple;
        return new PhoneContact(desc, mobileWorkerNumber, skipDivider);
    }

    /**
     * Builds the drawable name from the lower-cased service area plus "_empty": "Intake" gives
     * "intake_empty", and generic_empty is passed as the default. Locale.ROOT keeps lower-casing
     * the same on every device locale, for example a Turkish locale's dotless i. serviceArea must
     * be non-null.
     */
    public static int getEmptyStateResourceID(Context context, String serviceArea) {
        String resourceName = serviceArea.toLowerCase(Locale.ROOT) + "_empty";
        return DrawableUtil.getDrawableResourceID(context, resourceName, R.drawable.generic_empty);
    }

    /**
     * Upserts by field ID against the relatable's existing rows, which are read once before the
     * loop. A match gets its value overwritten and updated, and a miss is inserted with the
     * relatable set. New inserts are not added to existingData, so two results with the same new
     * field ID are both inserted. A null list does nothing.
     */
    public static void insertDynamicData(DynamicDataRelatable relatable, List<DynamicData> results) throws SQLException {
        if (results != null) {
            DynamicDataDAO dao = DynamicDataDAO.getInstance();
            // The DAO result is copied into a new list before the loop scans it for matches.
            List<DynamicData> existingData = new ArrayList<>(dao.listByRelatable(relatable));
            for (DynamicData result : results) {
                //Find if its already there and re-use the existing data set
                DynamicData temp = null;
                for (DynamicData existing : existingData) {
                    if (existing.getFieldID().equals(result.getFieldID())) {
                        temp = existing;
                        break;
                    }
                }

                //If not already there...we need to add it
                if (temp == null) {
                    result.setRelatable(relatable);
                    dao.insert(result);
                } else {
                    temp.setValue(result.getValue());
                    dao.update(temp);
                }
            }
        }
    }

    /**
     * onLoadSuccess receives items from a local read or a server fetch, onLoadFail an error
     * message, and onDeviceOffline whatever is stored locally. dynamicScreenData may be null in
     * each case.
     */
    public interface DynamicListItemsCallback {
        void onLoadSuccess(List<DynamicScreenItem> items, DynamicScreenData dynamicScreenData);
        void onLoadFail(String errorMessage);
        void onDeviceOffline(List<DynamicScreenItem> items, DynamicScreenData dynamicScreenData);
    }

    /**
     * A per-rule preference flag records whether the server list was fetched. When set, items are
     * read locally. When not set and online, the server is asked. When not set and offline, local
     * items are reported without setting the flag, so the next call tries the server again. The
     * local-read callbacks run inside the DMExecutors.ioThread task.
     */
    public static void loadUserDynamicListScreen(final String ruleName, LanbedexSharedPreferences sharedPreferences, BaseServerRequestUtil serverRequestUtil, DynamicListItemsCallback callback) {
        DynamicScreenIDs ids = new DynamicScreenIDs(ruleName);
        // The list screen ID is derived from the rule name. A missing screen gives null, which is
        // passed to the callback as is.
        String listScreenID = ids.getListScreenID();
        final DynamicScreenData dynamicScreenData = DynamicScreenLoader.readIfExists(listScreenID);
        if (sharedPreferences.isUserDynamicListLoaded(ruleName)) {
            //No need to call the server

            DMExecutors.ioThread(() -> {
                List<DynamicScreenItem> items = Transaction.get(new Transaction.Getter<List<DynamicScreenItem>>() {
                    @Override
                    public List<DynamicScreenItem> get() throws Exception {
                        String userName = sharedPreferences.getCurrentAuthName();
                        // Items are filtered by rule name, the USER relatable type and the
                        // signed-in user's name, matching how server results are stored below.
                        return DynamicScreenItemDao.getInstance().listByScreenID(ruleName, DynamicScreenItemRelatable.RELATABLE_TYPE.USER, userName);
                    }
                });

                callback.onLoadSuccess(items, dynamicScreenData);
            });
        } else {
            Context context = sharedPreferences.getContext();
            if (ConnectionUtil.getInstance().isOnline()) {
                BaseServerRequestUtil requestUtil = serverRequestUtil.newInstance();
                requestUtil.init(context, result -> {
                    if (result.isSuccess()) {
                        JSONObject json = result.getJsonResponse();
                        try {
                            JSONArray jsonArray = json.getJSONArray("data");
                            Gson gson = new Gson();
                            // A response with no "data" array throws JSONException, which is
                            // reported through onLoadFail with the generic load-error string.
                            DynamicScreenItem[] items = gson.fromJson(jsonArray.toString(), DynamicScreenItem[].class);
                            final List<DynamicScreenItem> results = Arrays.asList(items);
                            Transaction.run(new Transaction.Work() {
                                @Override
                                public void work() throws Exception {
                                    // Stored against a User relatable for the signed-in name.
                                    // Items that already exist by SOR ID are skipped, not updated.
                                    DynamicScreenLoader.insertDynamicScreenItems(results, new User(sharedPreferences.getCurrentAuthName()));
                                }
                            });

                            // The flag is set only after the insert, so later calls read these
                            // rows locally instead of calling the server.
                            sharedPreferences.setUserDynamicListLoaded(ruleName, true);

                            // The callback gets the parsed server list, including items the insert
                            // skipped, not a fresh read of the stored rows.
                            callback.onLoadSuccess(results, dynamicScreenData);
                        } catch (JSONException e) {
                            callback.onLoadFail(context.getString(R.string.user_dynamic_list_load_error));
                        }
                    } else {
                        callback.onLoadFail(result.getErrorMessage());
                    }
                }, null, HTTPExecutionMode.ASYNCHRONOUS);
                // init must come first, since it wires the response handler this request reports
                // to.
                requestUtil.sendUserDynamicScreenRequest(new JSONUserDynamicListRequest(ruleName));
            } else {
                //Show what we have locally and DON'T set the flag
                DMExecutors.ioThread(() -> {
                    List<DynamicScreenItem> items = Transaction.get(new Transaction.Getter<List<DynamicScreenItem>>() {
                        @Override
                        public List<DynamicScreenItem> get() throws Exception {
                            String userName = sharedPreferences.getCurrentAuthName();
                            return DynamicScreenItemDao.getInstance().listByScreenID(ruleName, DynamicScreenItemRelatable.RELATABLE_TYPE.USER, userName);
                        }
                    });

                    // The flag stays unset here, so the next call tries the server again.
                    callback.onDeviceOffline(items, dynamicScreenData);
                });
            }
        }
    }

    /**
     * Hook that formatFieldView runs on the generic row after all built-in formatting, with the
     * value already normalized to "" when absent.
     */
    public interface DataProvider {
        void onPreAdd(DynamicDataRow row, FormField field, String value);
    }

    /**
     * Only non-empty caseMemberAndParticipant data is rewritten: the SelectedItem list's internal
     * IDs are converted to SOR IDs, internal IDs are cleared, and the list is serialized again.
     * Other field types, a null field, or a null conversion result return the input unchanged.
     */
    public static String formatCustomDataForUpload(String customData, FormField field) {
        if (TextValidator.isNotNullOrEmpty(customData) && field != null && "caseMemberAndParticipant".equals(field.getFieldType())) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<SelectedItem>>(){}.getType();
            List<SelectedItem> temp  = gson.fromJson(customData, type);
            List<SelectedItem> results = ClientUtil.convertInternalIDsToSORIDs(temp);
            if (results != null) {
                for (SelectedItem item : results) {
                    //Only the SOR ID is uploaded
                    item.setInternalID(null);
                }
                customData = gson.toJson(results);
            }
        }

        return customData;
    }

    private static String convertSorClientIDsToInternal(String customData, FormField field) {
        return customData;
    }
}
