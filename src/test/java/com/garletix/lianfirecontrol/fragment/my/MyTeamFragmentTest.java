/*
 * Checks the team screen reached from the 我的 tab. Top-level departments and users outside any
 * department show first. A sub-department appears only after its parent is tapped. Tapping a user
 * row dials that user.
 */
package com.garletix.lianfirecontrol.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class MyTeamFragmentTest {

    @Test
    public void departmentTreeAndUsersComeFromTheStandInAndAUserRowDials() {
        Activity main = Host.login("admin", "admin123");
        Host.myTab(main);
        Host.tap(main, "我的团队");
        Activity team = Host.next(main);
        // The tree loads asynchronously, so the first check waits through runUntil. The later
        // assertions read the same screen once it has been filled.
        assertTrue(Host.runUntil(() -> Host.text(team).contains("安全保卫部")));
        assertTrue(Host.text(team).contains("工程部"));
        assertTrue(Host.text(team).contains("陈晨  13800000012"));   // a member of no department
        assertFalse(Host.text(team).contains("消防控制中心"));

        // The parent is expanded before its sub-department is tapped. That sub-department's
        // members then show as name, two spaces and phone.
        Host.tap(team, "安全保卫部");
        Host.tap(team, "消防控制中心");
        assertTrue(Host.text(team).contains("张建国  13800000001"));
        // The tapped row's label holds name and phone, but the dial URI carries only the phone
        // part.
        Host.tap(team, "王芳  13800000003");
        Intent dial = shadowOf(team).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());
    }
}
