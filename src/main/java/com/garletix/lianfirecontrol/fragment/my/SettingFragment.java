/*
 * Provides the settings screen: per-type push switches, a password change entry, a version row
 * with update checking, and logout. The view is inflated once and cached. initView hides the push
 * switches for repair roles; otherwise it binds five switches to stored "1"/"0" preference values
 * that default to "1". Every onResume sends a version check, unless the update dialog is already
 * showing. The parser stores the returned AppVersionModel and upgrade flag in a Bundle.
 * dealWithMyMsgs then builds the update dialog, shows it at once if the update is forced, and
 * rewires the version row's click. onDestroy closes the dialog.
 */
package com.garletix.lianfirecontrol.fragment.my;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.ActivityCollecter;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.LoginActivity;
import com.garletix.lianfirecontrol.bean.recode.AppVersionModel;
import com.garletix.lianfirecontrol.bean.recode.user.RoleConstant;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.DialogUtils;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.garletix.lianfirecontrol.utils.Utils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 设置
 */
public class SettingFragment extends BaseFragment {

    private BaseActivity activity;
    private Bundle bundle;
    private View itemContentView;
    /**
     * Request code that links the version-check request to its parser case and its handler case.
     */
    private static final int APP_UPDATE_WHAT = 0;
    private Button bt_exit_login;
    private LinearLayout ll_change_password, ll_version,ll_push_switch;
    private TextView tv_version,tv_has_version;
    private Switch switch_baojing,switch_yujing,switch_guzhang,switch_jianguan,switch_yinhuan;
    /**
     * Update dialog built from the latest check that reported an upgrade. onResume consults it to
     * skip a new check while it is showing, and onDestroy closes it.
     */
    private Dialog updateDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the layout and binds the controls. Later calls return the
        // cached view.
        if (itemContentView == null) {
            bundle = getArguments();
            activity = getMyActivity();
            itemContentView = inflater.inflate(R.layout.f_setting, container, false);
            initView();
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before being returned. Re-adding it while still attached would throw
        // IllegalStateException.
        if (itemContentView.getParent() != null) {
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        ll_push_switch = (LinearLayout) itemContentView.findViewById(R.id.ll_push_switch);
        UserInfoModel userInfo = UserInfoModel.getUserInfo(activity);
        List<String> roleList = userInfo.getRoleAlias();
        // For the two repair roles the push block is hidden and the switches are never looked up,
        // so those Switch fields remain null.
        if (roleList.contains(RoleConstant.ROLE_REPAIR_MANAGER) || roleList.contains(RoleConstant.ROLE_REPAIR)) {
            ll_push_switch.setVisibility(View.GONE);
        }else {
            ll_push_switch.setVisibility(View.VISIBLE);
            switch_baojing = (Switch) itemContentView.findViewById(R.id.switch_baojing);
            // The stored value defaults to "1", so on a first run all switches show as on.
            // setChecked runs before the listener is attached, so this initial state is not
            // written back to preferences.
            switch_baojing.setChecked("1".equals(PreferencesUtils.getString(activity, "switch_baojing_status", "1")));
            switch_baojing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String status = isChecked ? "1" : "0";
                    // Stores "1" or "0" under the same key that was read above. The other four
                    // switches follow the same pattern, each with its own key.
                    PreferencesUtils.putString(activity, "switch_baojing_status", status);
                }
            });
            switch_yujing = (Switch) itemContentView.findViewById(R.id.switch_yujing);
            switch_yujing.setChecked("1".equals(PreferencesUtils.getString(activity, "switch_yujing_status", "1")));
            switch_yujing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String status = isChecked ? "1" : "0";
                    PreferencesUtils.putString(activity, "switch_yujing_status", status);
                }
            });
            switch_guzhang = (Switch) itemContentView.findViewById(R.id.switch_guzhang);
            switch_guzhang.setChecked("1".equals(PreferencesUtils.getString(activity, "switch_guzhang_status", "1")));
            switch_guzhang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String status = isChecked ? "1" : "0";
                    PreferencesUtils.putString(activity, "switch_guzhang_status", status);
                }
            });
            switch_jianguan = (Switch) itemContentView.findViewById(R.id.switch_jianguan);
            switch_jianguan.setChecked("1".equals(PreferencesUtils.getString(activity, "switch_jianguan_status", "1")));
            switch_jianguan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String status = isChecked ? "1" : "0";
                    PreferencesUtils.putString(activity, "switch_jianguan_status", status);
                }
            });
            switch_yinhuan = (Switch) itemContentView.findViewById(R.id.switch_yinhuan);
            switch_yinhuan.setChecked("1".equals(PreferencesUtils.getString(activity, "switch_yinhuan_status", "1")));
            switch_yinhuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String status = isChecked ? "1" : "0";
                    PreferencesUtils.putString(activity, "switch_yinhuan_status", status);
                }
            });
        }
        ll_change_password = (LinearLayout) itemContentView.findViewById(R.id.ll_change_password);
        ll_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.skipToForgetPs("1");
            }
        });
        ll_version = (LinearLayout) itemContentView.findViewById(R.id.ll_version);
        tv_has_version = (TextView) itemContentView.findViewById(R.id.tv_has_version);
        tv_version = (TextView) itemContentView.findViewById(R.id.tv_version);
        // The version is shown with a V prefix, in the same form that is sent in the update check.
        // For example, version name 2.1.0 appears as V2.1.0.
        tv_version.setText("V" + Utils.getVersionName(activity));
        // Does nothing until dealWithMyMsgs replaces it, which happens once a version-check
        // response is handled.
        ll_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        bt_exit_login = (Button) itemContentView.findViewById(R.id.bt_exit_login);
        bt_exit_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes every activity tracked by ActivityCollecter, clears the stored login
                // data, and opens LoginActivity. As a result, none of the logged-in screens remain
                // below the login screen.
                ActivityCollecter.finishAllActivitys();
                UserInfoModel.clearUserLoginMessage(activity);
                activity.openActivity(LoginActivity.class);
            }
        });
    }

    /**
     * Builds the version-check request: one form field, jsonObject, holding JSON with version (the
     * V-prefixed current version) and terminal "App". It is called from every onResume that finds
     * no update dialog showing.
     */
    private void initUpdateHttpHelper() {
        try {
            HashMap<String,Object> paramMap = new HashMap<String,Object>();
            paramMap.put("version", "V"+Utils.getVersionName(activity));
            paramMap.put("terminal", "App");
            HashMap<String,String> jsonParamMap = new HashMap<String,String>();
            jsonParamMap.put("jsonObject",JSONUtil.mapToJSonStr(paramMap));
            InfoListListHttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.APP_UPDATE_URL, APP_UPDATE_WHAT, handler, true,jsonParamMap);
            httpHelper.setParseJsonData(new InfoListParseJsonData());
            httpHelper.getHttpRequest(true);
        } catch (Exception e) {
        }

    }

    private class InfoListListHttpHelper extends HttpHelper {
        public InfoListListHttpHelper(BaseActivity activity, String url, int what, Handler handler, boolean isShowProgressBar,HashMap<String,String> paramsMap) {
            super(activity,url,what,handler,isShowProgressBar,paramsMap);
        }
    }

    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        Bundle bundle = msg.getData();
        boolean requset_ok = bundle.getBoolean("requset_ok");
        String code = bundle.getString("code");
        if(requset_ok && "10000".equals(code)){
            switch(msg.what){
                case APP_UPDATE_WHAT:
                    String upgrade = bundle.getString("upgrade");
                    // upgrade is compared as the string "true", copied by the parser from the
                    // response's upgrade field.
                    if("true".equals(upgrade)){
                        AppVersionModel appVersionModel = (AppVersionModel)bundle.getSerializable("data");
                        // A new dialog replaces updateDialog on every successful check that
                        // reports an upgrade.
                        updateDialog = DialogUtils.createAppUpdateDialog(activity,appVersionModel);
                        // forceUpdate "1" shows the dialog immediately. Any other value only
                        // builds it, and it then appears when the version row is tapped.
                        if("1".equals(appVersionModel.getForceUpdate())){
                            DialogUtils.showDialog(updateDialog);
                        }
                        // The new-version marker appears for any available upgrade, forced or not.
                        tv_has_version.setVisibility(View.VISIBLE);
                        ll_version.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.showDialog(updateDialog);
                            }
                        });
                    }else{
                        tv_has_version.setVisibility(View.GONE);
                        ll_version.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtils.showToast(activity, "当前已是最新版本");
                            }
                        });
                    }
                    break;
            }
        }else{
            // A failed or unrecognised response is treated like having no upgrade: the marker is
            // hidden, and tapping the row shows the up-to-date toast.
            switch(msg.what){
                case APP_UPDATE_WHAT:
                    tv_has_version.setVisibility(View.GONE);
                    ll_version.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showToast(activity, "当前已是最新版本");
                        }
                    });
                    break;
            }
        }
    }

    protected class InfoListParseJsonData extends ParseJsonData {
        public InfoListParseJsonData() {
        }

        @Override
        public void analyzeResult(String str, Bundle bundle, int flag) {
            switch (flag) {
                case APP_UPDATE_WHAT:
                    try {
                        JSONObject json = new JSONObject(str);
                        AppVersionModel appVersionModel = (AppVersionModel)JSONUtil.jsonObjectToBean(new JSONObject(json.getString("appVersion")),AppVersionModel.class);
                        bundle.putSerializable("data",appVersionModel);
                        bundle.putString("upgrade",json.getString("upgrade"));
                        bundle.putBoolean("requset_ok", true);
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(updateDialog==null || !updateDialog.isShowing()){
            initUpdateHttpHelper();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogUtils.closeDialog(updateDialog);
    }

}
