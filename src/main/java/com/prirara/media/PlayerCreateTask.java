/*
 * Builds the media player on an executor thread, stores it in videoView.mediaPlayer, then posts a
 * PlayerStartTask carrying the starter back to the main thread. Player type 0 yields an
 * AndroidMediaPlayer. Any other type yields a KooMediaPlayer configured from mediaCodecEnabled,
 * hevcSupport and cntvUrl, which resolveDecoder sets before this task is queued.
 */
package com.prirara.media;

import android.text.TextUtils;

import cntv.player.media.player.KooMediaPlayer;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;

class PlayerCreateTask implements Runnable {
	private final Startable starter;
	private final String url;
	final channel_videoview videoView;
	private final int playerType;

    PlayerCreateTask(channel_videoview vv, int tp, String u, Startable s) {
        this.videoView = vv;
        this.playerType = tp;
        this.url = u;
        this.starter = s;
    }

    @Override
    public void run() {
    	KooMediaPlayer p;
        if (this.playerType == 0) {
            videoView.decoderMode = 0;
            videoView.mediaPlayer = new AndroidMediaPlayer();
        } else {
            videoView.decoderMode = 1;
            p = new KooMediaPlayer();
            p.setOption(4, "mediacodec", videoView.mediaCodecEnabled);
            p.setOption(4, "mediacodec-auto-rotate", videoView.mediaCodecEnabled);
            // HEVC through mediacodec is requested only while mediacodec is on; hevcSupport holds
            // the cached 0 or 1 from checkHevcSupport.
            p.setOption(4, "mediacodec-hevc", videoView.mediaCodecEnabled == 1L ? videoView.hevcSupport : 0L);
            p.setOption(4, "mediacodec-handle-resolution-change", videoView.mediaCodecEnabled);
            p.setOption(4, "overlay-format", 842225234L);
            p.setOption(4, "start-on-prepared", 0L);
            // Frame dropping is set to 5 when mediacodec is off and to 1 when it is on.
            if (videoView.mediaCodecEnabled == 0L) {
                p.setOption(4, "framedrop", 5L);
            } else {
                p.setOption(4, "framedrop", 1L);
            }
            p.setOption(1, "flush_packets", 1L);
            p.setOption(4, "packet-buffering", 1L);
            p.setOption(2, "skip_loop_filter", 0L);
            // RTSP sources get infinite buffering and a TCP transport.
            if (this.url.startsWith("rtsp:")) {
                p.setOption(1, "infbuf", 1L);
                p.setOption(1, "rtsp_transport", "tcp");
                p.setOption(1, "rtsp_flags", "prefer_tcp");
            }
            if (videoView.cntvUrl) {
                // The DRM rights check runs only when LiveSourceHelper returns a non-empty first
                // entry.
                String[] infos = LiveSourceHelper.getCNTVDRMInfo(this.url);
                if (!(p == null || TextUtils.isEmpty(infos[0]))) {
                    KooMediaPlayer.drmCheckRights(infos[0], infos[1]);
                }
            }
            videoView.mediaPlayer = p;
        }
        if (videoView.mediaPlayer != null) {
            videoView.mainHandler.post(new PlayerStartTask(this, this.starter));
        }
    }
}
