/*
 * Opens the comment list from the Me tab, switches to the venue tab and finds a comment's picture
 * grid. It taps the second picture and checks that the picture viewer starts with the full URL
 * list and the tapped position.
 */
package com.qualeria.culturalShanghai.mvc.view.Me;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.galreren.flutter_CultureCloud.customView.GigPicView.PictureViewFra;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.PortalBackend;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My comments, opened from the Me tab: event comments, venue comments and their pictures. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentListActivityTest {
    private PortalBackend backend;

    @Before
    public void setUp() {
        backend = PortalBackend.start();
    }

    @After
    public void tearDown() {
        MeEntry.close();
        backend.stop();
    }

    @Test
    public void venueCommentShowsItsPictures() {
        MeEntry.open("我的评论");
        Screen.awaitText("年轻画家的作品很有想法。");
        MeEntry.tab("场馆");
        Screen.awaitText("馆藏很丰富，青铜器展厅值得一看。");
        // Climbs from the comment text to the first ancestor that holds a grid_view, which is that
        // comment's row.
        View row = Screen.viewWithText("馆藏很丰富，青铜器展厅值得一看。");
        while (row.findViewById(com.qualeria.culturalShanghai.R.id.grid_view) == null) row = (View) row.getParent();
        GridView grid = row.findViewById(com.qualeria.culturalShanghai.R.id.grid_view);
        // The venue comment has three pictures.
        assertEquals(3, grid.getAdapter().getCount());
        View cell = grid.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // The cell gets only an ACTION_UP with no DOWN before it, and the test expects that alone
        // to start the viewer.
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PictureViewFra.class.getName(), next.getComponent().getClassName());
        // Index 1 is the second cell, so the list extra's second URL ends in comment-c4b.png.
        assertEquals(1, next.getIntExtra("position", -1));
        assertEquals(backend.baseUrl() + "/img/comment-c4b.png", next.getStringArrayListExtra("ImgList").get(1));
    }
}
