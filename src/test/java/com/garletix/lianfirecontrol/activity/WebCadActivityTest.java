/*
 * Walks from a home grid tile to a fire system's building list, then to a building's CAD web page.
 * It checks the exact JavaScript call the app makes into that page once it has loaded. From the
 * CAD screen it opens the building's device list and narrows it by floor, category and status
 * until one device remains, then opens its detail. The helpers cad, choose and chosen are shared
 * steps, and choose and chosen wait on the list's progress bar so each filter's reload is complete
 * before rows are counted.
 */
package com.garletix.lianfirecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.fragment.InfoListFragmentTest;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A fire system's buildings, a building's CAD page and its filterable device list. */
@RunWith(AppRunner.class)
public class WebCadActivityTest {

    /** Taps the system on the home grid, then the building; returns the CAD page after it loaded. */
    static Activity cad(Activity main, String system, String buildings, String building, String bridgeData) {
        // The tile text is also the title of the next screen, so the building list's full text
        // must be the system name followed by the buildings and their device counts.
        Host.tap(main, system);
        Activity list = Host.next(main);
        assertTrue(Host.runUntil(() -> Host.text(list).equals(system + "\n" + buildings)));
        Host.tap(list, building);
        Activity cad = Host.next(list);
        // Before the page reports it has loaded, the CAD screen's only visible text is the
        // building name.
        assertEquals(building + "\n", Host.text(cad));
        // the page loads, then the app hands it the building, system, server, token and company
        WebView web = cad.findViewById(R.id.gtwv_web);
        // The app first loads the bundled CAD page from assets.
        assertEquals("file:///android_asset/cad/index1.html", shadowOf(web).getLastLoadedUrl());
        // onPageFinished is called by hand because the shadowed WebView never finishes a load by
        // itself. That call is what makes the app push its data into the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/cad/index1.html");
        assertEquals("JavaScript:bridgeData1(" + String.format(bridgeData, "\"127.0.0.1\",\"" + System.getProperty("url.post")
                + "\",\"" + UserInfoModel.getUserToken(cad) + "\"") + ")", shadowOf(web).getLastLoadedUrl());
        return cad;
    }

    /** Taps a filter, then its choice, and waits for the device list to reload. */
    static void choose(Activity devices, String filter, String choice) {
        Host.tap(devices, filter);
        Host.run(300);
        // chosen is split out so a caller can pick from a dropdown it has already opened.
        chosen(devices, choice);
    }

    static void chosen(Activity devices, String choice) {
        Host.tap(devices, choice);
        Host.run(300);
        // The fixed wait lets the reload begin. The loop then waits for the progress bar to hide,
        // which marks the new rows as delivered.
        Host.runUntil(() -> !devices.findViewById(R.id.include_progress_bar).isShown());
    }

    @Test
    public void aBuildingsCadPageLeadsToItsDeviceListFilteredByFloorTypeAndStatus() {
        Activity main = Host.login("admin", "admin123");
        // The building list's text pairs each building with its total device count.
        Activity cad = cad(main, "火灾自动报警系统", "1号主楼\n全部设备13\n2号裙楼\n全部设备6\n", "2号裙楼", "\"2\",\"1\",%s,\"1\"");
        // The header icon switches from the CAD page to that building's device list.
        cad.findViewById(R.id.iv_change_cad).performClick();
        Activity devices = Host.next(cad);
        // Rows are counted from the adapter's data, not the views, so the count holds even for
        // rows off screen.
        assertTrue(Host.runUntil(() -> InfoListFragmentTest.rows(devices) == 3));
        assertTrue(Host.text(devices).startsWith("2号裙楼\n1F\n设备状态\n设备分类\n裙楼1F感烟探测器01\n火警\n2号裙楼1F1F商铺A\n"));

        Host.tap(devices, "1F");
        Host.run(300);
        // Tapping the floor label opens a dropdown whose lines close the screen text.
        assertTrue(Host.text(devices).endsWith("选择楼层\n1F\n2F\n"));
        chosen(devices, "2F");
        assertTrue(Host.text(devices).startsWith("2号裙楼\n2F\n设备状态\n设备分类\n裙楼2F感烟探测器01\n"));
        assertEquals(3, InfoListFragmentTest.rows(devices));
        choose(devices, "设备分类", "手动报警按钮");
        assertEquals(1, InfoListFragmentTest.rows(devices));
        choose(devices, "设备状态", "正常");
        // The status filter 正常 leaves no rows, and the empty list then shows its no-data text.
        assertEquals(0, InfoListFragmentTest.rows(devices));
        assertTrue(Host.text(devices).contains("暂无数据"));
        // After a choice, a filter's label becomes the chosen value, so the status filter is now
        // reached by the text 正常.
        choose(devices, "正常", "火警");
        assertTrue(Host.text(devices).startsWith("2号裙楼\n2F\n火警\n手动报警按钮\n裙楼2F手动报警按钮01\n火警\n"));

        Host.tap(devices, "裙楼2F手动报警按钮01");
        Activity detail = Host.next(devices);
        assertTrue(Host.runUntil(() -> Host.text(detail).contains("1012")));
        assertTrue(Host.text(detail).startsWith("详情\n裙楼2F手动报警按钮01\n火警\n2号裙楼2F2F走廊\n设备编号：\n1012\n"));
    }

    @Test
    public void anotherSystemsCadPageOpensADeviceThePageAsksFor() {
        Activity main = Host.login("admin", "admin123");
        Activity cad = cad(main, "消防给水系统", "1号主楼\n全部设备3\n2号裙楼\n全部设备2\n", "1号主楼", "\"1\",\"2\",%s,\"1\"");
        ((BridgeWebView) cad.findViewById(R.id.gtwv_web)).callHandler("skipToDeviceDetail", "1018,湿式报警阀压力开关", "");
        // The page's bridge call goes through the handler registered on the CAD screen's WebView,
        // which opens the device named by the id and name pair.
        Host.run(300);
        Activity detail = Host.next(cad);
        assertTrue(Host.runUntil(() -> Host.text(detail).contains("1018")));
        assertTrue(Host.text(detail).startsWith("详情\n湿式报警阀压力开关\n监管\n1号主楼1F1F报警阀间\n设备编号：\n1018\n"));
    }
}
