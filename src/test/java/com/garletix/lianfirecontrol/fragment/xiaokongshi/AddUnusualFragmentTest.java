/*
 * Adds problems to duty records through the add-problem form and checks both the stored record and
 * the screens that list it. fill types the name and description and takes one camera photo. The
 * first test also adds a gallery photo, so two image links are stored. The second adds a problem
 * to a record awaiting handover, which completes that record.
 */
package com.garletix.lianfirecontrol.fragment.xiaokongshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(AppRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AddUnusualFragmentTest {

    @Test
    public void problemWithPhotosShowsInTheProblemListAndItsDetail() {
        // The 00:30-23:59 shift is on duty, so it opens the view whose 异常问题 tab offers 添加问题.
        Activity room = Duty.open(Duty.openList("zhiban"), Duty.shift(0, "00:30", "23:59"));
        Host.tap(room, "异常问题");
        Host.run(1000);
        Host.tap(room, "添加问题");
        Activity add = Host.next(room);
        fill(add, "2F消火栓箱门损坏", "箱门合页断裂，已报修");
        add.findViewById(R.id.iv_device_photo_2).performClick();
        Host.run(300);
        // A second photo from 本地相册 goes into the second slot, so the stored imgUrls holds two
        // links.
        Host.tap(add, "本地相册");
        Host.photo(add);
        Host.tap(add, "提交");
        Host.runUntil(add::isFinishing);

        JsonArray problems = Duty.record("5").getAsJsonArray("recordProblems");
        // The new problem is the last entry in record 5's recordProblems.
        JsonObject p = problems.get(problems.size() - 1).getAsJsonObject();
        assertEquals("2F消火栓箱门损坏", p.get("name").getAsString());
        String[] photos = p.get("imgUrls").getAsString().split(",");
        assertEquals(2, photos.length);
        // The second link is fetched to confirm the gallery image was uploaded and is served.
        assertEquals(200, AddDutyDetailFragmentTest.status(photos[1]));

        Host.back(room);
        // Back on the record view, the problem list reloads. Its row shows the name and then the
        // description, and tapping it opens the detail screen.
        Host.run(1500);
        assertTrue(Host.text(room).contains("2F消火栓箱门损坏\n箱门合页断裂，已报修"));
        Host.tap(room, "2F消火栓箱门损坏");
        Activity detail = Host.next(room);
        Host.run(500);
        assertTrue(Host.text(detail).contains("2F消火栓箱门损坏"));
        assertTrue(Host.text(detail).contains("箱门合页断裂，已报修"));
    }

    @Test
    public void problemOnAPendingHandoverRecordCompletesTheRecord() {
        // zhiban2's 00:00-00:30 shift is pending handover, so it opens the record view with 添加问题
        // directly.
        Activity detail = Duty.open(Duty.openList("zhiban2"), Duty.shift(0, "00:00", "00:30"));
        Host.tap(detail, "添加问题");
        Activity add = Host.next(detail);
        fill(add, "备用电源告警", "交接时发现备用电源欠压");
        Host.tap(add, "提交");
        Host.runUntil(add::isFinishing);

        JsonObject rec = Duty.record("4");
        // Adding the problem moves record 4 to status "5". The view then shows the problem and a
        // completion time with today's date, and no longer offers 添加问题.
        assertEquals("5", rec.get("status").getAsString());
        Host.back(detail);
        Host.run(1000);
        assertTrue(Host.text(detail).contains("备用电源告警\n交接时发现备用电源欠压"));
        assertTrue(Host.text(detail).contains("完成时间：" + Duty.date(0)));
        assertFalse(Host.text(detail).contains("添加问题"));
    }

    /** Types the name and description and takes one photo with the camera. */
    private static void fill(Activity add, String name, String remark) {
        ((EditText) add.findViewById(R.id.et_unusual_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_unusual_content)).setText(remark);
        // The photo slot is clicked, and the chooser gets 300 ms before 拍照 is tapped.
        add.findViewById(R.id.iv_device_photo_1).performClick();
        Host.run(300);
        Host.tap(add, "拍照");
        Host.photo(add);
    }
}
