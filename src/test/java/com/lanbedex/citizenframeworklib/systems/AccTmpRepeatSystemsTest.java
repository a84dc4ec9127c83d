package com.lanbedex.citizenframeworklib.systems;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.lanbedex.citizenframeworklib.data.db.SelfServiceDatabaseHelper;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** TEMPORARY diagnosis (accounts helper), to be deleted. */
@RunWith(RobolectricTestRunner.class)
public class AccTmpRepeatSystemsTest {

    private static void dump(String what) {
        StringBuilder out = new StringBuilder("DIAG " + what + " user=" + com.lanbedex.dm.framework.db.UserDatabase.class + ": ");
        net.zetetic.database.sqlcipher.SQLiteDatabase db = SelfServiceDatabaseHelper.getInstance().getWritableDatabase();
        try (Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name like '%orm%'", null)) {
            while (c.moveToNext()) out.append(c.getString(0)).append(',');
        }
        try (Cursor c = db.rawQuery("select * from BackEndSystemConfiguration", null)) {
            out.append(" rows=").append(c.getCount()).append(" cols=").append(java.util.Arrays.toString(c.getColumnNames()));
            while (c.moveToNext()) { for (int i = 0; i < c.getColumnCount(); i++) out.append(' ').append(c.getString(i)); }
        }
        try {
            com.j256.ormlite.dao.Dao<?, Long> bsc = com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfigurationDao.getInstance().getORMLiteDao();
            com.j256.ormlite.dao.Dao<?, Long> ft = com.lanbedex.dm.framework.db.FormTypeDao.getInstance().getORMLiteDao();
            out.append(" bscCS=").append(bsc.getConnectionSource()).append(" selfCS=").append(SelfServiceDatabaseHelper.getInstance().getConnectionSource())
               .append(" ftCS=").append(ft.getConnectionSource());
            out.append(" bscTables=").append(bsc.queryRaw("select group_concat(name) from sqlite_master where type='table'").getFirstResult()[0]);
            out.append(" thread=").append(Thread.currentThread().getName());
        } catch (Exception e) {
            out.append(" diagfail ").append(e);
        }
        System.out.println(out);
    }

    private void once(int n) {
        Intent landing = AppTestSupport.signIn().putExtra("navigateToScreen", "SYSTEMS");
        dump(n + " after sign-in");
        CitizenDataAccess dataAccess = CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.getCitizenDataAccess();
        try {
            System.out.println("DIAG " + n + " list before landing " + dataAccess.listBackEndSystems().size());
        } catch (RuntimeException e) {
            System.out.println("DIAG " + n + " list before landing failed " + e);
        }
        Activity a = Robolectric.buildActivity(LandingActivity.class, landing).setup().get();
        try {
            System.out.println("DIAG " + n + " list " + dataAccess.listBackEndSystems().size());
        } catch (RuntimeException e) {
            System.out.println("DIAG " + n + " list failed " + e);
        }
        dump(n + " after landing");
    }

    @Test public void a1() { once(1); }
    @Test public void a2() { once(2); }
    @Test public void a3() { once(3); }
    @Test public void a4() { once(4); }
    @Test public void a5() { once(5); }
    @Test public void a6() { once(6); }
}
