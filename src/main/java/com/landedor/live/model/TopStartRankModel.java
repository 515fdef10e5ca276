/*
 * One ranking row carrying the user and rank number along with both a bean count and a coin count.
 */
package com.landedor.live.model;

public class TopStartRankModel {

    /**
     * ranknum : 1
     * beannumcount : 3
     * coinnumcount : 3521
     */

    private TutuUsers userinfo;
    private int ranknum;
    /**
     * beannumcount and coinnumcount are independent ints; neither is derived from the other, and
     * as ints each tops out at 2147483647.
     */
    private int beannumcount;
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

    public int getBeannumcount() {
        return beannumcount;
    }

    public void setBeannumcount(int beannumcount) {
        this.beannumcount = beannumcount;
    }

    public int getCoinnumcount() {
        return coinnumcount;
    }

    public void setCoinnumcount(int coinnumcount) {
        this.coinnumcount = coinnumcount;
    }
}
