/*
 * Drives the maintenance task screens end to end. A repair user opens in-progress tasks from the
 * main screen and adds records through the record form, one unfinished and one finished. The admin
 * account then confirms two tasks that are awaiting confirmation. After each step the test checks
 * the detail text and the task and record rows read back through the Repair helpers.
 */
package com.garletix.lianfirecontrol.fragment.yuyueweibao;

import static com.garletix.lianfirecontrol.fragment.yuyueweibao.Repair.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(AppRunner.class)
@Config(qualifiers = "h2000dp")
public class YuYueDetailFragmentTest {

    /** On the detail of a task: adds a maintenance record, finished or not, and returns to the detail. */
    private static void record(Activity detail, String remark, boolean finished) {
        // The form is whatever activity this tap starts, so record only works from a detail screen
        // that shows the add-record entry.
        Host.tap(detail, "添加维保记录");
        Activity form = Host.next(detail);
        type(form, R.id.et_error_content, remark);
        if (finished) {
            // Tapping iv_item_choose marks the record finished. Leaving it untapped saves an
            // unfinished record, which the test later sees as record status 0 with the task still
            // in progress.
            form.findViewById(R.id.iv_item_choose).performClick();
        }
        photo(form, R.id.iv_device_photo_1);
        Host.tap(form, "提交");
        // The pause lets the submission complete before the form is expected to have finished
        // itself. The second pause lets the detail show the new record.
        Host.run(1000);
        assertTrue(form.isFinishing());
        Host.back(detail);
        Host.run(1000);
    }

    /**
     * Taps the row with this title on the given list and returns the screen the tap started, after
     * a 1000 ms pause for its content.
     */
    private static Activity detail(Activity list, String title) {
        Host.tap(list, title);
        Activity detail = Host.next(list);
        Host.run(1000);
        return detail;
    }

    @Test
    public void repairStaffRecordTheirWorkAndTheCustomerConfirmsItDone() {
        Activity main = Host.login("weixiu", "123456");
        Host.run(1000);
        tab(main, "维保中");
        Activity detail = detail(main, "2F手动报警按钮01");
        assertTrue(Host.text(detail).contains("已拆除旧按钮，等待新件"));
        record(detail, "新按钮已到货，安装中", false);
        // An unfinished record leaves the task in progress: task 3 keeps status 2 and the new
        // record has status 0.
        assertTrue(Host.text(detail).contains("维保中\n"));
        assertTrue(Host.text(detail).contains("新按钮已到货，安装中"));
        assertEquals("2", row("tasks", "id", "3").get("status").getAsString());
        assertEquals("0", row("taskRecords", "remark", "新按钮已到货，安装中").get("status").getAsString());

        detail = detail(main, "消防水池液位计");
        record(detail, "接头已更换，通讯恢复", true);
        // A finished record moves the task to awaiting confirmation (status 3 for task 4) and
        // hides the add-record button, so no further record can be added.
        assertTrue(Host.text(detail).contains("待确认\n"));
        assertFalse(detail.findViewById(R.id.tv_add_record).isShown());
        assertEquals("3", row("tasks", "id", "4").get("status").getAsString());

        Activity list = open("admin", "admin123", "预约\n维保");
        tab(list, "待确认");
        // Each of the two awaiting tasks is opened, must show its records, and closes its detail
        // screen once confirmed.
        for (String task : new String[]{"3F应急照明", "消防水池液位计"}) {
            detail = detail(list, task);
            assertTrue(Host.text(detail).contains("维保记录"));
            Host.tap(detail, "确认完成");
            Host.run(800);
            assertTrue(detail.isFinishing());
        }
        // Status 4 is checked on task 5 and appraise 0 on task 4, the second task confirmed. Task
        // 4 must then be listed under the finished tab.
        assertEquals("4", row("tasks", "id", "5").get("status").getAsString());
        assertEquals("0", row("tasks", "id", "4").get("appraise").getAsString());
        Host.back(list);
        Host.run(800);
        tab(list, "已完成");
        assertTrue(names(rows(list), "getId").contains("4"));
    }
}
