/*
 * Checks zhiban's duty list: today's shifts per room with their status, the screen each status
 * opens, and each room's camera button. A shift row opens one of three screens. A pending-handover
 * shift shows its record, an on-duty shift shows its check and problems as two tabs, and a waiting
 * shift shows the empty check form. The last test logs in as xuncha, who lacks the duty role, and
 * shows that the list, submit and add-problem each answer with a warning toast.
 */
package com.garletix.lianfirecontrol.fragment.xiaokongshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.lecheng.PlayVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class DutyListFragmentTest {

    @Test
    public void roomsShowTodaysShiftsAndEachOpensByItsStatus() {
        Activity list = Duty.openList("zhiban");
        String rooms = Host.text(list);
        assertTrue(rooms.contains("1号主楼消防控制室\n" + Duty.shift(0, "00:00", "23:59") + "\n待值班"));
        assertTrue(rooms.contains("2号裙楼消防控制室\n" + Duty.shift(0, "00:00", "00:30")));
        assertTrue(rooms.contains(Duty.shift(0, "00:30", "23:59") + "\n值班中"));
        // A座消防控制室 is absent from this user's list.
        assertFalse(rooms.contains("A座消防控制室"));

        // pending handover: the record's view with its items, staff and problems from the stand-in
        String done = Host.text(Duty.open(list, Duty.shift(0, "00:00", "00:30")));
        // The record view shows the shift name, the staff, each item with 正常 or 异常 plus its
        // remark, and the problems.
        assertTrue(done.contains("班次：凌晨班"));
        assertTrue(done.contains("孙丽\n13800000006"));
        assertTrue(done.contains("消防水泵控制柜状态\n异常\n控制柜处于手动状态\n备用电源状态\n正常"));
        assertTrue(done.contains("消防水泵控制柜处于手动状态\n已通知工程部"));
        // on duty: the record's check and its problems, as two tabs
        String onDuty = Host.text(Duty.open(list, Duty.shift(0, "00:30", "23:59")));
        // The two tab titles come first, then the room and the shift name.
        assertTrue(onDuty.contains("值班检查\n异常问题\n2号裙楼消防控制室\n班次：白班"));
        // to start: the check form with the room's items
        String start = Host.text(Duty.open(list, Duty.shift(0, "00:00", "23:59")));
        // The form lists the room's items, each with 正常 and 异常 choices, and a 提交 button.
        assertTrue(start.contains("火灾报警控制器运行状态\n正常\n异常\n消防联动控制器状态"));
        assertTrue(start.contains("提交"));
    }

    @Test
    public void roomCameraButtonPlaysTheOnlyCameraOrListsSeveral() {
        Activity list = Duty.openList("zhiban");
        RecyclerView rooms = list.findViewById(R.id.rlv_info_list);
        // The second room has a single camera, so its button goes straight to PlayVideoActivity.
        rooms.getChildAt(1).findViewById(R.id.iv_xks_video).performClick();
        Host.run(1000);
        assertEquals(PlayVideoActivity.class, Host.next(list).getClass());

        // The first room's button opens a list of its cameras, and picking one plays it.
        rooms.getChildAt(0).findViewById(R.id.iv_xks_video).performClick();
        Activity cameras = Host.next(list);
        Host.run(500);
        assertTrue(Host.text(cameras).contains("1号楼消控室摄像机"));
        assertTrue(Host.text(cameras).contains("1号楼1F大厅枪机"));
        Host.tap(cameras, "1号楼1F大厅枪机");
        Host.run(1000);
        assertEquals(PlayVideoActivity.class, Host.next(cameras).getClass());
    }

    @Test
    public void userWithoutTheDutyRoleIsWarnedAndMayNotSubmitOrAddProblems() {
        Activity list = Duty.openList("xuncha");
        // The role warning is shown as soon as the list opens.
        assertEquals("非值班员用户", Host.toast());
        Activity form = Duty.open(list, Duty.shift(0, "00:00", "23:59"));
        // Toasts are reset before each tap, so Host.toast reads the one that tap raised and not
        // the earlier identical one.
        ShadowToast.reset();
        Host.tap(form, "提交");
        assertEquals("非值班员用户", Host.toast());
        ShadowToast.reset();
        Host.tap(form, "异常问题");
        Host.run(500);
        Host.tap(form, "添加问题");
        assertEquals("非值班员用户", Host.toast());
        // No add-problem screen opened, and record 1 kept status "1".
        assertNull(Host.next(form));
        assertEquals("1", Duty.record("1").get("status").getAsString());
    }
}
