/*
 * Follows a device problem from report to floor completion. On floor 1F of the device-patrol plan,
 * a device row's arrow opens the problem form, which is filled, given a photo and submitted. The
 * problem then shows in the floor's 问题 tab, and 全部完成 followed by 确认 closes the floor screen.
 */
package com.garletix.lianfirecontrol.fragment.xuncha.xunchadevice;

import static com.garletix.lianfirecontrol.fragment.xuncha.StartXunChaFragmentTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubserver.BackendServer;

@RunWith(AppRunner.class)
@Config(qualifiers = "h1600dp")
public class AddXunChaDeviceQueFragmentTest {

    @Test
    public void problemOnADeviceShowsInTheProblemTabAndCompleteAllLeavesTheTaggedDevices() {
        Activity devices = StartDeviceXunChaFragmentTest.floor("xuncha", "1F");
        // Statuses of equRecords rows 101 and 103 before 全部完成, joined into one string so the last
        // assertion can show these rows come out as they went in.
        String tagged = field("equRecords", "101", "status") + field("equRecords", "103", "status");
        View row = Host.find(devices.getWindow().getDecorView(), "1F感烟探测器02");
        // Climbs from the text view found by its label up to the RecyclerView's direct child, the
        // whole row, whose iv_show_goto arrow is clicked next.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_show_goto).performClick();
        Activity add = Host.next(devices);
        Host.run(500);
        assertTrue(Host.text(add).contains("1号主楼1F1F西侧走廊\n设备名称：\n1F感烟探测器02\n"));
        ((EditText) add.findViewById(R.id.et_deice_location)).setText("1F西侧走廊吊顶");
        ((EditText) add.findViewById(R.id.et_error_content)).setText("探测器底座松动");
        add.findViewById(R.id.iv_device_photo_1).performClick();
        Host.tap(add, "拍照");
        Host.photo(add);
        Host.tap(add, "提交");
        Host.run(1500);
        assertTrue(add.isFinishing());
        // The stored problem carries the device's id and name, the edited location, the typed
        // remark and an uploaded image URL.
        assertTrue(BackendServer.table("equProblems").toString().contains("\"equId\":\"1002\",\"name\":\"1F感烟探测器02\",\"address\":\"1F西侧走廊吊顶\",\"remark\":\"探测器底座松动\",\"imgUrls\":\"http"));

        Host.back(devices);
        Host.run(1500);
        Host.tap(devices, "问题");
        Host.run(500);
        assertTrue(Host.text(devices).contains("1号主楼1F1F西侧走廊吊顶\n探测器底座松动\n"));

        Host.tap(devices, "全部完成");
        assertTrue(Host.text(devices).contains("是否全部完成本层设备(NFC/蓝牙以外)的巡查"));
        Host.tap(devices, "确认");
        Host.run(1500);
        assertTrue(devices.isFinishing());
        // 全部完成 sets rows 102 and 107 to status 2, while rows 101 and 103 keep the values captured
        // at the start.
        assertEquals("2", field("equRecords", "102", "status"));
        assertEquals("2", field("equRecords", "107", "status"));
        assertEquals(tagged, field("equRecords", "101", "status") + field("equRecords", "103", "status"));
    }
}
