/*
 * Getters for all six fields but setters only for order_no, addtime, status and alipayuser. money
 * is kept as text, so it is shown as received and any arithmetic needs parsing first; reason
 * matters only for status "2".
 */
package com.landedor.live.model;

/**
 * One withdraw order, all fields as text. status "0" and "3" under review, "1" passed, "2" rejected with a reason.
 */
public class WithDrawLogEntity {
    private String order_no;
    private String money;
    private String addtime;
    private String status;
    private String reason;
    private String alipayuser;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getMoney() {
        return money;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public String getAlipayuser() {
        return alipayuser;
    }

    public void setAlipayuser(String alipayuser) {
        this.alipayuser = alipayuser;
    }
}
