/*
 * Opens SettingActivity for a logged-in user after writing a 2048-byte file into the cache
 * directory. The tests check the cache size label and clearing it, and the password screen the
 * settings open. They also check that logging out clears the login state, finishes the screen and
 * sends a hasQuit broadcast.
 */
package com.qualeria.culturalShanghai.mvc.view.Me;

import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.mvc.view.Account.FixPswActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.PortalBackend;
import support.Login;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen of a logged-in user (opened from the Me tab's "设置"). */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private PortalBackend backend;
    private SettingActivity a;

    @Before
    public void setUp() throws IOException {
        backend = PortalBackend.start();
        Login.as("13800000001", "abc123");
        // 2048 zero bytes make the size label read 2.00KB (2048 / 1024 = 2.00); the file is
        // written before the activity is built, because its first labels already show the size.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html"))) {
            out.write(new byte[2048]);
        }
        // setup() runs the full start, so the labels are filled before each test body runs.
        a = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsAndClearsTheCache() {
        assertTrue(Screen.texts().contains("V1.0"));
        assertTrue(Screen.texts().contains("2.00KB"));
        Screen.tapText("清除缓存");
        // Clearing happens only after the dialog is confirmed; then the label reads 0B and the
        // cache directory is empty.
        Screen.tapText("确定");
        assertTrue(Screen.texts().contains("0B"));
        assertEquals(0, a.getCacheDir().list().length);
    }

    @Test
    public void changesThePasswordAndLogsOut() {
        Screen.tapText("修改密码");
        assertEquals(FixPswActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Screen.tapText("退出登录");
        // Logging out also waits for the dialog's confirmation.
        Screen.tapText("确定");
        assertFalse(MyApplication.islogin());
        assertTrue(a.isFinishing());
        // The hasQuit broadcast is looked for among the broadcasts sent through the application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "hasQuit".equals(i.getAction())));
    }
}
