/*
 * Plays a course video from the address passed in the content extra, with the title, category and
 * user count extras shown beside it. init builds a KSYMediaPlayer, starts asynchronous preparation
 * and registers mSurfaceCallback. Playback then begins from the prepared listener, while the
 * display is attached whenever the surface exists. The lifecycle methods keep one player at a
 * time: pause in onPause, start in onResume, release and clear in onStop, and rebuild through init
 * in onRestart.
 */
package com.garletix.lianfirecontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.garletix.lianfirecontrol.R;

import java.io.IOException;

/**
 * 课程详情，播放传入的视频地址
 */
public class ArticleDetail2Activity extends BaseActivity {
    private String mTitle;
    private String mContent;
    private String mCategory;
    private String mUserCount;
    private TextView mTvTitle;
    private TextView mTvCategory;
    private TextView mTvNum;
    private SurfaceView mVideoSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    public TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail2);
        setImmerseLayout(findViewById(R.id.include_head_title), findViewById(R.id.rl_head_content));
        // All four extras are read as strings. content is the video address handed to
        // setDataSource, not text shown on screen.
        mContent = getIntent().getStringExtra("content");
        mTitle = getIntent().getStringExtra("title");
        mCategory = getIntent().getStringExtra("category");
        mUserCount = getIntent().getStringExtra("userCount");
        initView();
        init();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title2);
        mTvCategory = findViewById(R.id.tv_category);
        mTvNum = findViewById(R.id.tv_num);
        mTvTitle.setText(mTitle);
        Log.e("content1", mTitle);
        mTvCategory.setText(mCategory);
        mTvNum.setText(mUserCount);
        mVideoSurfaceView = findViewById(R.id.preview_view);
        findViewById(R.id.include_head_title).setBackground(getResources().getDrawable(R.drawable.shape_head_title_bg_frame));
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("课程详情");
        tv_title.setTextColor(getResources().getColor(R.color.white));
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.back_white);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon finishes with RESULT_OK and an empty Intent, so a caller waiting
                // for a result sees success but receives no data.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Null between onStop and onRestart. The surface callback, the prepared listener and the
     * lifecycle methods check for null before using it.
     */
    private KSYMediaPlayer ksyMediaPlayer;

    private void init() {
        ksyMediaPlayer = new KSYMediaPlayer.Builder(getApplicationContext()).build();
        ksyMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
            }
        });

        ksyMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Preparation is asynchronous, so start is issued here once the source is ready.
                // The null check covers a release in onStop that happened before preparation
                // finished.
                if (ksyMediaPlayer != null) {
                    ksyMediaPlayer.setVideoScalingMode(0);
                    ksyMediaPlayer.start();
                }
            }
        });

        ksyMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        ksyMediaPlayer
                .setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {

                    @Override
                    public void onVideoSizeChanged(IMediaPlayer mp, int width,
                                                   int height, int sarNum, int sarDen) {
                    }
                });


        ksyMediaPlayer
                .setOnErrorListener(new IMediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(IMediaPlayer mp, int what, int extra) {

                        return false;
                    }
                });

        ksyMediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {

            }
        });
        try {
            // If setDataSource throws, prepareAsync is skipped and the exception is only logged.
            ksyMediaPlayer.setDataSource(mContent);
            ksyMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mVideoSurfaceView = findViewById(R.id.preview_view);
        mSurfaceHolder = mVideoSurfaceView.getHolder();
        // The display is bound through this callback rather than immediately, because the surface
        // may not exist yet when init runs.
        mSurfaceHolder.addCallback(mSurfaceCallback);
    }

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Detaching on destroy stops the player from drawing to a surface that is gone.
            // surfaceCreated reattaches it when a new surface appears.
            if (ksyMediaPlayer != null) {
                ksyMediaPlayer.setDisplay(null);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (ksyMediaPlayer != null) {
                ksyMediaPlayer.setDisplay(holder);
                // Keeps the screen from turning off while video plays on this surface.
                ksyMediaPlayer.setScreenOnWhilePlaying(true);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop released the player, so a new one is built and prepared on return.
        if (ksyMediaPlayer == null)
            init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes after onPause. After onStop the player is rebuilt in onRestart.
        if (ksyMediaPlayer != null)
            ksyMediaPlayer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused rather than released, so a pause and resume cycle keeps the same prepared player.
        if (ksyMediaPlayer != null)
            ksyMediaPlayer.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (ksyMediaPlayer != null)
            ksyMediaPlayer.release();
        // Cleared after release so that onRestart builds and prepares a new player, and the null
        // checks elsewhere skip the released one.
        ksyMediaPlayer = null;
    }
}
