/*
 * Groups an ExtrInfoEntity, a VirtualInfoEntity of balances and a maximum money value, with no
 * logic linking the three.
 */
package com.landedor.live.model;

public class WithDrawEntity {

    /**
     * maxmoney : 16
     */

    private ExtrInfoEntity extrinfo;
    /**
     * maxmoney is a String, so a value like "16" from the sample must be parsed before any numeric
     * comparison.
     */
    private String maxmoney;
    private VirtualInfoEntity virtualinfo;

    public ExtrInfoEntity getExtrinfo() {
        return extrinfo;
    }

    public void setExtrinfo(ExtrInfoEntity extrinfo) {
        this.extrinfo = extrinfo;
    }

    public VirtualInfoEntity getVirtualinfo() {
        return virtualinfo;
    }

    public void setVirtualinfo(VirtualInfoEntity virtualinfo) {
        this.virtualinfo = virtualinfo;
    }

    public String getMaxmoney() {
        return maxmoney;
    }

    public void setMaxmoney(String maxmoney) {
        this.maxmoney = maxmoney;
    }

}
