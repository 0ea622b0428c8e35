/*
 * Follows the video entry from the home screen to the building list and then to one building's
 * floor tabs. It finds every WebView in the floor screen's view tree and plays each page's load
 * finish by hand. It then checks the floor data pushed into each page and answers a getToken call
 * through the JavaScript bridge. Finally it switches the floors to their camera lists and moves
 * between floor tabs.
 */
package com.garletix.lianfirecontrol.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppRunner.class)
public class BarFloorFragmentTest {

    /**
     * Depth-first search that adds every WebView under the view to the list in child order and
     * does not look inside a WebView's own children.
     */
    private static void webViews(View view, List<WebView> into) {
        if (view instanceof WebView) {
            into.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void buildingsThenOneTabPerFloorWithTheFloorsCadPageAndItsCameras() {
        Activity main = Host.login("admin", "admin123");
        // Tiles appear only after the home data loads, so the test waits for the video tile before
        // tapping it.
        Host.runUntil(() -> Host.text(main).contains("视频监控"));
        Host.tap(main, "视频监控");
        Activity buildings = Host.next(main);
        Host.runUntil(() -> Host.text(buildings).contains("2号裙楼"));
        assertTrue(Host.text(buildings).contains("1号主楼"));
        // The building list holds only the logged-in company's buildings, so A座 must be absent.
        assertFalse(Host.text(buildings).contains("A座"));

        Host.tap(buildings, "1号主楼");
        Activity floors = Host.next(buildings);
        Host.run(500);
        assertTrue(Host.text(floors).contains("1F") && Host.text(floors).contains("3F"));
        // each floor's page is the CAD page; when it has loaded it is handed its floor
        List<WebView> pages = new ArrayList<>();
        // Starting from the decor view also reaches pages held by tab pages that are not visible.
        webViews(floors.getWindow().getDecorView(), pages);
        StringBuilder handed = new StringBuilder();
        for (WebView page : pages) {
            assertEquals("file:///android_asset/cad/index2.html", shadowOf(page).getLastLoadedUrl());
            // The shadow never finishes a load, so onPageFinished is called to trigger the floor
            // hand-off. Each page's last loaded URL then becomes the bridgeData2 call.
            shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/cad/index2.html");
            handed.append(shadowOf(page).getLastLoadedUrl());
        }
        // Building "1" is handed to two pages, with 101 and 102 as their second values, so each
        // floor page gets its own data.
        assertTrue(handed.toString().contains("bridgeData2(\"1\",\"101\",\""));
        assertTrue(handed.toString().contains("bridgeData2(\"1\",\"102\",\""));
        // the page asks for the token through its bridge
        ((BridgeWebView) shadowOf(pages.get(0)).getJavascriptInterface("WebViewJavascriptBridge")).callHandler("getToken", "", "cb");
        // The handler's answer is evaluated as JavaScript after the run, and it must carry the
        // user's stored token.
        Host.run(200);
        assertTrue(shadowOf(pages.get(0)).getLastEvaluatedJavascript().contains(UserInfoModel.getUserToken(main)));

        // the header icon turns the floors to their camera lists
        floors.findViewById(R.id.iv_change_cad).performClick();
        // The camera lists load after the switch, so the test waits before reading their names.
        Host.run(500);
        assertTrue(Host.text(floors).contains("1号楼1F大厅枪机"));
        assertTrue(Host.text(floors).contains("1号楼消控室摄像机"));
        // Each floor tab shows its own cameras, and the 2F tab adds a camera the 1F list did not
        // show.
        Host.tap(floors, "2F");
        Host.run(500);
        assertTrue(Host.text(floors).contains("1号楼2F会议室球机"));
    }
}
