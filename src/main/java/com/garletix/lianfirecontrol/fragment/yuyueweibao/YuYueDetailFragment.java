/*
 * Shows the detail of one maintenance request, read as a serialized YuYueModel from the "data"
 * argument: header fields, up to three photos, a list of maintenance records and, for status "4",
 * one evaluation. onCreateView builds the view once, fills the header with setDetailData and
 * starts the record request. Results come back as handler messages keyed by the what codes and are
 * handled in dealWithMyMsgs, which fills the lists and chains the evaluation request. A single
 * action button either opens the add-record screen or sends a completion request, depending on
 * status and the user's roles. Status changes made after this screen opens arrive through the
 * "changeStatus" preference, which onResume reads and resets.
 */
package com.garletix.lianfirecontrol.fragment.yuyueweibao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.ShowFragActivity;
import com.garletix.lianfirecontrol.adapter.yuyueweibao.YuYueEvaluateAdapter;
import com.garletix.lianfirecontrol.adapter.yuyueweibao.YuYueRecordAdapter;
import com.garletix.lianfirecontrol.bean.recode.function.yuyueweibao.YuYueEvaluateModel;
import com.garletix.lianfirecontrol.bean.recode.function.yuyueweibao.YuYueModel;
import com.garletix.lianfirecontrol.bean.recode.function.yuyueweibao.YuYueRecordModel;
import com.garletix.lianfirecontrol.bean.recode.user.RoleConstant;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;
import com.garletix.lianfirecontrol.utils.ScreenUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;
import com.garletix.lianfirecontrol.view.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for swipe refresh and serves as the record adapter's callback for image taps; showImage
 * and the photo clicks cast the host activity to ShowFragActivity, so the host must be one.
 */
public class YuYueDetailFragment extends BaseFragment implements SuperSwipeRefreshLayout.OnSwipeRefreshListener, YuYueRecordAdapter.CallBack {

    /**
     * Message what codes: each value is passed with its request, then read in analyzeResult to
     * choose the parser and in dealWithMyMsgs to choose the handling. COMPLETE_WHAT has no parser
     * case.
     */
    private static final int RECORD_WHAT = 1;
    private static final int EVALUATE_WHAT = 2;
    private static final int COMPLETE_WHAT = 3;

    /**
     * Host activity, taken from getMyActivity on first creation and used for requests,
     * preferences, navigation and finishing.
     */
    private BaseActivity activity;
    private Bundle bundle;
    /**
     * Cached root view; once it is non-null, onCreateView only reattaches it and does not rebuild
     * or reread arguments.
     */
    private View itemContentView;
    private RecyclerView rlv_list;
    /**
     * Adapter of the outer list; it also carries the header with all detail fields, so evaluation
     * rows appear below the header.
     */
    private YuYueEvaluateAdapter yuYueEvaluateAdapter;
    private LinearLayoutManager linearLayoutManager;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Request being shown; its status string drives the status label and the action button, and
     * onResume may change it.
     */
    private YuYueModel yuyueModel;
    private LinearLayout ll_title;
    private TextView tv_title;
    private TextView tv_status;
    private TextView tv_device_location;
    private TextView tv_person_name;
    private TextView tv_person_phone;
    private TextView tv_company_name;
    private TextView tv_error_time;
    private TextView tv_error_content;
    private LinearLayout ll_device_three_photo;
    private View include_play_photo_three;
    private RelativeLayout rl_device_photo_1;
    private ImageView iv_device_photo_1;
    private ImageView iv_photo_delete_1;
    private RelativeLayout rl_device_photo_2;
    private ImageView iv_device_photo_2;
    private ImageView iv_photo_delete_2;
    private RelativeLayout rl_device_photo_3;
    private ImageView iv_device_photo_3;
    private ImageView iv_photo_delete_3;
    private LinearLayout ll_record_title;
    private RecyclerView rlv_record_list;
    private YuYueRecordAdapter yuYueRecordAdapter;
    private LinearLayout ll_evaluate_title;
    /**
     * Single action button; its visibility and text are set in setDetailData, and what a click
     * does depends on the status at click time.
     */
    private TextView tv_add_record;
    private View include_no_data;
    private View include_progress_bar;
    private View include_no_net;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs only the first time, so a recreated view keeps its earlier data and state.
        if (itemContentView == null) {
            bundle = getArguments();
            activity = getMyActivity();
            if (bundle != null) {
                yuyueModel = (YuYueModel) bundle.getSerializable("data");
            }
            // Without a model there is nothing to show, so the host activity is closed and no view
            // is returned.
            if (yuyueModel == null) {
                activity.finish();
                return null;
            }
            itemContentView = inflater.inflate(R.layout.f_yuyue_detail, container, false);
            // Order matters: initView finds every view that setDetailData writes to, and the
            // request needs include_no_net from initView.
            initView();
            setDetailData();
            initDetailRecordHttpHelper();
            // Resets the status-change flag so onResume applies only values written after this
            // screen opened.
            PreferencesUtils.putString(activity, "changeStatus", "-1");
        }
        if (itemContentView != null) {
            // A cached view may still be attached to its previous container; it must be detached
            // before being returned again, because Android refuses to add a view that already has
            // a parent.
            ViewGroup parent = (ViewGroup) itemContentView.getParent();
            if (parent != null) {
                parent.removeView(itemContentView);
            }
        }
        return itemContentView;
    }

    /**
     * Sets up refresh, the outer list and its adapter, then the header. The adapter must exist
     * before initHeadView, which hands it the header.
     */
    private void initView() {
        swipeRefreshLayout = itemContentView.findViewById(R.id.swipe_container);
        InitView.instance().initSuperSwipeLayout(swipeRefreshLayout);
        swipeRefreshLayout.setOnSwipeRefreshListener(this);

        rlv_list = itemContentView.findViewById(R.id.rlv_list);
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_list.setLayoutManager(linearLayoutManager);
        yuYueEvaluateAdapter = new YuYueEvaluateAdapter(activity);
        rlv_list.setAdapter(yuYueEvaluateAdapter);

        initHeadView();
        tv_add_record = itemContentView.findViewById(R.id.tv_add_record);

        include_no_data = itemContentView.findViewById(R.id.include_no_data);
        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);
        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        // Tapping the no-network view retries by reloading the records.
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });
    }

    //顶部
    private void initHeadView() {
        // Inflated against rlv_list without attaching, so its layout params suit the list; it is
        // given to the evaluate adapter as its header at the end.
        View headView = LayoutInflater.from(activity).inflate(R.layout.head_yuyue_detail, rlv_list, false);

        ll_title = headView.findViewById(R.id.ll_title);
        tv_title = headView.findViewById(R.id.tv_title);
        tv_status = headView.findViewById(R.id.tv_status);
        tv_device_location = headView.findViewById(R.id.tv_device_location);
        tv_person_name = headView.findViewById(R.id.tv_person_name);
        tv_person_phone = headView.findViewById(R.id.tv_person_phone);
        tv_company_name = headView.findViewById(R.id.tv_company_name);
        tv_error_time = headView.findViewById(R.id.tv_error_time);
        tv_error_content = headView.findViewById(R.id.tv_error_content);
        initPhotoThree(headView);

        ll_record_title = headView.findViewById(R.id.ll_record_title);
        // The records list sits inside the header with its own adapter; this fragment is that
        // adapter's callback for image taps.
        rlv_record_list = headView.findViewById(R.id.rlv_record_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_record_list.setLayoutManager(linearLayoutManager);
        yuYueRecordAdapter = new YuYueRecordAdapter(activity, this);
        rlv_record_list.setAdapter(yuYueRecordAdapter);

        ll_evaluate_title = headView.findViewById(R.id.ll_evaluate_title);
        // Hidden until an evaluation arrives; setEvaluateListData shows it.
        ll_evaluate_title.setVisibility(View.GONE);

        yuYueEvaluateAdapter.setHeaderView(headView);
    }

    //图片
    private void initPhotoThree(View headView) {
        ll_device_three_photo = headView.findViewById(R.id.ll_device_three_photo);
        include_play_photo_three = headView.findViewById(R.id.include_play_photo_three);

        rl_device_photo_1 = headView.findViewById(R.id.rl_device_photo_1);
        iv_device_photo_1 = headView.findViewById(R.id.iv_device_photo_1);
        iv_photo_delete_1 = headView.findViewById(R.id.iv_photo_delete_1);
        // The delete buttons of the shared three-photo layout are hidden, since this screen only
        // displays photos.
        iv_photo_delete_1.setVisibility(View.GONE);
        rl_device_photo_2 = headView.findViewById(R.id.rl_device_photo_2);
        iv_device_photo_2 = headView.findViewById(R.id.iv_device_photo_2);
        iv_photo_delete_2 = headView.findViewById(R.id.iv_photo_delete_2);
        iv_photo_delete_2.setVisibility(View.GONE);
        rl_device_photo_3 = headView.findViewById(R.id.rl_device_photo_3);
        iv_device_photo_3 = headView.findViewById(R.id.iv_device_photo_3);
        iv_photo_delete_3 = headView.findViewById(R.id.iv_photo_delete_3);
        iv_photo_delete_3.setVisibility(View.GONE);

        // Three square tiles share the screen width left after subtracting dip2px(90). Example:
        // with a 1080px screen and dip2px(90) returning 270, each tile is (1080 - 270) / 3 = 270px
        // per side; integer division drops any remainder.
        int photoWidth = (ScreenUtils.getScreenWidth(activity) - Utils.dip2px(activity, 45 * 2)) / 3;
        rl_device_photo_1.getLayoutParams().width = photoWidth;
        rl_device_photo_1.getLayoutParams().height = photoWidth;
        rl_device_photo_2.getLayoutParams().width = photoWidth;
        rl_device_photo_2.getLayoutParams().height = photoWidth;
        rl_device_photo_3.getLayoutParams().width = photoWidth;
        rl_device_photo_3.getLayoutParams().height = photoWidth;
    }

    //请求
    private void initDetailRecordHttpHelper() {
        try {
            if (Utils.hasNetwork(activity)) {
                include_no_net.setVisibility(View.GONE);

                HashMap<String, Object> data = new HashMap<>();
                data.put("id", yuyueModel.getId());
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("jsonObject", JSONUtil.mapToJSonStr(data));
                DetailHttpHelper recordHttpHelper = new DetailHttpHelper(activity, Url.YUYUE_RECORD_LIST_URL, RECORD_WHAT, handler, true, map);
                recordHttpHelper.setParseJsonData(new LoginParseJsonData());
                recordHttpHelper.getHttpRequest(true);

            } else {
                include_no_net.setVisibility(View.VISIBLE);
                return;
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Thin subclass that passes every argument to HttpHelper unchanged.
     */
    class DetailHttpHelper extends HttpHelper {

        public DetailHttpHelper(BaseActivity activity, String requestUrl, int whatWhat, Handler handler, boolean isDialog, HashMap<String, String> dataMap) {
            super(activity, requestUrl, whatWhat, handler, isDialog, dataMap);
        }
    }

    protected class LoginParseJsonData extends ParseJsonData {

        public LoginParseJsonData() {

        }

        @Override
        public void analyzeResult(String responString, Bundle bundle, int wahtWhat) {
            switch (wahtWhat) {
                case RECORD_WHAT:
                    try {
                        // The cast requires jsonArrayToBeanList to return a LinkedList, since
                        // dealWithMyMsgs casts the entry back to that type.
                        bundle.putSerializable("yuyueRecordModels", (LinkedList<YuYueRecordModel>) JSONUtil.jsonArrayToBeanList(new JSONArray(responString), YuYueRecordModel.class));
                        bundle.putBoolean("requset_ok", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        bundle.putBoolean("requset_ok", false);
                        bundle.putString("msg", "数据解析异常");
                    }
                    break;

                case EVALUATE_WHAT:
                    try {
                        bundle.putSerializable("yuYueEvaluateModel", (YuYueEvaluateModel) JSONUtil.jsonObjectToBean(new JSONObject(responString), YuYueEvaluateModel.class));
                        bundle.putBoolean("requset_ok", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        bundle.putBoolean("requset_ok", false);
                        bundle.putString("msg", "数据解析异常");
                    }
                    break;

                // COMPLETE_WHAT falls here and writes nothing, so its message carries no
                // requset_ok flag.
                default:

                    break;
            }
        }
    }


    /**
     * Same request shape as the record request, but sent to the evaluation URL with EVALUATE_WHAT.
     * dealWithMyMsgs calls it only after the records load for status "4".
     */
    private void initDetailEvaluateHttpHelper() {
        try {
            if (Utils.hasNetwork(activity)) {
                include_no_net.setVisibility(View.GONE);

                HashMap<String, Object> data = new HashMap<>();
                data.put("id", yuyueModel.getId());
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("jsonObject", JSONUtil.mapToJSonStr(data));
                DetailHttpHelper recordHttpHelper = new DetailHttpHelper(activity, Url.YUYUE_RAISE_LISR_URL, EVALUATE_WHAT, handler, true, map);
                recordHttpHelper.setParseJsonData(new LoginParseJsonData());
                recordHttpHelper.getHttpRequest(true);

            } else {
                include_no_net.setVisibility(View.VISIBLE);
                return;
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Pull-more events are not used by this screen.
     */
    @Override
    public void onPullEnableMoreAction(boolean enable) {

    }

    @Override
    public void onSwipeRefresh() {
        // Keeps the spinner for a fixed 2000 ms, then stops it and reloads. The delay does not
        // depend on how long the request takes.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                updateData();
            }
        }, 2 * 1000);
    }

    /**
     * Push-distance events are not used by this screen.
     */
    @Override
    public void onPushDistanceMoreAction(int distance) {

    }

    /**
     * Adapter callback for a tapped record image; it forwards the URL to the host activity.
     */
    @Override
    public void showImage(String imgUrl) {
        ((ShowFragActivity)activity).setShowImg(imgUrl);
    }

    @Override
    protected void dealWithMyMsgs(Message msg) {
        // Success needs both the parser's requset_ok flag and a code of "10000". Otherwise only
        // the progress bar is hidden, apart from the completion case below.
        super.dealWithMyMsgs(msg);
        Bundle data = msg.getData();
        if (data.getBoolean("requset_ok") && "10000".equals(data.getString("code"))) {
            switch (msg.what) {
                case RECORD_WHAT:
                    include_progress_bar.setVisibility(View.GONE);
                    setRecordListData((LinkedList<YuYueRecordModel>) data.getSerializable("yuyueRecordModels"));
                    // The evaluation is chained after the records, so it is fetched only for
                    // status "4", which setDetailData shows through its last label branch.
                    if ("4".equals(yuyueModel.getStatus())) {
                        initDetailEvaluateHttpHelper();
                    }
                    break;

                case EVALUATE_WHAT:
                    include_progress_bar.setVisibility(View.GONE);
                    setEvaluateListData((YuYueEvaluateModel) data.getSerializable("yuYueEvaluateModel"));
                    break;
            }
            return;
        }
        include_progress_bar.setVisibility(View.GONE);
        // the completion request is not parsed, so its success arrives here
        if ("10000".equals(data.getString("code")) && msg.what == COMPLETE_WHAT) {
            // Stores needrefresh as "0" in preferences, then closes the detail screen.
            PreferencesUtils.putString(activity, "needrefresh", "0");
            activity.finish();
        }
    }

    /**
     * Fills the header from yuyueModel and sets up the action button. It runs at creation and
     * again from onResume after a status change, so each field is set on both branches.
     */
    private void setDetailData() {

        include_no_data.setVisibility(View.GONE);

        // Parts are joined with no separator. Example: building "A", floor "3F" and address "East"
        // give "A3FEast". If all three are empty, the location line is hidden.
        StringBuilder locationBuilder = new StringBuilder();
        if (!StringUtils.isEmpty(yuyueModel.getBuildingName())) {
            locationBuilder.append(yuyueModel.getBuildingName());
        }
        if (!StringUtils.isEmpty(yuyueModel.getFloorName())) {
            locationBuilder.append(yuyueModel.getFloorName());
        }
        if (!StringUtils.isEmpty(yuyueModel.getAddress())) {
            locationBuilder.append(yuyueModel.getAddress());
        }
        if (StringUtils.isEmpty(locationBuilder.toString())) {
            tv_device_location.setVisibility(View.GONE);
        } else {
            tv_device_location.setText(locationBuilder.toString());
        }

        tv_person_name.setText(yuyueModel.getReporter());
        if (StringUtils.isEmpty(yuyueModel.getReporterPhone())) {
            tv_person_phone.setVisibility(View.GONE);
        } else {
            tv_person_phone.setVisibility(View.VISIBLE);
            tv_person_phone.setText(yuyueModel.getReporterPhone());
        }
        tv_company_name.setText(yuyueModel.getCompanyName());
        tv_error_time.setText(yuyueModel.getCreateTime());
        tv_error_content.setText(yuyueModel.getRemark());

        // Only the first three comma-separated entries are used, and each slot shows its image
        // only if its entry starts with "http". A value without commas yields one entry, so slots
        // two and three are hidden.
        final String[] imgUrls = yuyueModel.getImgs().split(",");
        if (imgUrls.length > 0 && imgUrls[0].startsWith("http")) {
            GildeUtils.loadImageCorner(activity, iv_device_photo_1, imgUrls[0]);
            iv_device_photo_1.setVisibility(View.VISIBLE);
            iv_device_photo_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ShowFragActivity)activity).setShowImg(imgUrls[0]);
                }
            });
        } else {
            iv_device_photo_1.setVisibility(View.GONE);
        }

        if (imgUrls.length > 1 && imgUrls[1].startsWith("http")) {
            GildeUtils.loadImageCorner(activity, iv_device_photo_2, imgUrls[1]);
            iv_device_photo_2.setVisibility(View.VISIBLE);
            iv_device_photo_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ShowFragActivity)activity).setShowImg(imgUrls[1]);
                }
            });
        } else {
            iv_device_photo_2.setVisibility(View.GONE);
        }

        if (imgUrls.length > 2 && imgUrls[2].startsWith("http")) {
            GildeUtils.loadImageCorner(activity, iv_device_photo_3, imgUrls[2]);
            iv_device_photo_3.setVisibility(View.VISIBLE);
            iv_device_photo_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ShowFragActivity)activity).setShowImg(imgUrls[2]);
                }
            });
        } else {
            iv_device_photo_3.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the title's space in the header row.
        if (StringUtils.isEmpty(yuyueModel.getEquName())) {
            tv_title.setVisibility(View.INVISIBLE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(yuyueModel.getEquName());
        }

        // Button rules by status: for "1" and "2" the button is hidden for org managers, unless
        // they also hold the repair-manager role. For "3" it is hidden for repair and org roles.
        // Any other status hides it. The block further down then overrides these rules for users
        // without a repair role.
        List<String> roleAlias = UserInfoModel.getUserInfo(getActivity()).getRoleAlias();
        if ("1".equals(yuyueModel.getStatus())) {
            tv_status.setText("待处理");
            tv_status.setTextColor(activity.getResources().getColor(R.color.change_status_color));
            if (roleAlias.contains(RoleConstant.ROLE_ORG_MANAGER)) {
                tv_add_record.setVisibility(View.GONE);
            } else {
                tv_add_record.setVisibility(View.VISIBLE);
            }
            if (roleAlias.contains(RoleConstant.ROLE_REPAIR_MANAGER)) {
                tv_add_record.setVisibility(View.VISIBLE);
            }
        } else if ("2".equals(yuyueModel.getStatus())) {
            tv_status.setText("维保中");
            tv_status.setTextColor(activity.getResources().getColor(R.color.weibaozhong_color));
            if (roleAlias.contains(RoleConstant.ROLE_ORG_MANAGER)) {
                tv_add_record.setVisibility(View.GONE);
            } else {
                tv_add_record.setVisibility(View.VISIBLE);
            }
            if (roleAlias.contains(RoleConstant.ROLE_REPAIR_MANAGER)) {
                tv_add_record.setVisibility(View.VISIBLE);
            }
        } else if ("3".equals(yuyueModel.getStatus())) {
            tv_status.setText("待确认");
            tv_status.setTextColor(activity.getResources().getColor(R.color.look_status_color));
            // Users who match neither branch keep whatever visibility the button already had.
            if (roleAlias.contains(RoleConstant.ROLE_REPAIR_MANAGER) || roleAlias.contains(RoleConstant.ROLE_REPAIR)) {
                tv_add_record.setVisibility(View.GONE);
            } else if (roleAlias.contains(RoleConstant.ROLE_ORG_MANAGER)) {
                tv_add_record.setVisibility(View.GONE);
            }
        } else {
            tv_status.setText("已完成");
            tv_status.setTextColor(activity.getResources().getColor(R.color.main_color));
            tv_add_record.setVisibility(View.GONE);
        }

        UserInfoModel userInfo = UserInfoModel.getUserInfo(activity);
        // Users without a repair role never get the add-record button; for status "3" they get the
        // confirm-completion button instead, unless they are org managers. Example: a user with no
        // roles sees that button on status "3", but on status "2" the button is first made visible
        // and then hidden here.
        if (!userInfo.getRoleAlias().contains(RoleConstant.ROLE_REPAIR_MANAGER) && !userInfo.getRoleAlias().contains(RoleConstant.ROLE_REPAIR)) {
            tv_add_record.setVisibility(View.GONE);
            if ("3".equals(yuyueModel.getStatus())) {
                if (!roleAlias.contains(RoleConstant.ROLE_ORG_MANAGER)) {
                    tv_add_record.setVisibility(View.VISIBLE);
                } else {
                    tv_add_record.setVisibility(View.GONE);
                }
                tv_add_record.setText("确认完成");
            }
        }

        // Reads the status at click time, so a change made in onResume selects the right action.
        // Status "3" sends the completion request; any other status opens the add-record screen
        // with the request id passed as repairId.
        tv_add_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("3".equals(yuyueModel.getStatus())) {
                    initCompleteHttpHelper();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("repairId", yuyueModel.getId());
                activity.setClickAction("showFrag", "addYuYueRecord", "添加维保记录", null, bundle);
            }
        });
    }

    /**
     * Sends the completion request with COMPLETE_WHAT. analyzeResult parses nothing for it, and
     * dealWithMyMsgs closes the screen when the code is "10000".
     */
    private void initCompleteHttpHelper() {
        try {
            if (Utils.hasNetwork(activity)) {
                include_no_net.setVisibility(View.GONE);

                HashMap<String, Object> data = new HashMap<>();
                data.put("id", yuyueModel.getId());
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("jsonObject", JSONUtil.mapToJSonStr(data));
                DetailHttpHelper recordHttpHelper = new DetailHttpHelper(activity, Url.YUYUE_CHECK_URL, COMPLETE_WHAT, handler, true, map);
                recordHttpHelper.setParseJsonData(new LoginParseJsonData());
                recordHttpHelper.getHttpRequest(true);

            } else {
                include_no_net.setVisibility(View.VISIBLE);
                return;
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Clears the adapter first so each reload replaces the list instead of appending to it; a null
     * or empty list hides the records title.
     */
    private void setRecordListData(LinkedList<YuYueRecordModel> yuyueRecordModels) {
        yuYueRecordAdapter.clear();
        if (yuyueRecordModels == null || yuyueRecordModels.size() <= 0) {
            ll_record_title.setVisibility(View.GONE);
        } else {
            ll_record_title.setVisibility(View.VISIBLE);
            yuYueRecordAdapter.addDatas(yuyueRecordModels);
        }
    }

    /**
     * The evaluation is a single object, wrapped in a one-item list for the adapter; a null
     * evaluation hides its title.
     */
    private void setEvaluateListData(YuYueEvaluateModel yuYueEvaluateModel) {
        yuYueEvaluateAdapter.clear();
        if (yuYueEvaluateModel == null) {
            ll_evaluate_title.setVisibility(View.GONE);
        } else {
            List<YuYueEvaluateModel> list = new ArrayList<>();
            list.add(yuYueEvaluateModel);
            ll_evaluate_title.setVisibility(View.VISIBLE);
            yuYueEvaluateAdapter.addDatas(list);
        }
    }

    /**
     * Reloads only the records; the evaluation request follows from dealWithMyMsgs when the status
     * is "4". It is called by swipe refresh, by the no-network view and by onResume.
     */
    @Override
    public void updateData() {
        super.updateData();
        initDetailRecordHttpHelper();
    }

    @Override
    public void onResume() {
        // Reloads on every resume, including the first one right after onCreateView. A
        // changeStatus of "0" moves the model to status "2" and a value of "1" moves it to "3",
        // after which the header is rebuilt. The flag is then reset to "-1", so each change is
        // applied once.
        super.onResume();
        updateData();
        if (yuyueModel != null) {
            if ("0".equals(PreferencesUtils.getString(activity, "changeStatus", "-1"))) {
                yuyueModel.setStatus("2");
                setDetailData();
            } else if ("1".equals(PreferencesUtils.getString(activity, "changeStatus", "-1"))) {
                yuyueModel.setStatus("3");
                setDetailData();
            }
            PreferencesUtils.putString(activity, "changeStatus", "-1");
        }
    }

}
