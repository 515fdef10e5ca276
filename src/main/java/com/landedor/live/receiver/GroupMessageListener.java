/*
 * Receives batches of instant messages, keeps only group-conversation messages whose peer equals
 * groupId, turns each into a BaseMccMessage subtype and hands it to the subclass through
 * dispatchMessage. Element 0 holds the content, either plain text or a JSON custom payload. An
 * optional element 1 holds JSON that Gson deserializes into the message object itself before the
 * content is copied in.
 */
package com.landedor.live.receiver;

import com.landedor.live.model.BaseMccMessage;
import com.landedor.live.model.CustomMessage;
import com.landedor.live.model.CustomMessageEntity;
import com.landedor.live.model.PresentMessage;
import com.landedor.live.model.TextMessage;
import com.google.gson.Gson;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;

import java.util.List;

public abstract class GroupMessageListener implements TIMMessageListener {

	/**
	 * Only messages whose conversation peer equals this id are dispatched; messages from any other
	 * group are skipped.
	 */
	String groupId;

	private Gson gson = new Gson();

	public GroupMessageListener(String groupId) {
		this.groupId = groupId;
	}

	@Override
	public boolean onNewMessages(List<TIMMessage> msgs) {
		for (TIMMessage msg : msgs) {
			if (msg.getConversation().getType() != TIMConversationType.Group) {
				continue;
			}
			String peer = msg.getConversation().getPeer();
			TIMCustomElem element = null;
			// Element 1 exists only when there are at least two elements; when it is null, each
			// branch below builds a default-constructed message instead of parsing JSON.
			if (msg.getElementCount() > 1) {
				element = (TIMCustomElem) msg.getElement(1);
			}
			if (groupId.equals(peer)) {
				if (msg.getElement(0) instanceof TIMTextElem) {
					BaseMccMessage base = element == null ? new TextMessage() : gson.fromJson(new String(element.getData()), TextMessage.class);
					TIMTextElem textElem = (TIMTextElem) msg.getElement(0);
					((TextMessage) base).setText(textElem.getText());
					dispatchMessage(base);
				} else if (msg.getElement(0) instanceof TIMCustomElem) {
					TIMCustomElem contentElem = (TIMCustomElem) msg.getElement(0);
					CustomMessageEntity entity = gson.fromJson(new String(contentElem.getData()), CustomMessageEntity.class);
					BaseMccMessage base = null;
					// The entity's type picks the subclass: "present" wraps the whole entity,
					// while any other type copies only its type and text into a CustomMessage.
					switch (entity.getType()) {
						case "present":
							base = element == null ? new PresentMessage() : gson.fromJson(new String(element.getData()), PresentMessage.class);
							((PresentMessage) base).setEntity(entity);
							break;
						default:
							base = element == null ? new CustomMessage() : gson.fromJson(new String(element.getData()), CustomMessage.class);
							((CustomMessage) base).setType(entity.getType());
							((CustomMessage) base).setText(entity.getText());
							break;
					}
					dispatchMessage(base);
				}
			}

		}
		// Returns false for every batch, whatever was dispatched.
		return false;
	}

	public abstract void dispatchMessage(BaseMccMessage msg);

}
