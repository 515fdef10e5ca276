/*
 * Drives login through QQ, Weibo, WeChat, a phone screen, or a name and secret, then saves the
 * session and opens MainActivity. attach must be called with the current activity before
 * startLogin, because every path uses that activity and the shared application. startLogin records
 * the login type in a static field, which onActivityResult later reads to route SDK results. The
 * SDK listeners and server callbacks then call back into this one shared instance, ending in
 * onLoginSuccess or onLoginError.
 */
package com.landedor.live.helper;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.landedor.live.activity.MainActivity;
import com.landedor.live.activity.PhoneMessageLoginActivity;
import com.landedor.live.api.LiveApi;
import com.landedor.live.application.MyApplication;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.dialog.LoadingDialog;
import com.landedor.live.model.TutuUsers;
import com.landedor.live.session.UserSession;
import com.landedor.live.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Logger;

public class LoginManager implements WXEntryActivity.WechatLoginCallback {
    private static volatile LoginManager instance;
    /**
     * Static, so it survives from startLogin to onActivityResult. Values: 0 QQ, 1 Weibo, 2 WeChat,
     * 3 phone, 4 name and secret. While it is -1, no result is routed.
     */
    private static int loginType = -1;
    /**
     * Created by showLoadingDialog and set to null by onLoginError or onLoginSuccess, so the next
     * login builds a fresh one.
     */
    LoadingDialog loadingDialog;
    MyApplication app;
    BaseActivity activity;
    private IUiListener qqListener;
    UserInfo qqUserInfo;
    private IWXAPI wxApi;
    private AuthInfo weiboAuthInfo;
    SsoHandler ssoHandler;
    private WeiboAuthListener weiboListener;
    Oauth2AccessToken weiboToken;
    private String loginName;
    private String loginSecret;

    /**
     * Handles the reply to revoking an old Weibo authorization. The stored token is cleared only
     * when the JSON reply has "result" equal to "true" in any letter case. An empty reply,
     * malformed JSON or an SDK exception leaves the token stored.
     */
    private class WeiboRevokeListener implements RequestListener {

        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject result = new JSONObject(response);
                    if (result.has("result") && "true".equalsIgnoreCase(result.getString("result"))) {
                        WeiboAuthHelper.clearToken(LoginManager.this.activity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                instance = new LoginManager();
            }
        }
        return instance;
    }

    public void attach(BaseActivity baseActivity) {
        this.activity = baseActivity;
        this.app = MyApplication.getInstance();
    }

    /**
     * Type 3 shows no loading dialog because it only opens the phone login screen. An unknown type
     * still sets loginType but starts no flow.
     */
    public void startLogin(int type) {
        if (type != 3) {
            showLoadingDialog();
        }
        loginType = type;
        switch (loginType) {
            case 0:
                startQqLogin();
                break;
            case 1:
                startWeiboLogin();
                break;
            case 2:
                startWechatLogin();
                break;
            case 3:
                startPhoneLogin();
                break;
            case 4:
                loginWithAccount();
                break;
            default:
                break;
        }
    }

    public void setCredentials(String name, String secret) {
        this.loginName = name;
        this.loginSecret = secret;
    }

    private void loginWithAccount() {
        if (this.loginName != null && this.loginSecret != null) {
            LiveApi.getInstance().login(this.activity, this.loginName, this.loginSecret, new SessionLoginCallback(this, this.activity));
        }
    }

    private void startPhoneLogin() {
        this.activity.startActivityWithAnim(new Intent(this.activity, PhoneMessageLoginActivity.class));
    }

    private void startWeiboLogin() {
        // Revoke a previously stored authorization before authorizing again
        if (WeiboAuthHelper.readToken(this.activity) != null) {
            new AsyncWeiboRunner(this.activity).requestAsync("https://api.weibo.com/oauth2/revokeoauth2", new WeiboParameters("YOUR_WEIBO_APP_KEY"), "POST", new WeiboRevokeListener());
        }
        this.weiboAuthInfo = new AuthInfo(this.activity, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog," + "invitation_write");
        this.ssoHandler = new SsoHandler(this.activity, this.weiboAuthInfo);
        // The result comes back through onActivityResult, which passes it to this ssoHandler and
        // from there to WeiboLoginListener.
        this.ssoHandler.authorize(getWeiboListener());
    }

    private void startWechatLogin() {
        this.wxApi = WXAPIFactory.createWXAPI(this.activity, "YOUR_WECHAT_APP_ID", true);
        this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // A missing WeChat app reports error 1, which shows the not-installed toast and closes the
        // dialog.
        if (!this.wxApi.isWXAppInstalled()) {
            onLoginError(1);
        } else if (this.wxApi.isWXAppSupportAPI()) {
            // These static flags tell WXEntryActivity to treat its next response as a login. The
            // registered callback then receives the result through onWechatLogin or
            // onWechatLoginError.
            WXEntryActivity.isLoginRequest = true;
            WXEntryActivity.isShareRequest = false;
            WXEntryActivity.setLoginCallback(this);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo";
            this.wxApi.sendReq(req);
        }
    }

    private void startQqLogin() {
        // The Tencent instance is kept on the application and created once, then reused by later
        // logins and by QqLoginListener.
        if (this.app.tencent == null) {
            this.app.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.activity.getApplicationContext());
        }
        // An existing valid session is logged out first, so a new login runs instead of the old
        // session being reused.
        if (this.app.tencent.isSessionValid()) {
            this.app.tencent.logout(this.activity);
        }
        this.app.tencent.login(this.activity, "all", getQqListener());
    }

    /**
     * Created once and reused, so the same listener receives both the login call and the result
     * that onActivityResult forwards.
     */
    private IUiListener getQqListener() {
        if (this.qqListener == null) {
            this.qqListener = new QqLoginListener(this);
        }
        return this.qqListener;
    }

    private WeiboAuthListener getWeiboListener() {
        if (this.weiboListener == null) {
            this.weiboListener = new WeiboLoginListener(this);
        }
        return this.weiboListener;
    }

    final void loginWithWeiboSession() {
        // The uid is parsed and printed again to normalize it, e.g. "0123" becomes "123". A
        // non-numeric uid throws NumberFormatException here.
        loginWithWeiboToken("" + Long.parseLong(this.weiboToken.getUid()), this.weiboToken.getToken(), this.weiboToken.getExpiresTime());
    }

    final void loginWithQq(String openId, String accessToken) {
        Logger.log("aaa", openId + "come here ==");
        LiveApi.getInstance().qqLogin(this.activity, openId, accessToken, new ThirdPartyLoginCallback(this, this.activity));
    }

    /**
     * Code 0 shows a generic failure toast and 1 a WeChat-not-installed toast. Any other code,
     * such as the -1 passed by the name-and-secret path, shows nothing. In each case the Weibo
     * handler is dropped, and the dialog, if present, is dismissed and released.
     */
    public void onLoginError(int code) {
        if (this.ssoHandler != null) {
            this.ssoHandler = null;
        }
        switch (code) {
            case 0:
                Toast.makeText(this.activity, "登陆失败！", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(this.activity, "您的手机未安装微信客户端！", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    private void loginWithWeiboToken(String uid, String accessToken, long expiresTime) {
        LiveApi.getInstance().wbLogin(this.activity, uid, accessToken, expiresTime, new TokenLoginCallback(this, this.activity));
    }

    private void loginWithWechat(String accessToken, String openId, String nickName) {
        LiveApi.getInstance().wechatLogin(this.activity, accessToken, openId, nickName, new ThirdPartyLoginCallback(this, this.activity));
    }

    /**
     * Saves the session, then starts MainActivity with FLAG_ACTIVITY_CLEAR_TASK (32768) and NEW_TASK
     * so the login screens leave the back stack. loadingDialog must be non-null here, because it is
     * dismissed without a check.
     */
    void onLoginSuccess(TutuUsers tutuUsers) {
        if (this.ssoHandler != null) {
            this.ssoHandler = null;
        }
        UserSession.getInstance().saveLogin(this.activity, tutuUsers);
        Intent intent = new Intent(this.activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
        this.activity.finish();
        this.loadingDialog.dismiss();
        this.loadingDialog = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("switchNum" + loginType, data + "requestCode" + requestCode);
        // Routing follows the static loginType, not the request code. Results for WeChat, phone
        // and account logins are ignored here because those flows report through other callbacks.
        switch (loginType) {
            case 0:
                // For QQ, any request code other than these two counts as a failed login and
                // reports error 0.
                if (requestCode != 11101 && requestCode != 10102) {
                    onLoginError(0);
                    break;
                }
                if (this.app.tencent != null) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, getQqListener());
                }
                break;
            case 1:
                if (this.ssoHandler != null) {
                    this.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onWechatLogin(String accessToken, String openId, String nickName) {
        loginWithWechat(accessToken, openId, nickName);
    }

    @Override
    public void onWechatLoginError() {
        Logger.log("onWXLoginError", "ddddddddddd");
        onLoginError(0);
    }

    /**
     * The same dialog is reused while it exists and shown only when it is not already showing, so
     * repeated startLogin calls do not stack dialogs. It is cancelable, so the user can close it
     * during the wait.
     */
    private void showLoadingDialog() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this.activity);
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.setMessage("登陆中...");
            this.loadingDialog.setCancelable(true);
            this.loadingDialog.show();
        }
    }
}
