/*
 * One relation record: a user, the list type it belongs to and an update time held as a long. It
 * carries data only; toString prints all three and uses TutuUsers.toString for the user.
 */
package com.landedor.live.model;

public class RelationEntity {
    private long uptime;
    private String listtype;
    /**
     * uptime : 1481003918
     * listtype : follow
     */
    private TutuUsers userinfo;

    public long getUptime() {
        return uptime;
    }

    public void setUptime(long uptime) {
        this.uptime = uptime;
    }

    public String getListtype() {
        return listtype;
    }

    public void setListtype(String listtype) {
        this.listtype = listtype;
    }

    public TutuUsers getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(TutuUsers userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * A null userinfo prints as "null" through string concatenation rather than throwing.
     */
    @Override
    public String toString() {
        return "RelationEntity{" +
                "uptime=" + uptime +
                ", listtype='" + listtype + '\'' +
                ", userinfo=" + userinfo +
                '}';
    }
}
