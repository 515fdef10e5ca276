/*
 * One row of a ranking: the ranked user, a rank number and a coin count, all stored without
 * checks.
 */
package com.landedor.live.model;

public class TopRichRankModel {

    /**
     * ranknum : 1
     * coinnumcount : 3521
     */

    private TutuUsers userinfo;
    /**
     * Nothing here links ranknum to an ordering by coinnumcount; the rank is whatever the setter
     * was given.
     */
    private int ranknum;
    private int coinnumcount;

    public TutuUsers getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(TutuUsers userinfo) {
        this.userinfo = userinfo;
    }

    public int getRanknum() {
        return ranknum;
    }

    public void setRanknum(int ranknum) {
        this.ranknum = ranknum;
    }

    public int getCoinnumcount() {
        return coinnumcount;
    }

    public void setCoinnumcount(int coinnumcount) {
        this.coinnumcount = coinnumcount;
    }
}
