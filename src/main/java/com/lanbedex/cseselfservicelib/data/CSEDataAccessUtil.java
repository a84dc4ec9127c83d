/*
 * Holds per-case children, payments and health insurance records for the self-service case
 * screens, keeping them in in-memory lists or in database tables depending on isInMemoryStorage().
 * Each record kind follows the same cycle. A load call checks a per-case flag in
 * CSESharedPreferences and either broadcasts at once or starts a network loader. The save call
 * replaces or adds the case's records, sets the flag and broadcasts the outcome, and the list call
 * reads the records back filtered by case ID. The class is a singleton, so init must run before
 * getInstance, and CSESharedPreferences must be initialised before any load or save.
 */
package com.lanbedex.cseselfservicelib.data;

import android.content.Context;
import android.widget.ProgressBar;

import androidx.core.util.Pair;

import com.lanbedex.citizenframeworklib.data.db.Child;
import com.lanbedex.citizenframeworklib.data.db.ChildDao;
import com.lanbedex.citizenframeworklib.data.db.HealthInsurance;
import com.lanbedex.citizenframeworklib.data.db.HealthInsuranceDao;
import com.lanbedex.citizenframeworklib.data.db.Payment;
import com.lanbedex.citizenframeworklib.data.db.PaymentDao;
import com.lanbedex.citizenframeworklib.data.models.ChildData;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.DashboardData;
import com.lanbedex.citizenframeworklib.data.models.HealthInsuranceData;
import com.lanbedex.citizenframeworklib.data.models.PaymentData;
import com.lanbedex.cseselfservicelib.children.ChildrenLoader;
import com.lanbedex.cseselfservicelib.dashboard.ApplicationDashboardData;
import com.lanbedex.cseselfservicelib.dashboard.CaseInstanceDashboardData;
import com.lanbedex.cseselfservicelib.dashboard.MultipleCaseDashboardData;
import com.lanbedex.cseselfservicelib.health.HealthInsuranceLoader;
import com.lanbedex.cseselfservicelib.payments.CSEPaymentsLoader;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CSEDataAccessUtil extends CitizenDataAccess {

    /**
     * Payments and health insurance broadcasts append the case ID to their name, so
     * "casePaymentsLoaded" plus "42" gives "casePaymentsLoaded42" and a receiver must register for
     * the case it shows; the children broadcast uses the bare name.
     */
    public static final String BROADCAST_CASE_PAYMENTS_LOADED = "casePaymentsLoaded";
    private static CSEDataAccessUtil instance;
    public static final String BROADCAST_CHILDREN_LOADED = "childrenLoaded";
    public static final String BROADCAST_HEALTH_INSURANCE_LOADED = "healthInsuranceLoaded";
    /**
     * In-memory store for all cases at once; entries are told apart only by getCaseID(), and this
     * list is used only while isInMemoryStorage() is true.
     */
    private final List<ChildData> children = new ArrayList<>();
    private final List<HealthInsuranceData> healthInsurances = new ArrayList<>();

    private CSEDataAccessUtil(final Context context, BaseFileCacheUtil fileCacheUtil) {
        super(context, fileCacheUtil);
    }

    /**
     * Only the first call builds the instance; later calls keep it and ignore the new context and
     * cache util.
     */
    public static void init(Context context, BaseFileCacheUtil fileCacheUtil) {
        if (instance == null) {
            instance = new CSEDataAccessUtil(context, fileCacheUtil);
        }
    }

    /**
     * Throws instead of returning null, so a caller fails at once when init has not run.
     */
    public static CSEDataAccessUtil getInstance() {
        if (instance == null) {
            throw new RuntimeException("CitizenDataAccess singleton accessed before initialisation.");
        }
        return instance;
    }

    /**
     * Pairs each case dashboard item type code with the DashboardData subclass used for it; for
     * example, an item of type "CASE" maps to CaseInstanceDashboardData.
     */
    @Override
    protected List<Pair<String, Class<? extends DashboardData>>> loadCustomDashboardItems() {
        List<Pair<String, Class<? extends DashboardData>>> dashboardItems = new ArrayList<>();
        dashboardItems.add(new Pair<>("CASES", MultipleCaseDashboardData.class));
        dashboardItems.add(new Pair<>("CASE", CaseInstanceDashboardData.class));
        dashboardItems.add(new Pair<>("CASE_APPLICATION", ApplicationDashboardData.class));
        return dashboardItems;
    }

    //region Child Case
    public void loadChildren(Context context, final String caseID, boolean reload, ProgressBar progressBar) {
        // A case already marked loaded skips the network and reports success at once unless reload
        // is true; otherwise a new ChildrenLoader fetches the case and is handed the progressBar.
        if (CSESharedPreferences.getInstance().isChildrenLoaded(caseID) && !reload) {
            sendBroadcast(BROADCAST_CHILDREN_LOADED, true);
        } else {
            new ChildrenLoader(context, progressBar).loadChildren(caseID);
        }
    }

    public void saveChildren(final List<ChildData> childData, boolean loadSuccess, final String caseID) {
        // On failure nothing is stored and the loaded flag stays unset, so the next non-reload
        // load goes to the network again; listeners still get a broadcast carrying false.
        if (loadSuccess) {
            if (isInMemoryStorage()) {
                // Matches are collected first and removed afterwards, because removing from
                // children while iterating it would throw ConcurrentModificationException. For
                // example, with A and B in case C1 and E in C2, saving [D] for C1 leaves E and D.
                List<ChildData> existingDataList = new ArrayList<>();
                for (ChildData nextChildData : children) {
                    if (caseID.equals(nextChildData.getCaseID())) {
                        existingDataList.add(nextChildData);
                    }
                }
                for (ChildData nextChildData : existingDataList) {
                    children.remove(nextChildData);
                }
                children.addAll(childData);
            } else {
                // Delete and insert run in one Transaction.Work, so the case's old rows are
                // replaced by exactly the new list; an empty list clears the case.
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        ChildDao childDao = ChildDao.getInstance();
                        childDao.deleteForCase(caseID);
                        for (ChildData nextChildData : childData) {
                            Child nextChild = new Child();
                            nextChildData.assignDetailsToDBObject(nextChild);
                            childDao.insert(nextChild);
                        }
                    }
                });
            }
            // Marks the case so that later loadChildren calls without reload reuse the stored
            // records.
            CSESharedPreferences.getInstance().setChildrenLoaded(caseID);
        }
        sendBroadcast(BROADCAST_CHILDREN_LOADED, loadSuccess);
    }

    /**
     * In memory storage, caseID.equals is called for each stored child, so a null caseID throws
     * NullPointerException as soon as any child is stored.
     */
    public List<ChildData> listChildren(final String caseID) {
        if (isInMemoryStorage()) {
            List<ChildData> result = new ArrayList<>();
            for (ChildData nextChildData : children) {
                if (caseID.equals(nextChildData.getCaseID())) {
                    result.add(nextChildData);
                }
            }
            // Callers get a read-only view; changes must go through saveChildren.
            return Collections.unmodifiableList(result);
        }
        final QueryBuilder<Child, Long> queryBuilder = ChildDao.getInstance().getORMLiteDao().queryBuilder();
        // Only the where clause is built inside the transaction; listDatabaseItems then runs the
        // query with ChildData.class as the result type.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                queryBuilder.where().eq("caseID", caseID);
            }
        });
        return Collections.unmodifiableList(listDatabaseItems(ChildData.class, queryBuilder));
    }
    //endregion

    //region Payments
    public void loadCasePayments(Context context, final String caseID, boolean reload, ProgressBar progressBar) {
        // Same cached-or-load decision as loadChildren, with CSEPaymentsLoader fetching the case's
        // payments.
        if (CSESharedPreferences.getInstance().isCasePaymentsLoaded(caseID) && !reload) {
            sendBroadcast(BROADCAST_CASE_PAYMENTS_LOADED + caseID, true);
        } else {
            new CSEPaymentsLoader(context, progressBar).loadPaymentsForCase(caseID);
        }
    }

    public void saveCasePayments(final List<PaymentData> paymentData, boolean loadSuccess, final String caseID) {
        if (loadSuccess) {
            if (isInMemoryStorage()) {
                List<PaymentData> existingDataList = new ArrayList<>();
                // payments is the parent class's list; clearInMemoryData below empties it along
                // with this class's own lists.
                for (PaymentData nextPaymentData : payments) {
                    if (caseID.equals(nextPaymentData.getCaseID())) {
                        existingDataList.add(nextPaymentData);
                    }
                }
                for (PaymentData nextPaymentData : existingDataList) {
                    payments.remove(nextPaymentData);
                }
                payments.addAll(paymentData);
            } else {
                // Unlike children and health insurance, this database path deletes nothing. Each
                // payment is looked up by payment ID and case ID and inserted only when absent, so
                // existing rows, including ones no longer in the new list, stay unchanged.
                // showInUserPayments is set to false before assignDetailsToDBObject runs, so that
                // call decides the final value if it sets that field.
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        for (PaymentData nextPaymentData : paymentData) {
                            Payment existingPayment = PaymentDao.getInstance().readAtMostOneByPaymentID(nextPaymentData.getPaymentID(), caseID);
                            if (existingPayment == null) {
                                Payment nextPayment = new Payment();
                                nextPayment.setShowInUserPayments(false);
                                nextPaymentData.assignDetailsToDBObject(nextPayment);
                                PaymentDao.getInstance().insert(nextPayment);
                            }
                        }
                    }
                });
            }
            CSESharedPreferences.getInstance().setCasePaymentsLoaded(caseID);
        }
        sendBroadcast(BROADCAST_CASE_PAYMENTS_LOADED + caseID, loadSuccess);
    }

    /**
     * Same shape as listChildren, reading payments filtered by case ID from memory or from the
     * Payment table.
     */
    public List<PaymentData> listCasePayments(final String caseID) {
        if (isInMemoryStorage()) {
            List<PaymentData> result = new ArrayList<>();
            for (PaymentData nextPaymentData : payments) {
                if (caseID.equals(nextPaymentData.getCaseID())) {
                    result.add(nextPaymentData);
                }
            }
            return Collections.unmodifiableList(result);
        }
        final QueryBuilder<Payment, Long> queryBuilder = PaymentDao.getInstance().getORMLiteDao().queryBuilder();
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                queryBuilder.where().eq("caseID", caseID);
            }
        });
        return Collections.unmodifiableList(listDatabaseItems(PaymentData.class, queryBuilder));
    }
    //endregion

    //region Health Insurances
    public void loadHealthInsurance(Context context, final String caseID, boolean reload, ProgressBar progressBar) {
        // Same cached-or-load decision as loadChildren, with HealthInsuranceLoader doing the
        // fetch.
        if (CSESharedPreferences.getInstance().isHealthInsuranceLoaded(caseID) && !reload) {
            sendBroadcast(BROADCAST_HEALTH_INSURANCE_LOADED + caseID, true);
        } else {
            new HealthInsuranceLoader(context, progressBar).loadHealthInsurance(caseID);
        }
    }

    public void saveHealthInsuranceData(final List<HealthInsuranceData> healthInsuranceData, boolean loadSuccess, final String caseID) {
        if (loadSuccess) {
            if (isInMemoryStorage()) {
                List<HealthInsuranceData> existingDataList = new ArrayList<>();
                for (HealthInsuranceData nextHealthInsuranceData : healthInsurances) {
                    if (caseID.equals(nextHealthInsuranceData.getCaseID())) {
                        existingDataList.add(nextHealthInsuranceData);
                    }
                }
                for (HealthInsuranceData nextHealthInsuranceData : existingDataList) {
                    healthInsurances.remove(nextHealthInsuranceData);
                }
                healthInsurances.addAll(healthInsuranceData);
            } else {
                // Replaces the case's rows as in saveChildren: all rows for the case are deleted,
                // then one row is inserted per item.
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        HealthInsuranceDao healthInsuranceDao = HealthInsuranceDao.getInstance();
                        healthInsuranceDao.deleteForCase(caseID);
                        for (HealthInsuranceData nextHealthInsuranceData : healthInsuranceData) {
                            HealthInsurance nextHealthInsurance = new HealthInsurance();
                            nextHealthInsuranceData.assignDetailsToDBObject(nextHealthInsurance);
                            healthInsuranceDao.insert(nextHealthInsurance);
                        }
                    }
                });
            }
            CSESharedPreferences.getInstance().setHealthInsuranceLoaded(caseID);
        }
        sendBroadcast(BROADCAST_HEALTH_INSURANCE_LOADED + caseID, loadSuccess);
    }

    public List<HealthInsuranceData> listHealthInsurances(final String caseID) {
        if (isInMemoryStorage()) {
            List<HealthInsuranceData> result = new ArrayList<>();
            for (HealthInsuranceData nextHealthInsuranceData : healthInsurances) {
                if (caseID.equals(nextHealthInsuranceData.getCaseID())) {
                    result.add(nextHealthInsuranceData);
                }
            }
            return Collections.unmodifiableList(result);
        }
        final QueryBuilder<HealthInsurance, Long> queryBuilder = HealthInsuranceDao.getInstance().getORMLiteDao().queryBuilder();
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                queryBuilder.where().eq("caseID", caseID);
            }
        });
        return Collections.unmodifiableList(listDatabaseItems(HealthInsuranceData.class, queryBuilder));
    }
    //endregion

    @Override
    protected void clearInMemoryData() {
        // Parent data is cleared first, then the three lists this class fills, including the
        // parent's payments list; the loaded flags in shared preferences are left untouched.
        super.clearInMemoryData();

        children.clear();
        healthInsurances.clear();
        payments.clear();
    }
}
