package com.lanbedex.dm.framework.db.relatables;


/**
 * Reset together with the other relatable DAOs. No row is looked up through it, so it keeps none.
 */
public final class IntakeRelatableDao {

    private static IntakeRelatableDao instance;

    public static synchronized IntakeRelatableDao getInstance() {
        if (instance == null) {
            instance = new IntakeRelatableDao();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }
}
