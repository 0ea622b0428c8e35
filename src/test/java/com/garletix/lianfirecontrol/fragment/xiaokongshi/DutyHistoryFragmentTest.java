/*
 * Opens the duty history screen from zhiban's duty list and changes the day with the header's date
 * picker. The first test picks yesterday, checks the finished shift and opens its record. The
 * second picks two days back, where a missed shift shows 未值班 and tapping it only raises a toast.
 */
package com.garletix.lianfirecontrol.fragment.xiaokongshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.DatePicker;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(AppRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class DutyHistoryFragmentTest {

    @Test
    public void historyShowsTheChosenDaysShiftsAndOpensThem() {
        Activity history = history();
        // Before any pick, the screen lists today's shifts.
        assertTrue(Host.text(history).contains(Duty.shift(0, "00:30", "23:59")));
        pick(history, -1);
        String day = Host.text(history);
        // Picking yesterday replaces today's rows with that day's, shown as room, shift title and
        // 已完成.
        assertTrue(day.contains("1号主楼消防控制室\n" + Duty.shift(-1, "00:00", "23:59") + "\n已完成"));
        assertFalse(day.contains(Duty.shift(0, "00:30", "23:59")));
        // The finished record lists its staff as name then phone, an abnormal item with its
        // remark, and the logged problem with its note.
        String record = Host.text(Duty.open(history, Duty.shift(-1, "00:00", "23:59")));
        assertTrue(record.contains("王芳\n13800000003"));
        assertTrue(record.contains("孙丽\n13800000006"));
        assertTrue(record.contains("消防电话通话测试\n异常\n3F电话分机无声"));
        assertTrue(record.contains("3F消防电话分机故障\n分机无声，已报修"));
    }

    @Test
    public void missedShiftOnlyShowsTheToast() {
        Activity history = history();
        pick(history, -2);
        assertTrue(Host.text(history).contains(Duty.shift(-2, "00:00", "23:59") + "\n未值班"));
        Host.tap(history, Duty.shift(-2, "00:00", "23:59"));
        // A missed shift gives the 值班时间已过 toast. Even after 500 ms, no screen has been started.
        assertEquals("值班时间已过", Host.toast());
        Host.run(500);
        assertNull(Host.next(history));
    }

    private static Activity history() {
        Activity list = Duty.openList("zhiban");
        Host.tap(list, "历史");
        Activity history = Host.next(list);
        Host.run(1000);
        return history;
    }

    /** Chooses the day with the header's calendar button. */
    private static void pick(Activity history, int day) {
        // iv_edit opens the date dialog. 确定 applies the day, and a further second lets the list
        // reload.
        history.findViewById(R.id.iv_edit).performClick();
        // Duty.date gives yyyy-MM-dd, split into year, month and day. DatePicker counts months
        // from 0, so a month of 03 is passed as 2.
        String[] d = Duty.date(day).split("-");
        ((DatePicker) Host.dialog().findViewById(R.id.dp_select_date))
                .updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
        Host.tap(history, "确定");
        Host.run(1000);
    }
}
