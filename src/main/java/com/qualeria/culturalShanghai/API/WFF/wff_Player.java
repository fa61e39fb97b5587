package com.qualeria.culturalShanghai.API.WFF;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qualeria.culturalShanghai.util.ContentUtil;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Audio player of the antique voice guide. It plays one URL and, once a second while playing,
 * moves the SeekBar (progress out of its max, which stands for the whole duration) and writes the
 * played time as "mm:ss" into the label.
 */
public class wff_Player implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {

    public MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private TextView timeTv;
    private Timer timer = new Timer();
    private Handler handler = new Handler(Looper.getMainLooper());

    public wff_Player(SeekBar seekBar, TextView timeTv) {
        this.seekBar = seekBar;
        this.timeTv = timeTv;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(updateTask);
            }
        }, 0, 1000);
    }

    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            // A drag in progress keeps the thumb where the finger is.
            if (mediaPlayer == null || !mediaPlayer.isPlaying() || seekBar.isPressed()) return;
            int duration = mediaPlayer.getDuration();
            if (duration > 0) {
                int position = mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int) ((long) seekBar.getMax() * position / duration));
                timeTv.setText(formatTime(position));
            }
        }
    };

    /**
     * Loads and starts the URL. It blocks while the media is prepared, so callers run it off the
     * UI thread.
     */
    public void playUrl(String url) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            ContentUtil.makeLog("音频播放失败", "" + e.getMessage());
            ContentUtil.makeToast(seekBar.getContext(), "音频播放失败");
        }
    }

    public void play() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void stop() {
        timer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        seekBar.setProgress(seekBar.getMax());
    }

    private static String formatTime(int ms) {
        int s = ms / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }
}
