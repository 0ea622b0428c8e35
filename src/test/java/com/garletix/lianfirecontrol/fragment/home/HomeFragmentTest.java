/*
 * Checks the home dashboard for two companies, comparing the leading screen text with the expected
 * counters and system tiles, and checks that the banner image fills its header view. A second test
 * opens the fire-lane tile and compares its page's full text.
 */
package com.garletix.lianfirecontrol.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.ShowFragActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class HomeFragmentTest {

    @Test
    public void theDashboardShowsTheCompanysCountersSystemsAndBanner() {
        // company 1, then the child company 2: counters 火警 预警 故障 监管 隐患 and the system grid
        String[][] cases = {
                {"admin", "admin123", "首页\n13\n火警\n2\n预警\n3\n故障\n2\n监管\n2\n隐患\n消防通道占用\n"
                        + "火灾自动报警系统\n消防给水系统\n电气火灾监控系统\n视频监控\n"},
                {"azuo", "123456", "首页\n1\n火警\n0\n预警\n1\n故障\n0\n监管\n0\n隐患\n消防通道占用\n"
                        + "火灾自动报警系统\n视频监控\n"}};
        // Each case logs in afresh, so the second user's counters come from its own company's
        // data.
        for (String[] c : cases) {
            Activity main = Host.login(c[0], c[1]);
            // `startsWith` on the whole screen text fixes both the values and their order;
            // `runUntil` waits for the asynchronous dashboard load.
            assertTrue(Host.runUntil(() -> Host.text(main).startsWith(c[2])));
            // the banner is the stand-in's image fitted to the header, not the placeholder
            ImageView banner = main.findViewById(R.id.iv_home_list_head);
            // Waits until the loaded drawable's intrinsic width equals the view width, then checks
            // the height too, so the image is sized to the header exactly.
            assertTrue(Host.runUntil(() -> banner.getDrawable().getIntrinsicWidth() == banner.getWidth()));
            assertEquals(banner.getHeight(), banner.getDrawable().getIntrinsicHeight());
        }
    }

    @Test
    public void theFireLaneTileOpensItsPage() {
        Activity main = Host.login("admin", "admin123");
        Host.tap(main, "消防通道占用");
        Activity page = Host.next(main);
        assertEquals(ShowFragActivity.class, page.getClass());
        // Full equality: the page holds only its title and the empty-list message.
        assertEquals("消防通道占用\n暂无消防通道占用信息\n", Host.text(page));
    }
}
