/*
 * Built only through the nested Builder, whose setters each store one value and return the builder
 * for chaining; build copies all ten values into final fields, so later changes to the Builder
 * leave a config already built unchanged.
 */
package com.ksy.recordlib.service.core;

/**
 * Stand-in for the Ksyun streamer SDK's settings (com.ksy.recordlib.service.core.KSYStreamerConfig).
 * An immutable copy of what the Builder was given; KSYStreamer takes its push URL and its
 * statistics switch from it.
 */
public class KSYStreamerConfig {

    public enum ENCODE_METHOD {
        SOFTWARE
    }

    final String url;
    final int maxAverageVideoBitrate;
    final int minAverageVideoBitrate;
    final int initAverageVideoBitrate;
    final int videoResolution;
    final ENCODE_METHOD encodeMethod;
    final int sampleAudioRateInHz;
    final boolean enableStreamStatModule;
    final boolean frontCameraMirror;
    final boolean manualFocus;

    private KSYStreamerConfig(Builder builder) {
        url = builder.url;
        maxAverageVideoBitrate = builder.maxAverageVideoBitrate;
        minAverageVideoBitrate = builder.minAverageVideoBitrate;
        initAverageVideoBitrate = builder.initAverageVideoBitrate;
        videoResolution = builder.videoResolution;
        encodeMethod = builder.encodeMethod;
        sampleAudioRateInHz = builder.sampleAudioRateInHz;
        enableStreamStatModule = builder.enableStreamStatModule;
        frontCameraMirror = builder.frontCameraMirror;
        manualFocus = builder.manualFocus;
    }

    /**
     * Collects the settings; anything not set keeps its default (no push URL, software encoding,
     * 44100 Hz audio, statistics off).
     */
    public static class Builder {
        private String url;
        private int maxAverageVideoBitrate;
        private int minAverageVideoBitrate;
        private int initAverageVideoBitrate;
        private int videoResolution;
        private ENCODE_METHOD encodeMethod = ENCODE_METHOD.SOFTWARE;
        private int sampleAudioRateInHz = 44100;
        private boolean enableStreamStatModule;
        private boolean frontCameraMirror;
        private boolean manualFocus;

        public Builder setmUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMaxAverageVideoBitrate(int kbps) {
            maxAverageVideoBitrate = kbps;
            return this;
        }

        public Builder setMinAverageVideoBitrate(int kbps) {
            minAverageVideoBitrate = kbps;
            return this;
        }

        public Builder setInitAverageVideoBitrate(int kbps) {
            initAverageVideoBitrate = kbps;
            return this;
        }

        public Builder setVideoResolution(int resolution) {
            videoResolution = resolution;
            return this;
        }

        public Builder setEncodeMethod(ENCODE_METHOD method) {
            encodeMethod = method;
            return this;
        }

        public Builder setSampleAudioRateInHz(int hz) {
            sampleAudioRateInHz = hz;
            return this;
        }

        public Builder setEnableStreamStatModule(boolean enable) {
            enableStreamStatModule = enable;
            return this;
        }

        public Builder setFrontCameraMirror(boolean mirror) {
            frontCameraMirror = mirror;
            return this;
        }

        public Builder setManualFocus(boolean manual) {
            manualFocus = manual;
            return this;
        }

        public KSYStreamerConfig build() {
            return new KSYStreamerConfig(this);
        }
    }
}
