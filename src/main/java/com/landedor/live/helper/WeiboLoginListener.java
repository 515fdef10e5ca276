/*
 * Receives the Weibo authorization result. Cancel or an SDK exception reports error 0 and drops
 * the SSO handler. Completion parses the token, and only a token with a valid session is stored
 * and used to start the server login; an invalid token leads to no further step.
 */
package com.landedor.live.helper;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboLoginListener implements WeiboAuthListener {
    final LoginManager loginManager;

    WeiboLoginListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onCancel() {
        this.loginManager.onLoginError(0);
        this.loginManager.ssoHandler = null;
    }

    @Override
    public void onComplete(Bundle bundle) {
        this.loginManager.weiboToken = Oauth2AccessToken.parseAccessToken(bundle);
        if (this.loginManager.weiboToken.isSessionValid()) {
            WeiboAuthHelper.saveToken(this.loginManager.activity, this.loginManager.weiboToken);
            this.loginManager.loginWithWeiboSession();
        }
    }

    @Override
    public void onWeiboException(WeiboException weiboException) {
        this.loginManager.onLoginError(0);
        this.loginManager.ssoHandler = null;
    }
}
