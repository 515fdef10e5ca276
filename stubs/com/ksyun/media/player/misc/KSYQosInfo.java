package com.ksyun.media.player.misc;

/**
 * Stand-in for the Ksyun player's stream statistics (com.ksyun.media.player.misc.KSYQosInfo):
 * buffered time in ms and byte counts.
 */
public class KSYQosInfo {
    public int audioBufferTimeLength;
    public int videoBufferTimeLength;
    public long audioBufferByteLength;
    public long videoBufferByteLength;
    public long audioTotalDataSize;
    public long videoTotalDataSize;
    public long totalDataSize;
}
