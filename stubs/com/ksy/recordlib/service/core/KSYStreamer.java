package com.ksy.recordlib.service.core;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ksy.recordlib.service.stats.OnLogEventListener;
import com.ksy.recordlib.service.streamer.OnStatusListener;

/**
 * Stand-in for the Ksyun camera streamer (com.ksy.recordlib.service.core.KSYStreamer). It has no
 * camera or encoder: it keeps the settings it is given and reports the lifecycle on the main thread.
 * The camera preview runs while a display is set and the streamer is resumed; the first time it
 * runs, status 1000 (init done) is reported. startStream opens the stream to the push URL and
 * reports 0 (open success). Pausing stops the preview and the stream, so the stream has to be
 * started again after onResume; onDestroy ends everything.
 */
public class KSYStreamer {

    private static final int STATUS_OPEN_STREAM_SUCCESS = 0;
    private static final int STATUS_INIT_DONE = 1000;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private KSYStreamerConfig config = new KSYStreamerConfig.Builder().build();
    private String url;
    private GLSurfaceView displayPreview;
    private volatile OnStatusListener statusListener;
    private volatile OnLogEventListener logListener;
    private boolean cameraMirror;
    private boolean debugLog;
    private int beautyFilter;
    private boolean frontCamera = true;

    private boolean resumed;
    private boolean previewRunning;
    private boolean initDone;
    private boolean streaming;
    private volatile boolean destroyed;

    public KSYStreamer(Context context) {
        this.context = context;
    }

    public synchronized void setConfig(KSYStreamerConfig config) {
        this.config = config;
        this.url = config.url;
    }

    public synchronized void setEnableCameraMirror(boolean mirror) {
        cameraMirror = mirror;
    }

    public synchronized void setDisplayPreview(GLSurfaceView view) {
        displayPreview = view;
        startPreviewIfReady();
    }

    public void setOnStatusListener(OnStatusListener listener) {
        statusListener = listener;
    }

    public void setOnLogListener(OnLogEventListener listener) {
        logListener = listener;
    }

    public synchronized void enableDebugLog(boolean enable) {
        debugLog = enable;
    }

    /** 0 turns the beauty filter off; any other value selects that filter. */
    public synchronized void setBeautyFilter(int filter) {
        // The filter number is only stored here, unlike the real streamer, which applies the
        // chosen beauty filter to the camera frames.
        beautyFilter = filter;
    }

    /** Toggles between the front and the back camera. */
    public synchronized void switchCamera() {
        // Only the flag flips here, unlike the real streamer, which closes the current camera and
        // opens the other one.
        frontCamera = !frontCamera;
    }

    /**
     * Opens the stream to the current push URL. Returns false, and reports nothing, while there is no
     * URL, the preview is not running, a stream is already open or the streamer is destroyed.
     * May be called from any thread; status 0 is reported on the main thread.
     */
    public synchronized boolean startStream() {
        if (destroyed || streaming || !previewRunning || TextUtils.isEmpty(url)) {
            return false;
        }
        // Status 0 is posted at once without connecting to the URL, unlike the real streamer,
        // which reports it only after the server accepts the stream.
        streaming = true;
        report(STATUS_OPEN_STREAM_SUCCESS, "open stream success: " + url);
        return true;
    }

    /** Closes the stream; the preview keeps running. */
    public synchronized void stopStream(boolean stopNow) {
        streaming = false;
    }

    /** The new URL is used by the next startStream. */
    public synchronized void updateUrl(String url) {
        this.url = url;
    }

    public synchronized void onPause() {
        resumed = false;
        previewRunning = false;
        streaming = false;
    }

    public synchronized void onResume() {
        resumed = true;
        startPreviewIfReady();
    }

    public synchronized void onDestroy() {
        destroyed = true;
        resumed = false;
        previewRunning = false;
        streaming = false;
        displayPreview = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void startPreviewIfReady() {
        if (destroyed || !resumed || displayPreview == null || previewRunning) {
            return;
        }
        previewRunning = true;
        if (!initDone) {
            initDone = true;
            report(STATUS_INIT_DONE, "init done");
        }
    }

    /** Posts the status to the listener set at delivery time, and a log line if statistics are on. */
    private void report(final int what, final String msg) {
        final boolean logStats = config.enableStreamStatModule;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                OnStatusListener listener = statusListener;
                if (listener != null) {
                    listener.onStatus(what, 0, 0, msg);
                }
                OnLogEventListener log = logListener;
                if (logStats && log != null) {
                    log.onLogEvent(new StringBuffer("status=" + what + " " + msg));
                }
            }
        });
    }
}
