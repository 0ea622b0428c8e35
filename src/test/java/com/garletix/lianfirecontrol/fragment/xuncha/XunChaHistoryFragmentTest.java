/*
 * Checks the patrol history screen reached from the 历史 tab of the patrol tabs. At first it shows a
 * 巡查计划 list holding 每日防火巡查（夜班）. After a date is chosen in the calendar dialog, it shows that day's
 * 检查记录 and 设备巡查 lists instead, and the 巡查计划 list is gone.
 */
package com.garletix.lianfirecontrol.fragment.xuncha;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.DatePicker;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(AppRunner.class)
@Config(qualifiers = "h1600dp")
public class XunChaHistoryFragmentTest {

    @Test
    public void historyShowsTheChosenDayInItsThreeLists() {
        Activity tabs = StartXunChaFragmentTest.patrols("xuncha");
        Host.tap(tabs, "历史");
        Activity history = Host.next(tabs);
        Host.run(1500);
        String text = Host.text(history);
        assertTrue(text.contains("巡查计划\n") && text.contains("每日防火巡查（夜班）"));
        assertFalse(text.contains("消防设施专项检查"));

        // the calendar icon: the day before yesterday
        history.findViewById(R.id.iv_edit).performClick();
        // Two days back from the machine's clock, so the chosen date moves with the day the test
        // runs on. DatePicker months are zero-based, as Calendar.MONTH is, so the three fields
        // pass straight into updateDate.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        ((DatePicker) Host.dialog().findViewById(R.id.dp_select_date))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        Host.tap(history, "确定");
        Host.run(1500);
        text = Host.text(history);
        assertFalse(text.contains("巡查计划\n"));
        assertTrue(text.contains("检查记录\n") && text.contains("消防设施专项检查"));
        assertTrue(text.contains("设备巡查\n1号主楼月度设备巡检\n"));
    }
}
