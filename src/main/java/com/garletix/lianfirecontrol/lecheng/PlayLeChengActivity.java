/*
 * Plays a live camera stream through the Lechange open SDK for the device passed in the intent
 * extras under JianKongDeviceModel. onCreate sets up the title bar, initializes the shared
 * Business singleton and asks it to log in with this activity's handler. The reply reaches
 * dealWithMyMsgs, which stores the token and starts RTSP playback into frame_content. A
 * MediaPlayFragment that registers through setSelectedFragment gets the first chance to handle
 * Back, and onDestroy stops playback if it was started.
 */
package com.garletix.lianfirecontrol.lecheng;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lechange.opensdk.media.LCOpenSDK_PlayWindow;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.bean.recode.home.jiankong.JianKongDeviceModel;
import com.garletix.lianfirecontrol.lecheng.business.Business;
import com.garletix.lianfirecontrol.lecheng.fragment.MediaPlayFragment;

public class PlayLeChengActivity extends BaseActivity implements MediaPlayFragment.BackHandlerInterface,
        ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String tag = "PlayLeChengActivity";
    private LCOpenSDK_PlayWindow mPlayWin;
    private View include_head_title;
    private ImageView iv_back;
    public TextView tv_title;
    private MediaPlayFragment mMediaPlayFragment;
    private Bundle bundle;
    private JianKongDeviceModel jianKongDeviceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            jianKongDeviceModel = (JianKongDeviceModel) bundle.getSerializable("JianKongDeviceModel");
        }
        // With no device there is nothing to play, so the activity closes before inflating its
        // layout.
        if (jianKongDeviceModel == null) {
            finish();
            return;
        }
        setContentView(R.layout.a_play_lecheng);
        setImmerseLayout(findViewById(R.id.include_head_title), findViewById(R.id.rl_head_content));
        iniHeadTitle();
        Business.getInstance().init("YOUR_LECHANGE_APP_ID", "YOUR_LECHANGE_APP_SECRET", "openapi.lechange.cn:443");
        // Login is given the handler, so playback can only begin once dealWithMyMsgs receives the
        // result.
        Business.getInstance().adminlogin(handler);
    }

    private void iniHeadTitle() {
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

    public void changeFragment(Fragment targetFragment, boolean flag) {
        // Passing true adds the swap to the back stack so Back restores the previous fragment.
        // commitAllowingStateLoss lets the swap go through even after the activity state has been
        // saved.
        if (flag) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_content, targetFragment).addToBackStack(null).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_content, targetFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment consumes Back by returning true; otherwise, or when no fragment has
        // registered, the activity handles Back normally.
        if (mMediaPlayFragment == null || !mMediaPlayFragment.onBackPressed()) {
            Log.d(tag, "onBackPressed");
            super.onBackPressed();
        }
    }

    @Override
    public void setSelectedFragment(MediaPlayFragment backHandledFragment) {
        this.mMediaPlayFragment = backHandledFragment;
    }

    public void toggleTitle(boolean isShow) {
        include_head_title.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        // A what of 0 is treated as login success, with obj holding the token string. The channel
        // number goes through Integer.parseInt, so a non-numeric value throws here.
        if (msg.what == 0) {
            mPlayWin = new LCOpenSDK_PlayWindow();
            Business.getInstance().setToken((String) msg.obj);
            mPlayWin.initPlayWindow(this, (ViewGroup) findViewById(R.id.frame_content), R.id.frame_content);
            mPlayWin.playRtspReal(Business.getInstance().getToken(), jianKongDeviceModel.getSerial(),"",
                    Integer.parseInt(jianKongDeviceModel.getChannelNo()), 0, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPlayWin is only created once the token arrives, so it is still null if the screen
        // closes before then.
        if(mPlayWin != null){
            mPlayWin.stopRtspReal();
        }
    }
}
