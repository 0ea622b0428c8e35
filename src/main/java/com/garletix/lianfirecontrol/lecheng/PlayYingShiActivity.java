/*
 * Plays one monitoring device's video with the EZUIKit player, using the JianKongDeviceModel
 * passed in the launching intent; without that model the screen closes at once. A play token is
 * cached in preferences as "token;expiry-millis". An unexpired token starts playback straight
 * away. Otherwise a token request is sent, LoginParseJsonData puts the parsed result into the
 * message bundle, and dealWithMyMsgs caches the token and starts playback. Lifecycle methods stop
 * the stream in onStop and restart it in onResume, while orientation, configuration and
 * window-size changes all recompute the player surface through setSurfaceSize.
 */
package com.garletix.lianfirecontrol.lecheng;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ezvizuikit.open.EZUIError;
import com.ezvizuikit.open.EZUIKit;
import com.ezvizuikit.open.EZUIPlayer;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.WindowSizeChangeNotifier;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.bean.recode.home.jiankong.JianKongDeviceModel;
import com.garletix.lianfirecontrol.bean.recode.home.jiankong.VideoTokenModel;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 萤石视频播放界面
 */
public class PlayYingShiActivity extends BaseActivity implements View.OnClickListener,
        WindowSizeChangeNotifier.OnWindowSizeChangedListener, EZUIPlayer.EZUIPlayerCallBack {

    private static final String TAG = "PlayActivity";
    private EZUIPlayer mEZUIPlayer;
    /**
     * Set in onStop when the stream was not already stopped, and consumed once in onResume so that
     * only an interrupted stream restarts.
     */
    private boolean isResumePlay = false;
    /**
     * Request code for the token request; it ties the HTTP call, the parser and the message
     * handler together.
     */
    private static final int DETAIL_WHAT = 0;

    private Button mBtnPlay;

    private Button mBtn_16_9;

    private Button mBtn_3_4;

    private MyOrientationDetector mOrientationDetector;
    private Bundle bundle;
    public TextView tv_title;
    private View include_head_title;
    private ImageView iv_back;
    // 设备存储model
    private JianKongDeviceModel jianKongDeviceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation and keep-screen-on are applied before super.onCreate, so the window is
        // configured before any content exists.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // 获取传递信息
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // 取得Bunble中的后台信息Model
            jianKongDeviceModel = (JianKongDeviceModel) bundle.getSerializable("JianKongDeviceModel");
        }
        // Returning before setContentView means no views or player are created; Android then goes
        // straight to onDestroy, whose null check on mEZUIPlayer covers this path.
        if (jianKongDeviceModel == null) {
            finish();
            return;
        }
        setContentView(R.layout.a_play_yingshi);
        setImmerseLayout(findViewById(R.id.include_head_title), findViewById(R.id.rl_head_content));
        iniHeadTitle();
        //初始化萤石相关信息
        initYinShiSdk();

    }

    /**
     * 初始化Head_Title
     */
    private void iniHeadTitle() {
        include_head_title = findViewById(R.id.include_head_title);
        include_head_title.setBackground(getResources().getDrawable(R.drawable.shape_head_title_bg_frame));
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.back_white);
        iv_back.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText("视频监控");
        View v_divdier_line = findViewById(R.id.v_divdier_line);
        v_divdier_line.setVisibility(View.GONE);
    }

    /**
     * The detector is built first because setSurfaceSize, which is called later in this method,
     * asks it whether the screen is wider than it is tall.
     */
    private void initYinShiSdk() {
        mOrientationDetector = new MyOrientationDetector(this);

        new WindowSizeChangeNotifier(this, this);

        mBtnPlay = (Button) findViewById(R.id.btn_play);
        mBtn_16_9 = (Button) findViewById(R.id.btn_16_9);
        mBtn_3_4 = (Button) findViewById(R.id.btn_3_4);

        mBtn_16_9.setOnClickListener(this);
        mBtn_3_4.setOnClickListener(this);

        mEZUIPlayer = (EZUIPlayer) findViewById(R.id.player_ui);
        mEZUIPlayer.setLoadingView(initProgressBar());

        // 1.7777778 is 16/9, the same ratio the 16:9 button applies.
        mEZUIPlayer.setRatio(1.7777778f);
        mBtnPlay.setOnClickListener(this);
        // The button starts out with the stop label because playback begins on its own once the
        // player is prepared.
        mBtnPlay.setText(R.string.string_stop_play);
        //获取本地存储的token及过期时间
        String videoAccessToken = PreferencesUtils.getString(this, "videoAccessToken", "");

        boolean b = false;
        Date date;
        String[] accessTokens = null;
        // The cached value must split into exactly two parts. For example, "tok;5000" gives an
        // expiry 5000 ms after the epoch, which is already past, so b stays false and a new token
        // is requested.
        if (!StringUtils.isEmpty(videoAccessToken)) {
            accessTokens = videoAccessToken.split(";");
            if (accessTokens.length == 2) {
                date = new Date(Long.parseLong(accessTokens[1]));//date: 将过期时间戳转换为日期型
                Date nowDate = new Date();//nowDate: 当前日期
                b = date.after(nowDate);//比较两时间大小
            }
        }
        // b is true only when the split produced two parts, so accessTokens[0] exists here.
        if (b) {
            //已经获取到  可以直接播放
            preparePlay(accessTokens[0]);
            setSurfaceSize();
        } else {
            //重新获取参数
            initVideoHttpHelper();
        }

    }

    /**
     * Builds the player's loading view: a black container filling its parent, with an
     * indeterminate progress bar centred in it.
     */
    private View initProgressBar() {
        RelativeLayout rl = new RelativeLayout(this);
        rl.setBackgroundColor(Color.parseColor("#000000"));
        rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        ProgressBar bar = new ProgressBar(this);
        bar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress));
        rl.addView(bar, p);

        return rl;
    }

    /**
     * The SDK is set up with the app key and the token before the URL is given. Playback starts
     * only when the player calls onPrepared, which this activity receives because it registered
     * itself as the callback.
     */
    private void preparePlay(String accessToken) {
        EZUIKit.setDebug(false);
        EZUIKit.initWithAppKey(getApplication(), "YOUR_EZVIZ_APP_KEY");

        EZUIKit.setAccessToken(accessToken);

        mEZUIPlayer.setCallBack(this);
        mEZUIPlayer.setUrl(jianKongDeviceModel.getVideoUrl());

    }

    @Override
    protected void onResume() {
        super.onResume();
        mOrientationDetector.enable();
        Log.d(TAG, "onResume");

        // The flag is cleared before restarting, so a later resume with no stop in between does
        // not start playback again.
        if (isResumePlay) {
            isResumePlay = false;
            mBtnPlay.setText(R.string.string_stop_play);
            mEZUIPlayer.startPlay();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        mOrientationDetector.disable();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop + " + mEZUIPlayer.getStatus());

        // 2: 已停止
        if (mEZUIPlayer.getStatus() != 2) {
            isResumePlay = true;
        }
        mEZUIPlayer.stopPlay();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        if (mEZUIPlayer != null) {
            mEZUIPlayer.releasePlayer();
        }
    }

    @Override
    public void onPlaySuccess() {
        Log.d(TAG, "onPlaySuccess");
        // After a successful start the button shows the pause label, replacing the stop label set
        // earlier.
        mBtnPlay.setText(R.string.string_pause_play);
    }

    @Override
    public void onPlayFail(EZUIError err) {
        Log.d(TAG, "onPlayFail");
        // Only UE108 produces a message (no recording found); every other error code, including
        // UE104, is only logged.
        if (err.getErrorString().equals("UE104")) {
        } else if (err.getErrorString().equalsIgnoreCase("UE108")) {
            Toast.makeText(this,
                    getString(R.string.string_not_found_recordfile), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onVideoSizeChange(int width, int height) {

        Log.d(TAG, "onVideoSizeChange  width = " + width + "   height = " + height);

    }

    @Override
    public void onPrepared() {
        Log.d(TAG, "onPrepared");
        // Playback starts automatically as soon as the URL set in preparePlay has been prepared.
        mEZUIPlayer.startPlay();
    }

    @Override
    public void onPlayTime(Calendar calendar) {

    }

    @Override
    public void onPlayFinish() {
        Log.d(TAG, "onPlayFinish");
    }


    @Override
    public void onClick(View v) {

        // The toggle acts only in the playing (3) and stopped (2) states; in any other state a tap
        // is ignored and the label is left unchanged.
        if (v == mBtnPlay) {

            // 3: 播放中, 2: 已停止
            if (mEZUIPlayer.getStatus() == 3) {
                mBtnPlay.setText(R.string.string_start_play);
                mEZUIPlayer.stopPlay();
            } else if (mEZUIPlayer.getStatus() == 2) {
                mBtnPlay.setText(R.string.string_stop_play);
                mEZUIPlayer.startPlay();
            }

        } else if (v == mBtn_16_9) {

            if (mEZUIPlayer != null) {
                mEZUIPlayer.setRatio(1.7777778f);
            }

        } else if (v == mBtn_3_4) {

            if (mEZUIPlayer != null) {
                // 0.75 is 3/4, for the 3:4 display mode.
                mEZUIPlayer.setRatio(0.75f);

            }

        }

    }

    /**
     * Tracks device rotation in 90-degree steps while the activity is resumed; onResume enables it
     * and onPause disables it.
     */
    public class MyOrientationDetector extends OrientationEventListener {
        private int mLastOrientation = 0;
        private WindowManager mWindowManager;

        public MyOrientationDetector(Context context) {
            super(context);
            mWindowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        }

        /**
         * Compares the current display size rather than the sensor angle, so it reflects how the
         * window is actually laid out.
         */
        public boolean isWideScrren() {
            Display display = mWindowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            return size.x > size.y;
        }

        @Override
        public void onOrientationChanged(int o) {
            int curentOrientation = getCurentOrientationEx(o);
            // Acts only when the rotation crosses into a new quadrant, not on every sensor
            // reading.
            if (curentOrientation != mLastOrientation) {
                mLastOrientation = curentOrientation;
                int currentFlag = PlayYingShiActivity.this.getRequestedOrientation();
                // 方向被固定时恢复为随传感器旋转
                if (currentFlag == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        || currentFlag == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    PlayYingShiActivity.this
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }

        /**
         * Maps a sensor angle to the nearest quadrant. For example, 100 gives 90, 200 gives 180
         * and 320 gives 0; the unknown value -1 falls under o < 45 and gives 0.
         */
        private int getCurentOrientationEx(int o) {
            if (o >= 315 || o < 45) {
                return 0; // Portrait
            } else if (o >= 45 && o < 135) {
                return 90; // Landscape
            } else if (o >= 135 && o < 225) {
                return 180; // Portrait
            } else if (o >= 225 && o < 315) {
                return 270; // Landscape
            }

            return 0;
        }

    }

    /**
     * Each rotation that reaches this method resizes the player surface for the new screen shape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");

        setSurfaceSize();
    }

    private void setSurfaceSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        boolean wideScrren = mOrientationDetector.isWideScrren();
        Log.d(TAG, "isWideScrren  = " + wideScrren + "    dm.widthPixels = "
                + dm.widthPixels + "   dm.heightPixels =  " + dm.heightPixels);
        // In portrait the surface fills the screen width and its height keeps the width:height
        // ratio. For example, width 1280, height 720 on a 1080-pixel screen gives 720*1080/1280 =
        // 607. A width of 0 gives a surface height of 0 instead of dividing by zero.
        if (!wideScrren) {

            if (width == 0) {
                mEZUIPlayer.setSurfaceSize(dm.widthPixels, 0);
            } else {
                mEZUIPlayer.setSurfaceSize(dm.widthPixels, height * dm.widthPixels / width);
            }

        } else {
            // In landscape the surface takes the full display size.
            mEZUIPlayer.setSurfaceSize(dm.widthPixels, dm.heightPixels);
        }
    }

    @Override
    public void onWindowSizeChanged(int w, int h, int oldw, int oldh) {
        // Guards against a size change that arrives before the player view has been looked up.
        if (mEZUIPlayer != null) {
            setSurfaceSize();
        }

    }

    /**
     * Divisor and numerator for the portrait height calculation in setSurfaceSize.
     */
    private int width;
    private int height;

    /**
     * 请求视频播放token
     */
    private void initVideoHttpHelper() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("appKey", "YOUR_EZVIZ_APP_KEY");
            params.put("appSecret", "YOUR_EZVIZ_APP_SECRET");
            //Token获取接口
            String API_URL = "https://open.ys7.com/api/lapp/token/get";
            // The response comes back through the activity's handler with what set to DETAIL_WHAT,
            // and showProgress is true.
            VideoHttpHelper videoHttpHelper = new VideoHttpHelper(this, API_URL, DETAIL_WHAT, handler, true, params);
            videoHttpHelper.setParseJsonData(new LoginParseJsonData());
            videoHttpHelper.getHttpRequest();
        } catch (Exception e) {
        }
    }

    /**
     * Passes its arguments unchanged to HttpHelper; it exists only so this activity has its own
     * request type.
     */
    private class VideoHttpHelper extends HttpHelper {

        public VideoHttpHelper(BaseActivity context, String url, int requestType, Handler handler, boolean showProgress, HashMap<String, String> params) {
            super(context, url, requestType, handler, showProgress, params);
        }
    }

    /**
     * token信息解析类
     */
    protected class LoginParseJsonData extends ParseJsonData {
        @Override
        public void analyzeResult(String jsonStr, Bundle bundle, int requestType) {
            // Responses for any other request type leave the bundle untouched, so requset_ok stays
            // false for them.
            if (requestType == DETAIL_WHAT) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    VideoTokenModel videoModel = (VideoTokenModel) JSONUtil.jsonObjectToBean(jsonObject, VideoTokenModel.class);
                    // The key names written here must match those read in dealWithMyMsgs.
                    bundle.putSerializable("videoModel", videoModel);
                    bundle.putBoolean("requset_ok", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    bundle.putBoolean("requset_ok", false);
                    bundle.putString("msg", "数据解析异常");
                }
            }
        }
    }

    /**
     * 处理token请求结果
     */
    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        Bundle bundle = msg.getData();
        boolean requset_ok = bundle.getBoolean("requset_ok");
        String code = bundle.getString("code");
        // Playback needs both a successful parse and the code "10000" in the bundle. In any other
        // case nothing is cached and nothing plays.
        if (requset_ok && "10000".equals(code)) {
            if (msg.what == DETAIL_WHAT) {
                //获得token成功后 播放
                VideoTokenModel videoModel = (VideoTokenModel) bundle.getSerializable("videoModel");
                //保存数据
                PreferencesUtils.putString(this, "videoAccessToken", videoModel.getAccessToken() + ";" + videoModel.getExpireTime());
                preparePlay(videoModel.getAccessToken());
                // The surface is sized here because this path bypasses the setSurfaceSize call
                // made in initYinShiSdk for a cached token.
                setSurfaceSize();
            }
        }
    }

}
