/*
 * Maps UserEntity, a local user id paired with an openId, to the USER_ENTITY table for greenDAO's
 * AbstractDao. createTable builds the schema, bindValues writes the getters into statement
 * parameters, readEntity reads cursor columns back, and the key methods tie _id to UserEntity.id.
 * Column position, Properties ordinal and cursor offset share one order, and each bind index is
 * one higher.
 */
package com.dorvivia.game.demo.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorvivia.game.demo.entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_ENTITY": the demo's local accounts, in the shape greenDAO's generator gives.
 */
public class UserEntityDao extends AbstractDao<UserEntity, Long> {

    public static final String TABLENAME = "USER_ENTITY";

    /**
     * Properties of entity UserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property OpenId = new Property(2, String.class, "openId", false, "OPEN_ID");
    }

    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Neither USER_ID nor OPEN_ID is UNIQUE or NOT NULL, so the schema accepts duplicate or
        // missing ids. AUTOINCREMENT keeps deleted _id values from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT ," + // 1: userId
                "\"OPEN_ID\" TEXT);"); // 2: openId
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEntity entity) {
        // Because of clearBindings, a null userId or openId skipped below is written as NULL
        // rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // With a null id, parameter 1 stays NULL and the insert assigns a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(3, openId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow constructor order, the same as the column order. The isNull checks keep
        // a NULL id from being read as a primitive long.
        UserEntity entity = new UserEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // openId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        // Overwrites all three fields of an existing instance, in the same offsets as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOpenId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        // The rowid equals _id because _id is an INTEGER PRIMARY KEY. For example, a second insert
        // into a new table gives 2, which becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserEntity entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
