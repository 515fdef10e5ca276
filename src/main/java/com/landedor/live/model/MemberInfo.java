/*
 * Pairs a user (TutuUsers) with list-related strings: the list flag, a present count and follow
 * and fans times. Every field is stored and returned as given, with no checks or conversion.
 */
package com.landedor.live.model;

import java.io.Serializable;

/**
 * Serializing an instance needs the held TutuUsers to be serializable too, because that field is
 * not transient.
 */
public class MemberInfo implements Serializable {
    /**
     * userinfo : {"uid":0,"nickname":"","usersex":1,"avatartime":"0","registertime":"0","isauth":1,"ishavesign":1}
     * listflag : follow
     */

    private TutuUsers userinfo;
    private String listflag;
    /**
     * presentcount, followtime and fanstime are Strings, so numeric-looking values keep their
     * source text and any parsing is left to callers.
     */
    private String presentcount;
    private String followtime;
    private String fanstime;

    public String getListflag() {
        return listflag;
    }

    public void setListflag(String listflag) {
        this.listflag = listflag;
    }

    public String getPresentcount() {
        return presentcount;
    }

    public void setPresentcount(String presentcount) {
        this.presentcount = presentcount;
    }

    public String getFollowtime() {
        return followtime;
    }

    public void setFollowtime(String followtime) {
        this.followtime = followtime;
    }

    public String getFanstime() {
        return fanstime;
    }

    public void setFanstime(String fanstime) {
        this.fanstime = fanstime;
    }

    public TutuUsers getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(TutuUsers userinfo) {
        this.userinfo = userinfo;
    }
}
