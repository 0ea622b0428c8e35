/*
 * Opens the 故障 tile, whose list holds both faulted and shielded devices under 故障 and 屏蔽 tabs. From
 * each tab it opens that tab's history screen and checks the records shown. The fault history's
 * expected count is worked out from the server's history table, using the range shown in the
 * screen's own date fields, while the shield history count is fixed and is then widened by picking
 * an earlier start date.
 */
package com.garletix.lianfirecontrol.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The 故障 tile: faults and shielded devices, each with its history. */
@RunWith(AppRunner.class)
public class BarTitleFragmentTest {

    /**
     * Reads a TextView's text by id, so the id must name a TextView or the cast fails.
     */
    static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void faultsAndShieldedDevicesEachLeadToTheirHistory() {
        Activity main = Host.login("admin", "admin123");
        Host.tap(main, "故障");
        Activity faults = Host.next(main);
        // The wait covers a device of each kind, so both halves of the list have loaded before the
        // text is read.
        assertTrue(Host.runUntil(() -> Host.text(faults).contains("消防水池液位计") && Host.text(faults).contains("裙楼1F感烟探测器02")));
        String text = Host.text(faults);
        // The screen text starts with the two tab labels and the history button, then the first
        // faulted device.
        assertTrue(text.startsWith("故障\n屏蔽\n历史\n1F声光报警器01\n故障\n"));
        assertTrue(text.contains("2F感烟探测器02\n故障\n") && text.contains("消防水池液位计\n故障\n"));
        assertTrue(text.contains("3F感烟探测器02\n屏蔽\n") && text.contains("裙楼1F感烟探测器02\n屏蔽\n"));

        Host.tap(faults, "历史");
        Activity faultHistory = Host.next(faults);
        // The expected count is taken from the history table's run status "2" records of company 1
        // within the dates the history screen shows by default.
        int shown = InfoListFragmentTest.records("history", "2", text(faultHistory, R.id.tv_start_time), text(faultHistory, R.id.tv_stop_time));
        // At least two records must fall in that range, and the list must settle at exactly that
        // many rows.
        assertTrue(shown >= 2 && Host.runUntil(() -> InfoListFragmentTest.rows(faultHistory) == shown));
        assertTrue(Host.text(faultHistory).startsWith("故障历史\n"));

        // Switching to the 屏蔽 tab makes the same 历史 button open the shield history.
        Host.tap(faults, "屏蔽");
        Host.tap(faults, "历史");
        Activity shieldHistory = Host.next(faults);
        assertTrue(Host.runUntil(() -> InfoListFragmentTest.rows(shieldHistory) == 2));
        text = Host.text(shieldHistory);
        assertTrue(text.startsWith("屏蔽历史\n"));
        assertTrue(text.contains("3F感烟探测器02\n屏蔽\n") && text.contains("裙楼1F感烟探测器02\n屏蔽\n"));
        assertFalse(text.contains("故障"));
        // Moving the start date back 30 days widens the range and brings one more shield record
        // in, so the count goes from 2 to 3.
        InfoListFragmentTest.pick(shieldHistory, R.id.tv_start_time, -30);
        assertEquals(3, InfoListFragmentTest.rows(shieldHistory));
    }
}
