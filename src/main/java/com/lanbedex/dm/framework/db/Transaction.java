package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;

import java.util.ListIterator;
import java.util.Stack;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteTransactionListener;

/**
 * Runs database work inside a transaction.  Not just the transaction entry and exit are synchronized,
 * but the whole work execution.
 */
public final class Transaction {
    private static final String TAG = Transaction.class.getSimpleName();

    /**
     * Null until init. get still runs work and tracks it on the stack, but without a database
     * transaction.
     */
    private static SQLiteDatabase database;

    /**
     * Private constructor prevents instantiation.
     */
    private Transaction() {}

    public static void init(SQLiteDatabase database) {
        Transaction.database = database;
    }

    private static final SQLiteTransactionListener TRANSACTION_LISTENER = new SQLiteTransactionListener() {
        @Override
        public void onRollback() {
            LogUtil.verbose(TAG, "Transaction rolled back.");
        }

        @Override
        public void onCommit() {
            LogUtil.verbose(TAG, "Transaction committed.");
        }

        @Override
        public void onBegin() {
            LogUtil.verbose(TAG, "Transaction started.");
        }
    };

    /**
     * {@link ThreadLocal} stack of transactions along with the stack trace of the position in the thread where they were started.
     * This proves useful to debug nested transactions.
     */
    private static final ThreadLocal<Stack<Exception>> transactionsThreadLocal = new ThreadLocal<>();

    /**
     * This stack gives access to transactions already started in this thread.
     */
    private static Stack<Exception> getTransactions() {
        Stack<Exception> result = transactionsThreadLocal.get();
        if (result == null) {
            result = new Stack<>();
            transactionsThreadLocal.set(result);
        }
        return result;
    }

    /**
     * Synchronized method for running transactions, to ensure there are no clashes on multiple transactions.
     * The work is enclosed in a {@link Work }, which is easier to read than anonymous classes and avoids
     * exception handling code poised throughout the system.
     */
    public static synchronized void run(final Work work) throws TransactionWorkException {
        // Adapts Work to a Getter so run and get share one code path, with exceptions routed to
        // work.onException.
        Getter<Void> workWrapper = new Getter<Void>() {
            @Override
            public Void get() throws Exception {
                work.work();
                return null;
            }
            @Override
            public void onException(final Exception e) {
                work.onException(e);
            }
        };
        // Ignore return value for Void.
        get(workWrapper);
    }

    /**
     * Synchronized method for running transactions and obtaining a result, to ensure there are no clashes on multiple transactions.
     * The work is enclosed in a {@link Getter}, which is easier to read than anonymous classes and avoids exception handling code poised
     * throughout the system.
     */
    public static synchronized <T> T get(final Getter<T> work) throws TransactionWorkException {
        if (database != null) {
            database.beginTransactionWithListener(TRANSACTION_LISTENER);
        }
        Stack<Exception> transactions = getTransactions();
        // Created only to capture the caller's stack trace and never thrown.
        transactions.push(new Exception("Stack trace of processing that started a transaction:"));
        BootstrapProperties bootstrapProperties = BootstrapProperties.getInstance();
        // Nesting is reported only when tracing is enabled. For example, a second get from inside
        // work gives a size of 2.
        if (transactions.size() > 1 && bootstrapProperties.isTraceNestedTransactionsEnabled()) {
            LogUtil.warn(TAG, transactions.size() + " transactions started.  Avoid nested transactions.  " +
                    "Transactions stack (newest first):\n");
            logExistingTransactionStacks(transactions);
        }
        Exception exception = null;
        T result = null;
        try {
            // Mark the transaction successful before ending it. An exception from work.get() is kept and
            // handed to onException once the transaction has been closed.
            result = work.get();
            // Reached only when work.get returned normally; otherwise endTransaction runs without
            // the success mark and the work is rolled back.
            if (database != null) {
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            exception = e;
            LogUtil.error(TAG, "Exception during database transaction.", e);
        } finally {
            if (database != null) {
                database.endTransaction();
            }
            // Popped in finally so the stack stays balanced when work throws.
            transactions.pop();
        }
        if (exception != null) {
            // Called after the transaction has ended but while the class lock is still held. If an
            // override does not throw, get returns null, which callers that unbox a Boolean cannot
            // handle.
            work.onException(exception);
        }
        return result;
    }

    /**
     * Lambda form of {@link #run(Work)} for Kotlin callers: {@code Transaction.run { ... }}.
     */
    public static void run(final kotlin.jvm.functions.Function0<kotlin.Unit> work) throws TransactionWorkException {
        run(new Work() {
            @Override
            public void work() {
                work.invoke();
            }
        });
    }

    /**
     * Lambda form of {@link #get(Getter)}: {@code Transaction.get(() -> ...)} in Java,
     * {@code Transaction.get { ... }} in Kotlin.
     */
    public static <T> T get(final java.util.concurrent.Callable<? extends T> work) throws TransactionWorkException {
        return get(new Getter<T>() {
            @Override
            public T get() throws Exception {
                return work.call();
            }
        });
    }

    /**
     * Logs newest first. With 3 open, "Transaction 1 of 3" is the innermost one.
     */
    private static void logExistingTransactionStacks(Stack<Exception> transactions) {
        int i = 0;
        int size = transactions.size();
        for (ListIterator<Exception> iterator = transactions.listIterator(size); iterator.hasPrevious(); ) {
            LogUtil.warn(TAG, "Transaction " + (++i) + " of " + size + ":\n", iterator.previous());
        }
    }

    /**
     * Should be called prior to any long-running processing.
     */
    public static void checkLongRunningProcessing(String description) {
        // Only warns, and only about transactions open on the calling thread.
        Stack<Exception> transactions = getTransactions();
        if (!transactions.isEmpty()) {
            LogUtil.warn(TAG, "Transactions open during long-running processing:  Transactions stack (newest first):\n");
            logExistingTransactionStacks(transactions);
        }
    }

    /**
     * An abstract class to wrap transactional work.
     */
    public static abstract class Work {

        /**
         * This method should contain database access work, which will be enclosed in a transaction.
         */
        public abstract void work() throws Exception;

        /**
         * This method may be overriden for custom exception handling.
         */
        public void onException(final Exception e) {
            LogUtil.error(TAG, "Error during transaction work.", e);
            // TransactionWorkException must be unchecked, since onException declares no throws.
            throw new TransactionWorkException(e);
        }
    }

    public static abstract class Getter<T> {

        /**
         * This method should contain database access work, which will be enclosed in a transaction.
         */
        public abstract T get() throws Exception;

        /**
         * This method may be overriden for custom exception handling.
         */
        public void onException(final Exception e) {
            LogUtil.error(TAG, "Error during transaction work.", e);
            // Same as Work.onException: the error is logged, then rethrown wrapped.
            throw new TransactionWorkException(e);
        }
    }
}
