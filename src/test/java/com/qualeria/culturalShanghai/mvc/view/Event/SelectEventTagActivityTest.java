/*
 * Logs in user u3 through MyApplication.putPref and opens SelectEventTagActivity with three tags
 * parsed by Gson, one of them already chosen, then drives its grid and buttons against a
 * PortalBackend. A save posts the chosen tags, and the test reads them back from the backend's
 * users table; a save with none chosen must be refused before any request is made. The
 * StaticBean.isNeedUpdata_fixtag flag that a save raises is reset after each test so it cannot
 * carry into other tests.
 */
package com.qualeria.culturalShanghai.mvc.view.Event;

import android.content.Intent;
import android.widget.GridView;

import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.application.StaticBean;
import com.galreren.flutter_CultureCloud.entity.UserBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.entity.EventTagBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.PortalBackend;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user's interest tags, chosen and saved. */
@RunWith(RobolectricTestRunner.class)
public class SelectEventTagActivityTest {
    private PortalBackend backend;
    private SelectEventTagActivity screen;

    @Before
    public void start() {
        backend = PortalBackend.start();
        // The saved tags are stored under this user id, which is the row read back at index 2 of
        // the users table.
        UserBean.userinfo user = new UserBean.userinfo();
        user.setUserId("u3");
        MyApplication.putPref(user);
        // The tags as the events tab hands them on: u3 has chosen 戏剧.
        ArrayList<EventTagBean.DataInfo> tags = new Gson().fromJson("[{tagId:t1,tagName:音乐,status:'0'},{tagId:t2,tagName:展览,status:'0'},"
                + "{tagId:t4,tagName:戏剧,status:'1'}]", new TypeToken<ArrayList<EventTagBean.DataInfo>>() { }.getType());
        // The tags travel as the "list" extra, the same way the events tab passes them.
        screen = Robolectric.buildActivity(SelectEventTagActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectEventTagActivity.class).putExtra("list", tags)).setup().get();
    }

    @After
    public void stop() {
        StaticBean.isNeedUpdata_fixtag = false;
        backend.stop();
    }

    private void tapTag(int position) {
        GridView grid = screen.findViewById(R.id.love_gridview);
        // performItemClick takes the child view, its position and an id; the position doubles as
        // the id here.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void chosenTagsAreSaved() {
        tapTag(1); // 展览
        Screen.tapText("确定");
        Screen.await(() -> "已修改".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The preselected t4 comes before t2, which is tapped here, so the saved order is not the
        // order of the given list.
        assertEquals("t4,t2", backend.table("users").get(2).getAsJsonObject().get("_tags").getAsString());
        // The save also raises the shared update flag and finishes the activity.
        assertTrue(StaticBean.isNeedUpdata_fixtag);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savingNoTagIsRefused() {
        // Select all followed by clear all leaves no tag chosen, including the preselected 戏剧.
        Screen.tapText("全选");
        Screen.tapText("取消全选");
        Screen.tapText("确定");
        assertEquals("请至少选择一个主题标签", ShadowToast.getTextOfLatestToast());
        // The refusal happens locally: no tag-save request reaches the backend.
        assertFalse(backend.calls().contains("POST /appTag/addUserTags.do"));
    }
}
