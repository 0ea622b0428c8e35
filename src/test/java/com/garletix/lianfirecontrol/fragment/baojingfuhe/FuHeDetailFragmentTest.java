/*
 * Drives the alarm-review flow end to end through the UI and then checks what the BackendServer
 * stored. The `review` helper logs in and opens the review list, optionally switching to another
 * kind through the title dropdown. `check` and `status` then read the server's alarmChecks rows
 * and the HTTP status of uploaded image links. Marking an alarm 误报 or 真警 opens a second form
 * screen. The detail and list screens are walked back with `Host.back` so the refreshed list can
 * be asserted.
 */
package com.garletix.lianfirecontrol.fragment.baojingfuhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.BackendServer;

/** Reviewing an alarm from its detail (误报, 真警 with 119, supervision handled); the org manager's view. */
@RunWith(AppRunner.class)
@Config(qualifiers = "h2000dp")
public class FuHeDetailFragmentTest {

    /** Logs in, opens 报警复核单 from the "我的" grid and, if given, another kind from the title dropdown. */
    static Activity review(String user, String password, String kind) {
        // The grid label holds a line break, so the tap text must match it exactly, including the
        // "\n".
        Activity main = Host.login(user, password);
        Host.myTab(main);
        Host.tap(main, "报警\n复核单");
        Activity review = Host.next(main);
        // The list loads asynchronously; the pause lets the first page arrive before callers read
        // its text or tap a row.
        Host.run(1000);
        // With a null kind the list stays on its default. Otherwise the current title, 火警复核单, is
        // tapped to open the dropdown, and then the requested kind is tapped.
        if (kind != null) {
            Host.tap(review, "火警复核单");
            Host.run(300);
            Host.tap(review, kind);
            Host.run(1000);
        }
        return review;
    }

    /**
     * Scans the alarmChecks table linearly by string id. It returns null when no row matches, so a
     * caller that chains `.get(...)` fails with a NullPointerException rather than an assertion.
     */
    static JsonObject check(String id) {
        for (com.google.gson.JsonElement e : BackendServer.table("alarmChecks")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static int status(String link) throws Exception {
        // Issues a plain request to the link and returns only the response code. This is how a
        // test tells whether an uploaded file is still served (200) or removed (404).
        return ((HttpURLConnection) new URL(link).openConnection()).getResponseCode();
    }

    @Test
    public void pendingFireAlarmMarkedFalseWithRemarkAndPhotoMovesToTheDoneTab() throws Exception {
        Activity review = review("admin", "admin123", null);
        // `Host.text` joins visible texts with line breaks, so the device name directly followed
        // by its status pins this row as pending.
        assertTrue(Host.text(review).contains("1F感烟探测器02\n待复核"));
        Host.tap(review, "1F感烟探测器02");
        Activity detail = Host.next(review);
        Host.tap(detail, "误报");
        Activity wubao = Host.next(detail);
        assertTrue(Host.text(wubao).contains("误报描述"));
        ((EditText) wubao.findViewById(R.id.et_reason)).setText("厨房油烟触发");
        // two photos, one from the gallery and one from the camera; the first is then removed again
        wubao.findViewById(R.id.iv_device_photo_1).performClick();
        Host.run(300);
        Host.tap(wubao, "本地相册");
        Host.photo(wubao);
        wubao.findViewById(R.id.iv_device_photo_2).performClick();
        Host.run(300);
        Host.tap(wubao, "拍照");
        Host.photo(wubao);
        // After the second photo, slot 2 shows its delete control.
        assertEquals(View.VISIBLE, wubao.findViewById(R.id.iv_photo_delete_2).getVisibility());
        wubao.findViewById(R.id.iv_photo_delete_1).performClick();
        Host.run(500);
        // Deleting slot 1 leaves slot 2's delete control invisible, so only one photo remains
        // shown.
        assertEquals(View.INVISIBLE, wubao.findViewById(R.id.iv_photo_delete_2).getVisibility());
        Host.tap(wubao, "提交");
        // Submission is asynchronous; waiting for the form to finish means the server has accepted
        // the report.
        Host.runUntil(wubao::isFinishing);

        JsonObject c = check("2");
        // The false alarm is stored with status "1" and isAlarm "2"; the true-alarm test below
        // expects isAlarm "1".
        assertEquals("1", c.get("status").getAsString());
        assertEquals("2", c.get("isAlarm").getAsString());
        assertEquals("厨房油烟触发", c.get("remark").getAsString());
        // only the camera photo was sent; the gallery one, uploaded just before it, is gone from the stand-in
        String kept = c.get("imgUrls").getAsString();
        // Extracts the upload counter from a URL such as ".../up7.jpg", giving 7. The gallery
        // photo uploaded just before it is then looked up as up6.
        int n = Integer.parseInt(kept.replaceAll(".*/up(\\d+)\\..*", "$1"));
        // The kept camera photo is still served, while the earlier, deleted upload answers 404.
        assertEquals(200, status(kept));
        assertEquals(404, status(kept.replace("up" + n, "up" + (n - 1))));

        // back on the list, which refreshes: the alarm is now in the done tab as 误报
        Host.back(detail);
        // Backing out of the detail finishes it, so the next back reaches the list, which reloads.
        assertTrue(detail.isFinishing());
        Host.back(review);
        Host.run(1000);
        // The row now reads 误报 and no longer 待复核; the pause lets the refreshed list arrive.
        assertTrue(Host.text(review).contains("1F感烟探测器02\n误报"));
        assertFalse(Host.text(review).contains("1F感烟探测器02\n待复核"));
    }

    @Test
    public void fireAlarmMarkedTrueIsReportedAndOffersToDial119() throws Exception {
        Activity review = review("admin", "admin123", null);
        Host.tap(review, "1F感烟探测器03");
        Activity detail = Host.next(review);
        Host.tap(detail, "真警");
        Activity wubao = Host.next(detail);
        assertTrue(Host.text(wubao).contains("火警描述"));
        ((EditText) wubao.findViewById(R.id.et_reason)).setText("大厅有明火，已疏散");
        wubao.findViewById(R.id.iv_device_photo_1).performClick();
        Host.run(300);
        Host.tap(wubao, "拍照");
        Host.photo(wubao);
        // Reporting a true alarm shows a dialog asking whether to dial 119 before the form closes.
        Host.tap(wubao, "火警一键上报");
        Host.run(1000);
        assertTrue(Host.text(wubao).contains("是否拨打119"));
        Host.tap(wubao, "确认");
        // `getNextStartedActivity` takes the next recorded intent. ACTION_DIAL only opens the
        // dialer with the number filled in; it does not place the call.
        Intent dial = shadowOf(wubao).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:119", dial.getDataString());

        // The row is already stored while the form is still open, with isAlarm "1" and an uploaded
        // image URL.
        JsonObject c = check("3");
        assertEquals("1", c.get("status").getAsString());
        assertEquals("1", c.get("isAlarm").getAsString());
        assertTrue(c.get("imgUrls").getAsString().startsWith("http"));
        Host.runUntil(wubao::isFinishing);
        // the report's photo stays once the screen is gone
        Host.close(wubao);
        // Closing the form must not delete the photo attached to a submitted report.
        assertEquals(200, status(c.get("imgUrls").getAsString()));
        Host.back(detail);
        Host.back(review);
        Host.run(1000);
        assertTrue(Host.text(review).contains("1F感烟探测器03\n真警"));
    }

    @Test
    public void supervisionAlarmIsMarkedHandled() {
        // Passing a kind switches the list to supervision alarms before a row is tapped.
        Activity review = review("admin", "admin123", "监管复核单");
        Host.tap(review, "湿式报警阀压力开关");
        Activity detail = Host.next(review);
        // Marking it handled asks for confirmation; the detail finishes only after 确认.
        Host.tap(detail, "处理完成");
        Host.run(300);
        Host.tap(detail, "确认");
        Host.runUntil(detail::isFinishing);
        // Supervision row 10 stores status "1" once handled.
        assertEquals("1", check("10").get("status").getAsString());
        Host.back(review);
        Host.run(1000);
        assertFalse(Host.text(review).contains("湿式报警阀压力开关\n待复核"));
    }

    @Test
    public void organisationManagerSeesTheAlarmWithoutMarkingButtons() {
        // This user's detail screen shows the alarm but neither marking action, which is asserted
        // by the absence of the button texts.
        Activity review = review("zhuguan", "123456", null);
        Host.tap(review, "1F感烟探测器01");
        Activity detail = Host.next(review);
        String text = Host.text(detail);
        assertTrue(text.contains("1F感烟探测器01\n待复核"));
        assertFalse(text.contains("真警"));
        assertFalse(text.contains("误报"));
    }
}
