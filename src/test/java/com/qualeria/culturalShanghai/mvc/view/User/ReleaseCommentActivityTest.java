/*
 * Opens ReleaseCommentActivity for event "e3" (type 2) with user 13800000001 logged in through
 * Login.as against a fresh PortalBackend. The picture test taps the grid's add cell and chooses
 * "从相册选择", then answers the captured ACTION_GET_CONTENT request with a small PNG written to the
 * cache dir. The activity uploads it, and mainUrlsList gains the returned URL before the text is
 * published. The backend's comments and uploadFiles tables then show what was sent. stop clears
 * StaticBean.isNeedUpdata_comment because the flag is static and the first test leaves it true.
 */
package com.qualeria.culturalShanghai.mvc.view.User;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.galreren.flutter_CultureCloud.application.StaticBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualeria.culturalShanghai.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.PortalBackend;
import support.Login;
import support.Screen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a comment on an event, with a picture uploaded first. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseCommentActivityTest {
    private PortalBackend backend;
    /**
     * Built and set up in start before each test, so every test begins with an empty comment box.
     */
    private ReleaseCommentActivity screen;

    @Before
    public void start() {
        backend = PortalBackend.start();
        // Login.as posts the app's own login request, so the backend must already be running.
        Login.as("13800000001", "abc123");
        // As the event detail's 写评论 opens it.
        screen = Robolectric.buildActivity(ReleaseCommentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ReleaseCommentActivity.class).putExtra("type", 2).putExtra("id", "e3")).setup().get();
    }

    @After
    public void stop() {
        StaticBean.isNeedUpdata_comment = false;
        backend.stop();
    }

    @Test
    public void aCommentWithAPictureIsPublished() throws Exception {
        GridView grid = screen.findViewById(R.id.relase_comment_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0); // the add cell
        Screen.tapText("从相册选择");
        // Advances the main looper's clock 100 ms so anything the dialog's choice posted with a
        // delay runs before the picker Intent is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // The recorded request keeps its request code, so receiveResult below reaches
        // onActivityResult with the code the activity asked for.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        File photo = new File(screen.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 2x2 bitmap of four colours, compressed as PNG, gives a real image file for the
            // activity to read through the Uri.
            Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW}, 2, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload runs off the main thread; mainUrlsList reaching one entry shows its reply
        // arrived, after which the grid counts 2 cells.
        Screen.await(() -> screen.mainUrlsList.size() == 1, 10000);
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) screen.findViewById(R.id.comment_et)).setText("带孩子去剪了一只小兔子");
        Screen.tapText("发布");
        Screen.await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The loop keeps the last comment whose commentRkId is "e3"; with none, posted stays null.
        JsonObject posted = null;
        for (JsonElement c : backend.table("comments"))
            if (c.getAsJsonObject().get("commentRkId").getAsString().equals("e3")) posted = c.getAsJsonObject();
        assertEquals("带孩子去剪了一只小兔子", posted.get("commentRemark").getAsString());
        // The published image URL must be exactly the one the upload returned and mainUrlsList
        // stored.
        assertEquals(screen.mainUrlsList.get(0).getPictureUrl(), posted.get("commentImgUrl").getAsString());
        // A single upload shows the picture was not sent again when the comment was published.
        assertEquals(1, backend.table("uploadFiles").size());
        assertTrue(StaticBean.isNeedUpdata_comment);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyCommentIsRefused() {
        // With nothing typed, "发布" is refused on the device: the toast shows and no addComment.do
        // POST reaches the backend's call log.
        Screen.tapText("发布");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.calls().contains("POST /appActivity/addComment.do"));
    }
}
