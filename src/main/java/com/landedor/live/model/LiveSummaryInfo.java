/*
 * Plain holder for the per-broadcast summary: the streaming user plus income, viewer and digg
 * counts and a duration. Each getter returns what its setter last stored; nothing is computed or
 * checked.
 */
package com.landedor.live.model;

/**
 * 本场统计信息
 */
public class LiveSummaryInfo {

    /**
     * incomebeannum : 3
     * allviewercount : 3
     * livemins : 时长
     * diggcount : 2
     */

    private TutuUsers liveuserinfo;
    private int incomebeannum;
    /**
     * Duration is a String, unlike the int counts beside it, so any text is stored and returned
     * unchanged with no parsing.
     */
    private String livemins;
    private int allviewercount;
    private int diggcount;

    public TutuUsers getLiveuserinfo() {
        return liveuserinfo;
    }

    public void setLiveuserinfo(TutuUsers liveuserinfo) {
        this.liveuserinfo = liveuserinfo;
    }

    public int getIncomebeannum() {
        return incomebeannum;
    }

    public void setIncomebeannum(int incomebeannum) {
        this.incomebeannum = incomebeannum;
    }

    public String getLivemins() {
        return livemins;
    }

    public void setLivemins(String livemins) {
        this.livemins = livemins;
    }

    public int getAllviewercount() {
        return allviewercount;
    }

    public void setAllviewercount(int allviewercount) {
        this.allviewercount = allviewercount;
    }

    public int getDiggcount() {
        return diggcount;
    }

    public void setDiggcount(int diggcount) {
        this.diggcount = diggcount;
    }
}
