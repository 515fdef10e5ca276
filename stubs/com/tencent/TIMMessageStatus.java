package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's message status: a stored message is SendSucc until it is
 * removed or its conversation is deleted, then HasDeleted.
 */
public enum TIMMessageStatus {
    SendSucc,
    HasDeleted
}
