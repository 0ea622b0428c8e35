/*
 * Tests how pushed messages become screens and sounds: each push goes to the receivers through
 * MobPush.deliverCustomMessage, the screen it asks for is started with Host.next, and every
 * MediaPlayer the app creates is captured so the test can check which asset it plays. Alarm pushes
 * are checked against the device's state on the backend, the settings switches decide whether a
 * tone plays through PlayMp3Service, and other action types open a web page or a list.
 */
package com.garletix.lianfirecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.service.PlayMp3Service;
import com.mob.pushsdk.MobPush;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppRunner.class)
public class AlarmTranActivityTest {

    /**
     * The create listener in sound() fills this list, adding one entry for each MediaPlayer the
     * app makes during a test, in order of creation.
     */
    private final List<ShadowMediaPlayer> mPlayers = new ArrayList<>();
    private Application mApp;

    @Before
    public void sound() {
        mApp = RuntimeEnvironment.getApplication();
        // the phone's audio: every tone can be played
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(shadow));
        // Turns an asset's file descriptor into its start offset as a string, which is the form
        // plays() compares against; for example, an asset at offset 4096 becomes the data source
        // "4096".
        DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
    }

    /** Hands the push to the receivers and waits for the screen it opens. */
    private Activity push(Activity main, String content) {
        MobPush.deliverCustomMessage(mApp, content);
        // Checks the application's list of started screens, because that is where the push's
        // screen is recorded.
        Host.runUntil(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        return Host.next(main);
    }

    private static String alarm(String value, String equId) {
        // alarm("0", "1001") gives
        // {"actionType":"alarm","actionValue":"0","id":"1001","buildingId":"1"}; buildingId is
        // always 1.
        return "{\"actionType\":\"alarm\",\"actionValue\":\"" + value + "\",\"id\":\"" + equId + "\",\"buildingId\":\"1\"}";
    }

    /** The tone the player plays: its data source is the asset's place in the package. */
    private boolean plays(ShadowMediaPlayer player, String asset) throws Exception {
        // The descriptor itself cannot be compared, so the asset's start offset inside the package
        // stands for it.
        long offset = mApp.getAssets().openFd(asset).getStartOffset();
        return player.getState() == ShadowMediaPlayer.State.STARTED
                && player.getDataSource().equals(DataSource.toDataSource(String.valueOf(offset)));
    }

    @Test
    public void fireAlarmPushStillMatchingOpensTheAlarmWithItsToneAndATapOpensTheDevice() throws Exception {
        Activity main = Host.login("admin", "admin123");
        // device 1001 is still in fire alarm (runStatus 1), the push's value 0
        Activity alarm = push(main, alarm("0", "1001"));
        assertEquals(AlarmTranActivity.class, alarm.getClass());
        assertFalse(alarm.isFinishing());
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.iv_img).getVisibility());
        // Exactly one player has been created by this point, and it has been started on that
        // asset.
        assertEquals(1, mPlayers.size());
        assertTrue(plays(mPlayers.get(0), "huojing.mp3"));

        alarm.findViewById(R.id.rl_content).performClick();
        // Tapping the content finishes the alarm screen, and Host.next starts the detail screen
        // that the alarm screen recorded.
        assertTrue(alarm.isFinishing());
        Activity detail = Host.next(alarm);
        // The detail fields arrive from the backend, so the test waits for one of them before
        // checking another.
        Host.runUntil(() -> Host.text(detail).contains("1F东侧走廊"));
        assertTrue(Host.text(detail).contains("1F感烟探测器01"));
    }

    @Test
    public void anAlarmTheDeviceHasLeftOpensNothingAndOtherRolesSeeTheAlarmSilently() {
        Activity main = Host.login("xuncha", "123456");
        // device 1014 is in fault (runStatus 2), not in fire alarm; device 1002 still is
        MobPush.deliverCustomMessage(mApp, alarm("0", "1014"));
        Activity alarm = push(main, alarm("0", "1002"));
        Host.run(1000);
        assertNull(shadowOf(mApp).peekNextStartedActivity());
        // The alarm screen for 1002 stays open and carries its push in the pushBannerModle extra;
        // no player is created after this login.
        assertTrue(alarm.getIntent().getStringExtra("pushBannerModle").contains("1002"));
        assertFalse(alarm.isFinishing());
        assertTrue(mPlayers.isEmpty());
    }

    @Test
    public void otherAlarmValuesPlayTheirToneThroughTheServiceUnlessTheSettingsSwitchMutesIt() throws Exception {
        Activity main = Host.login("admin", "admin123");
        Host.myTab(main);
        Host.tap(main, "设置");
        Activity setting = Host.next(main);
        // Between them, the two switches mute values 0 and 1, as the checks below show, while
        // value 2 still plays.
        setting.findViewById(R.id.switch_baojing).performClick();
        setting.findViewById(R.id.switch_guzhang).performClick();

        Activity alarm = push(main, alarm("0", "1001"));
        assertFalse(alarm.isFinishing());
        // With the switch off, value 0 still opens the alarm screen but creates no player.
        assertTrue(mPlayers.isEmpty());

        // fault (value 1, device 1014) is muted; supervision (value 2, device 1017 in runStatus 4) is not
        for (String[] pushed : new String[][]{{"1", "1014"}, {"2", "1017"}}) {
            alarm = push(main, alarm(pushed[0], pushed[1]));
            // For these values the alarm screen finishes at once and hands the tone to
            // PlayMp3Service.
            assertTrue(alarm.isFinishing());
            Intent service = shadowOf(mApp).getNextStartedService();
            assertEquals(PlayMp3Service.class.getName(), service.getComponent().getClassName());
            // Robolectric only records started services, so the test builds the service and runs
            // it with the recorded intent.
            Robolectric.buildService(PlayMp3Service.class, service).create().startCommand(0, 1);
        }
        // The service ran for both values, but only value 2 created a player.
        assertEquals(1, mPlayers.size());
        assertTrue(plays(mPlayers.get(0), "jianguan.mp3"));
    }

    @Test
    public void anyOtherPushRunsItsAction() {
        Activity main = Host.login("admin", "admin123");
        // A web push finishes its alarm screen and starts WebActivity on the given address.
        Activity alarm = push(main, "{\"actionType\":\"web\",\"actionValue\":\"http://127.0.0.1/notice.html\"}");
        assertTrue(alarm.isFinishing());
        Activity web = Host.next(alarm);
        assertEquals(WebActivity.class, web.getClass());
        assertEquals("http://127.0.0.1/notice.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.gtwv_web)).getLastLoadedUrl());

        // A showFrag push with actionParams opens a list, and the texts the test waits for are
        // rows the backend returns for runStatus 4.
        Activity list = Host.next(push(main, "{\"actionType\":\"showFrag\",\"actionValue\":\"infoList\",\"actionTitle\":\"监管\","
                + "\"actionParams\":{\"showType\":\"home_baojing_device_list\",\"runStatus\":\"4\"}}"));
        Host.runUntil(() -> Host.text(list).contains("喷淋泵出水压力表"));
        assertTrue(Host.text(list).contains("湿式报警阀压力开关"));
    }
}
