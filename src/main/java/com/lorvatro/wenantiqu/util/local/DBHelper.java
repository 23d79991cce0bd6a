/*
 * Keeps recognition texts in one SQLite table, one row per saved text tagged with the user's
 * phone. DBOpenHelper creates the table the first time the database is opened. Each public method
 * opens the database, runs one statement or query and closes it again, so no connection outlives a
 * call. Reads return the rows of one phone only, newest first.
 */
package com.lorvatro.wenantiqu.util.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvatro.wenantiqu.util.entity.HistoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The recognition results saved per phone, which the history list shows.
 */
public class DBHelper {
    private static final String name = "wenan_local.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file, and a brand-new file at
     * version 1 runs onCreate.
     */
    private static final int version = 1;
    private final DBOpenHelper helper;

    public DBHelper(Context context) {
        helper = new DBOpenHelper(context);
    }

    static class DBOpenHelper extends SQLiteOpenHelper {
        DBOpenHelper(Context context) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // intime is TimeUtils.getCurrTime text, whose string order is time order.
            db.execSQL("create table wenan_local(id Integer primary key,userphone varchar(256),content text,intime varchar(22))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public void insertWenAn(String userPhone, String content, String time) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userphone", userPhone);
        values.put("content", content);
        values.put("intime", time);
        // id is left out, so SQLite assigns the row's integer key itself, normally one above the
        // highest so far.
        db.insert("wenan_local", null, values);
        db.close();
    }

    /** Replaces the text of the saved record with this id. */
    public void updateWenAn(int id, String content) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("update wenan_local set content=? where id=?", new Object[]{content, id});
        db.close();
    }

    /** The phone's saved texts, newest first. */
    public List<HistoryEntity> getAllWenAn(String userPhone) {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<HistoryEntity> list = new ArrayList<>();
        // Rows with equal intime text come out by id, the later insert first. The getters below
        // read by position, so they follow this select list's order.
        Cursor cursor = db.rawQuery("select content,intime,id from wenan_local where userphone=? order by intime desc,id desc",
                new String[]{userPhone});
        while (cursor.moveToNext()) {
            HistoryEntity entity = new HistoryEntity();
            entity.setContent(cursor.getString(0));
            entity.setTime(cursor.getString(1));
            entity.setId(cursor.getInt(2));
            list.add(entity);
        }
        cursor.close();
        db.close();
        return list;
    }
}
