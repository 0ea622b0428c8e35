/*
 * Logs in, opens the 联系客服 screen from the 我的 tab and checks that tapping the 客服电话： row sends a
 * dial intent carrying the service number as a tel: URI.
 */
package com.garletix.lianfirecontrol.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class ContactKeFuFragmentTest {

    @Test
    public void theServicePhoneRowDials() {
        Activity main = Host.login("admin", "admin123");
        Host.myTab(main);
        Host.tap(main, "联系客服");
        Activity kefu = Host.next(main);
        Host.tap(kefu, "客服电话：");
        // Robolectric keeps the intents the activity asked to start, so the dial can be checked
        // without any dialer actually opening.
        Intent dial = shadowOf(kefu).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
