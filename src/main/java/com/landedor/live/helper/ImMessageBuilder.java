/*
 * Builds and sends the app's IM messages, each made of two elements. Element 0 carries the
 * content: plain text, or JSON whose "type" names the kind. Element 1 carries JSON with the
 * logged-in user as sender and an optional recipient. GroupMessageCallback and
 * PrivateMessageCallback read this same layout back. The group send methods do nothing when no
 * user is logged in, and each callback is passed to the SDK's sendMessage for the result.
 */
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

public class ImMessageBuilder {
    /**
     * Lazily created by getInstance and kept in this static field from then on.
     */
    private static ImMessageBuilder instance;

    public static ImMessageBuilder getInstance() {
        if (instance == null) {
            instance = new ImMessageBuilder();
        }
        return instance;
    }

    /**
     * Reads the current user when the message is built, so the sender recorded is whoever is
     * logged in at that moment. Group messages pass null, so the recipient set is null.
     */
    private TIMCustomElem buildCustomElem(MessageInfo messageInfo) {
        TIMCustomElem infoElem = new TIMCustomElem();
        TutuUsers tutuUsers = MyApplication.getInstance().getUser();
        BaseMccMessage baseMccMessage = new BaseMccMessage();
        baseMccMessage.setFrom(new MessageInfo(tutuUsers));
        baseMccMessage.setTo(messageInfo);
        infoElem.setData(new Gson().toJson(baseMccMessage, BaseMccMessage.class).getBytes());
        return infoElem;
    }

    public TIMMessage buildTextMessage(String text) {
        TIMMessage message = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(text);
        message.addElement(textElem);
        // The sender data goes second because both receiving callbacks read element 1 for it.
        message.addElement(buildCustomElem(null));
        return message;
    }

    public void sendGroupText(String text, String groupId, GroupMessageCallback callback) {
        if (MyApplication.getInstance().getUser() != null) {
            TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).sendMessage(buildTextMessage(text), callback);
        }
    }

    /**
     * The type value is what GroupMessageCallback reads from element 0 to choose the message kind.
     */
    public TIMMessage buildPresentMessage(PresentEntity presentEntity, int presentnum, int count, long sendtimer) {
        TIMMessage message = new TIMMessage();
        TIMCustomElem presentElem = new TIMCustomElem();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", MessageType.PRESENT.getValue());
        jsonObject.addProperty("picname", presentEntity.getPicname());
        jsonObject.addProperty("showname", presentEntity.getShowname());
        jsonObject.addProperty("coinnum", presentEntity.getCoinnum());
        jsonObject.addProperty("presentnum", presentnum);
        jsonObject.addProperty("sendtimer", sendtimer);
        jsonObject.addProperty("count", count);
        // getBytes() encodes with the platform default charset, and the receivers decode with new
        // String(byte[]), which uses the same default.
        presentElem.setData(jsonObject.toString().getBytes());
        message.addElement(presentElem);
        message.addElement(buildCustomElem(null));
        return message;
    }

    public void sendGroupPresent(PresentEntity presentEntity, int presentnum, int count, long sendtimer, String groupId, GroupMessageCallback callback) {
        if (MyApplication.getInstance().getUser() != null) {
            TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).sendMessage(buildPresentMessage(presentEntity, presentnum, count, sendtimer), callback);
        }
    }

    /**
     * Sends a bare notice whose only content is its type, e.g. {"type": value}. Unless that value
     * is "present", the receiving callback delivers it as a CustomMessage carrying the type.
     */
    public TIMMessage buildTypeMessage(MessageType messageType) {
        TIMMessage message = new TIMMessage();
        TIMCustomElem typeElem = new TIMCustomElem();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", messageType.getValue());
        typeElem.setData(jsonObject.toString().getBytes());
        message.addElement(typeElem);
        message.addElement(buildCustomElem(null));
        return message;
    }

    public void sendGroupType(MessageType messageType, String groupId, GroupMessageCallback groupMessageCallback) {
        if (MyApplication.getInstance().getUser() != null) {
            TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).sendMessage(buildTypeMessage(messageType), groupMessageCallback);
        }
    }

    private TIMMessage buildTextMessageTo(String text, MessageInfo messageInfo) {
        TIMMessage message = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(text);
        message.addElement(textElem);
        message.addElement(buildCustomElem(messageInfo));
        return message;
    }

    public void sendC2CText(String text, MessageInfo messageInfo, PrivateMessageCallback privateMessageCallback) {
        // The conversation id is the recipient's uid as decimal text, e.g. uid 1024 gives "1024".
        // The recipient data also goes into element 1, so the receiver can read whom it was for.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(messageInfo.getUid())).sendMessage(buildTextMessageTo(text, messageInfo), privateMessageCallback);
    }
}
