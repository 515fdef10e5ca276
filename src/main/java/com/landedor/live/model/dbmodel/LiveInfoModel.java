/*
 * Plain entity object for the live cache table: its seven fields line up with the columns that
 * LiveInfoDao creates, binds and reads, in the same order as the full constructor's arguments.
 */
package com.landedor.live.model.dbmodel;

// Written in the form of greenDAO 2.1's generated entities (no generator runs in this build).

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
/**
 * Entity mapped to table "LIVE_INFO_MODEL". One cached home-list live: the host uid, the live id,
 * the live as JSON, its sort value, the relation of the host to the user and the absolute expiry
 * time in ms.
 */
public class LiveInfoModel {

    /**
     * null until the row is inserted: a null id is bound as NULL so SQLite assigns one, and
     * LiveInfoDao.updateKeyAfterInsert then writes that row id here.
     */
    private Long id;
    private int uid;
    private String liveid;
    /**
     * The live is kept as a JSON string, so reading it back needs parsing.
     */
    private String liveInfo;
    private long sort;
    private int relation;
    /**
     * A lifetime of 60,000 ms stored at time 1,000,000 ms gives 1,060,000.
     */
    private long expirestime;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public LiveInfoModel(Long id, int uid, String liveid, String liveInfo, long sort, int relation, long expirestime) {
        // The argument order matches columns 0 to 6, which LiveInfoDao.readEntity relies on when
        // it calls this constructor.
        this.id = id;
        this.uid = uid;
        this.liveid = liveid;
        this.liveInfo = liveInfo;
        this.sort = sort;
        this.relation = relation;
        this.expirestime = expirestime;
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

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(String liveInfo) {
        this.liveInfo = liveInfo;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public long getExpirestime() {
        return expirestime;
    }

    public void setExpirestime(long expirestime) {
        this.expirestime = expirestime;
    }

    // KEEP METHODS - put your custom methods here
    /** A new row without id: insert gives it one. */
    public LiveInfoModel(int uid, String liveid, String liveInfo, long sort, int relation, long expirestime) {
        this(null, uid, liveid, liveInfo, sort, relation, expirestime);
    }
    // KEEP METHODS END

}
