/*
 * Opens one list page for a user. onCreate turns off pull-to-refresh and load-more, builds the
 * adapter, and then asks LiveApi for the list chosen by the extras, with an empty string as the
 * third argument. The reply goes to a callback that is given this activity. Because paging is off,
 * nothing here asks for a later page.
 */
package com.landedor.live.activity;

import android.os.Bundle;

import com.landedor.live.R;
import com.landedor.live.adapter.MemberInfoAdapter;
import com.landedor.live.api.LiveApi;
import com.landedor.live.application.MyApplication;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.view.xlistview.XListView;

/**
 * One list of the user given by the "uid" extra, chosen by the "type" extra: 0 the users who gave
 * presents (GiftListCallback), 1 the follows (MemberListCallback), 2 the fans
 * (MemberPageCallback). Each shows the first page the server returns.
 */
public class ShowListActivity extends BaseActivity {

    XListView listView;
    MemberInfoAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_list);
        listView = (XListView) findViewById(R.id.show_list_view);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listAdapter = new MemberInfoAdapter(this, listView, MyApplication.getInstance().buildDisplayOptions());

        // A missing uid falls back to 0.
        int uid = getIntent().getIntExtra("uid", 0);
        // Any type other than 1 or 2, a missing one included, asks for the presents list.
        switch (getIntent().getIntExtra("type", 0)) {
            case 1:
                LiveApi.getInstance().getFollowList(this, uid, "", new MemberListCallback(this, this));
                break;
            case 2:
                LiveApi.getInstance().getFansList(this, uid, "", new MemberPageCallback(this, this));
                break;
            default:
                LiveApi.getInstance().getUserPresentList(this, uid, "", new GiftListCallback(this, this));
                break;
        }
    }
}
