/*
 * Turns a group TIMMessage into one of the app's message models and hands it to onMccMessage.
 * Element 1 must be a custom element holding the JSON sender and recipient data that
 * ImMessageBuilder writes. Element 0 chooses the kind: a text element yields a TextMessage, and a
 * custom element is parsed for its type. A "present" type gives a PresentMessage, and any other
 * type gives a CustomMessage. A message whose element 0 is neither kind reaches no handler.
 */
package com.landedor.live.helper;

import com.landedor.live.model.BaseMccMessage;
import com.landedor.live.model.CustomMessage;
import com.landedor.live.model.CustomMessageEntity;
import com.landedor.live.model.PresentMessage;
import com.landedor.live.model.TextMessage;
import com.google.gson.Gson;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

public abstract class GroupMessageCallback implements TIMValueCallBack {
    public void dispatchMessage(TIMMessage message) {
        // Every message must carry a custom element at index 1, because it is cast before element
        // 0 is examined.
        TIMCustomElem infoElem = (TIMCustomElem) message.getElement(1);
        if (message.getElement(0) instanceof TIMTextElem) {
            TextMessage textMessage = new Gson().fromJson(new String(infoElem.getData()), TextMessage.class);
            textMessage.setText(((TIMTextElem) message.getElement(0)).getText());
            onMccMessage(textMessage);
        } else if (message.getElement(0) instanceof TIMCustomElem) {
            CustomMessageEntity customMessageEntity = new Gson().fromJson(new String(((TIMCustomElem) message.getElement(0)).getData()), CustomMessageEntity.class);
            String type = customMessageEntity.getType();
            switch (type) {
                case "present": {
                    PresentMessage presentMessage = new Gson().fromJson(new String(infoElem.getData()), PresentMessage.class);
                    presentMessage.setEntity(customMessageEntity);
                    onMccMessage(presentMessage);
                    break;
                }
                default: {
                    CustomMessage customMessage = new Gson().fromJson(new String(infoElem.getData()), CustomMessage.class);
                    // The type string is copied onto the model because the info JSON parsed from
                    // element 1 holds only the sender and recipient data.
                    customMessage.setType(customMessageEntity.getType());
                    onMccMessage(customMessage);
                    break;
                }
            }
        }
    }

    public abstract void onMccMessage(BaseMccMessage baseMccMessage);

    @Override
    public void onSuccess(Object message) {
        dispatchMessage((TIMMessage) message);
    }
}
