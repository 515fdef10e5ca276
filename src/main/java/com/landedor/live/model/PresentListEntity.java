/*
 * Holds a list of ContributeTopEntity entries with a total bean count as a long. The total is
 * stored on its own; nothing here derives it from the list entries.
 */
package com.landedor.live.model;

import java.util.List;

public class PresentListEntity {


    /**
     * totalbeannum : 3000
     */

    private List<ContributeTopEntity> presentlist;
    private long totalbeannum;

    public List<ContributeTopEntity> getPresentlist() {
        return presentlist;
    }

    public void setPresentlist(List<ContributeTopEntity> presentlist) {
        this.presentlist = presentlist;
    }

    public long getTotalbeannum() {
        return totalbeannum;
    }

    public void setTotalbeannum(long totalbeannum) {
        this.totalbeannum = totalbeannum;
    }
}
