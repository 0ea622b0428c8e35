/*
 * Shows one list whose adapter, request URL, parameters, item-click target and bottom buttons are
 * all chosen by the showType string from the fragment arguments or their actionParams map.
 * onCreateView reads the arguments once, builds the views and sends the first load. Later loads
 * come from pull-to-refresh, reaching the last row, a new time range, a retry tap or onResume on
 * the message list. Replies are parsed into a LinkedList under "list", and dealWithMyMsgs hands
 * each page to setListData. currentPage, isNoMoreData and isListLoadOver hold the paging state
 * that the loaders, the parser and the reply handler share.
 */
package com.garletix.lianfirecontrol.fragment;

import android.app.Dialog;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.garletix.lianfirecontrol.App;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.NfcDeviceActivity;
import com.garletix.lianfirecontrol.activity.ShowFragActivity;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.adapter.baojinfuhe.BaoJingFuHeAdapter;
import com.garletix.lianfirecontrol.adapter.home.system.baojing.SysBaoJingDeviceAdapter;
import com.garletix.lianfirecontrol.adapter.home.system.jiance.SysJianCeBuildListAdapter;
import com.garletix.lianfirecontrol.adapter.jiankong.JianKongBuildListAdapter;
import com.garletix.lianfirecontrol.adapter.jiankong.JianKongDeviceListAdapter;
import com.garletix.lianfirecontrol.adapter.jinjiweixiu.JinJiListAdapter;
import com.garletix.lianfirecontrol.adapter.message.MessageListAdapter;
import com.garletix.lianfirecontrol.adapter.xiaokongshi.XksProblemAdapter;
import com.garletix.lianfirecontrol.adapter.xuncha.XunChaItemAdapter;
import com.garletix.lianfirecontrol.adapter.xuncha.XunChaListAdapter;
import com.garletix.lianfirecontrol.adapter.xuncha.XunChaQuestionAdapter;
import com.garletix.lianfirecontrol.adapter.xuncha.devicexuncha.DeviceListAdapter;
import com.garletix.lianfirecontrol.adapter.xuncha.devicexuncha.XunChaDeviceQuestionAdapter;
import com.garletix.lianfirecontrol.adapter.yighuan.YingHuanListAdapter;
import com.garletix.lianfirecontrol.adapter.yuyueweibao.ChooseWeiBaoPersonAdapter;
import com.garletix.lianfirecontrol.adapter.yuyueweibao.YuYueListAdapter;
import com.garletix.lianfirecontrol.bean.BaseModel;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.ListModel;
import com.garletix.lianfirecontrol.bean.recode.function.baojingfuhe.BaoJingCheckModel;
import com.garletix.lianfirecontrol.bean.recode.function.jinjiweixiu.JingJiWeiXiuModel;
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.XiaoKongShiModel;
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.XksRecordModel;
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.XksRecordProblemModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaBuildingModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaItemModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaPlanModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaQuestionModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.devicexuncha.XunChaDeviceFloorModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.devicexuncha.XunChaDeviceListModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.devicexuncha.XunChaDeviceQuestionModel;
import com.garletix.lianfirecontrol.bean.recode.function.yinhuan.YingHuanModel;
import com.garletix.lianfirecontrol.bean.recode.function.yuyueweibao.WeiBaoPersonModel;
import com.garletix.lianfirecontrol.bean.recode.function.yuyueweibao.YuYueModel;
import com.garletix.lianfirecontrol.bean.recode.home.jiankong.JianKongBuildingModel;
import com.garletix.lianfirecontrol.bean.recode.home.jiankong.JianKongDeviceModel;
import com.garletix.lianfirecontrol.bean.recode.home.jiankong.JianKongFloorModel;
import com.garletix.lianfirecontrol.bean.recode.home.system.SysDeviceModel;
import com.garletix.lianfirecontrol.bean.recode.home.system.jiance.SystemBuildModel;
import com.garletix.lianfirecontrol.bean.recode.message.MessageListModel;
import com.garletix.lianfirecontrol.bean.recode.user.RoleConstant;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.DialogUtils;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;
import com.garletix.lianfirecontrol.view.SuperSwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoListFragment extends BaseFragment implements SuperSwipeRefreshLayout.OnSwipeRefreshListener, MessageListAdapter.MessageListCallBack {


    /**
     * Message what codes that tag each request, so dealWithMyMsgs and the parsers can tell replies
     * apart. InfoListParseJsonData only parses INFO_LIST_REQUEST_WHAT replies, and
     * BaoJingParseJsonData only parses GET_VIDEO_LIST_WHAT replies; the other three codes are
     * judged in dealWithMyMsgs by their code alone.
     */
    private static final int INFO_LIST_REQUEST_WHAT = 0;
    private static final int COMPLETE_ALL_WHAT = 1;
    private static final int DELETE_MSG_WHAT = 2;
    private static final int POST_PERSON_WHAT = 3;
    private static final int GET_VIDEO_LIST_WHAT = 4;

    /**
     * Host activity, taken in onCreateView before any view is built, because every dialog, toast,
     * adapter, inflater and navigation call below goes through it.
     */
    private BaseActivity activity;

    /**
     * 和UI相关控件
     */
    private View itemContentView;// 屏幕View
    /**
     * Overlay views for no data, loading and no network. Besides being shown and hidden, the
     * no-net and no-data views also gate paging: bottomLoadMore refuses to load another page while
     * either one is on screen.
     */
    private View include_no_data;
    private View include_progress_bar;
    private View include_no_net;
    private RecyclerView rlv_info_list;
    private SuperSwipeRefreshLayout swipe_container;

    /**
     * Its concrete class depends on showType and is fixed in initListAdapter. Listeners below cast
     * it to the class that matches their own showType, so any new showType needs a matching
     * adapter case before those casts are used.
     */
    public BaseRecyclerAdapter baseRecyclerAdapter;
    /**
     * Footer row attached to the adapter. ll_recycler_footer is its loading part and
     * rl_no_more_data its all-loaded part; setFooterStyle switches between them.
     */
    private View footerView;
    private LinearLayout ll_recycler_footer;
    private RelativeLayout rl_no_more_data;

    /**
     * Bottom bar with the complete-all button and an optional building count, used only by the
     * xunchaItem and deviceList kinds.
     */
    private Button bt_complete;
    private RelativeLayout rl_complete_bottom;
    private LinearLayout ll_building_num;
    private TextView tv_building_num;

    /**
     * Start and stop time row, shown only for history lists. The two texts hold "yyyy-MM-dd
     * HH:mm:ss" strings, which setRequestParams sends as startTime and endTime.
     */
    private LinearLayout ll_calender_select;
    private TextView tv_start_time;
    private ImageView iv_start_expand;
    private TextView tv_stop_time;
    private ImageView iv_stop_expand;

    /**
     * Add icon used by the yuyue, jingji and yinghuan kinds; role checks in initView decide
     * whether it is visible.
     */
    private ImageView iv_add_img;
    /**
     * Cancel and delete bar for message deletion. deleteMessage shows it, and both of its buttons
     * hide it again.
     */
    public LinearLayout ll_message_bottom;
    private Button bt_message_cancel;
    private Button bt_message_delete;
    /**
     * This one button serves two kinds. It adds a problem in unusualList and confirms the chosen
     * maintenance person in weiBaoPerson. setListData also hides it for weiBaoPerson when the
     * person list is empty.
     */
    private Button bt_add_unusual;
    /**
     * Dialogs are kept in fields so their own button listeners can close them, and so onDestroy
     * can close any that are still open.
     */
    private Dialog completeAllDialog;
    private Dialog msgDeleDialog;

    /**
     * Built lazily on the first tap of the matching time text. onDestroy dismisses them only if
     * they exist.
     */
    private TimePickerView pvStartTime;
    private TimePickerView pvStopTime;

    private LinearLayoutManager llm_info_list;
    /**
     * The fragment arguments, kept so that later steps can read ids, floorIds, title, data and
     * actionParams from them again.
     */
    private Bundle bundle;

    /**
     * Selects the list kind. With the empty default, initListAdapter falls to its default
     * SysBaoJingDeviceAdapter, while the switch in initHttpHelper matches no case and sends no
     * request.
     */
    public String showType = "";
    /**
     * Read with a default of "1". It is only used to decide whether unusualList shows the
     * add-problem button.
     */
    private String status;
    /**
     * True for history lists. It shows the time range, adds startTime and endTime to the request,
     * and selects the history URLs for home_baojing_device_list.
     */
    private boolean isHistroyList = false;
    /**
     * Lets onResume skip the first resume, because onCreateView has already loaded the list by
     * then.
     */
    private boolean isFirstLoad = true;

    /**
     * One-based page number. bottomLoadMore raises it, a failed list reply lowers it again, and a
     * refresh or a new time range resets it to 1. setListData uses it to decide between replacing
     * the rows and appending to them.
     */
    private int currentPage = 1;
    /**
     * True once the last page is known. It is set by the parser, by footer style 2 and by the
     * local-data kinds, and reset by updateData and by the time pickers.
     */
    private boolean isNoMoreData = false;
    /**
     * False while a list request is in flight, so bottomLoadMore cannot start a second page before
     * the reply arrives.
     */
    private boolean isListLoadOver = true;
    /**
     * Last visible adapter position, refreshed in onScrolled and compared with the item count when
     * scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Taken from actionParams. The locationList click stamps it onto the tapped building before
     * opening it.
     */
    private String equSysId;

    private LinkedList<SysDeviceModel> mSysBaoJingDeviceModels;
    /**
     * Kept in a field because its own button listeners must dismiss it.
     */
    private Dialog openNfcDialog;

    /**
     * Flags from the arguments. isSelectTitle suppresses the history action, and isComplete or
     * isDeviceComplete hide the complete-all bar. isPingBi picks the history URL, and
     * isDeviceComplete also skips the NFC action.
     */
    private boolean isSelectTitle = false;
    private boolean isComplete = false;
    private boolean isPingBi = false;
    private boolean isDeviceComplete = false;

    /**
     * Serializable models passed in the arguments; each is read only by its own kinds. yuYueModel
     * feeds weiBaoPerson, buildModelList and xunChaPlanModel feed xunchaItem, and
     * jianKongFloorModel, xiaoKongShiModel and jianKongDeviceModels feed the local video lists.
     * xunChaDeviceFloorModel feeds deviceList and xunchaDeviceQuestion.
     */
    private YuYueModel yuYueModel;
    private ArrayList<XunChaBuildingModel> buildModelList;
    private XunChaPlanModel xunChaPlanModel;
    private JianKongFloorModel jianKongFloorModel;
    private XiaoKongShiModel xiaoKongShiModel;
    private XunChaDeviceFloorModel xunChaDeviceFloorModel;
    private List<JianKongDeviceModel> jianKongDeviceModels;
    /**
     * Role aliases of the logged-in user. They are read only when user info exists, and only for
     * the kinds that show the add icon.
     */
    private List<String> alias;

    /**
     * Builds the view only on the first call and caches it in itemContentView. Later calls reuse
     * it, so the arguments are read and the first request sent once per fragment instance. The
     * cached view is detached from any old parent before it is returned, because a view can belong
     * to only one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (itemContentView == null) {
            bundle = getArguments();
            if (bundle != null) {
                isHistroyList = bundle.getBoolean("isHistory", false);
                isSelectTitle = bundle.getBoolean("isSelectTitle", false);
                isComplete = bundle.getBoolean("isComplete", false);
                // A missing status counts as "1", which lets unusualList show the add button by
                // default.
                status = bundle.getString("status", "1");
                isPingBi = bundle.getBoolean("isPingBi", false);
                yuYueModel = (YuYueModel) bundle.getSerializable("yuyueModel");
                buildModelList = (ArrayList<XunChaBuildingModel>) bundle.getSerializable("buildModelList");
                xunChaPlanModel = (XunChaPlanModel) bundle.getSerializable("xunChaPlanModel");
                xiaoKongShiModel = (XiaoKongShiModel) bundle.getSerializable("XiaoKongShiModel");
                // This flag arrives as a string. Only "1" counts as true, and a missing key
                // defaults to "0", which gives false.
                isDeviceComplete = "1".equals(bundle.getString("isDeviceComplete", "0"));
                jianKongFloorModel = (JianKongFloorModel) bundle.getSerializable("jianKongFloorModel");
                xunChaDeviceFloorModel = (XunChaDeviceFloorModel) bundle.getSerializable("XunChaDeviceFloorModel");
                jianKongDeviceModels = (List<JianKongDeviceModel>) bundle.getSerializable("JianKongDeviceModels");
                if (bundle.containsKey("showType")) {
                    showType = bundle.getString("showType");
                }

                // A showType inside actionParams overrides the top-level key and is then removed
                // from that map. An equSysId in the same map is kept for the locationList click.
                HashMap<String, String> map = (HashMap<String, String>) bundle.getSerializable("actionParams");
                if (map != null) {
                    if (map.containsKey("showType")) {
                        showType = map.get("showType");
                        map.remove("showType");
                    }
                    if (map.containsKey("equSysId")) {
                        equSysId = map.get("equSysId");
                    }
                }
            }
            // Must run before inflation and initView, because both use activity for resources and
            // adapters.
            activity = getMyActivity();

            itemContentView = inflater.inflate(R.layout.f_info_list, container, false);

            initView();

            // First load. For the three local kinds this fills the list straight from the argument
            // models; for every other kind it sends page 1.
            initHttpHelper();
        }

        // Needed when the cached view returns on a later onCreateView while it is still attached
        // to the previous container.
        if (itemContentView.getParent() != null) {
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
        }
        return itemContentView;
    }

    /**
     * Wires every view. initSelectCalender runs before initListView because initListAdapter reads
     * tv_start_time and ll_calender_select to set the top margin. The overlay views are found
     * after initListView, but before any load touches them.
     */
    private void initView() {
        initSelectCalender();

        swipe_container = (SuperSwipeRefreshLayout) itemContentView.findViewById(R.id.swipe_container);
        InitView.instance().initSuperSwipeLayout(swipe_container);
        // 下拉刷新
        swipe_container.setOnSwipeRefreshListener(this);

        swipe_container.setHeaderViewBackgroundColor(activity.getResources().getColor(R.color.divider_line_color));

        initListView();

        bt_add_unusual = (Button) itemContentView.findViewById(R.id.bt_add_unusual);
        // Shown only for unusualList with status "1", "2" or "4". A tap first needs isSelfCompany,
        // then the duty role, before it opens addUnusual with the current arguments; other users
        // get a toast.
        if ("unusualList".equals(showType) && ("1".equals(status) || "2".equals(status) || "4".equals(status))) {
            bt_add_unusual.setVisibility(View.VISIBLE);
            bt_add_unusual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!UserInfoModel.isSelfCompany(activity)) return;
                    if (UserInfoModel.getUserInfo(activity).getRoleAlias().contains(RoleConstant.ROLE_DUTY)) {
                        activity.setClickAction("showFrag", "addUnusual", "添加问题", null, bundle);
                    } else {
                        ToastUtils.showToast(activity, "非值班员用户");
                    }
                }
            });
        } else if ("weiBaoPerson".equals(showType)) {
            bt_add_unusual.setVisibility(View.VISIBLE);
            bt_add_unusual.setText("确认指派");
            bt_add_unusual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isEmpty(((ChooseWeiBaoPersonAdapter) baseRecyclerAdapter).getUserId())) {
                        ToastUtils.showToast(activity, "未指定维保人员");
                        return;
                    }
                    initPostPersonHttpHelper();
                }
            });
        }

        iv_add_img = (ImageView) itemContentView.findViewById(R.id.iv_add_img);
        // The add icon is hidden for organisation managers and shown for other roles. When no user
        // info exists, its visibility is left as the layout set it.
        if ("yuyue".equals(showType) || "jingji".equals(showType) || "yinghuan".equals(showType)) {
            if (UserInfoModel.getUserInfo(App.context) != null) {
                alias = UserInfoModel.getUserInfo(App.context).getRoleAlias();
                if (alias.contains(RoleConstant.ROLE_ORG_MANAGER)) {
                    iv_add_img.setVisibility(View.GONE);
                } else {
                    iv_add_img.setVisibility(View.VISIBLE);
                }
            }

            iv_add_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each kind opens its own add form, and only when isSelfCompany passes.
                    // showType cannot be null here, because it was non-empty enough to enter this
                    // block.
                    if(!UserInfoModel.isSelfCompany(activity)) return;
                    switch (showType) {
                        case "yuyue":
                            activity.setClickAction("showFrag", "addYuYue", "添加预约保单", null);
                            break;
                        case "jingji":
                            activity.setClickAction("showFrag", "addJinJi", "添加紧急维修单", null);
                            break;
                        case "yinghuan":
                            activity.setClickAction("showFrag", "addYingHuan", "添加隐患整改单", null);
                            break;
                    }
                }
            });
            // The yuyue kind also hides the icon for the repair manager and repair roles. The else
            // branch repeats the organisation manager rule, so that role stays hidden either way.
            if ("yuyue".equals(showType)) {
                if (UserInfoModel.getUserInfo(activity) != null) {
                    UserInfoModel user = UserInfoModel.getUserInfo(activity);
                    if (user.getRoleAlias().contains(RoleConstant.ROLE_REPAIR_MANAGER) || user.getRoleAlias().contains(RoleConstant.ROLE_REPAIR)) {
                        iv_add_img.setVisibility(View.GONE);
                    } else {
                        if (alias.contains(RoleConstant.ROLE_ORG_MANAGER)) {
                            iv_add_img.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        // For a device inspection list that is not complete and is hosted by ShowFragActivity,
        // this registers the title-bar NFC action. A device without NFC gets a toast, disabled NFC
        // opens a confirm dialog, and enabled NFC goes straight to skipToNfcPage.
        if ("deviceList".equals(showType) && !isDeviceComplete && activity instanceof ShowFragActivity)
            ((ShowFragActivity) activity).setNfcCheckAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
                    if (nfcAdapter == null) {
                        ToastUtils.showToast(activity, "此设备不支持nfc功能！");
                    } else {
                        if (!nfcAdapter.isEnabled()) {
                            openNfcDialog = DialogUtils.createSureAndCancelDialog(activity, "此功能需打开NFC", "取消", "打开", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openNfcDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Before calling Utils.openNfc, this stores a bundle with the
                                    // same actionParams on the activity's skipToNfcBundle field,
                                    // so the activity holds the parameters skipToNfcPage would
                                    // have passed.
                                    openNfcDialog.dismiss();
                                    Bundle bd = new Bundle();
                                    if (bundle != null)
                                        bd.putSerializable("actionParams", bundle.getSerializable("actionParams"));
                                    ((ShowFragActivity) activity).skipToNfcBundle = bd;
                                    Utils.openNfc(activity, 2);
                                }
                            });
                            openNfcDialog.show();
                        } else {
                            skipToNfcPage();
                        }
                    }
                }
            });

        // Runs after the NFC block but before the overlay views are found; its click listener uses
        // them only later, inside initCompletHttpHelper.
        initCompleteBottomView();

        include_no_data = itemContentView.findViewById(R.id.include_no_data);
        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);
        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        // Tapping the no-network view retries from page 1 through updateData.
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateData();
            }
        });

        if (activity instanceof ShowFragActivity) {
            // On the live alarm device list, hosted by ShowFragActivity and neither history nor
            // select-title, this adds a title-bar action. It opens this fragment type again in
            // history mode, titled with the current title plus "历史". Only runStatus is copied into
            // the new action's params, and it may be null.
            if ("home_baojing_device_list".equals(showType) && !isHistroyList && !isSelectTitle) {
                BannerModel bannerModel = new BannerModel();
                bannerModel.setTitle("历史");
                bannerModel.setActionTitle(((ShowFragActivity) activity).tv_title.getText().toString() + "历史");
                bannerModel.setActionType("showFrag");
                bannerModel.setActionValue("infoList");
                Bundle bd = new Bundle();
                HashMap<String, String> map = null;
                if (bundle != null && bundle.containsKey("actionParams")) {
                    map = (HashMap<String, String>) bundle.getSerializable("actionParams");
                }
                // Guards against arguments with no actionParams, so map.get returns null instead
                // of throwing.
                if (map == null) map = new HashMap<>();
                HashMap<String, String> newMap = new HashMap<>();
                newMap.put("runStatus", map.get("runStatus"));
                bannerModel.setActionParams(newMap);
                bd.putBoolean("isHistory", true);
                bd.putString("showType", "home_baojing_device_list");
                ((ShowFragActivity) activity).setTextEtAction(bannerModel, bd);
            }
        }

        ll_message_bottom = (LinearLayout) itemContentView.findViewById(R.id.ll_message_bottom);
        bt_message_cancel = (Button) itemContentView.findViewById(R.id.bt_message_cancel);
        // Cancel leaves delete mode on the message adapter and hides the bar; any selection flags
        // already set on the models are kept.
        bt_message_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_message_bottom.setVisibility(View.GONE);
                ((MessageListAdapter) baseRecyclerAdapter).setChooseDelete(false);
            }
        });

        bt_message_delete = (Button) itemContentView.findViewById(R.id.bt_message_delete);
        bt_message_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the ids of the selected messages with commas, skipping the comma before
                // the first one. For example, selected ids 5 and 9 give "5,9".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < ((MessageListAdapter) baseRecyclerAdapter).getmDatas().size(); i++) {
                    MessageListModel model = (MessageListModel) ((MessageListAdapter) baseRecyclerAdapter).getmDatas().get(i);
                    if (model.isSelected()) {
                        if (StringUtils.isEmpty(sb.toString())) {
                            sb.append(model.getId());
                        } else {
                            sb.append("," + model.getId());
                        }
                    }
                }

                // An empty string means nothing was selected, so no dialog opens.
                if (StringUtils.isEmpty(sb.toString())) {
                    ToastUtils.showToast(activity, "未选中消息");
                } else {
                    msgDeleDialog = DialogUtils.createSureAndCancelDialog(activity, "是否删除选中消息", "取消", "确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogUtils.closeDialog(msgDeleDialog);
                        }
                    }, new View.OnClickListener() {
                        // On confirm, the bar and delete mode are cleared before the request is
                        // sent. The id string from sb is captured when the button is pressed.
                        @Override
                        public void onClick(View view) {
                            ll_message_bottom.setVisibility(View.GONE);
                            ((MessageListAdapter) baseRecyclerAdapter).setChooseDelete(false);
                            DialogUtils.closeDialog(msgDeleDialog);
                            initMsgDeleteHttpHelper(sb.toString());
                        }
                    });
                    DialogUtils.showDialog(msgDeleDialog);
                }
            }
        });
    }

    /**
     * Finds the complete-all bar and wires its button. A tap needs isSelfCompany and the
     * inspection role, then shows a confirm dialog whose text depends on showType, and confirming
     * calls initCompletHttpHelper. The visibility block at the end shows the bar only for
     * xunchaItem or deviceList that are not yet complete.
     */
    private void initCompleteBottomView() {
        rl_complete_bottom = (RelativeLayout) itemContentView.findViewById(R.id.rl_complete_bottom);
        ll_building_num = (LinearLayout) itemContentView.findViewById(R.id.ll_building_num);
        tv_building_num = (TextView) itemContentView.findViewById(R.id.tv_building_num);
        bt_complete = (Button) itemContentView.findViewById(R.id.bt_complete);
        bt_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!UserInfoModel.isSelfCompany(activity)) return;
                UserInfoModel user = UserInfoModel.getUserInfo(activity);
                // The tap shows "无权限" and stops unless the user holds the inspection role.
                if (!user.getRoleAlias().contains(RoleConstant.ROLE_INSPECTION)) {
                    ToastUtils.showToast(activity, "无权限");
                    return;
                }

                String showText = "是否全部完成";
                if ("deviceList".equals(showType)) {
                    showText = "是否全部完成本层设备(NFC/蓝牙以外)的巡查";
                }
                completeAllDialog = DialogUtils.createSureAndCancelDialog(activity, showText, "取消", "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.closeDialog(completeAllDialog);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.closeDialog(completeAllDialog);
                        initCompletHttpHelper();
                    }
                });
                DialogUtils.showDialog(completeAllDialog);
            }
        });

        if ("xunchaItem".equals(showType) || "deviceList".equals(showType)) {
            if (isComplete || isDeviceComplete) {
                rl_complete_bottom.setVisibility(View.GONE);
            } else {
                // The building count line appears only when a non-empty buildModelList was passed.
                // For three buildings the text is "共", then Utils.convert(3), then "个楼栋".
                if (buildModelList != null && buildModelList.size() > 0) {
                    ll_building_num.setVisibility(View.VISIBLE);
                    tv_building_num.setText("共" + Utils.convert(buildModelList.size()) + "个楼栋");
                }
                rl_complete_bottom.setVisibility(View.VISIBLE);
            }
        } else {
            rl_complete_bottom.setVisibility(View.GONE);
        }

    }

    /**
     * Finds the time range views. In history mode it shows them with a default range and wires
     * both texts to open their pickers; otherwise it hides the row, which also keeps the time
     * parameters out of setRequestParams.
     */
    private void initSelectCalender() {
        ll_calender_select = (LinearLayout) itemContentView.findViewById(R.id.ll_calender_select);
        tv_start_time = (TextView) itemContentView.findViewById(R.id.tv_start_time);
        iv_start_expand = (ImageView) itemContentView.findViewById(R.id.iv_start_expand);
        tv_stop_time = (TextView) itemContentView.findViewById(R.id.tv_stop_time);
        iv_stop_expand = (ImageView) itemContentView.findViewById(R.id.iv_stop_expand);

        if (isHistroyList) {
            ll_calender_select.setVisibility(View.VISIBLE);

            // 默认查询一周内记录
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date();
            // 604800000 ms is 7 × 24 × 3600 × 1000, so the start text is exactly seven days before
            // the stop text.
            Date lastWeekDate = new Date(curDate.getTime() - 604800000L);
            tv_start_time.setText(formatter.format(lastWeekDate));
            tv_stop_time.setText(formatter.format(curDate));

            // Each tap builds the picker if needed, then parses the current text with the same
            // pattern before showing it. If parsing throws, the catch swallows the exception and
            // show() is not reached.
            tv_start_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is checked again at tap time, even though the listener is only
                    // attached in history mode.
                    if (!isHistroyList) {
                        return;
                    }

                    try {
                        if (pvStartTime == null)
                            // 时间选择器
                            initStartTimePicker();

                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        calendar.setTime(sdf.parse(tv_start_time.getText().toString()));
                        pvStartTime.show();
                    } catch (Exception e) {

                    }
                }
            });

            tv_stop_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isHistroyList) {
                        return;
                    }
                    try {
                        if (pvStopTime == null)
                            // 时间选择器
                            initStopTimePicker();

                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        calendar.setTime(sdf.parse(tv_stop_time.getText().toString()));
                        pvStopTime.show();
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            ll_calender_select.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up a vertical RecyclerView and its adapter, then adds infinite scroll. onScrolled
     * records the last visible position, and when scrolling stops with that position plus one
     * equal to the item count, bottomLoadMore runs. For example, with 11 items, stopping with
     * position 10 visible triggers it.
     */
    private void initListView() {
        rlv_info_list = (RecyclerView) itemContentView.findViewById(R.id.rlv_info_list);
        llm_info_list = new LinearLayoutManager(activity);
        llm_info_list.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_info_list.setLayoutManager(llm_info_list);

        // The weiBaoPerson list drops the padding on all sides; the other kinds keep the layout's
        // padding.
        if (showType.equals("weiBaoPerson")) {
            rlv_info_list.setPadding(0, 0, 0, 0);
        }

        initListAdapter();

        rlv_info_list.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        // 最后一个可见item为列表末项
                        && (lastVisibleItem + 1 == baseRecyclerAdapter
                        .getItemCount())) {
                    bottomLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recycler, int dx, int dy) {
                super.onScrolled(recycler, dx, dy);
                // 获取最后一个可见view的位置
                lastVisibleItem = llm_info_list.findLastVisibleItemPosition();
            }

        });
    }

    /**
     * Maps showType to an adapter class, with top-margin flags on most of them. The video kinds
     * share one adapter, and any unknown showType falls through to SysBaoJingDeviceAdapter. The
     * footer is attached after setAdapter, and one click listener dispatches on showType.
     */
    private void initListAdapter() {
        switch (showType) {
            case "yuyue":
                baseRecyclerAdapter = new YuYueListAdapter(activity);
                ((YuYueListAdapter) baseRecyclerAdapter).setNeedSetTopMargin(true);
                break;
            case "jingji":
                baseRecyclerAdapter = new JinJiListAdapter(activity);
                ((JinJiListAdapter) baseRecyclerAdapter).setNeedSetTopMargin(true);
                break;
            case "yinghuan":
                baseRecyclerAdapter = new YingHuanListAdapter(activity);
                ((YingHuanListAdapter) baseRecyclerAdapter).setNeedSetTopMargin(true);
                break;
            case "baojing":
                baseRecyclerAdapter = new BaoJingFuHeAdapter(activity);
                ((BaoJingFuHeAdapter) baseRecyclerAdapter).setNeedSetTopMargin(true);
                break;
            case "unusualList":
                baseRecyclerAdapter = new XksProblemAdapter(activity);
                ((XksProblemAdapter) baseRecyclerAdapter).setNeedSetTopMargin(true);
                break;
            case "deviceList":
                baseRecyclerAdapter = new DeviceListAdapter(activity);
                ((DeviceListAdapter) baseRecyclerAdapter).setNeedSetTopMargin(true);
                break;
            case "weiBaoPerson":
                baseRecyclerAdapter = new ChooseWeiBaoPersonAdapter(activity);
                ((ChooseWeiBaoPersonAdapter) baseRecyclerAdapter).setUserId(yuYueModel.getUserId());
                break;
            case "jianKongBuildList":
                baseRecyclerAdapter = new JianKongBuildListAdapter(activity);
                ((JianKongBuildListAdapter) baseRecyclerAdapter).setNeedSetTopMargin(true);
                break;
            case "locationList":
                baseRecyclerAdapter = new SysJianCeBuildListAdapter(activity);
                ((SysJianCeBuildListAdapter) baseRecyclerAdapter).setNeedSetTopMargin(true);
                break;
            case "jianKongDeviceList":
            case "xksVideoList":
            case "deviceVideoList":
                baseRecyclerAdapter = new JianKongDeviceListAdapter(activity);
                ((JianKongDeviceListAdapter) baseRecyclerAdapter).setNeedSetTopMargin(true);
                break;
            case "xuncha":
                baseRecyclerAdapter = new XunChaListAdapter(activity);
                break;
            case "xunchaItem":
                baseRecyclerAdapter = new XunChaItemAdapter(activity);
                break;
            case "xunchaQuestion":
                baseRecyclerAdapter = new XunChaQuestionAdapter(activity);
                break;
            case "xunchaDeviceQuestion":
                baseRecyclerAdapter = new XunChaDeviceQuestionAdapter(activity);
                break;
            case "messageList":
                baseRecyclerAdapter = new MessageListAdapter(activity, this);
                ((MessageListAdapter) baseRecyclerAdapter).setNeedSetTopMargin(!tv_start_time.isShown());
                break;
            case "home_baojing_device_list":
            default:
                baseRecyclerAdapter = new SysBaoJingDeviceAdapter(activity);
                ((SysBaoJingDeviceAdapter) baseRecyclerAdapter).setNeedSetTopMargin(ll_calender_select.getVisibility() == View.GONE);
                break;
        }

        rlv_info_list.setAdapter(baseRecyclerAdapter);

        initFooterView();

        baseRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BaseModel>() {
            @Override
            public void onItemClick(View view, int position, BaseModel dataModel) {
                // The camera icon is checked before showType, so any adapter that reports
                // R.id.iv_videos takes this path. The tap loads the ids of the device's linked
                // cameras and opens them through the GET_VIDEO_LIST_WHAT reply.
                if (view.getId() == R.id.iv_videos) {
                    // Camera icon taps are handled before any showType branch. The position
                    // indexes the adapter's full device list.
                    SysDeviceModel mMSysBaoJingDeviceModel = (SysDeviceModel) baseRecyclerAdapter.getmDatas().get(position);
                    String videoIds = mMSysBaoJingDeviceModel.getEquVideoIds();
                    initVideoDeviceListHttpHelper(videoIds);
                } else if ("yuyue".equals(showType)) {
                    Bundle bd = new Bundle();
                    bd.putSerializable("data", dataModel);
                    BannerModel bannerModel = new BannerModel();
                    bannerModel.setActionType("showFrag");
                    bannerModel.setActionValue("yuyueDetail");
                    bannerModel.setActionTitle("详情");

                    activity.setClickAction(bannerModel, bd);
                } else if ("jingji".equals(showType)) {
                    Bundle bd = new Bundle();
                    bd.putSerializable("data", dataModel);
                    BannerModel bannerModel = new BannerModel();
                    bannerModel.setActionType("showFrag");
                    bannerModel.setActionValue("jinjiDetail");
                    bannerModel.setActionTitle("详情");

                    activity.setClickAction(bannerModel, bd);
                } else if ("yinghuan".equals(showType)) {
                    Bundle bd = new Bundle();
                    bd.putSerializable("data", dataModel);
                    BannerModel bannerModel = new BannerModel();
                    bannerModel.setActionType("showFrag");
                    bannerModel.setActionValue("yingHuanDetail");
                    bannerModel.setActionTitle("详情");

                    activity.setClickAction(bannerModel, bd);
                } else if ("baojing".equals(showType)) {
                    Bundle bd = new Bundle();
                    bd.putSerializable("data", dataModel);
                    BannerModel bannerModel = new BannerModel();
                    bannerModel.setActionType("showFrag");
                    bannerModel.setActionValue("fuheDetail");
                    bannerModel.setActionTitle("详情");
                    Log.e("tes", dataModel.toString());
                    activity.setClickAction(bannerModel, bd);
                } else if ("unusualList".equals(showType)) {
                    Bundle bd = new Bundle();
                    bd.putSerializable("data", dataModel);
                    BannerModel bannerModel = new BannerModel();
                    bannerModel.setActionType("showFrag");
                    bannerModel.setActionValue("unusualDetail");
                    bannerModel.setActionTitle("问题详情");

                    activity.setClickAction(bannerModel, bd);
                } else if ("xuncha".equals(showType)) {
                    // A plan with status "2" opens the completed view titled "巡查详情". Any other
                    // status starts the inspection, titled with the "title" argument.
                    Bundle bd = new Bundle();
                    bd.putSerializable("data", dataModel);
                    BannerModel bannerModel = new BannerModel();
                    bannerModel.setActionType("showFrag");
                    if ("2".equals(((XunChaPlanModel) dataModel).getStatus())) {
                        bannerModel.setActionValue("xunChaComplete");
                        bannerModel.setActionTitle("巡查详情");
                    } else {
                        bannerModel.setActionValue("startXunCha");
                        bannerModel.setActionTitle(bundle.getString("title"));
                    }

                    activity.setClickAction(bannerModel, bd);
                } else if ("xunchaItem".equals(showType)) {
                    // Forwards the plan context, meaning ids, floorIds, the buildings and the
                    // plan, together with the tapped item, so the question form can be submitted
                    // against the same plan.
                    BannerModel bannerModel = new BannerModel();
                    bannerModel.setActionTitle("问题详情");
                    bannerModel.setActionType("showFrag");
                    bannerModel.setActionValue("addXunChaQes");

                    Bundle bd = new Bundle();
                    bd.putString("ids", bundle.getString("ids"));
                    bd.putString("floorIds", bundle.getString("floorIds"));
                    bd.putSerializable("XunChaItemModel", dataModel);
                    bd.putSerializable("buildModelList", buildModelList);
                    bd.putSerializable("xunChaPlanModel", xunChaPlanModel);

                    activity.setClickAction(bannerModel, bd);
                } else if ("xunchaQuestion".equals(showType)) {
                    Bundle bd = new Bundle();
                    bd.putSerializable("data", dataModel);
                    BannerModel bannerModel = new BannerModel();
                    bannerModel.setActionType("showFrag");
                    bannerModel.setActionValue("xunChaDetail");
                    bannerModel.setActionTitle("问题详情");

                    activity.setClickAction(bannerModel, bd);
                } else if ("xunchaDeviceQuestion".equals(showType)) {
                    Bundle bd = new Bundle();
                    bd.putSerializable("data", dataModel);
                    BannerModel bannerModel = new BannerModel();
                    bannerModel.setActionType("showFrag");
                    bannerModel.setActionValue("xunChaDeviceDetail");
                    bannerModel.setActionTitle("问题详情");

                    activity.setClickAction(bannerModel, bd);
                } else if ("locationList".equals(showType)) {
                    // Stamps equSysId from actionParams onto the tapped building model before
                    // passing it to the webCad action, which is titled with the building name.
                    SystemBuildModel buildModel = (SystemBuildModel) dataModel;
                    buildModel.setEquSysId(equSysId);
                    Bundle bd = new Bundle();
                    bd.putSerializable("data", buildModel);
                    BannerModel bannerModel = new BannerModel();
                    bannerModel.setActionType("webCad");
                    bannerModel.setActionValue("");
                    bannerModel.setActionTitle(buildModel.getBuildingName());

                    activity.setClickAction(bannerModel, bd);
                } else if ("jianKongBuildList".equals(showType)) {
                    Bundle bd = new Bundle();
                    bd.putSerializable("jianKongBuilding", dataModel);
                    BannerModel bannerModel = new BannerModel();
                    bannerModel.setActionType("showFrag");
                    bannerModel.setActionValue("barFloor");
                    bannerModel.setActionTitle("监控设备");

                    activity.setClickAction(bannerModel, bd);
                } else if ("jianKongDeviceList".equals(showType) || "xksVideoList".equals(showType) || "deviceVideoList".equals(showType)) {
                    JianKongDeviceModel model = (JianKongDeviceModel) dataModel;
                    Bundle bd = new Bundle();
                    bd.putSerializable("JianKongDeviceModel", dataModel);
                    activity.setClickAction("video", model.getAccessMode(), "监控设备", null, bd);
                } else if ("deviceList".equals(showType)) {
                    // 设备巡查列表点击不处理
                } else if ("messageList".equals(showType)) {
                    // In delete mode, a tap toggles the selection of a message whose readFlag is
                    // not "1", then redraws that row. A message with readFlag "1" shows a toast
                    // instead. Outside delete mode, the tap opens the message detail.
                    if(((MessageListAdapter) baseRecyclerAdapter).isChooseDelete()){
                        MessageListModel model = (MessageListModel) dataModel;
                        if("1".equals(model.getReadFlag())){
                            ToastUtils.showToast(activity, "未读消息不可删除");
                        }else {
                            model.setSelected(!model.isSelected());
                            baseRecyclerAdapter.notifyItemChanged(position);
                        }
                    }else {
                        Bundle bd = new Bundle();
                        bd.putSerializable("data", dataModel);
                        BannerModel bannerModel = new BannerModel();
                        bannerModel.setActionType("showFrag");
                        bannerModel.setActionValue("messageDetail");
                        bannerModel.setActionTitle("消息详情");

                        activity.setClickAction(bannerModel, bd);
                    }
                } else if ("weiBaoPerson".equals(showType)) {
                    // Tapping the person who is already chosen clears the choice to ""; tapping
                    // anyone else chooses them. notifyDataSetChanged redraws both the old row and
                    // the new one.
                    WeiBaoPersonModel personModel = (WeiBaoPersonModel) dataModel;
                    if (((ChooseWeiBaoPersonAdapter) baseRecyclerAdapter).getUserId().equals(personModel.getUserId())) {
                        ((ChooseWeiBaoPersonAdapter) baseRecyclerAdapter).setUserId("");
                    } else {
                        ((ChooseWeiBaoPersonAdapter) baseRecyclerAdapter).setUserId(personModel.getUserId());
                    }
                    baseRecyclerAdapter.notifyDataSetChanged();
                } else {
                    // Only for the alarm device list or the unknown default kind. Each opens
                    // baoJingDetail with the device's equId. A XunChaDeviceListModel reaches the
                    // second branch only under a showType other than deviceList, because
                    // deviceList returns earlier.
                    if ("home_baojing_device_list".equals(showType)) {
                        Bundle bd = new Bundle();
                        SysDeviceModel model = (SysDeviceModel) dataModel;
                        bd.putString("equId", model.getEquId());
                        BannerModel bannerModel = new BannerModel();
                        bannerModel.setActionType("showFrag");
                        bannerModel.setActionValue("baoJingDetail");
                        bannerModel.setActionTitle("详情");

                        activity.setClickAction(bannerModel, bd);
                    } else if (dataModel instanceof XunChaDeviceListModel) {
                        Bundle bd = new Bundle();
                        XunChaDeviceListModel model = (XunChaDeviceListModel) dataModel;
                        bd.putString("equId", model.getEquId());
                        BannerModel bannerModel = new BannerModel();
                        bannerModel.setActionType("showFrag");
                        bannerModel.setActionValue("baoJingDetail");
                        bannerModel.setActionTitle("详情");

                        activity.setClickAction(bannerModel, bd);
                    }
                }
            }
        });
    }

    /**
     * Wraps the comma-joined camera ids as {"id": videoIds} under the "jsonObject" form key and
     * sends them with GET_VIDEO_LIST_WHAT. BaoJingParseJsonData parses the reply, and
     * dealWithMyMsgs opens a single camera directly or several as a deviceVideoList page.
     */
    private void initVideoDeviceListHttpHelper(String videoIds) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", videoIds);

        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("jsonObject", JSONUtil.mapToJSonStr(map));

        HttpHelper httpHelper = new BaoJingListHttpHelper(activity,
                Url.DEVICE_VIDEO_LIST_URL, GET_VIDEO_LIST_WHAT, handler, true, maps);

        httpHelper.setParseJsonData(new BaoJingParseJsonData());
        httpHelper.getHttpRequest(true);
    }

    /**
     * Inflates the footer against the list without attaching it, hides both of its parts, and
     * hands it to the adapter. setFooterStyle toggles it later.
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(activity).inflate(
                R.layout.item_recyclerview_footer, rlv_info_list, false);

        ll_recycler_footer = (LinearLayout) footerView
                .findViewById(R.id.ll_recycler_footer);
        ll_recycler_footer.setVisibility(View.GONE);

        rl_no_more_data = (RelativeLayout) footerView
                .findViewById(R.id.rl_no_more_data);
        rl_no_more_data.setVisibility(View.GONE);

        baseRecyclerAdapter.setFooterView(footerView);
    }

    /**
     * Waits 2000 ms, stops the refresh spinner, then reloads from page 1.
     */
    @Override
    public void onSwipeRefresh() {
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
                //刷新列表数据
                updateData();
            }
        }, 2000);
    }

    /**
     * Required by the listener interface; the pull state is not used.
     */
    @Override
    public void onPullEnableMoreAction(boolean isMore) {

    }

    /**
     * Required by the listener interface; the push distance is not used.
     */
    @Override
    public void onPushDistanceMoreAction(int distance) {

    }

    /**
     * Resets paging, so the next reply replaces the rows instead of appending to them, then
     * reloads. It is called by refresh, the retry tap, a successful message delete and onResume on
     * the message list.
     */
    @Override
    public void updateData() {
        super.updateData();
        isNoMoreData = false;
        currentPage = 1;
        initHttpHelper();
    }

    /**
     * Loads the next page, but only when no overlay is shown, more data is expected and no list
     * request is in flight. For example, after page 1, this sends page 2 with the loading footer
     * visible.
     */
    private void bottomLoadMore() {
        if (include_no_net.isShown() || include_no_data.isShown() || isNoMoreData || !isListLoadOver) {
            return;
        }

        currentPage++;
        setFooterStyle(1);

        initHttpHelper();
    }

    /**
     * Loads the current page. Three local kinds fill the list from argument models and mark it
     * complete without any request. Every other kind needs a network connection, gets its URL from
     * showType and sends setRequestParams as JSON under "jsonObject". The list reply then comes
     * back to dealWithMyMsgs.
     */
    private void initHttpHelper() {
        if (showType.equals("jianKongDeviceList")) {
            // Appends the floor's child devices with addDatas, without clearing first, and shows
            // the empty view when there are none.
            if (jianKongFloorModel.getChildren() != null && jianKongFloorModel.getChildren().size() > 0) {
                baseRecyclerAdapter.addDatas(jianKongFloorModel.getChildren());
                include_no_data.setVisibility(View.GONE);
            } else {
                include_no_data.setVisibility(View.VISIBLE);
            }

            isNoMoreData = true;
            return;
        }

        if (showType.equals("deviceVideoList")) {
            if (jianKongDeviceModels != null && jianKongDeviceModels.size() > 0) {
                baseRecyclerAdapter.addDatas(jianKongDeviceModels);
                include_no_data.setVisibility(View.GONE);
            } else {
                include_no_data.setVisibility(View.VISIBLE);
            }

            isNoMoreData = true;
            return;
        }


        // Copies the videos into a LinkedList of BaseModel, because setListData takes that type.
        // With currentPage at 1, setListData clears the adapter before adding them.
        if (showType.equals("xksVideoList")) {
            LinkedList<BaseModel> lists = new LinkedList<>();
            for (JianKongDeviceModel videoModel : xiaoKongShiModel.getVideos()) {
                lists.add(videoModel);
            }
            isNoMoreData = true;
            setListData(lists);
            return;
        }

        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            // Drops any list reply still queued in the handler, so an earlier reply cannot be
            // applied once this request has started.
            handler.removeMessages(INFO_LIST_REQUEST_WHAT);
            // Blocks bottomLoadMore until dealWithMyMsgs sees the list reply, whether it succeeded
            // or failed.
            isListLoadOver = false;
            include_progress_bar.setVisibility(View.VISIBLE);
            HashMap<String, Object> map = setRequestParams();

            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("jsonObject", JSONUtil.mapToJSonStr(map));

            HttpHelper httpHelper = null;
            switch (showType) {
                case "unusualList":
                    httpHelper = new InfoListListHttpHelper(activity, Url.XKS_RECORD_DETAIL_URL,
                            INFO_LIST_REQUEST_WHAT, handler, true, maps);
                    break;
                case "jingji":
                    httpHelper = new InfoListListHttpHelper(activity, Url.JINGJI_LIST_URL,
                            INFO_LIST_REQUEST_WHAT, handler, true, maps);
                    break;
                case "yuyue":
                    httpHelper = new InfoListListHttpHelper(activity, Url.YUYUE_LIST_URL,
                            INFO_LIST_REQUEST_WHAT, handler, true, maps);
                    break;
                case "yinghuan":
                    httpHelper = new InfoListListHttpHelper(activity, Url.YIHUAN_LIST_URL,
                            INFO_LIST_REQUEST_WHAT, handler, true, maps);
                    break;
                case "baojing":
                    httpHelper = new InfoListListHttpHelper(activity, Url.BJ_FUHE_LIST_URL,
                            INFO_LIST_REQUEST_WHAT, handler, true, maps);
                    break;
                case "home_baojing_device_list":
                    // The alarm device list has three endpoints: the shield history or the plain
                    // history when isHistroyList is set, and the live alarm list otherwise.
                    if (isHistroyList) {
                        if (isPingBi)
                            httpHelper = new InfoListListHttpHelper(activity, Url.DEVICE_PINGBI_HISTORY_URL,
                                    INFO_LIST_REQUEST_WHAT, handler, true, maps);
                        else
                            httpHelper = new InfoListListHttpHelper(activity, Url.DEVICE_HISTORY_URL,
                                    INFO_LIST_REQUEST_WHAT, handler, true, maps);
                    } else {
                        httpHelper = new InfoListListHttpHelper(activity, Url.HOME_ALARM_URL,
                                INFO_LIST_REQUEST_WHAT, handler, true, maps);
                    }
                    break;
                case "deviceList":
                    httpHelper = new InfoListListHttpHelper(activity, Url.XUNCHA_DEVICE_FIND_URL,
                            INFO_LIST_REQUEST_WHAT, handler, true, maps);
                    break;
                case "weiBaoPerson":
                    httpHelper = new InfoListListHttpHelper(activity, Url.FIND_WEIBAO_PERSON_URL,
                            INFO_LIST_REQUEST_WHAT, handler, true, maps);
                    break;
                case "xuncha":
                    httpHelper = new InfoListListHttpHelper(activity, Url.XUNCHA_LIST_URL,
                            INFO_LIST_REQUEST_WHAT, handler, true, maps);
                    break;
                case "xunchaItem":
                    httpHelper = new InfoListListHttpHelper(activity, Url.XUNCHA_XUNCHA_ITEM_URL,
                            INFO_LIST_REQUEST_WHAT, handler, true, maps);
                    break;
                case "xunchaQuestion":
                    httpHelper = new InfoListListHttpHelper(activity, Url.XUNCHA_QUESTION_LIST_URL,
                            INFO_LIST_REQUEST_WHAT, handler, true, maps);
                    break;
                case "xunchaDeviceQuestion":
                    httpHelper = new InfoListListHttpHelper(activity, Url.XUNCHA_DEVICE_QUESTION_LIST_URL,
                            INFO_LIST_REQUEST_WHAT, handler, true, maps);
                    break;
                case "locationList":
                    httpHelper = new InfoListListHttpHelper(activity, Url.SYS_BUILD_LIST_URL,
                            INFO_LIST_REQUEST_WHAT, handler, true, maps);
                    break;
                case "jianKongBuildList":
                    httpHelper = new InfoListListHttpHelper(activity, Url.JIANKONG_BUILDING_URL,
                            INFO_LIST_REQUEST_WHAT, handler, true, maps);
                    break;
                case "messageList":
                    httpHelper = new InfoListListHttpHelper(activity, Url.MESSAGE_LIST_URL,
                            INFO_LIST_REQUEST_WHAT, handler, true, maps);
                    break;
            }

            // Kinds with no case here, including the empty default, send nothing and leave the
            // progress view as set above.
            if(httpHelper != null) {
                httpHelper.setParseJsonData(new InfoListParseJsonData());
                httpHelper.getHttpRequest(true);
            }
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the request body, starting from the actionParams map in the arguments or an empty
     * map. It adds the time range, paging, companyId and a per-kind id. For example, messageList
     * on page 2 gives page "2", size "10", companyId and userId, plus whatever actionParams held.
     */
    private HashMap<String, Object> setRequestParams() {
        HashMap<String, Object> paramsMap = null;
        if (bundle != null && bundle.containsKey("actionParams")) {
            paramsMap = (HashMap<String, Object>) bundle.getSerializable("actionParams");
        }
        if (paramsMap == null) paramsMap = new HashMap<>();

        try {
            // The time range is sent only in history mode while the range row is visible. A
            // failure while reading the views is ignored, and the request goes out without times.
            if (tv_start_time != null && ll_calender_select.getVisibility() == View.VISIBLE && isHistroyList) {
                paramsMap.put("startTime", tv_start_time.getText().toString());
            }
            if (tv_stop_time != null && ll_calender_select.getVisibility() == View.VISIBLE && isHistroyList) {
                paramsMap.put("endTime", tv_stop_time.getText().toString());
            }
        } catch (Exception e) {

        }

        // These kinds load everything in one reply, which is why their parser branches set
        // isNoMoreData at once. Every other kind sends the page as a string with a fixed size of
        // "10".
        switch (showType) {
            case "deviceList":
            case "xunchaItem":
            case "xunchaQuestion":
            case "locationList":
            case "jianKongBuildList":
            case "xunchaDeviceQuestion":
            case "weiBaoPerson":
                break;
            default:
                paramsMap.put("page", "" + currentPage);
                paramsMap.put("size", "" + 10);
                break;
        }

        // Company-scoped kinds send the logged-in company id taken from UserInfoModel.
        switch (showType) {
            case "yuyue":
            case "unusualList":
            case "jingji":
            case "yinghuan":
            case "baojing":
            case "xuncha":
            case "locationList":
            case "messageList":
            case "home_baojing_device_list":
                paramsMap.put("companyId", UserInfoModel.getCompandId(activity));
                break;
        }

        if (showType.equals("yuyue")) {
            if (UserInfoModel.getUserInfo(activity) != null) {
                UserInfoModel user = UserInfoModel.getUserInfo(activity);
                // Users with the repair manager or repair role also send their repair company id
                // with the yuyue list.
                if (user.getRoleAlias().contains(RoleConstant.ROLE_REPAIR_MANAGER) || user.getRoleAlias().contains(RoleConstant.ROLE_REPAIR)) {
                    paramsMap.put("repairCompanyId", user.getRepairCompanyId());
                }
            }
        } else if (showType.equals("weiBaoPerson")) {
            // Each of these kinds dereferences its argument model or user info without a null
            // check, so the matching argument must be present for that showType.
            paramsMap.put("id", yuYueModel.getRepairCompanyId());
        } else if (showType.equals("unusualList")) {
            XksRecordModel xksRecordModel = (XksRecordModel) bundle.getSerializable("data");
            paramsMap.put("id", xksRecordModel.getId());
        } else if (showType.equals("messageList")) {
            paramsMap.put("userId", UserInfoModel.getUserInfo(activity).getId());
        } else if (showType.equals("xunchaItem")) {
            paramsMap.put("id", xunChaPlanModel.getPlanId());
        } else if (showType.equals("jianKongBuildList")) {
            paramsMap.put("id", UserInfoModel.getCompandId(activity));
        } else if (showType.equals("deviceList") || showType.equals("xunchaDeviceQuestion")) {
            paramsMap.put("floorId", xunChaDeviceFloorModel.getFloorId());
            paramsMap.put("planId", xunChaDeviceFloorModel.getPlanId());
        }

        return paramsMap;
    }

    /**
     * Posts a complete-all for the inspection. deviceList sends the ids of listed devices whose
     * frid is empty. For example, ids 3 and 7 with empty frid and id 5 with a non-empty one give
     * "3,7". Other kinds send the "ids" argument to the plan endpoint. Both use COMPLETE_ALL_WHAT.
     */
    private void initCompletHttpHelper() {
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            include_progress_bar.setVisibility(View.VISIBLE);

            HashMap<String, Object> map = new HashMap<String, Object>();
            if (showType.equals("deviceList")) {
                StringBuilder sb = new StringBuilder();
                // getmDatas is cast to LinkedList; the loop skips rows that are not
                // XunChaDeviceListModel.
                LinkedList<BaseModel> datas = (LinkedList<BaseModel>) baseRecyclerAdapter.getmDatas();
                for (BaseModel dataModel : datas) {
                    if (dataModel instanceof XunChaDeviceListModel) {
                        XunChaDeviceListModel model = (XunChaDeviceListModel) dataModel;
                        if (!StringUtils.isEmpty(model.getFrid()))
                            continue;

                        if (StringUtils.isEmpty(sb.toString())) {
                            sb.append(model.getId());
                        } else {
                            sb.append("," + model.getId());
                        }
                    }
                }

                map.put("id", sb.toString());

                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("jsonObject", JSONUtil.mapToJSonStr(map));

                HttpHelper httpHelper = new InfoListListHttpHelper(activity,
                        Url.XUNCHA_DEVICE_COMPLETE_URL, COMPLETE_ALL_WHAT, handler, true, maps);

                httpHelper.setParseJsonData(new InfoListParseJsonData());
                httpHelper.getHttpRequest(true);
            } else {
                map.put("id", bundle.getString("ids"));

                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("jsonObject", JSONUtil.mapToJSonStr(map));

                HttpHelper httpHelper = new InfoListListHttpHelper(activity,
                        Url.XUNCHA_COMPLETE_ALL_URL, COMPLETE_ALL_WHAT, handler, true, maps);

                httpHelper.setParseJsonData(new InfoListParseJsonData());
                httpHelper.getHttpRequest(true);
            }
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the chosen maintenance person for the order: the order id and the adapter's chosen
     * user id, under COMPLETE-style handling with POST_PERSON_WHAT. A "10000" code makes
     * dealWithMyMsgs close the activity.
     */
    private void initPostPersonHttpHelper() {
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            include_progress_bar.setVisibility(View.VISIBLE);

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("id", yuYueModel.getId());
            map.put("userId", ((ChooseWeiBaoPersonAdapter) baseRecyclerAdapter).getUserId());

            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("jsonObject", JSONUtil.mapToJSonStr(map));

            HttpHelper httpHelper = new InfoListListHttpHelper(activity,
                    Url.POST_WEIBAO_PERSON, POST_PERSON_WHAT, handler, true, maps);

            httpHelper.setParseJsonData(new InfoListParseJsonData());
            httpHelper.getHttpRequest(true);
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }

    /**
     * MessageListAdapter callback that shows the cancel and delete bar.
     */
    @Override
    public void deleteMessage() {
        ll_message_bottom.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the comma-joined message ids with DELETE_MSG_WHAT. A reply with code "10000" reloads
     * the list from page 1 through updateData.
     */
    private void initMsgDeleteHttpHelper(String ids) {
        include_progress_bar.setVisibility(View.VISIBLE);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", ids);

        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("jsonObject", JSONUtil.mapToJSonStr(map));

        HttpHelper httpHelper = new InfoListListHttpHelper(activity,
                Url.MESSAGE_DELETE_URL, DELETE_MSG_WHAT, handler, true, maps);

        httpHelper.setParseJsonData(new InfoListParseJsonData());
        httpHelper.getHttpRequest(true);
    }

    /**
     * Routes every reply by what. The first branch, requset_ok with code "10000", applies list
     * pages and video lists. The second reloads after a message delete. The last hides the
     * progress view, rolls back a failed page, and closes the activity when a complete-all or
     * person post comes back with code "10000".
     */
    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        Bundle bundle1 = msg.getData();
        if (bundle1.getBoolean("requset_ok", false)
                && "10000".equals(bundle1.getString("code"))) {
            switch (msg.what) {
                case INFO_LIST_REQUEST_WHAT:
                    // Clears the in-flight flag before the rows are applied, so scrolling can
                    // request the next page again.
                    isListLoadOver = true;
                    include_progress_bar.setVisibility(View.GONE);
                    setListData((LinkedList<BaseModel>) bundle1.getSerializable("list"));
                    break;
                case GET_VIDEO_LIST_WHAT:
                    LinkedList<JianKongDeviceModel> lists = (LinkedList<JianKongDeviceModel>) bundle1.getSerializable("list");
                    if (lists != null && lists.size() > 0) {
                        // A single camera opens its video page directly; several open this
                        // fragment again as deviceVideoList, with the list passed as
                        // JianKongDeviceModels.
                        if (lists.size() == 1) {
                            Bundle bd = new Bundle();
                            bd.putSerializable("JianKongDeviceModel", lists.get(0));
                            activity.setClickAction("video", lists.get(0).getAccessMode(), "监控设备", null, bd);
                        } else {
                            Bundle bd = new Bundle();
                            bd.putString("showType", "deviceVideoList");
                            bd.putSerializable("JianKongDeviceModels", lists);
                            activity.setClickAction("showFrag", "infoList", "监控设备", null, bd);
                        }
                    }
                    break;
            }
        } else if (msg.what == DELETE_MSG_WHAT && "10000".equals(bundle1.getString("code"))) {
            updateData();
        } else {
            include_progress_bar.setVisibility(View.GONE);

            // A failed page undoes the increment made by bottomLoadMore, hides the footer and
            // allows loading again, so the next scroll to the bottom retries the same page.
            if (msg.what == INFO_LIST_REQUEST_WHAT) {
                setFooterStyle(0);
                currentPage--;
                isListLoadOver = true;
            }

            // Stores "0" under "needrefresh" in preferences, then finishes the activity.
            if ((msg.what == COMPLETE_ALL_WHAT || msg.what == POST_PERSON_WHAT) && "10000".equals(bundle1.getString("code"))) {
                PreferencesUtils.putString(activity, "needrefresh", "0");
                activity.finish();
            }
        }
    }

    /**
     * Applies one page. An empty or null page 1 clears the rows and shows the empty view, while an
     * empty later page shows the all-loaded footer. A non-empty page hides the footer, replaces
     * the rows on page 1 and appends otherwise. For example, a second page of 10 rows after 10
     * gives 20 rows.
     */
    private void setListData(LinkedList<BaseModel> lists) {
        if (lists == null
                || lists.size() == 0) {
            if (currentPage == 1) {
                // The confirm button makes no sense without people to choose, so weiBaoPerson
                // hides it on an empty page 1 and shows it again on a non-empty one.
                if ("weiBaoPerson".equals(showType)) {
                    bt_add_unusual.setVisibility(View.GONE);
                }

                baseRecyclerAdapter.clear();
                include_no_data.setVisibility(View.VISIBLE);
            } else {
                setFooterStyle(2);
            }
        } else {
            if ("weiBaoPerson".equals(showType)) {
                bt_add_unusual.setVisibility(View.VISIBLE);
            }
            include_no_data.setVisibility(View.GONE);
            setFooterStyle(0);

            if (currentPage == 1)
                baseRecyclerAdapter.clear();
            baseRecyclerAdapter.addDatas(lists);
        }
    }

    /**
     * 设置List页脚显示样式
     * 1.加载更多
     * 2.已加载全部数据
     * 其它.隐藏
     *
     * @param footerStyle
     */
    private void setFooterStyle(int footerStyle) {
        // Style 2 is the only style that changes paging state: it sets isNoMoreData, so
        // bottomLoadMore stops. Every style sets footerView's visibility, but only styles 1 and 2
        // switch the inner parts.
        switch (footerStyle) {
            case 1:
                footerView.setVisibility(View.VISIBLE);
                ll_recycler_footer.setVisibility(View.VISIBLE);
                rl_no_more_data.setVisibility(View.GONE);
                break;
            case 2:
                footerView.setVisibility(View.VISIBLE);
                ll_recycler_footer.setVisibility(View.GONE);
                rl_no_more_data.setVisibility(View.VISIBLE);

                isNoMoreData = true;
                break;
            default:
                footerView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds the start picker with all six fields, from year down to second, in dialog mode.
     * Picking a time writes it in the same pattern setRequestParams sends as startTime, then
     * reloads page 1 with paging reset.
     */
    private void initStartTimePicker() {//Dialog 模式下，在底部弹出
        pvStartTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                tv_start_time.setText(formatter.format(date));
                // Resetting here, rather than through updateData, makes the next reply replace the
                // rows, so rows from the old range never mix with the new ones.
                currentPage = 1;
                isNoMoreData = false;
                // 重新加载数据
                initHttpHelper();
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }

                })
                .setType(new boolean[]{true, true, true, true, true, true})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        // Makes the picker container full width and bottom-aligned with no side margins; the
        // window changes apply only when the dialog and its window exist.
        Dialog mDialog = pvStartTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvStartTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // Dims what is behind the dialog to 30 percent.
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Same as the start picker, but the chosen time becomes the stop text, which setRequestParams
     * sends as endTime.
     */
    private void initStopTimePicker() {//Dialog 模式下，在底部弹出
        pvStopTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                tv_stop_time.setText(formatter.format(date));
                // Same page and flag reset as the start picker.
                currentPage = 1;
                isNoMoreData = false;
                // 重新加载数据
                initHttpHelper();
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }

                })
                .setType(new boolean[]{true, true, true, true, true, true})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        Dialog mDialog = pvStopTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvStopTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Opens NfcDeviceActivity with this list's actionParams, passing 0 as the last argument of
     * openActivity. initView calls it when NFC is already on.
     */
    public void skipToNfcPage() {
        Bundle bd = new Bundle();
        if (bundle != null)
            bd.putSerializable("actionParams", bundle.getSerializable("actionParams"));
        activity.openActivity(NfcDeviceActivity.class, bd, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the message list reloads on return to the page. The first resume is skipped,
        // because onCreateView has already sent the first load.
        if ("messageList".equals(showType) && !isFirstLoad) {
            updateData();
        }
        isFirstLoad = false;
    }

    /**
     * Dismisses any time pickers that were built and closes the three stored dialogs, which may
     * still be null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pvStartTime != null)
            pvStartTime.dismiss();
        if (pvStopTime != null)
            pvStopTime.dismiss();
        DialogUtils.closeDialog(completeAllDialog);
        DialogUtils.closeDialog(msgDeleDialog);
        DialogUtils.closeDialog(openNfcDialog);
    }

    /**
     * Turns list replies into a LinkedList under "list" with requset_ok true. Single-reply kinds
     * parse a JSON array, or the unusualList object's recordProblems, and set isNoMoreData. Paged
     * kinds parse an object whose "list" array is mapped per kind, after a size and total check
     * decides isNoMoreData.
     */
    protected class InfoListParseJsonData extends ParseJsonData {

        public InfoListParseJsonData() {
        }

        @Override
        public void analyzeResult(String res, Bundle bundle, int what) {
            // Replies tagged with any other what code pass through unchanged.
            if (what == INFO_LIST_REQUEST_WHAT) {
                try {
                    if (showType.equals("deviceList")) {
                        LinkedList<XunChaDeviceListModel> list = (LinkedList<XunChaDeviceListModel>) JSONUtil
                                .jsonArrayToBeanList(new JSONArray(res),
                                        XunChaDeviceListModel.class);
                        bundle.putSerializable("list", list);
                        bundle.putBoolean("requset_ok", true);

                        isNoMoreData = true;
                    } else if (showType.equals("unusualList")) {
                        XksRecordModel xksRecordModel = JSONUtil.jsonObjectToBean(new JSONObject(res), XksRecordModel.class);
                        LinkedList<XksRecordProblemModel> lists = new LinkedList<XksRecordProblemModel>();
                        for (XksRecordProblemModel problemModel : xksRecordModel.getRecordProblems()) {
                            lists.add(problemModel);
                        }
                        bundle.putSerializable("list", lists);
                        bundle.putBoolean("requset_ok", true);

                        isNoMoreData = true;
                    } else if (showType.equals("weiBaoPerson")) {
                        LinkedList<WeiBaoPersonModel> list = (LinkedList<WeiBaoPersonModel>) JSONUtil
                                .jsonArrayToBeanList(new JSONArray(res),
                                        WeiBaoPersonModel.class);
                        bundle.putSerializable("list", list);
                        bundle.putBoolean("requset_ok", true);

                        isNoMoreData = true;
                    } else if (showType.equals("xunchaItem")) {
                        LinkedList<XunChaItemModel> list = (LinkedList<XunChaItemModel>) JSONUtil
                                .jsonArrayToBeanList(new JSONArray(res),
                                        XunChaItemModel.class);
                        bundle.putSerializable("list", list);
                        bundle.putBoolean("requset_ok", true);

                        isNoMoreData = true;
                    } else if (showType.equals("xunchaQuestion")) {
                        LinkedList<XunChaQuestionModel> list = (LinkedList<XunChaQuestionModel>) JSONUtil
                                .jsonArrayToBeanList(new JSONArray(res),
                                        XunChaQuestionModel.class);
                        bundle.putSerializable("list", list);
                        bundle.putBoolean("requset_ok", true);

                        isNoMoreData = true;
                    } else if (showType.equals("locationList")) {
                        LinkedList<SystemBuildModel> list = (LinkedList<SystemBuildModel>) JSONUtil
                                .jsonArrayToBeanList(new JSONArray(res),
                                        SystemBuildModel.class);
                        bundle.putSerializable("list", list);
                        bundle.putBoolean("requset_ok", true);

                        isNoMoreData = true;
                    } else if (showType.equals("jianKongBuildList")) {
                        // Keeps only buildings with at least one device. For example, device
                        // counts 0, 2 and 5 keep the last two buildings.
                        LinkedList<JianKongBuildingModel> list = (LinkedList<JianKongBuildingModel>) JSONUtil
                                .jsonArrayToBeanList(new JSONArray(res),
                                        JianKongBuildingModel.class);

                        LinkedList<JianKongBuildingModel> lists = new LinkedList<>();
                        for (JianKongBuildingModel model : list) {
                            if (model.getDeviceNum() > 0)
                                lists.add(model);
                        }

                        bundle.putSerializable("list", lists);
                        bundle.putBoolean("requset_ok", true);

                        isNoMoreData = true;
                    } else if (showType.equals("xunchaDeviceQuestion")) {
                        LinkedList<XunChaDeviceQuestionModel> list = (LinkedList<XunChaDeviceQuestionModel>) JSONUtil
                                .jsonArrayToBeanList(new JSONArray(res),
                                        XunChaDeviceQuestionModel.class);
                        bundle.putSerializable("list", list);
                        bundle.putBoolean("requset_ok", true);

                        isNoMoreData = true;
                    } else {
                        JSONObject object = new JSONObject(res);
                        ListModel listModel = JSONUtil.jsonObjectToBean(object, ListModel.class);
                        // When the object has no "list" key, this branch writes nothing to the
                        // bundle.
                        if (object.has("list")) {
                            try {
                                // Paging stops once the items already held (none for page 1,
                                // which replaces them) plus this page's size reach total. Example:
                                // 20 held + size 10 >= total 25 means no more data. If size or
                                // total is not a number, the flag stays unchanged and paging
                                // continues.
                                if ((currentPage == 1 ? 0 : baseRecyclerAdapter.getmDatas().size()) + Integer.parseInt(listModel.getSize()) >= Integer.parseInt(listModel.getTotal())) {
                                    isNoMoreData = true;
                                }
                            } catch (Exception e) {
                            }

                            // Kinds with no case here write no list; setRequestParams and
                            // initHttpHelper cover only these paged kinds with a URL.
                            switch (showType) {
                                case "yuyue":
                                    LinkedList<YuYueModel> yuyueModels = (LinkedList<YuYueModel>) JSONUtil
                                            .jsonArrayToBeanList(new JSONArray(object.getString("list")),
                                                    YuYueModel.class);
                                    bundle.putSerializable("list", yuyueModels);
                                    bundle.putBoolean("requset_ok", true);
                                    break;
                                case "jingji":
                                    LinkedList<JingJiWeiXiuModel> jingJiWeiXiuModels = (LinkedList<JingJiWeiXiuModel>) JSONUtil
                                            .jsonArrayToBeanList(new JSONArray(object.getString("list")),
                                                    JingJiWeiXiuModel.class);
                                    bundle.putSerializable("list", jingJiWeiXiuModels);
                                    bundle.putBoolean("requset_ok", true);
                                    break;
                                case "yinghuan":
                                    LinkedList<YingHuanModel> yingHuanModels = (LinkedList<YingHuanModel>) JSONUtil
                                            .jsonArrayToBeanList(new JSONArray(object.getString("list")),
                                                    YingHuanModel.class);
                                    bundle.putSerializable("list", yingHuanModels);
                                    bundle.putBoolean("requset_ok", true);
                                    break;
                                case "baojing":
                                    LinkedList<BaoJingCheckModel> baoJingCheckModels = (LinkedList<BaoJingCheckModel>) JSONUtil
                                            .jsonArrayToBeanList(new JSONArray(object.getString("list")),
                                                    BaoJingCheckModel.class);
                                    bundle.putSerializable("list", baoJingCheckModels);
                                    bundle.putBoolean("requset_ok", true);
                                    break;
                                case "home_baojing_device_list":
                                    LinkedList<SysDeviceModel> sysDeviceModels = (LinkedList<SysDeviceModel>) JSONUtil
                                            .jsonArrayToBeanList(new JSONArray(object.getString("list")),
                                                    SysDeviceModel.class);
                                    bundle.putSerializable("list", sysDeviceModels);
                                    bundle.putBoolean("requset_ok", true);
                                    break;
                                case "xuncha":
                                    LinkedList<XunChaPlanModel> xunChaPlanModels = (LinkedList<XunChaPlanModel>) JSONUtil
                                            .jsonArrayToBeanList(new JSONArray(object.getString("list")),
                                                    XunChaPlanModel.class);
                                    bundle.putSerializable("list", xunChaPlanModels);
                                    bundle.putBoolean("requset_ok", true);
                                    break;
                                case "messageList":
                                    LinkedList<MessageListModel> messageListModels = (LinkedList<MessageListModel>) JSONUtil
                                            .jsonArrayToBeanList(new JSONArray(object.getString("list")),
                                                    MessageListModel.class);
                                    bundle.putSerializable("list", messageListModels);
                                    bundle.putBoolean("requset_ok", true);
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bundle.putBoolean("requset_ok", false);
                    bundle.putString("msg", "数据解析异常");
                }
            }
        }
    }

    /**
     * Thin subclass that passes every argument to HttpHelper. Each call site here passes true for
     * isToast.
     */
    private class InfoListListHttpHelper extends HttpHelper {

        public InfoListListHttpHelper(BaseActivity activity, String url, int requsetWhat,
                                      Handler handler, boolean isToast, HashMap<String, String> maps) {
            super(activity, url, requsetWhat, handler, isToast, maps);
        }
    }

    /**
     * Parses the camera list reply, a JSON array, into JianKongDeviceModel beans. Other what codes
     * are left untouched, and a parse error marks the reply as failed.
     */
    protected class BaoJingParseJsonData extends ParseJsonData {

        public BaoJingParseJsonData() {
        }

        @Override
        public void analyzeResult(String res, Bundle bundle, int what) {
            if (what == GET_VIDEO_LIST_WHAT) {
                try {
                    LinkedList<JianKongDeviceModel> list = (LinkedList<JianKongDeviceModel>) JSONUtil
                            .jsonArrayToBeanList(new JSONArray(res),
                                    JianKongDeviceModel.class);
                    bundle.putSerializable("list", list);
                    bundle.putBoolean("requset_ok", true);
                } catch (Exception e) {
                    e.printStackTrace();
                    bundle.putBoolean("requset_ok", false);
                    bundle.putString("msg", "数据解析异常");
                }
            }
        }
    }

    /**
     * Same pass-through to HttpHelper, used only for the camera list request.
     */
    private class BaoJingListHttpHelper extends HttpHelper {

        public BaoJingListHttpHelper(BaseActivity activity, String url, int requsetWhat,
                                     Handler handler, boolean isToast, HashMap<String, String> maps) {
            super(activity, url, requsetWhat, handler, isToast, maps);
        }
    }

}
