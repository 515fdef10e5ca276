/*
 * Keeps the two search arguments as fields. keyword is fixed when the search button is pressed,
 * and listFlag is reset there or advanced in onLoadMore. Each request goes to LiveApi.userSearch
 * with a SearchResultCallback that holds this activity.
 */
package com.landedor.live.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.landedor.live.R;
import com.landedor.live.adapter.FriendSearchAdapter;
import com.landedor.live.api.LiveApi;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.model.SearchFriendsListModle;
import com.landedor.live.model.TutuUsers;
import com.landedor.live.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * User search. The search button asks for the first page of users matching the typed keyword;
 * loading more asks for the page after the last result's listflag. Results are followed from their
 * rows.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, XListView.XListViewListener {

    /**
     * "" for the first page, else the listflag of the last result shown.
     */
    String listFlag = "";
    /**
     * Never assigned in this class; onLoadMore needs it set and non-empty by the time it runs.
     */
    List<SearchFriendsListModle> results;
    View noFriendView;
    XListView resultList;
    FriendSearchAdapter searchAdapter;
    private EditText keywordInput;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        keywordInput = (EditText) findViewById(R.id.et_search);
        noFriendView = findViewById(R.id.search_no_friend);
        resultList = (XListView) findViewById(R.id.search_result_list);
        // Both pulls start off, and nothing in this class turns load-more on.
        resultList.setPullRefreshEnable(false);
        resultList.setPullLoadEnable(false);
        resultList.setXListViewListener(this);
        // Built over an empty list.
        searchAdapter = new FriendSearchAdapter(this, new ArrayList<TutuUsers>());
        resultList.setAdapter(searchAdapter);
        findViewById(R.id.bt_search).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_search:
                // An empty keyword searches nothing.
                keyword = keywordInput.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    // A new search starts again from the first page.
                    listFlag = "";
                    search();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void search() {
        LiveApi.getInstance().userSearch(this, keyword, listFlag, new SearchResultCallback(this, this));
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // For example, with 10 results the listflag of results[9] becomes the cursor. keyword
        // stays the one from the last button press, even if the field has changed since.
        listFlag = results.get(results.size() - 1).getListflag();
        search();
    }
}
