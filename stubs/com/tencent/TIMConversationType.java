package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's conversation type: one-to-one (peer = the other user's id) or
 * group (peer = the group id).
 */
public enum TIMConversationType {
    C2C,
    Group
}
