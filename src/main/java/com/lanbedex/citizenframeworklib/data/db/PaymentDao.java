/*
 * Shared DAO for Payment rows, set by init and null before it, that finds one payment by its ID
 * within a case.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class PaymentDao extends BaseDMDao<Payment> {

    private static PaymentDao instance;

    PaymentDao(Dao<Payment, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static PaymentDao getInstance() {
        return instance;
    }

    public static void init(Dao<Payment, Long> dao) throws SQLException {
        instance = new PaymentDao(dao);
    }

    /**
     * The payment with this ID on this case, or null.
     */
    public Payment readAtMostOneByPaymentID(String paymentID, String caseID) throws SQLException {
        // Both conditions are required, so the same payment ID on another case is not returned.
        // For example, paymentID P1 and caseID C2 select only rows with both values, and the check
        // text reads "paymentID = P1, caseID = C2".
        return readAtMostOneCheck(getORMLiteDao().queryBuilder().where()
                        .eq(Payment.COLUMN_NAME_PAYMENT_ID, paymentID)
                        .and().eq(Payment.COLUMN_NAME_CASE_ID, caseID).query(),
                "paymentID = " + paymentID + ", caseID = " + caseID);
    }
}
