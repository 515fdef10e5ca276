package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's message element base class: a message holds its elements in
 * the order they were added.
 */
public abstract class TIMElem {
}
