/*
 * Runs the launch screen twice per test to check the first-run privacy consent. Accepting stores a
 * first-run flag in shared preferences, moves on to login and finishes the launch screen, so a
 * later launch shows no dialog. Refusing finishes the screen without storing the flag, so the next
 * launch asks again. Each test relies on the preferences written by its first launch being read by
 * its second.
 */
package com.garletix.lianfirecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.dialog.PrivacyDialog;
import com.garletix.lianfirecontrol.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstRunAsksForConsentThenOpensLoginAndLaterStartsSkipTheDialog() {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before launch so the flow can run straight from the dialog
        // to login. The refusal test grants none, because it never gets past the dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = Host.dialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(Host.text(welcome).contains("《隐私政策》"));

        dialog.findViewById(R.id.btn_enter).performClick();
        // Accepting writes isFirst as true, and that flag is what later launches read to skip the
        // dialog.
        assertTrue(SpUtils.getBoolean(app, "isFirst", false));
        // Login is started asynchronously, so the loop waits for the launch screen to record a
        // started activity.
        Host.runUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Activity next = Host.next(welcome);
        assertEquals(LoginActivity.class, next.getClass());
        assertTrue(welcome.isFinishing());

        // A second launch within the same test sees the stored flag and shows no dialog.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNull(Host.dialog());
    }

    @Test
    public void refusingConsentClosesTheAppAndAsksAgainNextTime() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Host.dialog().findViewById(R.id.btn_exit).performClick();
        // Refusing only finishes the screen and leaves the flag unset.
        assertTrue(welcome.isFinishing());

        // Because the flag was not stored, the next launch shows the consent dialog again.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNotNull(Host.dialog());
    }
}
