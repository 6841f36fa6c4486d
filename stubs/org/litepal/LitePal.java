/*
 * Stand-in for LitePal's entry point (org.litepal.LitePal), which no registry here serves.
 * Written from the app's callers: MyApplication calls initialize(Context) once at start, and
 * DataSupport then keeps its tables in one SQLite database of that application.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePal {

    private static final String DB_NAME = "litepal.db";

    private static SQLiteOpenHelper helper;

    public static synchronized void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        // The tables are made by DataSupport as each class is first used, so onCreate has nothing
        // to do.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The database of the initialized application; for DataSupport.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        return helper.getWritableDatabase();
    }
}
