/*
 * Runs three account flows picked by the "pageType" extra: "0" (and any unknown value) resets a
 * forgotten password with an SMS code, "1" changes the password using the old one, and "2"
 * verifies a new phone number. Code requests and checks go through SMSSDK, whose callback eh turns
 * each event into a Message for handler, which reaches dealWithMyMsgs. Password changes go to the
 * server through LoginHttpHelper and LoginParseJsonData, and the reply comes back through the same
 * handler, told apart by its what value. eh is registered in onCreate after the views exist and
 * unregistered in onDestroy, which also stops the countdown.
 */
package com.garletix.lianfirecontrol.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.recode.user.CodeBackModel;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.garletix.lianfirecontrol.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity {
    /**
     * These what codes share one handler with CHANGE_PASSWORD_WHAT (0) and FORGET_PASSWORD_WHAT
     * (1), so all five values must stay distinct for dealWithMyMsgs to tell SMS events from server
     * replies.
     */
    private static final int CHECK_CODE_ERROR_WHAT = 5;
    private static final int CHECK_CODE_WHAT = 4;
    private static final int SEND_CODE_WHAT = 3;
    private LinearLayout ll_submit;
    private LinearLayout ll_check_code;
    private EditText et_check_code;
    private TextView bt_check_code;
    private EditText et_password, et_new_password;
    private EditText et_phone_number;
    private TextView tv_ps_tips;
    private LinearLayout ll_show_password;
    private ImageView iv_show_password;
    private static final int CHANGE_PASSWORD_WHAT = 0;
    private static final int FORGET_PASSWORD_WHAT = 1;
    private CountDownTimer timer;
    /**
     * True while the 60-second countdown runs. It is set when SMSSDK reports the code was sent and
     * cleared in onFinish, and it blocks further code requests meanwhile.
     */
    private boolean isWaitCheckCode=false;
    /**
     * True means both password fields show plain text, which matches the visible input type set at
     * the end of initContentView.
     */
    private boolean showPassword = true;

    /**
     * Every switch and check on this value falls back to the reset flow for anything other than
     * "1" or "2".
     */
    private String pageType = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            pageType = bundle.getString("pageType", "0");
        }
        setContentView(R.layout.a_forget_password);
        setImmerseLayout(findViewById(R.id.include_head_title), findViewById(R.id.rl_head_content), false);
        initView();
        // Registered only after initView, because the events it forwards update bt_check_code and
        // read the input fields.
        SMSSDK.registerEventHandler(eh);
    }

    private void initView() {
        initHeadView();
        initContentView();
    }

    private void initHeadView() {
        View view = findViewById(R.id.include_head_title);
        view.setBackground(getResources().getDrawable(R.drawable.shape_head_title_bg_frame));
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.back_white);
        iv_back.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        switch (pageType) {
            case "1":
                tv_title.setText("修改密码");
                break;
            case "2":
                tv_title.setText("更换手机号");
                break;
            default:
                tv_title.setText("重置密码");
                break;
        }
    }

    private void initContentView() {
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        ll_check_code = (LinearLayout) findViewById(R.id.ll_check_code);
        et_check_code = (EditText) findViewById(R.id.et_check_code);
        bt_check_code = (TextView) findViewById(R.id.bt_check_code);
        bt_check_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(et_phone_number.getText().toString())) {
                    ToastUtils.showToast(ForgetPasswordActivity.this, "手机号不能为空");
                    return;
                }
                // The empty-phone toast shows even during a countdown, because that check runs
                // first. The zone is always "86".
                if (!isWaitCheckCode) {
                    SMSSDK.getVerificationCode("86", et_phone_number.getText().toString());

                }
            }
        });
        et_password = (EditText) findViewById(R.id.et_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        tv_ps_tips = (TextView) findViewById(R.id.tv_ps_tips);
        ll_show_password = (LinearLayout) findViewById(R.id.ll_show_password);
        iv_show_password = (ImageView) findViewById(R.id.iv_show_password);
        ll_show_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips both fields together, so the old and new password inputs always share one
                // visibility state.
                if (showPassword) {
                    iv_show_password.setImageResource(R.mipmap.icon_password_uncheck);
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    iv_show_password.setImageResource(R.mipmap.icon_password_check);
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // After the input type changes, the cursor is put back at the end of any non-empty
                // text so typing continues where it left off.
                showPassword = !showPassword;
                if (!StringUtils.isEmpty(et_password.getText().toString())) {
                    Editable edt = et_password.getText(); //获得Editable类型的EditText的文本对象
                    int position = edt.length();
                    et_password.setSelection(position); //将光标设置到文本的最后
                }
                if (!StringUtils.isEmpty(et_new_password.getText().toString())) {
                    Editable edt = et_new_password.getText(); //获得Editable类型的EditText的文本对象
                    int position = edt.length();
                    et_new_password.setSelection(position); //将光标设置到文本的最后
                }
            }
        });
        // Initial state: icon checked and text visible, matching showPassword = true.
        iv_show_password.setImageResource(R.mipmap.icon_password_check);
        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        et_new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        et_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips characters in the CJK Unified Ideographs range 0x4E00–0x9FFF. Each delete
                // makes Android call afterTextChanged again, so a character skipped when the loop
                // index moves past a shifted neighbour is still caught. For "a中文", the first pass
                // deletes 中, and the nested call then deletes 文.
                if (s.length() > 0) {
                    for (int i = 0; i < s.length(); i++) {
                        char c = s.charAt(i);
                        if (c >= 0x4E00 && c <= 0x9fff) {
                            s.delete(i, i + 1);
                        }
                    }
                }
            }
        });
        et_new_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same CJK filter as the first password field, applied to the new-password input.
                if (s.length() > 0) {
                    for (int i = 0; i < s.length(); i++) {
                        char c = s.charAt(i);
                        if (c >= 0x4E00 && c <= 0x9fff) {
                            s.delete(i, i + 1);
                        }
                    }
                }
            }
        });
        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
        // In the phone-change flow the submit button reads as a next step, because no password is
        // sent from this screen.
        if ("2".equals(pageType)) {
            ((TextView) ll_submit.findViewById(R.id.tv_bing_now)).setText("下一步");
        }
        ll_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flows 0 and 2 first ask SMSSDK to check the code. The password request for flow
                // 0 is sent only when CHECK_CODE_WHAT comes back. Flow 1 needs no code and calls
                // the server at once.
                if ("0".equals(pageType) || "2".equals(pageType)) {
                    if (StringUtils.isEmpty(et_check_code.getText().toString())) {
                        ToastUtils.showToast(ForgetPasswordActivity.this, "验证码不能为空");
                        return;
                    }
                    SMSSDK.submitVerificationCode("86", et_phone_number.getText().toString(), et_check_code.getText().toString());
                } else {
                    initChangePwHttpHelper();
                }
            }
        });
        // Field roles differ by flow. In flow 1, et_password holds the old password and
        // et_new_password the new one. In flow 0, et_password holds the new password. Flow 2 uses
        // INVISIBLE for the toggle, so its space in the layout is kept.
        switch (pageType) {
            case "1":
                et_phone_number.setVisibility(View.GONE);
                ll_check_code.setVisibility(View.GONE);
                et_password.setVisibility(View.VISIBLE);
                et_password.setHint("请输入旧密码");
                et_new_password.setVisibility(View.VISIBLE);
                tv_ps_tips.setVisibility(View.VISIBLE);
                ll_show_password.setVisibility(View.VISIBLE);
                break;
            case "2":
                et_phone_number.setVisibility(View.VISIBLE);
                ll_check_code.setVisibility(View.VISIBLE);
                et_password.setVisibility(View.GONE);
                et_new_password.setVisibility(View.GONE);
                tv_ps_tips.setVisibility(View.GONE);
                ll_show_password.setVisibility(View.INVISIBLE);
                break;
            default:
                et_phone_number.setVisibility(View.VISIBLE);
                ll_check_code.setVisibility(View.VISIBLE);
                et_password.setVisibility(View.VISIBLE);
                et_new_password.setVisibility(View.GONE);
                tv_ps_tips.setVisibility(View.VISIBLE);
                ll_show_password.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 请求网络改密码接口
     */
    private void initChangePwHttpHelper() {
        // Each failed check shows a toast and returns before isRefreshing is set or a request is
        // built. Flow 2 never reaches this method, because its code check ends the screen in
        // dealWithMyMsgs.
        switch (pageType) {
            case "1":
                if (StringUtils.isEmpty(et_password.getText().toString())) {
                    ToastUtils.showToast(ForgetPasswordActivity.this, "旧密码不能为空");
                    return;
                }
                if (StringUtils.isEmpty(et_new_password.getText().toString())) {
                    ToastUtils.showToast(ForgetPasswordActivity.this, "新密码不能为空");
                    return;
                }
                if (!Utils.chechPsIsTrue(et_new_password.getText().toString())) {
                    ToastUtils.showToast(ForgetPasswordActivity.this, "密码为6-16位数字和字母组合");
                    return;
                }
                break;
            default:
                if (StringUtils.isEmpty(et_phone_number.getText().toString())) {
                    ToastUtils.showToast(ForgetPasswordActivity.this, "手机号不能为空");
                    return;
                }
                if (StringUtils.isEmpty(et_password.getText().toString())) {
                    ToastUtils.showToast(ForgetPasswordActivity.this, "密码不能为空");
                    return;
                }
                if (!Utils.chechPsIsTrue(et_password.getText().toString())) {
                    ToastUtils.showToast(ForgetPasswordActivity.this, "密码为6-16位数字和字母组合");
                    return;
                }
                break;
        }
        // Cleared again in dealWithMyMsgs for every incoming message.
        isRefreshing = true;
        HashMap<String, Object> map = new HashMap<>();
        String url;
        int type;
        switch (pageType) {
            case "1":
                url = Url.CHANGE_PASSWORD_URL;
                map.put("oldPassword", et_password.getText().toString());
                map.put("password", et_new_password.getText().toString());
                // The account id comes from the stored UserInfoModel, because flow 1 has no phone
                // field on screen.
                map.put("id", UserInfoModel.getUserInfo(this).getId());
                type = CHANGE_PASSWORD_WHAT;
                break;
            default:
                url = Url.FORGET_PASSWORD_URL;
                map.put("phone", et_phone_number.getText().toString());
                map.put("password", et_password.getText().toString());
                map.put("zone", "86");
                // The zone and code already checked by SMSSDK go into the request alongside the
                // phone and new password.
                map.put("code", et_check_code.getText().toString());
                type = FORGET_PASSWORD_WHAT;
                break;
        }

        HashMap<String, String> params = new HashMap<>();
        // The whole map travels as one JSON string under the single form key "jsonObject".
        params.put("jsonObject", JSONUtil.mapToJSonStr(map));
        // The type passed here becomes msg.what on the reply, which is how dealWithMyMsgs picks
        // the change or forget branch.
        LoginHttpHelper getHttpHelper = new LoginHttpHelper(this, url, type, handler, true, params);
        getHttpHelper.setParseJsonData(new LoginParseJsonData());
        getHttpHelper.getHttpRequest(true);
    }

    @Override
    protected void dealWithMyMsgs(Message msg) {
        // isRefreshing is reset for every message, SMS events included, before any branch runs.
        super.dealWithMyMsgs(msg);
        Bundle bundle = msg.getData();
        isRefreshing = false;
        try {
            // The three SMS branches each return, so only server replies and unmatched what values
            // reach the bundle checks below.
            if(msg.what==SEND_CODE_WHAT){
                //获取验证码成功
                isWaitCheckCode=true;
                getCheckCodeAction();
                return;
            }else if (msg.what == CHECK_CODE_WHAT) {
                //校验成功走改密码接口
                if(pageType.equals("2")){
                    //更换手机号,校验成功后走更换手机号流程
                    if (StringUtils.isEmpty(et_phone_number.getText().toString())) {
                        ToastUtils.showToast(ForgetPasswordActivity.this, "手机号不能为空");
                        return;
                    }
                    // No server call is made for a phone change. The verified number is stored
                    // under the preferences key "changedPhone" and the screen closes.
                    PreferencesUtils.putString(this,"changedPhone",et_phone_number.getText().toString());
                    finish();
                }else {
                    initChangePwHttpHelper();
                }
                return;
            }else if(msg.what == CHECK_CODE_ERROR_WHAT){
                // The SMS error payload is serialised to JSON and flattened into a map. Its
                // "detailMessage" entry is itself a JSON string, parsed into CodeBackModel, whose
                // detail text is shown.
                HashMap<String,String> hashMap=JSONUtil.jsonObjectToMap(JSONUtil.beanToJson(msg.obj));
                if(hashMap.containsKey("detailMessage")){
                    ToastUtils.showToast(ForgetPasswordActivity.this,  JSONUtil.jsonObjectToBean(new JSONObject((String) hashMap.get("detailMessage")), CodeBackModel.class).getDetail());
                }
                return;
            }
        } catch (Exception e) {
            // A failed parse in the error branch falls back to a generic code-check toast.
            // Execution then continues to the bundle checks, where msg.getData() is empty, so
            // neither condition holds and nothing more happens.
            Log.e("ForgetPasswordActivity", "handle message failed", e);
            if (msg.what == CHECK_CODE_ERROR_WHAT) {
                ToastUtils.showToast(ForgetPasswordActivity.this, "验证码校验失败");
            }
        }

        // Success needs both requset_ok and code "10000". LoginParseJsonData sets requset_ok only
        // for what 0, so a change-password reply closes the screen one second after the toast,
        // giving the toast time to be seen.
        if (bundle.getBoolean("requset_ok") && "10000".equals(bundle.getString("code"))) {
            if (msg.what == CHANGE_PASSWORD_WHAT) {
                //改密码成功
                ToastUtils.showToast(this, "修改成功");
                tv_ps_tips.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);

            }
        } else {
            // Any other reply with code "10000", such as the forget-password result, closes the
            // screen at once with no toast here.
            if ("10000".equals(bundle.getString("code"))) {
                finish();
            }
        }

    }


    /**
     * The timer is built once and reused. Calling cancel before start restarts a running countdown
     * from 60. Each one-second tick shows whole seconds left; for example, 59500 ms shows "59".
     */
    private void getCheckCodeAction() {
        if (timer == null) {
            timer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    bt_check_code.setText((millisUntilFinished / 1000) + "");
                }

                @Override
                public void onFinish() {
                    bt_check_code.setText("重新获取");
                    bt_check_code.setTextColor(getResources().getColor(R.color.main_color));
                    bt_check_code.setBackground(getResources().getDrawable(R.drawable.shape_check_code_bt_bg));
                    isWaitCheckCode=false;
                }
            };
        } else {
            timer.cancel();
        }
        timer.start();
        // The button stays grey until onFinish restores its colour and background and clears
        // isWaitCheckCode.
        bt_check_code.setTextColor(getResources().getColor(R.color.gray));
        bt_check_code.setBackground(getResources().getDrawable(R.drawable.shape_uncheck_code_bt_bg));
    }

    /**
     * Runs for every SMSSDK event. A result of -1 is treated as success. A failure for any event
     * maps to CHECK_CODE_ERROR_WHAT.
     */
    EventHandler eh=new EventHandler(){

        @Override
        public void afterEvent(int event, int result, Object data) {
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            Log.e("xuhan", JSONUtil.beanToJson(data));
            // A successful event other than submit or get keeps the default what of 0. It then
            // reaches the CHANGE_PASSWORD_WHAT checks with an empty bundle and is ignored.
            if(result == -1){
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    msg.what = CHECK_CODE_WHAT;
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    msg.what = SEND_CODE_WHAT;
                }
            }else {
                msg.what=CHECK_CODE_ERROR_WHAT;
            }
            // Goes through the activity's handler, so dealWithMyMsgs processes the event rather
            // than this callback.
            handler.sendMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        SMSSDK.unregisterEventHandler(eh);
    }

    /**
     * Passes every argument straight to HttpHelper, including the showErrorToast flag, which
     * callers here always set to true.
     */
    class LoginHttpHelper extends HttpHelper {

        public LoginHttpHelper(BaseActivity baseActivity, String url, int what,
                               Handler handler, boolean showErrorToast,
                               HashMap<String, String> params) {
            super(baseActivity, url, what, handler, showErrorToast, params);
        }
    }

    protected class LoginParseJsonData extends ParseJsonData {

        public LoginParseJsonData() {
        }

        @Override
        public void analyzeResult(String result, Bundle bundle, int what) {
            // Marks success only for CHANGE_PASSWORD_WHAT with a body of exactly "{}". Any other
            // body, or the forget-password reply, leaves requset_ok unset.
            if (what == 0 && "{}".equals(result)) {
                bundle.putBoolean("requset_ok", true);
            }
        }
    }
}
