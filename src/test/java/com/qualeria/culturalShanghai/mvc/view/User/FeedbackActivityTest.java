/*
 * Robolectric test of the feedback screen, opened from the Me tab by its label. It builds a real
 * PNG in the app cache and returns it three times as the gallery pick result. It checks the upload
 * list and grid count before and after a deletion, then the sent feedback, the toast and the
 * backend tables.
 */
package com.qualeria.culturalShanghai.mvc.view.User;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.mvc.view.Me.MeEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.PortalBackend;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Feedback, opened from the Me tab: an empty text is refused; three pictures (the most it takes), one deleted, and the text with the two left reach the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private PortalBackend backend;

    @Before
    public void setUp() {
        backend = PortalBackend.start();
    }

    @After
    public void tearDown() {
        // Closes the Me entry opened for the test before the backend stops.
        MeEntry.close();
        backend.stop();
    }

    @Test
    public void emptyTextIsRefusedThenTextAndPicturesAreSent() throws Exception {
        FeedbackActivity screen = MeEntry.open("帮助与反馈");
        Screen.tapText("提交");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        GridView grid = screen.findViewById(R.id.relase_comment_grid);
        // Clicking the first cell of the empty grid opens the picture chooser.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Screen.tapText("从相册选择");
        // The chooser's action runs on the main looper, so 200 ms are idled before the gallery
        // request is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        File picture = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40 by 30 PNG is written so the screen can decode and upload the picked file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(picture)));
        // One item from newRawUri plus two added in the loop give three items, all for the same
        // file.
        for (int i = 0; i < 2; i++) picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(picture)));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // The list grows as the uploads finish, so the wait ends at three entries.
        Screen.await(() -> screen.mainUrlsList.size() == 3, 10000);
        // With three pictures the grid shows just the three, with no add cell.
        assertEquals(3, grid.getAdapter().getCount());
        Screen.tap(grid.getChildAt(0).findViewById(R.id.del_iv));
        Screen.tapText("确定");
        assertEquals(2, screen.mainUrlsList.size());
        // After the deletion two pictures remain, but the grid count stays 3: two pictures plus
        // the add cell that returns.
        assertEquals(3, grid.getAdapter().getCount());

        ((EditText) screen.findViewById(R.id.comment_et)).setText("地图上找不到场馆入口");
        Screen.tapText("提交");
        // Sending is asynchronous, and the screen finishing marks its end.
        Screen.await(screen::isFinishing, 10000);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JsonObject sent = backend.table("feedbacks").get(0).getAsJsonObject();
        assertEquals("地图上找不到场馆入口", sent.get("feedContent").getAsString());
        // Only the two kept pictures go in the feedback, as a comma-joined list.
        assertEquals(2, sent.get("feedImgUrl").getAsString().split(",").length);
        // All three picked pictures were uploaded, including the one deleted later.
        assertEquals(3, backend.table("uploadFiles").size());
    }
}
