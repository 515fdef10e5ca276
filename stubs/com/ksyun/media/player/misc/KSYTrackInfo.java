package com.ksyun.media.player.misc;

/**
 * Stand-in for the Ksyun player's track description (com.ksyun.media.player.misc.KSYTrackInfo):
 * a track type (1 = video) and its format.
 */
public class KSYTrackInfo implements ITrackInfo {
    private final int trackType;
    private final IMediaFormat format;

    public KSYTrackInfo(int trackType, IMediaFormat format) {
        this.trackType = trackType;
        this.format = format;
    }

    @Override
    public int getTrackType() {
        return trackType;
    }

    @Override
    public IMediaFormat getFormat() {
        return format;
    }
}
