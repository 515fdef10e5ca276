/*
 * Gift entry compared by picname only, so contains or indexOf on the gift list finds the list's
 * entry for a gift received in a message; being Serializable, it is written together with its
 * selected flag.
 */
package com.landedor.live.model;

import java.io.Serializable;

/**
 * One gift of the gift list. Two entities are the same gift when their picname is equal, whether
 * they come from the list or from a received message. selected marks the gift picked in the panel.
 */
public class PresentEntity implements Serializable {
    private String picname;
    private String showname;
    private int coinnum;
    private boolean selected;

    public String getPicname() {
        return picname;
    }

    public String getShowname() {
        return showname;
    }

    public int getCoinnum() {
        return coinnum;
    }

    public void setCoinnum(int coinnum) {
        this.coinnum = coinnum;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PresentEntity)) return false;
        String other = ((PresentEntity) o).picname;
        // showname, coinnum and selected play no part; two entities with a null picname are equal.
        return picname == null ? other == null : picname.equals(other);
    }

    @Override
    public int hashCode() {
        // Matches equals: the same picname gives the same hash, and null gives 0.
        return picname == null ? 0 : picname.hashCode();
    }
}
