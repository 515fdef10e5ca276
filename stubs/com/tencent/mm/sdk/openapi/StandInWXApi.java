package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

/**
 * Stand-in for the WeChat client behind IWXAPI (the WeChat app, which the real SDK talks to). It
 * counts as installed and supporting the API. A SendAuth.Req is answered the way WeChat answers
 * it: by starting the app's own <package>.wxapi.WXEntryActivity with the response in the intent;
 * handleIntent then turns that intent into a SendAuth.Resp with errCode 0, the request's state, the
 * code from the system property live.wechat.code (default: a fresh one-time code) and the openid
 * from live.wechat.openid (default "standin-wechat-openid"). Other requests are not supported.
 */
class StandInWXApi implements IWXAPI {

    private static final String CODE_PROPERTY = "live.wechat.code";
    private static final String OPENID_PROPERTY = "live.wechat.openid";
    private static final String DEFAULT_OPENID = "standin-wechat-openid";

    private static final String EXTRA_AUTH_CODE = "_standin_wxapi_sendauth_code";
    private static final String EXTRA_AUTH_STATE = "_standin_wxapi_sendauth_state";
    private static final String EXTRA_TRANSACTION = "_standin_wxapi_transaction";
    private static final String EXTRA_OPENID = "_standin_wxapi_openid";

    private final Context context;
    private final String appId;
    private String registeredAppId;

    StandInWXApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        registeredAppId = appId;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true in this stub, unlike the WeChat SDK, which checks that the WeChat app is
        // installed.
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        // Always true here, while the WeChat SDK checks the installed WeChat version.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // Only sign-in requests are answered here; the WeChat SDK also passes other requests, such
        // as shares, on to WeChat.
        if (!(req instanceof SendAuth.Req)) {
            return false;
        }
        SendAuth.Req authReq = (SendAuth.Req) req;
        String code = System.getProperty(CODE_PROPERTY);
        if (code == null) {
            code = UUID.randomUUID().toString().replace("-", "");
        }
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXEntryActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_AUTH_CODE, code);
        intent.putExtra(EXTRA_AUTH_STATE, authReq.state);
        intent.putExtra(EXTRA_TRANSACTION, authReq.transaction);
        intent.putExtra(EXTRA_OPENID, System.getProperty(OPENID_PROPERTY, DEFAULT_OPENID));
        context.startActivity(intent);
        return true;
    }

    /** Returns false for an intent that carries no WeChat response. */
    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_AUTH_CODE)) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = SendAuth.Resp.ErrCode.ERR_OK;
        resp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
        resp.state = intent.getStringExtra(EXTRA_AUTH_STATE);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        resp.openId = intent.getStringExtra(EXTRA_OPENID);
        handler.onResp(resp);
        return true;
    }
}
