/*
 * Keeps saved logins in a local SQLite table of account, encoded password and game name. save
 * replaces an account's row for a game so the newest row has the highest _id, findByGameNameAll
 * reads rows sorted by _id descending, and updatePwd rewrites passwords by account. Each method
 * opens and closes the database itself, so calls share no open connection.
 */
package com.daldara.game.sdk.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.daldara.game.sdk.data.bean.LoginHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机保存的登录账号（SQLite），密码以设备id编码后保存；同一游戏的同一账号只有一条，最近登录的在前。
 */
public class LoginHistoryService {

    private static final String TABLE = "login_history";
    private final SQLiteOpenHelper mHelper;

    public LoginHistoryService(Context context) {
        // Schema version 1; onUpgrade does nothing, so a higher version would leave the old table
        // unchanged.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "daldara_login_history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT keeps _id rising and never reuses a value, which gives the
                // newest-first order.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT NOT NULL, "
                        + "password TEXT, game_name TEXT NOT NULL DEFAULT '')");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 保存一次登录：同一游戏的同名账号先删除再插入，使其排在最前
     *
     * @param password 编码后的密码
     */
    public void save(String account, String password, String gameName) {
        // A null game name is stored as "" to meet NOT NULL and to match the column default.
        String game = gameName == null ? "" : gameName;
        SQLiteDatabase db = mHelper.getWritableDatabase();
        try {
            // Delete and insert run in one transaction, so a failed insert does not lose the old
            // row.
            db.beginTransaction();
            // Only this account's row for this game is removed; rows for the same account under
            // other games stay.
            db.delete(TABLE, "account = ? AND game_name = ?", new String[]{account, game});
            ContentValues values = new ContentValues();
            values.put("account", account);
            values.put("password", password);
            values.put("game_name", game);
            db.insert(TABLE, null, values);
            // Without this mark, endTransaction rolls the changes back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 某游戏保存的账号，最近登录的在前；没有游戏名（本次启动尚未登录）时返回全部账号
     */
    public List<LoginHistory> findByGameNameAll(String gameName) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        List<LoginHistory> histories = new ArrayList<>();
        // A null or empty game name lists all rows, so one account can appear once per game.
        Cursor cursor = TextUtils.isEmpty(gameName)
                ? db.query(TABLE, null, null, null, null, null, "_id DESC")
                : db.query(TABLE, null, "game_name = ?", new String[]{gameName}, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws if a column is missing instead of returning -1.
                histories.add(new LoginHistory(cursor.getString(cursor.getColumnIndexOrThrow("account")),
                        cursor.getString(cursor.getColumnIndexOrThrow("password"))));
            }
        } finally {
            cursor.close();
            db.close();
        }
        return histories;
    }

    /**
     * @param password 编码后的新密码
     */
    public void updatePwd(String account, String password) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("password", password);
            // Matches on account alone, so the rows for that account under every game get the new
            // password.
            db.update(TABLE, values, "account = ?", new String[]{account});
        } finally {
            db.close();
        }
    }
}
