/*
 * Plain entity object with a getter and setter per field and one constructor taking all five
 * values; DaoSession registers it with RelationListDao.
 */
package com.landedor.live.model.dbmodel;

// Written in the form of greenDAO 2.1's generated entities (no generator runs in this build).

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
/**
 * Entity mapped to table "RELATION_LIST_MODEL". One user (uid) of a relation list ("blacklist" or
 * "followlist") of the logged-in user (session), with the server time of the change (uptime).
 */
public class RelationListModel {

    private Long id;
    private int uid;
    /**
     * A row belongs to one list only, so a user on both lists has two rows.
     */
    private String relation;
    /**
     * Rows of different logged-in users share the table and are told apart by this uid.
     */
    private int session;
    private long uptime;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public RelationListModel(Long id, int uid, String relation, int session, long uptime) {
        this.id = id;
        this.uid = uid;
        this.relation = relation;
        this.session = session;
        this.uptime = uptime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public long getUptime() {
        return uptime;
    }

    public void setUptime(long uptime) {
        this.uptime = uptime;
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

}
