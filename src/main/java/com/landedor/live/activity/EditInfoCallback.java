/*
 * Fills the edit info screen once the user info request succeeds. It stores the returned user on
 * the activity, derives both avatar URLs and loads the thumbnail. It then copies the id, gender,
 * signature, nickname and bound phone into their views, and adds a SignPreDrawListener so the
 * signature's alignment follows its line count.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.text.TextUtils;

import com.landedor.live.R;
import com.landedor.live.api.ApiCallback;
import com.landedor.live.helper.ImageUrls;
import com.landedor.live.model.MemberEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import utils.Logger;

class EditInfoCallback extends ApiCallback<MemberEntity> {

    final EditInfoActivity activity;

    EditInfoCallback(EditInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(MemberEntity data) {
        activity.user = data.getUserinfo();
        Logger.print("data", activity.user.toString());

        // avatarThumbUrl holds the 130 size avatar URL used for the thumbnail; avatarUrl holds the
        // 1080 size one.
        activity.avatarThumbUrl = ImageUrls.avatarUrlWithSize(activity.user.getUid(), activity.user.getAvatartime(), "/130");
        activity.avatarUrl = ImageUrls.avatarUrlWithSize(activity.user.getUid(), activity.user.getAvatartime(), "/1080");
        activity.nickname = activity.user.getNickname();

        ImageLoader.getInstance().displayImage(activity.avatarThumbUrl, activity.avatarImage, activity.imageOptions);

        // Appending an empty string turns the numeric uid into its decimal text for setText.
        activity.idView.setText(activity.user.getUid() + "");
        activity.gender = activity.user.getGender();
        // Gender 1 shows the male label; any other value, such as 0, shows the female label.
        if (activity.gender == 1) {
            activity.genderView.setText("男");
        } else {
            activity.genderView.setText("女");
        }
        activity.sign = activity.user.getSign();
        activity.signView.setText(activity.sign);
        activity.signView.getViewTreeObserver().addOnPreDrawListener(
                new SignPreDrawListener(this));

        activity.nameView.setText(activity.nickname);

        activity.phone = activity.user.getBindphone();
        // A null or empty bound phone shows the nobind string instead of a number.
        if (TextUtils.isEmpty(activity.phone)) {
            activity.phoneView.setText(activity.getString(R.string.nobind));

        } else {
            activity.phoneView.setText(activity.phone);

        }

    }

}
