/*
 * Runs patrol plans as user xuncha through to the check screen, reports problems on check items
 * and completes the plan. After each step it checks the BackendServer checkProblems, planFloors
 * and plans tables. check opens a plan from a tab and starts it on the tapped buildings and
 * floors, or on 全选 when none are given. report fills the add-problem form after first proving a
 * photo is required, and completeAll confirms 全部完成. The tests expect a plan's status to reach "2"
 * only when every one of its floors is done.
 */
package com.garletix.lianfirecontrol.fragment.xuncha;

import static com.garletix.lianfirecontrol.fragment.xuncha.StartXunChaFragmentTest.field;
import static com.garletix.lianfirecontrol.fragment.xuncha.StartXunChaFragmentTest.patrols;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubserver.BackendServer;

@RunWith(AppRunner.class)
@Config(qualifiers = "h1600dp")
public class AddXunChaQueFragmentTest {

    /** Opens the plan from its tab, taps buildings and floors (none: 全选) and starts: the check screen. */
    private static Activity check(String tab, String plan, String... taps) {
        Activity tabs = patrols("xuncha");
        Host.tap(tabs, tab);
        Host.run(500);
        Host.tapRow(tabs, plan);
        Activity start = Host.next(tabs);
        Host.run(1500);
        // With no floor taps, the whole plan is chosen with 全选. Otherwise each tap, a building and
        // then its floor, gets 300 ms to expand or select.
        if (taps.length == 0) {
            Host.tap(start, "全选");
        }
        for (String floor : taps) {
            Host.tap(start, floor);
            Host.run(300);
        }
        Host.tap(start, "开始巡查");
        Host.run(1500);
        // The check screen is read only after 开始巡查 has had 1.5 s to start the floors.
        Activity check = Host.next(start);
        Host.run(1500);
        return check;
    }

    /** Taps 全部完成 and confirms: the check screen closes. */
    private static void completeAll(Activity check) {
        Host.tap(check, "全部完成");
        Host.tap(check, "确认");
        Host.run(1500);
        // The check screen must be finishing after 确认, which is how the tests know the completion
        // was accepted.
        assertTrue(check.isFinishing());
    }

    /** Reports a problem on a check item; a device is picked from the list when no location is typed. */
    private static void report(Activity check, String item, String building, String floor, String device, String location,
                               String remark, boolean solved) {
        Host.tap(check, item);
        Activity add = Host.next(check);
        Host.run(500);
        // The building list loads on click. After a building is tapped, the floor dialog must show
        // exactly the title 选择楼层 and the one floor this plan covers there.
        add.findViewById(R.id.ll_select_building).performClick();
        Host.run(1000);
        Host.tap(add, building);
        Host.run(300);
        assertEquals("选择楼层\n" + floor + "\n", Host.text(Host.dialog().getWindow().getDecorView()));
        Host.tap(add, floor);
        // A null location means the device is picked from the floor's device list and its address
        // comes with it. Otherwise the device name and location are typed, and the stored equId is
        // empty.
        if (location == null) {
            add.findViewById(R.id.iv_add_device_name).performClick();
            Host.tap(add, device);
        } else {
            ((EditText) add.findViewById(R.id.et_device_name)).setText(device);
            ((EditText) add.findViewById(R.id.et_deice_location)).setText(location);
        }
        ((EditText) add.findViewById(R.id.et_error_content)).setText(remark);
        // ll_item_choose marks the problem solved on the spot, stored as status "1". Left alone,
        // the status is "0".
        if (solved) {
            add.findViewById(R.id.ll_item_choose).performClick();
        }
        Host.tap(add, "提交");
        // The first submit must be refused with 未拍照 before the photo is added and the submit
        // repeated.
        assertEquals("未拍照", Host.toast());
        add.findViewById(R.id.iv_device_photo_1).performClick();
        Host.tap(add, "本地相册");
        Host.photo(add);
        Host.tap(add, "提交");
        Host.run(1500);
        assertTrue(add.isFinishing());
        // After the upload the form finishes, and going back returns to the check screen for the
        // next report.
        Host.back(check);
        Host.run(1500);
    }

    @Test
    public void problemsReportedOnCheckItemsShowInTheProblemTabAndCompletingFinishesThePlan() {
        Activity check = check("防火检查", "月度防火检查");
        // Both buildings belong to this plan, so the header reads 共二个楼栋.
        assertTrue(Host.text(check).contains("共二个楼栋"));
        // the device tree offers only the floors chosen for this plan: 2号裙楼 1F and 1号主楼 2F
        report(check, "灭火器压力是否正常", "2号裙楼", "1F", "裙楼1F感温探测器01", null, "灭火器压力不足", true);
        report(check, "室内消火栓是否完好有水", "1号主楼", "2F", "2F消火栓箱", "2F东侧走廊", "消火栓箱内水带缺失", false);
        // checkProblems is compared as serialised JSON text, so the field order must match. The
        // picked device carries equId 1010 and its address, while the typed one has an empty
        // equId. The recordId values 42 and 41 match the planFloors ids checked below.
        String problems = BackendServer.table("checkProblems").toString();
        assertTrue(problems.contains("\"recordId\":\"42\",\"equId\":\"1010\",\"name\":\"裙楼1F感温探测器01\",\"remark\":\"灭火器压力不足\",\"address\":\"1F厨房\",\"status\":\"1\",\"imgUrls\":\"http"));
        assertTrue(problems.contains("\"recordId\":\"41\",\"equId\":\"\",\"name\":\"2F消火栓箱\",\"remark\":\"消火栓箱内水带缺失\",\"address\":\"2F东侧走廊\",\"status\":\"0\""));

        Host.tap(check, "问题");
        Host.run(500);
        // The 问题 tab lists each problem as building, floor and location, then its description.
        assertTrue(Host.text(check).contains("1号主楼2F2F东侧走廊\n消火栓箱内水带缺失"));
        Host.tapRow(check, "灭火器压力不足");
        Activity detail = Host.next(check);
        Host.run(500);
        // The detail shows the device, location and description, and 是 for solved on the spot.
        assertTrue(Host.text(detail).contains("裙楼1F感温探测器01\n具体位置：\n1F厨房\n问题描述：\n灭火器压力不足\n是否当场解决：\n是"));

        completeAll(check);
        // Completing sets both floors and plan 4 to status "2".
        assertEquals("2", field("planFloors", "41", "status"));
        assertEquals("2", field("planFloors", "42", "status"));
        assertEquals("2", field("plans", "4", "status"));
    }

    @Test
    public void planCompletesOnlyWhenAllItsFloorsAreDone() {
        // Only 1号主楼 1F is chosen, so completing leaves floor 22 unfinished and plan 2 at "1".
        Activity check = check("防火巡查", "每日防火巡查（夜班）", "1号主楼", "1F");
        completeAll(check);
        assertEquals("2", field("planFloors", "21", "status"));
        assertFalse("2".equals(field("planFloors", "22", "status")));
        assertEquals("1", field("plans", "2", "status"));
    }
}
