/*
 * Extends BaseMccUser with per-user counters: fans, follows, coins sent, beans, income money and
 * coins. They are plain ints read and written through accessors; identity fields such as uid and
 * nickname come from the base class, as MessageInfo's copy constructor shows.
 */
package com.landedor.live.model;

/**
 * 类TutuUsers 的实现描述：用户信息实体类
 */
public class TutuUsers extends BaseMccUser {
    private int fansnum;//粉丝数
    private int follownum;//关注数
    private int sendcoinnum;   //累计送出蛋币数
    private int beannum;
    private int incomemoney;
    private int coinnum;

    public int getFansnum() {
        return fansnum;
    }

    public void setFansnum(int fansnum) {
        this.fansnum = fansnum;
    }

    public int getFollownum() {
        return follownum;
    }

    public void setFollownum(int follownum) {
        this.follownum = follownum;
    }

    public int getSendcoinnum() {
        return sendcoinnum;
    }

    public void setSendcoinnum(int sendcoinnum) {
        this.sendcoinnum = sendcoinnum;
    }

    public int getBeannum() {
        return beannum;
    }

    public void setBeannum(int beannum) {
        this.beannum = beannum;
    }

    public int getIncomemoney() {
        return incomemoney;
    }

    public void setIncomemoney(int incomemoney) {
        this.incomemoney = incomemoney;
    }

    public int getCoinnum() {
        return coinnum;
    }

    public void setCoinnum(int coinnum) {
        this.coinnum = coinnum;
    }




    /**
     * Simply returns BaseMccUser's result; none of the counters declared in this class are added
     * to it.
     */
    @Override
    public String toString() {
        return super.toString();

    }
}
