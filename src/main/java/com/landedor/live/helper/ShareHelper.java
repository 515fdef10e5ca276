/*
 * Builds one ShareAction per call and gives it a ShareReportListener, which calls back reportShare
 * here on success; reportShare then sends the channel through LiveApi with a ShareReportCallback.
 * The liveid and the caller's listener travel inside that listener object, so the helper keeps
 * nothing per share.
 */
package com.landedor.live.helper;

import android.app.Activity;

import com.landedor.live.api.LiveApi;
import com.landedor.live.constant.AppConstants;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Locale;

/**
 * Shares a live room to one platform through the Umeng share SDK: the host's nickname and the
 * room's title as text, the host's avatar as image and the room's page as link. A share that the
 * platform reports as done is told to the server (LiveApi.shareLive) with the platform's name.
 */
public class ShareHelper {
    /**
     * Created lazily on the first getInstance call and then reused; it is the class's only field.
     */
    private static ShareHelper instance;

    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    /**
     * Shares without a caller listener; only the server report follows the result.
     */
    public void share(Activity activity, SHARE_MEDIA media, String liveid, int uid, String nickname,
                       String avatartime, String title) {
        shareWithListener(activity, media, liveid, uid, nickname, avatartime, title, null);
    }

    /**
     * listener (may be null) gets the platform's result, error or cancel after the server report.
     */
    public void shareWithListener(Activity activity, SHARE_MEDIA media, String liveid, int uid, String nickname,
                                  String avatartime, String title, UMShareListener listener) {
        // The "/130" suffix is passed on to ImageUrls, which builds the avatar address from the
        // uid and avatartime.
        String avatarUrl = ImageUrls.avatarUrlWithSize(uid, avatartime, "/130");
        // The nickname followed by "的直播" becomes the title and the room title the text; with
        // liveid "123" the link is HTTP_HOST_URL + "/live/123".
        new ShareAction(activity)
                .setPlatform(media)
                .setCallback(new ShareReportListener(this, activity, liveid, listener))
                .withTitle(nickname + "的直播")
                .withText(title)
                .withTargetUrl(AppConstants.HTTP_HOST_URL + "/live/" + liveid)
                .withMedia(new UMImage(activity, avatarUrl))
                .share();
    }

    /**
     * The share channel sent to the server: the platform name in lower case, e.g. "qq", "sina",
     * "weixin".
     */
    void reportShare(Activity activity, String liveid, SHARE_MEDIA media) {
        // Locale.US keeps the lower-casing independent of the device language, so an enum name
        // such as "QQ" always maps to "qq".
        LiveApi.getInstance().shareLive(activity, liveid, media.name().toLowerCase(Locale.US),
                new ShareReportCallback(this, activity));
    }
}
