/*
 * Drives the duty check form opened from a shift row: it fills item states, photos, signature and
 * a co-worker, submits, and reads the result back from the BackendServer dutyRecords table through
 * Duty.record. The second test checks the order in which submit validates: the signature first,
 * then a scene photo, with the record left unchanged after both refusals. status is also used by
 * AddUnusualFragmentTest to confirm an uploaded image link is served.
 */
package com.garletix.lianfirecontrol.fragment.xiaokongshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The tall screen qualifier lets the form lay out more rows, so getChildAt and the text taps reach
 * rows further down.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AddDutyDetailFragmentTest {

    @Test
    public void dutyCheckSendsItemsStaffPhotosSignatureAndCoWorkersInOneBody() {
        Activity list = Duty.openList("zhiban");
        // The 00:00-00:00 shift opens an empty check form for user zhiban.
        Activity form = Duty.open(list, Duty.shift(0, "00:00", "00:00"));
        // the first item is abnormal, with a remark and a photo; the others stay normal
        View row = ((RecyclerView) form.findViewById(R.id.rlv_record_item_list)).getChildAt(0);
        // Clicking ll_item_choose marks the first item abnormal, which the record later stores as
        // status "0".
        row.findViewById(R.id.ll_item_choose).performClick();
        EditText remark = row.findViewById(R.id.et_duty_detail_item_content);
        // The field is focused before its text is set, as when the user types into it.
        remark.requestFocus();
        remark.setText("报警控制器有一路故障");
        row.findViewById(R.id.iv_device_photo_1).performClick();
        // The 300 ms run comes before the 拍照 tap, which must find that option already on screen.
        Host.run(300);
        Host.tap(form, "拍照");
        Host.photo(form);
        // two scene photos and the signature
        View scene = form.findViewById(R.id.include_play_photo_three_1);
        scene.findViewById(R.id.iv_device_photo_1).performClick();
        Host.photo(form);
        scene.findViewById(R.id.iv_device_photo_2).performClick();
        Host.photo(form);
        form.findViewById(R.id.iv_up_sign).performClick();
        Host.photo(form);
        // a co-worker from the stand-in's duty staff
        form.findViewById(R.id.iv_add_person).performClick();
        // The co-worker picker is given a second to load. After 确定, the form lists the chosen
        // person under 值班人员： as name then phone.
        Host.run(1000);
        Host.tap(form, "孙丽");
        Host.tap(form, "确定");
        Host.run(300);
        assertTrue(Host.text(form).contains("值班人员：\n孙丽\n13800000006"));
        Host.tap(form, "提交");
        // The form finishing marks that the submission went through; only then is the record read.
        Host.runUntil(form::isFinishing);

        // Record 7 is the one behind this shift, and the check moves its status to "2".
        JsonObject rec = Duty.record("7");
        assertEquals("2", rec.get("status").getAsString());
        JsonArray items = rec.getAsJsonArray("recordItems");
        // Three items come back. The first is abnormal with its remark and a photo link that
        // answers HTTP 200; the third is still normal ("1").
        assertEquals(3, items.size());
        JsonObject first = items.get(0).getAsJsonObject();
        assertEquals("0", first.get("status").getAsString());
        assertEquals("报警控制器有一路故障", first.get("remark").getAsString());
        assertEquals(200, status(first.get("imgUrls").getAsString()));
        assertEquals("1", items.get(2).getAsJsonObject().get("status").getAsString());
        // equImgs is a comma-joined string of the two scene photo links.
        String[] scenes = rec.get("equImgs").getAsString().split(",");
        assertEquals(2, scenes.length);
        assertEquals(200, status(scenes[1]));
        assertEquals(200, status(rec.get("signImg").getAsString()));
        // recordUsers holds two people, with the added co-worker last. names reduces them to one
        // JSON array of realName values so they can be compared as text.
        assertEquals("[\"王芳\",\"孙丽\"]", names(rec.getAsJsonArray("recordUsers")));

        // back on the list the shift is now on duty
        Host.back(list);
        Host.run(1000);
        // The list row now reads the shift title, the +1天 next-day marker and 值班中.
        assertTrue(Host.text(list).contains(Duty.shift(0, "00:00", "00:00") + "\n+1天\n值班中"));
    }

    @Test
    public void checkNeedsTheSignatureThenAScenePhoto() {
        // User zhiban2 opens the 00:00-23:59 form, and a submit with nothing attached stops at the
        // first missing piece.
        Activity form = Duty.open(Duty.openList("zhiban2"), Duty.shift(0, "00:00", "23:59"));
        Host.tap(form, "提交");
        assertEquals("未上传签名图片", Host.toast());
        form.findViewById(R.id.iv_up_sign).performClick();
        Host.photo(form);
        Host.tap(form, "提交");
        assertEquals("提交现场照片", Host.toast());
        // Neither refused submit changed record 1, which is still at status "1".
        assertEquals("1", Duty.record("1").get("status").getAsString());
    }

    /**
     * Opens an HTTP connection to the link and returns its response code. An IOException is
     * rethrown unchecked, so a failed fetch fails the test.
     */
    static int status(String link) {
        try {
            return ((java.net.HttpURLConnection) new java.net.URL(link).openConnection()).getResponseCode();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies each user's realName, in order, into a new JsonArray; toString then gives compact
     * JSON to compare.
     */
    private static String names(JsonArray users) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < users.size(); i++) a.add(users.get(i).getAsJsonObject().get("realName"));
        return a.toString();
    }
}
