/*
 * Receives the QQ SDK login result for LoginManager. Cancel and error both report generic error 0.
 * Success stores the token on the shared Tencent instance and starts the server login.
 */
package com.landedor.live.helper;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener implements IUiListener {
    final LoginManager loginManager;

    QqLoginListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onCancel() {
        this.loginManager.onLoginError(0);
    }

    @Override
    public void onComplete(Object response) {
        try {
            // The response must be a JSONObject with access_token, expires_in and openid. A
            // missing key throws JSONException, which is only printed, so neither the login path
            // nor the error path follows.
            JSONObject json = (JSONObject) response;
            String accessToken = json.getString("access_token");
            String expiresIn = json.getString("expires_in");
            String openId = json.getString("openid");
            this.loginManager.app.tencent.setOpenId(openId);
            this.loginManager.app.tencent.setAccessToken(accessToken, expiresIn);
            this.loginManager.qqUserInfo = new UserInfo(this.loginManager.activity, this.loginManager.app.tencent.getQQToken());
            this.loginManager.loginWithQq(openId, accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError uiError) {
        this.loginManager.onLoginError(0);
    }
}
