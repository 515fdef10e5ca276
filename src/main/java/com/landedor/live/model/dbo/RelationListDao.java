/*
 * Maps RelationListModel entities to rows of the RELATION_LIST_MODEL SQLite table for greenDAO:
 * createTable and dropTable manage the schema, bindValues writes an entity into a statement, and
 * the two readEntity methods build or refill an entity from a cursor row. One column order is
 * shared by all of them. The Properties ordinals, the CREATE TABLE order, the cursor offsets
 * (offset + ordinal) and the bind indices (ordinal + 1) must stay in step. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.landedor.live.model.dbo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.landedor.live.model.dbmodel.RelationListModel;

// Written in the form of greenDAO 2.1's generated code (no generator runs in this build).
/** 
 * DAO for table "RELATION_LIST_MODEL".
*/
public class RelationListDao extends AbstractDao<RelationListModel, Long> {

    public static final String TABLENAME = "RELATION_LIST_MODEL";

    /**
     * Properties of entity RelationListModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column's position in every row read; Id's 0 is the offset readKey
         * uses.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property Relation = new Property(2, String.class, "relation", false, "RELATION");
        public final static Property Session = new Property(3, int.class, "session", false, "SESSION");
        public final static Property Uptime = new Property(4, long.class, "uptime", false, "UPTIME");
    };


    public RelationListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RELATION_LIST_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"RELATION\" TEXT," + // 2: relation
                "\"SESSION\" INTEGER NOT NULL ," + // 3: session
                "\"UPTIME\" INTEGER NOT NULL );"); // 4: uptime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RELATION_LIST_MODEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RelationListModel entity) {
        // The statement is reused between entities, so without clearing, a null id or relation
        // would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound (NULL), which lets SQLite's AUTOINCREMENT choose the key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
 
        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(3, relation);
        }
        stmt.bindLong(4, entity.getSession());
        stmt.bindLong(5, entity.getUptime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the same code reads rows that
        // carry other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RelationListModel readEntity(Cursor cursor, int offset) {
        // uid, session and uptime are NOT NULL columns and are read without a null check; id and
        // relation may be NULL and become null.
        RelationListModel entity = new RelationListModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // relation
            cursor.getInt(offset + 3), // session
            cursor.getLong(offset + 4) // uptime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RelationListModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setRelation(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSession(cursor.getInt(offset + 3));
        entity.setUptime(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RelationListModel entity, long rowId) {
        // rowId is the _id SQLite gave the inserted row, so the entity now carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RelationListModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
