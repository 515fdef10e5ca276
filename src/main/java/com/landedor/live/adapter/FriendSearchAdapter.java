/*
 * Lists users in a ListView for friend search, member lists and the blacklist, and acts on row
 * taps. In normal mode each row shows a follow-state icon, and a tap either follows the user or
 * opens a confirmation dialog for an existing follow. In blacklist mode the icon is hidden and a
 * tap asks the server to remove the user, with BlackListRemoveCallback deleting the row on
 * success. getView stores the current row's holder in a field that every bind helper reads, so
 * those helpers only work right after getView has set it.
 */
package com.landedor.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.api.LiveApi;
import com.landedor.live.application.MyApplication;
import com.landedor.live.constant.AppConstants;
import com.landedor.live.helper.DisplayOptions;
import com.landedor.live.helper.ImageUrls;
import com.landedor.live.model.BlackListInfo;
import com.landedor.live.model.BlackUserList;
import com.landedor.live.model.MemberEntity;
import com.landedor.live.model.MemberInfo;
import com.landedor.live.model.SearchFriendsListModle;
import com.landedor.live.model.TutuUsers;
import com.landedor.live.ui.ConfirmDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class FriendSearchAdapter extends BaseAdapter implements View.OnClickListener
{

	/**
	 * Package-visible so BlackListRemoveCallback can remove entries; the constructor replaces it
	 * with the caller's list reference.
	 */
	List<TutuUsers> users = new ArrayList<>();

	/**
	 * Set by setBlackUsers; it switches every row's label, icon and tap action at once.
	 */
	private boolean blackListMode = false;
	Context context;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions photoOptions;
	private FriendViewHolder holder;

	public FriendSearchAdapter(Context context, ArrayList<TutuUsers> users) {
		super();
		this.context = context;

		this.users = users;
		avatarOptions = DisplayOptions.getCacheOptions();
		// Avatars are drawn with rounded corners of radius 90, while avatarOptions is reused for
		// the level icon.
		photoOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(MyApplication.getInstance().cacheInMemory)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(90))
				.build();
	}
	@Override
	public int getCount() {

		return users == null ? 0 : users.size();
	}

	@Override
	public Object getItem(int position) {

		return users.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int pos, View v, ViewGroup vg) {
		// A new row inflates the layout and its holder tags itself onto the view; a recycled row
		// reads the holder back from that tag.
		if (v == null) {
			v = View.inflate(context, R.layout.item_search_friends_listview, null);
			holder = new FriendViewHolder(v);

		} else {
			holder = (FriendViewHolder) v.getTag();
		}

		// Only the last row shows spaceView; all other rows show searchSpace instead.
		if (pos == users.size()-1) {
			holder.spaceView.setVisibility(View.VISIBLE);
			holder.searchSpace.setVisibility(View.GONE);
		}else{
			holder.spaceView.setVisibility(View.GONE);
			holder.searchSpace.setVisibility(View.VISIBLE);
		}

		// A null entry skips both binding and the click listener.
		if (users.get(pos) != null) {

				bindFollowState(users.get(pos));
				setRowClickListener();
		}
		return v;
	}

	private void setRowClickListener() {
		holder.rowLayout.setOnClickListener(this);
	}

	private void bindFollowState(TutuUsers member) {
		if (blackListMode) {
			holder.followStatusView.setVisibility(View.GONE);
			holder.followText.setText("移除");
		} else {
			// Relation 2 shows the followed icon, 3 shows the mutual icon, and any other value
			// shows the follow icon.
			if (member.getRelation() == 2) {
				holder.followStatusView.setImageResource(R.drawable.ic_item_followed);
				holder.followStatusView.setVisibility(View.VISIBLE);
			} else if (member.getRelation() == 3) {
				holder.followStatusView.setImageResource(R.drawable.ic_item_followed_both);
				holder.followStatusView.setVisibility(View.VISIBLE);
			} else {
				holder.followStatusView.setImageResource(R.drawable.ic_item_follow);
				holder.followStatusView.setVisibility(View.VISIBLE);
			}
			holder.followText.setText("关注");
		}
		bindUserInfo(member);
	}

	private void bindUserInfo(TutuUsers member) {
		if (member.isAuth()) {
			holder.authView.setVisibility(View.VISIBLE);
		} else {
			holder.authView.setVisibility(View.GONE);
		}
		// onClick reads this user object back from the row's tag.
		holder.rowLayout.setTag(member);

		// A rich level of 0 hides the level icon; any other level loads its icon from ImageUrls.
		if (member.getRichlevel() != 0) {
			holder.levelView.setVisibility(View.VISIBLE);

			String levelIconUrl = ImageUrls.richLevelIconUrl(member.getRichlevel());

			ImageLoader.getInstance().displayImage(
					levelIconUrl,
					holder.levelView, avatarOptions);
		} else {
			holder.levelView.setVisibility(View.GONE);
		}
		holder.nicknameView.setText(member.getNickname());
		holder.descView.setText(member.getSign());

		ImageLoader.getInstance().displayImage(
				ImageUrls.avatarUrlWithSize(member.getUid(),
						member.getAvatartime(), "/130"), holder.avatarView,
				photoOptions);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Only taps on the row layout, whose id is linear, are handled; the mode decides
			// between unblocking and following.
			case R.id.linear:
				TutuUsers tutuUser = (TutuUsers) view.getTag();
				if (blackListMode) {
					removeBlacklistUser(tutuUser);
				} else {
					followUser(tutuUser);
				}

				break;

			default:
				break;
		}
	}

	private void removeBlacklistUser(TutuUsers blackUser) {
		LiveApi.getInstance().delBlackUser(context, "" + blackUser.getUid(),
				new BlackListRemoveCallback(this, context, blackUser));
	}

	Intent followIntent;

	/**
	 * A null user, from an untagged row, returns early.
	 */
	private void followUser(TutuUsers user) {
		if (user == null) {
			return;
		}

		followIntent = new Intent();
		followIntent.setAction(AppConstants.ACTION_UPDATE_USERINFO);

		// hasFollow decides from the relation code: with no follow it sends addFollow, and with an
		// existing follow it asks for confirmation first through ConfirmDialog.
		if (!TutuUsers.hasFollow(user.getRelation())) { // 加关注
			LiveApi.getInstance().addFollow(
					context,
					user.getUid(),
					new FollowCallback(this, context, user));
		} else { // 取消关注
			ConfirmDialog dialog = new ConfirmDialog(context);
			dialog.setParams(user);
			dialog.setListener(new RelationCallback(this));
			dialog.show();
		}
	}

	/**
	 * When isRefresh is false the list is cleared before adding, so false replaces the rows and
	 * true appends the page; each entry is cast to MemberInfo to get its user.
	 */
	public void setMembers(boolean isRefresh, MemberEntity memberInfo) {
		if (!isRefresh) {
			users.clear();
		}
		for (int i = 0; i < memberInfo.getList().size(); i++) {
			users.add(((MemberInfo) memberInfo.getList().get(i)).getUserinfo());
		}

		notifyDataSetChanged();
	}

	/**
	 * Shows the users of the given search results in place of the current rows.
	 */
	public void setData(List<SearchFriendsListModle> results) {
		users.clear();
		for (SearchFriendsListModle result : results) {
			users.add(result.getUserinfo());
		}
		notifyDataSetChanged();
	}

	/**
	 * Uses the same append-or-replace rule as setMembers; the mode is stored before rows are
	 * added, and notifyDataSetChanged redraws existing rows in the new mode too.
	 */
	public void setBlackUsers(boolean isRefresh, BlackUserList blackUserList, boolean mode) {
		if (!isRefresh) {
			users.clear();
		}
		if (blackListMode != mode) {
			blackListMode = mode;
		}
		for (int i = 0; i < blackUserList.getBlackuserlist().size(); i++) {
			users.add(((BlackListInfo) blackUserList.getBlackuserlist().get(i)).getUserinfo());
		}
		notifyDataSetChanged();
	}


	/**
	 * Looks up the views once per inflated row; the constructor also tags the row view with the
	 * holder itself.
	 */
	private class FriendViewHolder {
		TextView nicknameView;
		TextView followText;
		ImageView avatarView;
		ImageView authView;
		LinearLayout rowLayout;
		FrameLayout avatarFrame;
		TextView descView;
		LinearLayout contentLayout;
		ImageView followStatusView;
		ImageView levelView;
		View searchSpace;
		View spaceView;


		public FriendViewHolder(View v) {
			nicknameView = (TextView) v.findViewById(R.id.friends_list_nickName);
			followText = (TextView) v.findViewById(R.id.friends_list_guanzhu_textview);
			avatarView = (ImageView) v.findViewById(R.id.friends_list_headImg);
			authView = (ImageView) v.findViewById(R.id.auth_img);
			rowLayout = (LinearLayout) v.findViewById(R.id.linear);
			avatarFrame = (FrameLayout) v.findViewById(R.id.friends_headimg_layout);
			descView = (TextView) v.findViewById(R.id.friends_list_desc);
			contentLayout = (LinearLayout) v.findViewById(R.id.content_layout);
			searchSpace =  v.findViewById(R.id.search_spaceview);
			spaceView =  v.findViewById(R.id.spaceview);

			levelView = (ImageView) v.findViewById(R.id.level_img);
			followStatusView = (ImageView) v.findViewById(R.id.follow_status_img);

			v.setTag(this);
		}
	}

}
