/*
 * Logs in as admin, opens the about screen from the 我的 tab, checks that it shows its company
 * introduction, and checks that tapping the phone number starts a dial intent carrying that
 * number.
 */
package com.garletix.lianfirecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class AboutUsActivityTest {

    @Test
    public void aboutUsShowsTheCompanyAndItsPhoneNumberDials() {
        Activity main = Host.login("admin", "admin123");
        Host.myTab(main);
        Host.tap(main, "关于我们");
        Activity about = Host.next(main);
        assertEquals(AboutUsActivity.class, about.getClass());
        assertTrue(Host.text(about).contains("公司简介"));
        Host.tap(about, "400-000-0000");
        // Host.next would return null here because the dial intent names no component, so the
        // recorded intent is read directly.
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
