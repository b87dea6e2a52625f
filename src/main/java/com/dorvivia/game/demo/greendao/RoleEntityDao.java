/*
 * Maps RoleEntity to the ROLE_ENTITY table for greenDAO's AbstractDao, which drives these
 * overrides. createTable builds the schema, bindValues fills an insert or update statement from
 * the getters, and readEntity builds or refills a RoleEntity from a cursor row. The key methods
 * tie the _id column to RoleEntity.id. Column position, Properties ordinal, cursor offset and
 * constructor argument all follow one order, with the statement bind index always the ordinal plus
 * one, so a field change must be repeated in createTable, Properties, bindValues and both
 * readEntity methods.
 */
package com.dorvivia.game.demo.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorvivia.game.demo.entity.RoleEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ROLE_ENTITY": the demo's game roles, in the shape greenDAO's generator gives.
 */
public class RoleEntityDao extends AbstractDao<RoleEntity, Long> {

    /**
     * The same name appears quoted in createTable's SQL, and the two must stay equal.
     */
    public static final String TABLENAME = "ROLE_ENTITY";

    /**
     * Properties of entity RoleEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. Only Id is flagged as the primary key, mapped to the _id column. Each ordinal
         * equals the column's position in createTable and its cursor offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property RoleId = new Property(2, String.class, "roleId", false, "ROLE_ID");
        public final static Property RoleName = new Property(3, String.class, "roleName", false, "ROLE_NAME");
        public final static Property RoleLevel = new Property(4, String.class, "roleLevel", false, "ROLE_LEVEL");
        public final static Property RoleSex = new Property(5, String.class, "roleSex", false, "ROLE_SEX");
        public final static Property RolePower = new Property(6, String.class, "rolePower", false, "ROLE_POWER");
        public final static Property RoleProfessionName = new Property(7, String.class, "roleProfessionName", false, "ROLE_PROFESSION_NAME");
        public final static Property RoleTicketCount = new Property(8, String.class, "roleTicketCount", false, "ROLE_TICKET_COUNT");
        public final static Property RoleMoneyCount = new Property(9, String.class, "roleMoneyCount", false, "ROLE_MONEY_COUNT");
        public final static Property ServerName = new Property(10, String.class, "serverName", false, "SERVER_NAME");
        public final static Property Vip = new Property(11, String.class, "vip", false, "VIP");
        public final static Property ServerId = new Property(12, String.class, "serverId", false, "SERVER_ID");
        public final static Property RoleProfessionId = new Property(13, String.class, "roleProfessionId", false, "ROLE_PROFESSION_ID");
        public final static Property UnionId = new Property(14, String.class, "unionId", false, "UNION_ID");
        public final static Property UnionName = new Property(15, String.class, "unionName", false, "UNION_NAME");
        /**
         * Declared as long.class rather than Long.class, matching the primitive field and the NOT
         * NULL column.
         */
        public final static Property RoleCreatedAt = new Property(16, long.class, "roleCreatedAt", false, "ROLE_CREATED_AT");
    }

    /**
     * Receives the cloned, scope-initialised config that DaoSession builds for this session.
     */
    public RoleEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the statement becomes a no-op when the table already exists. With false, as
        // DaoMaster.DevOpenHelper.onCreate passes, running it on a database that already has the
        // table raises an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the row id of a deleted row. Only
        // ROLE_CREATED_AT is NOT NULL, so every other column accepts null.
        db.execSQL("CREATE TABLE " + constraint + "\"ROLE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT ," + // 1: userId
                "\"ROLE_ID\" TEXT ," + // 2: roleId
                "\"ROLE_NAME\" TEXT ," + // 3: roleName
                "\"ROLE_LEVEL\" TEXT ," + // 4: roleLevel
                "\"ROLE_SEX\" TEXT ," + // 5: roleSex
                "\"ROLE_POWER\" TEXT ," + // 6: rolePower
                "\"ROLE_PROFESSION_NAME\" TEXT ," + // 7: roleProfessionName
                "\"ROLE_TICKET_COUNT\" TEXT ," + // 8: roleTicketCount
                "\"ROLE_MONEY_COUNT\" TEXT ," + // 9: roleMoneyCount
                "\"SERVER_NAME\" TEXT ," + // 10: serverName
                "\"VIP\" TEXT ," + // 11: vip
                "\"SERVER_ID\" TEXT ," + // 12: serverId
                "\"ROLE_PROFESSION_ID\" TEXT ," + // 13: roleProfessionId
                "\"UNION_ID\" TEXT ," + // 14: unionId
                "\"UNION_NAME\" TEXT ," + // 15: unionName
                "\"ROLE_CREATED_AT\" INTEGER NOT NULL);"); // 16: roleCreatedAt
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RoleEntity entity) {
        // Statements are reused across entities, and a null field skips its bind below. Clearing
        // first makes a skipped parameter NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert the INTEGER PRIMARY KEY column
        // receives a fresh row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Bind indexes are 1-based, one more than the Properties ordinal. For example, userId is
        // ordinal 1 and is bound at 2.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindString(3, roleId);
        }

        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(4, roleName);
        }

        String roleLevel = entity.getRoleLevel();
        if (roleLevel != null) {
            stmt.bindString(5, roleLevel);
        }

        String roleSex = entity.getRoleSex();
        if (roleSex != null) {
            stmt.bindString(6, roleSex);
        }

        String rolePower = entity.getRolePower();
        if (rolePower != null) {
            stmt.bindString(7, rolePower);
        }

        String roleProfessionName = entity.getRoleProfessionName();
        if (roleProfessionName != null) {
            stmt.bindString(8, roleProfessionName);
        }

        String roleTicketCount = entity.getRoleTicketCount();
        if (roleTicketCount != null) {
            stmt.bindString(9, roleTicketCount);
        }

        String roleMoneyCount = entity.getRoleMoneyCount();
        if (roleMoneyCount != null) {
            stmt.bindString(10, roleMoneyCount);
        }

        String serverName = entity.getServerName();
        if (serverName != null) {
            stmt.bindString(11, serverName);
        }

        String vip = entity.getVip();
        if (vip != null) {
            stmt.bindString(12, vip);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(13, serverId);
        }

        String roleProfessionId = entity.getRoleProfessionId();
        if (roleProfessionId != null) {
            stmt.bindString(14, roleProfessionId);
        }

        String unionId = entity.getUnionId();
        if (unionId != null) {
            stmt.bindString(15, unionId);
        }

        String unionName = entity.getUnionName();
        if (unionName != null) {
            stmt.bindString(16, unionName);
        }
        // Bound unconditionally because the primitive cannot be null and the column rejects NULL.
        // Index 17 is ordinal 16 plus one.
        stmt.bindLong(17, entity.getRoleCreatedAt());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RoleEntity entity) {
        // Wraps the raw Android statement so that both overloads share the one binding routine
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the row, so the key sits at offset+0.
        // It is non-zero when other columns precede these in the same cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RoleEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow constructor order, which is column order. getLong and getString cannot
        // tell a NULL apart by themselves, so each isNull check is what keeps an unset id or
        // string null. roleCreatedAt is read without a check because its column is NOT NULL.
        RoleEntity entity = new RoleEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // roleId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // roleName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // roleLevel
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // roleSex
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // rolePower
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // roleProfessionName
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // roleTicketCount
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // roleMoneyCount
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // serverName
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // vip
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // serverId
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // roleProfessionId
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // unionId
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // unionName
                cursor.getLong(offset + 16) // roleCreatedAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RoleEntity entity, int offset) {
        // The same mapping as the constructor path, written through setters. It overwrites every
        // field of an instance that is already held, including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoleId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRoleName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRoleLevel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRoleSex(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRolePower(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRoleProfessionName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRoleTicketCount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRoleMoneyCount(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setServerName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVip(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setServerId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRoleProfessionId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUnionId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUnionName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // There is no isNull check, matching the NOT NULL column and the primitive setter.
        entity.setRoleCreatedAt(cursor.getLong(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(RoleEntity entity, long rowId) {
        // An INTEGER PRIMARY KEY column is an alias for SQLite's rowid, so rowId is the new _id.
        // Writing it back lets the same object be updated or deleted by key later. For example,
        // the first insert into a new table returns rowId 1, and getId() then gives 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RoleEntity entity) {
        // Returns null for a null entity. hasKey below, by contrast, requires a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RoleEntity entity) {
        // A role counts as keyed once id is non-null, whether insert set it or the caller did.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true for this entity, which has a setter for every field and is refilled in
        // place by the second readEntity.
        return true;
    }
}
