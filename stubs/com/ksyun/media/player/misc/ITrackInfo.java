package com.ksyun.media.player.misc;

/**
 * Stand-in for the Ksyun player's track description (com.ksyun.media.player.misc.ITrackInfo).
 */
public interface ITrackInfo {
    int getTrackType();

    IMediaFormat getFormat();
}
