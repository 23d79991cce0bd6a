/*
 * Wraps one local SQLite database holding five tables: saved generation results, collected
 * functions, chat messages, markers that a function's default chat was set up, and per-user
 * free-use counters. DBOpenHelper creates the tables on a fresh install and adds the ones missing
 * from older schema versions on upgrade. Each DBHelper method opens the writable database into the
 * shared db field, runs one insert, update, delete or query, and closes it again, so no connection
 * stays open between calls. Rows are keyed by usercode plus a function id or type, and nothing in
 * the schema makes those pairs unique.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvatro.wenantiqu.util.TimeUtils;
import com.lorvatro.wenantiqu.util.entity.AiWriteHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {

    /**
     * File name of the database; all five tables live in this one file.
     */
    private static final String name = "ai_write_local.db";// 数据库名称

    /**
     * Raising this number makes onUpgrade run for existing installs, so each new version needs a
     * matching branch there.
     */
    private static final int version = 5;// 数据库版本

    private Context mContext;

    /**
     * Reassigned by every method and closed at the end of each one, so it is only valid within a
     * single call.
     */
    private SQLiteDatabase db;

    private DBOpenHelper helper;

    /**
     * helper is an instance field and is still null here, so each DBHelper builds its own
     * DBOpenHelper; the database file itself is only opened by the methods below.
     */
    public DBHelper(Context context) {
        this.mContext = context;
        if (helper == null) {
            helper = new DBOpenHelper(context);
        }
    }

    /**
     * Schema owner: onCreate runs only when the database file does not exist yet, and onUpgrade
     * runs when the stored version is below the version constant.
     */
    public static class DBOpenHelper extends SQLiteOpenHelper {

        public DBOpenHelper(Context context) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every id is an INTEGER PRIMARY KEY, so SQLite assigns it on insert; times are stored
            // as text from TimeUtils.getCurrTime.
            db.execSQL("create table ai_write_local(id Integer primary key,usercode varchar(256),resultcontent text,intime varchar(22)," +
                    "remark1 varchar(256)," +
                    "remark2 varchar(256)," +
                    "remark3 varchar(256))");

            db.execSQL("create table ai_zhushou_collect(id Integer primary key,usercode varchar(256),functionId varchar(256)," +
                    "functionTitle varchar(256)," +
                    "functionDesc varchar(256)," +
                    "functionUrl varchar(256)," +
                    "intime varchar(22)," +
                    "remark1 varchar(256)," +
                    "remark2 varchar(256)," +
                    "remark3 varchar(256))");

            db.execSQL("create table ai_zhushou_chat(id Integer primary key,usercode varchar(256),userNickName varchar(256)," +
                    "userLogoUrl varchar(1024)," +
                    "toWho varchar(256)," +
                    "functionId varchar(256)," +
                    "functionTitle varchar(256)," +
                    "role varchar(8)," +
                    "sendMsgContent text," +
                    "sendMsgTime varchar(22)," +
                    "remark varchar(256))");

            db.execSQL("create table ai_chat_init(id Integer primary key,usercode varchar(256),functionId varchar(256),remark varchar(256))");

            // The counter is stored as a string; doVipLogic parses it with Long.parseLong and
            // writes it back with String.valueOf.
            db.execSQL("create table ai_free_count(id Integer primary key,usercode varchar(256),functionType varchar(256),freeCount varchar(256),remark varchar(256))");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each branch matches one exact old version and creates every table added after it, so
            // a single branch covers the whole jump: going from 3 to 5 runs only the third branch,
            // which creates ai_chat_init and ai_free_count. The branches do not chain into one
            // another, so a table added in a later version has to appear in every branch.
            if (oldVersion == 1 && newVersion >= 2) {
                db.execSQL("create table ai_zhushou_collect(id Integer primary key,usercode varchar(256),functionId varchar(256)," +
                        "functionTitle varchar(256)," +
                        "functionDesc varchar(256)," +
                        "functionUrl varchar(256)," +
                        "intime varchar(22)," +
                        "remark1 varchar(256)," +
                        "remark2 varchar(256)," +
                        "remark3 varchar(256))");

                db.execSQL("create table ai_zhushou_chat(id Integer primary key,usercode varchar(256),userNickName varchar(256)," +
                        "userLogoUrl varchar(1024)," +
                        "toWho varchar(256)," +
                        "functionId varchar(256)," +
                        "functionTitle varchar(256)," +
                        "role varchar(8)," +
                        "sendMsgContent text," +
                        "sendMsgTime varchar(22)," +
                        "remark varchar(256))");

                db.execSQL("create table ai_chat_init(id Integer primary key,usercode varchar(256),functionId varchar(256),remark varchar(256))");

                db.execSQL("create table ai_free_count(id Integer primary key,usercode varchar(256),functionType varchar(256),freeCount varchar(256),remark varchar(256))");
            }
            if (oldVersion == 2 && newVersion >= 3) {
                db.execSQL("create table ai_zhushou_chat(id Integer primary key,usercode varchar(256),userNickName varchar(256)," +
                        "userLogoUrl varchar(1024)," +
                        "toWho varchar(256)," +
                        "functionId varchar(256)," +
                        "functionTitle varchar(256)," +
                        "role varchar(8)," +
                        "sendMsgContent text," +
                        "sendMsgTime varchar(22)," +
                        "remark varchar(256))");

                db.execSQL("create table ai_chat_init(id Integer primary key,usercode varchar(256),functionId varchar(256),remark varchar(256))");

                db.execSQL("create table ai_free_count(id Integer primary key,usercode varchar(256),functionType varchar(256),freeCount varchar(256),remark varchar(256))");
            }
            if (oldVersion == 3 && newVersion >= 4) {
                db.execSQL("create table ai_chat_init(id Integer primary key,usercode varchar(256),functionId varchar(256),remark varchar(256))");

                db.execSQL("create table ai_free_count(id Integer primary key,usercode varchar(256),functionType varchar(256),freeCount varchar(256),remark varchar(256))");
            }
            if (oldVersion == 4 && newVersion >= 5) {
                db.execSQL("create table ai_free_count(id Integer primary key,usercode varchar(256),functionType varchar(256),freeCount varchar(256),remark varchar(256))");
            }

        }

    }

    /**
     * 插入创作结果
     *
     * @param usercode
     * @param resultcontent
     */
    public void insertAiWriteLocal(String usercode, String resultcontent) {
        // The three remark columns get empty strings rather than null, and the id is left for
        // SQLite to assign.
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("usercode", usercode);
        values.put("resultcontent", resultcontent);
        values.put("intime", TimeUtils.getCurrTime());
        values.put("remark1", "");
        values.put("remark2", "");
        values.put("remark3", "");
        db.insert("ai_write_local", null, values);
        db.close();
    }

    /**
     * 修改创作结果
     *
     * @param resultcontent
     * @param usercode
     */
    public void updateAiWriteLocal(String resultcontent, String usercode) {
        db = helper.getWritableDatabase();
        // Replaces the content of every saved result of this user, not a single row, because only
        // usercode is matched.
        db.execSQL("update ai_write_local set resultcontent=? where usercode=? ", new Object[]{resultcontent, usercode});
        db.close();
    }

    /**
     * 根据usercode和result查询数据是否存在
     *
     * @param usercode
     * @param resultcontent
     * @return
     */
    public boolean isExistsUserCommonResult(String usercode, String resultcontent) {
        db = helper.getWritableDatabase();
        // Counts matching rows by stepping the cursor; any count above zero means this exact text
        // is already saved for this user.
        Cursor cursor = db.rawQuery("select * from ai_write_local where usercode=? and resultcontent=?", new String[]{usercode, resultcontent});
        int count = 0;
        while (cursor.moveToNext()) {
            count++;
        }
        cursor.close();
        db.close();
        return count > 0;
    }

    /**
     * 根据usercode获取所有的创作结果
     *
     * @param usercode
     * @return
     */
    public List<AiWriteHistoryBean> getAllAiWriteHistory(String usercode) {
        db = helper.getWritableDatabase();
        List<AiWriteHistoryBean> dataBeanList = new ArrayList<>();
        // Sorted by intime descending, compared as text.
        Cursor cursor = db.rawQuery("select * from ai_write_local where usercode=? order by intime desc ", new String[]{usercode});
        while (cursor.moveToNext()) {
            AiWriteHistoryBean dataBean = new AiWriteHistoryBean();
            // getColumnIndex returns -1 for an absent column; every name looked up here exists in
            // the ai_write_local schema above.
            dataBean.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
            dataBean.setUsercode(usercode);
            dataBean.setResultcontent(cursor.getString(cursor.getColumnIndex("resultcontent")));
            dataBean.setIntime(cursor.getString(cursor.getColumnIndex("intime")));
            dataBean.setRemark1(cursor.getString(cursor.getColumnIndex("remark1")));
            dataBean.setRemark2(cursor.getString(cursor.getColumnIndex("remark2")));
            dataBean.setRemark3(cursor.getString(cursor.getColumnIndex("remark3")));
            dataBeanList.add(dataBean);
        }
        cursor.close();
        db.close();
        return dataBeanList;
    }

    /**
     * 根据id删除记录
     *
     * @param id
     */
    public void delete(String id) {
        db = helper.getWritableDatabase();
        // Removes at most one row because id is the primary key; an unknown id deletes nothing.
        db.delete("ai_write_local", "id=?", new String[]{id});
        db.close();
    }

    /**
     * 根据usercode删除所有记录
     *
     * @param usercode
     */
    public void deleteAllByUserCode(String usercode) {
        db = helper.getWritableDatabase();
        // Clears every saved result of one user.
        db.delete("ai_write_local", "usercode=?", new String[]{usercode});
        db.close();
    }

    /**
     * 插入收藏
     *
     * @param usercode
     * @param functionId
     * @param functionTitle
     * @param functionDesc
     * @param functionUrl
     */
    public void insertAiCollect(String usercode, String functionId, String functionTitle, String functionDesc, String functionUrl) {
        // Inserts without checking isExistsCollect, so two calls for the same user and function
        // store two rows.
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("usercode", usercode);
        values.put("functionId", functionId);
        values.put("functionTitle", functionTitle);
        values.put("functionDesc", functionDesc);
        values.put("functionUrl", functionUrl);
        values.put("intime", TimeUtils.getCurrTime());
        values.put("remark1", "");
        values.put("remark2", "");
        values.put("remark3", "");
        db.insert("ai_zhushou_collect", null, values);
        db.close();
    }

    /**
     * 根据usercode和functionId查询数据是否存在
     *
     * @param usercode
     * @param functionId
     * @return
     */
    public boolean isExistsCollect(String usercode, String functionId) {
        db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from ai_zhushou_collect where usercode=? and functionId=?", new String[]{usercode, functionId});
        int count = 0;
        while (cursor.moveToNext()) {
            count++;
        }
        cursor.close();
        db.close();
        return count > 0;
    }

    /**
     * 根据id取消收藏记录
     *
     * @param id
     */
    public void cancelCollect(String id) {
        db = helper.getWritableDatabase();
        // Deletes by row id, whereas deleteCollect deletes by user and function and removes every
        // matching row.
        db.delete("ai_zhushou_collect", "id=?", new String[]{id});
        db.close();
    }

    /**
     * 根据usercode和functionId取消收藏记录
     *
     * @param usercode
     * @param functionId
     */
    public void deleteCollect(String usercode, String functionId) {
        db = helper.getWritableDatabase();
        db.delete("ai_zhushou_collect", "usercode=? and functionId=?", new String[]{usercode, functionId});
        db.close();
    }


    /**
     * 插入聊天内容
     *
     * @param usercode
     * @param functionId
     * @param functionTitle
     */
    public void insertChatMsg(String usercode, String userNickName, String userLogoUrl, String functionId, String functionTitle, String role, String sendMsgContent, String sendMsgTime, String toWho) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("usercode", usercode);
        values.put("userNickName", userNickName);
        values.put("userLogoUrl", userLogoUrl);
        // toWho is stored so that deleteMessageByUsercodeAndFunctionId can also find messages
        // addressed to a user.
        values.put("toWho", toWho);
        values.put("functionId", functionId);
        values.put("functionTitle", functionTitle);
        values.put("role", role);
        values.put("sendMsgContent", sendMsgContent);
        values.put("sendMsgTime", sendMsgTime);
        values.put("remark", "1");
        db.insert("ai_zhushou_chat", null, values);
        db.close();
    }

    /**
     * 根据msgId删除信息
     *
     * @param id
     */
    public void deleteMessageByMsgId(String id) {
        db = helper.getWritableDatabase();
        db.delete("ai_zhushou_chat", "id=?", new String[]{id});
        db.close();
    }

    /**
     * 根据usercode和functionId删除聊天记录
     *
     * @param usercode
     * @param functionId
     */
    public void deleteMessageByUsercodeAndFunctionId(String usercode, String functionId) {
        db = helper.getWritableDatabase();
        // AND binds tighter than OR, so this removes messages in this function that the user
        // either sent or received through toWho; the two arguments are passed twice to fill both
        // halves.
        db.delete("ai_zhushou_chat", "usercode=? and functionId=?  or toWho=? and functionId = ?  ",
                new String[]{usercode, functionId, usercode, functionId});
        db.close();
    }

    /**
     * 插入聊天默认内容是否定义了
     *
     * @param usercode
     * @param functionId
     */
    public void insertInitChatMsg(String usercode, String functionId) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("usercode", usercode);
        values.put("functionId", functionId);
        // Only the two key columns are set and remark stays null; isExistsInitChatMsg only checks
        // that such a row exists.
        db.insert("ai_chat_init", null, values);
        db.close();

    }

    /**
     * 根据usercode和functionId查询默认聊天是否存在
     *
     * @param usercode
     * @param functionId
     * @return
     */
    public boolean isExistsInitChatMsg(String usercode, String functionId) {
        db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from ai_chat_init where usercode=? and functionId=?", new String[]{usercode, functionId});
        int count = 0;
        while (cursor.moveToNext()) {
            count++;
        }
        cursor.close();
        db.close();
        return count > 0;
    }

    /**
     * 插入次数
     *
     * @param usercode
     * @param functionType
     */
    public void insertFreeCount(String usercode, String functionType) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("usercode", usercode);
        values.put("functionType", functionType);
        // A new row starts at "1", so the insert itself records the first use; doVipLogic calls
        // this only when isExistsUserFreeCount found no row.
        values.put("freeCount", "1");
        values.put("remark", "");
        db.insert("ai_free_count", null, values);
        db.close();
    }

    /**
     * 修改次数
     *
     * @param usercode
     * @param functionType
     * @param freeCount
     */
    public void updateFreeCount(String usercode, String functionType, String freeCount) {
        db = helper.getWritableDatabase();
        // Overwrites the stored string as given; the caller computes the new value, e.g.
        // doVipLogic turns "2" into "3".
        db.execSQL("update ai_free_count set freeCount=? where usercode=? and functionType=?", new Object[]{freeCount, usercode, functionType});
        db.close();
    }

    /**
     * 根据usercode和functionType查询数据是否存在
     *
     * @param usercode
     * @param functionType
     * @return
     */
    public boolean isExistsUserFreeCount(String usercode, String functionType) {
        db = helper.getWritableDatabase();
        // doVipLogic calls this before insertFreeCount, which keeps one row per user and type
        // along that path.
        Cursor cursor = db.rawQuery("select * from ai_free_count where usercode=? and functionType=?", new String[]{usercode, functionType});
        int count = 0;
        while (cursor.moveToNext()) {
            count++;
        }
        cursor.close();
        db.close();
        return count > 0;
    }

    /**
     * 根据usercode和functionType获取次数
     *
     * @param usercode
     * @param functionType
     * @return
     */
    public String getAllFreeCount(String usercode, String functionType) {
        db = helper.getWritableDatabase();
        // Returns "0" when no row matches; if several rows match, the loop keeps the last one
        // read.
        String freeCount = "0";
        Cursor cursor = db.rawQuery("select * from ai_free_count where usercode=? and functionType=? ", new String[]{usercode, functionType});
        while (cursor.moveToNext()) {
            // String.valueOf turns a null column into the text "null" rather than returning null.
            freeCount = String.valueOf(cursor.getString(cursor.getColumnIndex("freeCount")));
        }
        cursor.close();
        db.close();
        return freeCount;
    }
}
