/*
 * Opens MoreCommentActivity for event e1 against a PortalBackend started before each test and
 * stopped after it, and waits for the comment rows the backend serves. One test taps the second
 * picture of the second comment row and follows the started intent into PictureViewFra through
 * Launch.open, checking that the gallery holds that comment's two pictures and opens on the tapped
 * one. The other builds a CommentAdapter with null lists, hands it the activity's commentlist
 * through setDataChanged, and checks that its first row renders from that list.
 */
package com.qualeria.culturalShanghai.mvc.view.Event;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galreren.flutter_CultureCloud.customView.GigPicView.PicGallery;
import com.galreren.flutter_CultureCloud.customView.GigPicView.PictureViewFra;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.mvc.view.Event.adapter.CommentAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.PortalBackend;
import support.Launch;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** All comments of an event, and a comment's pictures in the viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MoreCommentActivityTest {
    private PortalBackend backend;

    @Before
    public void start() {
        backend = PortalBackend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** As the event detail's "more" footer opens it. */
    private static MoreCommentActivity open() {
        // The extras id and type name the event and its kind, as the detail screen's footer passes
        // them.
        return Robolectric.buildActivity(MoreCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreCommentActivity.class).putExtra("id", "e1").putExtra("type", "2")).setup().get();
    }

    @Test
    public void commentsShowAndATappedPictureOpensTheViewerAtIt() {
        MoreCommentActivity screen = open();
        Screen.awaitText("去年听过一次，现场效果非常震撼！");
        assertTrue(Screen.texts().containsAll(List.of("更多评论", "票很难抢，建议加场。", "感谢支持，今年见！")));

        ListView list = screen.findViewById(R.id.swipe_target);
        // Child 1 is the second laid-out row; the class's h2000dp screen height lets every row lay
        // out, so getChildAt finds it.
        GridView pictures = list.getChildAt(1).findViewById(R.id.grid_view); // the older comment has two
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP is dispatched to the second picture cell; the next started activity
        // must then be the picture viewer.
        pictures.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PictureViewFra.class.getName(), viewer.getComponent().getClassName());

        PictureViewFra pictureView = (PictureViewFra) Launch.open(viewer).get();
        PicGallery gallery = pictureView.findViewById(R.id.pic_gallery);
        assertEquals(2, gallery.getCount());
        // Position 1 is selected: the viewer opens on the tapped picture rather than the first
        // one.
        assertEquals(1, gallery.getSelectedItemPosition());
        assertTrue(((String) gallery.getItemAtPosition(1)).endsWith("/img/comment-c1b.png"));
    }

    @Test
    public void anAdapterMadeBeforeItsListShowsTheListGivenLater() {
        MoreCommentActivity screen = open();
        Screen.awaitText("去年听过一次，现场效果非常震撼！");
        CommentAdapter adapter = new CommentAdapter(screen, null, null);
        // The list is read from the activity's commentlist field after the rows loaded, so the
        // adapter gets its data only after construction.
        adapter.setDataChanged(ReflectionHelpers.getField(screen, "commentlist"));
        View row = adapter.getView(0, null, screen.findViewById(R.id.swipe_target));
        // Row 0 must show the first comment's text from that list.
        assertEquals("票很难抢，建议加场。", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
    }
}
