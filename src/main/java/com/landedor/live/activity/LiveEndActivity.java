package com.landedor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.api.LiveApi;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.constant.AppConstants;
import com.landedor.live.helper.ImageUrls;
import com.landedor.live.helper.ShareHelper;
import com.landedor.live.model.LiveSummaryInfo;
import com.landedor.live.model.TutuUsers;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import utils.StringUtils;

/**
 * 直播结束界面
 */
public class LiveEndActivity extends BaseActivity implements View.OnClickListener {

    private int liveType;
    private String liveId;
    private ImageView authView;
    private ImageView levelView;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView incomeView;
    private TextView liveTimeView;
    private TextView viewerCountView;
    private TextView lightCountView;

    private Button completeButton;
    private LinearLayout incomeLayout;
    private LinearLayout shareLayout;
    private LinearLayout viewerDataLayout;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions levelOptions;
    private String shareTitle;


    private int incomeBeans;
    LiveSummaryInfo summaryInfo;

    private SHARE_MEDIA shareMedia = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_end);
        // Both option sets are built before the summary request starts, so they exist when the
        // result is shown.
        levelOptions = new DisplayImageOptions.Builder().build();
        avatarOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(300)).build();
        // Extras must be read before initViews, which checks liveType to hide income and
        // sharing. This also runs after setContentView because it looks up the close button.
        readIntentExtras();
        initViews();
    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        levelView = (ImageView) findViewById(R.id.iv_level);
        incomeView = (TextView) findViewById(R.id.tv_income);
        viewerCountView = (TextView) findViewById(R.id.tv_viewer_count);
        lightCountView = (TextView) findViewById(R.id.tv_live_light_count);
        liveTimeView = (TextView) findViewById(R.id.tv_live_time);
        incomeLayout = (LinearLayout) findViewById(R.id.ll_income);
        shareLayout = (LinearLayout) findViewById(R.id.ll_live_share);
        viewerDataLayout = (LinearLayout) findViewById(R.id.ll_viewer_data);
        completeButton = (Button) findViewById(R.id.bt_complete);
        authView = (ImageView) findViewById(R.id.iv_auth);

        completeButton.setOnClickListener(this);

        // The default live type hides income and sharing, so an intent without a type gets the
        // reduced layout.
        if (liveType == AppConstants.LIVE_TYPE_VIEWER) {
            incomeLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            // setPadding replaces all four sides, so left and right become 0 here and only top and
            // bottom come from dimens.
            int left= 0, top= (int) getResources().getDimension(R.dimen.live_end_viewer_data_margin_top),
                    right = 0,
                    bottom = (int)getResources().getDimension(R.dimen.live_end_viewer_data_margin_bottom);
            viewerDataLayout.setPadding(left, top, right, bottom);
        }

        findViewById(R.id.end_share_qq_iv).setOnClickListener(this);
        findViewById(R.id.end_share_weibo_iv).setOnClickListener(this);
        findViewById(R.id.end_share_weixin_iv).setOnClickListener(this);
        findViewById(R.id.end_share_qzone_iv).setOnClickListener(this);
        findViewById(R.id.end_share_circle_iv).setOnClickListener(this);
    }

    private void readIntentExtras() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        liveId = getIntent().getStringExtra("intent_live_id");
        liveType = getIntent().getIntExtra("intent_live_type", AppConstants.LIVE_TYPE_VIEWER);
        shareTitle = getIntent().getStringExtra("live_end_share_title");
        loadSummary();
    }

    private void loadSummary() {
        // A missing or empty id sends no request, and the screen keeps the layout's default text.
        if (!TextUtils.isEmpty(liveId)) {
            LiveApi.getInstance().getLiveSummaryInfo(self, liveId, new LiveEndCallback(this, self));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the share apps are forwarded here so the share SDK can finish its flow.
        UMShareAPI.get(self).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Because setIntent is not called, this reloads with the liveId read at creation and
        // ignores the new intent's extras.
        loadSummary();
    }

    void showSummary(LiveSummaryInfo summaryInfo) {
        if (summaryInfo != null){
            TutuUsers user = summaryInfo.getLiveuserinfo();
            if (user != null) {
                String url = ImageUrls.avatarUrlWithSize(user.getUid(), user.getAvatartime(), "/176");
                ImageLoader.getInstance().displayImage(url, avatarView, avatarOptions);
                // The auth badge is only ever shown here, never hidden, so it relies on the layout
                // starting it hidden.
                if (user.isAuth()) {
                    authView.setVisibility(View.VISIBLE);
                }
                // A level of 0 or below shows no icon, and an empty icon URL is skipped too.
                if (user.getRichlevel() > 0) {
                    String levelUrl = ImageUrls.richLevelIconUrl(user.getRichlevel());
                    if (!TextUtils.isEmpty(levelUrl)) {
                        ImageLoader.getInstance().displayImage(levelUrl, levelView, levelOptions);
                    }
                }
                nicknameView.setText(StringUtils.toDisplayText(user.getNickname()));
            }
            // The int is concatenated into a String because setText(int) would treat the number as
            // a resource id.
            incomeView.setText("" + summaryInfo.getIncomebeannum());
            incomeBeans = summaryInfo.getIncomebeannum();
            viewerCountView.setText(summaryInfo.getAllviewercount() + "人");
            lightCountView.setText(summaryInfo.getDiggcount() + "次");
            liveTimeView.setText(StringUtils.toDisplayText(summaryInfo.getLivemins()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_complete:
            case R.id.iv_close:
                finish();
                break;
            case R.id.end_share_qq_iv:
                shareMedia = SHARE_MEDIA.QQ;
                shareSummary();
                break;
            case R.id.end_share_circle_iv:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                shareSummary();
                break;
            case R.id.end_share_weixin_iv:
                shareMedia = SHARE_MEDIA.WEIXIN;
                shareSummary();
                break;
            case R.id.end_share_weibo_iv:
                shareMedia = SHARE_MEDIA.SINA;
                shareSummary();
                break;
            case R.id.end_share_qzone_iv:
                shareMedia = SHARE_MEDIA.QZONE;
                shareSummary();
                break;

            default:
                break;
        }
    }

    private void shareSummary() {
        // Sharing does nothing until the summaryInfo field and a target platform are both set. A
        // null title is sent as "".
        if (summaryInfo != null && shareMedia != null) {

            ShareHelper.getInstance().share(self, shareMedia, liveId,
                    summaryInfo.getLiveuserinfo().getUid(),  // uid
                    summaryInfo.getLiveuserinfo().getNickname(), //nickname
                    summaryInfo.getLiveuserinfo().getAvatartime(), // avatar time
                    shareTitle == null ? "" : shareTitle);

        }
    }

    @Override
    public void finish() {
        String fromWhere = getIntent().getStringExtra("intent_from_where");
        // Closing a screen opened from a notification goes back to the main screen first, for both
        // the close and complete buttons.
        if ("notification".equals(fromWhere)) {
            VideoPlayerActivity.returnToMain(self);
        }
        super.finish();
    }
}
