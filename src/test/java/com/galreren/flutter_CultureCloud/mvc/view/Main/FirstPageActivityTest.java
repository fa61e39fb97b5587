/*
 * Drives the splash screen: the privacy consent dialog, then the ad configuration fetched from
 * PortalBackend, the one-time install log and the choice of the next screen. Consent is kept in
 * shared preferences under UserInfo_IsAgreePrivacy_v1, and tests that start already agreed set it
 * before building the activity, so no dialog has to be answered. awaitHome idles the main looper
 * in 100 ms steps until a started Intent appears, giving the splash's delay and downloads time to
 * finish. Whether the next screen is AdvertActivity or the Flutter MainActivity depends on the ad
 * image config and on whether the server answers.
 */
package com.galreren.flutter_CultureCloud.mvc.view.Main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.galreren.flutter_CloudStation.mvc.view.Main.AdvertActivity;
import com.galreren.flutter_CultureCloud.application.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import backend.PortalBackend;
import support.Screen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host app's splash. */
@RunWith(RobolectricTestRunner.class)
public class FirstPageActivityTest {
    private PortalBackend backend;

    @Before
    public void startBackend() {
        backend = PortalBackend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Waits for the splash's 1.5 s after the ad config is handled: the screen it opens next. */
    private Intent awaitHome() {
        // A one-element array lets the lambda hand the found Intent back out.
        Intent[] next = new Intent[1];
        Screen.await(() -> {
            // Each poll advances the main looper by 100 ms of virtual time; the 10000 passed to
            // Screen.await bounds the polling.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            next[0] = nextStarted();
            return next[0] != null;
        }, 10000);
        return next[0];
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void agreeingLoadsTheAdLogsTheInstallAndOpensTheAd() {
        ActivityController<FirstPageActivity> splash = Robolectric.buildActivity(FirstPageActivity.class).setup();
        // The consent text holds the policy titles as links; the chooser test below clicks one of
        // them.
        assertTrue(Screen.texts().stream().anyMatch(t -> t.contains("《隐私政策》")));
        Screen.tapText("同意");

        assertTrue(MyApplication.sharepref.getBoolean("UserInfo_IsAgreePrivacy_v1", false));
        // The ad's link is read from the backend config, and the same value must come back as the
        // "link" extra of the ad screen.
        String ad = backend.config("adImage").getAsJsonObject("wapStartimage").get("recommendLinkUrl").getAsString();
        Intent next = awaitHome();
        // Agreeing also sets HasInstall, logs one install with osType "Android" and saves the home
        // top image to the file whose path is stored.
        assertTrue(MyApplication.sharepref.getBoolean("HasInstall", false));
        assertEquals("Android", backend.table("installs").get(0).getAsJsonObject().get("osType").getAsString());
        assertTrue(new File(MyApplication.sharepref.getString("fileName_homeTopImg", "-")).exists());
        assertEquals(AdvertActivity.class.getName(), next.getComponent().getClassName());
        // The ad screen is given the path of the ad image as stored under fileName_advertImg.
        assertEquals(MyApplication.sharepref.getString("fileName_advertImg", ""), next.getStringExtra("path"));
        assertEquals(ad, next.getStringExtra("link"));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void decliningFinishes() {
        ActivityController<FirstPageActivity> splash = Robolectric.buildActivity(FirstPageActivity.class).setup();
        Screen.tapText("不同意");
        assertTrue(splash.get().isFinishing());
        // Declining finishes the splash without sending any request to the backend.
        assertTrue(backend.calls().isEmpty());
    }

    @Test
    public void privacyLinkOpensABrowserChooser() {
        Robolectric.buildActivity(FirstPageActivity.class).setup();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "org.browser.Browser";
        // A browser is registered as able to handle the agreement URL, so the link can resolve to
        // it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://static.example/app/user_agreement.html")), browser);
        android.widget.TextView text = Screen.viewWithText(Screen.texts().stream()
                .filter(t -> t.contains("《隐私政策》")).findFirst().get());
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        // The span at the first character of the user agreement title is that link; clicking it
        // starts an ACTION_CHOOSER wrapping an ACTION_VIEW of the agreement page.
        int at = spanned.toString().indexOf("《用户协议》");
        spanned.getSpans(at, at + 1, android.text.style.ClickableSpan.class)[0].onClick(text);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(view.getDataString().endsWith("user_agreement.html"));
    }

    @Test
    public void withConsentAndNoAdImageItOpensTheFlutterHome() {
        MyApplication.sharepref.edit().putBoolean("UserInfo_IsAgreePrivacy_v1", true).commit();
        // An empty xphoneImgUrl leaves no ad image, and the splash opens the Flutter home instead
        // of AdvertActivity.
        backend.config("adImage").getAsJsonObject("wapStartimage").addProperty("xphoneImgUrl", "");
        Robolectric.buildActivity(FirstPageActivity.class).setup();
        assertEquals(com.galreren.flutter_CultureCloud.MainActivity.class.getName(), awaitHome().getComponent().getClassName());
    }

    @Test
    public void anImageThatCannotBeFetchedStillLeadsOn() {
        MyApplication.sharepref.edit().putBoolean("UserInfo_IsAgreePrivacy_v1", true).commit();
        com.google.gson.JsonObject start = backend.config("adImage").getAsJsonObject("wapStartimage");
        // Pointing the background image at a path the backend does not serve makes its download
        // fail; the splash must still move on and finish.
        start.addProperty("backgroudImgUrl", start.get("backgroudImgUrl").getAsString().replace("/img/", "/none/"));
        ActivityController<FirstPageActivity> splash = Robolectric.buildActivity(FirstPageActivity.class).setup();
        awaitHome();
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void theInstallIsLoggedOnlyOnce() {
        MyApplication.sharepref.edit().putBoolean("UserInfo_IsAgreePrivacy_v1", true).commit();
        Robolectric.buildActivity(FirstPageActivity.class).setup();
        awaitHome();
        // Waits until the install flag is saved, so the second launch sees it and the backend ends
        // with exactly one install.
        Screen.await(() -> MyApplication.sharepref.getBoolean("HasInstall", false), 10000);
        Robolectric.buildActivity(FirstPageActivity.class).setup();
        awaitHome();
        assertEquals(1, backend.table("installs").size());
    }

    @Test
    public void withoutTheServerItStillOpensTheFlutterHome() {
        MyApplication.sharepref.edit().putBoolean("UserInfo_IsAgreePrivacy_v1", true).commit();
        // With the backend stopped every request fails, yet the splash still falls through to the
        // Flutter home.
        backend.stop();
        Robolectric.buildActivity(FirstPageActivity.class).setup();
        assertEquals(com.galreren.flutter_CultureCloud.MainActivity.class.getName(), awaitHome().getComponent().getClassName());
    }
}
