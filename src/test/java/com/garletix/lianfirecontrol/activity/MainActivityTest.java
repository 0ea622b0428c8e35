/*
 * Checks the main screen's tab bar and its layout for different roles. For a duty user, the four
 * tabs switch the title and the content, and the 我的 tab hides the shared header. For the two
 * repair roles, the screen opens on a maintenance list with a company picker and a settings
 * button, and there is no 统计 tab. title() reads the header's title view.
 */
package com.garletix.lianfirecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class MainActivityTest {

    private static String title(Activity main) {
        // tv_title is looked up inside include_head_title, so a view with the same id elsewhere on
        // screen is not picked.
        return ((TextView) main.findViewById(R.id.include_head_title).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void theFourTabsShowAndSwitch() {
        Activity main = Host.login("zhiban", "123456");
        // The home data is waited for before the tab labels are read.
        assertTrue(Host.runUntil(() -> Host.text(main).contains("火灾自动报警系统")));
        String text = Host.text(main);
        assertTrue(text.contains("首页\n消息\n统计\n我的"));
        assertEquals("首页", title(main));
        assertTrue(text.contains("火灾自动报警系统"));

        main.findViewById(R.id.ll_message).performClick();
        Host.run(800);
        assertEquals("消息", title(main));
        assertFalse(Host.text(main).contains("火灾自动报警系统"));

        main.findViewById(R.id.ll_knowledge).performClick();
        Host.run(800);
        assertEquals("统计", title(main));
        assertTrue(Host.text(main).contains("近30天"));

        main.findViewById(R.id.ll_my).performClick();
        Host.run(800);
        // The 我的 tab hides the header, so its visibility is checked instead of calling title().
        assertEquals(View.GONE, main.findViewById(R.id.include_head_title).getVisibility());
        assertTrue(Host.text(main).contains("王芳"));

        main.findViewById(R.id.ll_home).performClick();
        Host.run(300);
        assertEquals("首页", title(main));
        assertFalse(Host.text(main).contains("王芳"));
    }

    @Test
    public void repairRolesGetTheMaintenanceListWithCompanySwitcherAndSettings() {
        // Both users go through the same checks, and each logs in afresh.
        for (String user : new String[]{"weixiu", "weibao"}) {
            Activity main = Host.login(user, "123456");
            Host.run(800);
            String text = Host.text(main);
            assertTrue(text.startsWith("预约维保单\n联安科技园管理处\n待处理\n维保中\n待确认\n已完成"));
            assertFalse(text.contains("统计"));
            // The add button is hidden for these roles.
            assertEquals(View.GONE, main.findViewById(R.id.iv_add_img).getVisibility());

            Host.tap(main, "联安科技园管理处");
            // The picker's company list loads asynchronously, so runUntil waits for the second
            // company to appear.
            assertTrue(Host.runUntil(() -> Host.text(main).contains("联安科技园A座物业")));
            Host.tap(main, "联安科技园A座物业");
            Host.run(300);
            assertTrue(Host.text(main).startsWith("预约维保单\n联安科技园A座物业\n待处理\n"));

            main.findViewById(R.id.iv_setting).performClick();
            Activity setting = Host.next(main);
            // The cast to ShowFragActivity gives access to its tv_title field, which shows 设置.
            assertEquals("设置", ((ShowFragActivity) setting).tv_title.getText().toString());
            assertTrue(Host.text(setting).contains("退出登录"));
        }
    }

    @Test
    public void backTwiceLeavesTheApp() {
        Activity main = Host.login("zhiban", "123456");
        // The first back press only shows a toast; the second one, made after it, finishes the
        // activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", Host.toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
