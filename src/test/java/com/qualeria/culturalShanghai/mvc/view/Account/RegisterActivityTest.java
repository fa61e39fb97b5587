/*
 * Tests registration with a backend started for each test. setUp types a fixed phone, requests a
 * code and waits for the send toast, so fill() can enter that code with a nickname and two
 * passwords and tap register. The success test checks the toast, the cached phone, the login
 * screen opened next, and a users row holding that phone. The refusal test runs each form check in
 * turn, then confirms that no register request reached the backend.
 */
package com.qualeria.culturalShanghai.mvc.view.Account;

import android.widget.EditText;

import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.google.gson.JsonElement;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration, opened from the password login's "注册"; it hands the new account back to the login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private static final String PHONE = "13900000007";
    private PortalBackend backend;
    private RegisterActivity a;

    @Before
    public void setUp() {
        backend = PortalBackend.start();
        a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(R.id.et1, PHONE);
        Screen.tap(a.findViewById(R.id.send_msg_rv));
        Screen.await(() -> "短信发送成功，请查收".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads the issued code on every call, so in each refusal only the field under test is wrong.
     */
    private void fill(String nick, String psw, String psw2) {
        type(R.id.et2, backend.smsCode(PHONE));
        type(R.id.et3, nick);
        type(R.id.et4, psw);
        type(R.id.et5, psw2);
        Screen.tapText("注册");
    }

    @Test
    public void registersAndOpensTheLoginWithThePhone() {
        fill("新朋友", "pass123", "pass123");
        Screen.await(a::isFinishing, 10000);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, MyApplication.sharepref.getString("CacheAccount", ""));
        assertEquals(LoginPswActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // ORs over every row, so the row's position in the users table does not matter.
        boolean stored = false;
        for (JsonElement u : backend.table("users"))
            stored |= PHONE.equals(u.getAsJsonObject().get("userMobileNo").getAsString());
        assertTrue(stored);
    }

    @Test
    public void refusesWhatTheFormChecks() {
        // A one-character nickname is below the two-character minimum.
        fill("新", "pass123", "pass123");
        assertEquals("用户名不能少于两位", ShadowToast.getTextOfLatestToast());
        fill("新朋友", "pass123", "pass124");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // "123456" has no letter, so it fails the letters-and-digits rule even though its length
        // is six.
        fill("新朋友", "123456", "123456");
        assertEquals("密码必须包含字母和数字，长度6-20位", ShadowToast.getTextOfLatestToast());
        // Switching to a phone that never requested a code, while the rest of the form stays
        // valid, isolates that check.
        type(R.id.et1, "13900000008");
        fill("新朋友", "pass123", "pass123");
        assertEquals("该手机号未获取验证码", ShadowToast.getTextOfLatestToast());
        // endsWith matches the register path whatever method prefix the call log puts before it.
        assertTrue(backend.calls().stream().noneMatch(c -> c.endsWith("/login/doRegister.do")));
    }
}
