/*
 * Acts as a short-lived landing page for push messages, driven by a JSON string in the
 * pushBannerModle extra that becomes a BannerModel, but only for a logged-in user. An alarm with
 * action value "0" keeps the page open with an animated alarm image, may loop a sound through
 * openAssetMusics, and waits for a tap that opens the alarm detail view and closes the page. Other
 * alarm values go to PlayMp3Service, and non-alarm payloads go to the inherited setClickAction.
 * Every other path, parse failures included, finishes at once, and onDestroy stops and releases
 * any looping player held in mediaPlayer.
 */
package com.garletix.lianfirecontrol.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garletix.lianfirecontrol.App;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.user.RoleConstant;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.service.PlayMp3Service;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class AlarmTranActivity extends BaseActivity {
    private RelativeLayout rl_content;
    /**
     * Created only in openAssetMusics. It stays null when no sound was played, which onDestroy and
     * the completion listener check for.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_alarm_tran);
        rl_content = findViewById(R.id.rl_content);
        final Bundle bundle = getIntent().getExtras();
        // A missing extras bundle or a logged-out user skips all handling and falls through to the
        // finish at the end.
        if (bundle != null && UserInfoModel.isLogin(this)) {
            String modle = bundle.getString("pushBannerModle");
            if (!StringUtils.isEmpty(modle)) {
                try {
                    JSONObject jsonObject = new JSONObject(modle);
                    final BannerModel bannerModel = JSONUtil.jsonObjectToBean(jsonObject, BannerModel.class);
                    // Example: actionType alarm with actionValue 0 takes the image branch below
                    // and returns without finishing. actionType alarm with actionValue 1 takes the
                    // service branch instead.
                    if ("alarm".equals(bannerModel.getActionType())) {
                        //跳转到详情
                        if ("0".equals(bannerModel.getActionValue())) {
                            //播放报警gif
                            final ImageView iv_img = findViewById(R.id.iv_img);
                            iv_img.setVisibility(View.VISIBLE);
                            GildeUtils.loadImageAsGif(this, iv_img, R.drawable.icon_baojing);
                            rl_content.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The detail page opens only when a building id is present,
                                    // yet it is keyed by the model's id passed as equId. With no
                                    // building id, the tap just closes this page.
                                    if (!StringUtils.isEmpty(bannerModel.getBuildingId())) {
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putString("equId", bannerModel.getId());
                                        BannerModel bannerModel2 = new BannerModel();
                                        bannerModel2.setActionType("showFrag");
                                        bannerModel2.setActionValue("baoJingDetail");
                                        bannerModel2.setActionTitle("详情");
                                        setClickAction(bannerModel2, bundle1);
                                    }
                                    finish();
                                }
                            });

                            //播放声音
                            UserInfoModel userInfo = UserInfoModel.getUserInfo(App.context);
                            // Sound is reserved for the two fire-safety roles. Other logged-in
                            // users see the animation without audio.
                            List<String> roles = userInfo.getRoleAlias();//角色
                            if (roles.contains(RoleConstant.ROLE_FIRE_SAFETY_LIABLE) ||
                                    roles.contains(RoleConstant.ROLE_FIRE_SAFETY_CUSTODIAN)) {
                                // actionValue is "0" on this path, so openAssetMusics resolves it
                                // to index 0 and the fire-alarm clip, still subject to its
                                // preference switch.
                                openAssetMusics(bannerModel.getActionValue());
                            }
                            // Returning skips the finish at the end of onCreate, keeping the page
                            // alive until tapped so the animation and any sound keep running.
                            return;
                        } else {
                            // Sound for other alarm values is delegated to a started service,
                            // which is not tied to this activity's lifetime, so the page can close
                            // straight away.
                            Intent intent1 = new Intent(this, PlayMp3Service.class);
                            intent1.putExtra("actionValue", bannerModel.getActionValue());
                            startService(intent1);
                            finish();
                            return;
                        }
                    } else {
                        // Non-alarm payloads are dispatched through setClickAction, and the page
                        // then closes at the final finish.
                        setClickAction(bannerModel);
                    }

                } catch (Exception e) {
                }
            }
        }
        // Reached on every path except the alarm value 0 branch. This includes the case where JSON
        // parsing or bean conversion throws, since that exception is swallowed.
        finish();
    }


    /**
     * Maps actionValue "0" to "4" onto an index and returns early if the matching on/off
     * preference is stored as "0"; each switch defaults to "1". Otherwise it plays the matching
     * asset in an endless loop.
     */
    private void openAssetMusics(String actionValue) {
        // Stays -1 for any other string. In that case no preference check applies and the asset
        // choice below falls through to yinhuan.mp3.
        int which = -1;
        switch (actionValue) {
            case "0":
                which = 0;
                break;
            case "1":
                which = 1;
                break;
            case "2":
                which = 2;
                break;
            case "3":
                which = 3;
                break;
            case "4":
                which = 4;
                break;
        }
        switch (which) {
            case 0:
                //报警
                if ("0".equals(PreferencesUtils.getString(this, "switch_baojing_status", "1")))
                    return;
                break;
            case 1:
                //故障
                if ("0".equals(PreferencesUtils.getString(this, "switch_guzhang_status", "1")))
                    return;
                break;
            case 2:
                //监管
                if ("0".equals(PreferencesUtils.getString(this, "switch_jianguan_status", "1")))
                    return;
                break;
            case 3:
                //预警
                if ("0".equals(PreferencesUtils.getString(this, "switch_yujing_status", "1")))
                    return;
                break;
            case 4:
                //隐患
                if ("0".equals(PreferencesUtils.getString(this, "switch_yinhuan_status", "1")))
                    return;
                break;
        }
        //0火警
        //1故障
        //2监管
        //3预警
        //4隐患
        AssetFileDescriptor fileDescriptor = null;
        try {
            String assetName = which == 0 ? "huojing.mp3" :
                    which == 1 ? "guzhang.mp3" :
                            which == 2 ? "jianguan.mp3" :
                                    which == 3 ? "yujing.mp3" :
                                            "yinhuan.mp3";
            fileDescriptor = getAssets().openFd(assetName);

            // The field is assigned before prepare, so even if prepare throws, the player is still
            // stopped and released in onDestroy.
            mediaPlayer = new MediaPlayer();
            // Offset and length are required because a descriptor from openFd can point into the
            // packed application file rather than at a standalone file.
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor
                    .getStartOffset(), fileDescriptor.getLength());
            mediaPlayer.prepare(); //准备
            mediaPlayer.start(); //播放
            // 设置监听器实现循环
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // Restarting from the completion callback makes the clip repeat until
                    // onDestroy stops and releases the player.
                    if (mediaPlayer != null)
                        mediaPlayer.start();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The caller owns the asset descriptor and may close it once setDataSource has
            // returned, so closing it here does not cut off playback.
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only set when a sound was started, so this cleanup matters just for the alarm branch
        // that stays open.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
