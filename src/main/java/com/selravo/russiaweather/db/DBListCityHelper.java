/*
 * Keeps the saved city names in a one-table SQLite database, one row per insertCity call. Each
 * method opens the database, runs its one statement and closes the helper again, so no connection
 * stays open between calls.
 */
package com.selravo.russiaweather.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The saved cities, one row a name, listed in the order they were added.
 */
public class DBListCityHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "listcity.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_CITY = "city";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_NAME = "name";

    public DBListCityHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids from being reused after deletes, so ordering by _id gives
        // insertion order; nothing stops the same name being stored twice.
        db.execSQL("CREATE TABLE " + TABLE_CITY + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_NAME + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertCity(String city) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, city);
        getWritableDatabase().insert(TABLE_CITY, null, values);
        close();
    }

    public void removeCity(String city) {
        // Deletes every row with that name, so a duplicated city goes entirely; an unknown name
        // deletes nothing.
        getWritableDatabase().delete(TABLE_CITY, COLUMN_NAME + " = ?", new String[] { city });
        close();
    }

    public ArrayList<String> listCities() {
        ArrayList<String> cities = new ArrayList<String>();
        // Only the name column is asked for, which is why getString reads column 0; an empty table
        // gives an empty list.
        Cursor cursor = getReadableDatabase().query(TABLE_CITY, new String[] { COLUMN_NAME }, null, null,
                null, null, COLUMN_ID);
        while (cursor.moveToNext()) {
            cities.add(cursor.getString(0));
        }
        cursor.close();
        close();
        return cities;
    }
}
