/*
 * Makes a chat sender's name tappable without an underline and turns a tap into a user-card event.
 */
package com.landedor.live.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.landedor.live.R;
import com.landedor.live.activity.LiveBaseActivity;
import com.landedor.live.model.BaseMccMessage;

class UserClickSpan extends ClickableSpan {

        final ChatAdapter adapter;

        UserClickSpan(ChatAdapter a) {
        adapter = a;
        }

/**
 * The message comes from the tag that each ChatAdapter bind stores on the TextView. Its sender uid
 * is parsed as an int, so a non-numeric uid throws NumberFormatException, and the result is posted
 * as a ShowUserCardEvent on the default EventBus.
 */
@Override
public void onClick(View v) {
        BaseMccMessage msg = (BaseMccMessage) v.getTag(R.layout.item_group_chat);
        int uid = Integer.parseInt(msg.getFrom().getUid());
        LiveBaseActivity.ShowUserCardEvent event = new LiveBaseActivity.ShowUserCardEvent(uid);
        de.greenrobot.event.EventBus.getDefault().post(event);
        }

/**
 * Keeps the link styling from super but turns the underline off.
 */
@Override
public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        }
        }
