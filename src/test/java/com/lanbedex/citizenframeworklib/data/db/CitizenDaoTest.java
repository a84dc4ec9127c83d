/*
 * Checks the lookups of three singleton DAOs against a real SQLCipher database. Each test gets a
 * fresh helper whose onCreate builds the Payment, Program and Dashboard tables, and the DAO
 * singletons are pointed at that helper's DAOs. Rows are inserted through the DAOs and read back
 * through their own queries. The helper is closed after each test, so setUp must initialise the
 * singletons again before any test uses them.
 */
package com.lanbedex.citizenframeworklib.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.j256.ormlite.android.apptools.OrmLiteCipherSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Stores rows the way the loaders hand them to the citizen DAOs and reads them back through the
 * DAOs' own queries, on a database opened by the app's SQLCipher ORMLite helper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CitizenDaoTest {

    /**
     * Owns the database connection for one test: created in setUp and closed in tearDown.
     */
    private TestHelper helper;

    @Before
    public void setUp() throws Exception {
        helper = new TestHelper();
        // init has to come before any getInstance call in the tests, since the singletons hand out
        // whatever DAO they were last given.
        PaymentDao.init(helper.getDao(Payment.class));
        ProgramDao.init(helper.getDao(Program.class));
        DashboardDao.init(helper.getDao(Dashboard.class));
    }

    @After
    public void tearDown() {
        helper.close();
    }

    @Test
    public void paymentIsReadBackByPaymentIDAndCase() throws Exception {
        PaymentDao dao = PaymentDao.getInstance();
        dao.insert(payment("P1", "CASE-A", 10f));
        // The same payment ID under two cases, so the lookup must match both columns to pick the
        // 20 row rather than the 10 one.
        dao.insert(payment("P1", "CASE-B", 20f));

        Payment read = dao.readAtMostOneByPaymentID("P1", "CASE-B");

        assertEquals(20f, read.getAmount(), 0f);
        // No row has CASE-C, so the at-most-one lookup yields null rather than an exception.
        assertNull(dao.readAtMostOneByPaymentID("P1", "CASE-C"));
    }

    @Test
    public void programsOfARecordComeInOrderAndReplaceByIDAndType() throws Exception {
        ProgramDao dao = ProgramDao.getInstance();
        // Inserted out of order, PR2 with order 2 before PR1 with order 1, so the expected PR1,
        // PR2 result shows the list is sorted by order and not by insertion.
        dao.insert(program("PR2", "APP-1", 2));
        dao.insert(program("PR1", "APP-1", 1));
        // The APP-2 row must be left out of APP-1's list, which is why the size is 2.
        dao.insert(program("PR3", "APP-2", 0));

        List<Program> programs = dao.listByRelatedID("APP-1", "application");

        assertEquals(2, programs.size());
        assertEquals("PR1", programs.get(0).getProgramID());
        assertEquals("PR2", programs.get(1).getProgramID());
        assertEquals("APP-2", dao.readAtMostOneByProgramID("PR3", "application").getRelatedID());
        // Every program built here has related type application, so asking for type case finds
        // nothing.
        assertNull(dao.readAtMostOneByProgramID("PR3", "case"));
    }

    @Test
    public void clearingACountOnlyTouchesCardsOfThatType() throws Exception {
        DashboardDao dao = DashboardDao.getInstance();
        dao.insert(dashboard("MESSAGES", 3));
        dao.insert(dashboard("PAYMENTS", 5));

        // Expected afterwards: MESSAGES goes from 3 to 0 while PAYMENTS keeps its 5.
        dao.clearCountForType("MESSAGES");

        for (Dashboard dashboard : dao.readAll()) {
            assertEquals("MESSAGES".equals(dashboard.getType()) ? 0 : 5, dashboard.getCount());
        }
    }

    private static Payment payment(String paymentID, String caseID, float amount) {
        Payment payment = new Payment();
        payment.setPaymentID(paymentID);
        payment.setCaseID(caseID);
        payment.setAmount(amount);
        return payment;
    }

    private static Program program(String programID, String relatedID, int order) {
        Program program = new Program();
        program.setProgramID(programID);
        program.setRelatedID(relatedID);
        program.setRelatedType("application");
        program.setOrder(order);
        return program;
    }

    private static Dashboard dashboard(String type, int count) {
        Dashboard dashboard = new Dashboard();
        dashboard.setType(type);
        dashboard.setCount(count);
        return dashboard;
    }

    private static final class TestHelper extends OrmLiteCipherSqliteOpenHelper {

        TestHelper() {
            // Its own database file name, schema version 1 and the passphrase SQLCipher opens it
            // with.
            super(RuntimeEnvironment.getApplication(), "citizen-dao-test.db", null, 1, "key");
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                TableUtils.createTable(connectionSource, Payment.class);
                TableUtils.createTable(connectionSource, Program.class);
                TableUtils.createTable(connectionSource, Dashboard.class);
            } catch (java.sql.SQLException e) {
                // Rethrown unchecked because onCreate cannot throw SQLException; a failed table
                // creation stops the test.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }
}
