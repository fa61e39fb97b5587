/*
 * Tests password login and its links to registration, SMS login and password recovery, with a
 * fresh backend and cleared preferences for each test. login() builds the screen, fills phone and
 * password and taps the button, then returns the activity so tests can wait on it finishing. The
 * checks cover what a success leaves behind: the stored user, the cached account and the hasLogin
 * broadcast. They also cover refusal of a wrong password and empty fields that send no request.
 * Last, a Retrofit client built against the backend uses an interceptor to prove that none of four
 * account requests carries a password in its URL.
 */
package com.qualeria.culturalShanghai.mvc.view.Account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.mvc.model.Account.LoginPswModel;
import com.qualeria.culturalShanghai.mvc.model.Account.RegisterModel;
import com.qualeria.culturalShanghai.mvc.model.Account.ResetPswFixModel;
import com.qualeria.culturalShanghai.mvc.model.Account.ResetPswForgetModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.PortalBackend;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password login (opened by the Me tab's login button) and the ways on to the other account screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginPswActivityTest {
    private PortalBackend backend;

    @Before
    public void setUp() {
        backend = PortalBackend.start();
        MyApplication.clearPref();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns without waiting; each caller awaits finishing or a toast itself.
     */
    private LoginPswActivity login(String phone, String psw) {
        LoginPswActivity a = Robolectric.buildActivity(LoginPswActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et1)).setText(phone);
        ((EditText) a.findViewById(R.id.et2)).setText(psw);
        Screen.tapText("登录");
        return a;
    }

    @Test
    public void logsInAndTellsTheOpenScreens() {
        LoginPswActivity a = login("13800000001", "abc123");
        Screen.await(a::isFinishing, 10000);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("文化小陈", MyApplication.getUserinfo().getUserName());
        // CacheAccount in the shared preferences holds the phone of the last successful login.
        assertEquals("13800000001", MyApplication.sharepref.getString("CacheAccount", ""));
        // Robolectric records broadcasts sent through the application; the test expects a hasLogin
        // action among them after the login.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "hasLogin".equals(i.getAction())));
    }

    @Test
    public void cachedAccountIsOfferedAndAWrongPasswordRefused() {
        // commit writes synchronously, so the screen built on the next line reads the cached phone
        // during setup.
        MyApplication.sharepref.edit().putString("CacheAccount", "13800000002").commit();
        LoginPswActivity a = Robolectric.buildActivity(LoginPswActivity.class).setup().get();
        assertEquals("13800000002", ((EditText) a.findViewById(R.id.et1)).getText().toString());
        ((EditText) a.findViewById(R.id.et2)).setText("abc123");
        Screen.tapText("登录");
        Screen.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(MyApplication.islogin());
        // The screen stays open after the refusal, so the user can retry.
        assertFalse(a.isFinishing());
    }

    @Test
    public void emptyFieldsSendNothing() {
        login("", "abc123");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Both toasts were read straight after their taps, and the backend's call log has no login
        // POST, so empty fields are refused before any request.
        assertFalse(backend.calls().contains("POST /login/doLogin.do"));
    }

    @Test
    public void leadsToRegisterSmsLoginAndForgottenPassword() {
        // Each link is tapped on a newly built login screen, and the started intent's component
        // class names the target.
        Activity a = Robolectric.buildActivity(LoginPswActivity.class).setup().get();
        Screen.tapText("注册");
        assertEquals(RegisterActivity.class.getName(), next(a).getComponent().getClassName());
        a = Robolectric.buildActivity(LoginPswActivity.class).setup().get();
        Screen.tapText("手机动态登录");
        assertEquals(LoginCheckNumActivity.class.getName(), next(a).getComponent().getClassName());
        a = Robolectric.buildActivity(LoginPswActivity.class).setup().get();
        Screen.tapText("忘记密码");
        assertEquals(ForgetPswActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next start.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void passwordsTravelInTheRequestBodyAndNotInTheAddress() {
        List<Request> sent = new ArrayList<>();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(backend.baseUrl())
                .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                    sent.add(chain.request());
                    return chain.proceed(chain.request());
                }).build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build();
        // blockingFirst waits for each reply, so all four requests are recorded before the count
        // is checked.
        retrofit.create(LoginPswModel.LoginCheckMsgService.class).getBeforeNews("13800000001", "secret1").blockingFirst();
        retrofit.create(RegisterModel.RegisterService.class).getBeforeNews("13800000009", "新用户", "secret2", "0000").blockingFirst();
        retrofit.create(ResetPswFixModel.ResetPswFixService.class).getBeforeNews("u1", "secret3", "secret4").blockingFirst();
        retrofit.create(ResetPswForgetModel.ResetPswForgetService.class).getBeforeNews("13800000001", "secret5", "0000").blockingFirst();
        // Four requests, one for each service call.
        assertEquals(4, sent.size());
        // Every password argument contains "secret", so a URL containing that word would expose
        // one; the URL doubles as the failure message.
        for (Request request : sent) assertFalse(request.url().toString(), request.url().toString().contains("secret"));
    }
}
