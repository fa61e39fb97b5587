/*
 * Exercises SMS-code login with a backend started and saved preferences cleared before each test,
 * so no earlier login carries over. sendCode types a phone, taps send and waits for the toast it
 * is given. The tests then either log in with the issued code or check three refusals: an
 * unregistered number, a phone that never asked for a code, and a wrong code.
 */
package com.qualeria.culturalShanghai.mvc.view.Account;

import android.widget.EditText;

import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.PortalBackend;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** SMS-code login, opened from the password login's "手机动态登录". */
@RunWith(RobolectricTestRunner.class)
public class LoginCheckNumActivityTest {
    private PortalBackend backend;
    private LoginCheckNumActivity a;

    @Before
    public void setUp() {
        backend = PortalBackend.start();
        MyApplication.clearPref();
        a = Robolectric.buildActivity(LoginCheckNumActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Waits for the caller's toast rather than a fixed one, so the same helper also covers the
     * unregistered-number reply.
     */
    private void sendCode(String phone, String toast) {
        type(R.id.et1, phone);
        Screen.tap(a.findViewById(R.id.send_msg_rv));
        Screen.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void logsInWithTheTextedCode() {
        sendCode("13800000002", "短信发送成功，请查收");
        type(R.id.et2, backend.smsCode("13800000002"));
        Screen.tapText("登录");
        Screen.await(a::isFinishing, 10000);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("u2", MyApplication.getUserinfo().getUserId());
    }

    @Test
    public void refusesAnotherPhoneAWrongCodeAndAnUnknownNumber() {
        sendCode("13900000009", "该手机号未注册");
        sendCode("13800000002", "短信发送成功，请查收");
        // Asserted without waiting, so the refusal of a phone that got no code is shown as soon as
        // the button is tapped.
        type(R.id.et1, "13800000001");
        Screen.tapText("登录");
        assertEquals("该手机号未获取验证码", ShadowToast.getTextOfLatestToast());
        type(R.id.et1, "13800000002");
        // Picks a code sure to differ from the issued one: "000000", unless that is the issued
        // code, in which case "111111".
        type(R.id.et2, "000000".equals(backend.smsCode("13800000002")) ? "111111" : "000000");
        Screen.tapText("登录");
        Screen.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // islogin stays false, so the failed attempt stored no user.
        assertFalse(MyApplication.islogin());
    }
}
