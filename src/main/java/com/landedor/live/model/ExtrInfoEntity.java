/*
 * Getters for all three fields and a setter only for alipayuser; phone and username have no setter
 * here and stay null unless filled another way.
 */
package com.landedor.live.model;

/**
 * The withdraw account last used: Alipay account, phone and real name.
 */
public class ExtrInfoEntity {
    private String alipayuser;
    private String phone;
    private String username;

    public String getAlipayuser() {
        return alipayuser;
    }

    public void setAlipayuser(String alipayuser) {
        this.alipayuser = alipayuser;
    }

    public String getPhone() {
        return phone;
    }

    public String getUsername() {
        return username;
    }
}
