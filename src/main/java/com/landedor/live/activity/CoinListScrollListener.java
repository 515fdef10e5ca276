/*
 * Scroll listener for MyCoinActivity's coin list. Both overrides only call the RecyclerView
 * defaults, so scrolling behaves exactly as without it.
 */
package com.landedor.live.activity;

import android.support.v7.widget.RecyclerView;

class CoinListScrollListener extends RecyclerView.OnScrollListener {
    final MyCoinActivity activity;

    CoinListScrollListener(MyCoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
}
