/*
 * Builds a multi-line debug text and puts it in playerInfoText. The text covers the SDK version,
 * the average rate, the video frame rate, the audio and video buffer figures, the prepare time,
 * the connect and DNS times, the onCreate time and the empty-buffer count. A section is left out
 * when its source is null, or when its value is zero or less, or when there is no type 1 track.
 */
package com.landedor.live.activity;

import com.ksyun.media.player.KSYMediaMeta;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.misc.ITrackInfo;
import com.ksyun.media.player.misc.KSYQosInfo;
import com.ksyun.media.player.misc.KSYTrackInfo;
import utils.ByteSizeFormatter;

class PlayerStatsUpdater implements Runnable {

    final VideoPlayerActivity activity;

    PlayerStatsUpdater(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // When no player is set, nothing is built and the text keeps its last value.
        if (activity.mediaPlayer != null) {
            /* 计算平均码率 */
            long avgBits = activity.mediaPlayer.getDecodedDataSize() * 8 / (System.currentTimeMillis() - activity.bufferStartTime);
            // The rate is decoded bytes times 8, divided by the milliseconds since
            // bufferStartTime. Bits per millisecond equals kilobits per second, so 1,000,000 bytes
            // over 4,000 ms gives 2,000 kb/s, rounded down by integer division.
            String hudTextBuilder = "SDK Version：" + KSYMediaPlayer.getVersion() + "\n" +
                    "码率：" + avgBits + " kb/s";

            KSYTrackInfo[] trackInfo = activity.mediaPlayer.getTrackInfo();
            if (trackInfo != null) {
                // Only the first type 1 track adds a frame rate line, because the loop breaks
                // there.
                for (ITrackInfo info : trackInfo) {
                    // 1 为视频轨道
                    if (info.getTrackType() == 1) {
                        hudTextBuilder += "\n帧率: " + info.getFormat().getString("ijk-frame-rate-ui");
                        break;
                    }
                }
            }

            /* 独立显示音视频各自缓冲长度 */
            KSYQosInfo qosInfo = activity.mediaPlayer.getStreamQosInfo();
            if (qosInfo != null) {
                // The byte counts go through ByteSizeFormatter. The buffer times are printed as
                // raw milliseconds.
                hudTextBuilder += "\n音频缓冲时间：" + qosInfo.audioBufferTimeLength + "ms" + "\n" +
                        "视频缓冲时间：" + qosInfo.videoBufferTimeLength + "ms" + "\n" +
                        "音频缓冲数据：" + ByteSizeFormatter.format(qosInfo.audioBufferByteLength) + "\n" +
                        "视频缓冲数据：" + ByteSizeFormatter.format(qosInfo.videoBufferByteLength) + "\n" +
                        "音频总数据：" + ByteSizeFormatter.format(qosInfo.audioTotalDataSize) + "\n" +
                        "视频总数据：" + ByteSizeFormatter.format(qosInfo.videoTotalDataSize) + "\n" +
                        "已下载流量：" + ByteSizeFormatter.format(qosInfo.totalDataSize);
            }

            // 增加首屏时间
            hudTextBuilder += "\n准备时间：" + (activity.loadStartTime - activity.prepareStartTime) + "ms";

            KSYMediaMeta mediaMeta = KSYMediaMeta.parse(activity.mediaPlayer.getMediaMeta());
            if (mediaMeta != null) {
                // The connect time is a double cut down to whole milliseconds. A value of 0 or
                // less is left out, and the DNS time is treated the same way.
                double connTime = mediaMeta.mHttpConnectTime;
                if (connTime > 0) {
                    hudTextBuilder += "\nHttp连接时间：" + (int) connTime + "ms";
                }
                int dnsTime = mediaMeta.mAnalyzeDnsTime;
                if (dnsTime > 0) {
                    hudTextBuilder += "\nDNS时间：" + dnsTime + "ms";
                }
            }

            // This is createEndTime minus createStartTime. Unlike the other timing lines, no unit
            // is appended.
            hudTextBuilder += "\nOnCreate时间：" + (activity.createEndTime - activity.createStartTime);

            // The count of empty-buffer events becomes the last line of the text.
            int buffer = activity.mediaPlayer.bufferEmptyCount();
            hudTextBuilder += "\n卡頓次数：" + buffer;
            // setText touches a view, so this must run on the UI thread.
            activity.playerInfoText.setText(hudTextBuilder);
        }
    }
}
