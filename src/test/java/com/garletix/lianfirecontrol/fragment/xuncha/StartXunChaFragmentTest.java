/*
 * Covers the patrol plan list and each plan's start screen for several users. It reads the
 * BackendServer planFloors table to see which floors a start changed. patrols logs in and opens
 * the tabbed list, and plan opens a plan from the tab shown first. field and count are lookups,
 * and field is also used by AddXunChaQueFragmentTest. The tests expect a start to mark only the
 * chosen floors "1", to be refused or hidden for users without the inspection role, and, for an
 * expired plan, to open the checks without marking floors.
 */
package com.garletix.lianfirecontrol.fragment.xuncha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubserver.BackendServer;

@RunWith(AppRunner.class)
@Config(qualifiers = "h1600dp")
public class StartXunChaFragmentTest {

    /** Logs in and opens 我的 → 巡检检查单: the tabs 防火巡查, 防火检查 and 设备巡查. */
    public static Activity patrols(String user) {
        Activity main = Host.login(user, "123456");
        Host.run(500);
        // The 我的 tab is opened by clicking ll_my directly. Then comes the 巡检\n检查单 tile, whose
        // label holds a line break.
        main.findViewById(R.id.ll_my).performClick();
        Host.run(1000);
        Host.tap(main, "巡检\n检查单");
        Activity tabs = Host.next(main);
        Host.run(1500);
        return tabs;
    }

    /** Opens a patrol plan's start screen from the 防火巡查 tab. */
    private static Activity plan(String user, String name) {
        Activity tabs = patrols(user);
        // Plan rows are tapped with tapRow, and the start screen is read after 1.5 s of loading.
        Host.tapRow(tabs, name);
        Activity start = Host.next(tabs);
        Host.run(1500);
        return start;
    }

    /** A field of the stand-in's row with the given id. */
    public static String field(String table, String id, String key) {
        // Scans the rows in order and returns key's value from the first whose id matches, or null
        // when none does. A row missing key makes get return null, and getAsString then throws.
        for (com.google.gson.JsonElement row : BackendServer.table(table)) {
            if (id.equals(row.getAsJsonObject().get("id").getAsString())) {
                return row.getAsJsonObject().get(key).getAsString();
            }
        }
        return null;
    }

    /**
     * Counts matches by splitting on the quoted literal with limit -1, which keeps trailing empty
     * pieces. For example, "aXbX" split on "X" gives 3 pieces, so 2 matches. Pattern.quote stops
     * regex metacharacters in part from being read as syntax.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void plansShowInTheirTabsAndOpenTheCompletedViewOrTheStartScreen() {
        Activity tabs = patrols("xuncha");
        String text = Host.text(tabs);
        // each plan shows once, in the tab of its type
        assertEquals(1, count(text, "每日防火巡查（夜班）"));
        assertEquals(1, count(text, "月度防火检查"));
        assertEquals(1, count(text, "消防设施专项检查"));
        // Both status labels, 巡查中 and 已过期, appear among the plans.
        assertTrue(text.contains("巡查中") && text.contains("已过期"));

        // The row labelled 已完成 opens the 巡查详情 view, which lists the patrolled floors.
        Host.tapRow(tabs, "已完成");
        Activity done = Host.next(tabs);
        Host.run(1500);
        assertEquals("巡查详情", ((android.widget.TextView) done.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(Host.text(done).contains("巡查楼层"));

        Host.tap(tabs, "防火检查");
        Host.run(500);
        Host.tapRow(tabs, "消防设施专项检查");
        Activity start = Host.next(tabs);
        Host.run(1500);
        // A 防火检查 plan's start screen begins with its type title and offers 开始巡查.
        assertTrue(Host.text(start).startsWith("防火检查\n"));
        assertTrue(Host.text(start).contains("开始巡查"));
    }

    @Test
    public void inspectorStartsAPatrolOnTheChosenFloors() {
        Activity start = plan("xuncha", "每日防火巡查（白班）");
        Host.tap(start, "开始巡查");
        assertEquals("未选中楼层", Host.toast());
        // Starting with nothing selected is refused with 未选中楼层. Floor 13's status is saved so it
        // can later prove an unchosen floor is untouched.
        String other = field("planFloors", "13", "status");

        // Tapping the building expands it. 1F and 2F are then selected, and the start sets floors
        // 11 and 12 to "1".
        Host.tap(start, "1号主楼");
        Host.run(300);
        Host.tap(start, "1F");
        Host.tap(start, "2F");
        Host.tap(start, "开始巡查");
        Host.run(1500);
        assertEquals("1", field("planFloors", "11", "status"));
        assertEquals("1", field("planFloors", "12", "status"));
        assertEquals(other, field("planFloors", "13", "status"));

        Activity check = Host.next(start);
        Host.run(1500);
        String text = Host.text(check);
        assertTrue(text.contains("疏散通道、安全出口是否畅通") && text.contains("常闭式防火门是否处于关闭状态"));
        // The check screen lists the plan's items and counts the one building chosen.
        assertTrue(text.contains("共一个楼栋") && text.contains("全部完成"));
    }

    @Test
    public void oneTapOnABuildingsSelectAllRowStartsItsFloors() {
        Activity start = plan("xuncha", "每日防火巡查（白班）");
        Host.tap(start, "1号主楼");
        Host.run(300);
        android.view.View row = Host.find(start.findViewById(R.id.rlv_info_list), "全选");
        // The loop climbs from the 全选 text to the nearest ancestor with a click listener and
        // clicks that row once.
        while (!row.hasOnClickListeners()) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        Host.tap(start, "开始巡查");
        Host.run(1500);
        assertNotNull(Host.next(start));
        assertEquals("1", field("planFloors", "11", "status"));
        assertEquals("1", field("planFloors", "12", "status"));
    }

    @Test
    public void startIsRefusedWithoutTheInspectionRoleAndHiddenFromOrgManagers() {
        Activity start = plan("zhiban", "每日防火巡查（夜班）");
        Host.tap(start, "1号主楼");
        Host.run(300);
        Host.tap(start, "3F");
        // The table is saved as text, so any change made by the refused start would show as a
        // difference.
        String before = BackendServer.table("planFloors").toString();
        Host.tap(start, "开始巡查");
        Host.run(1000);
        assertEquals("无权限", Host.toast());
        assertNull(Host.next(start));
        assertEquals(before, BackendServer.table("planFloors").toString());

        // zhuguan sees the plan's buildings but no 开始巡查 button at all.
        start = plan("zhuguan", "每日防火巡查（夜班）");
        assertTrue(Host.text(start).contains("1号主楼"));
        assertNull(Host.find(start.getWindow().getDecorView(), "开始巡查"));
    }

    @Test
    public void expiredPlanOpensItsChecksWithoutStartingTheFloors() {
        Activity tabs = patrols("xuncha");
        Host.tap(tabs, "防火检查");
        Host.run(500);
        Host.tapRow(tabs, "消防设施专项检查");
        Activity start = Host.next(tabs);
        Host.run(1500);
        Host.tap(start, "1号主楼");
        Host.run(300);
        Host.tap(start, "3F");
        // For the expired plan, 开始巡查 still opens the check screen, but floor 51 keeps status "0".
        Host.tap(start, "开始巡查");
        Activity check = Host.next(start);
        Host.run(1500);
        assertTrue(Host.text(check).contains("消防控制室值班情况"));
        assertEquals("0", field("planFloors", "51", "status"));
    }
}
