/*
 * The feedback screen is built on the Umeng feedback agent. onCreate takes the default
 * conversation, sets FeedbackReplyAdapter on the list and syncs once. The refresh gesture and the
 * send button have their own listeners, and loadConversation is the one sync path here, with
 * FeedbackSyncListener handling each answer.
 */
package com.landedor.live.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.landedor.live.R;
import com.landedor.live.application.MyApplication;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.model.TutuUsers;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈: the feedback conversation with the developers. Sending adds the user's reply and syncs;
 * pulling down syncs to fetch the developers' replies.
 */
public class CustomFeedBackActivity extends BaseActivity {

    private FeedbackAgent agent;
    Conversation conversation;
    BaseAdapter adapter;
    ListView replyListView;
    SwipeRefreshLayout refreshLayout;
    EditText contentInput;
    Handler handler = new CustomFeedBackHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_feedback);
        agent = new FeedbackAgent(this);
        conversation = agent.getDefaultConversation();
        replyListView = (ListView) findViewById(R.id.feedback_reply_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.feedback_refresh);
        contentInput = (EditText) findViewById(R.id.feedback_content);
        adapter = new FeedbackReplyAdapter(this);
        replyListView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        findViewById(R.id.feedback_send).setOnClickListener(new SendReplyClickListener(this));
        // The first sync runs at start, so replies written elsewhere appear without a pull.
        loadConversation();
    }

    public void onBack(View v) {
        finish();
    }

    /**
     * Sends the user's new replies and fetches the developers'; FeedbackSyncListener refreshes the
     * list.
     */
    final void loadConversation() {
        conversation.sync(new FeedbackSyncListener(this));
    }

    /**
     * Files the logged-in user's uid and nickname as the feedback contact, so the developers know
     * which account wrote.
     */
    final void syncUserContact() {
        // With no logged-in user, no contact is filed and the agent keeps whatever it had.
        TutuUsers user = MyApplication.getInstance().getUser();
        if (user == null) {
            return;
        }
        // Builds on the stored info and contact map when they exist, so other contact entries are
        // kept and only "plain" is replaced.
        UserInfo info = agent.getUserInfo();
        if (info == null) {
            info = new UserInfo();
        }
        Map<String, String> contact = info.getContact();
        if (contact == null) {
            contact = new HashMap<String, String>();
        }
        // E.g. uid 1024 with nickname Moon gives "1024 Moon".
        contact.put("plain", user.getUid() + " " + user.getNickname());
        info.setContact(contact);
        agent.setUserInfo(info);
    }
}
