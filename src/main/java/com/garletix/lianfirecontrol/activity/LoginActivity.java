/*
 * Runs the login screen: it checks the typed account and password, posts them as a JSON string to
 * the login URL, parses the reply into the message bundle, and then acts on it on the activity's
 * message path. The same what code (login, company tree, app update) picks the request URL, the
 * parse branch in LoginParseJsonData.analyzeResult and the result branch in dealWithMyMsgs. Bundle
 * keys such as "requset_ok", "token", "upgrade" and "companyList" are written while parsing and
 * read while handling. After a login, MainActivity opens at once if a company id is stored;
 * otherwise the company tree is fetched first and its first entry becomes the current company.
 */
package com.garletix.lianfirecontrol.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garletix.lianfirecontrol.App;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.recode.AppVersionModel;
import com.garletix.lianfirecontrol.bean.recode.user.CompanyModel;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.DialogUtils;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;
import com.garletix.lianfirecontrol.utils.SimpleCache;
import com.garletix.lianfirecontrol.utils.SpUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.garletix.lianfirecontrol.utils.Utils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private EditText et_username;
    private ImageView iv_user_clear;
    private EditText et_password;
    private ImageView iv_password_clear;
    private ImageView iv_login_btn;
    private CheckBox cb;
    private TextView tvTerms;
    private TextView tvPrivacy;
    /**
     * Built only when an update reply says to upgrade; onDestroy closes it so it does not outlive
     * the activity.
     */
    private Dialog updateDialog;

    private ImageView ivRead;
    /**
     * Starts false and is not changed or read anywhere in this class; the checkbox cb is what
     * gates login.
     */
    private boolean isRead = false;

    /**
     * 登陆
     */
    private static final int LOGIN_WHAT = 0;
    /**
     * 获取公司列表，查询用户权限
     */
    private static final int GET_COMPANY_WHAT = 1;
    /**
     * APP 更新
     */
    private static final int APP_UPDATE_WHAT = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_login);
        setImmerseLayout();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("code_msg")) ToastUtils.showToast(LoginActivity.this, bundle.getString("code_msg"));
        // Stored login state is cleared each time this screen is created, so a session is only
        // stored again after a new successful login.
        UserInfoModel.clearUserLoginMessage(this);
        initView();
        // Setting the text fires the username watcher, so when this equals the saved account the
        // saved password is filled in too.
        et_username.setText(UserInfoModel.getUserAccount(this));
    }

    private void initView() {
        cb = (CheckBox) findViewById(R.id.cb_choosed);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        tvTerms = (TextView) findViewById(R.id.tv_terms);
        tvTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, TermsActivity.class));
            }
        });
        tvPrivacy = (TextView) findViewById(R.id.tv_privacy);
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, PrivacyActivity.class));
            }
        });
        ivRead = (ImageView) findViewById(R.id.iv_read);
        // The read marker always starts with the unchecked icon, and its click listener does
        // nothing.
        ivRead.setImageResource(R.mipmap.icon_password_uncheck);
        ivRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        et_username = (EditText) findViewById(R.id.et_username);
        iv_user_clear = (ImageView) findViewById(R.id.iv_user_clear);
        iv_user_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_username.setText("");
            }
        });
        // This watcher fires only on later text changes, after et_password has been assigned
        // further down, so the password field is never null when it runs.
        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String username = et_username.getText().toString();
                if (StringUtils.isEmpty(username)) {
                    iv_user_clear.setVisibility(View.GONE);
                } else {
                    iv_user_clear.setVisibility(View.VISIBLE);
                    // Fills the password only on an exact match with the saved account; for
                    // example, typing one more character after the saved name leaves the password
                    // field as it is.
                    if (!StringUtils.isEmpty(username) && username.equals(UserInfoModel.getUserAccount(LoginActivity.this))) {
                        et_password.setText(UserInfoModel.getUserPassword(LoginActivity.this));
                    }
                }
            }
        });

        et_password = (EditText) findViewById(R.id.et_password);
        iv_password_clear = (ImageView) findViewById(R.id.iv_password_clear);
        iv_password_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_password.setText("");
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(et_password.getText().toString())) {
                    iv_password_clear.setVisibility(View.GONE);
                } else {
                    iv_password_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_login_btn = (ImageView) findViewById(R.id.iv_login_btn);
        Glide.with(this).asGif().load(R.drawable.icon_login_btn).into(iv_login_btn);
        // The checks run in a fixed order and stop at the first failure: empty account, empty
        // password, no network, then terms not accepted. Only when all four pass is a request
        // sent.
        iv_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(et_username.getText().toString())) {
                    ToastUtils.showToast(LoginActivity.this, "用户名不能为空");
                } else if (StringUtils.isEmpty(et_password.getText().toString())) {
                    ToastUtils.showToast(LoginActivity.this, "密码不能为空");
                } else if (!Utils.hasNetwork(LoginActivity.this)) {
                    ToastUtils.showToast(LoginActivity.this, getResources().getString(R.string.no_net));
                } else if (!cb.isChecked()) {
                    ToastUtils.showToast(LoginActivity.this, getResources().getString(R.string.terms_read));
                } else {
                    initLoginHttpHelper(et_username.getText().toString(), et_password.getText().toString());
                }
            }
        });
        findViewById(R.id.tv_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToForgetPs("0");
            }
        });
    }

    /**
     * Wraps the credentials and the fixed terminal value "App" into one JSON string under the
     * single form key "jsonObject". Any exception while building or sending is caught here, so no
     * error reaches the caller.
     */
    private void initLoginHttpHelper(String username, String password) {
        try {

            HashMap<String, Object> postData = new HashMap<>();
            postData.put("username", username);
            postData.put("password", password);
            postData.put("terminal", "App");

            HashMap<String, String> params = new HashMap<>();
            params.put("jsonObject", JSONUtil.mapToJSonStr(postData));

            // LOGIN_WHAT goes with the request so that both the parser and dealWithMyMsgs choose
            // the login branch.
            LoginHttpHelper httpHelper = new LoginHttpHelper(this, Url.LOGIN_URL, LOGIN_WHAT, handler, true, params);
            LoginParseJsonData parseJsonData = new LoginParseJsonData();
            httpHelper.setParseJsonData(parseJsonData);
            httpHelper.getHttpRequest(true);
        } catch (Exception e) {

        }
    }

    /**
     * Sends no parameters: the company tree request is made after a login whose user record has no
     * company id.
     */
    private void initGetCompanyHttpHelper() {
        HashMap<String, String> params = new HashMap<>();
        LoginHttpHelper httpHelper = new LoginHttpHelper(this, Url.QUERY_COMPANY_TREE, GET_COMPANY_WHAT, handler, true, params);
        LoginParseJsonData parseJsonData = new LoginParseJsonData();
        httpHelper.setParseJsonData(parseJsonData);
        httpHelper.getHttpRequest();
    }

    /**
     * Sends the current version with the same "jsonObject" wrapping as the login; a reply leads to
     * an update dialog only when it says "upgrade" is "true".
     */
    private void initUpdateHttpHelper() {
        try {

            HashMap<String, Object> postData = new HashMap<>();
            // The version name gets a "V" prefix; for example, 1.2.0 is sent as "V1.2.0".
            postData.put("version", "V" + Utils.getVersionName((this)));
            postData.put("terminal", "App");

            HashMap<String, String> params = new HashMap<>();
            params.put("jsonObject", JSONUtil.mapToJSonStr(postData));

            LoginHttpHelper httpHelper = new LoginHttpHelper(this, Url.APP_UPDATE_URL, APP_UPDATE_WHAT, handler, true, params);
            LoginParseJsonData parseJsonData = new LoginParseJsonData();
            httpHelper.setParseJsonData(parseJsonData);
            httpHelper.getHttpRequest(true);
        } catch (Exception e) {

        }
    }

    /**
     * 继承的 HttpHelper
     */
    class LoginHttpHelper extends HttpHelper {
        /**
         * Passes every argument straight to HttpHelper, so it behaves the same as HttpHelper, here
         * with the progress dialog flag set to true by all three callers.
         */
        public LoginHttpHelper(BaseActivity baseActivity, String url, int what, Handler mHandler, boolean isShowProgressDialog, HashMap<String, String> params) {
            super(baseActivity, url, what, mHandler, isShowProgressDialog, params);
        }
    }

    /**
     * 继承的 ParseJsonData
     */
    protected class LoginParseJsonData extends ParseJsonData {
        public LoginParseJsonData() {
        }

        /**
         * Turns the raw JSON for each what code into bundle entries. Any JSONException, such as a
         * missing key read with getString, marks the request as failed with a parse-error message.
         */
        @Override
        public void analyzeResult(String json, Bundle bundle, int what) {
            try {
                switch (what) {
                    case LOGIN_WHAT:
                        JSONObject jsonObject = new JSONObject(json);
                        String token = jsonObject.getString("token");

                        String userStr = jsonObject.getString("user");
                        // The raw user JSON is stored as text under "userInfo" before it is turned
                        // into a UserInfoModel.
                        PreferencesUtils.putString(LoginActivity.this, "userInfo", userStr);
                        JSONObject userJSON = new JSONObject(userStr);
                        UserInfoModel userInfo = (UserInfoModel) JSONUtil.jsonObjectToBean(userJSON, UserInfoModel.class);
                        // Company id, repair company id and company name are stored before the
                        // token is checked, so they are written even when the token turns out
                        // empty.
                        UserInfoModel.setCompandId(LoginActivity.this,userInfo.getCompanyId());
                        UserInfoModel.setRepairCompanyId(LoginActivity.this,userInfo.getRepairCompanyId());
                        UserInfoModel.setCompandName(LoginActivity.this,userInfo.getCompanyName());

                        // An empty token gives the same failure as a parse error, so
                        // dealWithMyMsgs does nothing for this reply.
                        if (!StringUtils.isEmpty(token)) {
                            SpUtils.putString(App.context, "token", token);
                            bundle.putString("token", token);
                            bundle.putBoolean("requset_ok", true);
                        } else {
                            bundle.putBoolean("requset_ok", false);
                            bundle.putString("msg", "数据解析异常");
                        }
                        break;
                    case APP_UPDATE_WHAT:
                        JSONObject appJsonObject = new JSONObject(json);
                        // "appVersion" holds a JSON object encoded as a string, so it is read as a
                        // string and then parsed a second time.
                        JSONObject versionInfo = new JSONObject(appJsonObject.getString("appVersion"));

                        AppVersionModel appVersionModel = (AppVersionModel) JSONUtil.jsonObjectToBean(versionInfo, AppVersionModel.class);
                        bundle.putSerializable("data", appVersionModel);
                        // "upgrade" is kept as text; dealWithMyMsgs compares it with the string
                        // "true".
                        bundle.putString("upgrade", appJsonObject.getString("upgrade"));
                        bundle.putBoolean("requset_ok", true);
                        break;
                    case GET_COMPANY_WHAT:
                        JSONArray jsonArray = new JSONArray(json);
                        // The reply body is a bare JSON array; for example, two company objects
                        // give a list of two, and only the first is used later.
                        LinkedList<CompanyModel> companyModels = (LinkedList<CompanyModel>) JSONUtil.jsonArrayToBeanList(jsonArray, CompanyModel.class);
                        bundle.putSerializable("companyList", companyModels);
                        bundle.putBoolean("requset_ok", true);
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Setting the flag to false makes dealWithMyMsgs skip this message entirely.
                bundle.putBoolean("requset_ok", false);
                bundle.putString("msg", "数据解析异常");
            }
        }
    }

    /**
     * 处理请求返回的消息
     */
    @Override
    protected void dealWithMyMsgs(Message msg) {
        // Acts only when parsing marked the request as successful and the bundle's code is
        // "10000"; any other result falls through without a toast.
        super.dealWithMyMsgs(msg);

        Bundle bundle = msg.getData();

        // getBoolean returns false when the key is missing, so a bundle that was never filled
        // counts as a failure.
        boolean requestSuccess = bundle.getBoolean("requset_ok");
        if (requestSuccess) {
            String code = bundle.getString("code");
            if ("10000".equals(code)) {
                switch (msg.what) {
                    case LOGIN_WHAT:
                        // An empty token does nothing, which also cannot happen on this path,
                        // because analyzeResult marks such replies as failed.
                        String token = bundle.getString("token");
                        if (!StringUtils.isEmpty(token)) {
                            // The account and password are read from the fields at reply time, not
                            // at send time, so edits made while the request is running are the
                            // ones saved.
                            UserInfoModel.setUserAccount(LoginActivity.this, et_username.getText().toString());
                            UserInfoModel.setUserPassword(LoginActivity.this, et_password.getText().toString());
                            UserInfoModel.setUserToken(LoginActivity.this, token);
                            UserInfoModel.setUserLoginMessage(LoginActivity.this);

                            // The company id was stored while parsing the user record; if it is
                            // empty, the company tree decides the company before MainActivity
                            // opens.
                            if (StringUtils.isEmpty(UserInfoModel.getCompandId(LoginActivity.this))) {
                                initGetCompanyHttpHelper();
                            } else {
                                openActivity(MainActivity.class);
                                finish();
                            }
                        }
                        break;
                    case APP_UPDATE_WHAT:
                        String upgrade = bundle.getString("upgrade");
                        if ("true".equals(upgrade)) {
                            AppVersionModel appVersionModel = (AppVersionModel) bundle.getSerializable("data");
                            updateDialog = DialogUtils.createAppUpdateDialog(this, appVersionModel);
                            // A forced update (forceUpdate "1") always shows the dialog; otherwise
                            // it shows unless SimpleCache reports "update_dialog_show" holding "1"
                            // for the day.
                            if ("1".equals(appVersionModel.getForceUpdate()) || !SimpleCache.isContainValueForOneDay(this, "update_dialog_show", "1")) {
                                DialogUtils.showDialog(updateDialog);
                            }
                        }
                        break;
                    case GET_COMPANY_WHAT:
                        // A null or empty list means the account has no company it can use, so the
                        // user stays here and sees the no-permission toast.
                        List<CompanyModel> companyList = (List<CompanyModel>) bundle.getSerializable("companyList");
                        if (companyList != null && companyList.size() > 0) {
                            // The first company in the reply becomes the current company; for
                            // example, from [A, B] only A's id and name are stored.
                            UserInfoModel.setCompandId(this, companyList.get(0).getId());
                            UserInfoModel.setCompandName(this, companyList.get(0).getName());
                            openActivity(MainActivity.class);
                            finish();
                        } else {
                            ToastUtils.showToast(LoginActivity.this, "权限不足");
                        }
                        break;
                }
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Fills in the saved password again on return to the screen when the field still holds the
     * saved account. The null check covers a call before initView has set the field.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (et_username != null) {
            String username = et_username.getText().toString();
            if (!StringUtils.isEmpty(username) && username.equals(UserInfoModel.getUserAccount(this))) {
                et_password.setText(UserInfoModel.getUserPassword(this));
            }
        }
        if (updateDialog != null) {
            updateDialog.isShowing();
        }
    }

    /**
     * Closes the update dialog when the activity is destroyed; updateDialog may still be null if
     * no update reply arrived.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.closeDialog(updateDialog);
    }
}
