/*
 * Checks login through Host. A good login opens MainActivity and stores a token in
 * SharedPreferences through SpUtils, which UserInfoModel reads back, and a later WelcomeActivity
 * start goes straight to the main screen. Bad credentials make Host.login return null and leave a
 * toast.
 */
package com.garletix.lianfirecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.app.Application;
import android.widget.ImageView;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class LoginActivityTest {

    @Test
    public void loginOpensTheHomeTabAndKeepsTheTokenTheStandInHandedOut() {
        Activity main = Host.login("admin", "admin123");
        assertEquals(MainActivity.class, main.getClass());
        // the home tab's requests carry the stored token: the stand-in answers them with its data
        assertTrue(Host.runUntil(() -> Host.text(main).contains("火灾自动报警系统")));
        assertTrue(Host.text(main).contains("首页"));

        Application app = RuntimeEnvironment.getApplication();
        String token = UserInfoModel.getUserToken(app);
        // The token UserInfoModel returns and the raw "token" preference must be the same string.
        assertEquals(token, SpUtils.getString(app, "token"));
        assertTrue(token.length() > 0);
        // The admin login stores company id "1".
        assertEquals("1", UserInfoModel.getCompandId(app));

        // the next start goes straight to the main screen with the stored login
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SpUtils.putBoolean(app, "isFirst", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Host.runUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class, Host.next(welcome).getClass());
    }

    @Test
    public void wrongPasswordShowsTheStandInsMessageAndEmptyUserIsRefusedByTheScreen() {
        // the login button is a picture that Glide loads as a GIF
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waiting for the drawable ensures the button picture has loaded before any login is
        // tried.
        assertTrue(Host.runUntil(() -> ((ImageView) login.findViewById(R.id.iv_login_btn)).getDrawable() != null));

        assertNull(Host.login("admin", "wrong"));
        assertEquals("用户名或密码错误", Host.toast());
        // An empty user name is refused with the screen's own message.
        assertNull(Host.login("", "admin123"));
        assertEquals("用户名不能为空", Host.toast());
    }
}
