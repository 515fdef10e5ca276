/*
 * Wraps a single TutuUsers value with a getter and setter and nothing else.
 */
package com.landedor.live.model;

public class SendPresent {
    private TutuUsers userinfo;

    public TutuUsers getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(TutuUsers userinfo) {
        this.userinfo = userinfo;
    }
}
