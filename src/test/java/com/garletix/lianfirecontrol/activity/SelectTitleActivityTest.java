/*
 * Drives the app from login through the my-tab and the alarm review entry, then reads the review
 * screen's whole text after each of the three kinds is chosen from the title dropdown. Each kind
 * is checked two ways: devices of that kind must appear with their review status, and a device of
 * another kind must not.
 */
package com.garletix.lianfirecontrol.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The alarm review lists, three kinds from the title dropdown, each with its pending and done tabs. */
@RunWith(AppRunner.class)
@Config(qualifiers = "h2000dp")
public class SelectTitleActivityTest {

    @Test
    public void titleDropdownOffersFireWarningAndSupervisionEachWithPendingAndDoneTabs() {
        Activity main = Host.login("admin", "admin123");
        Host.myTab(main);
        Host.tap(main, "报警\n复核单");
        Activity review = Host.next(main);
        // The wait lets the first list, fire reviews by default, load before its text is read.
        Host.run(1000);
        String fire = Host.text(review);
        assertTrue(fire.startsWith("火警复核单\n待复核\n已复核\n"));
        assertTrue(fire.contains("1F感烟探测器01\n待复核"));
        assertTrue(fire.contains("2F感烟探测器01\n误报"));
        assertTrue(fire.contains("裙楼1F感烟探测器01\n真警"));
        // A 预警 device and any A座 entry must be absent, so the fire list holds only its own kind.
        assertFalse(fire.contains("裙楼电缆测温探测器"));
        assertFalse(fire.contains("A座"));

        // Tapping the current title opens the dropdown. Its three choices are then the last three
        // lines of the screen text, and tapping one closes it and reloads the list.
        Host.tap(review, "火警复核单");
        Host.run(300);
        assertTrue(Host.text(review).endsWith("火警复核单\n预警复核单\n监管复核单\n"));
        Host.tap(review, "预警复核单");
        Host.run(1000);
        String early = Host.text(review);
        assertTrue(early.startsWith("预警复核单\n"));
        assertTrue(early.contains("3F配电箱剩余电流探测器\n待复核"));
        assertTrue(early.contains("裙楼电缆测温探测器\n误报"));
        assertFalse(early.contains("1F感烟探测器01"));

        // The dropdown is opened again by its current label, which is now 预警复核单, before the third
        // kind can be chosen.
        Host.tap(review, "预警复核单");
        Host.run(300);
        Host.tap(review, "监管复核单");
        Host.run(1000);
        String supervise = Host.text(review);
        assertTrue(supervise.startsWith("监管复核单\n"));
        assertTrue(supervise.contains("喷淋泵出水压力表\n待复核"));
        // The same device appears twice, once pending and once as a true alarm, so the supervision
        // list holds both review tabs' records.
        assertTrue(supervise.contains("喷淋泵出水压力表\n真警"));
        assertFalse(supervise.contains("3F配电箱剩余电流探测器"));
    }
}
