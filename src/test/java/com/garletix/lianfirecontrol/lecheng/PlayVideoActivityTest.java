/*
 * Follows the ways the app reaches a camera stream. One path goes through a building's floors
 * turned into camera lists, where EasyNVR, NVR, Ezviz and LeChange cameras each open their own
 * player. The other goes through the camera icon on a device row of the list opened from
 * ll_item_hj. Helpers chain screens by tapping text and taking the activity that tap started.
 * Expected stream URLs are read from the stub backend's videos table, so the checks follow
 * whatever that table holds.
 */
package com.garletix.lianfirecontrol.lecheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.fragment.InfoListFragmentTest;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

@RunWith(AppRunner.class)
public class PlayVideoActivityTest {

    /**
     * Returns the streamUrl of the videos row whose id equals videoId, comparing the ids as
     * strings, or null when no row matches.
     */
    private static String stream(String videoId) {
        for (JsonElement e : BackendServer.table("videos")) {
            if (videoId.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject().get("streamUrl").getAsString();
            }
        }
        return null;
    }

    /** Video monitoring, the building, then the header icon that turns its floors to camera lists. */
    private static Activity cameras(Activity main, String building) {
        Host.runUntil(() -> Host.text(main).contains("视频监控"));
        Host.tap(main, "视频监控");
        Activity buildings = Host.next(main);
        Host.runUntil(() -> Host.text(buildings).contains(building));
        Host.tap(buildings, building);
        Activity floors = Host.next(buildings);
        Host.run(300);
        // The floor screen gets 300 ms to load before its header icon is tapped, and another 300
        // ms to switch its floors to camera lists.
        floors.findViewById(R.id.iv_change_cad).performClick();
        Host.run(300);
        return floors;
    }

    /** Taps what shows the text and starts the screen the app then asks for. */
    private static Activity play(Activity from, String text) {
        Host.tap(from, text);
        // The helper polls until the tap has started some activity, so it works whether the start
        // comes at once or only after further work.
        Host.runUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Host.next(from);
    }

    /** Scrolls the list to the device's row and taps its camera icon; returns the screen that opens. */
    private static Activity cameraIcon(Activity list, String device) {
        RecyclerView rows = list.findViewById(R.id.rlv_info_list);
        View row = Host.find(rows, device);
        // Up to 20 half-height scrolls, 50 ms apart, bring an off-screen row into view. The device
        // must appear within them.
        for (int i = 0; row == null && i < 20; i++) {
            rows.scrollBy(0, rows.getHeight() / 2);
            Host.run(50);
            row = Host.find(rows, device);
        }
        // The view found for the text may sit below the row, so the walk climbs parents until one
        // contains the iv_videos icon.
        while (row.findViewById(R.id.iv_videos) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_videos).performClick();
        Host.runUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        return Host.next(list);
    }

    @Test
    public void aCameraOfAFloorPlaysItsStreamAfterTheNvrIsAsked() {
        Activity main = Host.login("admin", "admin123");
        // access mode 1: EasyNVR
        Activity player = play(cameras(main, "1号主楼"), "1号楼1F大厅枪机");
        assertEquals(PlayVideoActivity.class, player.getClass());
        // The url extra must equal the streamUrl of video row 1, the camera listed under this
        // name.
        assertEquals(stream("1"), player.getIntent().getStringExtra("url"));
        assertTrue(Host.text(player).contains("视频监控"));

        // access mode 0 (any other): the NVR play path
        Activity floors = cameras(main, "2号裙楼");
        player = play(floors, "2号楼消防泵房摄像机");
        assertEquals(PlayVideoActivity.class, player.getClass());
        assertEquals(stream("6"), player.getIntent().getStringExtra("url"));
    }

    @Test
    public void ezvizAndLeChangeCamerasPlayOnTheirOwnPlayers() {
        Activity main = Host.login("admin", "admin123");
        // the Ezviz token the screen keeps ("token;expiry"): its token server is not asked
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "videoAccessToken",
                "at.ezviz;" + (System.currentTimeMillis() + 3600000L));
        // The stored expiry is now plus 3600000 ms, one hour, so the kept token is still valid
        // when the Ezviz screen reads it.
        Activity floors = cameras(main, "1号主楼");
        // The Ezviz camera is listed under 3F, so that floor is chosen before its camera.
        Host.tap(floors, "3F");
        Host.run(300);
        Activity ezviz = play(floors, "1号楼3F办公区摄像机");
        assertEquals(PlayYingShiActivity.class, ezviz.getClass());
        Host.run(300);
        // The play button reading 暂停播放 shows the Ezviz player has started playing.
        assertEquals("暂停播放", ((android.widget.Button) ezviz.findViewById(R.id.btn_play)).getText().toString());

        Activity leChange = play(cameras(main, "2号裙楼"), "裙楼1F商铺摄像机");
        assertEquals(PlayLeChengActivity.class, leChange.getClass());
        Host.run(300);
        // Once started, the LeChange player holds exactly one child view in frame_content.
        assertEquals(1, ((ViewGroup) leChange.findViewById(R.id.frame_content)).getChildCount());
    }

    @Test
    public void aDevicesCameraIconPlaysItsOneCameraOrListsSeveral() {
        Activity main = Host.login("admin", "admin123");
        // ll_item_hj exists only once the main screen's content is in, hence the wait before
        // tapping it.
        Host.runUntil(() -> main.findViewById(R.id.ll_item_hj) != null);
        main.findViewById(R.id.ll_item_hj).performClick();
        Activity fires = Host.next(main);
        Host.runUntil(() -> Host.text(fires).contains("1F感烟探测器01"));

        // device 1001 has camera 1
        Activity player = cameraIcon(fires, "1F感烟探测器01");
        assertEquals(PlayVideoActivity.class, player.getClass());
        assertEquals(stream("1"), player.getIntent().getStringExtra("url"));

        // device 1008 has cameras 1 and 5
        Activity list = cameraIcon(fires, "1F感烟探测器03");
        Host.run(300);
        assertTrue(Host.text(list).contains("1号楼1F大厅枪机"));
        assertTrue(Host.text(list).contains("1号楼消控室摄像机"));
        player = play(list, "1号楼消控室摄像机");
        assertEquals(stream("5"), player.getIntent().getStringExtra("url"));

        // a device of the first page, once the second page is held too: device 1009 has camera 4
        RecyclerView rows = fires.findViewById(R.id.rlv_info_list);
        // Scrolling to the last row brings in the second page. assertTrue relies on runUntil
        // reporting whether the list reached 13 rows.
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        assertTrue(Host.runUntil(() -> InfoListFragmentTest.rows(fires) == 13));
        rows.scrollToPosition(0);
        Host.run(100);
        // Back at the top, a first-page device must still open its own camera after the second
        // page was appended.
        assertEquals(PlayLeChengActivity.class, cameraIcon(fires, "裙楼1F感烟探测器01").getClass());
    }
}
