/*
 * Caches the live-stream home list and the user's relation lists in the local greenDAO database,
 * and reads them back for display. saveLiveHomeList turns each server entry into a LiveInfoModel
 * row, with the LiveInfo stored as Gson JSON and an absolute expiry time. It then prunes expired
 * rows and sends a broadcast. The two load methods rebuild LiveHomeListInfoModle objects from
 * those rows, with the highest Sort first. The relation methods share one RelationListDao table,
 * scoped by the app's current uid as the session. getRelationUptime first reads a
 * SharedPreferences value and falls back to the newest cached row.
 */
package com.landedor.live.livecache;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.landedor.live.application.MyApplication;
import com.landedor.live.constant.AppConstants;
import com.landedor.live.model.LiveHomeListInfoModle;
import com.landedor.live.model.LiveHomeListModle;
import com.landedor.live.model.LiveInfo;
import com.landedor.live.model.dbmodel.LiveInfoModel;
import com.landedor.live.model.dbmodel.RelationListModel;
import com.landedor.live.model.dbo.LiveInfoDao;
import com.landedor.live.model.dbo.RelationListDao;
import com.google.gson.Gson;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveCacheStore {

    /**
     * Writes one server page into the cache in a fixed order: build rows, reuse the ids of
     * matching rows, replace all rows in one transaction, delete expired rows, then notify
     * listeners.
     */
    public static void saveLiveHomeList(final Context context, LiveHomeListModle responseModle,
                                        int relation) {
        // Any exception is printed and swallowed, so callers never see a failure. A null livelist,
        // or an entry whose liveinfo or userinfo is null, aborts the whole batch and also skips
        // the broadcast.
        try {
            // A null response skips all database work but still sends the broadcast below.
            if (responseModle != null) {
                //过期时间
                long livecacheexpires = responseModle.getExpirestime() * 1000L + System.currentTimeMillis();
                //数据库
                LiveInfoDao liveInfoDao = MyApplication.getInstance().getDaoSession(context).getLiveInfoDao();
                // The expiry above is absolute time in milliseconds. With expirestime 60 at time t
                // it is t + 60000. With 0 it is t, so deleteExpiredLives right after the insert
                // removes these same rows.
                ArrayList<LiveInfoModel> liveInfoModels = new ArrayList<>();
                Gson gson = new Gson();
                for (int i = 0; i < responseModle.getLivelist().size(); i++) {
                    LiveHomeListInfoModle liveinfo = responseModle.getLivelist().get(i);
                    // The relation column is copied from the host's userinfo, and the whole
                    // LiveInfo is kept as JSON, so loading needs only this row.
                    LiveInfoModel liveInfoModel = new LiveInfoModel(
                            liveinfo.getLiveinfo().getUid(),
                            liveinfo.getLiveinfo().getLiveid(),
                            gson.toJson(liveinfo.getLiveinfo()),
                            liveinfo.getSortvalue(),
                            liveinfo.getLiveinfo().getUserinfo().getRelation(),
                            livecacheexpires);
                    //查看数据库中是否有存在liveid或uid相同的数据
                    LiveInfoModel oldBean = findExistingLive(context, liveInfoModel);
                    // Giving the new row the old primary key makes insertOrReplaceInTx overwrite
                    // that row instead of adding one. A host who starts a new live therefore
                    // replaces their earlier row, because the lookup matches on uid.
                    if (oldBean != null)
                        liveInfoModel.setId(oldBean.getId());
                    liveInfoModels.add(liveInfoModel);
                }
                // All rows are written in one transaction, so a failure leaves none of this batch
                // written.
                liveInfoDao.insertOrReplaceInTx(liveInfoModels, true);
                // This runs after the insert so that it sees the rows just written and clears old
                // ones left by earlier pages.
                deleteExpiredLives(context);
            }
            // The broadcast goes out only after the database work, so receivers that reload from
            // the cache see the new rows. The relation argument is passed through unchanged as the
            // "relation" extra.
            Intent intent = new Intent();
            intent.setAction(AppConstants.ACTION_LIVE_INFO_SQLITE_DATA);
            intent.putExtra("relation", relation);
            if (context != null)
                context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除过期数据
    public static void deleteExpiredLives(Context appCtx) {
        // Removes every live row whose expiry is at or before the current time. The cutoff
        // includes equality, so a row expiring exactly now is deleted.
        LiveInfoDao liveInfoDao = MyApplication.getInstance().getDaoSession(appCtx).getLiveInfoDao();
        QueryBuilder<LiveInfoModel> qb = liveInfoDao.queryBuilder();
        List<LiveInfoModel> liveInfoModels = qb.where(LiveInfoDao.Properties.Expirestime.le(System.currentTimeMillis())).list();
        if (liveInfoModels != null)
            liveInfoDao.deleteInTx(liveInfoModels);
    }

    public static LiveInfoModel findExistingLive(Context appCtx, LiveInfoModel liveInfoModel) {
        LiveInfoDao liveInfoDao = MyApplication.getInstance().getDaoSession(appCtx).getLiveInfoDao();
        QueryBuilder<LiveInfoModel> qb = liveInfoDao.queryBuilder();
        // Matches either the same liveid or the same host uid, so one host never needs two rows.
        List<LiveInfoModel> infos = qb.where(qb.or(LiveInfoDao.Properties.Liveid.eq(liveInfoModel.getLiveid()),
                LiveInfoDao.Properties.Uid.eq(liveInfoModel.getUid()))).list();
        // When several rows match, only the first one the query returns is reused. Others stay in
        // the table.
        if (infos != null && infos.size() > 0)
            return infos.get(0);
        return null;
    }

    //全部列表缓存
    public static List<LiveHomeListInfoModle> loadLiveHomeList(Context context) {
        List<LiveHomeListInfoModle> list = new ArrayList<>();
        List<LiveInfoModel> orgList = new ArrayList<>();
        LiveInfoDao liveInfoDao = MyApplication.getInstance().getDaoSession(context).getLiveInfoDao();
        // Rows are ordered by Sort descending, so the largest server sortvalue comes first.
        // Expired rows are still returned until deleteExpiredLives runs.
        orgList = liveInfoDao.queryBuilder().orderDesc(LiveInfoDao.Properties.Sort).list();
        Gson gson = new Gson();
        for (int i = 0; i < orgList.size(); i++) {
            LiveHomeListInfoModle homeListInfoModle = new LiveHomeListInfoModle();
            homeListInfoModle.setSortvalue(orgList.get(i).getSort());
            // The JSON is turned back into LiveInfo by field name, so renaming a LiveInfo field
            // leaves that value empty for rows cached earlier.
            homeListInfoModle.setLiveinfo(gson.fromJson(orgList.get(i).getLiveInfo(), LiveInfo.class));
            // The value here is the absolute expiry in milliseconds taken from the row, not the
            // server's relative expirestime.
            homeListInfoModle.setExpirestime(orgList.get(i).getExpirestime());
            list.add(homeListInfoModle);
        }
        return list;
    }

    //根据关注类型读取数据
    public static List<LiveHomeListInfoModle> loadLiveListByRelation(Context context, int relation) {
        // Any relation other than 2 is matched exactly; for example, 0 returns only rows stored
        // with 0. The values 2 and 3 are the same pair that BaseMccUser.hasFollow treats as
        // followed.
        List<LiveHomeListInfoModle> list = new ArrayList<>();
        List<LiveInfoModel> orgList = new ArrayList<>();
        LiveInfoDao liveInfoDao = MyApplication.getInstance().getDaoSession(context).getLiveInfoDao();
        // Filters on the relation stored at save time, which comes from the host's userinfo.
        // Followed (2) also keeps mutual follows (3).
        orgList = liveInfoDao.queryBuilder().where(relation == 2 ? LiveInfoDao.Properties.Relation.in(2, 3)
                : LiveInfoDao.Properties.Relation.eq(relation)).
                orderDesc(LiveInfoDao.Properties.Sort).list();
        Gson gson = new Gson();
        for (int i = 0; i < orgList.size(); i++) {
            LiveHomeListInfoModle homeListInfoModle = new LiveHomeListInfoModle();
            homeListInfoModle.setSortvalue(orgList.get(i).getSort());
            homeListInfoModle.setLiveinfo(gson.fromJson(orgList.get(i).getLiveInfo(), LiveInfo.class));
            homeListInfoModle.setExpirestime(orgList.get(i).getExpirestime());
            list.add(homeListInfoModle);
        }
        return list;
    }

    //插入一条关注数据
    public static void insertRelation(Context context, RelationListModel model) {
        RelationListDao relationListDao = MyApplication.getInstance().getDaoSession(context).getRelationListDao();
        // Inserts the model as given. Unlike deleteRelation, this method does not fill in the
        // session column itself.
        relationListDao.insert(model);
    }

    //删除一条关注数据
    public static void deleteRelation(Context context, RelationListModel model) {
        // The session is the app's current uid, so one account never deletes another account's
        // cached relation rows.
        int session = MyApplication.getInstance().uid;
        RelationListDao relationListDao = MyApplication.getInstance().getDaoSession(context).getRelationListDao();
        List<RelationListModel> result = relationListDao.queryBuilder().where(RelationListDao.Properties.Uid.eq(model.getUid()),
                RelationListDao.Properties.Relation.eq(model.getRelation()), RelationListDao.Properties.Session.eq(session)).list();
        // Only the first matching row is deleted. An empty result deletes nothing.
        if (!result.isEmpty()) {
            relationListDao.delete(result.get(0));
        }
    }

    //按列表类型加载当前会话的关系用户
    public static List<RelationListModel> loadRelationList(Context context, String listflag) {
        // listflag, such as "blacklist" or "followlist", is compared with the Relation column.
        // Newest Uptime comes first, which getRelationUptime relies on.
        int session = MyApplication.getInstance().uid;
        RelationListDao relationListDao = MyApplication.getInstance().getDaoSession(context).getRelationListDao();
        return relationListDao.queryBuilder().where
                (RelationListDao.Properties.Relation.eq(listflag),
                        RelationListDao.Properties.Session.eq(session)).orderDesc(RelationListDao.Properties.Uptime).list();
    }

    //获取缓存更新时间
    public static long getRelationUptime(Context context, String listflag, int uid) {
        long relationListCacheUptime = 0;
        SharedPreferences spf = context.getSharedPreferences("mcc", Context.MODE_PRIVATE);
        // The key is listflag followed by the uid; for example, "followlist" and 123 give
        // "followlist123". A missing key reads as 0.
        relationListCacheUptime = spf.getLong(listflag + uid, 0);
        // A stored 0 counts as unset and falls back to the cached rows. An empty list leaves the
        // result at 0.
        if (relationListCacheUptime == 0) {
            List<RelationListModel> list = loadRelationList(context, listflag);
            if (list.size() != 0) {
                // Index 0 holds the largest uptime because loadRelationList sorts descending.
                relationListCacheUptime = list.get(0).getUptime();
            }
        }
        return relationListCacheUptime;
    }

    //获取缓存中黑名单uids
    public static Map<Integer, Boolean> getBlacklistUids(Context context) {
        // Builds a uid lookup for the current session. Duplicate uids collapse into one key, and
        // an empty cache gives an empty map.
        List<RelationListModel> list = loadRelationList(context, "blacklist");
        Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            map.put(list.get(i).getUid(), true);
        }
        return map;
    }

    //获取缓存中关注人uids
    public static Map<Integer, Boolean> getFollowlistUids(Context context) {
        // Same lookup as getBlacklistUids, but built from the "followlist" rows.
        List<RelationListModel> list = loadRelationList(context, "followlist");
        Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            map.put(list.get(i).getUid(), true);
        }
        return map;
    }

}
