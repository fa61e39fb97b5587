// Stand-in for the Tencent LiteAV SDK's TXVodPlayer (not the real thing): its native decoder
// cannot load on a JVM, so nothing is fetched, decoded or shown. startPlay(url) reports, on the
// main thread, "prepared" (2013) and then, when auto-play is on, "play begin" (2004), as the real
// player does once a stream opens; start, pause, resume and stop keep isPlaying() true to them.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {

    private static final int PLAY_EVT_PLAY_BEGIN = 2004;
    private static final int PLAY_EVT_VOD_PLAY_PREPARED = 2013;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private TXVodPlayConfig config;
    private TXCloudVideoView playerView;
    private int renderRotation;
    private int renderMode;
    private boolean hardwareDecode;
    private boolean autoPlay = true;
    private boolean loop;
    private String url;
    private boolean playing;
    private int session;

    public TXVodPlayer(Context context) {
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public boolean enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
        return true;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    /** 0 when started, -1 for an empty url. */
    public int startPlay(String playUrl) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        url = playUrl;
        playing = autoPlay;
        final int started = ++session;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started != session || listener == null) {
                    return;
                }
                listener.onPlayEvent(TXVodPlayer.this, PLAY_EVT_VOD_PLAY_PREPARED, new Bundle());
                if (started == session && playing) {
                    listener.onPlayEvent(TXVodPlayer.this, PLAY_EVT_PLAY_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    public int stopPlay(boolean isNeedClearLastImg) {
        session++;
        url = null;
        playing = false;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = url != null;
    }
}
