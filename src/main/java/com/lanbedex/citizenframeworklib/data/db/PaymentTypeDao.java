/*
 * Shared DAO for PaymentType rows, null until init runs, that reads one payment type by its ID.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class PaymentTypeDao extends BaseDMDao<PaymentType> {

    private static PaymentTypeDao instance;

    PaymentTypeDao(Dao<PaymentType, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static PaymentTypeDao getInstance() {
        return instance;
    }

    /**
     * A second call replaces the shared instance. References obtained earlier from getInstance
     * keep the old DAO.
     */
    public static void init(Dao<PaymentType, Long> dao) throws SQLException {
        instance = new PaymentTypeDao(dao);
    }

    /**
     * The payment type with this ID, or null.
     */
    public PaymentType read(String paymentTypeID) throws SQLException {
        // Tests equality on the column named by PaymentType.COLUMN_NAME_PAYMENT_TYPE_ID. It hands
        // the rows to readAtMostOneCheck with that column and value as the description.
        return readAtMostOneCheck(getORMLiteDao().queryForEq(PaymentType.COLUMN_NAME_PAYMENT_TYPE_ID, paymentTypeID),
                PaymentType.COLUMN_NAME_PAYMENT_TYPE_ID + " = " + paymentTypeID);
    }
}
