/*
 * Serializable holder for a gift list of PresentEntity items and a server time stored as a long.
 */
package com.landedor.live.model;

import java.io.Serializable;
import java.util.List;

public class SyncPresentList implements Serializable{
    /**
     * A fixed serialVersionUID keeps earlier serialized data readable after compatible class
     * changes; changing it makes that data fail to deserialize.
     */
    private static final long serialVersionUID = -756559075175711841L;
    private List<PresentEntity> giftlist;
    private long servertime;

    public long getServertime() {
        return servertime;
    }

    public void setServertime(long servertime) {
        this.servertime = servertime;
    }

    public List<PresentEntity> getGiftlist() {
        return giftlist;
    }

    public void setGiftlist(List<PresentEntity> giftlist) {
        this.giftlist = giftlist;
    }
}
