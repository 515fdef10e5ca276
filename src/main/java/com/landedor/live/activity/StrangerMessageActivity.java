/*
 * Lists the user's private conversations with strangers and keeps that list current. onCreate
 * attaches the swipe menu (StrangerMenuCreator builds it, StrangerConversationDeleter handles it)
 * and registers StrangerRefreshReceiver with TIMManager. onDestroy removes the receiver again, so
 * no message reaches it after the screen is gone. refreshConversations rebuilds the filtered list
 * from TIMManager and the cached relation maps, then hands it to ConversationAdapter, which drops
 * the per-row data it had loaded.
 */
package com.landedor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.landedor.live.R;
import com.landedor.live.adapter.ConversationAdapter;
import com.landedor.live.application.MyApplication;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.livecache.LiveCacheStore;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Private conversations with strangers: C2C peers that are neither blacklisted nor followed.
 * A swipe deletes a conversation, a row opens the chat, and the list reloads on resume and on
 * each incoming private message.
 */
public class StrangerMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private SwipeMenuListView listView;
    ConversationAdapter conversationAdapter;
    /**
     * Built with this activity so an incoming message can reach refreshConversations; the same
     * instance must be passed to both addMessageListener and removeMessageListener.
     */
    private StrangerRefreshReceiver refreshReceiver = new StrangerRefreshReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stranger_message);
        listView = (SwipeMenuListView) findViewById(R.id.mListView);
        listView.setOnItemClickListener(this);
        listView.setMenuCreator(new StrangerMenuCreator(this));
        listView.setOnMenuItemClickListener(new StrangerConversationDeleter(this));
        conversationAdapter = new ConversationAdapter(this, MyApplication.getInstance().buildDisplayOptions());
        listView.setAdapter(conversationAdapter);
        // Paired with the removal in onDestroy.
        TIMManager.getInstance().addMessageListener(refreshReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up relations and unread counts that changed while
        // another screen was in front.
        refreshConversations();
    }

    @Override
    protected void onDestroy() {
        TIMManager.getInstance().removeMessageListener(refreshReceiver);
        super.onDestroy();
    }

    /**
     * Relations are read again on each call, so blacklist and follow changes apply.
     */
    final void refreshConversations() {
        Map<Integer, Boolean> blacklist = LiveCacheStore.getBlacklistUids(this);
        Map<Integer, Boolean> followlist = LiveCacheStore.getFollowlistUids(this);
        List<TIMConversation> conversations = new ArrayList<>();
        // Walks every conversation by index; only C2C conversations with a non-empty peer are
        // candidates, so other conversation types never show.
        long count = TIMManager.getInstance().getConversationCount();
        for (long i = 0; i < count; i++) {
            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
            if (conversation.getType() == TIMConversationType.C2C && !conversation.getPeer().isEmpty()) {
                // A non-numeric peer (such as a system account) is in neither map.
                Integer peer = null;
                try {
                    peer = Integer.valueOf(conversation.getPeer());
                } catch (NumberFormatException e) {
                }
                // A peer found in either map is left out. For example, a followed peer 1001 is
                // dropped, while a peer 1002 that is neither followed nor blacklisted stays.
                if (!blacklist.containsKey(peer) && !followlist.containsKey(peer)) {
                    conversations.add(conversation);
                }
            }
        }
        // setConversations also clears the adapter's loaded peer info, so every row loads it again
        // when it is drawn.
        conversationAdapter.setConversations(conversations);
        conversationAdapter.notifyDataSetChanged();
    }

    public void onBack(View view) {
        finish();
    }

    /**
     * Position 0 is the list header, so row position - 1 is the conversation.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0)
            return;
        // The info extra is null if this row's last message has not loaded yet, because
        // getMessageInfo returns nothing before then.
        startActivity(new Intent(this, PrivateMessageActivity.class)
                .putExtra("peer", conversationAdapter.getPeer(position - 1))
                .putExtra("info", conversationAdapter.getMessageInfo(position - 1)));
    }
}
