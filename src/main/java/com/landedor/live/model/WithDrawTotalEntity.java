/*
 * Keeps ing, pass and maxmoney, each as a String; the total key shown in the sample comment has no
 * field here, so it is not kept.
 */
package com.landedor.live.model;

public class WithDrawTotalEntity {
    /**
     * "total": 10,
     "ing": 0,
     "pass": 10
     */

    private String ing;
    private String pass;
    private String maxmoney;

    public String getIng() {
        return ing;
    }

    public void setIng(String ing) {
        this.ing = ing;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getMaxmoney() {
        return maxmoney;
    }

    public void setMaxmoney(String maxmoney) {
        this.maxmoney = maxmoney;
    }
}
