/*
 * Runs the splash screen that controls entry to the app. It shows a privacy dialog with two
 * tappable links until the user accepts, and on API 23 and above it requests phone-state, storage
 * and camera permissions. After a 1.5 s background delay it opens MainActivity if the user is
 * logged in, or LoginActivity otherwise, and then finishes. The "isFirst" preference records
 * acceptance, and requestTime limits how many permission requests can be made before the screen
 * closes. Back and Home key-down events are consumed.
 */
package com.garletix.lianfirecontrol.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.dialog.PrivacyDialog;
import com.garletix.lianfirecontrol.utils.SimpleCache;
import com.garletix.lianfirecontrol.utils.SpUtils;
import com.xh.common.thread.AsyncExecutor;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity
{
    /**
     * Request code sent with the permission request and checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_REQUEST_CODE = 0;
    /**
     * Checked both when requesting permissions and when deciding whether all of them were granted.
     */
    private static String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Incremented before each request. Calls with values 0, 1 and 2 make a request, and the fourth
     * call sees 3 > 2 and finishes, so the user is prompted at most three times.
     */
    private int requestTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SimpleCache.clearDataForOneDay(this, "update_dialog_show");
        setFullScreen();
        setContentView(R.layout.a_welcome);
        check();

    }

    private void check()
    {
        // The default is false, so a fresh install or a previously declined dialog shows the
        // privacy dialog again.
        if(!SpUtils.getBoolean(this,"isFirst",false)){
            showPrivacy(this);
        }else{
            initApp();
        }
    }

    private void showPrivacy(final WelcomeActivity ac)
    {

        final PrivacyDialog  dialog = new PrivacyDialog(this);

        TextView tv_privacy_tips = dialog.findViewById(R.id.tv_privacy_tips);
        TextView btn_exit = dialog.findViewById(R.id.btn_exit);
        TextView btn_enter = dialog.findViewById(R.id.btn_enter);
        dialog.show();
        String tips = this.getResources().getString(R.string.privacy_tips);
        String key1 = this.getResources().getString(R.string.privacy_tips_key1);
        String key2 = this.getResources().getString(R.string.privacy_tips_key2);

        // Only the first occurrence of each key is styled. Both keys must occur in the tips text;
        // otherwise indexOf returns -1 and setSpan throws.
        int start1 = tips.indexOf(key1);
        int start2 = tips.indexOf(key2);
        SpannableString spannableString = new SpannableString(tips);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.colorBlue));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.colorBlue));
        // The end index is exclusive, e.g. a key of length 4 starting at 10 covers characters 10
        // to 13.
        spannableString.setSpan(colorSpan1, start1, key1.length() + start1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpan2, start2, key2.length() + start2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The second argument true makes 16 a size in dip, not pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), start1, key1.length() + start1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), start2, key2.length() + start2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The first key opens TermsActivity and the second opens PrivacyStatementWebViewActivity;
        // both drop the underline.
        spannableString.setSpan(new ClickableSpan()
                                {
                                    @Override
                                    public void onClick(@NonNull View view)
                                    {
                                        Intent intent = new Intent(WelcomeActivity.this,TermsActivity.class);
                                        startActivity(intent);
                                    }
                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds)
                                    {//去除下划线
                                        ds.setUnderlineText(false);
                                    }
                                }, start1, key1.length() + start1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan()
                                {
                                    @Override
                                    public void onClick(@NonNull View view)
                                    {
                                        Intent intent = new Intent(WelcomeActivity.this,PrivacyStatementWebViewActivity.class);
                                        startActivity(intent);
                                    }
                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds)
                                    {//去除下划线
                                        ds.setUnderlineText(false);
                                    }
                                }, start2, key2.length() + start2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        tv_privacy_tips.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(spannableString);


        // 设置宽度
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // E.g. a 1080 px wide display gives a dialog 864 px wide.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(p); // 设置生效




        btn_exit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                // Declining stores false, so the dialog appears again on the next launch, and the
                // activity closes without opening any other screen.
                SpUtils.putBoolean(WelcomeActivity.this,"isFirst",false);
                finish();

            }
        });
        btn_enter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                // Accepting stores true, so later launches skip the dialog and go straight to
                // initApp.
                SpUtils.putBoolean(WelcomeActivity.this,"isFirst",true);
                initApp();

            }
        });

    }

    private void initApp()
    {
        // Below API 23 permissions are granted at install time, so no runtime request is needed.
        if (Build.VERSION.SDK_INT < 23)
            skipToNextPage();
        else
            checkPermissions();
    }

    /**
     * 检查权限
     */
    private void checkPermissions()
    {
        List<String> needPermissions = null;
        try
        {
            if(requestTime>2){
                finish();
                return;
            }
            requestTime++;
            needPermissions = new ArrayList<String>();
            // 遍历每一个申请的权限，把没有通过的权限放在集合中
            for (String permission : permissions)
            {
                // Only permissions not yet granted are requested.
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                {
                    // 添加还未授予的权限
                    needPermissions.add(permission);
                }
            }

            // 申请权限
            if (needPermissions.size() > 0)
            {
                // 有权限没有通过，需要申请
                ActivityCompat.requestPermissions(this, needPermissions.toArray(new String[]{}),
                        REQUEST_REQUEST_CODE);

                // The flow resumes in onRequestPermissionsResult once the user answers.
                return;
            }
            // 说明权限都已经通过，可以做你想做的事情去

            permissionNextTips();
        } catch (Throwable e)
        {
            // After a caught error nothing navigates away, and the splash stays up.
            Log.e("checkPermissions", "", e);
        }
    }

    private void permissionNextTips()
    {
        skipToNextPage();
    }

    private void skipToNextPage()
    {
        // The 1500 ms splash delay runs on a background thread; if the sleep is interrupted, no
        // screen is opened.
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                    if (UserInfoModel.isLogin(WelcomeActivity.this))
                        openActivity(MainActivity.class);
                    else
                        openActivity(LoginActivity.class);
                    // Finishing keeps the splash out of the back stack.
                    WelcomeActivity.this.finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If everything is granted, the flow moves on; otherwise checkPermissions asks again for
        // only the permissions still missing, within the requestTime limit.
        if (requestCode == REQUEST_REQUEST_CODE)
        {
            if (isAllRequestedPermissionGranted())
            {
                // 已全部获取授权
                permissionNextTips();
                return;
            } else
            {
                checkPermissions();
            }
        }
    }

    /**
     * Reads the current grant state of the full list rather than the grantResults passed to the
     * callback.
     */
    private boolean isAllRequestedPermissionGranted()
    {
        for (String permission : permissions)
        {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so they cannot interrupt the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }



}
