/*
 * Pairs a user (TutuUsers) with a list flag string; both fields are set and returned as is, with
 * no checks.
 */
package com.landedor.live.model;

/**
 * 查询粉丝列表
 */

public class SearchFriendsListModle {
   private String listflag;
    private TutuUsers userinfo;

    public String getListflag() {
        return listflag;
    }

    public void setListflag(String listflag) {
        this.listflag = listflag;
    }

    public TutuUsers getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(TutuUsers userinfo) {
        this.userinfo = userinfo;
    }
}
