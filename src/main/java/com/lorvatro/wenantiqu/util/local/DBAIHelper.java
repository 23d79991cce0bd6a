/*
 * Opens ai_tools_local.db through an SQLiteOpenHelper and gives each metered tool a get method and
 * an update method over one shared table. Each method opens the database, runs one statement and
 * closes it, so no connection is kept between calls. Reading a phone with no row returns "0", but
 * an update on a phone with no row changes nothing. Callers therefore call isExists and then
 * insert before the first update.
 */
package com.lorvatro.wenantiqu.util.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Free uses per phone of the three metered text tools (keywords, banned words, summary), kept as
 * decimal strings in one row per phone. A new row starts all three at "0", so each tool can read
 * its counter whichever tool made the row.
 */
public class DBAIHelper {
    private static final String name = "ai_tools_local.db";
    /**
     * onUpgrade does nothing, so raising this number keeps existing tables and rows exactly as
     * they are.
     */
    private static final int version = 1;
    private final DBOpenHelper helper;

    public DBAIHelper(Context context) {
        helper = new DBOpenHelper(context);
    }

    static class DBOpenHelper extends SQLiteOpenHelper {
        DBOpenHelper(Context context) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The counters are varchar columns, so callers convert between numbers and strings
            // themselves.
            db.execSQL("create table ai_tools_count(id Integer primary key,userphone varchar(256)," +
                    "guanjianci varchar(16),weijinci varchar(16),neirong varchar(16))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public boolean isExists(String userPhone) {
        // The writable database is opened even for this read; SQLiteOpenHelper creates the table
        // on first use either way.
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select id from ai_tools_count where userphone=?", new String[]{userPhone});
        // This is true when at least one row matches the phone.
        boolean exists = cursor.moveToFirst();
        cursor.close();
        db.close();
        return exists;
    }

    /**
     * Nothing here checks for an existing row, and userphone is not unique, so a second call for
     * the same phone adds a second row.
     */
    public void insert(String userPhone) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userphone", userPhone);
        values.put("guanjianci", "0");
        values.put("weijinci", "0");
        values.put("neirong", "0");
        db.insert("ai_tools_count", null, values);
        db.close();
    }

    public String getGuanJianCiCount(String userPhone) {
        return getCount(userPhone, "guanjianci");
    }

    public void updateGuanJianCiCount(String userPhone, String count) {
        updateCount(userPhone, "guanjianci", count);
    }

    public String getWeiJinCiCount(String userPhone) {
        return getCount(userPhone, "weijinci");
    }

    public void updatWeiJinCiCount(String userPhone, String count) {
        updateCount(userPhone, "weijinci", count);
    }

    public String getNeiRongCount(String userPhone) {
        return getCount(userPhone, "neirong");
    }

    public void updateNeiRongCount(String userPhone, String count) {
        updateCount(userPhone, "neirong", count);
    }

    /** A counter of the phone's row ("0" when there is none); column is one of the three names. */
    private String getCount(String userPhone, String column) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The column name is joined into the SQL text, so it must be one of the three fixed names
        // the private callers pass; the phone is bound as a parameter.
        Cursor cursor = db.rawQuery("select " + column + " from ai_tools_count where userphone=?", new String[]{userPhone});
        // A stored "3" comes back as "3". With no row the result is "0", and with two rows for one
        // phone the first row returned is used.
        String count = cursor.moveToFirst() ? cursor.getString(0) : "0";
        cursor.close();
        db.close();
        return count;
    }

    private void updateCount(String userPhone, String column, String count) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(column, count);
        // Changes every row with this phone, and changes none when no row exists.
        db.update("ai_tools_count", values, "userphone=?", new String[]{userPhone});
        db.close();
    }
}
