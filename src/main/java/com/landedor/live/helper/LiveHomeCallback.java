package com.landedor.live.helper;

import android.content.Context;

import com.landedor.live.adapter.HomeLiveAdapter;
import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.LiveHomeListModle;

import org.apache.http.Header;

/**
 * Reports list loading to the poller's listener: state 1 on start, state 2 on failure (which
 * stops the tabs' pull indicators), and on success the list is refreshed and the listener
 * notified.
 */
class LiveHomeCallback extends ApiCallback<LiveHomeListModle> {
    final LiveListPoller liveListPoller;

    LiveHomeCallback(LiveListPoller liveListPoller, Context context) {
        super(context);
        this.liveListPoller = liveListPoller;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        this.liveListPoller.listener.onPollerState(2);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.liveListPoller.listener.onPollerState(1);
    }

    @Override
    public void onSuccess(LiveHomeListModle liveHomeListModle) {
        // Copies the server's fullscreen live count into the global config. The poller is
        // refreshed before the listener sees the model.
        if (HomeLiveAdapter.fullscreenLiveCount != liveHomeListModle.getFullscreenlivecount()) {
            HomeLiveAdapter.fullscreenLiveCount = liveHomeListModle.getFullscreenlivecount();
        }
        this.liveListPoller.refreshList(liveHomeListModle);
        this.liveListPoller.listener.onPollerSuccessed(liveHomeListModle);
    }
}
