/*
 * Tests the 设备巡查 tab of the patrol screen: its plans list buildings with statuses, a building
 * expands into floors, and a floor opens the device list, but only for a user with the right role.
 * devicePlans finds the tab's own page fragment so text lookups stay inside it. tapIn clicks the
 * nearest clickable ancestor of a label. floor chains login, tab, building and floor for other
 * tests that start from a floor's device list.
 */
package com.garletix.lianfirecontrol.fragment.xuncha.xunchadevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.fragment.xuncha.StartXunChaFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(AppRunner.class)
@Config(qualifiers = "h1600dp")
public class StartDeviceXunChaFragmentTest {

    /** The 设备巡查 tab (its page: the other tabs' pages show the same building names). */
    private static View devicePlans(Activity tabs) {
        Host.tap(tabs, "设备巡查");
        Host.run(1500);
        // The activity's first fragment holds the pages as child fragments; only the
        // StartDeviceXunChaFragment page is returned, so building names shown on other pages are
        // not matched.
        Fragment bar = ((FragmentActivity) tabs).getSupportFragmentManager().getFragments().get(0);
        for (Fragment page : bar.getChildFragmentManager().getFragments()) {
            if (page instanceof StartDeviceXunChaFragment) {
                return page.getView();
            }
        }
        return null;
    }

    private static void tapIn(View page, String text) {
        View view = Host.find(page, text);
        // Labels are often plain text inside a clickable row, so this walks up the parents until
        // one has a click listener and clicks that one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Logs in, opens 设备巡查 and taps the floor of 1号主楼 in the first plan (1号主楼月度设备巡检). */
    public static Activity floor(String user, String floor) {
        Activity tabs = StartXunChaFragmentTest.patrols(user);
        View page = devicePlans(tabs);
        tapIn(page, "1号主楼");
        // The short run after the building tap lets its floors appear before the floor label is
        // looked up.
        Host.run(300);
        tapIn(page, floor);
        Activity devices = Host.next(tabs);
        Host.run(1500);
        return devices;
    }

    @Test
    public void devicePlansShowTheirBuildingsAndFloorsAndOpenAFloor() {
        Activity tabs = StartXunChaFragmentTest.patrols("xuncha");
        View page = devicePlans(tabs);
        String text = Host.text(page);
        assertTrue(text.contains("1号主楼月度设备巡检\n"));
        assertTrue(text.contains("2号裙楼消防设备周检\n已完成\n2号裙楼\n已完成\n"));
        assertTrue(text.contains("1号主楼上月设备巡检\n已过期\n1号主楼\n已过期\n"));
        tapIn(page, "1号主楼");
        Host.run(300);
        assertTrue(Host.text(page).contains("1号主楼\n检查中\n1F\n"));
        tapIn(page, "2F");
        Activity devices = Host.next(tabs);
        Host.run(1500);
        text = Host.text(devices);
        assertTrue(text.startsWith("设备巡检\n"));
        assertTrue(text.contains("2F感烟探测器01\n已完成\n"));
        assertTrue(text.contains("2F手动报警按钮01\n") && text.contains("2F消火栓压力表\nNFC\n"));
    }

    @Test
    public void floorIsRefusedWithoutTheInspectionRole() {
        Activity tabs = StartXunChaFragmentTest.patrols("zhiban");
        View page = devicePlans(tabs);
        tapIn(page, "1号主楼");
        Host.run(300);
        tapIn(page, "1F");
        // User zhiban lacks the role: tapping a floor only shows the 无权限 toast and opens no
        // screen, so Host.next finds nothing.
        assertEquals("无权限", Host.toast());
        assertNull(Host.next(tabs));
    }
}
