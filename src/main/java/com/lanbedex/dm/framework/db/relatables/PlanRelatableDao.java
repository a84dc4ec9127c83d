package com.lanbedex.dm.framework.db.relatables;


/**
 * Reset together with the other relatable DAOs. No row is looked up through it, so it keeps none.
 */
public final class PlanRelatableDao {

    private static PlanRelatableDao instance;

    public static synchronized PlanRelatableDao getInstance() {
        if (instance == null) {
            instance = new PlanRelatableDao();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }
}
