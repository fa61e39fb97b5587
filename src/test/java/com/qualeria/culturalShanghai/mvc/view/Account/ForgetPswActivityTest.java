/*
 * Drives the forgotten-password screen against a portal backend started for each test. setUp types
 * a phone, taps send and waits for the success toast, so each test starts with a code already
 * issued for that phone. The first test types that code, follows the intent the screen starts into
 * the reset screen, and sets a new password, then proves it by logging in with it. The second test
 * checks the refusal of a wrong code and of mismatched or short passwords.
 */
package com.qualeria.culturalShanghai.mvc.view.Account;

import android.app.Activity;
import android.content.Intent;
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Forgotten password (opened from the password login's "忘记密码"), then the reset screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPswActivityTest {
    private static final String PHONE = "13800000002";
    private PortalBackend backend;
    private ForgetPswActivity a;

    @Before
    public void setUp() {
        backend = PortalBackend.start();
        a = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        type(a, R.id.et1, PHONE);
        Screen.tap(a.findViewById(R.id.send_msg_rv));
        // Waits up to 10 seconds because the send reply arrives asynchronously, and the tests read
        // the issued code right after setUp.
        Screen.await(() -> "短信发送成功，请查收".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Sets the field's text directly on the given activity, so the same helper serves both the
     * forget screen and the reset screen.
     */
    private static void type(Activity on, int id, String text) {
        ((EditText) on.findViewById(id)).setText(text);
    }

    @Test
    public void theTextedCodeLeadsToANewPassword() {
        type(a, R.id.et2, backend.smsCode(PHONE));
        Screen.tapText("下一步");
        Intent next = shadowOf(a).getNextStartedActivity();
        // The reset screen is built from the intent the forget screen actually started, so the
        // extras that screen attached carry over.
        ResetPswActivity reset = Robolectric.buildActivity(ResetPswActivity.class, next).setup().get();
        type(reset, R.id.et3, "newpass1");
        type(reset, R.id.et4, "newpass1");
        Screen.tapText("确定");
        Screen.await(reset::isFinishing, 10000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // A login with the new password that returns user u2 shows the backend stored the change
        // for that phone.
        assertEquals("u2", Login.as(PHONE, "newpass1").getUserId());
    }

    @Test
    public void aWrongCodeOrAShortPasswordIsRefused() {
        // Prefixing "x" makes the code differ from the issued one whatever its digits are.
        type(a, R.id.et2, "x" + backend.smsCode(PHONE));
        Screen.tapText("下一步");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Builds the reset intent by hand with tel and code extras, so the password checks are
        // reached without passing the code step.
        Intent next = new Intent(a, ResetPswActivity.class).putExtra("tel", PHONE).putExtra("code", backend.smsCode(PHONE));
        ResetPswActivity reset = Robolectric.buildActivity(ResetPswActivity.class, next).setup().get();
        type(reset, R.id.et3, "ab12");
        type(reset, R.id.et4, "ab13");
        Screen.tapText("确定");
        // "ab12" and "ab13" are both short and also unequal, yet the mismatch toast wins, so the
        // mismatch check runs before the length check.
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et4, "ab12");
        Screen.tapText("确定");
        // Once the passwords match, the 4-character "ab12" falls under the six-character minimum.
        assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
    }
}
