/*
 * Reports urgent repairs through the add form and checks both the refreshed list and the rows
 * saved in the BackendServer's urgents table. The list, form and field steps use helpers
 * statically imported from Repair; `add` taps the list page's add icon and returns the form
 * activity. The second test walks the form's validation in order and checks that nothing was
 * saved, then shows that a managing user gets no add icon.
 */
package com.garletix.lianfirecontrol.fragment.jinji;

import static com.garletix.lianfirecontrol.fragment.yuyueweibao.Repair.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.recode.function.jinjiweixiu.JingJiWeiXiuModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubserver.BackendServer;

@RunWith(AppRunner.class)
@Config(qualifiers = "h2000dp")
public class AddJinJiWeiXiuFragmentTest {

    private static Activity add(Activity list) {
        // The add icon lives in the list page fragment's view, so it is reached through
        // `page(list)` and not through the activity.
        page(list).getView().findViewById(R.id.iv_add_img).performClick();
        return Host.next(list);
    }

    @Test
    public void aReportedUrgentRepairWithAPhotoAppearsAsPending() {
        Activity list = open("admin", "admin123", "紧急\n维修单");
        Activity form = add(list);
        place(form, "2号裙楼", "1F", "消防水池液位计");
        type(form, R.id.et_error_content, "液位计无显示");
        photo(form, R.id.iv_device_photo_1);
        Host.tap(form, "提交");
        // A fixed pause, not a wait on finishing: the form must have closed within one second of
        // submitting.
        Host.run(1000);
        assertTrue(form.isFinishing());
        Host.back(list);
        Host.run(1000);
        // The newest report is listed first, so row 0 is the one just sent. Its remark locates the
        // saved server row.
        JingJiWeiXiuModel first = (JingJiWeiXiuModel) rows(list).get(0);
        assertEquals("液位计无显示", first.getRemark());
        JsonObject saved = row("urgents", "remark", first.getRemark());
        // Picking the device stores its id (1016) and status "0".
        assertEquals("1016", saved.get("equId").getAsString());
        assertEquals("0", saved.get("status").getAsString());
        assertTrue(saved.get("imgs").getAsString().startsWith("http"));

        // a second one, on a device typed by hand: sent by name only
        form = add(list);
        // A null device leaves the device unpicked, so its name and location are typed into the
        // form instead.
        place(form, "1号主楼", "3F", null);
        type(form, R.id.et_device_name, "3F防火门闭门器");
        type(form, R.id.et_error_content, "闭门器损坏");
        type(form, R.id.et_deice_location, "3F东侧");
        photo(form, R.id.iv_device_photo_1);
        Host.tap(form, "提交");
        Host.run(1000);
        Host.back(list);
        Host.run(1000);
        first = (JingJiWeiXiuModel) rows(list).get(0);
        assertEquals("3F防火门闭门器", first.getEquName());
        // A device typed by hand is saved with an empty equId.
        assertEquals("", row("urgents", "remark", first.getRemark()).get("equId").getAsString());
    }

    @Test
    public void theFormRefusesMissingPlaceTextOrPhotoAndManagersCannotReport() {
        Activity list = open("admin", "admin123", "紧急\n维修单");
        // The row count before the attempts proves that none of the refused submits saved
        // anything.
        int count = BackendServer.table("urgents").size();
        Activity form = add(list);
        // Checks run in order: floor first, then description, then photo. Each is fixed in turn to
        // reach the next toast.
        Host.tap(form, "提交");
        assertEquals("未选择楼层", Host.toast());
        place(form, "1号主楼", "2F", "2F手动报警按钮01");
        Host.tap(form, "提交");
        assertEquals("未输入描述", Host.toast());
        type(form, R.id.et_error_content, "面板松动");
        Host.tap(form, "提交");
        assertEquals("未拍照", Host.toast());
        Host.run(500);
        // The pause gives any stray request time to land before the count is compared.
        assertEquals(count, BackendServer.table("urgents").size());


        // an organisation manager may look but not report
        list = open("zhuguan", "123456", "紧急\n维修单");
        // `isShown` is false when the icon or any ancestor is not visible.
        assertFalse(page(list).getView().findViewById(R.id.iv_add_img).isShown());
    }
}
