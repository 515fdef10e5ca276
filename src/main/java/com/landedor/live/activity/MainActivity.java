package com.landedor.live.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.landedor.live.R;
import com.landedor.live.application.MyApplication;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.helper.UpdateChecker;
import com.landedor.live.livecache.LiveCacheStore;
import com.landedor.live.ui.HomeFrameLayout;
import com.landedor.live.ui.Home_SZ;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    public boolean updateChecked = false;

    private ImageView homeTab;
    private ImageView prepareLiveButton;
    private ImageView personalTab;


    private HomeFrameLayout homeFrame;
    private Home_SZ personalFrame;

    private FrameLayout contentLayout;

    /**
     * Set in onCreate and cleared on double-back exit, so getInstance can return null.
     */
    private static MainActivity instance = null;

    public static MainActivity getInstance() {
        return instance;
    }

    long lastBackPressTime = 0;

    private boolean visible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        visible = true;
        initViews();
        initTabListeners();
        checkForUpdate();
        MyApplication.getInstance().loadSysInfo(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadBadge();
        if (personalFrame != null) {
            personalFrame.requestUserInfo();
        }
    }

    public void checkForUpdate() {
        // updateChecked and the update check depend only on version info being present.
        if (MyApplication.getInstance().getVersionInfo() != null) {
            updateChecked = true;
            UpdateChecker updateChecker = new UpdateChecker(this);
            updateChecker.checkUpdate(false);
        }
    }


    private void initTabListeners() {
        homeTab.setSelected(true);
        homeTab.setOnClickListener(this);
        prepareLiveButton.setOnClickListener(this);
        personalTab.setOnClickListener(this);
    }

    public void initViews() {
        homeTab = (ImageView) findViewById(R.id.radio_home);
        prepareLiveButton = (ImageView) findViewById(R.id.imageView_prepareLive);

        personalTab = (ImageView) findViewById(R.id.radio_personal);

        contentLayout = (FrameLayout) findViewById(R.id.main_content);

        // 挂载主页Fragment
        homeFrame = new HomeFrameLayout(this);

        personalFrame = new Home_SZ(this);

        contentLayout.addView(homeFrame);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio_home:
                if (!homeTab.isSelected()) {
                    homeTab.setSelected(true);
                    personalTab.setSelected(false);
                    contentLayout.removeAllViews();
                    contentLayout.addView(homeFrame);
                } else {
                    // Tapping an already selected home tab scrolls to the top instead of
                    // rebuilding, but only while the frame is attached.
                    if (homeFrame.getParent() != null) {
                        homeFrame.scrollToTop();
                    }
                }
                break;

            case R.id.imageView_prepareLive:
                Intent intent = new Intent(self, PrepareLiveActivity.class);
                startActivity(intent);
                break;
            case R.id.radio_personal:
                // Re-tapping the selected personal tab does nothing. Switching to it refreshes the
                // user info and hides the badge.
                if (!personalTab.isSelected()) {
                    homeTab.setSelected(false);
                    personalTab.setSelected(true);
                    contentLayout.removeAllViews();
                    contentLayout.addView(personalFrame);
                    personalFrame.requestUserInfo();
                    hideBadge();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        personalFrame.unregisterReceiver();
        super.onDestroy();
        visible = false;
        homeFrame.unregisterReceivers();
    }

    @Override
    protected void onStop() {
        super.onStop();
        visible = false;
        homeFrame.unregisterReceivers();
        // This must stay paired with the registration in onStart, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(messageReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
        // Clearing the timestamp means a back press made before leaving never counts toward the
        // exit window.
        lastBackPressTime = 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // visible is still true from onCreate on the first start, so only a start after pause or
        // stop refreshes the home frame.
        if (!visible) { // refresh from stop status
            homeFrame.refresh();

        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("new_c2c_message");
        registerReceiver(messageReceiver, intentFilter);
    }

    private BroadcastReceiver messageReceiver = new MainActivityReceiver(this);

    public void refreshUnreadBadge() {
        // refresh unread messages count in badge
        long count = TIMManager.getInstance().getConversationCount();
        int unreadCount = 0;
        Map<Integer, Boolean> blacklistUids = LiveCacheStore.getBlacklistUids(this);
        // Only C2C conversations count, and peers in the blacklist map are skipped. A non-numeric
        // peer (such as a system account) is in no uid map, so it counts.
        for (long i = 0; i < count; i++) {
            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
            if (conversation.getType() == TIMConversationType.C2C) {
                Integer peer = null; // get uid from peer
                try {
                    peer = Integer.valueOf(conversation.getPeer());
                } catch (NumberFormatException e) {
                }

                if (!blacklistUids.containsKey(peer)) {
                    // The compound assignment narrows each long count into the int total.
                    unreadCount += conversation.getUnreadMessageNum();
                }
            }

        }
        personalFrame.updateBadge(unreadCount);
        // The tab badge is hidden at zero, while the personal frame receives the count either way.
        if (unreadCount == 0) {
            hideBadge();
        } else {
            showBadge();
        }


    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. For example, a press at 10000 followed by one at 11500
        // (1500 ms) exits, while one at 12500 (2500 ms) only restarts the window.
        if (lastBackPressTime != 0
                && (System.currentTimeMillis() - lastBackPressTime) <= 2000) {
            finish();
            instance = null;
            MyApplication.getInstance().setLoggedIn(false);
            MyApplication.getInstance().sessionReady = false;
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, getResources().getString(R.string.back_string),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void showBadge() {
        findViewById(R.id.tv_badge).setVisibility(View.VISIBLE);
    }

    public void hideBadge() {
        findViewById(R.id.tv_badge).setVisibility(View.GONE);
    }
}
