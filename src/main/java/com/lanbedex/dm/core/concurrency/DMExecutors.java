/*
 * Gives two separate single-thread executors, one for I/O and one for form loading. Tasks in each
 * queue run one at a time in submission order, while the two queues run alongside each other.
 */
package com.lanbedex.dm.core.concurrency;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class DMExecutors {
    private static Executor IO_EXECUTOR = Executors.newSingleThreadExecutor();
    private static Executor FORM_LOADER_EXECUTOR = Executors.newSingleThreadExecutor();

    public static void ioThread(Runnable runnable) {
        if (IO_EXECUTOR == null) {
            IO_EXECUTOR = Executors.newSingleThreadExecutor();
        }
        IO_EXECUTOR.execute(runnable);
    }

    public static void formLoaderThread(Runnable runnable) {
        if (FORM_LOADER_EXECUTOR == null) {
            FORM_LOADER_EXECUTOR = Executors.newSingleThreadExecutor();
        }
        FORM_LOADER_EXECUTOR.execute(runnable);
    }
}
