package com.lanbedex.dm.framework.db;

import java.sql.SQLException;

/**
 * What an app adds to the framework database: its own tables, their DAOs and its upgrade steps.
 * DatabaseHelper creates and clears the custom tables after its own.
 */
public interface DatabaseAdditions {

    /**
     * The entity classes of the app's own tables.
     */
    Class<?>[] getCustomerTableClasses();

    /**
     * Binds the app's DAOs to the helper, after the framework DAOs.
     */
    void initCustomDaos(DatabaseHelper databaseHelper) throws SQLException;

    /**
     * Runs after the framework migrations when the database is upgraded.
     */
    void onUpgrade();
}
