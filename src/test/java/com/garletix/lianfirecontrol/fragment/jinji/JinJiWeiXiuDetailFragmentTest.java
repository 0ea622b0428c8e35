/*
 * Lists urgent repairs by status tab, comparing the shown device names with the server rows for
 * company 1 in each status, and opens a detail from each tab. The shared Repair helpers open the
 * list, switch tabs and read rows. A handled repair's detail is checked to offer no editing
 * controls.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(AppRunner.class)
@Config(qualifiers = "h2000dp")
public class JinJiWeiXiuDetailFragmentTest {

    @Test
    public void urgentRepairsShowByStatusAndOpenReadOnly() {
        Activity list = open("admin", "admin123", "紧急\n维修单");
        // `serverNames` filters urgents by companyId "1" and status "0". Equality with the shown
        // names fixes both membership and order.
        assertEquals(serverNames("urgents", "equName", "companyId", "1", "status", "0"), names(rows(list), "getEquName"));
        Host.tap(list, "喷淋泵出水压力表");
        Activity detail = Host.next(list);
        String text = Host.text(detail);
        // The detail text runs status, building+floor+location, then the reporter's name and
        // phone, each on its own line.
        assertTrue(text.contains("待处理\n2号裙楼1F1F消防泵房\n报修人：\n王芳\n13800000003\n"));
        assertTrue(text.contains("压力持续偏低"));

        tab(list, "已处理");
        assertEquals(serverNames("urgents", "equName", "companyId", "1", "status", "1"), names(rows(list), "getEquName"));
        Host.tap(list, "2F手动报警按钮01");
        detail = Host.next(list);
        assertTrue(Host.text(detail).contains("2F手动报警按钮01\n已处理\n1号主楼2F2F楼梯口\n报修人：\n李明"));
        // read-only: no control to change it
        assertFalse(detail.findViewById(R.id.iv_photo_delete_1).isShown());
        // The submit button is not in this layout at all, so `findViewById` returns null rather
        // than a hidden view.
        assertEquals(null, detail.findViewById(R.id.bt_submit));
    }
}
