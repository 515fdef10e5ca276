/*
 * Getters and setters only; list and presentlist both hold MemberInfo entries, so the same item
 * type serves a follow or fans list and the gift senders. Since livechatstatus is a plain int, a
 * status missing from the answer reads as 0, the same as muted.
 */
package com.landedor.live.model;

import java.util.List;

/**
 * Answer of the user calls: the user itself, a follow/fans list, the gift senders, and the chat
 * status of that user in a live room (1 may speak, 0 muted). Fields stay null or 0 when the answer
 * lacks them.
 */
public class MemberEntity {
    private TutuUsers userinfo;
    private List<MemberInfo> list;
    private List<MemberInfo> presentlist;
    private int livechatstatus;

    public TutuUsers getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(TutuUsers userinfo) {
        this.userinfo = userinfo;
    }

    public List<MemberInfo> getList() {
        return list;
    }

    public void setList(List<MemberInfo> list) {
        this.list = list;
    }

    public List<MemberInfo> getPresentlist() {
        return presentlist;
    }

    public void setPresentlist(List<MemberInfo> presentlist) {
        this.presentlist = presentlist;
    }

    public int getLivechatstatus() {
        return livechatstatus;
    }

    public void setLivechatstatus(int livechatstatus) {
        this.livechatstatus = livechatstatus;
    }
}
