/*
 * Tests booking a maintenance task from the 预约维保 list reached through Repair.open. The list's add
 * button opens a form, which is filled with Repair's place, type and photo helpers plus a
 * maintenance-company choice made here. One test books one task for a picked device and one for a
 * typed device name, then reads the new first row and its tasks record. The other checks the
 * company and photo refusals and that zhuguan sees no add button.
 */
package com.garletix.lianfirecontrol.fragment.yuyueweibao;

import static com.garletix.lianfirecontrol.fragment.yuyueweibao.Repair.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.recode.function.yuyueweibao.YuYueModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubserver.BackendServer;

@RunWith(AppRunner.class)
@Config(qualifiers = "h2000dp")
public class AddYuYueFragmentTest {

    private static Activity add(Activity list) {
        // The add button lives in the shown tab's list fragment, so it is looked up in that
        // fragment's view; the screen it opens is the form.
        page(list).getView().findViewById(R.id.iv_add_img).performClick();
        return Host.next(list);
    }

    private static void company(Activity form, String name) {
        // ll_weibao_company opens the company list, and the wait lets it load before the name is
        // tapped.
        form.findViewById(R.id.ll_weibao_company).performClick();
        Host.run(800);
        Host.tap(form, name);
    }

    @Test
    public void aBookedTaskWithPhotosAppearsAsPendingForTheChosenCompany() {
        Activity list = open("admin", "admin123", "预约\n维保");
        Activity form = add(list);
        place(form, "2号裙楼", "2F", "裙楼2F手动报警按钮01");
        company(form, "华消设备维修中心");
        type(form, R.id.et_error_content, "按钮年度检测");
        photo(form, R.id.iv_device_photo_1);
        photo(form, R.id.iv_device_photo_2);
        Host.tap(form, "提交");
        Host.run(1000);
        assertTrue(form.isFinishing());
        Host.back(list);
        Host.run(1000);
        // The newest booking is the first row of the shown tab, so its id leads to the tasks row
        // just stored.
        YuYueModel first = (YuYueModel) rows(list).get(0);
        assertEquals("裙楼2F手动报警按钮01", first.getEquName());
        JsonObject saved = row("tasks", "id", first.getId());
        assertEquals("1", saved.get("status").getAsString());
        // 华消设备维修中心 is stored as company 2 and 安信消防维保有限公司 as 1 (checked below); two photo slots
        // give two comma-separated imgs entries.
        assertEquals("2", saved.get("repairCompanyId").getAsString());
        assertEquals("1012", saved.get("equId").getAsString());
        assertEquals("张建国", saved.get("reporter").getAsString());
        assertEquals(2, saved.get("imgs").getAsString().split(",").length);

        form = add(list);
        // A null device skips the device picker, so the device name is typed into et_device_name
        // instead.
        place(form, "1号主楼", "3F", null);
        type(form, R.id.et_device_name, "3F排烟风机");
        company(form, "安信消防维保有限公司");
        type(form, R.id.et_deice_location, "3F机房");
        type(form, R.id.et_error_content, "风机保养");
        photo(form, R.id.iv_device_photo_1);
        Host.tap(form, "提交");
        Host.run(1000);
        Host.back(list);
        Host.run(1000);
        first = (YuYueModel) rows(list).get(0);
        assertEquals("3F排烟风机", first.getEquName());
        assertEquals("1", row("tasks", "id", first.getId()).get("repairCompanyId").getAsString());
    }

    @Test
    public void theFormRefusesAMissingCompanyOrPhotoAndManagersCannotBook() {
        Activity list = open("admin", "admin123", "预约\n维保");
        // Row count before the refused submissions; it must be the same after them.
        int count = BackendServer.table("tasks").size();
        Activity form = add(list);
        place(form, "1号主楼", "1F", "1F声光报警器01");
        Host.tap(form, "提交");
        // The company is checked before the photo: the first 提交 is refused with 未选择维保单位, and only
        // once a company is chosen does it fall to 未拍照.
        assertEquals("未选择维保单位", Host.toast());
        company(form, "安信消防维保有限公司");
        type(form, R.id.et_error_content, "声光报警器检测");
        Host.tap(form, "提交");
        assertEquals("未拍照", Host.toast());
        Host.run(500);
        assertEquals(count, BackendServer.table("tasks").size());

        list = open("zhuguan", "123456", "预约\n维保");
        assertFalse(page(list).getView().findViewById(R.id.iv_add_img).isShown());
    }
}
