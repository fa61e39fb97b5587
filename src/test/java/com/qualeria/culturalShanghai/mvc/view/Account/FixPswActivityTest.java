/*
 * Checks the password change screen for a user logged in against PortalBackend; change fills the
 * old, new and repeated password fields and taps the confirm button. A correct old password
 * finishes the screen with a success toast, after which logging in with the new password gives the
 * same user id. An empty old password is refused at once with a toast, while a wrong one is
 * refused after the server answers and the screen stays open.
 */
package com.qualeria.culturalShanghai.mvc.view.Account;

import android.widget.EditText;

import com.qualeria.culturalShanghai.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.PortalBackend;
import support.Login;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Changing the password of the logged-in user (opened from the settings' "修改密码"). */
@RunWith(RobolectricTestRunner.class)
public class FixPswActivityTest {
    private PortalBackend backend;
    private FixPswActivity a;

    @Before
    public void setUp() {
        backend = PortalBackend.start();
        Login.as("13800000001", "abc123");
        a = Robolectric.buildActivity(FixPswActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void change(String old, String psw, String psw2) {
        ((EditText) a.findViewById(R.id.et3)).setText(old);
        ((EditText) a.findViewById(R.id.et4)).setText(psw);
        ((EditText) a.findViewById(R.id.et5)).setText(psw2);
        Screen.tapText("确定");
    }

    @Test
    public void changesThePassword() {
        change("abc123", "abc456", "abc456");
        Screen.await(a::isFinishing, 10000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("u1", Login.as("13800000001", "abc456").getUserId());
    }

    @Test
    public void refusesAnEmptyOrWrongOldPassword() {
        change("", "abc456", "abc456");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        change("abc999", "abc456", "abc456");
        // The wrong old password is only known once the backend replies, so the toast is awaited,
        // unlike the empty-field case above.
        Screen.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(a.isFinishing());
    }
}
