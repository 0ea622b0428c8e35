/*
 * Checks the completed-patrol screen. From the patrol tabs opened by
 * StartXunChaFragmentTest.patrols, the 已完成 row opens a screen listing the patrolled buildings and
 * the problems found. Tapping a building shows its floor, inspector and status, and tapping a
 * problem opens its detail.
 */
package com.garletix.lianfirecontrol.fragment.xuncha;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(AppRunner.class)
@Config(qualifiers = "h1600dp")
public class XunChaCompleteFragmentTest {

    @Test
    public void completedPatrolShowsItsFloorsAndProblems() {
        Activity tabs = StartXunChaFragmentTest.patrols("xuncha");
        Host.tapRow(tabs, "已完成");
        Activity done = Host.next(tabs);
        Host.run(1500);
        String text = Host.text(done);
        assertTrue(text.contains("巡查楼层\n1号主楼\n2号裙楼\n发现问题\n"));
        assertTrue(text.contains("消防设施器材是否完好有效\n1号主楼1F1F大厅西侧\n按钮保护罩破损"));
        assertTrue(text.contains("疏散通道、安全出口是否畅通\n2号裙楼2F2F西侧安全出口\n安全出口处堆放桌椅"));

        // Tapping 2号裙楼 brings its floor row (2F, 李明, 已完成) into the text read below.
        Host.tap(done, "2号裙楼");
        Host.run(300);
        assertTrue(Host.text(done).contains("2号裙楼\n2F\n李明\n已完成\n"));
        Host.tapRow(done, "安全出口处堆放桌椅");
        Activity detail = Host.next(done);
        Host.run(500);
        assertTrue(Host.text(detail).contains("安全出口处堆放桌椅\n是否当场解决：\n否"));
    }
}
