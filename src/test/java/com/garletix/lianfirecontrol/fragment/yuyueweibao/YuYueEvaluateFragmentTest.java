/*
 * Checks who may rate finished maintenance tasks and what a rating leaves behind. The manager and
 * repair accounts see no rate button on a finished row, and the admin account rates two tasks with
 * a star count and a remark. After each rating the button is gone from the list and the form shows
 * the saved text. The task and appraise rows and the detail screen then carry the rating.
 */
package com.garletix.lianfirecontrol.fragment.yuyueweibao;

import static com.garletix.lianfirecontrol.fragment.yuyueweibao.Repair.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(AppRunner.class)
@Config(qualifiers = "h2000dp")
public class YuYueEvaluateFragmentTest {

    @Test
    public void theCustomerRatesFinishedTasksOnceAndTheDetailShowsTheRating() {
        // an organisation manager and the repair staff may not rate
        Activity list = open("zhuguan", "123456", "预约\n维保");
        tab(list, "已完成");
        assertNull(button(list, "裙楼2F烟感清洗"));
        Activity main = Host.login("weixiu", "123456");
        Host.run(1000);
        tab(main, "已完成");
        assertNull(button(main, "裙楼2F烟感清洗"));

        list = open("admin", "admin123", "预约\n维保");
        tab(list, "已完成");
        // Even for the admin, this finished row offers no rate button.
        assertNull(button(list, "1F消火栓按钮01"));
        // not rated yet: the detail shows no rating
        Host.tap(list, "2F消火栓压力表");
        Activity detail = Host.next(list);
        Host.run(1000);
        assertTrue(Host.text(detail).contains("压力表更换"));
        assertFalse(Host.text(detail).contains("评价："));
        Host.back(list);
        Host.run(800);
        // Each entry holds the task title, the star count as text and the remark. The second
        // remark is empty, so its text check ends right after the label line.
        String[][] ratings = {{"裙楼2F烟感清洗", "3", "清洗及时"}, {"2F消火栓压力表", "5", ""}};
        for (String[] rating : ratings) {
            button(list, rating[0]).performClick();
            Activity form = Host.next(list);
            int star = Integer.parseInt(rating[1]);
            // The star count picks its icon by index star - 1, so "3" taps iv_star_3. A count
            // outside 1 to 5 would throw ArrayIndexOutOfBoundsException here.
            form.findViewById(new int[]{R.id.iv_star_1, R.id.iv_star_2, R.id.iv_star_3, R.id.iv_star_4, R.id.iv_star_5}[star - 1]).performClick();
            type(form, R.id.et_remark, rating[2]);
            Host.tap(form, "提交评价");
            Host.run(1000);
            assertEquals("评价成功", Host.toast());
            // After the success toast, the input block ll_evaluate is hidden and the saved rating
            // shows under 我的评价 in its place.
            assertFalse(form.findViewById(R.id.ll_evaluate).isShown());
            assertTrue(Host.text(form).contains("我的评价\n评价：\n" + rating[2]));
            Host.back(list);
            Host.run(1000);
            // A rated task no longer offers the button on its row, so it cannot be rated twice.
            assertNull(button(list, rating[0]));
        }
        JsonObject task = row("tasks", "equName", "裙楼2F烟感清洗");
        // Rating sets appraise to 1 on the task and stores the star count in an appraises row
        // keyed by the task's id.
        assertEquals("1", task.get("appraise").getAsString());
        assertEquals("3", row("appraises", "taskId", task.get("id").getAsString()).get("star").getAsString());

        Host.tap(list, "裙楼2F烟感清洗");
        detail = Host.next(list);
        Host.run(1000);
        assertTrue(Host.text(detail).contains("评价\n评价：\n清洗及时"));
    }
}
