/*
 * Shows friend-search results. An empty listFlag means a fresh search, whose page replaces the
 * results; otherwise the page is added to them. With no results the empty view shows and the
 * list's parent hides; otherwise the adapter gets the whole list.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.view.View;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.SearchFriendsListModle;

import java.util.List;

class SearchResultCallback extends ApiCallback<List<SearchFriendsListModle>> {
    final SearchActivity activity;

    SearchResultCallback(SearchActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<SearchFriendsListModle> result) {
        if (activity.listFlag.equals("")) {
            activity.results = result;
        } else {
            // This branch needs results to be non-null already, from an earlier first page.
            activity.results.addAll(result);
        }
        // A null page on a fresh search also leads to the empty branch.
        if (activity.results == null || activity.results.size() == 0) {
            activity.noFriendView.setVisibility(View.VISIBLE);
            ((View) activity.resultList.getParent()).setVisibility(View.GONE);
        } else {
            // A page under 8 items is taken as the end of the results, so pull-up loading is
            // turned off.
            if (result.size() < 8) {
                activity.resultList.setPullLoadEnable(false);
            } else {
                activity.resultList.setPullLoadEnable(true);
            }
            activity.noFriendView.setVisibility(View.GONE);
            ((View) activity.resultList.getParent()).setVisibility(View.VISIBLE);
            activity.searchAdapter.setData(activity.results);
        }
    }

    @Override
    public void onStart() {
        // Any loading or refresh indicator on the list is stopped as each request starts.
        super.onStart();
        activity.resultList.stopLoadMore();
        activity.resultList.stopRefresh();
    }
}
