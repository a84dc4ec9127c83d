/*
 * Base type for schema upgrade steps on a SQLCipher database. Each subclass answers shouldRun from
 * the old and new version numbers and applies its changes in runMigration. The typed add-column
 * helpers differ only in the SQL type they pass to performAddColumn. That method probes the
 * table's columns first and issues ALTER TABLE only when the column is missing, so calling a
 * helper twice still leaves a single column. createTable builds one CREATE TABLE statement from a
 * list of column descriptions.
 */
package com.lanbedex.dm.framework.db.migrations;

import android.database.Cursor;

import java.util.List;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public abstract class DatabaseMigration
{

    public abstract void runMigration(int oldVersion, int newVersion, SQLiteDatabase db);

    /**
     * Decides from the version pair whether runMigration applies; every subclass shown compares
     * only oldVersion and ignores newVersion.
     */
    public  abstract boolean shouldRun(int oldVersion, int newVersion);

   public void performAddTextColumn(String connectorName, String fieldname, SQLiteDatabase db) {
        performAddColumn(connectorName, fieldname, "TEXT", db);
    }
   /**
    * Package-private, unlike the other helpers, and declares the column as VARCHAR rather than
    * TEXT.
    */
   void performAddEnumTextColumn(String connectorName, String fieldname, SQLiteDatabase db) {
        performAddColumn(connectorName, fieldname, "VARCHAR", db);
    }
    protected void performAddBooleanColumn(String connectorName, String fieldname, SQLiteDatabase db) {
        performAddColumn(connectorName, fieldname, "BOOLEAN", db);
    }
   public void performAddSerializableColumn(String connectorName, String fieldname, SQLiteDatabase db) {
        performAddColumn(connectorName, fieldname, "VARBINARY", db);
    }
     protected void performAddIntegerColumn(String connectorName, String fieldname, SQLiteDatabase db) {
        performAddColumn(connectorName, fieldname, "INTEGER", db);
    }
    private void performAddColumn(String connectorName, String fieldname, String type, SQLiteDatabase db) {
        if (!checkTableColumnExists(db, connectorName, fieldname)) {
            // SQLite reads a single-quoted name in this position as an identifier, which lets
            // names such as case and order pass through.
            db.execSQL("ALTER TABLE '" + connectorName + "' ADD COLUMN '" + fieldname + "' " + type);
        }
    }
    private boolean checkTableColumnExists(SQLiteDatabase db, String connectorName, String fieldname) {
            // LIMIT 0 returns no rows but still yields a cursor whose column names describe the
            // table, and getColumnIndex gives -1 for a name not among them. Any exception, such as
            // one for a missing table, is reported as false.
            try(Cursor cursor= db.rawQuery("SELECT * FROM " + connectorName + " LIMIT 0", null)) {
                if (cursor.getColumnIndex(fieldname) != -1) {
                    return true;
                }
            }catch (Exception e){
                return false;
            }
            return false;
    }
   protected void createTable(SQLiteDatabase database, String connectorName, List<DBColumnData> fields) {
    StringBuilder createSQL = new StringBuilder("CREATE TABLE ").append(connectorName).append(" (");
    // A comma follows every column except the last, tracked by position. For id (INTEGER, primary
    // key, autoincrement) and name (TEXT) this builds CREATE TABLE t ("id" INTEGER PRIMARY KEY
    // AUTOINCREMENT, "name" TEXT). An empty list yields CREATE TABLE t (), which SQLite rejects.
    int position = 0;
    for (DBColumnData field : fields) {
        createSQL.append("\"").append(field.getName()).append("\" ").append(field.getType());
        if (field.getPrimaryKey()) {
            createSQL.append(" PRIMARY KEY");
        }
        if (field.getAutoincrement()) {
            createSQL.append(" AUTOINCREMENT");
        }
        if (position < fields.size() - 1) {
            createSQL.append(", ");
        }
        position++;
    }
    createSQL.append(")");
    database.execSQL(createSQL.toString());
}
}
