/*
 * Shows a vertical list of five alarm-trend charts for the user's company, covering either the
 * last seven or the last thirty days. initHttpHelper builds the date-range request and hands it to
 * an HttpHelper that uses HomeParseJsonData as its parser. The parser turns the JSON reply into
 * count beans and trend lists inside a Bundle, which reaches dealWithMyMsgs as a Message.
 * setListData then fills the shared chartsModels array and gives its entries to the adapter. The
 * array is nulled at the start of each request, and isHasData reads it to choose between the list
 * and the empty view.
 */
package com.garletix.lianfirecontrol.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.adapter.home.HomeStatisticAdapter;
import com.garletix.lianfirecontrol.bean.EarlyAlarmCountBean;
import com.garletix.lianfirecontrol.bean.FaultAlarmCountBean;
import com.garletix.lianfirecontrol.bean.FireAlarmCountBean;
import com.garletix.lianfirecontrol.bean.RiskAlarmCountBean;
import com.garletix.lianfirecontrol.bean.StatisticBean;
import com.garletix.lianfirecontrol.bean.SuperviseAlarmCountBean;
import com.garletix.lianfirecontrol.bean.recode.home.ChartsModel2;
import com.garletix.lianfirecontrol.bean.recode.home.HomeTendModel;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;
import com.garletix.lianfirecontrol.view.SuperSwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeStatisticFragment extends BaseFragment implements SuperSwipeRefreshLayout.OnSwipeRefreshListener {
    private BaseActivity activity;
    private Bundle bundle;
    private View itemContentView;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rlv_list;
    private View include_no_data;
    private View include_no_net;
    private LinearLayoutManager linearLayoutManager;
    private HomeStatisticAdapter homeStatisticAdapter;
    private StatisticBean mStatisticBean;
    private View include_progress_bar;
    private LinearLayout ll_select_day;
    private TextView tv_select_7, tv_select_30;
    /**
     * Selects the range the header toggle shows: true (the default) requests seven days, false
     * requests thirty. Each click handler acts only when this value changes, so tapping the active
     * option sends no request.
     */
    private boolean isSelect7 = true;
    /**
     * Request code given to HttpHelper. It comes back as Message.what in dealWithMyMsgs and as
     * requestType in the parser, and every branch that handles the chart reply keys on it.
     */
    private static final int CHART_REQUEST_WHAT = 0;
    /**
     * Holds one slot per chart, in display order: 0 fire, 1 early warning, 2 fault, 3 hidden risk,
     * 4 supervision. initHttpHelper nulls every slot, setListData fills them, and isHasData reads
     * them.
     */
    private ChartsModel2[] chartsModels = new ChartsModel2[5];

    public HomeStatisticFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field so a recreated view hierarchy reuses it, and
        // initView plus the first load run only once per fragment instance.
        if (itemContentView == null) {
            activity = getMyActivity();
            bundle = getArguments();
            itemContentView = inflater.inflate(R.layout.f_statisttic, container, false);
            initView();
            initHttpHelper();
        }
        // A reused view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        if (itemContentView.getParent() != null) {
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        swipeRefreshLayout = (SuperSwipeRefreshLayout) itemContentView.findViewById(R.id.swipe_container);
        InitView.instance().initSuperSwipeLayout(swipeRefreshLayout);
        swipeRefreshLayout.setOnSwipeRefreshListener(this);
        swipeRefreshLayout.setHeaderViewBackgroundColor(activity.getResources().getColor(R.color.divider_line_color));

        initListView();
        initListHead();
        include_no_data = (View) itemContentView.findViewById(R.id.include_no_data);
        include_no_data.setBackgroundColor(activity.getResources().getColor(R.color.transparent));

        include_progress_bar = (View) itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);

        include_no_net = (View) itemContentView.findViewById(R.id.include_no_net);
        // Tapping the no-network placeholder retries through updateData, which checks connectivity
        // again in initHttpHelper.
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });
    }

    /**
     * 初始化顶部选择
     */
    private void initListHead() {
        ll_select_day = (LinearLayout) itemContentView.findViewById(R.id.ll_select_day);
        tv_select_7 = (TextView) itemContentView.findViewById(R.id.tv_select_7);
        tv_select_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when switching from thirty to seven days: it swaps the header
                // background and text colours, then reloads with the new range.
                if (!isSelect7) {
                    isSelect7 = true;
                    ll_select_day.setBackground(activity.getResources().getDrawable(R.mipmap.icon_statistaic_day_7));
                    tv_select_7.setTextColor(activity.getResources().getColor(R.color.white));
                    tv_select_30.setTextColor(activity.getResources().getColor(R.color.main_color));
                    initHttpHelper();
                }
            }
        });
        tv_select_30 = (TextView) itemContentView.findViewById(R.id.tv_select_30);
        tv_select_30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the seven-day handler. isSelect7 must be cleared before initHttpHelper
                // runs, because that method reads it to pick the start date.
                if (isSelect7) {
                    isSelect7 = false;
                    ll_select_day.setBackground(activity.getResources().getDrawable(R.mipmap.icon_statistaic_day_30));
                    tv_select_7.setTextColor(activity.getResources().getColor(R.color.main_color));
                    tv_select_30.setTextColor(activity.getResources().getColor(R.color.white));
                    initHttpHelper();
                }
            }
        });
    }

    private void initListView() {
        rlv_list = (RecyclerView) itemContentView.findViewById(R.id.rlv_list);
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_list.setLayoutManager(linearLayoutManager);
        homeStatisticAdapter = new HomeStatisticAdapter(activity);
        rlv_list.setAdapter(homeStatisticAdapter);
    }

    @Override
    public void onPullEnableMoreAction(boolean enable) {

    }

    @Override
    public void onPushDistanceMoreAction(int distance) {

    }

    @Override
    public void onSwipeRefresh() {
        // Waits 2000 ms, then hides the pull header and reloads. The reload shows its own progress
        // bar.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                updateData();
            }
        }, 2000);
    }

    //加载数据============================================
    private void initHttpHelper() {
        // Without a network only the no-net view is shown, and chartsModels and the list keep
        // their previous content.
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            // Clearing every slot makes setListData build fresh ChartsModel2 objects. It also
            // makes isHasData report false if this request fails.
            for (int i = 0; i < chartsModels.length; i++) {
                chartsModels[i] = null;
            }
            include_progress_bar.setVisibility(View.VISIBLE);
            HashMap<String, Object> maps = new HashMap<>();
            Date date = new Date();
            // Only the day part is sent, so the time of day is dropped. The date is formatted in
            // the device's default time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (isSelect7) {
                // 518400000 ms is 6 × 86400000 ms, so the start date is six days back, and
                // together with today the range covers seven calendar days.
                long time = date.getTime() - 518400000;
                Date date2 = new Date(time);
                maps.put("startTime", simpleDateFormat.format(date2));
                Log.e("startTime", simpleDateFormat.format(date2));
            } else {
                // 2505600000 ms is 29 × 86400000 ms, giving a thirty-day range with today. The L
                // suffix is required because the value exceeds Integer.MAX_VALUE (2147483647).
                long time = date.getTime() - 2505600000L;
                Date date2 = new Date(time);
                maps.put("startTime", simpleDateFormat.format(date2));
            }
            maps.put("companyId", UserInfoModel.getCompandId(activity));
            HashMap<String, String> maps2 = new HashMap<>();
            // Both parameters are serialized into one JSON string, which is sent as the value of
            // the single parameter jsonObject.
            maps2.put("jsonObject", JSONUtil.mapToJSonStr(maps));
            HttpHelper httpHelper = new HomeListHttpHelper(activity, Url.CHART_TEND_URL, CHART_REQUEST_WHAT, handler, true, maps2);
            // The parser is attached before the request starts, so the reply is decoded by
            // HomeParseJsonData.
            httpHelper.setParseJsonData(new HomeParseJsonData());
            httpHelper.getHttpRequest(true);
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        Bundle data = msg.getData();
        // A reply counts as a success only when the parser set requset_ok and the bundle's code is
        // exactly "10000". Calling equals on the literal avoids a NullPointerException when code
        // is absent.
        if (data.getBoolean("requset_ok") && "10000".equals(data.getString("code"))) {
            if (msg.what == CHART_REQUEST_WHAT) {//首页图数据
                setListData(data);
            }
        } else {
            if (msg.what == CHART_REQUEST_WHAT) {
                include_progress_bar.setVisibility(View.GONE);
                // initHttpHelper nulled chartsModels before this request, so isHasData is normally
                // false here and the empty view appears. The adapter is not cleared in this
                // branch.
                if (!isHasData()) {
                    include_no_data.setVisibility(View.VISIBLE);
                } else {
                    include_no_data.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Adds nothing to HttpHelper and only passes its constructor arguments through.
     */
    private class HomeListHttpHelper extends HttpHelper {
        public HomeListHttpHelper(BaseActivity activity, String download_url,
                                  int what, Handler handler, boolean showProgress,
                                  HashMap<String, String> requestPrames) {
            super(activity, download_url, what, handler, showProgress,
                    requestPrames);
        }
    }

    /**
     * Decodes the chart reply into a Bundle keyed by alarm type. setListData reads these same
     * keys, so any rename must be made on both sides.
     */
    protected class HomeParseJsonData extends ParseJsonData {
        @Override
        public void analyzeResult(String analyzeResultStr, Bundle bundle, int requestType) {
            switch (requestType) {
                case CHART_REQUEST_WHAT://统计图数据
                    try {
                        JSONObject jsonObj = new JSONObject(analyzeResultStr);
                        Gson gson = new Gson();
                        // Each of the five count objects is read as a raw string, then re-parsed
                        // with fastjson so it can be mapped onto its bean. getString throws
                        // JSONException if a key is absent, and that exception lands in the catch
                        // below.
                        String fireAlarmCount = jsonObj.getString("fireAlarmCount");
                        String riskAlarmCount = jsonObj.getString("riskAlarmCount");
                        String superviseAlarmCount = jsonObj.getString("superviseAlarmCount");
                        String earlyAlarmCount = jsonObj.getString("earlyAlarmCount");
                        String faultAlarmCount = jsonObj.getString("faultAlarmCount");
                        com.alibaba.fastjson.JSONObject jSONObject = com.alibaba.fastjson.JSONObject.parseObject(fireAlarmCount);
                        com.alibaba.fastjson.JSONObject jSONObject2 = com.alibaba.fastjson.JSONObject.parseObject(riskAlarmCount);
                        com.alibaba.fastjson.JSONObject jSONObject3 = com.alibaba.fastjson.JSONObject.parseObject(superviseAlarmCount);
                        com.alibaba.fastjson.JSONObject jSONObject4 = com.alibaba.fastjson.JSONObject.parseObject(earlyAlarmCount);
                        com.alibaba.fastjson.JSONObject jSONObject5 = com.alibaba.fastjson.JSONObject.parseObject(faultAlarmCount);

                        FireAlarmCountBean fireCount = com.alibaba.fastjson.JSON.toJavaObject(jSONObject, FireAlarmCountBean.class);
                        RiskAlarmCountBean riskCount = com.alibaba.fastjson.JSON.toJavaObject(jSONObject2, RiskAlarmCountBean.class);
                        SuperviseAlarmCountBean supervisecount = com.alibaba.fastjson.JSON.toJavaObject(jSONObject3, SuperviseAlarmCountBean.class);
                        EarlyAlarmCountBean earlyCount = com.alibaba.fastjson.JSON.toJavaObject(jSONObject4, EarlyAlarmCountBean.class);
                        FaultAlarmCountBean faultCount = com.alibaba.fastjson.JSON.toJavaObject(jSONObject5, FaultAlarmCountBean.class);
                        if (StringUtils.isEmpty(analyzeResultStr)) {
                            bundle.putBoolean("requset_ok", false);
                            bundle.putString("msg", "数据解析异常");
                            return;
                        }
                        // Each trend array becomes a list of HomeTendModel. The cast relies on
                        // jsonArrayToBeanList returning a LinkedList, and setListData casts the
                        // list back the same way.
                        LinkedList<HomeTendModel> homeTendModels = (LinkedList<HomeTendModel>) JSONUtil.jsonArrayToBeanList(new JSONArray(jsonObj.getString("fireAlarm")), HomeTendModel.class);
                        LinkedList<HomeTendModel> homeReportModels = (LinkedList<HomeTendModel>) JSONUtil.jsonArrayToBeanList(new JSONArray(jsonObj.getString("riskAlarm")), HomeTendModel.class);
                        LinkedList<HomeTendModel> superviseAlarm = (LinkedList<HomeTendModel>) JSONUtil.jsonArrayToBeanList(new JSONArray(jsonObj.getString("superviseAlarm")), HomeTendModel.class);
                        LinkedList<HomeTendModel> earlyAlarm = (LinkedList<HomeTendModel>) JSONUtil.jsonArrayToBeanList(new JSONArray(jsonObj.getString("earlyAlarm")), HomeTendModel.class);
                        LinkedList<HomeTendModel> faultAlarm = (LinkedList<HomeTendModel>) JSONUtil.jsonArrayToBeanList(new JSONArray(jsonObj.getString("faultAlarm")), HomeTendModel.class);
                        // Each alarm type is stored as a count bean plus a trend list (for example
                        // faultAlarmCount and faultAlarm). Both are put as Serializable values so
                        // they travel in the Message's Bundle.
                        bundle.putSerializable("faultAlarmCount", faultCount);
                        bundle.putSerializable("faultAlarm", faultAlarm);
                        bundle.putSerializable("fireAlarmCount", fireCount);
                        bundle.putSerializable("fireAlarm", homeTendModels);
                        bundle.putSerializable("riskAlarmCount", riskCount);
                        bundle.putSerializable("riskAlarm", homeReportModels);
                        bundle.putSerializable("superviseAlarmCount", supervisecount);
                        bundle.putSerializable("superviseAlarm", superviseAlarm);
                        bundle.putSerializable("earlyAlarm", earlyAlarm);
                        bundle.putSerializable("earlyAlarmCount", earlyCount);
                        // Set to true only after every key above has parsed. dealWithMyMsgs checks
                        // this flag before it reads any of the values.
                        bundle.putBoolean("requset_ok", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Any JSON error marks the request as failed, so dealWithMyMsgs takes its
                        // failure branch and shows the empty view.
                        bundle.putBoolean("requset_ok", false);
                        bundle.putString("msg", "数据解析异常");
                    }
                    break;
            }
        }
    }

    /**
     * 更新显示
     */
    private void setListData(Bundle data) {
        LinkedList<HomeTendModel> fireAlarm = (LinkedList<HomeTendModel>) data.getSerializable("fireAlarm");
        LinkedList<HomeTendModel> riskAlarm = (LinkedList<HomeTendModel>) data.getSerializable("riskAlarm");
        LinkedList<HomeTendModel> superviseAlarm = (LinkedList<HomeTendModel>) data.getSerializable("superviseAlarm");
        LinkedList<HomeTendModel> earlyAlarm = (LinkedList<HomeTendModel>) data.getSerializable("earlyAlarm");
        LinkedList<HomeTendModel> faultAlarm = (LinkedList<HomeTendModel>) data.getSerializable("faultAlarm");

        SuperviseAlarmCountBean superviseAlarmCountBean = (SuperviseAlarmCountBean) data.getSerializable("superviseAlarmCount");
        EarlyAlarmCountBean earlyAlarmCountBean = (EarlyAlarmCountBean) data.getSerializable("earlyAlarmCount");
        FireAlarmCountBean fireAlarmCountBean = (FireAlarmCountBean) data.getSerializable("fireAlarmCount");
        RiskAlarmCountBean riskAlarmCountBean = (RiskAlarmCountBean) data.getSerializable("riskAlarmCount");
        FaultAlarmCountBean faultAlarmCountBean = (FaultAlarmCountBean) data.getSerializable("faultAlarmCount");

        // Empty slots get a new model and filled ones are reused. The switch fixes the display
        // order: fire, early warning, fault, hidden risk, supervision.
        for (int i = 0; i < chartsModels.length; i++) {
            if (chartsModels[i] == null) {
                chartsModels[i] = new ChartsModel2();
            }
            switch (i) {
                case 0:
                    chartsModels[i].setChartTitle("火警趋势");
                    chartsModels[i].setHomeTendModels(fireAlarm);//赋值图表数据
                    chartsModels[i].setFireAlarmCount(fireAlarmCountBean);
                    break;
                case 1:
                    chartsModels[i].setChartTitle("预警趋势");
                    chartsModels[i].setHomeTendModels(earlyAlarm);//赋值图表数据
                    chartsModels[i].setEarlyAlarmCount(earlyAlarmCountBean);
                    break;
                case 2:
                    chartsModels[i].setChartTitle("故障趋势");
                    chartsModels[i].setHomeTendModels(faultAlarm);//赋值图表数据
                    chartsModels[i].setFaultAlarmCountBean(faultAlarmCountBean);
                    break;
                case 3:
                    chartsModels[i].setChartTitle("隐患趋势");
                    chartsModels[i].setHomeTendModels(riskAlarm);//赋值图表数据
                    chartsModels[i].setRiskAlarmCount(riskAlarmCountBean);
                    break;
                case 4:
                    chartsModels[i].setChartTitle("监管趋势");
                    chartsModels[i].setHomeTendModels(superviseAlarm);//赋值图表数据
                    chartsModels[i].setSuperviseAlarmCount(superviseAlarmCountBean);
                    break;
            }
        }
        // The list is shown if any chart has at least one trend point. Every slot is non-null
        // after the loop above, so all five charts are added even when some of them have no
        // points.
        if (isHasData()) {
            include_no_data.setVisibility(View.GONE);
            List<ChartsModel2> list = new ArrayList<>();
            for (int i = 0; i < chartsModels.length; i++) {
                if (chartsModels[i] != null) {
                    list.add(chartsModels[i]);
                }
            }
            // Clearing before addDatas replaces the previous range's charts instead of appending
            // to them.
            homeStatisticAdapter.clear();
            homeStatisticAdapter.addDatas(list);
        } else {
            homeStatisticAdapter.clear();
            include_no_data.setVisibility(View.VISIBLE);
        }
        // The progress bar is hidden on both outcomes. The failure path in dealWithMyMsgs hides it
        // separately.
        include_progress_bar.setVisibility(View.GONE);
    }

    /**
     * Returns true as soon as one slot holds a non-empty trend list. It returns false for an
     * all-null array, for example right after initHttpHelper has cleared it.
     */
    private boolean isHasData() {
        for (int i = 0; i < chartsModels.length; i++) {
            if (chartsModels[i] != null) {
                if (chartsModels[i].getHomeTendModels() != null && chartsModels[i].getHomeTendModels().size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void updateData() {
        // Reached from pull-to-refresh, the no-net retry and onHiddenChanged. It reloads with the
        // current seven-or-thirty-day choice.
        super.updateData();
        initHttpHelper();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads every time the fragment becomes visible again after being hidden, so the charts
        // are refetched rather than reused.
        if (!hidden) {
            updateData();
        }
    }
}
