/*
 * Each intent the activity receives goes to the WeChat API, from onCreate and again from
 * onNewIntent, and the API calls back onReq or onResp. The static flags and loginCallback must be
 * set by the code that starts a WeChat request, before WeChat returns here. Only a login response
 * with isLoginRequest set is acted on. The flag is cleared at once, so a repeated response is
 * ignored.
 */
package com.landedor.live.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with its answer. For a login request (isLoginRequest) an accepted
 * authorization's code is exchanged for the access token, openid and nickname, which go to the
 * login callback; a refused or cancelled one reports onWechatLoginError. The screen shows nothing
 * and closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    static final String APP_ID = "YOUR_WECHAT_APP_ID";
    static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    public static boolean isLoginRequest = false;
    public static boolean isShareRequest = false;
    static WechatLoginCallback loginCallback;

    private IWXAPI api;

    public interface WechatLoginCallback {
        void onWechatLogin(String accessToken, String openId, String nickName);

        void onWechatLoginError();
    }

    public static void setLoginCallback(WechatLoginCallback callback) {
        loginCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() on the newest intent when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (isLoginRequest && resp instanceof SendAuth.Resp) {
            isLoginRequest = false;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The callback is captured now, so a later setLoginCallback does not change who
                // gets this result.
                new WechatAuthTask(loginCallback).execute(((SendAuth.Resp) resp).code);
            } else if (loginCallback != null) {
                loginCallback.onWechatLoginError();
            }
        }
        // Every response closes the screen, handled or not; requests in onReq close it too.
        finish();
    }
}
