/*
 * Keeps one tab's home live list fresh with a Handler loop. start records the tab's settings and
 * posts an immediate message, which MessageForwardHandler forwards to fetchLiveList.
 * LiveHomeCallback hands the loaded list to refreshList, which saves it and posts the next message
 * after the list's expirestime. Each message's what is start's flag and its obj the listtype.
 * Pollers are shared per key in a static map that nothing empties, so a later start for the same
 * key resets the same object.
 */
package com.landedor.live.helper;

import android.content.Context;

import com.landedor.live.api.LiveApi;
import com.landedor.live.livecache.LiveCacheStore;
import com.landedor.live.model.LiveHomeListModle;

import java.util.HashMap;
import java.util.Map;

/**
 * Polls the home live list for one tab, one poller per key. Each fetch goes to getLiveList through
 * LiveHomeCallback; a loaded list is saved to the cache under the tab's relation (the cache then
 * broadcasts the update) and the next fetch is due after the list's expirestime, until stop().
 */
public class LiveListPoller {

    private static final Map<String, LiveListPoller> pollers = new HashMap<String, LiveListPoller>();

    LiveListListener listener;
    private Context context;
    private int relation;
    private int flag;
    private String listtype;
    private MessageForwardHandler handler;

    public static LiveListPoller getInstance(String key) {
        LiveListPoller poller = pollers.get(key);
        if (poller == null) {
            poller = new LiveListPoller();
            pollers.put(key, poller);
        }
        return poller;
    }

    /**
     * Fetches now and keeps polling. flag 1 asks for the banner list, 0 does not. A fetch already
     * waiting is replaced by this one.
     */
    public void start(Context context, int relation, LiveListListener listener, int flag, String listtype) {
        this.context = context;
        this.relation = relation;
        this.listener = listener;
        this.flag = flag;
        this.listtype = listtype;
        // Clears the old handler's queue first, so at most one timer chain runs for this poller.
        stop();
        handler = new MessageForwardHandler(this);
        // Sent without delay, so the first fetch runs on the next pass of the looper.
        handler.sendMessage(handler.obtainMessage(flag, listtype));
    }

    /**
     * Drops the waiting fetch. A fetch already sent still reports to the listener, but schedules
     * no further one.
     */
    public void stop() {
        if (handler != null) {
            // A null token removes every pending message and callback of this handler.
            handler.removeCallbacksAndMessages(null);
            // Nulling the handler is what ends the chain, because refreshList schedules nothing
            // while it is null.
            handler = null;
        }
    }

    /**
     * flag is start's flag as text. getLiveList's isgetbanner is "0" for yes, so flag "1" sends
     * "0" and any other flag "1".
     */
    void fetchLiveList(String flag, String listtype) {
        // Uses the context from the latest start, so the request is tagged with that screen and
        // cancelled with it.
        LiveApi.getInstance().getLiveList(context, listtype, "1".equals(flag) ? "0" : "1",
                new LiveHomeCallback(this, context));
    }

    /**
     * Saves the loaded list and, while polling, schedules the next fetch after the list's
     * expirestime in seconds (none for 0 or less).
     */
    void refreshList(LiveHomeListModle m) {
        // Saved even after stop, so a late answer still updates the cache.
        LiveCacheStore.saveLiveHomeList(context, m, relation);
        if (handler != null && m != null && m.getExpirestime() > 0) {
            // Drops any pending fetch with the same what, so one poller can't grow two chains.
            handler.removeMessages(flag);
            // An expirestime of 30 schedules the next fetch in 30000 ms; multiplying by 1000L
            // keeps the product a long.
            handler.sendMessageDelayed(handler.obtainMessage(flag, listtype), m.getExpirestime() * 1000L);
        }
    }

    /**
     * Receiver of the poller's reports, stored by start and replaced on each start, so only the
     * latest caller hears about fetches.
     */
    public interface LiveListListener {
        void onPollerState(int type);

        void onPollerSuccessed(LiveHomeListModle m);
    }
}
