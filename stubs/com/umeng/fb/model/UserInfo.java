package com.umeng.fb.model;

import java.util.Map;

/**
 * Stand-in for Umeng feedback's user profile (com.umeng.fb.model.UserInfo): the contact entries
 * the user leaves for the developers.
 */
public class UserInfo {
    private Map<String, String> contact;

    public Map<String, String> getContact() {
        return contact;
    }

    public void setContact(Map<String, String> contact) {
        this.contact = contact;
    }
}
