/*
 * Lists private C2C conversations from the Tencent IM SDK. Only conversations whose peer is in the
 * cached follow list appear as rows; the rest are summarised as strangers in a hint line with an
 * unread badge. On each resume the blacklist and follow maps are reread from LiveCacheStore and
 * the list is rebuilt by walking the SDK's conversations by index. For each stranger conversation
 * a one-message fetch is started with a callback holding this activity. showStrangerHint turns a
 * list of names and an unread total into the hint text and the badge.
 */
package com.landedor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.landedor.live.R;
import com.landedor.live.adapter.ConversationAdapter;
import com.landedor.live.application.MyApplication;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.livecache.LiveCacheStore;
import com.readystatesoftware.viewbadger.BadgeView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private BadgeView unreadBadge;
    private SwipeMenuListView listView;
    SwipeMenuCreator menuCreator = new DeleteMenuCreator(this);
    ConversationAdapter adapter;

    private List<TIMConversation> followConversations;
    List<String> strangerNames = new ArrayList<>();
    int strangerUnread = 0;
    /**
     * Both maps are keyed by uid. Only key presence is checked, never the Boolean value.
     */
    Map<Integer, Boolean> blacklistUids, followUids;
    private PrivateMessageReceiver messageReceiver = new PrivateMessageReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        init();
    }

    private void init() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.private_message));
        initMenu();

        adapter = new ConversationAdapter(this, MyApplication.getInstance().buildDisplayOptions());
        blacklistUids = LiveCacheStore.getBlacklistUids(this);
        followUids = LiveCacheStore.getFollowlistUids(this);
        // Registered once in onCreate, not in onResume; onDestroy removes it again.
        TIMManager.getInstance().addMessageListener(messageReceiver);
    }

    @Override
    protected void onDestroy() {
        TIMManager.getInstance().removeMessageListener(messageReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The hint and badge are cleared before the rebuild, so they reappear only when
        // showStrangerHint runs again.
        findViewById(R.id.stranger_hint).setVisibility(View.GONE);
        hideUnreadBadge();
        blacklistUids = LiveCacheStore.getBlacklistUids(this);
        followUids = LiveCacheStore.getFollowlistUids(this);
        loadConversations();
    }

    final void loadConversations() {
        long count = TIMManager.getInstance().getConversationCount();
        // The follow list, stranger names and unread total are all reset, so a reload does not add
        // to the previous pass.
        followConversations = new ArrayList<>();
        strangerNames = new ArrayList<>();
        strangerUnread = 0;

        for (long i = 0; i < count; i++) {
            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
            // Group conversations and conversations with an empty peer are skipped.
            if (conversation.getType() == TIMConversationType.C2C && !conversation.getPeer().isEmpty()) {
                // Uids are numeric; a non-numeric peer (such as a system account) is in neither
                // map, so it counts as a stranger.
                Integer peer = null;
                try {
                    peer = Integer.valueOf(conversation.getPeer());
                } catch (NumberFormatException e) {
                }
                // Blacklisted peers are left out of both groups.
                if (!blacklistUids.containsKey(peer)) {
                    if (followUids.containsKey(peer)) {
                        followConversations.add(conversation);
                    } else {
                        // Stranger unread counts are summed here, before any of the message
                        // fetches return.
                        strangerUnread += conversation.getUnreadMessageNum();
                        conversation.getMessage(1, null, new ConversationLoadCallback(this));
                    }
                }
            }
        }

        adapter.setConversations(followConversations);
        // The adapter is set again on every load, not only once.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // With no followed conversations the list becomes INVISIBLE, so it still keeps its space
        // in the layout.
        if (followConversations.isEmpty()) listView.setVisibility(View.INVISIBLE);
        else listView.setVisibility(View.VISIBLE);
    }

    final void showStrangerHint(List<String> strangerNames, int strangerUnread) {
        String str = "";
        // Each name is followed by the R.string.link text, so the joined string also ends with
        // that text.
        for (int i = 0; i < strangerNames.size(); i++) {
            str = str + strangerNames.get(i) + getString(R.string.link);
        }

        // When StringUtils.getWidth reports the joined text as wider than 17, its first 17
        // characters and the stranger count go into the stranger_hint template. Otherwise the
        // joined names are shown as they are.
        if (StringUtils.getWidth(str) > 17)
            str = String.format(getString(R.string.stranger_hint), str.substring(0, 17), strangerNames.size());

        if (strangerNames.size() == 0) findViewById(R.id.stranger_hint).setVisibility(View.GONE);
        else findViewById(R.id.stranger_hint).setVisibility(View.VISIBLE);
        if (strangerUnread == 0) hideUnreadBadge();
        else showUnreadBadge(strangerUnread);

        ((TextView)findViewById(R.id.stranger_hint)).setText(str);
    }

    private void initMenu() {
        listView = (SwipeMenuListView) findViewById(R.id.mListView);
        listView.setOnItemClickListener(this);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setMenuCreator(menuCreator);

        listView.setOnMenuItemClickListener(new ConversationDeleteListener(this));
        unreadBadge = new BadgeView(this, findViewById(R.id.tv_unread_num));
    }

    public void onBack(View view) {
        finish();
    }

    /**
     * Any view wired to this handler opens the stranger message list.
     */
    public void onClick(View v) {
        startActivity(new Intent(this, StrangerMessageActivity.class));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 opens nothing. Every other row maps to adapter index position - 1.
        if (position == 0)
            return;
        startActivity(new Intent(this, PrivateMessageActivity.class)
                .putExtra("peer", adapter.getPeer(position - 1))
                .putExtra("info", adapter.getMessageInfo(position - 1)));
    }

    private void showUnreadBadge(int unread) {
        if (unreadBadge != null) {
            if (unread > 0) {
                // Counts above 99 read "99+": 150 gives "99+" and 7 gives "7". Zero or below hides
                // the badge instead.
                String text = unread > 99 ? "99+" : "" + unread;
                unreadBadge.setText(text);
                unreadBadge.setTextSize(10);
                if (!unreadBadge.isShown())
                    unreadBadge.show();
            } else
                hideUnreadBadge();
        }
    }

    private void hideUnreadBadge() {
        if (unreadBadge != null && unreadBadge.isShown())
            unreadBadge.hide();
    }

}
