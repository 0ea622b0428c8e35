/*
 * Shows one device's detail screen: a header with device info and monitoring charts, above a paged
 * list of the device's abnormal records, all inside one RecyclerView. Loading is chained. The
 * equId from the arguments fetches the detail, and setDetailData then sends the chart request and
 * the first history request, using IDs taken from the returned model. Every request goes through
 * the same HttpHelper subclass and parser, which fill a Bundle keyed by the request code;
 * dealWithMyMsgs then updates the views for that code. The paging state (currentPage,
 * isNoMoreData, isListLoadOver) is shared by the scroll listener, the parser and the result
 * handler, and updateData resets it for a fresh load.
 */
package com.garletix.lianfirecontrol.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.App;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.adapter.home.HomeStatisticAdapter;
import com.garletix.lianfirecontrol.adapter.home.system.baojing.DeviceErrorAdapter;
import com.garletix.lianfirecontrol.bean.recode.ListModel;
import com.garletix.lianfirecontrol.bean.recode.home.ChartsModel2;
import com.garletix.lianfirecontrol.bean.recode.home.ChartsModel4;
import com.garletix.lianfirecontrol.bean.recode.home.jiankong.JianKongDeviceModel;
import com.garletix.lianfirecontrol.bean.recode.home.system.baojing.DetailErrorModel;
import com.garletix.lianfirecontrol.bean.recode.home.system.baojing.DeviceChartItemModel;
import com.garletix.lianfirecontrol.bean.recode.home.system.baojing.DeviceChartModel;
import com.garletix.lianfirecontrol.bean.recode.home.system.baojing.SysBaoJingDeviceDetailModel;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.SpUtils;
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
 * 系统预警设备详情
 */
public class DeviceDetailFragment extends BaseFragment implements SuperSwipeRefreshLayout.OnSwipeRefreshListener {

    /**
     * Request codes passed to each HttpHelper. The same value comes back as msg.what in
     * dealWithMyMsgs and as what in the parser, so both choose their branch from it.
     */
    private static final int BAOJING_DETAIL_REQUEST_WHAT = 0;
    private static final int JIANCE_DETAIL_REQUEST_WHAT = 1;
    private static final int YICHANG_DETAIL_REQUEST_WHAT = 2;
    private static final int GET_VIDEO_LIST_WHAT = 3;

    /**
     * Root view, inflated once and kept across onCreateView calls, so the header, the adapters and
     * any loaded data survive when the view is recreated.
     */
    private View itemContentView;
    /**
     * Next history page to request, counting from 1. setListData increments it only after a
     * non-empty page arrives, and updateData resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Set when the record total is reached or an empty later page arrives. While it is set,
     * bottomLoadMore sends no more history requests; updateData clears it.
     */
    private boolean isNoMoreData = false;
    /**
     * False while a history request is in flight, so a second scroll to the bottom cannot send the
     * same page twice. It is set back to true on both the success and the failure path.
     */
    private boolean isListLoadOver = true;

    private BaseActivity activity;

    private Bundle bundle;
    private String equId;

    /**
     * Detail returned by the first request. The chart, history and video requests read their IDs
     * from it, so it must be set before they run.
     */
    private SysBaoJingDeviceDetailModel detailHeadModel;

    private SuperSwipeRefreshLayout swipe_container;
    private View include_progress_bar, include_no_data, include_no_net;

    private LinearLayout ll_device_info;/**设备信息**/
    private ImageView iv_device_img;
    private TextView tv_device_title;
    private TextView tv_device_flag;
    private TextView tv_device_flag_1;
    private ImageView iv_icon_video;
    private ImageView iv_device_location;
    private TextView tv_device_location;
    private TextView tv_device_id;
    private TextView tv_device_type;
    private TextView mTvfault;
    private TextView mTv_fault_des;
    private LinearLayout ll_data_history;/**历史轨迹**/

    private LinearLayout ll_data_chart;/**数据统计**/
    private ImageView iv_chart_img;
    private TextView tv_chart_title;
    private ImageView iv_data_time_img;
    private TextView tv_data_time;

    private RecyclerView rlv_chart_list;/**折线图列表**/
    private LinearLayoutManager llm_chart;
    private HomeStatisticAdapter homeStatisticAdapter;

    private RecyclerView rlv_history_list;/**历史记录列表**/
    private LinearLayoutManager linearLayoutManager;
    private DeviceErrorAdapter deviceErrorlAdapter;

    private View footerView;
    private LinearLayout ll_recycler_footer;
    private RelativeLayout rl_no_more_data;

    /**
     * Adapter position of the last visible row. It is refreshed on every scroll and compared with
     * the item count when scrolling stops.
     */
    private int lastVisibleItem;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything is built only on the first call; later calls reuse the cached view.
        if(itemContentView == null) {
            bundle = getArguments();
            activity = getMyActivity();
            if (bundle != null) {
                equId = bundle.getString("equId", "");
            }
            // Without an equId nothing can be loaded, so the hosting activity is finished. The
            // view is still inflated and returned below.
            if (StringUtils.isEmpty(equId)) {
                activity.finish();
            }
            itemContentView = inflater.inflate(R.layout.f_baojing_detail, container, false);
            initView();
            // Starts the request chain with the device detail.
            initHttpHelper();
        }
        // The cached view may still be attached to the container from an earlier call. It is
        // detached first, because an Android view can have only one parent.
        if(itemContentView.getParent()!=null ){
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView) ;
        }
        return itemContentView;
    }
    /**
     * isEnable from the last chart response. The parser writes it and dealWithMyMsgs reads it to
     * tell which chart model type sits in the bundle.
     */
    private String isEnable;
    private void initView(){
        swipe_container = (SuperSwipeRefreshLayout) itemContentView.findViewById(R.id.swipe_container);
        InitView.instance().initSuperSwipeLayout(swipe_container);
        swipe_container.setOnSwipeRefreshListener(this);
        swipe_container.setHeaderViewBackgroundColor(activity.getResources().getColor(R.color.divider_line_color));

        // Order matters: the history list and its adapter must exist before the header and footer
        // are inflated against that list and attached to that adapter.
        initHistoryList();
        initHeadView();
        initFooterView();

        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        include_progress_bar.setVisibility(View.GONE);
        InitView.instance().initProgressBar(this.activity, include_progress_bar);
        include_no_data = itemContentView.findViewById(R.id.include_no_data);
        include_no_data.setVisibility(View.GONE);
        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        include_no_net.setVisibility(View.GONE);
        // Tapping the no-network view reloads from the start through updateData.
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });
    }

    private void initHeadView() {
        // The header is a row of the history RecyclerView, so the device info and the charts
        // scroll together with the records.
        View headView = LayoutInflater.from(this.activity).inflate(R.layout.head_device_detail, rlv_history_list, false);
        mTvfault = (TextView)headView.findViewById(R.id.tv_fault);
        mTv_fault_des = (TextView)headView.findViewById(R.id.tv_fault_des);
        initDeviceInfoView(headView);
        initChartView(headView);
        deviceErrorlAdapter.setHeaderView(headView);
    }

    private void initDeviceInfoView(View headView) {
        ll_device_info = (LinearLayout) headView.findViewById(R.id.ll_device_info);
        iv_device_img = (ImageView) headView.findViewById(R.id.iv_device_img);
        tv_device_title = headView.findViewById(R.id.tv_device_title);
        tv_device_flag = headView.findViewById(R.id.tv_device_flag);
        tv_device_flag_1 = headView.findViewById(R.id.tv_device_flag_1);
        iv_icon_video = headView.findViewById(R.id.iv_icon_video);
        iv_device_location = headView.findViewById(R.id.iv_device_location);
        tv_device_location = headView.findViewById(R.id.tv_device_location);
        tv_device_id = headView.findViewById(R.id.tv_device_id);
        tv_device_type = headView.findViewById(R.id.tv_device_type);

        ll_data_history = headView.findViewById(R.id.ll_data_history);
    }

    private void initChartView(View headView) {
        ll_data_chart = (LinearLayout) headView.findViewById(R.id.ll_data_chart);
        iv_chart_img = headView.findViewById(R.id.iv_chart_img);
        tv_chart_title = headView.findViewById(R.id.tv_chart_title);
        iv_data_time_img = headView.findViewById(R.id.iv_data_time_img);
        tv_data_time = headView.findViewById(R.id.tv_data_time);

        initLineChartList(headView);
    }

    private void initLineChartList(View headView) {
        // Nested vertical list inside the header, one row per chart; setDetail(true) is set on its
        // adapter before it is attached.
        rlv_chart_list = headView.findViewById(R.id.rlv_chart_list);
        llm_chart = new LinearLayoutManager(activity);
        llm_chart.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_chart_list.setLayoutManager(llm_chart);

        homeStatisticAdapter = new HomeStatisticAdapter(activity);
        homeStatisticAdapter.setDetail(true);
        rlv_chart_list.setAdapter(homeStatisticAdapter);
    }

    private void initHistoryList() {
        rlv_history_list = (RecyclerView) itemContentView.findViewById(R.id.rlv_history_list);
        linearLayoutManager = new LinearLayoutManager(activity);
        rlv_history_list.setLayoutManager(linearLayoutManager);
        deviceErrorlAdapter = new DeviceErrorAdapter(activity);
        rlv_history_list.setAdapter(deviceErrorlAdapter);
        // Infinite scroll. lastVisibleItem is tracked while the list moves, and when the list
        // comes to rest with the last adapter position visible, the next page is requested. For
        // example, with an item count of 12, a resting lastVisibleItem of 11 gives 11 + 1 == 12
        // and calls bottomLoadMore.
        rlv_history_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == deviceErrorlAdapter.getItemCount()) {
                    bottomLoadMore();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void initFooterView() {
        // Footer row holding a loading view and a no-more-data view. Both start hidden, and
        // setFooterStyle switches between them.
        footerView = LayoutInflater.from(this.activity).inflate(R.layout.item_recyclerview_footer, rlv_history_list, false);
        ll_recycler_footer = (LinearLayout) footerView.findViewById(R.id.ll_recycler_footer);
        ll_recycler_footer.setVisibility(View.GONE);
        rl_no_more_data = (RelativeLayout) footerView.findViewById(R.id.rl_no_more_data);
        rl_no_more_data.setVisibility(View.GONE);

        deviceErrorlAdapter.setFooterView(footerView);

    }

    private void bottomLoadMore() {
        // Gate for loading more. Nothing is sent while an error or empty view is showing, after
        // the last page has been reached, or while a history request is still running.
        if (include_no_net.isShown() || include_no_data.isShown()) {
            return;
        }
        if (isNoMoreData) {
            return;
        }
        if(!isListLoadOver){
            return;
        }
        // The loading footer is shown before the request goes out, so progress is visible at the
        // end of the list.
        setFooterStyle(1);
        initDetailYiChangHttpHelper();
    }

    /**
     * A full load starts from the detail request alone; the chart and history requests follow from
     * setDetailData.
     */
    private void initHttpHelper() {
        initDetailHttpHelper();
    }

    /**
     * @param index 0 : 正常显示   1 : 加载中动画  2 : 没有更多数据
     */
    private void setFooterStyle(int index) {
        // Index 2 also sets isNoMoreData, so showing the no-more footer stops further paging. Any
        // index other than 1 or 2 hides the footer, the same as 0.
        switch (index) {
            case 0:
                footerView.setVisibility(View.GONE);
                break;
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
    ///设备信息地址
    private void initDetailHttpHelper() {

        // Detail request keyed by the equId from the arguments; its result arrives as
        // BAOJING_DETAIL_REQUEST_WHAT. Without a network, only the no-network view is shown and no
        // request is made.
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            include_progress_bar.setVisibility(View.VISIBLE);

            // The parameters are serialized into one JSON string under the key jsonObject, the
            // same shape used by every request in this class.
            HashMap<String, Object> jsonObject = new HashMap<>();
            jsonObject.put("equId",equId);

            HashMap<String, String> map = new HashMap<>();
            map.put("jsonObject",
                    JSONUtil.mapToJSonStr(jsonObject));

            HttpHelper helper = new BaoJingListHttpHelper(activity, Url.DEVICE_DETAIL_URL, BAOJING_DETAIL_REQUEST_WHAT,
                    handler, true, map);
            helper.setParseJsonData(new BaoJingParseJsonData());
            helper.getHttpRequest(true);

        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }
    ///设备监测地址
    private void initDetailJianCeHttpHelper() {

        // Chart request for the device in detailHeadModel, so it has to run after the detail has
        // been received.
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            include_progress_bar.setVisibility(View.VISIBLE);

            HashMap<String, Object> jsonObject = new HashMap<>();
            jsonObject.put("equId",detailHeadModel.getEquId());

            HashMap<String, String> map = new HashMap<>();
            map.put("jsonObject", JSONUtil.mapToJSonStr(jsonObject));
            Log.e("TAG111 ",map.toString());
            HttpHelper helper = new BaoJingListHttpHelper(activity, Url.DEVICE_JIANCE_URL, JIANCE_DETAIL_REQUEST_WHAT,
                    handler, true, map);
            helper.setParseJsonData(new BaoJingParseJsonData());
            helper.getHttpRequest(true);

        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }
    ///设备异常记录
    private void initDetailYiChangHttpHelper() {

        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            // Marks a history page as in flight before sending; the result handler sets the flag
            // back.
            isListLoadOver = false;
            include_progress_bar.setVisibility(View.VISIBLE);

            HashMap<String, Object> jsonObject = new HashMap<>();
            jsonObject.put("equId",detailHeadModel.getEquId());
            jsonObject.put("companyId",UserInfoModel.getCompandId(activity));
            jsonObject.put("equSysId",detailHeadModel.getEquSysId());

            // Page and size are sent as strings. The size of 10 must match the 10 used in the
            // parser's total check, or paging would stop too early or too late.
            jsonObject.put("page", currentPage + "");
            jsonObject.put("size", "10");
            // The saved runStatus filter is passed on only when it is 1, 2, 4, 98, 6 or 5. Any
            // other stored value, or none, is sent as an empty string; for example, a stored 3 is
            // sent as empty.
            String runstatus = SpUtils.getString(App.context, "runStatus");
            if ("1".equals(runstatus)) {
                jsonObject.put("runStatus", "1");
            } else if ("2".equals(runstatus)) {
                jsonObject.put("runStatus", "2");
            } else if ("4".equals(runstatus)) {
                jsonObject.put("runStatus", "4");
            } else if ("98".equals(runstatus)) {
                jsonObject.put("runStatus", "98");
            } else if ("6".equals(runstatus)) {
                jsonObject.put("runStatus", "6");
            } else if ("5".equals(runstatus)) {
                jsonObject.put("runStatus", "5");
            } else {
                jsonObject.put("runStatus", "");
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("jsonObject", JSONUtil.mapToJSonStr(jsonObject));

            HttpHelper helper = new BaoJingListHttpHelper(activity, Url.DEVICE_HISTORY_URL, YICHANG_DETAIL_REQUEST_WHAT,
                    handler, true, map);
            helper.setParseJsonData(new BaoJingParseJsonData());
            helper.getHttpRequest(true);

        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSwipeRefresh() {
        // Waits 2000 ms, then stops the spinner and reloads everything from page 1.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
                updateData();
            }
        }, 2 * 1000);
    }

    @Override
    public void onPullEnableMoreAction(boolean enable) {
    }

    @Override
    public void onPushDistanceMoreAction(int distance) {

    }

    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        Bundle bundle = msg.getData();
        boolean requestOk = bundle.getBoolean("requset_ok");
        String code = bundle.getString("code");
        // A result counts as success only when the parser set requset_ok and the code is 10000.
        // Otherwise the failure branch below runs.
        if (requestOk && "10000".equals(code)) {
            switch (msg.what) {
                case BAOJING_DETAIL_REQUEST_WHAT:
                    include_progress_bar.setVisibility(View.GONE);
                    // setDetailData fills the header and then sends the chart and history
                    // requests.
                    detailHeadModel = (SysBaoJingDeviceDetailModel) bundle.getSerializable("detailModel");
                    setDetailData();
                    break;
                case JIANCE_DETAIL_REQUEST_WHAT:
                    // isEnable was stored by the parser for this same response, so it tells which
                    // model is under chartList. Any value other than 2 means a DeviceChartModel; 2
                    // means a ChartsModel4.
                    if(!isEnable.equals("2")){
                        DeviceChartModel chartModel = (DeviceChartModel) bundle.getSerializable("chartList");
                        // The chart section is shown only when the model reports isEnable 1;
                        // otherwise it is hidden. Each data item becomes one chart with its own
                        // name, unit and percentage flag.
                        if(chartModel != null && "1".equals(chartModel.getIsEnable())){
                            ll_data_chart.setVisibility(View.VISIBLE);
                            homeStatisticAdapter.clear();
                            ArrayList<ChartsModel2> chartsModels = new ArrayList<>();
                            for (int i = 0; i < chartModel.getDataList().size(); i++) {
                                DeviceChartItemModel dataListBean = chartModel.getDataList().get(i);

                                ChartsModel2 chartsModel = new ChartsModel2();
                                chartsModel.setChartTitle(dataListBean.getName());
                                chartsModel.setUnit(dataListBean.getUnit());
                                chartsModel.setIsPercentage(dataListBean.getIsPercentage());

                                List<String> xList = new ArrayList<>();
                                List<String> yList = new ArrayList<>();
                                // Each series point holds a value list whose first entry is the x
                                // value and whose second is the y value. The two are split into
                                // parallel axis lists of equal length.
                                for (int j = 0; j < dataListBean.getSeriesList().size(); j++) {
                                    xList.add(dataListBean.getSeriesList().get(j).getValue().get(0));
                                    yList.add(dataListBean.getSeriesList().get(j).getValue().get(1));
                                }
                                chartsModel.setxAxis(xList);
                                chartsModel.setyAxis(yList);
                                chartsModels.add(chartsModel);
                            }
                            homeStatisticAdapter.addDatas(chartsModels);
                        }else {
                            ll_data_chart.setVisibility(View.GONE);
                        }
                    }else {
                        // For isEnable 2, every series of every data item is first collected into
                        // one flat list, so each series becomes its own chart titled by its series
                        // name. For example, two items with 3 and 2 series give five charts.
                        ChartsModel4 jfchartModel = (ChartsModel4) bundle.getSerializable("chartList");
                        int size = jfchartModel.getDataList().size();
                        Log.e("size_jf",""+jfchartModel.getDataList().size());
                        ll_data_chart.setVisibility(View.VISIBLE);
                        homeStatisticAdapter.clear();
                        ArrayList<ChartsModel2> chartsModel4 = new ArrayList<>();
                        //在这里，将所有集合数据存放在一个
                        List<ChartsModel4.DataListBean.SeriesListBean> seriesListBeans = new ArrayList<>();
                        for (int i = 0; i < jfchartModel.getDataList().size(); i++) {
                            String name = jfchartModel.getDataList().get(i).getName();
                            List<ChartsModel4.DataListBean.SeriesListBean> seriesListBean = jfchartModel.getDataList().get(i).getSeriesList();
                            String isPercentage = jfchartModel.getDataList().get(i).getIsPercentage();
                            for(int m=0;m<jfchartModel.getDataList().get(i).getSeriesList().size();m++){
                                ChartsModel2  chartsModel44 = new ChartsModel2();
                                Log.e("name",jfchartModel.getDataList().get(i).getSeriesList().get(m).getName());
                                seriesListBeans.add(jfchartModel.getDataList().get(i).getSeriesList().get(m));

                            }
                            Log.e("szie",""+seriesListBeans.size());

                        }
                        // The second pass turns each collected series into a chart, splitting each
                        // point's value list into x (entry 0) and y (entry 1).
                        for (int j=0;j<seriesListBeans.size();j++){
                            ChartsModel2  chartsModel44 = new ChartsModel2();
                            chartsModel44.setChartTitle(seriesListBeans.get(j).getName());
                            List<ChartsModel4.DataListBean.SeriesListBean.DataBean> data = seriesListBeans.get(j).getData();
                            List<String> yAsix = new ArrayList<>();
                            List<String> xAsix = new ArrayList<>();
                            for(int k=0;k<data.size();k++){
                                ChartsModel4.DataListBean.SeriesListBean.DataBean chartsModel4Data = data.get(k);
                                xAsix.add(chartsModel4Data.getValue().get(0));
                                yAsix.add(chartsModel4Data.getValue().get(1));
                            }
                            chartsModel44.setxAxis(xAsix);
                            chartsModel44.setyAxis(yAsix);
                            // No unit comes with these series, so it is chosen from the name. A
                            // name containing 电流 gets mA, 电压 gets V and 温度 gets °C; any other name
                            // leaves the unit unset. The percentage flag is fixed at 0.
                            if (seriesListBeans.get(j).getName().contains("电流")){
                                chartsModel44.setUnit("mA");
                            }else if(seriesListBeans.get(j).getName().contains("电压")){
                                chartsModel44.setUnit("V");
                            }else if(seriesListBeans.get(j).getName().contains("温度")){
                                chartsModel44.setUnit("°C");
                            }
                            chartsModel44.setIsPercentage("0");
                            chartsModel4.add(chartsModel44);

                        }

                        homeStatisticAdapter.addDatas(chartsModel4);

                    }


                    break;
                case YICHANG_DETAIL_REQUEST_WHAT:
                    // The in-flight flag is cleared first, so another page can be requested once
                    // this one is shown.
                    isListLoadOver = true;
                    include_progress_bar.setVisibility(View.GONE);
                    LinkedList<DetailErrorModel> list = (LinkedList<DetailErrorModel>) bundle.getSerializable("list");
                    setListData(list);

                    break;
                case GET_VIDEO_LIST_WHAT:
                    include_progress_bar.setVisibility(View.GONE);
                    LinkedList<JianKongDeviceModel> gxVideoDeviceModels = (LinkedList<JianKongDeviceModel>) bundle.getSerializable("list");
                    // An empty or missing list changes nothing beyond hiding the progress bar. A
                    // single linked camera opens the video action directly with its access mode;
                    // several open a list fragment holding all of them.
                    if (gxVideoDeviceModels != null && gxVideoDeviceModels.size() > 0) {
                        if(gxVideoDeviceModels.size() == 1){
                            Bundle bundlea = new Bundle();
                            bundlea.putSerializable("JianKongDeviceModel", gxVideoDeviceModels.get(0));
                            activity.setClickAction("video", gxVideoDeviceModels.get(0).getAccessMode(), "监控设备", null, bundlea);
                        } else {
                            Bundle bundlea = new Bundle();
                            bundlea.putString("showType", "deviceVideoList");
                            bundlea.putSerializable("JianKongDeviceModels", gxVideoDeviceModels);
                            activity.setClickAction("showFrag", "infoList", "监控设备", null, bundlea);
                        }
                    }
                    break;
            }
        } else {
            // A failed device detail hides the progress bar and shows the retry view. A failed
            // history page hides the loading footer and resets isListLoadOver so another load can
            // be attempted.
            if (msg.what == BAOJING_DETAIL_REQUEST_WHAT) {
                include_progress_bar.setVisibility(View.GONE);
                include_no_net.setVisibility(View.VISIBLE);
            }
            if (msg.what == YICHANG_DETAIL_REQUEST_WHAT) {
                include_progress_bar.setVisibility(View.GONE);
                setFooterStyle(0);
                isListLoadOver = true;
            }
        }
    }

    /**
     * Applies one history page. An empty first page clears the list and gives the history block
     * the framed background; an empty later page shows the no-more footer, which also stops
     * paging. A non-empty page hides the footer, replaces the list on page 1 or appends to it
     * otherwise, and advances currentPage. For example, after page 1 with 10 records, currentPage
     * becomes 2 for the next scroll.
     */
    private void setListData(LinkedList<DetailErrorModel> list) {
        if (list == null || list.size() == 0) {
            if (currentPage == 1) {
                deviceErrorlAdapter.clear();
                ll_data_history.setBackground(activity.getResources().getDrawable(R.drawable.shape_white_bg_frame));
            } else {
                setFooterStyle(2);
            }
            return;
        }
        setFooterStyle(0);
        if (currentPage == 1) {
            deviceErrorlAdapter.clear();
            ll_data_history.setBackground(activity.getResources().getDrawable(R.drawable.shape_top_white_bg));
        }
        deviceErrorlAdapter.addDatas(list);
        currentPage++;
    }

    private void setDetailData() {
        // A null detail hides the device block and sends no further requests, since those requests
        // need its IDs.
        if (detailHeadModel == null) {
            ll_device_info.setVisibility(View.GONE);
        } else {
            ll_device_info.setVisibility(View.VISIBLE);
            /**基本信息写入**/
            tv_device_title.setText(detailHeadModel.getName());
            // A non-empty fault description is shown in the fault text; an empty one hides the
            // description view instead.
            if(!detailHeadModel.getFaultDesc().equals("")){
                mTvfault.setText(detailHeadModel.getFaultDesc());
            }else{
                mTv_fault_des.setVisibility(View.GONE);
            }

            // Building, floor and address are joined with no separator, and empty parts are
            // skipped. For example, A, an empty floor and East give AEast.
            StringBuilder locationSb = new StringBuilder();
            if (!StringUtils.isEmpty(detailHeadModel.getBuildingName())){
                locationSb.append(detailHeadModel.getBuildingName());
            }
            if (!StringUtils.isEmpty(detailHeadModel.getFloorName())){
                locationSb.append(detailHeadModel.getFloorName());
            }
            if (!StringUtils.isEmpty(detailHeadModel.getAddress())){
                locationSb.append(detailHeadModel.getAddress());
            }
            tv_device_location.setText(locationSb.toString());
            tv_device_id.setText(detailHeadModel.getEquId());
            tv_device_type.setText(detailHeadModel.getModel());
            Log.e("ruan", String.valueOf(detailHeadModel.getRunStatus()));

            // The status label is shown only for a non-empty runStatus. Its text and color are
            // both mapped from that value, over a rounded background with a 10 dp radius built in
            // code.
            if (StringUtils.isEmpty(detailHeadModel.getRunStatus())) {
                tv_device_flag.setVisibility(View.GONE);
            } else {
                tv_device_flag.setVisibility(View.VISIBLE);
                tv_device_flag.setText(Utils.changeStatusIdToStr(detailHeadModel.getRunStatus()));
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor(Utils.changeStatusIdToColor(detailHeadModel.getRunStatus())));
                gradientDrawable.setCornerRadius(Utils.dip2px(activity, 10));
                tv_device_flag.setBackground(gradientDrawable);
            }

            // The video icon is shown only when the device lists linked video IDs. The click
            // handler reads detailHeadModel at tap time, so it uses the latest loaded detail.
            if (StringUtils.isEmpty(detailHeadModel.getEquVideoIds())) {
                iv_icon_video.setVisibility(View.GONE);
            } else {
                iv_icon_video.setVisibility(View.VISIBLE);
                iv_icon_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initVideoDeviceListHttpHelper(detailHeadModel.getEquVideoIds());
                    }
                });
            }
            /**图表和数据记录**/
            initDetailJianCeHttpHelper();
            initDetailYiChangHttpHelper();
        }

    }

    //获取关联的视频设备数据
    private void initVideoDeviceListHttpHelper(String code) {
        // Requests the cameras for the given ID string; the result arrives as GET_VIDEO_LIST_WHAT.
        // The progress bar is shown only after the request has been started.
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);

            HashMap<String, Object> jsonObject = new HashMap<>();
            jsonObject.put("id", code);

            HashMap<String, String> map = new HashMap<>();
            map.put("jsonObject",
                    JSONUtil.mapToJSonStr(jsonObject));

            HttpHelper helper = new BaoJingListHttpHelper(activity, Url.DEVICE_VIDEO_LIST_URL, GET_VIDEO_LIST_WHAT,
                    handler, true, map);
            helper.setParseJsonData(new BaoJingParseJsonData());
            helper.getHttpRequest(true);

            include_progress_bar.setVisibility(View.VISIBLE);
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateData() {
        // Resets paging so the next history load starts at page 1 and replaces the list, then
        // reloads the detail, which chains the chart and history requests again.
        super.updateData();
        isNoMoreData = false;
        currentPage = 1;
        initHttpHelper();
    }

    /**
     * Passes every argument through to HttpHelper unchanged.
     */
    private class BaoJingListHttpHelper extends HttpHelper {

        public BaoJingListHttpHelper(BaseActivity context, String address,
                                     int requestWhat, Handler handler, boolean closeDialogWhenFinish,
                                     HashMap<String, String> map) {
            super(context, address, requestWhat, handler, closeDialogWhenFinish, map);
        }
    }

    /**
     * Parses the response for each request code into the Bundle that dealWithMyMsgs receives,
     * under the keys detailModel, chartList and list. A parse error sets requset_ok to false and
     * msg to a parse-error text, so the handler takes its failure branch.
     */
    protected class BaoJingParseJsonData extends ParseJsonData {
        public BaoJingParseJsonData() {
            super();
        }

        @Override
        public void analyzeResult(String json, Bundle bundle, int what) {
            switch (what) {
                case BAOJING_DETAIL_REQUEST_WHAT:
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        SysBaoJingDeviceDetailModel model =
                                JSONUtil.jsonObjectToBean(jsonObject, SysBaoJingDeviceDetailModel.class);
                        bundle.putSerializable("detailModel", model);
                        bundle.putBoolean("requset_ok", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bundle.putBoolean("requset_ok", false);
                        bundle.putString("msg", "数据解析异常");
                    }
                    break;
                case JIANCE_DETAIL_REQUEST_WHAT:
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Stores isEnable on the fragment for dealWithMyMsgs, then parses the
                        // response again into a local of the same name to choose the model type
                        // put under chartList.
                        isEnable = jsonObject.getString("isEnable");
                        try {
                            JSONObject jsonObject1 = new JSONObject(json);
                            String isEnable = jsonObject1.getString("isEnable");
                            if(isEnable.equals("2")){
                                ChartsModel4 chartsModel4 = JSONUtil.jsonObjectToBean(jsonObject, ChartsModel4.class);
                                bundle.putSerializable("chartList", chartsModel4);
                                bundle.putBoolean("requset_ok", true);
                            }else{
                                DeviceChartModel chartModel = JSONUtil.jsonObjectToBean(jsonObject, DeviceChartModel.class);
                                bundle.putSerializable("chartList", chartModel);
                                bundle.putBoolean("requset_ok", true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            bundle.putBoolean("requset_ok", false);
                            bundle.putString("msg", "数据解析异常");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        bundle.putBoolean("requset_ok", false);
                        bundle.putString("msg", "数据解析异常");
                    }
                    break;
                case YICHANG_DETAIL_REQUEST_WHAT:
                    try {
                        JSONObject json1 = new JSONObject(json);
                        // The same response is read twice: once as a ListModel for its total, and
                        // once for its list array of records.
                        ListModel baojingModel = JSONUtil.jsonObjectToBean(json1, ListModel.class);
                        JSONArray alarmList = new JSONArray(json1.getString("list"));
                        LinkedList<DetailErrorModel> list = (LinkedList<DetailErrorModel>) JSONUtil.jsonArrayToBeanList(alarmList, DetailErrorModel.class);

                        bundle.putSerializable("list", list);
                        bundle.putBoolean("requset_ok", true);

                        try{
                            // Once the records of the earlier pages (10 per page) plus this page's
                            // records reach the total, paging stops. For example, page 2 with 10
                            // records: 10 + 10 >= total 20 sets isNoMoreData, so scrolling to the
                            // bottom sends no further request.
                            if((currentPage - 1) * 10 + list.size() >= Integer.parseInt(baojingModel.getTotal())){
                                isNoMoreData = true;
                            }
                        }catch (Exception e){
                            // size/total missing or not numeric: leave paging state unchanged
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        bundle.putBoolean("requset_ok", false);
                        bundle.putString("msg", "数据解析异常");
                    }
                    break;
                case GET_VIDEO_LIST_WHAT:
                    try {
                        // The video response is a top-level JSON array, not an object.
                        JSONArray jsonArray = new JSONArray(json);
                        LinkedList<JianKongDeviceModel> contactsModels =
                                (LinkedList<JianKongDeviceModel>) JSONUtil.jsonArrayToBeanList(jsonArray,
                                        JianKongDeviceModel.class);
                        bundle.putSerializable("list", contactsModels);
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
    public void onDestroy() {
        super.onDestroy();
        SpUtils.getString(App.context,"runStatus","");
    }

}
