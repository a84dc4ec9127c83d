package com.lanbedex.dm.framework.db;


/**
 * Thrown by Transaction.run and Transaction.get when the work inside the transaction failed; the
 * work's exception is the cause. Unchecked, since Work.onException declares no throws.
 */
public class TransactionWorkException extends RuntimeException {

    public TransactionWorkException(Throwable cause) {
        super(cause);
    }
}
