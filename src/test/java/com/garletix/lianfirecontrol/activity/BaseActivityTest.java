/*
 * Drives BaseActivity's handling of scan results directly through onActivityResult. A link opens
 * WebActivity on it, any other text shows a dialog offering to copy it, and a cancelled or empty
 * result does nothing. Copying puts the text on the clipboard and closes the dialog, while
 * cancelling leaves the clipboard empty.
 */
package com.garletix.lianfirecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The scanner's result as BaseActivity takes it (nothing in the app opens the scanner). */
@RunWith(AppRunner.class)
public class BaseActivityTest {

    /**
     * The request code under which the results are handed to BaseActivity's onActivityResult;
     * these tests rely on it being the scanner's code.
     */
    private static final int REQUEST_CODE_SCAN = 0x01;

    private static void scanned(Activity activity, int resultCode, String content) {
        // callOnActivityResult calls onActivityResult straight away with this code, and the
        // scanned text travels in the codedContent extra.
        shadowOf(activity).callOnActivityResult(REQUEST_CODE_SCAN, resultCode, new Intent().putExtra("codedContent", content));
        // 200 ms is enough for the dialog to show or for the next activity to be queued.
        Host.run(200);
    }

    @Test
    public void aScannedLinkOpensTheWebPageAndOtherTextOffersToCopyIt() {
        Activity main = Host.login("admin", "admin123");
        scanned(main, Activity.RESULT_OK, "http://127.0.0.1/equ?id=1001");
        Activity web = Host.next(main);
        assertEquals(WebActivity.class, web.getClass());
        assertEquals("http://127.0.0.1/equ?id=1001", shadowOf((WebView) web.findViewById(R.id.gtwv_web)).getLastLoadedUrl());

        scanned(main, Activity.RESULT_OK, "XF-1001-A");
        assertTrue(Host.text(main).contains("扫描结果"));
        assertTrue(Host.text(main).contains("XF-1001-A"));
        Host.tap(main, "复制");
        assertEquals("复制成功", Host.toast());
        assertNull(Host.dialog());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("XF-1001-A", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aCancelledOrEmptyScanDoesNothingAndCancelCopiesNothing() {
        Activity main = Host.login("admin", "admin123");
        scanned(main, Activity.RESULT_CANCELED, "http://127.0.0.1/equ?id=1001");
        // An OK result carrying an empty string is the empty-scan case.
        scanned(main, Activity.RESULT_OK, "");
        // Host.next returns null, so neither of the two results above started a screen.
        assertNull(Host.next(main));
        assertNull(Host.dialog());

        scanned(main, Activity.RESULT_OK, "XF-1002-B");
        Host.tap(main, "取消");
        assertNull(Host.dialog());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each test starts from a fresh sandbox, so a null primary clip means nothing was copied
        // in this test.
        assertTrue(clipboard.getPrimaryClip() == null);
    }
}
