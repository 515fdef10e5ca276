/*
 * Maps LiveInfoModel to the LIVE_INFO_MODEL table for greenDAO's AbstractDao: createTable and
 * dropTable manage the schema, bindValues fills insert and update statements from an entity, and
 * readKey and readEntity turn cursor rows back into entities. One column order runs through all of
 * them: Properties ordinals 0 to 6, cursor positions offset+0 to offset+6 and bind indices 1 to 7.
 */
package com.landedor.live.model.dbo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.landedor.live.model.dbmodel.LiveInfoModel;

// Written in the form of greenDAO 2.1's generated code (no generator runs in this build).
/** 
 * DAO for table "LIVE_INFO_MODEL".
*/
public class LiveInfoDao extends AbstractDao<LiveInfoModel, Long> {

    public static final String TABLENAME = "LIVE_INFO_MODEL";

    /**
     * Properties of entity LiveInfoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column's position; "_id" is the key column name that Android's cursor
         * adapters expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property Liveid = new Property(2, String.class, "liveid", false, "LIVEID");
        public final static Property LiveInfo = new Property(3, String.class, "liveInfo", false, "LIVE_INFO");
        public final static Property Sort = new Property(4, long.class, "sort", false, "SORT");
        public final static Property Relation = new Property(5, int.class, "relation", false, "RELATION");
        public final static Property Expirestime = new Property(6, long.class, "expirestime", false, "EXPIRESTIME");
    };


    public LiveInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, createTable does nothing on a database that already has the
        // table; with false it fails there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The primitive fields get NOT NULL columns and the two strings may be NULL, matching the
        // null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_INFO_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"LIVEID\" TEXT," + // 2: liveid
                "\"LIVE_INFO\" TEXT," + // 3: liveInfo
                "\"SORT\" INTEGER NOT NULL ," + // 4: sort
                "\"RELATION\" INTEGER NOT NULL ," + // 5: relation
                "\"EXPIRESTIME\" INTEGER NOT NULL );"); // 6: expirestime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_INFO_MODEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LiveInfoModel entity) {
        // A statement can be bound again for the next entity; clearing first makes a skipped null
        // field NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters start at 1, so column 0 binds at 1 and uid, column 1, at 2.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
 
        String liveid = entity.getLiveid();
        if (liveid != null) {
            stmt.bindString(3, liveid);
        }
 
        String liveInfo = entity.getLiveInfo();
        if (liveInfo != null) {
            stmt.bindString(4, liveInfo);
        }
        stmt.bindLong(5, entity.getSort());
        stmt.bindLong(6, entity.getRelation());
        stmt.bindLong(7, entity.getExpirestime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start anywhere in a wider row, e.g. after another
        // entity's columns in a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LiveInfoModel readEntity(Cursor cursor, int offset) {
        LiveInfoModel entity = new LiveInfoModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // liveid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // liveInfo
            cursor.getLong(offset + 4), // sort
            cursor.getInt(offset + 5), // relation
            cursor.getLong(offset + 6) // expirestime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LiveInfoModel entity, int offset) {
        // Refills an existing object in place, e.g. when greenDAO refreshes an entity it already
        // holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setLiveid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLiveInfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSort(cursor.getLong(offset + 4));
        entity.setRelation(cursor.getInt(offset + 5));
        entity.setExpirestime(cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LiveInfoModel entity, long rowId) {
        // The row id SQLite assigned goes back into the entity, so a later update or delete of the
        // same object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LiveInfoModel entity) {
        // null for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets AbstractDao update rows of this table.
        return true;
    }
    
}
