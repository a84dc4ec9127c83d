package com.lanbedex.dm.core.logging;

import android.os.Build;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.owasp.encoder.Encode;

/**
 * Static wrappers over android.util.Log. Every tag gets a "DM-" prefix and is capped at 23
 * characters, and every message is escaped before it is written.
 */
public class LogUtil {
    private static final int TAG_MAX_CHARACTER_COUNT = 23;
    private static final Pattern ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$");

    private static int defaultLogLevel = Log.INFO;

    /**
     * Prevents instances of <code>LogUtil</code> from being created.
     */
    protected LogUtil() {
    }

    /**
     * Case-insensitive. Null, blank or unknown values leave the current level unchanged; it starts
     * at INFO.
     */
    public static void init(String logLevel) {
        if (logLevel != null && !logLevel.trim().isEmpty()) {
            if (logLevel.equalsIgnoreCase("error")) {
                defaultLogLevel = Log.ERROR;
            } else if (logLevel.equalsIgnoreCase("warn")) {
                defaultLogLevel = Log.WARN;
            } else if (logLevel.equalsIgnoreCase("info")) {
                defaultLogLevel = Log.INFO;
            } else if (logLevel.equalsIgnoreCase("debug")) {
                defaultLogLevel = Log.DEBUG;
            } else if (logLevel.equalsIgnoreCase("verbose")) {
                defaultLogLevel = Log.VERBOSE;
            }
        }
    }

    /**
     * Logs the Error message.
     *
     * @param key the log tag.
     * @param msg message to be logged.
     * @param tr the throwable to log.
     */
    public static synchronized void error(String key, String msg, Throwable tr) {
        key = getTag(key);

        msg = escapeLogMessage(msg);

        if (isLoggable(key, Log.ERROR)) {
            if (tr == null) {
                Log.e(key, msg);
            } else {
                Log.e(key, msg, tr);
            }
        }
    }

    public static synchronized void error(Throwable tr) {
        error(null, tr);
    }

    public static synchronized void error(String msg) {
        error(null, msg);
    }

    public static synchronized void error(String key, Throwable tr) {
        // tr must not be null; its localized message becomes the log text.
        error(key, tr.getLocalizedMessage(), tr);
    }

    /**
     * Logs the Error message.
     *
     * @param key the log tag.
     * @param msg message to be logged.
     */
    public static synchronized void error(String key, String msg) {
        key = getTag(key);

        if (isLoggable(key, Log.ERROR)) {
            Log.e(key, escapeLogMessage(msg));
        }
    }

    /**
     * Logs the Warning message.
     *
     * @param key the log tag.
     * @param msg the message to be logged.
     */
    public static synchronized void warn(String key, String msg) {
        key = getTag(key);

        if (isLoggable(key, Log.WARN)) {
            Log.w(key, escapeLogMessage(msg));
        }
    }

    /**
     * Logs the warning message.
     *
     * @param key the log tag of true caller.
     * @param msg the message to be logged.
     * @param tr a throwable instance.
     */
    public static synchronized void warn(String key, String msg, Throwable tr) {
        key = getTag(key);

        if (isLoggable(key, Log.WARN)) {
            Log.w(key, escapeLogMessage(msg), tr);
        }
    }

    /**
     * Logs the info message.
     *
     * @param key the log tag.
     * @param msg message to be logged.
     */
    public static synchronized void info(String key, String msg) {
        key = getTag(key);

        if (isLoggable(key, Log.INFO)) {
            Log.i(key, escapeLogMessage(msg));
        }
    }

    public static synchronized void info(String msg) {
        info(null, msg);
    }

    /**
     * Logs the debug message.
     *
     * @param key the log tag.
     * @param msg message to be logged.
     * @param tr the throwable to log.
     */
    public static synchronized void debug(String key, String msg, Throwable tr) {
        key = getTag(key);

        msg = escapeLogMessage(msg);

        if (isLoggable(key, Log.DEBUG)) {
            Log.d(key, msg, tr);
        }
    }

    public static synchronized void debug(String msg) {
        debug(null, msg);
    }

    /**
     * Logs the debug message.
     *
     * @param key the log tag.
     * @param msg message to be logged.
     */
    public static synchronized void debug(String key, String msg) {
        key = getTag(key);

        msg = escapeLogMessage(msg);

        if (isLoggable(key, Log.DEBUG)) {
            Log.d(key, msg);
        }
    }

    /**
     * Logs the verbose message.
     *
     * @param key the log tag.
     * @param msg message to be logged.
     */
    public static synchronized void verbose(String key, String msg) {
        key = getTag(key);

        if (isLoggable(key, Log.VERBOSE)) {
            Log.v(key, escapeLogMessage(msg));
        }
    }

    /**
     * Determines if the specified tag is loggable.
     *
     * @param tag the tag to check.
     * @param level The level to check.
     * @return {@code true} if the specified tag is loggable; otherwise, {@code false}.
     */
    public static boolean isLoggable(String tag, int level) {
        // The tag is not consulted: a message passes when its level is at or above the configured
        // level. With WARN set, error and warn pass while info, debug and verbose are dropped.
        return defaultLogLevel <= level;
    }

    private static String getTag(String tag) {
        // Prefix first, then cap, so the cap counts the prefix and only 20 characters of the class
        // name survive.
        return truncateTag("DM-" + getTagOrDefault(tag));
    }

    private static String createStackElementTag(StackTraceElement element) {
        String tag = element.getClassName();
        Matcher m = ANONYMOUS_CLASS.matcher(tag);
        if (m.find()) {
            // Strips anonymous-class suffixes, e.g. "com.a.FooActivity$1$2" gives "FooActivity".
            tag = m.replaceAll("");
        }
        tag = tag.substring(tag.lastIndexOf('.') + 1);
        // Tags are limited to 23 characters before API 24.

        if (tag.length() > TAG_MAX_CHARACTER_COUNT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            tag = tag.substring(0, TAG_MAX_CHARACTER_COUNT);
        }

        return tag;
    }

    public static String getTagOrDefault(String tag) {
        if (tag != null) {
            return tag;
        }

        StackTraceElement[] stackTrace = new Throwable().getStackTrace();

        for (StackTraceElement element : stackTrace) {
            if (!LogUtil.class.getName().equals(element.getClassName())) {
                return createStackElementTag(element);
            }
        }

        // A stack with no frame outside this class yields an empty tag, which getTag turns into
        // "DM-".
        return "";
    }

    private static String truncateTag(String tag) {
        if (tag == null || tag.isEmpty()) {
            return "";
        }

        return tag.substring(0, Math.min(tag.length(), TAG_MAX_CHARACTER_COUNT));
    }

    private static String escapeLogMessage(String logMsg) {
        // Escaped as the body of a Java string literal, so newlines and quotes come out as escape
        // sequences and one call stays on one log line.
        return Encode.forJava(logMsg);
    }
}
