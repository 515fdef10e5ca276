/*
 * Stand-in for WeChat's OAuth web API (https://api.weixin.qq.com/sns/...), which the app's
 * wxapi.WXEntryActivity calls to turn the one-time code of a WeChat sign-in into an access token,
 * the openid and the nickname. ApiServer serves it under /sns/ (api/network maps the WeChat host
 * onto the API setting). Answers are WeChat's plain JSON, not the app API's envelope; errors carry
 * errcode and errmsg.
 *
 * The signed-in WeChat user is the one the WeChat SDK stand-in reports: openid from the system
 * property live.wechat.openid (default "standin-wechat-openid"), nickname from
 * live.wechat.nickname (default "WeChat user"). Each code is accepted once.
 */
package apiserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class WechatOAuth {

    private final SecureRandom rnd = new SecureRandom();
    private final Set<String> usedCodes = new HashSet<>();
    /** access_token -> openid */
    private final Map<String, String> tokens = new HashMap<>();

    /** The answer to GET path with the query parameters p. */
    synchronized byte[] answer(String path, Map<String, String> p) {
        JsonObject o = new JsonObject();
        if (path.equals("/sns/oauth2/access_token")) {
            String code = p.getOrDefault("code", "");
            // appid and secret are not checked and any non-empty, unused code is accepted, whereas
            // WeChat rejects codes it did not issue.
            if (code.isEmpty() || !"authorization_code".equals(p.get("grant_type"))) {
                error(o, 40029, "invalid code");
            } else if (!usedCodes.add(code)) {
                error(o, 40163, "code been used");
            } else {
                String token = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
                String openid = System.getProperty("live.wechat.openid", "standin-wechat-openid");
                tokens.put(token, openid);
                o.addProperty("access_token", token);
                o.addProperty("expires_in", 7200);
                o.addProperty("refresh_token", Long.toHexString(rnd.nextLong()));
                o.addProperty("openid", openid);
                o.addProperty("scope", "snsapi_userinfo");
            }
        } else if (path.equals("/sns/userinfo")) {
            // Tokens never expire here, though expires_in promises 7200 seconds as WeChat does.
            String openid = tokens.get(p.getOrDefault("access_token", ""));
            if (openid == null || !openid.equals(p.get("openid"))) {
                error(o, 40001, "invalid credential, access_token is invalid or not latest");
            } else {
                o.addProperty("openid", openid);
                // Only openid and nickname; WeChat's answer also has sex, province, city, country,
                // headimgurl, privilege and unionid.
                o.addProperty("nickname", System.getProperty("live.wechat.nickname", "WeChat user"));
            }
        } else {
            error(o, 40066, "invalid url");
        }
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void error(JsonObject o, int code, String msg) {
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
    }
}
