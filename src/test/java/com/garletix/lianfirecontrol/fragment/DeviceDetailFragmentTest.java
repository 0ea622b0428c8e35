/*
 * Opens device detail screens from two home tiles and checks their header, readings and alarm
 * records. detail taps a tile, then the device's row, and waits until the history list holds data.
 * held counts an adapter's data, and records scrolls to the end of the history list so the lower
 * rows are laid out before the text is read. A hazard device shows a readings chart, while a fault
 * device shows its description with the chart hidden.
 */
package com.garletix.lianfirecontrol.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class DeviceDetailFragmentTest {

    /**
     * Counts the items the adapter holds, not the rows laid out, so off-screen items count too.
     */
    static int held(Activity detail, int list) {
        return ((BaseRecyclerAdapter<?>) ((RecyclerView) detail.findViewById(list)).getAdapter()).getmDatas().size();
    }

    /** Taps the home tile, then the device's row; returns the detail screen. */
    static Activity detail(Activity main, String tile, String device) {
        Host.tap(main, tile);
        Activity list = Host.next(main);
        Host.runUntil(() -> Host.text(list).contains(device));
        Host.tap(list, device);
        Activity detail = Host.next(list);
        // The history list fills last, so once it holds an item the whole detail screen has
        // loaded. The short run after it lets that data be laid out.
        Host.runUntil(() -> held(detail, R.id.rlv_history_list) > 0);
        Host.run(300);
        return detail;
    }

    /** The screen's text after scrolling down to the alarm records. */
    static String records(Activity detail) {
        RecyclerView list = detail.findViewById(R.id.rlv_history_list);
        // The records sit below the readings, and a RecyclerView lays out only the rows in view,
        // so it is scrolled to the last item before the text is read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.run(100);
        return Host.text(detail);
    }

    @Test
    public void aRowOpensTheDevicesHeaderReadingsAndAlarmRecords() {
        Activity main = Host.login("admin", "admin123");
        Activity hazard = detail(main, "隐患", "2F配电箱剩余电流探测器");
        String text = Host.text(hazard);
        assertTrue(text.startsWith("详情\n2F配电箱剩余电流探测器\n隐患\n1号主楼2F2F强电井\n设备编号：\n1019\n设备型号：\nDH-L100\n"
                + "监测数据\n近24小时\n剩余电流\n"));
        assertEquals(2, held(hazard, R.id.rlv_chart_list));     // 剩余电流 and 线缆温度 over 24 hours
        assertEquals(1, held(hazard, R.id.rlv_history_list));
        // The hazard's record took place the day before the run, so its date is built from the run
        // day rather than fixed.
        assertTrue(records(hazard).contains("发生报警\n" + InfoListFragmentTest.day(-1) + " 13:10:00\n"));

        // a fault: its description, no readings, and its records of that status only
        Activity fault = detail(main, "故障", "1F声光报警器01");
        text = records(fault);
        assertTrue(text.startsWith("详情\n1F声光报警器01\n故障\n1号主楼1F1F电梯厅\n设备编号：\n1014\n设备型号：\nGST-HX-M8503\n"
                + "故障描述：\n回路通讯故障\n历史记录\n发生报警\n" + InfoListFragmentTest.day(0) + " 06:40:00\n"));
        // A fault carries no readings, so the whole chart block is gone, not merely empty.
        assertEquals(View.GONE, fault.findViewById(R.id.ll_data_chart).getVisibility());
        assertEquals(2, held(fault, R.id.rlv_history_list));
        assertFalse(text.contains("监测数据"));
    }
}
