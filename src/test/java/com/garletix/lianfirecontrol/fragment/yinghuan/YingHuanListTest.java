/*
 * Checks the hazard list's title and three status tabs. The first page shows pending and
 * in-progress hazards but not 安全出口指示灯不亮, 已整改 shows finished ones, and tapping a row opens its
 * detail.
 */
package com.garletix.lianfirecontrol.fragment.yinghuan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The hazard list (隐患整改单), three tabs by status. */
@RunWith(AppRunner.class)
@Config(qualifiers = "h2000dp")
public class YingHuanListTest {

    @Test
    public void threeTabsByStatusOpenTheirHazards() {
        Activity list = AddYingHuanFragmentTest.hazards("admin", "admin123");
        String text = Host.text(list);
        // The text begins with the title, then the three tab labels in order.
        assertTrue(text.startsWith("隐患整改单\n待整改\n整改中\n已整改\n"));
        assertTrue(text.contains("2F疏散通道堵塞\n待整改"));
        assertTrue(text.contains("应急照明灯损坏\n整改中"));
        assertFalse(text.contains("安全出口指示灯不亮"));

        Host.tap(list, "已整改");
        Host.run(1000);
        assertTrue(Host.text(list).contains("消火栓箱门损坏\n已整改"));
        // paging of these lists is InfoListFragment's, as for the alarm lists (InfoListFragmentTest)
        Host.tap(list, "消火栓箱门损坏");
        Activity detail = Host.next(list);
        Host.run(500);
        // The detail repeats the name and status of the row tapped.
        assertTrue(Host.text(detail).contains("消火栓箱门损坏\n已整改"));
    }
}
