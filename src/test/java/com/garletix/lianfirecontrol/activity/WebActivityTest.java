/*
 * Checks the in-app web screen as a push opens it. A custom push message with a web action is
 * delivered, and the screen it leads to is found. That screen's JavaScript bridge handlers are
 * then called the way a page script would call them, and each answer is read back as the last
 * evaluated JavaScript. The tests follow the two screen hops the push takes, compare the loaded
 * address, and check the toast, navigation, device detail and close handlers, including empty and
 * malformed input.
 */
package com.garletix.lianfirecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.mob.pushsdk.MobPush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class WebActivityTest {

    /**
     * The address is only compared and never fetched, because the shadowed WebView records loads
     * without a network.
     */
    private static final String PAGE = "http://127.0.0.1/notice.html";

    /** A push whose action is the web page, as the app receives it; returns the screen that then opens. */
    private static Activity pushed(Activity main, String url) {
        Application app = RuntimeEnvironment.getApplication();
        // The payload has the same shape as the skipTo handler's JSON: an actionType, and an
        // actionValue that carries the address.
        MobPush.deliverCustomMessage(app, "{\"actionType\":\"web\",\"actionValue\":\"" + url + "\"}");
        // The push starts its screen asynchronously, so the loop runs until the application
        // records a started activity.
        Host.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The push first starts an intermediate screen from main, and that screen starts the web
        // screen, so two Host.next hops are needed. With an empty address the intermediate screen
        // finishes without starting anything, which the third test checks.
        return Host.next(Host.next(main));
    }

    private static WebView page(Activity web) {
        return web.findViewById(R.id.gtwv_web);
    }

    /** The page calls a handler by name through the bridge, as its script does. */
    private static String call(Activity web, String handler, String data) {
        // The bridge is registered on the WebView as the JavaScript interface named
        // WebViewJavascriptBridge, so the shadow can return it as if the page had looked it up.
        BridgeWebView bridge = (BridgeWebView) shadowOf(page(web)).getJavascriptInterface("WebViewJavascriptBridge");
        // The callback id "cb" makes the handler send its answer back into the page. That answer
        // arrives as evaluated JavaScript, which is why it is read after the 200 ms run.
        bridge.callHandler(handler, data, "cb");
        Host.run(200);
        return shadowOf(page(web)).getLastEvaluatedJavascript();
    }

    @Test
    public void thePageLoadsTheAddressAndItsCallsReachTheHandlers() {
        Activity main = Host.login("admin", "admin123");
        Activity web = pushed(main, PAGE);
        assertEquals(WebActivity.class, web.getClass());
        assertEquals(PAGE, shadowOf(page(web)).getLastLoadedUrl());

        // A successful showToast answers with a success text and also shows its data as a toast,
        // so the test checks both.
        assertTrue(call(web, "showToast", "整改已提交").contains("toast成功"));
        assertEquals("整改已提交", Host.toast());

        // skipTo takes the same action JSON as a push. Here it asks for the info list fragment as
        // a message list of type 4, and that list must then load its notices.
        assertTrue(call(web, "skipTo", "{\"actionType\":\"showFrag\",\"actionValue\":\"infoList\",\"actionTitle\":\"系统通知\","
                + "\"actionParams\":{\"showType\":\"messageList\",\"msgTypeId\":\"4\"}}").contains("跳转成功"));
        Activity list = Host.next(web);
        Host.runUntil(() -> Host.text(list).contains("系统维护通知"));
        assertTrue(Host.text(list).contains("消防安全月活动通知"));
    }

    @Test
    public void thePagesDeviceLinkOpensThatDevicesDetail() {
        Activity web = pushed(Host.login("admin", "admin123"), PAGE);
        call(web, "skipToDeviceDetail", "1005,3F感烟探测器01");
        Activity detail = Host.next(web);
        assertTrue(Host.runUntil(() -> Host.text(detail).contains("1005")));
        assertTrue(Host.text(detail).startsWith("详情\n3F感烟探测器01\n"));
    }

    @Test
    public void anEmptyAddressOpensNothingAndBadCallsAreAnsweredWithTheirError() {
        Activity main = Host.login("admin", "admin123");
        Application app = RuntimeEnvironment.getApplication();
        // An empty actionValue is the edge case: the intermediate screen must finish and start no
        // web screen.
        MobPush.deliverCustomMessage(app, "{\"actionType\":\"web\",\"actionValue\":\"\"}");
        Host.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity alarm = Host.next(main);
        assertTrue(alarm.isFinishing());
        assertNull(Host.next(alarm));

        Activity web = pushed(main, PAGE);
        // Empty data is refused with an error answer, and no toast is shown.
        assertTrue(call(web, "showToast", "").contains("数据不能为空"));
        assertNull(Host.toast());
        // Text that is not JSON is answered with the failure text, and no screen is started.
        assertTrue(call(web, "skipTo", "not json").contains("跳转失败"));
        assertNull(Host.next(web));
        call(web, "closeWeb", "");
        assertTrue(web.isFinishing());

        // started with no address at all, the screen opens and loads nothing
        Activity bare = Robolectric.buildActivity(WebActivity.class).setup().get();
        // With no address in the intent, the WebView never receives a load call.
        assertNull(shadowOf(page(bare)).getLastLoadedUrl());
    }
}
