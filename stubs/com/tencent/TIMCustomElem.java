package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's custom element: holds the bytes the sender put in.
 */
public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
