/*
 * Fills the my-level screen from one LevelJsonEntity. The user header (avatar, nickname, gender,
 * rich-level icon, auth badge) comes from the user info. The level block (current and next level,
 * progress bar, points still needed) comes from the level info. Each block is filled only when its
 * part is non-null, so one can appear without the other.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.api.ApiCallback;
import com.landedor.live.helper.ImageUrls;
import com.landedor.live.model.LevelInfo;
import com.landedor.live.model.LevelJsonEntity;
import com.landedor.live.model.TutuUsers;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

class MyLevelInfoCallback extends ApiCallback<LevelJsonEntity> {

		final MyLevelActivity activity;

		public MyLevelInfoCallback(MyLevelActivity activity, Context context) {
			super(context);
			this.activity = activity;
		}
		public void onSuccess(LevelJsonEntity levelInfoEntity) {
			
			if (levelInfoEntity != null) {
				TutuUsers userinfo = levelInfoEntity.getUserinfo();
				if (userinfo != null) {
					// The avatar URL is built from uid, avatar time and the "/130" suffix, then
					// loaded into the round avatar view with the activity's display options.
					ImageLoader.getInstance().displayImage(
							ImageUrls.avatarUrlWithSize(
									userinfo.getUid(),userinfo.getAvatartime(),"/130"
							), (CircleImageView) activity.findViewById(R.id.civ_userAvatar), activity.displayOptions);
					((TextView) activity.findViewById(R.id.tv_userInfo)).setText(userinfo.getNickname());
					// Any gender other than 1, including 0, gets the girl icon.
					if (userinfo.getGender() == 1) {//是帅哥
						((ImageView) activity.findViewById(R.id.iv_gender)).setImageResource(R.drawable.ic_mine_boy);
					} else {
						((ImageView) activity.findViewById(R.id.iv_gender)).setImageResource(R.drawable.ic_mine_girl);
					}
					
					int level = userinfo.getRichlevel();
					// At level 0 or below, or with an empty icon URL, the level icon is left as
					// laid out.
					if (level > 0) {
						String url = ImageUrls.richLevelIconUrl(level);
						if (!TextUtils.isEmpty(url)) {
							ImageLoader.getInstance().displayImage(url, (ImageView) activity.findViewById(R.id.iv_level), activity.displayOptions);
						}
					}
					
					if (userinfo.isAuth()) {
						// The badge is only ever shown here, never hidden, so users without auth
						// keep the layout's own visibility.
						activity.findViewById(R.id.iv_auth).setVisibility(View.VISIBLE);
					}
				}
				
				
				LevelInfo levelinfo = levelInfoEntity.getLevelinfo();
				// Current and next level share one format string, and the progress bar receives
				// levelrate as is, measured against the bar's maximum.
				if (levelinfo != null) {
					((TextView) activity.findViewById(R.id.tv_level_now)).setText(String.format(activity.getString(R.string.str_mylevel_levelnum), levelinfo.getLevel()));
					((TextView) activity.findViewById(R.id.tv_level_next)).setText(String.format(activity.getString(R.string.str_mylevel_levelnum), levelinfo.getNextlevel()));
					((ProgressBar) activity.findViewById(R.id.pb_bar)).setProgress(levelinfo.getLevelrate());
					((TextView) activity.findViewById(R.id.tv_need_mb)).setText(String.format(activity.getString(R.string.str_mylevel_need_mb), levelinfo.getDifferscores()));
					
				}
			}
		}
}
