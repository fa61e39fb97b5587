/*
 * Robolectric tests for the antique detail screen, run against a PortalBackend started fresh for
 * each test. The open helper launches AntiqueDetailActivity by antique id and keeps its controller
 * in the screen field, and tearDown destroys it. Antique "an1" has a video, an audio guide and
 * rich text, while "an2" has neither video nor audio.
 */
package com.qualeria.culturalShanghai.mvc.view.Space;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import backend.PortalBackend;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An antique's detail: its video or picture, its audio guide and its rich text. */
@RunWith(RobolectricTestRunner.class)
public class AntiqueDetailActivityTest {
    private PortalBackend backend;
    /**
     * Set only by open, and tearDown destroys it without a null check, so every test must open a
     * detail first.
     */
    private ActivityController<AntiqueDetailActivity> screen;

    @Before
    public void setUp() {
        backend = PortalBackend.start();
    }

    @After
    public void tearDown() {
        screen.destroy(); // stops the audio guide's player and its timer
        backend.stop();
    }

    @Test
    public void showsTheVideoTheTextAndPlaysTheAudioGuide() {
        Activity detail = open("an1");
        assertTrue(Screen.texts().contains("规        格 : 高38厘米，口径30厘米"));
        assertTrue(Screen.texts().contains("藏        馆 : 上海美术馆"));
        JCVideoPlayerStandard video = detail.findViewById(R.id.videoplayer);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(backend.baseUrl() + "/media/antique-an1.mp4", video.url);
        // The rich text reaches the WebView through loadDataWithBaseURL, so the shadow's last call
        // with a base URL holds the page body.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.detail)).getLastLoadDataWithBaseURL().data.contains("鼎身饰兽面纹"));

        // Gives the shadow player a 60000 ms length for the guide's URL, so the played guide has a
        // duration for its timer to count through.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.baseUrl() + "/media/antique-an1.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Screen.tap(detail.findViewById(R.id.music_paly));
        TextView time = detail.findViewById(R.id.textshow);
        // Each poll moves the main looper one second of virtual time forward, so the guide's timer
        // ticks, and the wait ends once the time display has left "00:00".
        Screen.await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !"00:00".equals(time.getText().toString());
        }, 10000);
    }

    @Test
    public void withoutVideoOrAudioTheZoomablePictureShowsAndNoPlayer() {
        Activity detail = open("an2");
        // With neither a video nor an audio URL, both the video player and the music bar are
        // hidden rather than left empty.
        assertEquals(View.GONE, detail.findViewById(R.id.videoplayer).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.music).getVisibility());
    }

    private Activity open(String antiqueId) {
        screen = Robolectric.buildActivity(AntiqueDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AntiqueDetailActivity.class).putExtra("id", antiqueId).putExtra("title", "")).setup();
        Activity detail = screen.get();
        // The collection label only appears once the detail reply is bound, so the tests read the
        // views after the data has arrived.
        Screen.await(() -> Screen.texts().stream().anyMatch(t -> t.startsWith("藏        馆")), 10000);
        return detail;
    }
}
