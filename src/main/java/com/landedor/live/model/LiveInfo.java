/*
 * Data for one live broadcast: ids, stream addresses, chat group, status, counts and the host's
 * user record. LiveCacheStore stores a whole instance as Gson JSON and matches existing rows by
 * liveid or uid. Field names are therefore the JSON keys in cached rows, and a renamed field reads
 * back as its default from older rows. userinfo must be set before caching, because its relation
 * is read for the Relation column.
 */
package com.landedor.live.model;

import java.io.Serializable;

public class LiveInfo implements Serializable {

    /**
     * Fixed serial id, so Java-serialized copies stay compatible while fields do not change.
     */
    private static final long serialVersionUID = -4602326630407373273L;

    /**
     * Used with isliving: 1 means live and 0 means ended.
     */
    public static final int STATUS_LIVING = 1;//正在直播

    public static final int STATUS_LIVING_END = 0;//直播已结束

    /*	直播id*/
    private String liveid;

    /*	主播uid*/
    private int uid;

    /*	直播描述*/
    private String livedesc;

    /*	播放地址*/
    private String playurl;

    /*	推流地址*/
    private String pushliveurl;

    /*	聊天室ID*/
    private String chatgroupid;

    /*	是否正在直播 0-未直播 1-直播中*/
    private int isliving;

    /*	开播时间*/
    private String addtime;

    /*	直播位置*/
    private String livelocation;

    /*	观看人数*/
    private int viewercount;

    //直播间点赞数
    private int diggcount;

    private TutuUsers userinfo;//主播信息

    private int liveincomebeannum;//收到礼物所获得的蛋钻石;

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getLivedesc() {
        return livedesc;
    }

    public void setLivedesc(String livedesc) {
        this.livedesc = livedesc;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getPushliveurl() {
        return pushliveurl;
    }

    public void setPushliveurl(String pushliveurl) {
        this.pushliveurl = pushliveurl;
    }

    public String getChatgroupid() {
        return chatgroupid;
    }

    public void setChatgroupid(String chatgroupid) {
        this.chatgroupid = chatgroupid;
    }

    public int getIsliving() {
        return isliving;
    }

    public void setIsliving(int isliving) {
        this.isliving = isliving;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getLivelocation() {
        return livelocation;
    }

    public void setLivelocation(String livelocation) {
        this.livelocation = livelocation;
    }

    public int getViewercount() {
        return viewercount;
    }

    public void setViewercount(int viewercount) {
        this.viewercount = viewercount;
    }

    public TutuUsers getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(TutuUsers userinfo) {
        this.userinfo = userinfo;
    }

    public int getLiveincomebeannum() {
        return liveincomebeannum;
    }

    public int getDiggcount() {
        return diggcount;
    }

    public void setDiggcount(int diggcount) {
        this.diggcount = diggcount;
    }

    public void setLiveincomebeannum(int liveincomebeannum) {
        this.liveincomebeannum = liveincomebeannum;
    }


}
