/*
 * Application subclass that also holds one static greenDAO session. setupGreenDao opens or creates
 * the "gameDao.db" database and stores a session for it. Any failure is only printed, so
 * daoSession() returns null until a setup succeeds.
 */
package com.dorvivia.game.demo;

import android.content.Context;

import com.dorvivia.game.core.DroidApplication;
import com.dorvivia.game.demo.greendao.DaoMaster;
import com.dorvivia.game.demo.greendao.DaoSession;

import org.greenrobot.greendao.database.Database;

public class App extends DroidApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static void setupGreenDao(Context context) {
        try {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "gameDao.db");
            Database db = helper.getWritableDb();
            // A new session replaces any earlier one, so calling setup twice leaves the second
            // session in place.
            daoSession = new DaoMaster(db).newSession();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static DaoSession daoSession;

    public static DaoSession daoSession() {
        return daoSession;
    }
}
