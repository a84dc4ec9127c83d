package com.lanbedex.dm.framework.utils;

import java.util.Comparator;

/**
 * Orders items by the order number the server gives them, lowest first; items without an order
 * come last.
 */
public class DMServerOrderComparator implements Comparator<Integer> {

    @Override
    public int compare(Integer order1, Integer order2) {
        if (order1 == null) {
            return order2 == null ? 0 : 1;
        }
        if (order2 == null) {
            return -1;
        }
        return Integer.compare(order1, order2);
    }
}
