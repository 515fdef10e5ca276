package com.landedor.live.helper;

import com.landedor.live.application.MyApplication;
import com.landedor.live.model.BaseMccMessage;
import com.landedor.live.model.MessageInfo;
import com.landedor.live.model.MessageType;
import com.landedor.live.model.PresentEntity;
import com.landedor.live.model.TutuUsers;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

/**
 * Builds group and one-to-one IM messages. Element 0 holds the content (text or custom JSON) and
 * element 1 holds sender and recipient info. The receiving callbacks read these positions, so the
 * order must be kept.
 */
public class ImMessageBuilder {
    private static ImMessageBuilder instance;

    public static ImMessageBuilder getInstance() {
        if (instance == null) {
            instance = new ImMessageBuilder();
        }
        return instance;
    }

    /**
     * The sender is the current user. The recipient is null for group messages, and Gson by
     * default leaves null fields out, so no recipient is written then.
     */
    private TIMCustomElem buildCustomElem(MessageInfo messageInfo) {
        TIMCustomElem tIMCustomElem = new TIMCustomElem();
        TutuUsers tutuUsers = MyApplication.getInstance().getUser();
        BaseMccMessage baseMccMessage = new BaseMccMessage();
        baseMccMessage.setFrom(new MessageInfo(tutuUsers));
        baseMccMessage.setTo(messageInfo);
        // Encoded with the default charset, which matches the new String decoding in the receiving
        // callbacks.
        tIMCustomElem.setData(new Gson().toJson(baseMccMessage, BaseMccMessage.class).getBytes());
        return tIMCustomElem;
    }

    public TIMMessage buildTextMessage(String text) {
        TIMMessage message = new TIMMessage();
        TIMTextElem text_element = new TIMTextElem();
        text_element.setText(text);
        message.addElement(text_element);
        message.addElement(buildCustomElem((MessageInfo) null));
        return message;
    }

    /**
     * With no logged-in user, nothing is sent and the callback is never called. The same applies
     * to every group send here.
     */
    public void sendGroupText(String text, String groupId, GroupMessageCallback callback) {
        if (MyApplication.getInstance().getUser() != null) {
            TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).sendMessage(buildTextMessage(text), callback);
        }
    }

    /**
     * i is stored as presentnum and l as sendtimer. The type value is what GroupMessageCallback
     * reads from element 0 to choose the message kind.
     */
    public TIMMessage buildPresentMessage(PresentEntity presentEntity, int i, int count, long l) {
        TIMMessage message = new TIMMessage();
        TIMCustomElem tIMCustomElem = new TIMCustomElem();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", MessageType.PRESENT.getValue());
        jsonObject.addProperty("picname", presentEntity.getPicname());
        jsonObject.addProperty("showname", presentEntity.getShowname());
        jsonObject.addProperty("coinnum", presentEntity.getCoinnum());
        jsonObject.addProperty("presentnum", i);
        jsonObject.addProperty("sendtimer", l);
        jsonObject.addProperty("count", count);
        tIMCustomElem.setData(jsonObject.toString().getBytes());
        message.addElement(tIMCustomElem);
        message.addElement(buildCustomElem((MessageInfo) null));
        return message;
    }

    public void sendGroupPresent(PresentEntity presentEntity, int i, int count, long l, String groupId, GroupMessageCallback callback) {
        if (MyApplication.getInstance().getUser() != null) {
            TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).sendMessage(buildPresentMessage(presentEntity, i, count, l), callback);
        }
    }

    public TIMMessage buildTypeMessage(MessageType messageType) {
        TIMMessage tIMMessage = new TIMMessage();
        TIMCustomElem tIMCustomElem = new TIMCustomElem();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", messageType.getValue());
        tIMCustomElem.setData(jsonObject.toString().getBytes());
        tIMMessage.addElement(tIMCustomElem);
        tIMMessage.addElement(buildCustomElem((MessageInfo) null));
        return tIMMessage;
    }

    public void sendGroupType(MessageType messageType, String groupId, GroupMessageCallback groupMessageCallback) {
        if (MyApplication.getInstance().getUser() != null) {
            TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).sendMessage(buildTypeMessage(messageType), groupMessageCallback);
        }
    }

    private TIMMessage buildTextMessageTo(String str, MessageInfo messageInfo) {
        TIMMessage tIMMessage = new TIMMessage();
        TIMTextElem tIMTextElem = new TIMTextElem();
        tIMTextElem.setText(str);
        tIMMessage.addElement(tIMTextElem);
        tIMMessage.addElement(buildCustomElem(messageInfo));
        return tIMMessage;
    }

    /**
     * Unlike the group sends, this does not check for a logged-in user. The peer id is the
     * recipient uid as a string.
     */
    public void sendC2CText(String str, MessageInfo messageInfo, PrivateMessageCallback privateMessageCallback) {
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(messageInfo.getUid())).sendMessage(buildTextMessageTo(str, messageInfo), privateMessageCallback);
    }
}
