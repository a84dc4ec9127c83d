/*
 * Two Robolectric tests of the citizen data layer. The first opens the database through the
 * helper, then feeds hand-written JSON server answers straight into an appointments loader and a
 * messages loader. It then polls the data access from the injection component until the stored
 * rows can be read back. The second sets the in-memory device-data preference before fetching the
 * data access, and checks that saved payments come back once each, in order.
 */
package com.lanbedex.citizenframeworklib.data.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.SelfServiceDatabaseHelper;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.cseselfservicelib.AppTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * What a loader received from the server (the replacement's answer to listAppointments and
 * listMessages) is stored by the app's CitizenDataAccess in its database and read back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class CitizenDataAccessTest {

    @Test
    public void appointmentsAndMessagesALoaderReceivedAreStoredAndReadBack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The helper is set up with a key before the data access is fetched, so the reads below go
        // to an initialised database.
        SelfServiceDatabaseHelper.init(app, "device-key");
        CitizenDataAccess access = CitizenInjectionWrapper.getInstance().getCitizenComponent().getCitizenDataAccess();

        // The loader is built with a null second argument and given a response directly, so no
        // request is made; each item sits in the "data" array.
        new AppointmentsLoader(app, null).parseServerResponse(new JSONObject("{\"data\":[{\"appointmentID\":\"A1\","
                + "\"type\":\"INTERVIEW\",\"appointmentDate\":\"2027-01-20\",\"startDateTime\":\"2027-01-20T14:00:00Z\","
                + "\"meetingWith\":\"Maria Lopez\",\"notes\":\"Bring your pay slips.\",\"clients\":\"Jane Doe\","
                + "\"location\":{\"address\":\"100 Main Street\",\"coordinates\":{\"latitude\":39.799,\"longitude\":-89.644}}}]}"));
        // Parsing need not have stored the row yet, so the looper is idled until the list is
        // non-empty; the string names what was awaited if it times out.
        AppTestSupport.idleUntil(() -> !access.listAppointments().isEmpty(), "the appointments to be stored");
        AppointmentData appointment = access.listAppointments().get(0);
        assertEquals("A1", appointment.getAppointmentID());
        assertEquals("Maria Lopez", appointment.getMeetingWith());
        assertEquals("Bring your pay slips.", appointment.getNotes());
        assertEquals("100 Main Street", appointment.getLocation().getAddress());
        // Doubles are compared with a tolerance of 1e-6, so 39.799 passes even if the stored value
        // is not bit-identical.
        assertEquals(39.799, appointment.getLocation().getCoordinates().getLatitude(), 1e-6);

        new MessagesLoader(app, null).parseServerResponse(new JSONObject("{\"data\":[{\"messageID\":\"M1\",\"type\":\"PAYMENT\","
                + "\"title\":\"Payment received\",\"sentDateTime\":\"2026-12-01T09:00:00Z\",\"isNew\":true,"
                + "\"details\":{\"type\":\"PAYMENT\",\"amount\":325.0}},{\"messageID\":\"M2\",\"type\":\"E_NOTICE\","
                + "\"title\":\"New notice\",\"sentDateTime\":\"2026-12-10T09:00:00Z\",\"isNew\":false,"
                + "\"details\":{\"type\":\"E_NOTICE\",\"eNoticeDocumentID\":\"N1\"}}]}"));
        // This waits for exactly two rows, so a partial store keeps the wait going rather than
        // failing the order checks below.
        AppTestSupport.idleUntil(() -> access.listMessages().size() == 2, "the messages to be stored");
        List<MessageData> messages = access.listMessages();
        // newest first
        assertEquals("New notice", messages.get(0).getTitle());
        // The nested "details" object of the notice keeps its own keys, here eNoticeDocumentID
        // read back as N1.
        assertEquals("N1", messages.get(0).getDetails().getString("eNoticeDocumentID"));
        assertEquals("Payment received", messages.get(1).getTitle());
        // The payment message was sent with isNew true; the flag has to survive storage.
        assertTrue(messages.get(1).isNew());
    }

    @Test
    public void paymentsSavedInMemoryAreListedOnceEach() {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flag is stored before the data access is fetched
        // below.
        new CitizenSharedPreferences(app).getSharedPreferences().edit()
                .putBoolean(CitizenSharedPreferences.KEY_DEVICE_DATA_IN_MEMORY, true).commit();
        CitizenDataAccess access = CitizenInjectionWrapper.getInstance().getCitizenComponent().getCitizenDataAccess();
        PaymentData first = new PaymentData();
        first.setPaymentID("PAY1");
        PaymentData second = new PaymentData();
        second.setPaymentID("PAY2");

        access.savePayments(Arrays.asList(first, second), true, true);
        // List equality checks order and equals() element by element, so a duplicate or a
        // reordering fails, and an empty result fails against two.
        assertEquals(Arrays.asList(first, second), access.listAllPayments());
    }
}
