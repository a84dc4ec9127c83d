package com.lanbedex.dm.core.logging

import java.util.Date

/**
 * A logger that allows you to time multiple operations.
 * Call [logOperationStart] to time an operation.
 * Call [logOperationEnd] to stop timing an operation.
 * Call [logLongestOperations] to get the sum time of all operations along with each operation's duration.
 * Call [logTotalDuration] to log the total duration of all operations.
 * Call [clear] to clear the timers and start over.
 *
 * Concrete implementations need to define the [tagName].
 * Also, [logMessage] can be overridden to mock logs.
 */
abstract class MultiOperationLogger {
    abstract val tagName: String

    private val operations = mutableListOf<OperationDuration>()
    /**
     * Finished operations go to operations; ones still running stay here.
     */
    private var currentOperations = mutableListOf<OperationDuration>()
    /**
     * Taken at construction and not reset by clear(), so the overall duration always counts from
     * creation.
     */
    private val startTime = Date().time

    open fun logMessage(message: String) {
        LogUtil.debug(tagName, message)
    }

    /**
     * Starts a timer with the given [name].
     * Multi operations should work as well.
     */
    fun logOperationStart(name: String) {
        logMessage("Start $name")
        // A name may be started several times; each start gets its own entry.
        currentOperations.add(OperationDuration(name, Date().time))
    }

    /**
     * Ends a timer with the given [name]
     * This should be a name of an operation which was previously started with [logOperationStart].
     */
    fun logOperationEnd(name: String) {
        // Closes the latest unfinished start with this name, so repeated names end
        // last-in-first-out; an unknown name is ignored.
        currentOperations.findLast { it.name == name }?.also { operation ->
            if (operation.name == name) {
                operation.endTime = Date().time
            }
            operations.add(operation)
            currentOperations.removeAll { it === operation }
            logMessage("End $name. Took ${operation.duration}")
        }
    }

    /**
     * Logs a summary of the time it took from when this instance was created to the time this method is called.
     * Also logs the total duration of all operations.
     */
    fun logTotalDuration() {
        logMessage("Total duration overall: ${Date().time - startTime}")
        // Overlapping operations are each counted, so two parallel 100 ms operations sum to 200
        // while overall shows 100.
        logMessage("Total duration of operations: ${operations.sumOf { it.duration }}")
    }

    /**
     * Log the total duration and a descending log of each operation
     */
    fun logLongestOperations() {
        logTotalDuration()
        if (operations.size > 1) {
            // Sorts in place, so later summaries keep this order.
            operations.sortByDescending { it.duration }
        }
        operations.forEachIndexed { index, item ->
            logMessage("Operation #$index: ${item.name} Duration: ${item.duration}")
        }
    }

    /**
     * Clears all operations and resets the state of this instance.
     */
    fun clear() {
        operations.clear()
        // Operations still running are dropped without being logged.
        currentOperations.clear()
    }
}
