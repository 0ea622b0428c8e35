/*
 * Checks the booked maintenance task lists for the different logins, using helpers from the
 * statically imported Repair class. One test compares each of the four status tabs against the
 * tasks table filtered by company, repair company and status. The other follows a manager
 * dispatching pending tasks to technicians and checks the stored assignee and status. Logins
 * switch users within one test, and later steps depend on the task rows that earlier dispatches
 * changed.
 */
package com.garletix.lianfirecontrol.adapter.yuyueweibao;

import static com.garletix.lianfirecontrol.fragment.yuyueweibao.Repair.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(AppRunner.class)
@Config(qualifiers = "h2000dp")
public class YuYueListAdapterTest {

    /**
     * The tab order matches the task status codes: index 0 to 3 is status 1 to 4.
     */
    private static final String[] TABS = {"待处理", "维保中", "待确认", "已完成"};

    @Test
    public void customersSeeTheirTasksInFourTabsAndRepairStaffTheirRepairCompanysAsMainScreen() {
        Activity list = open("admin", "admin123", "预约\n维保");
        for (int i = 0; i < 4; i++) {
            tab(list, TABS[i]);
            // serverNames is called with field and value pairs. At i = 2 the tab 待确认 is compared
            // with company 1's tasks of status "3", in the order the table holds them.
            assertEquals(serverNames("tasks", "equName", "companyId", "1", "status", "" + (i + 1)), names(rows(list), "getEquName"));
        }
        // Only the customer's list shows the add button for a new booking.
        assertTrue(page(list).getView().findViewById(R.id.iv_add_img).isShown());

        // A repair-staff login lands on MainActivity with the maintenance task list as its main
        // content.
        Activity main = Host.login("weixiu", "123456");
        Host.run(1000);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(Host.text(main).contains("预约维保单"));
        for (int i = 0; i < 4; i++) {
            tab(main, TABS[i]);
            // For repair staff the same tab is also filtered by the repair company, here company
            // 1.
            assertEquals(serverNames("tasks", "equName", "companyId", "1", "repairCompanyId", "1", "status", "" + (i + 1)),
                    names(rows(main), "getEquName"));
        }
        assertTrue(!page(main).getView().findViewById(R.id.iv_add_img).isShown());
        // another repair company's technician sees that company's tasks
        main = Host.login("weixiu3", "123456");
        Host.run(1000);
        // A technician of repair company 2 sees only that company's pending tasks.
        assertEquals(serverNames("tasks", "equName", "companyId", "1", "repairCompanyId", "2", "status", "1"), names(rows(main), "getEquName"));
    }

    @Test
    public void aRepairManagerDispatchesPendingTasksToTechniciansOfHisCompany() {
        // a technician can't dispatch
        Activity main = Host.login("weixiu2", "123456");
        Host.run(1000);
        // A null button means this row offers no dispatch action for the technician.
        assertNull(button(main, "1号主楼烟感年度检测"));

        main = Host.login("weibao", "123456");
        Host.run(1000);
        button(main, "1号主楼烟感年度检测").performClick();
        Activity persons = Host.next(main);
        Host.run(800);
        // Only technicians of the manager's company are offered, in the order shown.
        assertEquals("[赵强, 钱伟, 郑军]", names(rows(persons), "getRealName").toString());
        Host.tap(persons, "确认指派");
        // Confirming with nobody selected only shows a toast and leaves the screen open.
        assertEquals("未指定维保人员", Host.toast());
        Host.tap(persons, "赵强");
        Host.tap(persons, "郑军");
        Host.tap(persons, "确认指派");
        Host.run(800);
        assertTrue(persons.isFinishing());
        // Picking 赵强 and 郑军 stores userId "9" on task 1 and moves it to status "2", the 维保中 tab.
        assertEquals("9", row("tasks", "id", "1").get("userId").getAsString());
        assertEquals("2", row("tasks", "id", "1").get("status").getAsString());

        // Going back reloads the pending tab, which still holds the second task to dispatch.
        Host.back(main);
        Host.run(800);
        assertNotNull(button(main, "湿式报警阀压力开关"));
        button(main, "湿式报警阀压力开关").performClick();
        persons = Host.next(main);
        Host.run(800);
        Host.tap(persons, "赵强");
        Host.tap(persons, "确认指派");
        Host.run(800);
        // With 赵强 alone picked, task 9 stores userId "4".
        assertEquals("4", row("tasks", "id", "9").get("userId").getAsString());
        Host.back(main);
        Host.run(800);
        // Dispatched tasks leave the pending tab, and both appear under 维保中.
        assertTrue(!names(rows(main), "getId").contains("9"));
        tab(main, "维保中");
        assertTrue(names(rows(main), "getId").contains("1"));
        assertTrue(names(rows(main), "getId").contains("9"));
    }
}
