/*
 * Click handler for a chat message's popup menu in PrivateChatAdapter: it reads which menu item
 * was tapped from the view's tag, then either copies the stored text or deletes the message at the
 * stored position.
 */
package com.landedor.live.adapter;

import android.view.View;

import com.landedor.live.R;
import com.tencent.TIMMessage;

class ChatMenuClickListener implements View.OnClickListener {
    final PrivateChatAdapter adapter;
    final String text;
    final int position;
    final TIMMessage message;

    ChatMenuClickListener(PrivateChatAdapter adapter, String text, int position, TIMMessage message) {
        this.adapter = adapter;
        this.text = text;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Tags are compared with the localized menu strings, so a tag that matches neither does
        // nothing and leaves the menu open.
        if (adapter.context.getResources().getString(R.string.copy).equals(v.getTag())) {
            adapter.copyToClipboard(text);
            adapter.popupMenu.dismissMenu();
        } else if (adapter.context.getResources().getString(R.string.delete).equals(v.getTag())) {
            adapter.deleteMessage(position, message);
            adapter.popupMenu.dismissMenu();
        }
    }
}
