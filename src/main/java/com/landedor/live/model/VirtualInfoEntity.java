/*
 * Holds a user's virtual balances keyed by an int uid: beans, coins, income money and coins sent,
 * plus an update time. The counts are ints while uptime is a String, though the sample comment
 * shows it as a bare number.
 */
package com.landedor.live.model;

public class VirtualInfoEntity {

    /**
     * beannum : 100
     * coinnum : 100
     * incomemoney : 100
     * sendcoinnum : 100
     * uptime : 1477299154
     */

    private int uid;
    private int beannum;
    private int coinnum;
    private int incomemoney;
    private int sendcoinnum;
    /**
     * Kept as text, so comparing or doing arithmetic with uptime needs parsing first, for example
     * "1477299154" into a long.
     */
    private String uptime;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getBeannum() {
        return beannum;
    }

    public void setBeannum(int beannum) {
        this.beannum = beannum;
    }

    public int getCoinnum() {
        return coinnum;
    }

    public void setCoinnum(int coinnum) {
        this.coinnum = coinnum;
    }

    public int getIncomemoney() {
        return incomemoney;
    }

    public void setIncomemoney(int incomemoney) {
        this.incomemoney = incomemoney;
    }

    public int getSendcoinnum() {
        return sendcoinnum;
    }

    public void setSendcoinnum(int sendcoinnum) {
        this.sendcoinnum = sendcoinnum;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }
}
