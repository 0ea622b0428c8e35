/*
 * Exercises the 设置 screen against BackendServer: logging out, the upgrade dialog in its optional
 * and forced forms with the APK download and install intent, the version row when nothing is
 * newer, and the push sound switches. The settings helper walks 我的 → 设置 from a logged-in main
 * screen. The upgrade test changes the server's latest version with a forced flag ("1") or not
 * ("0"). The @After hook sets it back to V1.0.0, not forced.
 */
package com.garletix.lianfirecontrol.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.Switch;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.AlarmTranActivity;
import com.garletix.lianfirecontrol.activity.LoginActivity;
import com.garletix.lianfirecontrol.activity.WelcomeActivity;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

@RunWith(AppRunner.class)
public class SettingFragmentTest {

    /**
     * Runs after each test, passed or failed, so a newer version offered by one test is withdrawn
     * before the next one logs in and checks for updates.
     */
    @After
    public void noNewerVersionForOtherTests() {
        BackendServer.setLatestVersion("V1.0.0", "0");
    }

    /** 我的 → 设置. */
    private static Activity settings(Activity main) {
        Host.myTab(main);
        Host.tap(main, "设置");
        return Host.next(main);
    }

    @Test
    public void logOutClearsTheLoginAndTheNextStartOpensTheLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Activity setting = settings(Host.login("admin", "admin123"));
        Host.tap(setting, "退出登录");
        // Logout must clear all three things the app reads at start: the login flag, the cached
        // user info, and the token preference, which then reads back as an empty string.
        assertFalse(UserInfoModel.isLogin(app));
        assertNull(UserInfoModel.getUserInfo(app));
        assertEquals("", SpUtils.getString(app, "token"));
        // The logout itself leads straight to LoginActivity.
        assertEquals(LoginActivity.class, Host.next(setting).getClass());

        // The permissions WelcomeActivity is started with are granted first, because the test
        // expects it to move on without any user input.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The isFirst preference is set to true for the simulated cold start. With the login
        // cleared, the welcome screen must still end on LoginActivity.
        SpUtils.putBoolean(app, "isFirst", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Lets 2000 ms of scheduled work run before the next started activity is read.
        Host.run(2000);
        assertEquals(LoginActivity.class, Host.next(welcome).getClass());
    }

    @Test
    public void offeredUpgradeShowsItsRemarkAForcedOneCantBeSkippedAndTheApkIsDownloadedAndInstalled() throws Exception {
        // A newer version that is not forced is offered at login. Its dialog shows the remark with
        // its line break intact.
        BackendServer.setLatestVersion("V1.1.0", "0");
        Activity main = Host.login("admin", "admin123");
        assertTrue(Host.runUntil(() -> Host.text(main).contains("发现新版本")));
        assertTrue(Host.text(main).contains("1. 优化报警推送\n2. 修复已知问题"));
        Host.tap(main, "暂不更新");
        // After 暂不更新 no dialog is left showing.
        assertNull(Host.dialog());

        // The forced version is offered again when 设置 opens. This dialog has no 暂不更新 button.
        BackendServer.setLatestVersion("V1.2.0", "1");
        Activity setting = settings(main);
        assertTrue(Host.runUntil(() -> Host.text(setting).contains("发现新版本")));
        assertFalse(Host.text(setting).contains("暂不更新"));
        Dialog update = Host.dialog();
        // Back is pressed on the dialog itself, and the forced dialog must still be showing
        // afterwards.
        update.onBackPressed();
        assertTrue(update.isShowing());

        Host.tap(setting, "立即更新");
        Host.tap(setting, "继续");   // on a mobile network the app asks first
        // The dialog has its own window, so 立即安装 is searched for in the dialog's decor view; a
        // search in the activity's views would not find it.
        assertTrue(Host.runUntil(() -> Host.find(update.getWindow().getDecorView(), "立即安装") != null));
        // The install is an ACTION_VIEW intent with the APK MIME type, and its data path points at
        // the downloaded file. Reading that file back proves the server's bytes were saved
        // exactly.
        Intent install = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("stand-in file lianfire.apk", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void withNoNewerVersionTheVersionRowSaysSo() {
        Activity setting = settings(Host.login("admin", "admin123"));
        // tv_version shows the installed version name, and no 有新版本 marker is present.
        assertEquals("V1.0.0", ((android.widget.TextView) setting.findViewById(R.id.tv_version)).getText().toString());
        assertFalse(Host.text(setting).contains("有新版本"));
        // The tap and the toast check both sit inside the loop, so the tap is retried until one of
        // them produces the 当前已是最新版本 toast.
        assertTrue(Host.runUntil(() -> {
            Host.tap(setting, "版本号");   // answers once the version check is back
            return "当前已是最新版本".equals(Host.toast());
        }));
        // With no newer version, no upgrade dialog opens.
        assertNull(Host.dialog());
    }

    @Test
    public void pushSoundSwitchesAreKeptAcrossARestartAndMuteTheAlarmScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Activity setting = settings(Host.login("admin", "admin123"));
        // switch_baojing starts checked. One click each turns it and switch_yinhuan off, while
        // switch_yujing is left alone.
        assertTrue(((Switch) setting.findViewById(R.id.switch_baojing)).isChecked());
        setting.findViewById(R.id.switch_baojing).performClick();
        setting.findViewById(R.id.switch_yinhuan).performClick();

        // the app starts again and the user opens the settings
        Activity again = settings(Host.login("admin", "admin123"));
        // A fresh login builds a new settings screen, so these checks read the stored switch
        // values and not the old views.
        assertFalse(((Switch) again.findViewById(R.id.switch_baojing)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.switch_yinhuan)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.switch_yujing)).isChecked());

        // a fire alarm push: silent while its switch is off, sounding once it is on again
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the app creates is collected, so an empty list means the alarm screen
        // made no sound at all.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Robolectric needs media info for any data source. A duration of 1000 ms with a
        // preparation delay of 0 lets playback start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The push is a JSON string under the pushBannerModle extra with actionType alarm, the
        // kind the test ties to switch_baojing.
        Intent push = new Intent(app, AlarmTranActivity.class).putExtra("pushBannerModle",
                "{\"actionType\":\"alarm\",\"actionValue\":\"0\",\"id\":\"1001\",\"buildingId\":\"1\"}");
        Robolectric.buildActivity(AlarmTranActivity.class, push).setup();
        assertTrue(players.isEmpty());
        // With switch_baojing back on, the same push yields exactly one player, already playing.
        again.findViewById(R.id.switch_baojing).performClick();
        Robolectric.buildActivity(AlarmTranActivity.class, push).setup();
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
    }
}
