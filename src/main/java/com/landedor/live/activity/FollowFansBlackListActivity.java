/*
 * Shows one user list chosen by the "type" extra for the user in the "uid" extra: 0 loads user
 * info with presents, 1 the follow list, 2 the fans list and 3 the black list. Tapping a user
 * opens MemberInfoActivity. onStart, pull-to-refresh and load-more all go through loadData, which
 * dispatches on type. The list requests also send keyword, which start and refresh reset to empty
 * and load-more sends unchanged. Each request gets a callback class that is given this activity.
 */
package com.landedor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.adapter.FriendSearchAdapter;
import com.landedor.live.api.LiveApi;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.model.TutuUsers;
import com.landedor.live.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * 关注、粉丝与黑名单列表
 */
public class FollowFansBlackListActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.XListViewListener {

	XListView listView;
	FriendSearchAdapter adapter;
	private int uid;
	private int type;
	/**
	 * Acts as a prefix for every type except 3. For example, a "title" extra of "关注" gives "我的关注",
	 * while type 3 shows the extra as it is.
	 */
	private String title = "我的";
	/**
	 * Sent with the follow, fans and black-list requests. This class only ever resets it to empty.
	 */
	String keyword = "";
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow_fans_black_list);
		initList();
	}

	private void initList() {
		listView = (XListView) findViewById(R.id.listview);
		listView.setXListViewListener(this);
		// Load-more starts disabled and only pull-to-refresh is on.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		adapter = new FriendSearchAdapter(this, new ArrayList<>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// readIntent runs only after the adapter and listeners are attached, and it also sets the
		// title.
		readIntent();
	}

	private void readIntent() {
		uid = getIntent().getIntExtra("uid", 0);
		type = getIntent().getIntExtra("type", 0);
		if (type == 3) {
			title = getIntent().getStringExtra("title");
		} else {
			title += getIntent().getStringExtra("title");
		}
		initTitle();
	}

	private void initTitle() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(title);
	}

	public void onBack(final View v) {
	    finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The list reloads every time the page becomes visible again, e.g. after returning from a
		// member page. The cursor is cleared first, so the first page is loaded again.
		keyword = "";
		loadData();
	}

	private void loadData() {
        // Any type outside 0 to 3 loads nothing.
        switch (type) {
		    case 0:
			    loadUserInfo();
			    break;
		    case 1:
			    loadFollowList();
			    break;
		    case 2:
			    loadFansList();
			    break;
		    case 3:
			    loadBlackList();
			    break;
		    default: break;
		}
	}

	private void loadBlackList() {
		LiveApi.getInstance().getBlackUserList(this, keyword,
				new FollowFansBlackCallback(this, this));
	}

	private void loadUserInfo() {
		LiveApi.getInstance().getUserInfoWithPresents(this, uid, new FollowFansEmptyCallback(this, this));
	}

	private void loadFollowList() {
		LiveApi.getInstance().getFollowList(this, uid, keyword, new FollowFansListCallback(this, this));
	}

	private void loadFansList() {
		LiveApi.getInstance().getFansList(this, uid, keyword, new FollowFansFanListCallback(this, this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TutuUsers user = (TutuUsers) listView.getItemAtPosition(position);
		// Only a non-null item opens MemberInfoActivity, passing that user's uid.
		if (user != null) {
			startActivityWithAnim(new Intent(this, MemberInfoActivity.class)
					.putExtra("uid", user.getUid()));
		}
	}

	@Override
	public void onRefresh() {
		keyword = "";
		loadData();
	}

	@Override
	public void onLoadMore() {
		// Unlike onRefresh, this keeps the current keyword.
		loadData();
	}
}
