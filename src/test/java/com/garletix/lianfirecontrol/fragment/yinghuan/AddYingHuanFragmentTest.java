/*
 * Drives the hazard-report form opened from the hazard list. Helpers log in and open the list,
 * pick building and floor through the location dialogs, type into fields and attach a photo. One
 * test reports a hazard with a device picked from the floor and another with a typed device name,
 * then checks the rows BackendServer stored and the list's 待整改 tab. The other submits incomplete
 * forms and checks each refusal toast and that no row was stored.
 */
package com.garletix.lianfirecontrol.fragment.yinghuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

/** Reporting a hazard from the hazard list's "+", and what the form refuses. */
@RunWith(AppRunner.class)
@Config(qualifiers = "h2000dp")
public class AddYingHuanFragmentTest {

    /** Logs in and opens 隐患整改单 from the "我的" grid. */
    static Activity hazards(String user, String password) {
        Activity main = Host.login(user, password);
        Host.myTab(main);
        Host.tap(main, "隐患\n整改单");
        Activity list = Host.next(main);
        Host.run(1000);
        return list;
    }

    /** Picks building and floor from the company's device tree. */
    static void place(Activity add, String building, String floor) {
        // Tapping the 所在位置： label opens the building list, and choosing a building then offers its
        // floors; each step gets time to load before the next tap.
        Host.tap(add, "所在位置：");
        Host.run(1000);
        Host.tap(add, building);
        Host.run(300);
        Host.tap(add, floor);
        Host.run(300);
    }

    static void type(Activity add, int id, String text) {
        ((EditText) add.findViewById(id)).setText(text);
    }

    static void photo(Activity add, String from) {
        add.findViewById(R.id.iv_device_photo_1).performClick();
        Host.run(300);
        Host.tap(add, from);
        Host.photo(add);
    }

    /**
     * First row of the risks table whose name matches, or null when none does; the missing-input
     * test relies on that null.
     */
    static JsonObject risk(String name) {
        for (JsonElement e : BackendServer.table("risks")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void hazardsReportedWithADeviceOrATypedNameShowInThePendingTab() {
        Activity list = hazards("admin", "admin123");
        // a device of the chosen floor, which also fills the location
        list.findViewById(R.id.iv_add_img).performClick();
        Activity add = Host.next(list);
        place(add, "1号主楼", "2F");
        assertTrue(Host.text(add).contains("1号主楼(2F)"));
        add.findViewById(R.id.iv_add_device_name).performClick();
        Host.run(300);
        Host.tap(add, "2F手动报警按钮01");
        Host.run(300);
        // Picking 2F手动报警按钮01 fills the location field with that device's location, 2F楼梯口.
        assertEquals("2F楼梯口", ((EditText) add.findViewById(R.id.et_deice_location)).getText().toString());
        type(add, R.id.et_error_content, "按钮前堆放桌椅");
        photo(add, "拍照");
        Host.tap(add, "提交");
        // Waits until submission finishes the form, rather than running a fixed time, before going
        // back to the list.
        Host.runUntil(add::isFinishing);
        // a typed name on another building
        Host.back(list);
        list.findViewById(R.id.iv_add_img).performClick();
        Activity add2 = Host.next(list);
        place(add2, "2号裙楼", "1F");
        type(add2, R.id.et_device_name, "商铺B卷帘门");
        type(add2, R.id.et_deice_location, "1F商铺B门口");
        type(add2, R.id.et_error_content, "卷帘门下方堆放货物");
        photo(add2, "本地相册");
        Host.tap(add2, "提交");
        Host.runUntil(add2::isFinishing);

        JsonObject a = risk("2F手动报警按钮01");
        assertEquals("0", a.get("status").getAsString());
        assertEquals("1004", a.get("equId").getAsString());
        assertEquals("102", a.get("floorId").getAsString());
        assertEquals("按钮前堆放桌椅", a.get("remark").getAsString());
        assertTrue(a.get("imgUrls").getAsString().startsWith("http"));
        JsonObject b = risk("商铺B卷帘门");
        // A typed name links no device, so equId is empty, while the building and floor ids come
        // from the place chosen (2号裙楼 gives 2, its 1F gives 201).
        assertEquals("", b.get("equId").getAsString());
        assertEquals("2", b.get("buildingId").getAsString());
        assertEquals("201", b.get("floorId").getAsString());
        assertEquals("1", b.get("companyId").getAsString());
        Host.back(list);
        Host.run(1000);
        // Both new reports show in the list's first tab as 待整改, matching the status 0 stored
        // above.
        assertTrue(Host.text(list).contains("2F手动报警按钮01\n待整改"));
        assertTrue(Host.text(list).contains("商铺B卷帘门\n待整改"));
    }

    @Test
    public void missingBuildingFloorOrPhotoIsRefusedByTheScreen() {
        Activity list = hazards("xuncha", "123456");
        list.findViewById(R.id.iv_add_img).performClick();
        Activity add = Host.next(list);
        type(add, R.id.et_device_name, "消防栓被遮挡");
        type(add, R.id.et_deice_location, "1F大厅");
        type(add, R.id.et_error_content, "消防栓前停放电动车");
        Host.tap(add, "提交");
        // With no place chosen, 提交 is refused with 未选择楼层 before the photo is checked, and the
        // device picker refuses to open.
        assertEquals("未选择楼层", Host.toast());
        add.findViewById(R.id.iv_add_device_name).performClick();
        assertEquals("请先选择楼栋楼层", Host.toast());
        // a building, but the floor list is closed without a choice
        Host.tap(add, "所在位置：");
        Host.run(1000);
        Host.tap(add, "1号主楼");
        Host.run(300);
        // Cancelling the floor dialog after choosing a building still leaves no floor, so 提交 is
        // refused again.
        Host.dialog().cancel();
        Host.tap(add, "提交");
        assertEquals("未选择楼层", Host.toast());
        place(add, "1号主楼", "1F");
        Host.tap(add, "提交");
        // With a place but no photo the refusal becomes 未拍照; the run afterwards gives any request
        // time to arrive before checking that no risk named 消防栓被遮挡 exists.
        assertEquals("未拍照", Host.toast());
        Host.run(500);
        assertEquals(null, risk("消防栓被遮挡"));
    }
}
