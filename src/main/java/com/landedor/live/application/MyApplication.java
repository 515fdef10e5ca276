/*
 * Holds process-wide state and wires startup. onCreate sets the static instance first, then the
 * request queue, image loader, database session, push registration and instant-message listener.
 * Login code sets the user and flags and then calls initUserSession or setCookies; logout undoes
 * the session and closes every screen. loadSysInfo starts a chain through SysInfoCallback into
 * applySysInfo, which syncs any list the server changed after the time saved per user.
 * RelationSyncCallback then passes the changes to applyRelationChanges, which writes them to the
 * cache and advances that time.
 */
package com.landedor.live.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.landedor.live.activity.LoginActivity;
import com.landedor.live.api.LiveApi;
import com.landedor.live.helper.PushHelper;
import com.landedor.live.livecache.LiveCacheStore;
import com.landedor.live.model.InitSysInfo;
import com.landedor.live.model.RelationEntity;
import com.landedor.live.model.TutuUsers;
import com.landedor.live.model.dbmodel.RelationListModel;
import com.landedor.live.model.dbo.DaoMaster;
import com.landedor.live.model.dbo.DaoSession;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.TIMManager;
import com.tencent.tauth.Tencent;

import java.util.Arrays;
import java.util.List;

/**
 * The application: the logged-in user and session flags, the request queue, the image loader,
 * the local database, and the system info (pay types, version info) with the follow and black
 * lists kept in step with the server.
 */
public class MyApplication extends Application {
    /**
     * Set at the start of onCreate, so getInstance returns null before the application is created;
     * field initializers such as RoomUserAdapter's options depend on it being set.
     */
    private static MyApplication instance;

    /** Name of the greenDAO database file. */
    private static final String DB_NAME = "live_cache.db";

    /** Second "session ready" flag: set by a login or restore, cleared on exit and logout. */
    public boolean sessionReady;
    /** uid of the logged-in user (0 when none); the relation cache is kept per uid. */
    public int uid;
    /** Memory caching for the image display options. */
    public boolean cacheInMemory = true;
    /** Pay channels the server offers ("alipay", "wxpay"); null until the system info came. */
    public String[] payTypes;
    /** QQ SDK instance, made by LoginManager on the first QQ login. */
    public Tencent tencent;

    /**
     * Kept together with uid through setUser; a null user turns off the relation syncs.
     */
    private TutuUsers user;
    private boolean loggedIn;
    private InitSysInfo.VersionInfo versionInfo;
    private RequestQueue requestQueue;
    private DaoSession daoSession;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        requestQueue = Volley.newRequestQueue(this);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(buildDisplayOptions()).build();
        // The loader must be initialized before any displayImage call; the default options here
        // apply when a caller passes none.
        ImageLoader.getInstance().init(config);
        // Opens the database once at startup; later calls return the same session.
        getDaoSession(this);
        // Xiaomi push: XiaoMiPushReceiver subscribes and sets the alias when registration succeeds.
        PushHelper.registerPush(this);
        // Registered once here, so unread broadcasts arrive whatever screen is open.
        TIMManager.getInstance().addMessageListener(new C2cMessageNotifier(this));
    }

    public TutuUsers getUser() {
        return user;
    }

    /** Also sets uid. */
    public void setUser(TutuUsers user) {
        this.user = user;
        // uid 0 means no user, and per-user keys such as "followlist" + uid then use 0.
        this.uid = user != null ? user.getUid() : 0;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * After a fresh login: the session cookies the login answer set are already in use.
     */
    public void initUserSession() {
        startSession();
    }

    /**
     * On relaunch: puts back the session cookies saved with the login (the JSON list of
     * "name=value" items; "null" or null restores none).
     */
    public void setCookies(String json) {
        // Gson reads "null" as null, so both null and "null" clear the cookies, while
        // ["a=1","b=2"] restores the two cookies a=1 and b=2.
        String[] cookies = json == null ? null : new Gson().fromJson(json, String[].class);
        Volley.setCookie(cookies == null ? null : Arrays.asList(cookies));
        startSession();
    }

    private void startSession() {
        // The push alias follows the user who just logged in (registration may have found none).
        PushHelper.setAlias(this);
    }

    /**
     * Ends the session: forgets the saved login and the cookies, clears both flags, opens the
     * login screen and closes every other screen.
     */
    public void logout() {
        // commit writes the removal to disk before returning, so the saved login is gone before
        // the login screen starts.
        SharedPreferences.Editor editor = getSharedPreferences("mcc", Context.MODE_PRIVATE).edit();
        editor.remove("mcc_uid");
        editor.remove("mcc_token");
        editor.commit();
        // Dropping the cookies keeps later requests from carrying the old session.
        Volley.setCookie(null);
        setLoggedIn(false);
        sessionReady = false;
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK is required because an Application context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Runs after startActivity; LoginActivity has not been created yet, so it isn't in the
        // stack and survives finishAll.
        ActivityStack.finishAll();
    }

    /**
     * 0: fetch the system info (pay types, version info), which then syncs the follow and black
     * lists the server changed since the local copy. 1: a relation just changed, sync both lists
     * now. The lists are synced only for a logged-in user.
     */
    public void loadSysInfo(int type) {
        if (type == 0) {
            // For type 0 the relation sync waits for the answer and runs in applySysInfo.
            LiveApi.getInstance().initSysInfo(this, new SysInfoCallback(this));
        } else {
            syncRelationList("followlist");
            syncRelationList("blacklist");
        }
    }

    void applySysInfo(InitSysInfo info) {
        payTypes = info.getPaytypelist();
        versionInfo = info.getAdrversioninfo();
        getSharedPreferences("mcc", Context.MODE_PRIVATE).edit()
                .putInt("is_debug_user", info.getIsdebug()).commit();
        InitSysInfo.ServerTime times = info.getSyncdataserveruptime();
        if (times != null && user != null) {
            // A list is synced only when the server's change time is newer than the local one:
            // server 20 against local 15 syncs, equal times do not.
            if (times.getFollowuserlist() > LiveCacheStore.getRelationUptime(this, "followlist", uid)) {
                syncRelationList("followlist");
            }
            if (times.getBlackuserlist() > LiveCacheStore.getRelationUptime(this, "blacklist", uid)) {
                syncRelationList("blacklist");
            }
        }
    }

    /** Asks for the changes of the list since the newest change time held locally. */
    private void syncRelationList(String listflag) {
        // Without a user there is no uid to key the cache by, so nothing is requested.
        if (user == null) {
            return;
        }
        // The newest change time held locally is sent as since, so only later changes come back.
        long since = LiveCacheStore.getRelationUptime(this, listflag, uid);
        RelationSyncCallback callback = new RelationSyncCallback(this, listflag);
        if ("blacklist".equals(listflag)) {
            LiveApi.getInstance().syncBlackUserList(this, since, callback);
        } else {
            LiveApi.getInstance().syncFollowUserList(this, since, callback);
        }
    }

    /**
     * Applies the changes of a list: an entry whose listtype starts with "un" ("unfollow",
     * "unblack") removes the user from the list, any other ("follow", "black") puts the user in
     * it. The newest change time is saved under listflag + uid for the next sync.
     */
    void applyRelationChanges(String listflag, List<RelationEntity> changes) {
        if (changes == null) {
            return;
        }
        // Starts from the saved time so an empty or older batch never moves it backwards.
        long newest = LiveCacheStore.getRelationUptime(this, listflag, uid);
        for (RelationEntity change : changes) {
            if (change.getUserinfo() == null) {
                continue;
            }
            RelationListModel model = new RelationListModel(null, change.getUserinfo().getUid(),
                    listflag, uid, change.getUptime());
            // Each change is a delete followed, for non-"un" types, by an insert, so the last
            // change in the batch for a user decides whether that user stays in the list.
            LiveCacheStore.deleteRelation(this, model);
            // A null listtype counts as an addition: "unblack" removes, while "black" and null
            // add.
            if (change.getListtype() == null || !change.getListtype().startsWith("un")) {
                LiveCacheStore.insertRelation(this, model);
            }
            newest = Math.max(newest, change.getUptime());
        }
        // Saved even when no change applied, in which case the old time is written back unchanged.
        getSharedPreferences("mcc", Context.MODE_PRIVATE).edit().putLong(listflag + uid, newest).commit();
    }

    /** Version info from the system info, or null until it came. */
    public InitSysInfo.VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public RequestQueue getRequestQueue() {
        // Normally already made in onCreate; the lazy branch covers a call that comes before it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /** The session of the local database, opened on first use. */
    public synchronized DaoSession getDaoSession(Context context) {
        // synchronized so two threads asking at once open the database only once.
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return daoSession;
    }

    /** Image options with memory caching per cacheInMemory and disk caching. */
    public DisplayImageOptions buildDisplayOptions() {
        // Used as the loader's default options in onCreate; it reads cacheInMemory at call time,
        // so a later change affects only options built afterwards.
        return new DisplayImageOptions.Builder().cacheInMemory(cacheInMemory).cacheOnDisk(true)
                .considerExifParams(true).build();
    }
}
