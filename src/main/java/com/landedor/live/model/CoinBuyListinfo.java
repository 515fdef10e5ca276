/*
 * Plain holder for one order with getters and setters and no logic; status is text, so callers
 * compare it with the string "1", while coinnum is a whole number of coins.
 */
package com.landedor.live.model;

/**
 * One coin purchase order. status "1" means the coins arrived.
 */
public class CoinBuyListinfo {
    private String order_no;
    /**
     * Kept as the text received, not as a time value.
     */
    private String addtime;
    private int coinnum;
    private String status;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getCoinnum() {
        return coinnum;
    }

    public void setCoinnum(int coinnum) {
        this.coinnum = coinnum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
