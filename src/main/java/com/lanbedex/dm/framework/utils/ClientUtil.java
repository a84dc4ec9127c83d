/*
 * Collects static helpers for client, person and participant records: age and name ordering, name
 * and age display text, form values read from dynamic screen definitions, thumbnail fetching, and
 * translation between internal and SOR IDs. One age rule, compareByAge, backs the in-place age
 * sort, the age comparator and both age-sorted lists, while the last-name-then-first-name rule is
 * written twice with the same logic. Age text depends on the age that updateAge stores, where -1
 * marks a missing birth date that the list and name-and-age formatters test for. Image loading
 * skips records that already have a cached image and sends one asynchronous thumbnail request. Its
 * response handler then refreshes the matching records inside a transaction and notifies an
 * optional callback once per record.
 */
package com.lanbedex.dm.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.core.ui.TextShapeDrawable;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.SelectedItem;
import com.lanbedex.dm.framework.adapters.SortedDetailAdapter;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.db.ParticipantDAO;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.PersonDao;
import com.lanbedex.dm.framework.db.ProviderClient;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.json.JSONReadClientThumbnailsRequest;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.networking.BaseImageServerResponse;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Utility methods for things related to Clients and Participants.
 */
public final class ClientUtil {

    public static final String DM_SPECIAL_CAUTION = "DMSpecialCaution";

    // Cannot be instantiated.
    private ClientUtil() { }

    /**
     * Sorts the {@code clients} in order of age (oldest first). Clients without age come after
     * all clients with age.
     */
    public static List<Client> sortClientsByAge(List<Client> clients) {
        // Sorts the caller's list in place and returns that same list, so the list must be
        // modifiable. Collections.sort is stable, but compareByAge already breaks every tie by
        // internal ID, so equal-age clients still get a fixed order.
        Collections.sort(clients, ClientUtil::compareByAge);
        return clients;
    }

    /**
     * Gets a string of all clients. This list will also be sorted in order of age.
     */
    public static String getClientListString(final List<Client> clients) {
        StringBuilder builder = new StringBuilder();
        // Sorting here reorders the caller's list as a side effect of building the string.
        sortClientsByAge(clients);
        int clientCount = clients.size();
        for (int i = 0; i < clientCount; ++i) {
            Client client = clients.get(i);
            int age = client.getAge();
            // An age of -1 is the marker updateAge stores for a missing birth date, and a null
            // birth date also hides the age. For Ann aged 7 and Ben with no birth date, Ann sorts
            // first and the text reads Ann with the formatted 7 in parentheses, then a comma, then
            // Ben.
            boolean skipAge = age == -1 || client.getDateOfBirth() == null;
            builder.append(client.getName()).append(skipAge ? "" : " (" + StringUtil.getFormattedNumber(age) + ")");
            // The separator goes only between entries, so there is no trailing comma and an empty
            // list yields an empty string.
            if (i < clientCount - 1) {
                builder.append(", ");
            }
        }
        return builder.toString();
    }

    /**
     * Returns the generic {@link TextShapeDrawable.IShapeBuilder} for creating text drawables for client images.
     */
    public static TextShapeDrawable.IShapeBuilder getInitialsBuilder(Resources res) {
        // Only the shared look is set here: bold white text sized to the list image dimension
        // resources. Callers still supply the text and the shape color when they build the
        // drawable.
        return TextShapeDrawable.builder()
                .beginConfig()
                .bold()
                .textColor(Color.WHITE)
                .width(res.getDimensionPixelSize(R.dimen.list_image_width))
                .height(res.getDimensionPixelSize(R.dimen.list_image_height))
                .endConfig();
    }

    /**
     * Loads the images for all the {@code clients}.
     */
    public static void loadClientImages(final Context context, BaseServerRequestUtil requestUtil,
                                        final List<Client> clients, final ImageLoadedCallback callback) {
        // Clients that already have a cached image are filtered out in loadImages, and this
        // handler receives a response only if that method actually sent a request.
        loadImages(context, requestUtil, clients, new BaseImageServerResponse() {

            @Override
            public void parseImages(final JSONObject response) {
                // Drops the response when it is null, has no data section, or the context fails
                // ViewUtil.isValidContext, so nothing is written and no callback fires for a
                // closed screen.
                if (response == null || !response.has("data") || !ViewUtil.isValidContext(context)) {
                    return;
                }

                // Thumbnail parsing and all DAO refreshes for this response run inside one
                // Transaction.Work unit.
                Transaction.run(new Transaction.Work() {

                    @Override
                    public void work() throws Exception {
                        BaseImageUtil imageUtil = new BaseImageUtil();
                        ClientDao dao = ClientDao.getInstance();
                        // The IDs returned by the parser are matched against each client's SOR ID,
                        // and only clients whose ID appears in that list are refreshed and
                        // reported.
                        List<String> videoIDs = imageUtil.parseClientImageThumbnails(context, response);
                        for (Client client : clients) {
                            if (videoIDs.contains(client.getSORID())) {
                                // The client is refreshed through the DAO before the callback
                                // runs, so the callback receives the object in its refreshed
                                // state.
                                dao.refresh(client);
                                if (callback != null) {
                                    // The callback is optional and runs inside the transaction
                                    // work, once per matched client.
                                    callback.onImageLoaded(client);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the images for all the {@code persons}.
     */
    public static void loadPersonImages(final Activity activity, BaseServerRequestUtil requestUtil,
                                        final List<Person> persons, final ImageLoadedCallback callback) {
        // Person counterpart of loadClientImages: it uses the same request path but refreshes
        // through PersonDao.
        loadImages(activity, requestUtil, persons, new BaseImageServerResponse() {

            @Override
            public void parseImages(final JSONObject response) {
                // Same guard as the client version, except it checks that the activity is not null
                // and not finishing instead of calling ViewUtil.isValidContext.
                if (response == null || !response.has("data") || activity == null || activity.isFinishing()) {
                    return;
                }

                Transaction.run(new Transaction.Work() {

                    @Override
                    public void work() throws Exception {
                        BaseImageUtil imageUtil = new BaseImageUtil();
                        PersonDao dao = PersonDao.getInstance();
                        List<String> videoIDs = imageUtil.parseClientImageThumbnails(activity, response);
                        for (Person person : persons) {
                            if (videoIDs.contains(person.getSORID())) {
                                dao.refresh(person);
                                if (callback != null) {
                                    callback.onImageLoaded(person);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a single thumbnail request for the records that lack a cached image and routes the
     * response to the given handler.
     */
    private static void loadImages(Context context, BaseServerRequestUtil requestUtil,
                                   final List<? extends ImageRelatable> relatables,
                                   BaseImageServerResponse callback) {
        BaseImageUtil imageUtil = new BaseImageUtil();
        List<String> clientIDs = new ArrayList<>();
        List<String> videoIDs = new ArrayList<>();
        for (ImageRelatable relatable : relatables) {
            // Two parallel lists grow together, one entry per uncached record: SOR IDs go into the
            // request, and keys go to the response handler.
            if (!imageUtil.hasCachedImage(context, relatable)) {
                clientIDs.add(relatable.getSORID());
                videoIDs.add(relatable.getKey());
            }
        }
        // No request is sent when every record is cached, when the list is empty, or when
        // ConnectionUtil reports the device offline. In those cases the response handler is never
        // invoked.
        if (clientIDs.isEmpty() || !ConnectionUtil.getInstance().isOnline()) {
            return;
        }
        // The handler gets the keys before the request is initialised and sent, so they are
        // already in place whenever the asynchronous response arrives.
        callback.setImageRelatables(videoIDs);
        // Binds the request utility to this context and response handler in asynchronous mode,
        // which must happen before the read call below uses it.
        requestUtil.init(context, callback, null, HTTPExecutionMode.ASYNCHRONOUS);
        // The request carries only the SOR IDs; the keys stay with the response handler.
        JSONReadClientThumbnailsRequest clientImageRequest = new JSONReadClientThumbnailsRequest();
        clientImageRequest.setClientIDs(clientIDs);
        requestUtil.readClientThumbnails(clientImageRequest);
    }

    /**
     * Gets all of the {@link DynamicData} values for a client.
     */
    public static HashMap<String, String> getDynamicDataValues(Client client, ClientRelatable clientRelatable,
                                                               boolean preEdit) {
        HashMap<String, String> fields = new HashMap<>();
        // Without a relatable, the generic client edit screen decides which fields are collected.
        String screenID = clientRelatable == null ? "edit_client" : clientRelatable.getEditScreenID();
        // Only fields present on that screen appear in the result. A client value with no matching
        // form field is left out of the map.
        List<FormField> clientFields = DynamicScreenLoader.read(screenID).getFields();
        List<DynamicData> dynamicData = client.getDynamicData();
        for (FormField field : clientFields) {
            String fID = field.getFieldID();
            // Built-in field IDs are read straight from the client's getters, and any other ID is
            // looked up among the client's dynamic data.
            switch (fID) {
                case "firstName":
                    updateClientData(fields, "firstName", client.getFirstName());
                    break;
                case "suffix":
                    updateClientData(fields, "suffix", client.getSuffix());
                    break;
                case "lastName":
                    updateClientData(fields, "lastName", client.getLastName());
                    break;
                case "middleName":
                    updateClientData(fields, "middleName", client.getMiddleName());
                    break;
                case "dateOfBirth":
                    updateClientData(fields, "dateOfBirth", client.getDateOfBirth());
                    break;
                case "gender":
                    updateClientData(fields, "gender", client.getGender());
                    break;
                case "role":
                    updateClientData(fields, "role", client.getRole());
                    break;
                case "email":
                    updateClientData(fields, "email", client.getEmail());
                    break;
                case "specialCautions":
                    updateClientData(fields, "specialCautions", client.getSpecialCautions());
                    break;
                default:
                    // Every dynamic data entry with this field ID is written, so among duplicates
                    // the last matching entry in the list wins. A field with no matching entry is
                    // left out of the map rather than set to empty.
                    for (DynamicData data : dynamicData) {
                        if (data.getFieldID().equals(fID)) {
                            String value = data.getValue();
                            // When preEdit is set, the stored value is first passed through the
                            // screen's upload formatting for this field.
                            if (preEdit) {
                                value = DynamicScreenLoader.formatCustomDataForUpload(value, field);
                            }
                            // Null or empty values become empty strings, so a matched field never
                            // maps to null.
                            if (StringUtil.isNullOrEmpty(value)) {
                                value = "";
                            }
                            fields.put(fID, value);
                        }
                    }
                    break;
            }
        }
        return fields;
    }

    /**
     * Gets all of the {@link DynamicData} values for a person.
     */
    public static HashMap<String, String> getDynamicDataValues(final Person person, boolean preEdit) {
        HashMap<String, String> fields = new HashMap<>();
        String screenID;
        // When preEdit is set, the person's relatable is read inside a Transaction.Getter to pick
        // its edit screen, falling back to the generic client edit screen. Otherwise the
        // search-result details screen is used.
        if (preEdit) {
            ClientRelatable relatable = Transaction.get(new Transaction.Getter<ClientRelatable>() {

                @Override
                public ClientRelatable get() throws Exception {
                    return person.getClientRelatable();
                }
            });
            screenID = relatable == null ? "edit_client" : relatable.getEditScreenID();
        } else {
            screenID = "client_search_result_details";
        }
        // Fields come from the chosen screen definition, so the returned keys can differ between
        // the edit view and the search-result view.
        List<FormField> clientFields = DynamicScreenLoader.read(screenID).getFields();
        List<DynamicData> dynamicData = person.getDynamicData();
        for (FormField field : clientFields) {
            String fID = field.getFieldID();
            // Same mapping as the client overload, except there is no role case, so a role field
            // on the screen is looked up in dynamic data. Values here are never run through upload
            // formatting, even when preEdit is set.
            switch (fID) {
                case "firstName":
                    updateClientData(fields, "firstName", person.getFirstName());
                    break;
                case "suffix":
                    updateClientData(fields, "suffix", person.getSuffix());
                    break;
                case "lastName":
                    updateClientData(fields, "lastName", person.getLastName());
                    break;
                case "middleName":
                    updateClientData(fields, "middleName", person.getMiddleName());
                    break;
                case "dateOfBirth":
                    updateClientData(fields, "dateOfBirth", person.getDateOfBirth());
                    break;
                case "gender":
                    updateClientData(fields, "gender", person.getGender());
                    break;
                case "email":
                    updateClientData(fields, "email", person.getEmail());
                    break;
                case "specialCautions":
                    updateClientData(fields, "specialCautions", person.getSpecialCautions());
                    break;
                default:
                    for (DynamicData data : dynamicData) {
                        if (data.getFieldID().equals(fID)) {
                            String value = data.getValue();
                            if (StringUtil.isNullOrEmpty(value)) {
                                value = "";
                            }
                            fields.put(fID, value);
                        }
                    }
                    break;
            }
        }
        return fields;
    }

    /**
     * Stores the value under the key, turning null into an empty string; empty strings pass
     * through unchanged.
     */
    private static void updateClientData(HashMap<String, String> fields, String key, String value) {
        fields.put(key, value == null ? "" : value);
    }

    /**
     * Updates the names of the {@code client}.
     */
    public static void updateFullName(Context context, Client client) {
        String firstName = client.getFirstName();
        String lastName = client.getLastName();
        // An empty last name gives the first name alone, an empty first name gives the last name
        // alone, and when both are present they go through the full_client_name resource. If both
        // are empty, the name is set to the first name as it stands. Middle name and suffix are
        // not used here, unlike createName.
        if (StringUtil.isNullOrEmpty(lastName)) {
            client.setName(firstName);
        } else if (StringUtil.isNullOrEmpty(firstName)) {
            client.setName(lastName);
        } else {
            client.setName(context.getString(R.string.full_client_name, firstName, lastName));
        }
    }

    /**
     * Updates the names of the {@code client}.
     */
    public static void updateFullName(Context context, ProviderClient client) {
        // Same rule as the Client overload, but the result is written to the provider client's
        // full name.
        String firstName = client.getFirstName();
        String lastName = client.getLastName();
        if (StringUtil.isNullOrEmpty(lastName)) {
            client.setFullName(firstName);
        } else if (StringUtil.isNullOrEmpty(firstName)) {
            client.setFullName(lastName);
        } else {
            client.setFullName(context.getString(R.string.full_client_name, firstName, lastName));
        }
    }

    /**
     * Updates the ages of the provided {@code client}.
     */
    public static void updateAge(Client client) {
        String dateOfBirth = client.getDateOfBirth();
        // A missing birth date stores -1, the marker that the sorting and display helpers test
        // for.
        if (StringUtil.isNullOrEmpty(dateOfBirth)) {
            client.setAge(-1);
        } else {
            // Otherwise the age is computed by DateUtil.calculateAge from the parsed ISO birth
            // date.
            Date date = DateUtil.parseISODateString(dateOfBirth);
            int clientAge = DateUtil.calculateAge(date);
            client.setAge(clientAge);
        }
    }

    /**
     * Retrieves all the {@link DynamicData} values for a {@link Participant}.
     */
    public static HashMap<String, String> getParticipantData(Participant participant, String screenID,
                                                             boolean onlyLoadData) {
        HashMap<String, String> fields = new HashMap<>();
        // The caller supplies the screen ID, so the same participant can produce different field
        // sets.
        List<FormField> participantFields = DynamicScreenLoader.read(screenID).getFields();
        List<DynamicData> dynamicData = participant.getDynamicData();
        for (FormField field : participantFields) {
            String fID = field.getFieldID();
            // The type and name fields are copied from the participant as they are and may be
            // null; every other screen field is looked up in dynamic data.
            switch (fID) {
                case "type":
                    fields.put("type", participant.getType());
                    break;
                case "name":
                    fields.put("name", participant.getName());
                    break;
                default:
                    for (DynamicData data : dynamicData) {
                        if (data.getFieldID().equals(fID)) {
                            // Unlike the client and person readers, dynamic values here always go
                            // through upload formatting, and this method does not replace null
                            // with an empty string.
                            fields.put(fID, DynamicScreenLoader.formatCustomDataForUpload(data.getValue(), field));
                        }
                    }
                    break;
            }
        }
        return fields;
    }

    /**
     * Gets the name and age summary of a {@link Client}. Example: " Cecile (7 years old)"
     */
    public static String getClientNameAge(Context context, Client client) {
        // With both flags false, the age shows as years without the unit, and the month form is
        // never used.
        return getClientNameAge(context, client, false, false);
    }

    /**
     * Gets the name and age summary of a {@link Client}. Example: " Cecile (7 years old)" or
     * " Cecile (7)"
     */
    public static String getClientNameAge(Context context, Client client, boolean showTime,
                                          boolean showAgeUnit) {
        // Uses the stored display name, the value that updateFullName sets.
        String name = client.getName();
        int age = client.getAge();
        String dob = client.getDateOfBirth();
        return getNameAge(context, name, age, dob, showTime, showAgeUnit);
    }

    public static String getNameAge(Context context, String name, int age, String dob,
            boolean showTime, boolean showAgeUnit) {
        // An age of -1 (no birth date recorded) or a null birth date selects the name-only format.
        if (age == -1 || dob == null) {
            return context.getString(R.string.client_name_no_age, name);
        }
        String ageDisplay;
        // Ages of zero or less show a month count when showTime is set. For a child born four
        // months ago the age is 0, so the text uses DateUtil's month wording; with showTime false
        // the same child shows 0 through the year plurals.
        if (age <= 0 && showTime) {
            ageDisplay = DateUtil.calculateAgeInMonths(DateUtil.parseISODateString(dob), context);
            return context.getString(R.string.client_name_age, name, ageDisplay);
        } else {
            ageDisplay = getFormattedAge(context, age, showAgeUnit);
            return context.getString(R.string.client_name_age, name, ageDisplay);
        }
    }

    /**
     * Gets the formatted age.  Example: "7 years old"
     */
    public static String getFormattedAge(Context context, int age, boolean showAgeUnit) {
        // The age is both the plural quantity and the format argument, so 1 selects the singular
        // form and 7 the plural. The hidden variant gives the short form, such as "7" in the
        // class's own example.
        int formatID = showAgeUnit ? R.plurals.client_age_years :
                R.plurals.client_age_years_hidden;
        return context.getResources().getQuantityString(formatID, age, age);
    }

    /**
     * Gets the name and age summary of a {@link Client}. Example: " Cecile (7 years old)"
     */
    public static String getClientFullNameAge(Context context, Client client) {
        return getClientFullNameAge(context, client, false, false);
    }

    /**
     * Gets the name and age summary of a {@link Client}. Example: " Cecile (7 years old)" or
     * " Cecile (7)"
     */
    public static String getClientFullNameAge(Context context, Client client, boolean showTime,
                                              boolean showAgeUnit) {
        // Same as getClientNameAge, but the name comes from getFullName(context) instead of the
        // stored name.
        return getNameAge(context, client.getFullName(context), client.getAge(), client.getDateOfBirth(),
                showTime, showAgeUnit);
    }

    /**
     * Compares two clients in order of age.
     *
     * @return a negative value if {@code client} is older than {@code otherClient}, a positive value if
     * {@code client} is younger. Clients of the same age are ordered by internal ID.
     */
    public static int compareByAge(Client client, Client otherClient) {
        String dob = client.getDateOfBirth();
        String otherDOB = otherClient.getDateOfBirth();
        int age = client.getAge();
        int otherAge = otherClient.getAge();
        int ageCompare;
        // When both clients have birth dates, the ISO date strings are compared directly and the
        // earlier date sorts first. So "2010-05-01" comes before "2015-01-01", and the older
        // client leads.
        if (!StringUtil.isNullOrEmpty(dob) && !StringUtil.isNullOrEmpty(otherDOB)) {
            ageCompare = dob.compareTo(otherDOB);
        } else {
            // Otherwise the ages are compared in reverse so larger ages come first. A client
            // without a birth date has age -1 and lands after any known age: ages 7 and -1 give
            // Integer.compare(-1, 7) = -1, so the 7-year-old leads.
            ageCompare = Integer.compare(otherAge, age);
        }
        if (ageCompare == 0) {
            // In the event that they are equal, rely on internal ID comparison.
            long id = client.getInternalID();
            long otherID = otherClient.getInternalID();
            // Ties fall back to internal IDs in reverse. IDs 3 and 5 give Long.compare(5, 3) = 1,
            // so client 5 comes first. The result is 0 only for equal IDs, which makes the order
            // total.
            ageCompare = Long.compare(otherID, id);
        }
        return ageCompare;
    }

    /**
     * Creates a {@link SortedList} of {@link Client} objects, sorted by age.
     */
    public static SortedList<Client> createAgeSortedList(RecyclerView.Adapter adapter) {
        // Identity is the internal ID, so adding a client whose ID is already in the list makes
        // SortedList replace that entry instead of inserting a duplicate.
        return new SortedList<>(Client.class, new SortedDetailAdapter.DMSortListCallback<Client>(adapter) {

            @Override
            public int compare(Client client, Client otherClient) {
                return compareByAge(client, otherClient);
            }

            @Override
            public boolean areItemsTheSame(Client item1, Client item2) {
                return item1.getInternalID() == item2.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(Client item1, Client item2) {
                // Returning false makes SortedList treat every replacement of an existing client
                // as a content change and call the callback's onChanged for it.
                return false;
            }
        });
    }

    /**
     * Creates a {@link SortedList} of {@link Client} objects, sorted by last name first, then first name.
     */
    public static SortedList<Client> createNameSortedList(RecyclerView.Adapter adapter) {
        return new SortedList<>(Client.class, new SortedDetailAdapter.DMSortListCallback<Client>(adapter) {

            @Override
            public int compare(Client client, Client otherClient) {
                int clientCompare;
                String lastName = client.getLastName();
                String otherLastName = otherClient.getLastName();
                // Null or empty last names sort after all non-empty ones, and two empty last names
                // tie and move on to the first-name step.
                boolean lastNameEmpty = StringUtil.isNullOrEmpty(lastName);
                boolean otherLastNameEmpty = StringUtil.isNullOrEmpty(otherLastName);
                if (lastNameEmpty && otherLastNameEmpty) {
                    clientCompare = 0;
                } else if (lastNameEmpty) {
                    clientCompare = 1;
                } else if (otherLastNameEmpty) {
                    clientCompare = -1;
                } else {
                    // String.compareTo is case-sensitive and compares character codes, so "Baker"
                    // sorts before "adams".
                    clientCompare = lastName.compareTo(otherLastName);
                }
                // First names break last-name ties, using the same rule that puts empty names
                // after non-empty ones.
                if (clientCompare == 0) {
                    String firstName = client.getFirstName();
                    String otherFirstName = otherClient.getFirstName();
                    boolean firstNameEmpty = StringUtil.isNullOrEmpty(firstName);
                    boolean otherFirstNameEmpty = StringUtil.isNullOrEmpty(otherFirstName);
                    if (firstNameEmpty && otherFirstNameEmpty) {
                        clientCompare = 0;
                    } else if (firstNameEmpty) {
                        clientCompare = 1;
                    } else if (otherFirstNameEmpty) {
                        clientCompare = -1;
                    } else {
                        clientCompare = firstName.compareTo(otherFirstName);
                    }
                }
                // Any remaining tie falls back to internal ID in reverse order, as in
                // compareByAge, so the result is 0 only for equal IDs.
                if (clientCompare == 0) {
                    long id = client.getInternalID();
                    long otherID = otherClient.getInternalID();
                    clientCompare = Long.compare(otherID, id);
                }
                return clientCompare;
            }

            @Override
            public boolean areItemsTheSame(Client item1, Client item2) {
                // Identity is the internal ID, as in the age-sorted list.
                return item1.getInternalID() == item2.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(Client item1, Client item2) {
                // As in the age-sorted list, every replacement is reported as changed.
                return false;
            }
        });
    }

    /**
     * Creates a {@link Comparator} that will sort clients by last name, then first name, in ascending order.
     */
    public static Comparator<Client> createNameComparator() {
        // Same ordering as the compare method inside createNameSortedList. The two copies must
        // change together, or plain sorted collections and adapter-backed lists will order clients
        // differently.
        return (client, otherClient) -> {
            int clientCompare;
            String lastName = client.getLastName();
            String otherLastName = otherClient.getLastName();
            boolean lastNameEmpty = StringUtil.isNullOrEmpty(lastName);
            boolean otherLastNameEmpty = StringUtil.isNullOrEmpty(otherLastName);
            if (lastNameEmpty && otherLastNameEmpty) {
                clientCompare = 0;
            } else if (lastNameEmpty) {
                clientCompare = 1;
            } else if (otherLastNameEmpty) {
                clientCompare = -1;
            } else {
                clientCompare = lastName.compareTo(otherLastName);
            }
            if (clientCompare == 0) {
                String firstName = client.getFirstName();
                String otherFirstName = otherClient.getFirstName();
                boolean firstNameEmpty = StringUtil.isNullOrEmpty(firstName);
                boolean otherFirstNameEmpty = StringUtil.isNullOrEmpty(otherFirstName);
                if (firstNameEmpty && otherFirstNameEmpty) {
                    clientCompare = 0;
                } else if (firstNameEmpty) {
                    clientCompare = 1;
                } else if (otherFirstNameEmpty) {
                    clientCompare = -1;
                } else {
                    clientCompare = firstName.compareTo(otherFirstName);
                }
            }
            if (clientCompare == 0) {
                long id = client.getInternalID();
                long otherID = otherClient.getInternalID();
                clientCompare = Long.compare(otherID, id);
            }
            return clientCompare;
        };
    }

    /**
     * Creates a {@link Comparator} that will sort clients by age, oldest first.
     */
    public static Comparator<Client> createAgeComparator() {
        // Reuses compareByAge, so it orders clients exactly like sortClientsByAge and
        // createAgeSortedList.
        return ClientUtil::compareByAge;
    }

    /**
     * Creates a {@link SortedList} of {@link ClientLink} objects, sorted by age of the linked
     * {@link Client} objects.
     */
    public static SortedList<ClientLink> createAgeSortedListForLinks(RecyclerView.Adapter adapter) {
        // Links are ordered by the age of their linked clients, but identity uses the link's own
        // internal ID, not the client's.
        return new SortedList<>(ClientLink.class, new SortedDetailAdapter.DMSortListCallback<ClientLink>(adapter) {

            @Override
            public int compare(final ClientLink clientLink1, final ClientLink clientLink2) {
                // Each comparison loads both linked clients inside a Transaction.Getter, so
                // sorting performs one such read per comparison.
                return Transaction.get(new Transaction.Getter<Integer>() {

                    @Override
                    public Integer get() throws Exception {
                        Client client1 = clientLink1.getClient();
                        Client client2 = clientLink2.getClient();
                        return compareByAge(client1, client2);
                    }
                });
            }

            @Override
            public boolean areItemsTheSame(ClientLink item1, ClientLink item2) {
                return item1.getInternalID() == item2.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(ClientLink item1, ClientLink item2) {
                return false;
            }
        });
    }


    public static int getPhotoDrawableColor(Context context, Client client) {
        // Starts from the unknown color and changes only for female or male. Any other gender
        // type, including null, keeps the unknown color because equals is called on the enum
        // constant.
        int photoDrawableColor = ContextCompat.getColor(context, R.color.allegation_unknown);
        Client.GENDER_TYPE gender = client.getGenderType();
        if (Client.GENDER_TYPE.FEMALE.equals(gender)) {
            photoDrawableColor = ContextCompat.getColor(context, R.color.allegation_female);
        } else if (Client.GENDER_TYPE.MALE.equals(gender)) {
            photoDrawableColor = ContextCompat.getColor(context, R.color.allegation_male);
        }

        return photoDrawableColor;
    }

    /**
     * Converts the local ids of the provided {@link SelectedItem}s into
     * a list of {@link SelectedItem}s
     */
    public static List<SelectedItem> convertInternalIDsToSORIDs(
            List<SelectedItem> items) {

        // A null list yields an empty list, while a failed lookup below yields null, so callers
        // must tell the two results apart.
        if (items == null) {
            return new ArrayList<>();
        }

        List<SelectedItem> selectedItemsList = new ArrayList<>();
        final ClientDao clientDao = ClientDao.getInstance();
        final ParticipantDAO participantDao = ParticipantDAO.getInstance();
        boolean noErrorOccurred;

        int itemCount = items.size();
        for (int i = 0; i < itemCount; i++) {

            SelectedItem currentItem = items.get(i);

            // CLIENT items are resolved through the client DAO, and every other type is treated as
            // a participant.
            if (currentItem.getType() == SelectedItem.Type.CLIENT) {

                Client client = Transaction.get(new Transaction.Getter<Client>() {

                    @Override
                    public Client get() throws Exception {
                        // The lookup is keyed by the selected item itself. A missing record or an
                        // empty SOR ID counts as a failure.
                        return clientDao.readAtMostOne(currentItem);
                    }
                });
                String sorID = client == null ? null : client.getSORID();
                noErrorOccurred = StringUtil.isNotNullOrEmpty(sorID);
                if (noErrorOccurred) {
                    // A new item carries the stored internal ID, the SOR ID and the original type;
                    // the input items are not modified.
                    SelectedItem newSelectedItem =
                            new SelectedItem(client.getInternalID(), sorID, currentItem.getType());
                    selectedItemsList.add(newSelectedItem);
                } else {
                    // The first unresolvable item stops the loop and discards any results already
                    // collected.
                    selectedItemsList.clear();
                    // this method will return null as an indication of an error
                    selectedItemsList = null;
                    break;
                }

            } else {

                final Participant participant = Transaction.get(new Transaction.Getter<Participant>() {

                    @Override
                    public Participant get() throws Exception {
                        return participantDao.readAtMostOne(currentItem);

                    }
                });

                // Participants expose their SOR ID through getSorID and follow the same failure
                // rule as clients.
                String sorID = participant == null ? null : participant.getSorID();
                noErrorOccurred = StringUtil.isNotNullOrEmpty(sorID);
                if (noErrorOccurred) {
                    SelectedItem newSelectedItem =
                            new SelectedItem(participant.getInternalID(), sorID, currentItem.getType());
                    selectedItemsList.add(newSelectedItem);

                } else {
                    selectedItemsList.clear();
                    // this method will return null as an indication of an error
                    selectedItemsList = null;
                    break;
                }
            }
        }

        return selectedItemsList;
    }

    /**
     * Converts the SOR ids of the provided {@link SelectedItem}s into
     * a list of {@link SelectedItem}s.
     */
    public static ArrayList<SelectedItem> convertSorIDsToInternalIDs(
            final List<SelectedItem> selectedItems) {
        final ArrayList<SelectedItem> newSelectedItems = new ArrayList<>();

        if (selectedItems == null) {
            return newSelectedItems;
        }

        final ClientDao clientDao = ClientDao.getInstance();
        final ParticipantDAO participantDao = ParticipantDAO.getInstance();
        // All lookups run inside one Transaction.Work unit rather than one per item.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                for (int i = 0; i < selectedItems.size(); i++) {
                    SelectedItem currentItem = selectedItems.get(i);
                    String currentSORID = currentItem.getStringID();
                    // Items without a SOR ID, items whose record is not found, and types other
                    // than CLIENT and PARTICIPANT are skipped without error, so the result can be
                    // shorter than the input.
                    if (StringUtil.isNotNullOrEmpty(currentSORID)) {
                        SelectedItem.Type type = currentItem.getType();
                        if (type == SelectedItem.Type.CLIENT) {
                            Client client = clientDao.readAtMostOneBySORID(currentSORID);
                            if (client != null) {
                                // The input item itself receives the internal ID and is added to
                                // the result, so the caller's objects change and the returned list
                                // shares them.
                                currentItem.setInternalID(client.getInternalID());
                                newSelectedItems.add(currentItem);
                            }
                        } else if (type == SelectedItem.Type.PARTICIPANT) {
                            Participant participant = participantDao.readAtMostOneBySORID(currentSORID);
                            if (participant != null) {
                                currentItem.setInternalID(participant.getInternalID());
                                newSelectedItems.add(currentItem);
                            }
                        }
                    }
                }
            }
        });
        return newSelectedItems;
    }

    /**
     * Creates the complete name for a {@link Client}.
     *
     * @param name      The name to extend.
     * @param context   The context.
     * @param firstName The client's first name.
     * @param lastName  The client's last name.
     */
    public static String createName(String name, Context context, String firstName, String middleName,
            String lastName, String suffix) {
        // Only a non-empty first name rebuilds the name; otherwise the passed-in name is kept. For
        // example, Ann with last name Lee and no middle name uses full_client_name with Ann and
        // Lee, while Ann with middle name Marie and no last name uses the same resource with Ann
        // and Marie.
        if (!StringUtil.isNullOrEmpty(firstName)) {
            if (StringUtil.isNullOrEmpty(lastName) && StringUtil.isNullOrEmpty(middleName)) {
                name = firstName;
            } else if (StringUtil.isNullOrEmpty(lastName)) {
                name = context.getString(R.string.full_client_name, firstName, middleName);
            } else if (StringUtil.isNullOrEmpty(middleName)) {
                name = context.getString(R.string.full_client_name, firstName, lastName);
            } else {
                name = context.getString(R.string.full_client_name_with_middle_name, firstName, middleName, lastName);
            }
        }

        // The suffix is applied to whichever name was chosen, including the passed-in one when the
        // first name is empty.
        if (!StringUtil.isNullOrEmpty(suffix)) {
            name = context.getString(R.string.full_client_name_with_suffix, name, suffix);
        }

        return name;
    }

    /**
     * Retrieves the formatted age of a client.
     *
     * @param age - age of the client (calculated from the date of birth).
     * @return The formatted age
     */
    public static String getFormattedAge(Context context, String dob, int age, boolean includeAgeUnit) {
        String ageDisplay;

        // An empty or null birth date returns null instead of an age string.
        if (StringUtil.isNullOrEmpty(dob)) {
            return ageDisplay = null;
        }

        Date dateDOB = DateUtil.parseISODateString(dob);

        // Positive ages use the year plurals. An age of 0 or less uses the month count from the
        // birth date, so a child born eight months ago gets the months plural with quantity 8.
        if (age > 0) {
            int formatID = includeAgeUnit ? R.plurals.client_age_years :
                    R.plurals.client_age_years_hidden;
            ageDisplay = context.getResources().getQuantityString(formatID, age, age);
        } else {
            int monthCount = DateUtil.getAgeInMonths(dateDOB);
            ageDisplay = context.getResources().getQuantityString(R.plurals.client_age_months,
                    monthCount, monthCount);
        }

        return ageDisplay;
    }

    /**
     * Describes a callback for when a new image is loaded for a list of {@link ImageRelatable}s.
     */
    public static interface ImageLoadedCallback {

        /**
         * Called after the given {@link ImageRelatable} has been loaded.
         */
        void onImageLoaded(ImageRelatable clientRelatable);
    }
}
