/*
 * Drives the cloud classroom screen end to end under the AppRunner: it logs in, opens the screen
 * from the "我的" tab, and checks its list against BackendServer's articles table. open() keeps the
 * main activity in mMain, because the expired-login test looks for the login screen among the
 * activities started from there. ids() reads the adapter's bound data, so order assertions check
 * the list itself rather than the rendered text. readers() fetches an article's readUsers array,
 * so a test can confirm that opening an item reported the read to the server.
 */
package com.garletix.lianfirecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.ArticleListBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.BackendServer;

@RunWith(AppRunner.class)
public class CloudClassroomActivityTest {

    @Test
    public void articlesAndVideosListByTypeAndOpeningOneMarksItRead() {
        Activity cloud = open();
        assertTrue(Host.text(cloud).contains("消防安全“四个能力”建设要点\n消防知识\n1人\n未学习"));
        // The adapter's ids are joined by ArrayList.toString, so the expected value keeps the "[1,
        // 6, ...]" form with its brackets and comma-space separators.
        assertEquals("[1, 6, 4, 3, 2, 5]", ids(cloud));
        // A refresh followed by a load-more must leave the same six ids, so loading again adds no
        // duplicate rows.
        Host.refreshThenLoadMore(cloud);
        assertEquals("[1, 6, 4, 3, 2, 5]", ids(cloud));

        // iv_location opens the type picker, and the 200 ms run lets it show before "视频" is
        // tapped.
        cloud.findViewById(R.id.iv_location).performClick();
        Host.run(200);
        Host.tap(cloud, "视频");
        Host.run(1000);
        assertEquals("[6, 5]", ids(cloud));
        assertFalse(Host.text(cloud).contains("暂无数据"));
        Host.tap(cloud, "室内消火栓使用教学");
        Host.run(800);
        Activity video = Host.next(cloud);
        assertEquals(ArticleDetail2Activity.class, video.getClass());
        assertTrue(video.getIntent().getStringExtra("content").endsWith("/files/video2.mp4"));
        assertTrue(Host.text(video).contains("室内消火栓使用教学\n视频课程\n学习人数：\n1人"));
        // The user id "1" in the video's readUsers shows that opening it sent the read report to
        // BackendServer.
        assertTrue(readers("6").contains(new JsonPrimitive("1")));
        // The detail screen's RESULT_OK is handed back to the list, and the ids after the reload
        // must stay filtered to the video type, [6, 5].
        shadowOf(cloud).receiveResult(video.getIntent(), Activity.RESULT_OK, new Intent());
        Host.run(1000);
        assertEquals("[6, 5]", ids(cloud));

        cloud.findViewById(R.id.iv_location).performClick();
        Host.run(200);
        Host.tap(cloud, "文章");
        Host.run(1000);
        // The article filter leaves out ids 6 and 5, which the video filter showed above.
        assertEquals("[1, 4, 3, 2]", ids(cloud));
        Host.tap(cloud, "电气火灾的预防措施");
        Host.run(800);
        Activity article = Host.next(cloud);
        assertEquals(ArticleDetailActivity.class, article.getClass());
        assertTrue(article.getIntent().getStringExtra("content").contains("<p>不私拉乱接电线"));
        assertTrue(Host.text(article).contains("电气火灾的预防措施\n消防知识\n阅读人数：\n1人"));
        assertTrue(readers("4").contains(new JsonPrimitive("1")));
    }

    @Test
    public void aLapsedLoginOnTheClassroomSendsTheUserToLogIn() {
        Activity cloud = open();
        // The tokens are expired only after the list has loaded, so the first request to hit the
        // lapsed login is the one made by the tap.
        BackendServer.expireTokens();
        Host.tap(cloud, "高层建筑火灾逃生指南");
        Host.run(1000);
        // The login screen is looked for among mMain's started activities, not cloud's, which is
        // why open() keeps mMain in a field.
        Activity login = Host.next(mMain);
        // the article still opens; the read report's 10002 reaches the home tab, which opens the login
        assertEquals(LoginActivity.class, login.getClass());
    }

    /**
     * Set on every open() call and read after the classroom screen has been opened from it.
     */
    private Activity mMain;

    private Activity open() {
        mMain = Host.login("admin", "admin123");
        Host.myTab(mMain);
        Host.tap(mMain, "云课堂");
        Activity cloud = Host.next(mMain);
        Host.run(1000);
        return cloud;
    }

    /** The ids of the listed articles, top first, then newest first. */
    private static String ids(Activity cloud) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        RecyclerView list = cloud.findViewById(R.id.recyclerView);
        // getData is the adapter's backing list, and each element is cast to ListBean, so this
        // helper only works on the classroom's article adapter.
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            ids.add(((ArticleListBean.DataBean.ListBean) o).getId());
        }
        return ids.toString();
    }

    /**
     * Scans the articles table for the first row whose id, read as a string, equals articleId;
     * when none matches it throws AssertionError carrying the id, so the test fails instead of
     * getting null.
     */
    private static com.google.gson.JsonArray readers(String articleId) {
        for (JsonElement a : BackendServer.table("articles")) {
            if (a.getAsJsonObject().get("id").getAsString().equals(articleId)) {
                return a.getAsJsonObject().getAsJsonArray("readUsers");
            }
        }
        throw new AssertionError(articleId);
    }
}
