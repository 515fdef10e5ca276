/*
 * Turns one-to-one conversation messages into PrivateMessageEntity objects parsed from the JSON in
 * element 1 and passes them to dispatchPrivateMessage. Without a peerUid every such message is
 * dispatched as parsed. With one, only messages from that sender are dispatched, after being
 * filled with the text, direction, timestamp and raw message.
 */
package com.landedor.live.receiver;

import com.landedor.live.model.PrivateMessageEntity;
import com.google.gson.Gson;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;

import java.util.List;

public abstract class PrivateMessageListener implements TIMMessageListener {

	/**
	 * Null means no sender filter; only the one-argument constructor sets it.
	 */
	private String peerUid = null;

	private Gson gson = new Gson();

	public PrivateMessageListener() {
	}

	public PrivateMessageListener(String peerUid) {
		this.peerUid = peerUid;
	}

	@Override
	public boolean onNewMessages(List<TIMMessage> msgs) {
		for (TIMMessage msg : msgs) {
			if (msg.getConversation().getType() != TIMConversationType.C2C) {
				continue;
			}
			if (msg.status() == TIMMessageStatus.HasDeleted) {
				continue;
			}

			TIMCustomElem element = (TIMCustomElem) msg.getElement(1);
			PrivateMessageEntity entity = gson.fromJson(new String(element.getData()), PrivateMessageEntity.class);
			if (peerUid == null) {
				dispatchPrivateMessage(entity);
			} else {
				if (entity.getFrom().getUid().equals(peerUid)) {
					TIMTextElem textElem = (TIMTextElem) msg.getElement(0);
					entity.setMsg(textElem.getText());
					// View type 1 marks a message sent by this user, 0 one received from the peer.
					entity.setItemViewType(msg.isSelf() ? 1 : 0);
					entity.setTimeStamp(msg.timestamp());
					entity.setMessageEntity(msg);
					dispatchPrivateMessage(entity);
				}
			}
		}
		return false;
	}

	public abstract void dispatchPrivateMessage(PrivateMessageEntity entity);

}
