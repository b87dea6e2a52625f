/*
 * Keeps one SQLite helper over a one-table database, built lazily against the application held by
 * Constants. onCreate derives the table from COLUMNS, and the writer maps its varargs onto COLUMNS
 * by position. Adding or reordering a column therefore changes both the schema of a fresh database
 * and which argument lands in which column.
 */
package com.dorvivia.game.channel.hardgame;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvivia.game.Constants;

/**
 * Local store of the channel users that logged in and the roles they reported.
 */
public class HardDataBase extends SQLiteOpenHelper {

    private static final String TABLE = "channel_user";

    private static final String[] COLUMNS = {"user_id", "open_id", "channel_name", "account_id", "token",
            "user_name", "password", "role_name", "server_name", "user_type", "ext1", "ext2", "ext3", "ext4"};

    private static HardDataBase sInstance;

    private HardDataBase(Context context) {
        super(context, "hardgame.db", null, 1);
    }

    /**
     * Synchronized so that two threads cannot each build a helper; Constants must already hold the
     * application when this first runs.
     */
    static synchronized HardDataBase instance() {
        if (sInstance == null) {
            sInstance = new HardDataBase(Constants.getApplication());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With the 14 entries of COLUMNS this yields _id, then user_id through ext4 as TEXT, then
        // created INTEGER.
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : COLUMNS) {
            sql.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(sql.append(", created INTEGER)").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds one row: the values in the order of COLUMNS, missing ones empty.
     */
    public static void writeChannelUserInfoToDataBase(String... values) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            // Values past the 14th are dropped; for example, three values fill user_id, open_id
            // and channel_name and leave the other columns empty.
            row.put(COLUMNS[i], i < values.length && values[i] != null ? values[i] : "");
        }
        row.put("created", System.currentTimeMillis());
        instance().getWritableDatabase().insert(TABLE, null, row);
    }
}
