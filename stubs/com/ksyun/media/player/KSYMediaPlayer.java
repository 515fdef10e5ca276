package com.ksyun.media.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.ksyun.media.player.misc.KSYQosInfo;
import com.ksyun.media.player.misc.KSYTrackInfo;

import java.io.IOException;

/**
 * Stand-in for the Ksyun live player (com.ksyun.media.player.KSYMediaPlayer). It decodes and draws
 * nothing; it keeps the settings it is given and reports the player lifecycle on the main thread:
 * prepareAsync leads to onPrepared, the first start after that to info 3 (first video frame
 * rendered), reload to info 50001 (reloaded). A live source has no duration and never ends by
 * itself.
 */
public class KSYMediaPlayer implements IMediaPlayer {

    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    private static final int MEDIA_INFO_RELOADED = 50001;
    private static final String VERSION = "standin-1.0";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The buffering, completion and error listeners are stored but never called here, unlike the
     * real player, which reports buffering progress, playback errors and the end of playback
     * through them.
     */
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;

    private boolean screenOnWhilePlaying;
    private float bufferTimeMax;
    private int timeoutSeconds;
    private SurfaceHolder display;
    private int videoScalingMode;

    private String dataSource;
    private boolean preparing;
    private boolean prepared;
    private boolean playing;
    private boolean renderingStarted;
    private boolean released;

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer(context);
        }
    }

    private KSYMediaPlayer(Context context) {
        this.context = context;
    }

    public static String getVersion() {
        // A fixed string here, unlike the real player, which returns its SDK version.
        return VERSION;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
    }

    public void setBufferTimeMax(float seconds) {
        bufferTimeMax = seconds;
    }

    public void setTimeout(int seconds) {
        timeoutSeconds = seconds;
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    public void setVideoScalingMode(int mode) {
        videoScalingMode = mode;
    }

    /** Only an idle player (new or reset) takes a source; an empty path is refused. */
    public synchronized void setDataSource(String path) throws IOException {
        if (released || dataSource != null) {
            throw new IllegalStateException("setDataSource needs an idle player");
        }
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("empty data source");
        }
        dataSource = path;
    }

    public synchronized void prepareAsync() {
        if (released || dataSource == null || preparing || prepared) {
            throw new IllegalStateException("prepareAsync needs a player with a source, not yet prepared");
        }
        preparing = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnPreparedListener listener;
                synchronized (KSYMediaPlayer.this) {
                    if (!preparing) {
                        return;
                    }
                    preparing = false;
                    prepared = true;
                    listener = preparedListener;
                }
                if (listener != null) {
                    listener.onPrepared(KSYMediaPlayer.this);
                }
            }
        });
    }

    /** Ignored until prepared. The first start after a prepare reports info 3. */
    public synchronized void start() {
        if (!prepared) {
            return;
        }
        playing = true;
        if (!renderingStarted) {
            renderingStarted = true;
            postInfo(MEDIA_INFO_VIDEO_RENDERING_START);
        }
    }

    public synchronized void pause() {
        playing = false;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /** A live source has no duration. */
    public long getDuration() {
        return 0;
    }

    /** Switches a prepared player to the given source and reports info 50001. */
    public synchronized void reload(String path, boolean flushBuffer) {
        if (!prepared) {
            throw new IllegalStateException("reload needs a prepared player");
        }
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("empty data source");
        }
        dataSource = path;
        postInfo(MEDIA_INFO_RELOADED);
    }

    /** Back to idle: the source and pending reports are dropped, listeners and display are kept. */
    public synchronized void reset() {
        mainHandler.removeCallbacksAndMessages(null);
        dataSource = null;
        preparing = false;
        prepared = false;
        playing = false;
        renderingStarted = false;
    }

    public synchronized void release() {
        reset();
        released = true;
        display = null;
        bufferingUpdateListener = null;
        completionListener = null;
        preparedListener = null;
        errorListener = null;
        infoListener = null;
    }

    /** Nothing is decoded. */
    public long getDecodedDataSize() {
        // Always 0 here, unlike the real player, which counts the data it has decoded.
        return 0;
    }

    /** The stand-in source carries no decodable track; null until prepared. */
    public synchronized KSYTrackInfo[] getTrackInfo() {
        return prepared ? new KSYTrackInfo[0] : null;
    }

    /** Nothing is buffered or downloaded; null until prepared. */
    public synchronized KSYQosInfo getStreamQosInfo() {
        return prepared ? new KSYQosInfo() : null;
    }

    /** No connection is made, so the timings are 0; null until prepared. */
    public synchronized Bundle getMediaMeta() {
        if (!prepared) {
            return null;
        }
        Bundle meta = new Bundle();
        meta.putLong(KSYMediaMeta.KEY_HTTP_CONNECT_TIME, 0);
        meta.putInt(KSYMediaMeta.KEY_ANALYZE_DNS_TIME, 0);
        return meta;
    }

    /** The stand-in source never runs dry. */
    public int bufferEmptyCount() {
        return 0;
    }

    private void postInfo(final int what) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnInfoListener listener = infoListener;
                if (listener != null) {
                    listener.onInfo(KSYMediaPlayer.this, what, 0);
                }
            }
        });
    }
}
