/*
 * Covers actions on the "我的" tab. Switching to a child company changes the stored company id,
 * reloads the home systems and blocks creating a hidden-danger order. Expiring tokens on the
 * BackendServer makes the next request send the user to the login screen. Clearing the cache
 * empties a cache directory the test prepares under the app's cache dir.
 */
package com.garletix.lianfirecontrol.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.LoginActivity;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.BackendServer;

@RunWith(AppRunner.class)
public class UserCenterFragmentTest {

    @Test
    public void switchingToTheChildCompanyReloadsTheHomeScreenAndBlocksWriteActions() {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Host.login("admin", "admin123");
        // Waits for the first company's home data, which includes 消防给水系统, so the later check can
        // see it disappear.
        assertTrue(Host.runUntil(() -> Host.text(main).contains("消防给水系统")));
        Host.myTab(main);
        assertTrue(Host.runUntil(() -> Host.text(main).contains("联安科技园管理处")));
        Host.tap(main, "联安科技园管理处");   // the current-company row opens the tree
        Host.tap(main, "联安科技园A座物业");
        // The stored company id changes to "2" as soon as the tree item is tapped, before the
        // dialog has closed.
        assertEquals("2", UserInfoModel.getCompandId(app));
        assertTrue(Host.runUntil(() -> Host.dialog() == null && Host.text(main).contains("联安科技园A座物业")));

        // The home tab reloads for company 2: its systems include 火灾自动报警系统 but not 消防给水系统.
        main.findViewById(R.id.ll_home).performClick();
        assertTrue(Host.runUntil(() -> Host.text(main).contains("火灾自动报警系统")
                && !Host.text(main).contains("消防给水系统")));

        Host.myTab(main);
        Host.tap(main, "隐患\n整改单");
        Activity risks = Host.next(main);
        // Adding an order for another company is refused with a toast, and no form activity is
        // started.
        risks.findViewById(R.id.iv_add_img).performClick();
        assertEquals("不是自己单位，无法操作", Host.toast());
        assertNull(shadowOf(risks).getNextStartedActivity());
    }

    @Test
    public void anExpiredLoginSendsTheUserToTheLoginScreen() {
        Activity main = Host.login("admin", "admin123");
        Host.run(500);
        // Every token issued so far becomes invalid, so the next authenticated request is refused.
        BackendServer.expireTokens();
        Host.myTab(main);   // its company request is refused with 10002
        // `peek` leaves the intent queued, so `Host.next` can still take it to get the login
        // activity.
        assertTrue(Host.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Activity login = Host.next(main);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("登录已过期，请重新登录", Host.toast());
        // The main screen finishes and the stored login is cleared, so the user cannot return to
        // it with back.
        assertTrue(main.isFinishing());
        assertFalse(UserInfoModel.isLogin(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void clearingTheCacheEmptiesTheImageCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Host.login("admin", "admin123");
        Host.myTab(main);
        // The file is created before tapping, so an emptied directory proves the clear ran.
        File cache = new File(app.getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        new File(cache, "cached.0").createNewFile();
        Host.tap(main, "清理缓存");
        View progress = ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("UserCenterFragment").getView().findViewById(R.id.include_progress_bar);
        // The progress bar is visible immediately after the tap and hides once the asynchronous
        // clear ends.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(Host.runUntil(() -> progress.getVisibility() == View.GONE));
        assertTrue(Host.runUntil(() -> !new File(cache, "cached.0").exists()));
    }
}
