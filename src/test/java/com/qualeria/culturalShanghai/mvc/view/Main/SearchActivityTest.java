/*
 * Drives SearchActivity under Robolectric against a PortalBackend that is started before each test
 * and stopped after it. Each test opens the screen through open(), which sets the "from" extra and
 * settles the startup work. It then acts through type(), suggestionsCome() and tapSearch(), and
 * search() chains typing and tapping. The screens this starts are read back as Intents from
 * Launch, and messages are read from ShadowToast. The steps keep a fixed order: set the text, idle
 * the main looper 100 ms so the delayed suggestion request runs, then close the popup with an
 * outside tap before 搜索 is tapped.
 */
package com.qualeria.culturalShanghai.mvc.view.Main;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.qualeria.culturalShanghai.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.PortalBackend;
import support.Launch;
import support.Login;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native search: hot words, suggestions, per-user history, voice, then the results and the detail. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Started before and stopped after each test; typingTwoCharactersSuggestsWords counts the
     * requests it has recorded.
     */
    private PortalBackend backend;

    @Before
    public void startBackend() {
        backend = PortalBackend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Opened as the home toolbar ("home") or the venues tab ("venue") opens it. */
    private static ActivityController<SearchActivity> open(String from) {
        // The "from" extra picks the mode: "venue" makes the same search return venues and the
        // venue toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("from", from);
        // setup() runs create, start and resume, so the layout exists before Launch.settle()
        // drains the startup work.
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        Launch.settle();
        return search;
    }

    /** Types as the user does. */
    private static void type(SearchActivity search, String words) {
        // setText fires the text watcher as typing would, without sending key events.
        search.searchEt.setText(words);
        suggestionsCome();
    }

    /** The suggestions come 100 ms after the last change of the text. */
    private static void suggestionsCome() {
        // Advancing the paused main looper by exactly 100 ms lets the delayed suggestion request
        // run; a shorter idle would leave it queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Launch.settle();
    }

    /** Taps 搜索, a tap outside the suggestions, which closes them. */
    private static void tapSearch(SearchActivity search) {
        // An ACTION_OUTSIDE event on the popup's root view closes the suggestions, as a real tap
        // outside them would, before 搜索 is tapped.
        search.selectPopView.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        Screen.tapText("搜索");
    }

    private static void search(SearchActivity search, String words) {
        type(search, words);
        tapSearch(search);
    }

    @Test
    public void hotWordSearchFindsEventsAndOpensTheDetail() {
        SearchActivity search = open("home").get();
        Screen.tapText("音乐会");
        assertEquals("音乐会", search.searchEt.getText().toString());
        suggestionsCome();
        tapSearch(search);
        // Takes the next started screen, the results, so that the row tap below lands on it.
        Launch.next(null);
        Screen.tapText("上海交响乐团新年音乐会");
        Intent detail = Launch.nextIntent(null, 5000);
        assertEquals(".mvc.view.Event.EventDetailActivity", detail.getComponent().getShortClassName());
        assertNotNull(detail.getSerializableExtra("bean"));
    }

    @Test
    public void venueSearchOpensTheVenueOrSaysThereIsNone() {
        SearchActivity search = open("venue").get();
        search(search, "没有这个");
        // An unknown word yields no venues, and this shows only as a toast, which await polls for
        // up to 5000 ms.
        Screen.await(() -> "没有相关场馆，试试别的关键词吧".equals(ShadowToast.getTextOfLatestToast()), 5000);
        search(search, "美术馆");
        Launch.next(null);
        Screen.tapText("上海美术馆");
        assertEquals(".mvc.view.Space.SpaceDetailActivity", Launch.nextIntent(null, 5000).getComponent().getShortClassName());
    }

    @Test
    public void typingTwoCharactersSuggestsWords() {
        SearchActivity search = open("home").get();
        type(search, "音乐");
        assertTrue(search.selectPopwin.isShowing());
        Screen.tapText("上海音乐厅");
        assertEquals("上海音乐厅", search.searchEt.getText().toString());
        assertFalse(search.selectPopwin.isShowing());
        // A single character must not ask for suggestions. Of the two typings only "音乐" reaches
        // /activity/automatedName, so the count is 1.
        type(search, "音");
        assertEquals(1, backend.calls().stream().filter(c -> c.endsWith("/activity/automatedName")).count());
    }

    @Test
    public void historyIsKeptPerUserAndCleared() {
        Login.as("13800000001", "abc123");
        ActivityController<SearchActivity> first = open("home");
        search(first.get(), "油画");
        // The first user's screen is closed before the login changes, so the second open builds a
        // new activity that reads its history afresh.
        first.pause().stop().destroy();
        Login.as("13800000002", "123456a");
        SearchActivity search = open("home").get();
        assertFalse(Screen.texts().contains("搜索历史"));
        search(search, "油画");
        // Launch.settle() returns the texts shown once work settles, so the history heading
        // appears only after this user's own search.
        assertTrue(Launch.settle().contains("搜索历史"));
        // One row only: the first user's identical search is not counted in this user's history.
        assertEquals(1, ((ListView) search.findViewById(R.id.search_lv)).getCount());
        Screen.tapText("清空");
        assertFalse(Screen.texts().contains("搜索历史"));
    }

    @Test
    public void voiceInputWithNothingRecognizedSaysSo() {
        // The microphone permission is granted before the screen opens, so tapping the voice icon
        // goes on to the dialog the test awaits.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SearchActivity search = open("home").get();
        Screen.tap(search.findViewById(R.id.voice_iv));
        Screen.awaitText("按住图标开始说话");
        View mic = Screen.viewWithText("按住图标开始说话").getRootView().findViewById(R.id.search_iv);
        long t = SystemClock.uptimeMillis();
        // A DOWN at time t starts recording and switches the hint text; the UP at t + 800 ends it.
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(Screen.texts().contains("松开图标结束录音"));
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("recognizer error", ShadowToast.getTextOfLatestToast());
        // When nothing is recognized the search box stays empty.
        assertEquals("", search.searchEt.getText().toString());
    }
}
