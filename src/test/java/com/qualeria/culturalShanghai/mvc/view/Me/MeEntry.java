package com.qualeria.culturalShanghai.mvc.view.Me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galreren.flutter_CultureCloud.application.StaticBean;
import com.google.android.material.tabs.TabLayout;
import com.qualeria.culturalShanghai.mvc.view.Main.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import support.Launch;
import support.Login;
import support.Screen;

import static org.robolectric.Shadows.shadowOf;

/** The Me tab of the native home, where the user's own screens start. */
public final class MeEntry {
    private static ActivityController<HomeActivity> home;

    private MeEntry() {
    }

    /** Logs u1 (13800000001) in. */
    public static void login() {
        Login.as("13800000001", "abc123");
    }

    /** Opens the home on its Me tab as u1, taps the entry and opens the screen it starts. */
    public static <T extends Activity> T open(String entry) {
        login();
        StaticBean.homeIndex = 4;
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        Screen.awaitText("积分");
        Screen.tapText(entry);
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Closes the home that open() left under the screen (its banner timer stops). */
    public static void close() {
        home.pause().stop().destroy();
    }

    /** Opens the screen an Intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent next) {
        return (T) Launch.open(next).get();
    }

    /** Taps a tab of a TabLayout by its title (a tab takes its tap in performClick, not a listener). */
    public static void tab(String title) {
        View v = Screen.viewWithText(title);
        while (!(v instanceof TabLayout.TabView)) v = (View) v.getParent();
        Screen.tap(v);
    }
}
