package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

/**
 * Stand-in for the QQ Open SDK's user-info client (com.tencent.connect.UserInfo): bound to the
 * session token it is created with.
 */
public class UserInfo {
    private final Context context;
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.context = context;
        this.token = token;
    }
}
