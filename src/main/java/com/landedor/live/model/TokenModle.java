/*
 * Holds a single token string with a plain getter and setter.
 */
package com.landedor.live.model;

public class TokenModle  {
    String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
