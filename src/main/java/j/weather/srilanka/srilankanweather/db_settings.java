/*
 * Stores the user's language choice in a SQLite database that holds one table, "lang", seeded with
 * a single row whose value "0" means nothing has been chosen yet. The constructor opens the
 * database at once, so the table is created and seeded on first use. qry_db runs write statements
 * and reports success as 1 or 0. get_data runs a query and keeps the resulting cursor in the
 * shared cursor field.
 */
package j.weather.srilanka.srilankanweather;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class db_settings extends SQLiteOpenHelper {
    public static final String Db_name = "srilankan_weather";
    public static final String lang = "lang";
    public Cursor cursor;

    public db_settings(Context context) {
        // Version 1; raising it makes onUpgrade drop and recreate the table, which resets the
        // stored choice to "0".
        super(context, Db_name, null, 1);
        // Opening the database here makes onCreate run on first install, before any query is sent.
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table "+lang+"(ord integer PRIMARY KEY autoincrement ,lang text)");
        // The seed row gives an UPDATE without WHERE something to change, and its "0" is read as
        // "no language yet".
        db.execSQL("INSERT INTO "+lang +" (lang) VALUES ('0')");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists "+lang);
        onCreate(db);
    }
    public int qry_db(String qry){
        SQLiteDatabase db = getWritableDatabase();
        int qry_state = 0;
        try{
            db.execSQL(qry);
            // Set only if execSQL returned without throwing, so callers get 1 for success and 0
            // for any SQL error.
            qry_state = 1;
        }
        catch (Exception e){
            Log.e("err",""+e);
        }
        return qry_state;
    }
        public Cursor get_data(String qry) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                // Each call overwrites the shared field, so a caller holding an older cursor
                // should not expect the field to match it.
                cursor = db.rawQuery(qry, null);
            } catch (Exception e) {
                Log.e("err", "" + e);
            }
            return cursor;
        }
}
