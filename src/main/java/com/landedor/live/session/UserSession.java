/*
 * Keeps the login between launches in the "mcc" SharedPreferences file and applies it to
 * MyApplication. saveLogin writes the user as JSON, the uid, the cookies as JSON and several
 * single fields, then applies the user with null cookies. restoreLogin reads the uid, the user
 * JSON and the cookies back and applies them with the saved cookies. BaseActivity.ensureLogin and
 * checkLogin call restoreLogin when the session is not ready.
 */
package com.landedor.live.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.toolbox.Volley;
import com.landedor.live.application.MyApplication;
import com.landedor.live.model.TutuUsers;
import com.google.gson.Gson;

public class UserSession {

    private static UserSession instance = null;

    Gson gson = new Gson();

    private UserSession() {
    }

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    /**
     * 尝试从 SharedPreferences 中恢复之前保存的登录信息。
     * 如果已登录过则重新加载用户数据并应用 cookie，返回 true。
     */
    public boolean restoreLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences("mcc",
                Context.MODE_PRIVATE);
        // 0 is the default for a missing key, so with nothing saved the method returns false
        // without touching MyApplication.
        int uid = sp.getInt("mcc_uid", 0);
        if (uid == 0) {
            return false;
        }
        String json = sp.getString("TUTU", null);
        // A missing TUTU entry gives a null string, which Gson turns into a null user; the login
        // is still applied and true is returned.
        TutuUsers user = gson.fromJson(json, TutuUsers.class);
        // Null when nothing was saved under mcc_token, which makes applyLogin call initUserSession
        // instead of setCookies.
        String savedCookies = sp.getString("mcc_token", null);
        applyLogin(user, savedCookies);
        return true;
    }

    /**
     * 保存登录信息到 SharedPreferences，并初始化用户会话。
     */
    public void saveLogin(Context context, TutuUsers user) {
        String cookies = new Gson().toJson(Volley.getCookie());
        SharedPreferences sp = context.getSharedPreferences("mcc",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString("TUTU", gson.toJson(user));
        // restoreLogin checks this value, so a user whose uid is 0 is saved but never restored.
        editor.putInt("mcc_uid", user.getUid());
        editor.putString("mcc_token", cookies);
        editor.putString("avatarTime", user.getAvatartime());
        editor.putString("nickName", user.getNickname());
        // Keys are case-sensitive, so avatarTime and avatartime are two entries holding the same
        // value.
        editor.putString("avatartime", user.getAvatartime());
        editor.putInt("gender", user.getGender());
        editor.putInt("isauth", user.isAuth() ? 1 : 0);
        editor.putString("authreason", user.getAuthreason());
        editor.putInt("richlevel", user.getRichlevel());
        editor.putString("sign", user.getSign());
        editor.putInt("status", user.getStatus());
        editor.putString("birthday", user.getBirthday());
        editor.putString("addtime", user.getAddtime());
        editor.putInt("fansnum", user.getFansnum());
        editor.putInt("follownum", user.getFollownum());
        editor.putInt("sendcoinnum", user.getSendcoinnum());
        editor.putInt("beannum", user.getBeannum());
        editor.putInt("coinnum", user.getCoinnum());
        editor.putInt("incomemoney", user.getIncomemoney());
        // commit writes synchronously, so the values are stored before applyLogin runs and a later
        // restoreLogin can read them.
        editor.commit();
        // Passing null cookies sends applyLogin to initUserSession.
        applyLogin(user, null);
    }

    /**
     * Both branches end by setting the logged-in flag and sessionReady. checkLogin treats the session
     * as valid only when both are true.
     */
    private void applyLogin(TutuUsers user, String cookies) {
        MyApplication.getInstance().setUser(user);
        if (cookies == null) {
            MyApplication.getInstance().initUserSession();
        } else {
            MyApplication.getInstance().setCookies(cookies);
        }
        MyApplication.getInstance().setLoggedIn(true);
        MyApplication.getInstance().sessionReady = true;
    }
}
