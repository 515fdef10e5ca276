package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response base (com.tencent.mm.sdk.modelbase.BaseResp): result
 * code (ErrCode.ERR_OK on success), error text, the request's transaction and the user's openid.
 */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;
}
