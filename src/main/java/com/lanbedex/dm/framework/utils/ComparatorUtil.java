package com.lanbedex.dm.framework.utils;

/**
 * Null-safe comparisons for sorting; null sorts before any value.
 */
public final class ComparatorUtil {

    private ComparatorUtil() {
    }

    public static <T extends Comparable<T>> int compare(T value1, T value2) {
        if (value1 == null) {
            return value2 == null ? 0 : -1;
        }
        if (value2 == null) {
            return 1;
        }
        return value1.compareTo(value2);
    }
}
