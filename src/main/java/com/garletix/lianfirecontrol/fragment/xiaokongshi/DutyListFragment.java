/*
 * Shows the duty records for the user's company and opens the right screen when one is tapped.
 * updateData (called on resume, pull-to-refresh and the no-network retry) sends the list request.
 * InfoListParseJsonData turns the reply into a Bundle, and dealWithMyMsgs receives it through the
 * handler and fills the adapter. A tap goes through itemClick, which keeps the tapped record in
 * xksRecordModel and requests its detail. setRecordClickACtion then copies the detail into that
 * same object and chooses the next screen by status. The progress bar's visibility doubles as the
 * busy flag that blocks taps while a request runs.
 */
package com.garletix.lianfirecontrol.fragment.xiaokongshi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.ShowFragActivity;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.adapter.xiaokongshi.DutyListAdapter;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.XiaoKongShiModel;
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.XksRecordModel;
import com.garletix.lianfirecontrol.bean.recode.user.RoleConstant;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;
import com.garletix.lianfirecontrol.view.SuperSwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 值班列表
 */
public class DutyListFragment extends BaseFragment implements SuperSwipeRefreshLayout.OnSwipeRefreshListener, DutyListAdapter.DutyCallBack {

    //加载数据
    private static final int INFO_LIST_REQUEST_WHAT = 0;
    //记录详情
    private static final int RECORD_DETAIL_REQUEST_WHAT = 1;

    private BaseActivity activity;
    /**
     * Inflated once and kept, so later onCreateView calls reuse the same view tree and its state.
     */
    private View itemContentView;
    private Bundle bundle;

    private SuperSwipeRefreshLayout swipe_container;
    private RecyclerView rlv_info_list;
    private LinearLayoutManager llm_info_list;
    private BaseRecyclerAdapter baseRecyclerAdapter;
    //没数据
    private View include_no_data;
    private View include_progress_bar;
    private View include_no_net;

    /**
     * The list item last tapped; itemClick sets it before the detail request, and
     * setRecordClickACtion later fills it with the detail reply.
     */
    private XksRecordModel xksRecordModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup runs only on the first call; a recreated view hierarchy reuses the cached view.
        if (itemContentView == null) {
            bundle = getArguments();
            activity = (BaseActivity) getMyActivity();
            itemContentView = inflater
                    .inflate(R.layout.f_info_list, container, false);
            initView();

            // The role check only shows a toast; the list still loads for users without the duty
            // role.
            if(!UserInfoModel.getUserInfo(activity).getRoleAlias().contains(RoleConstant.ROLE_DUTY)){
                ToastUtils.showToast(activity,"非值班员用户");
            }
        }
        // The cached view may still be attached to its previous container, and Android throws
        // IllegalStateException when a view with a parent is added again.
        if (itemContentView.getParent() != null) {
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        swipe_container = (SuperSwipeRefreshLayout) itemContentView.findViewById(R.id.swipe_container);
        InitView.instance().initSuperSwipeLayout(swipe_container);
        swipe_container.setOnSwipeRefreshListener(this);
        swipe_container.setHeaderViewBackgroundColor(activity.getResources().getColor(R.color.divider_line_color));

        initListView();
        include_no_data = itemContentView.findViewById(R.id.include_no_data);

        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);

        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        // Tapping the no-network panel retries the same list load.
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });

        // The header action is added only when the host is ShowFragActivity and this list is not
        // nested inside DutyHistoryFragment, so the history screen does not link to itself. The
        // action is passed an empty Bundle.
        if(activity instanceof ShowFragActivity){
            if(!(getParentFragment() instanceof DutyHistoryFragment)){
                BannerModel bannerModel=new BannerModel();
                bannerModel.setTitle("历史");
                bannerModel.setActionTitle("值班历史");
                bannerModel.setActionType("showFrag");
                bannerModel.setActionValue("dutyHistory");
                Bundle bundle=new Bundle();
                ((ShowFragActivity) activity).setTextEtAction(bannerModel,bundle);
            }
        }
    }


    /**
     * 初始化列表
     */
    private void initListView() {
        rlv_info_list = (RecyclerView) itemContentView.findViewById(R.id.rlv_info_list);
        llm_info_list = new LinearLayoutManager(activity);
        llm_info_list.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_info_list.setLayoutManager(llm_info_list);
        DutyListAdapter funcAdapter = new DutyListAdapter(activity, this);
        baseRecyclerAdapter = funcAdapter;
        rlv_info_list.setAdapter(funcAdapter);
    }


    @Override
    public void onSwipeRefresh() {
        // The spinner stays for a fixed 2000 ms and is hidden before the reload starts, so it does
        // not track the real request.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
                updateData();
            }
        }, 2000);
    }

    /**
     * Left empty: this list has no load-more behaviour.
     */
    @Override
    public void onPullEnableMoreAction(boolean enable) {

    }

    @Override
    public void onPushDistanceMoreAction(int distance) {

    }


    @Override
    public void updateData() {
        super.updateData();
        initHttpHelper();
    }

    private void initHttpHelper() {
        // With no network, no request is sent and only the no-network panel is shown.
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            include_progress_bar.setVisibility(View.VISIBLE);
            //参数
            HashMap<String, Object> hashMap = new HashMap<>();
            // The body is the map serialized to a JSON string under the single key "jsonObject",
            // for example {"companyId": <id>}.
            hashMap.put("companyId", UserInfoModel.getCompandId(activity));
            //参数end
            HashMap hashMapE = new HashMap<>();
            hashMapE.put("jsonObject", JSONUtil.mapToJSonStr(hashMap));
            HttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.XKS_LIST_URL, INFO_LIST_REQUEST_WHAT, handler, true, hashMapE);
            httpHelper.setParseJsonData(new InfoListParseJsonData());
            httpHelper.getHttpRequest(true);
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Adds nothing to HttpHelper; it exists only to pass the constructor arguments through, and
     * both requests in this class use it.
     */
    private class InfoListListHttpHelper extends HttpHelper {
        public InfoListListHttpHelper(BaseActivity baseActivity, String url, int requestWhat, Handler msgHandler, boolean isLoadingText, HashMap<String, String> params) {
            super(baseActivity, url, requestWhat, msgHandler, isLoadingText, params);
        }
    }

    protected class InfoListParseJsonData extends ParseJsonData {
        @Override
        public void analyzeResult(String json, Bundle bundle, int requestWhat) {
            switch (requestWhat) {
                case INFO_LIST_REQUEST_WHAT:
                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        LinkedList<XiaoKongShiModel> xiaoKongShiModels = (LinkedList<XiaoKongShiModel>) JSONUtil.jsonArrayToBeanList(jsonArray, XiaoKongShiModel.class);
                        bundle.putSerializable("list", xiaoKongShiModels);
                        bundle.putBoolean("requset_ok", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bundle.putBoolean("requset_ok", false);
                        bundle.putString("msg", "数据解析异常");
                    }
                    break;
                case RECORD_DETAIL_REQUEST_WHAT:
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        XksRecordModel xksRecordModel = (XksRecordModel) JSONUtil.jsonObjectToBean(jsonObject, XksRecordModel.class);
                        bundle.putSerializable("data", xksRecordModel);
                        bundle.putBoolean("requset_ok", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bundle.putBoolean("requset_ok", false);
                        bundle.putString("msg", "数据解析异常");
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        Bundle data = msg.getData();
        // A reply counts as successful only when parsing succeeded and the bundle's "code" equals
        // "10000". In every other case the adapter and the stored record are left unchanged.
        if (data.getBoolean("requset_ok") && "10000".equals(data.getString("code"))) {
            switch (msg.what) {
                case INFO_LIST_REQUEST_WHAT:
                    include_progress_bar.setVisibility(View.GONE);
                    LinkedList<XiaoKongShiModel> messageModels = (LinkedList<XiaoKongShiModel>)
                            data.getSerializable("list");
                    setListData(messageModels);
                    break;
                case RECORD_DETAIL_REQUEST_WHAT:
                    include_progress_bar.setVisibility(View.GONE);
                    XksRecordModel xksRecordModel =
                            (XksRecordModel) data.getSerializable("data");
                    setRecordClickACtion(xksRecordModel);
                    break;
                default:
                    break;
            }
        } else {
            // Failed replies still hide the progress bar; if it stayed visible, itemClick would
            // ignore every later tap.
            if (msg.what == INFO_LIST_REQUEST_WHAT)
                include_progress_bar.setVisibility(View.GONE);
            if (msg.what == RECORD_DETAIL_REQUEST_WHAT)
                include_progress_bar.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter is cleared first, so a refresh replaces the rows instead of appending to them. A
     * null or empty list shows the no-data view.
     */
    private void setListData(LinkedList<XiaoKongShiModel> messageModels) {
        baseRecyclerAdapter.clear();
        if (messageModels == null || messageModels.size() == 0) {
            include_no_data.setVisibility(View.VISIBLE);
        } else {
            include_no_data.setVisibility(View.GONE);
            baseRecyclerAdapter.addDatas(messageModels);
        }
    }

    /**
     * 跳转
     *
     * @param xksRecordModel
     */
    private void setRecordClickACtion(XksRecordModel xksRecordModel) {
        // The detail fields are copied into the tapped list object rather than replacing it. The
        // object passed on therefore keeps list fields such as the room name, start time and id
        // together with the detail's items, problems, users and images.
        this.xksRecordModel.setStatus(xksRecordModel.getStatus());
        this.xksRecordModel.setRecordItems(xksRecordModel.getRecordItems());
        this.xksRecordModel.setRecordProblems(xksRecordModel.getRecordProblems());
        this.xksRecordModel.setRecordUsers(xksRecordModel.getRecordUsers());
        this.xksRecordModel.setEquImgs(xksRecordModel.getEquImgs());
        this.xksRecordModel.setSignImg(xksRecordModel.getSignImg());

        // For another company's records the stored model is still updated, but no screen is
        // opened.
        if(!UserInfoModel.isSelfCompany(activity))
            return;
        //具体设备，根据状态自动走跳转
        //不同公司点进去要规定权限，自己公司可以点进去
        BannerModel actionModel=new BannerModel();
        actionModel.setActionTitle(this.xksRecordModel.getRoomName());
        actionModel.setActionType("showFrag");
        Bundle bundle=new Bundle();

        // Routing by status. "1" compares the start time with now, "2" opens barFloor, "3" shows
        // the expired toast, "4" and "5" open dutyDetail, and any other value does nothing.
        switch (this.xksRecordModel.getStatus()){
            case "1":
                //需要根据时间判断跳转
                try {
                String timeStr=this.xksRecordModel.getClassStartTimeStr()/*时间*/;
                // The start time must match "yyyy-MM-dd HH:mm". A parse failure is only printed,
                // so the tap ends with no navigation and no message.
                Date date=new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(timeStr);
                // A start time later than now gives the too-early toast. A start time equal to or
                // before now opens barFloor exactly as status "2" does.
                boolean isBeforeCurrentTime=new Date().before(date);
                if(isBeforeCurrentTime){
                    ToastUtils.showToast(activity,"未到时间");
                }else {
                    //跳转已开始
                    actionModel.setActionValue("barFloor");
                    bundle.putString("barType", "1");
                    bundle.putSerializable("XksRecordModel", this.xksRecordModel);
                    activity.setClickAction(actionModel, bundle);
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "2":
                //进行中
                actionModel.setActionValue("barFloor");
                bundle.putString("barType", "1");
                bundle.putSerializable("XksRecordModel", this.xksRecordModel);
                activity.setClickAction(actionModel, bundle);
                break;
            case "3":
                //已过期
               ToastUtils.showToast(activity,"值班时间已过");
                break;
            case "4":
            case "5":
                //进详情
                actionModel.setActionValue("dutyDetail");
                bundle.putSerializable("XksRecordModel", this.xksRecordModel);
                activity.setClickAction(actionModel, bundle);
            break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means that, after the user returns from a record screen, the
        // list shows the record's new status.
        updateData();
    }

    /**
     * 点击
     */
    @Override
    public void itemClick(XksRecordModel xksRecordModel) {
        // A visible progress bar means a request is in flight. Ignoring the tap prevents a second
        // detail request from overwriting xksRecordModel before the first reply arrives.
        if(include_progress_bar!=null&&include_progress_bar.getVisibility()==View.VISIBLE){
            return;
        }
        //屏蔽已过期的点击
        if("3".equals(xksRecordModel.getStatus())){
            ToastUtils.showToast(activity,"值班时间已过");
            return;
        }

        // This must be stored before the request because the reply handler copies fields into this
        // field, not into the tapped argument.
        this.xksRecordModel = xksRecordModel;
        initRecordDetailHttpHelper(this.xksRecordModel.getId());
    }

    /**
     * The body is built the same way as the list request, wrapping {"id": id} as a JSON string
     * under "jsonObject".
     */
    private void initRecordDetailHttpHelper(String id) {
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            include_progress_bar.setVisibility(View.VISIBLE);
            //参数
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("id", id);
            //参数end
            HashMap hashMapE = new HashMap<>();
            hashMapE.put("jsonObject", JSONUtil.mapToJSonStr(hashMap));
            HttpHelper httpHelper = new InfoListListHttpHelper(activity,
                    Url.XKS_RECORD_DETAIL_URL,
                    RECORD_DETAIL_REQUEST_WHAT,
                    handler, true, hashMapE);
            httpHelper.setParseJsonData(new InfoListParseJsonData());
            httpHelper.getHttpRequest(true);
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }
}
