/*
 * Plays the video at the url extra with KSYMediaPlayer, drawing it on the preview_view
 * SurfaceView. init builds the player, registers listeners and starts asynchronous preparation.
 * onPrepared then sets the scaling mode and starts playback, while the surface callback attaches
 * and detaches the display as the surface comes and goes. The player follows the activity
 * lifecycle: it is paused in onPause, started in onResume, released in onStop and rebuilt through
 * init in onRestart. Each use of ksyMediaPlayer checks for null because onStop leaves the field
 * null until init runs again.
 */
package com.garletix.lianfirecontrol.lecheng;

import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;

import java.io.IOException;

public class PlayVideoActivity extends BaseActivity {

    private SurfaceView mVideoSurfaceView;
    private View include_head_title;
    private ImageView iv_back;
    public TextView tv_title;
    private SurfaceHolder mSurfaceHolder;
    private KSYMediaPlayer ksyMediaPlayer;
    private Bundle bundle;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras, url stays null and is still passed to setDataSource.
            url = bundle.getString("url");
        }
        setContentView(R.layout.a_play_video);
        setImmerseLayout(findViewById(R.id.include_head_title), findViewById(R.id.rl_head_content));
        initHeadTitle();
        init();
    }

    private void initHeadTitle() {
        include_head_title = findViewById(R.id.include_head_title);
        include_head_title.setBackground(getResources().getDrawable(R.drawable.shape_head_title_bg_frame));
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.back_white);
        iv_back.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText("视频监控");
        findViewById(R.id.v_divdier_line).setVisibility(View.GONE);
    }

    private void init() {
        // The player is built on the application context rather than on this activity.
        ksyMediaPlayer = new KSYMediaPlayer.Builder(getApplicationContext()).build();

        ksyMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {

            }
        });

        ksyMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // The null check covers preparation finishing after onStop has released and
                // cleared the player.
                if (ksyMediaPlayer != null) {
                    // 视频缩放模式 1
                    ksyMediaPlayer.setVideoScalingMode(1);
                    ksyMediaPlayer.start();
                }
            }
        });

        ksyMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                // Returning false reports the info event as not handled.
                return false;
            }
        });

        ksyMediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {

            }
        });

        ksyMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                // Returning false reports the error as not handled, and no recovery is attempted
                // here.
                return false;
            }
        });

        ksyMediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {

            }
        });
        // prepareAsync returns at once, and playback starts only from onPrepared. An IOException
        // from setDataSource is only printed, so in that case playback never starts.
        try {
            ksyMediaPlayer.setDataSource(url);
            ksyMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mVideoSurfaceView = (SurfaceView) findViewById(R.id.preview_view);
        mSurfaceHolder = mVideoSurfaceView.getHolder();
        mSurfaceHolder.addCallback(mSurfaceCallback);
    }

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder sh, int f, int w, int h) {
        }

        // Frames need a surface, so this hands the new surface to the player and keeps the screen
        // on while it plays.
        public void surfaceCreated(SurfaceHolder sh) {
            if(ksyMediaPlayer != null){
                ksyMediaPlayer.setDisplay(sh);
                ksyMediaPlayer.setScreenOnWhilePlaying(true);
            }

        }

        // Detaching the display keeps the player from drawing to a surface that no longer exists.
        public void surfaceDestroyed(SurfaceHolder sh) {
            if(ksyMediaPlayer != null){
                ksyMediaPlayer.setDisplay(null);
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop always leaves the field null, so this rebuilds the player and restarts
        // preparation from the same url.
        if (ksyMediaPlayer == null)
            init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onRestart runs before onResume, so after a stop the player has already been rebuilt by
        // the time this runs.
        if (ksyMediaPlayer != null)
            ksyMediaPlayer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps the prepared player, so onResume can continue from the same position.
        if (ksyMediaPlayer != null)
            ksyMediaPlayer.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is released and nulled here, and onRestart runs init again to build a new
        // one before the activity is shown again.
        if (ksyMediaPlayer != null)
            ksyMediaPlayer.release();
        ksyMediaPlayer = null;
    }
}
