/*
 * Sends the typed feedback as a user reply.
 */
package com.landedor.live.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

class SendReplyClickListener implements View.OnClickListener {

    final CustomFeedBackActivity activity;

    SendReplyClickListener(CustomFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 发送用户反馈内容
        String replyContent = activity.contentInput.getText().toString();
        // The field is cleared right after its text is read. Whitespace-only text passes isEmpty
        // and is still sent.
        activity.contentInput.getEditableText().clear();
        if(!TextUtils.isEmpty(replyContent)){
            // Contact info is synced before the reply is added. The empty Message then prompts the
            // handler, and loadConversation syncs with the server.
            activity.syncUserContact();
            activity.conversation.addUserReply(replyContent);

            activity.handler.sendMessage(new Message());
            activity.loadConversation();
        }
    }
}
