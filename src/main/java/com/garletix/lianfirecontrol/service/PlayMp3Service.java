/*
 * Start-only service (onBind gives null). onStartCommand maps the actionValue extra to an index
 * shared by SOUNDS and SWITCHES, reads that type's switch through PreferencesUtils, and either
 * stops at once or calls play. play replaces any current MediaPlayer with one that reads the asset
 * through its file descriptor. Completion, a setup IOException and a switched-off type each end in
 * stopSelf, and onDestroy releases the player.
 */
package com.garletix.lianfirecontrol.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.garletix.lianfirecontrol.utils.PreferencesUtils;

import java.io.IOException;

/**
 * 播放推送报警声音。extra "actionValue" 为 "0".."4"（火警、故障、监管、预警、隐患），设置里关掉的
 * 类型不响；其他值放隐患的声音。放完一遍服务自己停下。
 */
public class PlayMp3Service extends Service {

    /**
     * Kept in step with SWITCHES: entry i is the sound and switch key for actionValue i, so both
     * arrays need the same order and length.
     */
    private static final String[] SOUNDS = {"huojing.mp3", "guzhang.mp3", "jianguan.mp3", "yujing.mp3", "yinhuan.mp3"};
    private static final String[] SWITCHES = {"switch_baojing_status", "switch_guzhang_status",
            "switch_jianguan_status", "switch_yujing_status", "switch_yinhuan_status"};

    private MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String actionValue = intent == null ? null : intent.getStringExtra("actionValue");
        // Stays -1 unless actionValue is exactly one of "0" to "4"; for example "2" gives 2, while
        // null, "5" or " 2" leave -1.
        int which = -1;
        for (int i = 0; i < SOUNDS.length; i++) {
            if (String.valueOf(i).equals(actionValue)) {
                which = i;
            }
        }
        // A switch counts as on unless its stored value is exactly "0", and an unset key reads as
        // "1"; an unknown type skips this check and plays.
        if (which >= 0 && "0".equals(PreferencesUtils.getString(this, SWITCHES[which], "1"))) {
            stopSelf();
            return START_NOT_STICKY;
        }
        play(which >= 0 ? SOUNDS[which] : "yinhuan.mp3");
        return START_NOT_STICKY;
    }

    private void play(String assetName) {
        // Releases the player left from an earlier start before the next one is created.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = getAssets().openFd(assetName);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    stopSelf();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            stopSelf();
        } finally {
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
