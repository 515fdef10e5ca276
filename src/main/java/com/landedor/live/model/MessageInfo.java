/*
 * Serializable snapshot of the user fields shown with a message: auth flag, rich level, avatar
 * time, uid and nickname. It is either filled by setters after the no-arg constructor or copied
 * from a TutuUsers in one step, and toString lists all five fields.
 */
package com.landedor.live.model;

import java.io.Serializable;

public class MessageInfo implements Serializable{
    private int isauth;
    /**
     * richlevel : 0
     */
    private int richlevel;
    private String avatartime;
    private String uid;
    private String nickname;

    public MessageInfo(){

    }

    /**
     * Reads each value once, so later setter calls on the TutuUsers are not reflected here; a null
     * userInfo throws NullPointerException on the first line. String.valueOf turns whatever getUid
     * returns into text, so a uid of 42 is stored as "42".
     */
    public MessageInfo(TutuUsers userInfo){
        this.isauth = userInfo.isauth;
        this.richlevel = userInfo.getRichlevel();
        this.avatartime = userInfo.getAvatartime();
        this.uid = String.valueOf(userInfo.getUid());
        this.nickname = userInfo.getNickname();
    }

    public int getIsauth() {
        return isauth;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    public int getRichlevel() {
        return richlevel;
    }

    public void setRichlevel(int richlevel) {
        this.richlevel = richlevel;
    }

    public String getAvatartime() {
        return avatartime;
    }

    public void setAvatartime(String avatartime) {
        this.avatartime = avatartime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "MessageInfo{" +
                "isauth=" + isauth +
                ", richlevel=" + richlevel +
                ", avatartime='" + avatartime + '\'' +
                ", uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
