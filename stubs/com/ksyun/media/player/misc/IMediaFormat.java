package com.ksyun.media.player.misc;

/**
 * Stand-in for the Ksyun player's track format (com.ksyun.media.player.misc.IMediaFormat): named
 * values of one track.
 */
public interface IMediaFormat {
    String getString(String name);
}
