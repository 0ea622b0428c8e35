/*
 * MainActivity picks one of two layouts from the stored user's role aliases and wires the header
 * and content for it. Repair roles get a single BarFloorFragment list, with a company chooser and
 * a settings button. Every other user gets four bottom tabs whose fragments are created on first
 * use and cached in baseFragments. Both the update check (fired on resume) and the company-tree
 * request go through InfoListListHttpHelper. Their responses are parsed into Bundle keys by
 * InfoListParseJsonData, then read back in dealWithMyMsgs, which shows the update dialog or the
 * company chooser.
 */
package com.garletix.lianfirecontrol.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.recode.AppVersionModel;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.user.CompanyModel;
import com.garletix.lianfirecontrol.bean.recode.user.RoleConstant;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.fragment.BarFloorFragment;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.fragment.WebFragment;
import com.garletix.lianfirecontrol.fragment.home.HomeFragment;
import com.garletix.lianfirecontrol.fragment.home.HomeMessageFragment;
import com.garletix.lianfirecontrol.fragment.home.HomeStatisticFragment;
import com.garletix.lianfirecontrol.fragment.home.UserCenterFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.DialogUtils;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.SimpleCache;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.garletix.lianfirecontrol.utils.Utils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主界面
 *
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /***********************************类成员变量***********************************/
    // 底部选项卡
    private LinearLayout ll_home;
    private LinearLayout ll_knowledge;
    private LinearLayout ll_message;
    private LinearLayout ll_my;
    /**
     * Container for the repair-role layout; onCreate shows either it or ll_main_content, never
     * both.
     */
    private RelativeLayout rl_weibao_content;
    // 头部标题栏
    private View include_head_title;
    /**
     * Header of the repair-role layout; it includes the same layout as include_head_title, so its
     * children are looked up inside it rather than activity-wide.
     */
    private View include_weibao_head_title;
    // 除了维保用户之外，其他用户的图片、标签
    private ImageView iv_home;
    private TextView tv_home;
    private ImageView iv_message;
    private TextView tv_message;
    private ImageView iv_knowledge;
    private TextView tv_knowledge;
    private ImageView iv_my;
    private TextView tv_my;
    // 存放Fragment的集合
    private BaseFragment[] baseFragments = new BaseFragment[4];
    /**
     * Starting at -1 means the first showFragment call can never take the skipToTop branch, so
     * that branch only runs once the slot is filled.
     */
    private int currentSelectPosition = -1; // 当前选择的位置
    // 主界面退出应用
    private double back_pressed;
    /**
     * Holds only the repair-role list fragment; the tab fragments live in baseFragments, and
     * showFragment's local of the same name does not touch this field.
     */
    private BaseFragment baseFragment;
    private Dialog changeCompanyDialog;
    private TextView tv_title;
    private TextView tv_choose_company;
    private ImageView iv_setting;
    /**
     * Kept so onResume can skip a new update request while the dialog is visible, and so onDestroy
     * can close it.
     */
    private Dialog updateDialog;

    private LinearLayout ll_main_content;
    private ImageView iv_add_img;

    /**
     * Each constant is both the request key handed to the helper and the value switched on as
     * requesetKey in parsing and msg.what in dealWithMyMsgs.
     */
    private static final int APP_UPDATE_WHAT = 0;
    private static final int GET_COMPANY_WHAT = 1;

    /***********************************类初始化***********************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.a_main);

        // 设置沉浸式状态
        setImmerseLayout(findViewById(R.id.include_head_title), findViewById(R.id.include_head_title).findViewById(R.id.rl_head_content));
        setImmerseLayout(findViewById(R.id.include_weibao_head_title), findViewById(R.id.include_weibao_head_title).findViewById(R.id.rl_head_content));

        // Views must be bound before the role check below, which changes their visibility and
        // listeners.
        initView();

        // The push registration id is only logged here.
        MobPush.getRegistrationId(new MobPushCallback<String>() {
            @Override
            public void onCallback(String s) {
                Log.e("RegistrationId:", s);
            }
        });

        // If no user info is stored, neither branch runs: no tab is selected and both containers
        // keep the visibility set in the layout.
        if(UserInfoModel.getUserInfo(this) != null) {
            // Having either repair role selects the repair layout; any other role list, including
            // an empty one, selects the tabs.
            List<String> roleAlias = UserInfoModel.getUserInfo(this).getRoleAlias();
            // 维保单：用户信息显示维保经理和维保
            if (roleAlias.contains(RoleConstant.ROLE_REPAIR_MANAGER) || roleAlias.contains(RoleConstant.ROLE_REPAIR)) {
                // 只显示预约维保单界面内容
                ll_main_content.setVisibility(View.GONE);
                rl_weibao_content.setVisibility(View.VISIBLE);
                // Only repair users get the company and settings listeners.
                setRepairAction();
            } else {
                ll_main_content.setVisibility(View.VISIBLE);
                rl_weibao_content.setVisibility(View.GONE);
                // Opens the home tab, which also sets the header title and tab highlight.
                showFragment(0);
            }
        }
    }

    /**
     * 初始化UI控件
     */
    private void initView() {

        ll_main_content = (LinearLayout) findViewById(R.id.ll_main_content);

        // 初始化头部控件
        initHeadView();
        // 初始化底部选项卡
        initBottomMenuBtn();

        rl_weibao_content = (RelativeLayout) findViewById(R.id.rl_weibao_content);
        // 初始化维保单头部控件
        include_weibao_head_title = findViewById(R.id.include_weibao_head_title);
        // Both headers get the same background drawable.
        include_weibao_head_title.setBackground(getResources().getDrawable(R.drawable.shape_head_title_bg_frame));

        // This local shadows the tv_title field, so only the repair header's title is set here;
        // the field is bound separately in initHeadView.
        TextView tv_title = (TextView) include_weibao_head_title.findViewById(R.id.tv_title);
        tv_title.setText("预约维保单");
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_choose_company = (TextView) include_weibao_head_title.findViewById(R.id.tv_choose_company);
        // Shows the company name from stored user info; the company dialog's dismiss listener
        // refreshes it later.
        tv_choose_company.setText(UserInfoModel.getCompandName(this));
        iv_setting = (ImageView) include_weibao_head_title.findViewById(R.id.iv_setting);
        iv_add_img = (ImageView) rl_weibao_content.findViewById(R.id.iv_add_img);
        // The button is made visible for every user here, but setRepairAction hides it again for
        // repair roles.
        iv_add_img.setVisibility(View.VISIBLE);
        iv_add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击添加按钮，跳转到添加隐患整改单界面
                setClickAction("showFrag", "addYingHuan", "添加隐患整改单", null);
            }
        });
        // 初始化维保单列表
        baseFragment = new BarFloorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("barType", "2");
        baseFragment.setArguments(bundle);
        addFragment(R.id.fl_weibao_container, baseFragment);
    }

    private void initHeadView() {
        include_head_title = findViewById(R.id.include_head_title);
        include_head_title.setBackground(getResources().getDrawable(R.drawable.shape_head_title_bg_frame));
        // Looked up activity-wide, not inside include_head_title, so it binds the first tv_title
        // found in the hierarchy.
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        // 去除默认的分割线
        View v_divide_line = findViewById(R.id.v_divdier_line);
        // Hides the header's divider line.
        v_divide_line.setVisibility(View.GONE);
    }

    /**
     * 初始化底部菜单按钮
     */
    private void initBottomMenuBtn() {
        // All four tabs share this activity as their listener; onClick maps each view id to a tab
        // index.
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_home.setOnClickListener(this);
        iv_home = (ImageView) findViewById(R.id.iv_home);
        tv_home = (TextView) findViewById(R.id.tv_home);

        ll_message = (LinearLayout) findViewById(R.id.ll_message);
        ll_message.setOnClickListener(this);
        iv_message = (ImageView) findViewById(R.id.iv_message);
        tv_message = (TextView) findViewById(R.id.tv_message);

        ll_knowledge = (LinearLayout) findViewById(R.id.ll_knowledge);
        ll_knowledge.setOnClickListener(this);
        iv_knowledge = (ImageView) findViewById(R.id.iv_knowledge);
        tv_knowledge = (TextView) findViewById(R.id.tv_knowledge);

        ll_my = (LinearLayout) findViewById(R.id.ll_my);
        ll_my.setOnClickListener(this);
        iv_my = (ImageView) findViewById(R.id.iv_my);
        tv_my = (TextView) findViewById(R.id.tv_my);
    }

    /***********************************点击事件***********************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home: // 首页
                showFragment(0);
                break;
            case R.id.ll_message: // 消息
                showFragment(1);
                break;
            case R.id.ll_knowledge: // 统计
                showFragment(2);
                break;
            case R.id.ll_my: // 我的
                showFragment(3);
                break;
        }
    }

    /***********************************私有函数***********************************/
    /**
     * 设置显示的Fragment的事件
     *
     * @param index
     */
    private void showFragment(int index) {
        // Tapping the tab already shown scrolls its fragment to the top instead of re-adding it.
        if (index == currentSelectPosition) {
            baseFragments[index].skipToTop();
            return;
        }
        // 设置头部标题控件
        setHeadType(index);
        // 改变底部导航按钮状态
        changeBottomMenuBtnStatus(index);
        // 显示索引相关的Fragment
        currentSelectPosition = index;
        // Any index outside 0..3 would throw here; only onClick and onCreate call this method, and
        // they pass 0..3.
        BaseFragment baseFragment = baseFragments[index];
        // The fragment is created on first visit and cached, so state built by earlier visits is
        // kept in the same instance.
        if (baseFragment == null) {
            switch (index) {
                case 0:
                    baseFragment = initHomeFragment();
                    break;
                case 1:
                    baseFragment = initMessageFragment();
                    break;
                case 2:
                    baseFragment = initStatisticFragment();
                    break;
                case 3:
                    baseFragment = initUserCenterFragment();
                    break;
            }
            baseFragments[index] = baseFragment;
        }

        // The cached or new fragment is placed into fl_main on every tab change.
        addFragment(R.id.fl_main, baseFragment);
    }

    /**
     * Tabs 0 to 2 show the shared header and copy its title from the tab's label text; tab 3 hides
     * the header entirely.
     */
    private void setHeadType(int index) {
        switch (index) {
            case 0:
                include_head_title.setVisibility(View.VISIBLE);
                tv_title.setText(tv_home.getText());
                break;
            case 1:
                include_head_title.setVisibility(View.VISIBLE);
                tv_title.setText(tv_message.getText());
                break;
            case 2:
                include_head_title.setVisibility(View.VISIBLE);
                tv_title.setText(tv_knowledge.getText());
                break;
            case 3:
                include_head_title.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 改变底部导航按钮状态
     *
     * @param indexChangeImg
     */
    private void changeBottomMenuBtnStatus(int indexChangeImg) {
        // Exactly one tab gets its checked icon and main_color text; the other three are reset to
        // the day icon and the default text color.
        switch (indexChangeImg) {
            case 0:
                iv_home.setImageResource(R.drawable.icon_tab_home_checked);
                tv_home.setTextColor(getResources().getColor(R.color.main_color));
                iv_message.setImageResource(R.drawable.icon_tab_order_day);
                tv_message.setTextColor(getResources().getColor(R.color.home_bottom_text_color));
                iv_knowledge.setImageResource(R.drawable.icon_tab_knowledge_day);
                tv_knowledge.setTextColor(getResources().getColor(R.color.home_bottom_text_color));
                iv_my.setImageResource(R.drawable.icon_tab_usercenter_day);
                tv_my.setTextColor(getResources().getColor(R.color.home_bottom_text_color));
                break;
            case 1:
                iv_home.setImageResource(R.drawable.icon_tab_home_day);
                tv_home.setTextColor(getResources().getColor(R.color.home_bottom_text_color));
                iv_message.setImageResource(R.drawable.icon_tab_order_checked);
                tv_message.setTextColor(getResources().getColor(R.color.main_color));
                iv_knowledge.setImageResource(R.drawable.icon_tab_knowledge_day);
                tv_knowledge.setTextColor(getResources().getColor(R.color.home_bottom_text_color));
                iv_my.setImageResource(R.drawable.icon_tab_usercenter_day);
                tv_my.setTextColor(getResources().getColor(R.color.home_bottom_text_color));
                break;
            case 2:
                iv_home.setImageResource(R.drawable.icon_tab_home_day);
                tv_home.setTextColor(getResources().getColor(R.color.home_bottom_text_color));
                iv_message.setImageResource(R.drawable.icon_tab_order_day);
                tv_message.setTextColor(getResources().getColor(R.color.home_bottom_text_color));
                iv_knowledge.setImageResource(R.drawable.icon_tab_knowledge_checked);
                tv_knowledge.setTextColor(getResources().getColor(R.color.main_color));
                iv_my.setImageResource(R.drawable.icon_tab_usercenter_day);
                tv_my.setTextColor(getResources().getColor(R.color.home_bottom_text_color));
                break;
            case 3:
                iv_home.setImageResource(R.drawable.icon_tab_home_day);
                tv_home.setTextColor(getResources().getColor(R.color.home_bottom_text_color));
                iv_message.setImageResource(R.drawable.icon_tab_order_day);
                tv_message.setTextColor(getResources().getColor(R.color.home_bottom_text_color));
                iv_knowledge.setImageResource(R.drawable.icon_tab_knowledge_day);
                tv_knowledge.setTextColor(getResources().getColor(R.color.home_bottom_text_color));
                iv_my.setImageResource(R.drawable.icon_tab_usercenter_checked);
                tv_my.setTextColor(getResources().getColor(R.color.main_color));
                break;
        }
    }

    /**
     * Home, message and statistic fragments receive an empty Bundle; the user-center fragment
     * receives no arguments at all.
     */
    private BaseFragment initHomeFragment() {
        BaseFragment baseFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        baseFragment.setArguments(bundle);
        return baseFragment;
    }

    private BaseFragment initMessageFragment() {
        BaseFragment baseFragment = new HomeMessageFragment();
        Bundle bundle = new Bundle();
        baseFragment.setArguments(bundle);
        return baseFragment;
    }

    private BaseFragment initStatisticFragment() {
        BaseFragment baseFragment = new HomeStatisticFragment();
        Bundle bundle = new Bundle();
        baseFragment.setArguments(bundle);
        return baseFragment;
    }

    private BaseFragment initUserCenterFragment() {
        BaseFragment baseFragment = new UserCenterFragment();
        return baseFragment;
    }

    /**
     * The url is always put in the arguments; the title key is added only when the title is not
     * empty.
     */
    private BaseFragment initWebFragment(String url, String title) {
        BaseFragment baseFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        if (!StringUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        baseFragment.setArguments(bundle);
        return baseFragment;
    }

    /***********************************返回键重写***********************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 直接主退出界面，不需要回收fragment
        if (Build.VERSION.SDK_INT < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Applies only below SDK level 5; on later levels the framework calls onBackPressed
            // itself. The event is still passed to super below.
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: the first press at t=100000 sees 0+3000 < 100000, so it shows the toast and records
     * 100000. A press at 102000 sees 103000 > 102000 and exits. A press at 103500 would instead
     * toast again and restart the 3-second window.
     */
    @Override
    public void onBackPressed() {
        // 3秒内再次点击返回键，则退出程序
        if (back_pressed + 3000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            ToastUtils.showToast(this, getString(R.string.press_again_exit));
        }
        back_pressed = System.currentTimeMillis();
    }

    /***********************************获取服务器数据***********************************/
    // 初始化更新Http请求器
    private void initUpdateHttpHelper() {
        // Any exception while building or sending the request drops this update check without
        // notice; the next onResume tries again.
        try {
            HashMap<String, String> progParams = new HashMap<>();
            // The version name is prefixed with V, so "1.2.0" is sent as "V1.2.0".
            progParams.put("version", "V" + Utils.getVersionName(this));
            progParams.put("terminal", "App");

            HashMap<String, String> params = new HashMap<>();
            // The server gets one form field, jsonObject, holding the version and terminal map
            // serialized as a JSON string.
            params.put("jsonObject", JSONUtil.mapToJSonStr(progParams));

            InfoListListHttpHelper httpHelper = new InfoListListHttpHelper(this, Url.APP_UPDATE_URL,
                    APP_UPDATE_WHAT, handler, true, params);
            httpHelper.setParseJsonData(new InfoListParseJsonData());
            httpHelper.getHttpRequest(true);
        } catch (Exception e) {
            // 忽略错误
        }
    }

    /**
     * Passes its arguments straight to HttpHelper; both requests use it with InfoListParseJsonData
     * attached.
     */
    private class InfoListListHttpHelper extends HttpHelper {
        public InfoListListHttpHelper(BaseActivity context, String url,
                                      int handlerKey, Handler handler, boolean isShowDlg,
                                      HashMap<String, String> params) {
            super(context, url, handlerKey, handler, isShowDlg, params);
        }

    }

    /**
     * Writes parsed results into the message Bundle and sets requset_ok only after every step
     * succeeds. On any exception the flag stays unset, and dealWithMyMsgs ignores the message.
     */
    protected class InfoListParseJsonData extends ParseJsonData {

        @Override
        public void analyzeResult(String resultStr, Bundle b, int requesetKey) {
            switch (requesetKey) {
                case APP_UPDATE_WHAT:
                    try {
                        JSONObject object=new JSONObject(resultStr);
                        // appVersion is read as a string and parsed again, so it works whether the
                        // server sends a nested object (getString returns its JSON text) or a
                        // JSON-encoded string.
                        AppVersionModel appVersionModel = (AppVersionModel) JSONUtil.jsonObjectToBean(new JSONObject(object.getString("appVersion")), AppVersionModel.class);
                        b.putSerializable("data", appVersionModel);
                        // getString also turns a JSON boolean true into "true", which is the value
                        // dealWithMyMsgs compares with.
                        b.putString("upgrade",object.getString("upgrade"));
                        b.putBoolean("requset_ok", true);
                    } catch (Exception e) {
                        // 解析失败时不标记请求成功
                    }
                    break;
                case GET_COMPANY_WHAT: // 获取公司树
                    try {
                        // The response body must be a top-level JSON array. A parse error or a
                        // failing LinkedList cast is caught below and leaves the flag unset.
                        LinkedList<CompanyModel> companyList = (LinkedList<CompanyModel>) JSONUtil.jsonArrayToBeanList(new JSONArray(resultStr), CompanyModel.class);
                        b.putSerializable("companyList", companyList);
                        b.putBoolean("requset_ok", true);
                    } catch (Exception e) {
                        // 解析失败时不标记请求成功
                    }
                    break;
            }
        }
    }

    @Override
    protected void dealWithMyMsgs(Message msg) {
        // The base class handles the message first; this method then acts only on the two keys it
        // issued.
        super.dealWithMyMsgs(msg);
        Bundle data = msg.getData();
        // Both the parse flag and a "10000" code in the Bundle are needed; this class never writes
        // code, so its value must come from outside this class.
        if (data.getBoolean("requset_ok") && "10000".equals(data.getString("code"))) {
            switch (msg.what) {
                case APP_UPDATE_WHAT:
                    String isUpdate=data.getString("upgrade");
                    // Only the exact string "true" opens the update flow; a missing value or any
                    // other value does nothing.
                    if("true".equals(isUpdate)){
                        AppVersionModel appVersionModel= (AppVersionModel) data.getSerializable("data");
                        updateDialog = DialogUtils.createAppUpdateDialog(this, appVersionModel);
                        // A forced update ("1") always shows the dialog. Otherwise the dialog is
                        // shown only when SimpleCache does not already hold update_dialog_show =
                        // "1" for the day. The dialog is created either way and kept for onResume
                        // and onDestroy.
                        if("1".equals(appVersionModel.getForceUpdate())|| !SimpleCache.isContainValueForOneDay(MainActivity.this,"update_dialog_show","1")){
                            DialogUtils.showDialog(updateDialog);
                        }
                    }
                    break;
                case GET_COMPANY_WHAT: // 获取公司树
                    LinkedList<CompanyModel> companyList = (LinkedList<CompanyModel>) data.getSerializable("companyList");
                    // A null or empty company list shows nothing and leaves any previous dialog
                    // open.
                    if (companyList != null && companyList.size() > 0) {
                        // The previous chooser is closed before its reference is replaced.
                        DialogUtils.closeDialog(changeCompanyDialog);
                        changeCompanyDialog = DialogUtils.createChangeCompanyDialog(this, companyList);
                        DialogUtils.showDialog(changeCompanyDialog);
                        // Dismissing the chooser re-reads the company name into the header and
                        // asks the repair list to reload.
                        changeCompanyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                tv_choose_company.setText(UserInfoModel.getCompandName(MainActivity.this));
                                if (baseFragment != null) {
                                    baseFragment.updateData();
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 清除系统相机的拍照数据
        Utils.clearPhotoData(this);
        // Each resume sends a new update request unless the update dialog is on screen.
        if (updateDialog == null || !updateDialog.isShowing()) {
            initUpdateHttpHelper();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The update dialog and the company dialog are closed here.
        DialogUtils.closeDialog(updateDialog);
        // The dismiss listener is removed first, so closing the dialog during destroy does not
        // update the header or reload the list.
        if (changeCompanyDialog != null) {
            changeCompanyDialog.setOnDismissListener(null);
        }
        DialogUtils.closeDialog(changeCompanyDialog);
    }

    /**
     * 设置运维人员（如维保经理、维保）预约维保单相关事件
     */
    public void setRepairAction() {
        // 公司名称点击事件
        tv_choose_company.setVisibility(View.VISIBLE);
        // Company chooser and settings are shown, and the add button is hidden for repair roles.
        iv_setting.setVisibility(View.VISIBLE);
        iv_add_img.setVisibility(View.GONE);
        tv_choose_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap sends a fresh company-tree request; the chooser opens only when the
                // response holds at least one company.
                initGetCompanyHttpHelper();
            }
        });
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings is opened through the same BannerModel-based setClickAction path used
                // for action items, with type showFrag and value setting.
                BannerModel model = new BannerModel();
                model.setActionTitle("设置");
                model.setActionType("showFrag");
                model.setActionValue("setting");
                setClickAction(model);
            }
        });
    }

    /**
     * 获取公司树的请求
     */
    private void initGetCompanyHttpHelper() {
        // The company-tree request sends no parameters.
        HashMap<String, String> params = new HashMap<>();
        InfoListListHttpHelper httpHelper = new InfoListListHttpHelper(this, Url.QUERY_COMPANY_TREE,
                GET_COMPANY_WHAT, handler, true, params);
        httpHelper.setParseJsonData(new InfoListParseJsonData());
        httpHelper.getHttpRequest();
    }
}
