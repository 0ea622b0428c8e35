/*
 * Checks a hazard's detail screen and its 添加整改记录 form. addRecord fills the form with a
 * description, one photo, one extra person and optionally the done tick, submits, and returns to
 * the detail so its reloaded text can be read; row finds a BackendServer row by one field. The
 * tests check that a done record moves a hazard to 已整改 and hides the add button, and that an
 * unfinished record moves a pending hazard to 整改中. They also check that the form refuses missing
 * input and that zhuguan can neither add hazards nor records.
 */
package com.garletix.lianfirecontrol.fragment.yinghuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubserver.BackendServer;

/** A hazard's record history and adding a rectification record; who may add one. */
@RunWith(AppRunner.class)
@Config(qualifiers = "h2000dp")
public class YingHuanDetailFragmentTest {

    /** Adds a record from the open detail: description, a photo, an extra person, done or not. */
    static void addRecord(Activity detail, String remark, String person, String phone, boolean done) {
        Host.tap(detail, "添加整改记录");
        Activity add = Host.next(detail);
        ((EditText) add.findViewById(R.id.et_error_content)).setText(remark);
        add.findViewById(R.id.iv_device_photo_1).performClick();
        Host.run(300);
        Host.tap(add, "拍照");
        Host.photo(add);
        // iv_add_user adds the extra-person fields; once they are shown, name and phone are both
        // required, as the validation test shows.
        add.findViewById(R.id.iv_add_user).performClick();
        ((EditText) add.findViewById(R.id.et_user_name)).setText(person);
        ((EditText) add.findViewById(R.id.et_user_phone)).setText(phone);
        // The iv_item_choose tick marks the rectification as done; left off, the hazard goes to
        // status 1 (整改中) rather than 2 (已整改).
        if (done) {
            add.findViewById(R.id.iv_item_choose).performClick();
        }
        Host.tap(add, "提交");
        Host.runUntil(add::isFinishing);
        // Returns to the detail screen and waits so it reloads and shows the new record.
        Host.back(detail);
        Host.run(1000);
    }

    /**
     * First row of the named BackendServer table whose key field equals value, or null when none
     * matches.
     */
    static JsonObject row(String table, String key, String value) {
        for (JsonElement e : BackendServer.table(table)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void recordsWithPhotoAndPeopleMoveHazardsToInProgressOrDone() {
        Activity list = AddYingHuanFragmentTest.hazards("admin", "admin123");
        Host.tap(list, "整改中");
        Host.run(1000);
        Host.tap(list, "防火门闭门器失效");
        Activity detail = Host.next(list);
        Host.run(1000);
        // the history from the stand-in, with its people
        String text = Host.text(detail);
        assertTrue(text.contains("防火门闭门器失效\n整改中"));
        assertTrue(text, text.contains("已更换闭门器，待调试"));
        assertTrue(text.contains("工程部刘工"));
        // Adding a done record to hazard 4 moves it from 整改中 to 已整改, removes the add button and
        // stores a handling time.
        addRecord(detail, "闭门器调试完成，可自动关闭", "物业陈师傅", "13900000002", true);
        text = Host.text(detail);
        assertTrue(text.contains("防火门闭门器失效\n已整改"));
        assertTrue(text.contains("闭门器调试完成，可自动关闭"));
        assertTrue(text.contains("物业陈师傅"));
        assertFalse(text.contains("添加整改记录"));
        assertEquals("2", row("risks", "id", "4").get("status").getAsString());
        assertFalse(row("risks", "id", "4").get("handingTimeStr").getAsString().isEmpty());
        JsonObject rec = row("riskRecords", "remark", "闭门器调试完成，可自动关闭");
        // The userList starts with 张建国, who is also stored as reporter when admin books a task,
        // then holds the person typed on the form.
        assertEquals("[{\"name\":\"张建国\",\"phone\":\"13800000001\"},{\"name\":\"物业陈师傅\",\"phone\":\"13900000002\"}]",
                rec.get("userList").toString());
        assertTrue(rec.get("imgUrls").getAsString().startsWith("http"));

        // a pending one, not finished yet
        Host.back(list);
        Host.tap(list, "待整改");
        Host.run(1000);
        Host.tap(list, "灭火器压力不足");
        Activity detail2 = Host.next(list);
        Host.run(1000);
        // With done false, pending hazard 2 moves only to status 1, shown as 整改中.
        addRecord(detail2, "已申请更换灭火器", "采购小王", "13900000003", false);
        assertTrue(Host.text(detail2).contains("灭火器压力不足\n整改中"));
        assertTrue(Host.text(detail2).contains("已申请更换灭火器"));
        assertEquals("1", row("risks", "id", "2").get("status").getAsString());
    }

    @Test
    public void recordNeedsDescriptionPhotoAndBothNameAndPhoneOfAnExtraPerson() {
        Activity list = AddYingHuanFragmentTest.hazards("xuncha", "123456");
        Host.tap(list, "2F疏散通道堵塞");
        Activity detail = Host.next(list);
        Host.tap(detail, "添加整改记录");
        Activity add = Host.next(detail);
        // Checks run in order: description, then photo, then the extra person's phone; each toast
        // appears only after the earlier fields pass.
        Host.tap(add, "提交");
        assertEquals("未输入描述", Host.toast());
        ((EditText) add.findViewById(R.id.et_error_content)).setText("纸箱已清走一半");
        Host.tap(add, "提交");
        assertEquals("未拍照", Host.toast());
        add.findViewById(R.id.iv_device_photo_1).performClick();
        Host.run(300);
        Host.tap(add, "本地相册");
        Host.photo(add);
        add.findViewById(R.id.iv_add_user).performClick();
        ((EditText) add.findViewById(R.id.et_user_name)).setText("保洁刘阿姨");
        Host.tap(add, "提交");
        assertEquals("未输入整改人员电话", Host.toast());
        Host.run(500);
        // Hazard 1 stays at status 0 after all three refusals.
        assertEquals("0", row("risks", "id", "1").get("status").getAsString());
    }

    @Test
    public void organisationManagerNeitherReportsNorAddsRecords() {
        Activity list = AddYingHuanFragmentTest.hazards("zhuguan", "123456");
        assertTrue(Host.text(list).contains("2F疏散通道堵塞\n待整改"));
        // For zhuguan the list still shows hazards but hides the add button, and the detail omits
        // 添加整改记录.
        assertEquals(View.GONE, list.findViewById(R.id.iv_add_img).getVisibility());
        Host.tap(list, "应急照明灯损坏");
        Activity detail = Host.next(list);
        Host.run(1000);
        assertTrue(Host.text(detail).contains("已联系厂家更换灯具，等待到货"));
        assertFalse(Host.text(detail).contains("添加整改记录"));
    }
}
