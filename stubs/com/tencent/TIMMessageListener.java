package com.tencent;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's incoming message listener. Called on the main thread with each
 * batch of incoming messages; returning true stops the batch from reaching the listeners added
 * after this one.
 */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
