package com.qualeria.culturalShanghai.mvc.view.Me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.tabs.TabLayout;

import com.galreren.flutter_CloudStation.util.MD5Utils;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.application.StaticBean;
import com.galreren.flutter_CultureCloud.entity.UserBean;
import com.qualeria.culturalShanghai.mvc.model.Account.LoginPswModel;
import com.qualeria.culturalShanghai.mvc.view.Main.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import support.Screen;

import static org.robolectric.Shadows.shadowOf;

/** The Me tab of the native home, where the user's own screens start: logs u1 in, taps an entry. */
public final class MeEntry {
    private MeEntry() {
    }

    /** Logs 13800000001 in as the native login stores a user. */
    public static void login() {
        UserBean bean = new LoginPswModel().post("13800000001", MD5Utils.MD5("abc123")).blockingFirst();
        MyApplication.putPref(bean.getData().get(0));
    }

    /** Opens the home on its Me tab as the logged-in user, taps the entry and starts the screen it asks for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(String entry) {
        login();
        StaticBean.homeIndex = 4;
        Robolectric.buildActivity(HomeActivity.class).setup();
        Screen.awaitText("积分");
        Screen.tapText(entry);
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Taps a tab of a TabLayout by its title (a tab takes its tap in performClick, not a listener). */
    public static void tab(String title) {
        View v = Screen.viewWithText(title);
        while (!(v instanceof TabLayout.TabView)) v = (View) v.getParent();
        Screen.tap(v);
    }

    /** Taps the row of a list that shows the text. */
    public static void row(String text) {
        View v = Screen.viewWithText(text);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        Screen.texts();
    }

    /** Starts the screen an Intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent next) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
