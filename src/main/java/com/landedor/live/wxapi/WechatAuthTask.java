/*
 * Two GETs run in order on the background thread, and the second needs the token and openid from
 * the first. The three strings travel as an array (token, openid, nickname) to onPostExecute,
 * where null means failure. Every way out of doInBackground except the final return yields null,
 * so a non-null callback always gets exactly one of its two calls.
 */
package com.landedor.live.wxapi;

import android.os.AsyncTask;

import com.landedor.live.api.network;
import com.landedor.live.constant.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Exchanges the WeChat authorization code for the access token and openid (sns/oauth2/access_token),
 * then reads the nickname (sns/userinfo), off the main thread. The result goes to the callback on
 * the main thread; any failure, or an answer with an errcode, reports onWechatLoginError.
 */
class WechatAuthTask extends AsyncTask<String, Void, String[]> {

    private static final String WECHAT_API = "https://api.weixin.qq.com";

    final WXEntryActivity.WechatLoginCallback callback;

    WechatAuthTask(WXEntryActivity.WechatLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String[] doInBackground(String... codes) {
        try {
            // Only the first code is used; it is URL-encoded because it goes into the query
            // string.
            JSONObject token = get(WECHAT_API + "/sns/oauth2/access_token?appid=" + WXEntryActivity.APP_ID
                    + "&secret=" + WXEntryActivity.APP_SECRET + "&code=" + URLEncoder.encode(codes[0], "UTF-8")
                    + "&grant_type=authorization_code");
            // An error answer carries errcode; it yields null, which onPostExecute reports as an
            // error.
            if (token.has("errcode")) {
                return null;
            }
            // A missing field makes getString throw JSONException, which also ends in null.
            String accessToken = token.getString("access_token");
            String openId = token.getString("openid");
            JSONObject user = get(WECHAT_API + "/sns/userinfo?access_token=" + URLEncoder.encode(accessToken, "UTF-8")
                    + "&openid=" + URLEncoder.encode(openId, "UTF-8"));
            if (user.has("errcode")) {
                return null;
            }
            return new String[]{accessToken, openId, user.getString("nickname")};
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String[] result) {
        // With no callback the result is dropped.
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.onWechatLoginError();
        } else {
            callback.onWechatLogin(result[0], result[1], result[2]);
        }
    }

    /**
     * GETs the URL (mapped like the API hosts, see network.mapUrl) and parses the JSON answer.
     */
    private static JSONObject get(String url) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(network.mapUrl(url)).openConnection();
        connection.setConnectTimeout(AppConstants.TIMEOUT_MS);
        connection.setReadTimeout(AppConstants.TIMEOUT_MS);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The body is read in 4 KB chunks until end of stream and decoded as UTF-8 only once
            // all bytes are in, so a multi-byte character split between chunks stays whole.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            // Runs after success and after any exception alike.
            connection.disconnect();
        }
    }
}
