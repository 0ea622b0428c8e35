/*
 * Shows a completed patrol plan, passed in the arguments under "data", as a building status list
 * and a question list. Two POST requests use the plan's id and every floor id in its buildings.
 * They share one handler and one parser class, and request codes 0 and 1 keep them apart.
 * dealWithMyMsgs sends each parsed list to its adapter, and the building list sits in a header of
 * the question list so the page scrolls as one. The content view is built once and reused;
 * pull-to-refresh and a tap on the no-network view run both requests again.
 */
package com.garletix.lianfirecontrol.fragment.xuncha;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.adapter.xuncha.XunChaQuestionAdapter;
import com.garletix.lianfirecontrol.adapter.xuncha.XunChaSelectBuildAdapter;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaBuildingModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaFloorModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaPlanModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaQuestionModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;
import com.garletix.lianfirecontrol.view.SuperSwipeRefreshLayout;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;

/**
 * 功能：巡查已完成方案
 */

public class XunChaCompleteFragment extends BaseFragment implements SuperSwipeRefreshLayout.OnSwipeRefreshListener {

    /**
     * Cached root view; while it is non-null, onCreateView skips setup and the initial requests,
     * so they run once per fragment instance.
     */
    private View itemContentView;
    private BaseActivity activity;
    private Bundle bundle;

    private XunChaQuestionAdapter xunChaQuestionAdapter;
    private XunChaSelectBuildAdapter xunChaSelectBuildAdapter;

    private RecyclerView rlv_question_list, rlv_info_list;
    private LinearLayoutManager llm_question, llm_info_list;
    private SuperSwipeRefreshLayout swipe_container;

    //无数据
    private View include_no_data;
    //加载中
    private View include_progress_bar;
    //无网络
    private View include_no_net;

    /**
     * 获取数据
     */
    private static final int INFO_LIST_REQUEST_WHAT = 0;
    /**
     * Request codes go to HttpHelper as requestWhat and come back as msg.what in dealWithMyMsgs
     * and as requestWhat in analyzeResult, which both branch on them.
     */
    private static final int QUS_LIST_WHAT = 1;

    private LinearLayout ll_que_title;
    /**
     * Required plan; its id is the body of the status request and its buildings' floors give the
     * ids for the question request.
     */
    private XunChaPlanModel xunChaPlanModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (itemContentView == null) {
            activity = getMyActivity();
            bundle = getArguments();
            if (bundle != null) {
                xunChaPlanModel = (XunChaPlanModel) bundle.getSerializable("data");
            }
            // Both requests read the plan, so without one the hosting activity is closed and no
            // view is returned.
            if (xunChaPlanModel == null) {
                activity.finish();
                return null;
            }

            itemContentView = inflater.inflate(R.layout.f_xuncha_complete, container, false);
            // initView must run before the requests, since they toggle include_no_net and
            // include_progress_bar.
            initView();
            initHttpHelper();
            initQusHttpHelper();
        }

        // A reused view may still be attached to an earlier container; Android throws when adding
        // a view that already has a parent, so it is detached first.
        if (itemContentView.getParent() != null) {
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
        }

        return itemContentView;
    }

    private void initView() {
        swipe_container = itemContentView.findViewById(R.id.swipe_container);
        InitView.instance().initSuperSwipeLayout(swipe_container);
        swipe_container.setOnSwipeRefreshListener(this);
        swipe_container.setHeaderViewBackgroundColor(activity.getResources().getColor(R.color.divider_line_color));

        // Must run before initBuildListView, which installs its header on xunChaQuestionAdapter.
        initQuestionListView();

        initBuildListView();

        include_no_data = itemContentView.findViewById(R.id.include_no_data);

        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);

        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });
    }

    private void initBuildListView() {
        // The header is inflated against the question list for layout params but not attached; the
        // adapter places it as the list's header row.
        View lvHead = LayoutInflater.from(activity).inflate(R.layout.head_xuncha_complete, rlv_question_list, false);
        xunChaQuestionAdapter.setHeaderView(lvHead);
        rlv_info_list = lvHead.findViewById(R.id.rlv_info_list);

        llm_info_list = new LinearLayoutManager(activity);
        llm_info_list.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_info_list.setLayoutManager(llm_info_list);

        xunChaSelectBuildAdapter = new XunChaSelectBuildAdapter(activity);
        xunChaSelectBuildAdapter.setComplete(true);
        rlv_info_list.setAdapter(xunChaSelectBuildAdapter);

        // Title row for the question section inside the header; setQusListData shows it only when
        // questions exist.
        ll_que_title = lvHead.findViewById(R.id.ll_que_title);
    }

    private void initQuestionListView() {
        rlv_question_list = itemContentView.findViewById(R.id.rlv_question_list);

        llm_question = new LinearLayoutManager(activity);
        llm_question.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_question_list.setLayoutManager(llm_question);

        xunChaQuestionAdapter = new XunChaQuestionAdapter(activity);
        xunChaQuestionAdapter.setComplete(true);
        rlv_question_list.setAdapter(xunChaQuestionAdapter);

        xunChaQuestionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<XunChaQuestionModel>() {
            @Override
            public void onItemClick(View view, int position, XunChaQuestionModel data) {
                // This local Bundle shadows the field and carries only the tapped question under
                // "data".
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);

                // The activity's setClickAction receives this action description, here type
                // "showFrag" with value "xunChaDetail" and the title 问题详情, together with the
                // bundle.
                BannerModel recodeModel = new BannerModel();
                recodeModel.setActionType("showFrag");
                recodeModel.setActionValue("xunChaDetail");
                recodeModel.setActionTitle("问题详情");

                activity.setClickAction(recodeModel, bundle);
            }
        });
    }

    @Override
    public void onSwipeRefresh() {
        // The spinner stays up for 2000 ms, then is hidden and both requests start; a quick second
        // pull queues another delayed reload.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
                //重新加载数据
                updateData();
            }
        }, 2000);
    }

    /**
     * Required by OnSwipeRefreshListener; pull and push distances are ignored here.
     */
    @Override
    public void onPullEnableMoreAction(boolean isPEnable) {
    }

    @Override
    public void onPushDistanceMoreAction(int distance) {
    }

    @Override
    public void updateData() {
        // Calls super first, then reissues both requests with the same plan data; nothing else is
        // reset here.
        super.updateData();
        initHttpHelper();
        initQusHttpHelper();
    }

    private class InfoListListHttpHelper extends HttpHelper {

        /**
         * Adds nothing to HttpHelper; both requests in this fragment use it with their own URL and
         * request code.
         */
        public InfoListListHttpHelper(BaseActivity activity, String urlStr, int requestWhat, Handler handler, boolean isPost, HashMap<String, String> params) {
            super(activity, urlStr, requestWhat, handler, isPost, params);
        }
    }

    private void initHttpHelper() {
        // Without a network no request is made; only the no-network view is shown and lists keep
        // their current rows.
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            //启动加载动画
            include_progress_bar.setVisibility(View.VISIBLE);
            // Body is the form field "jsonObject" holding a JSON string of {"id": plan id}, sent
            // as POST (isPost true).
            HashMap<String, Object> map = new HashMap<>();
            map.put("id",xunChaPlanModel.getId());
            HashMap<String, String> params = new HashMap<>();
            params.put("jsonObject", JSONUtil.mapToJSonStr(map));

            InfoListListHttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.XUNCHA_PLAN_STATUS_URL, INFO_LIST_REQUEST_WHAT, handler, true, params);
            ParseJsonData parseJsonData = new InfoListParseJsonData();
            httpHelper.setParseJsonData(parseJsonData);
            // The reply reaches dealWithMyMsgs through handler with msg.what =
            // INFO_LIST_REQUEST_WHAT after InfoListParseJsonData fills its Bundle.
            httpHelper.getHttpRequest(true);

        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }

    private void initQusHttpHelper() {
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            //启动加载动画
            include_progress_bar.setVisibility(View.VISIBLE);
            HashMap<String, Object> map = new HashMap<>();
            // 所有楼层的id，以逗号分隔
            StringBuilder floorIds = new StringBuilder();
            for (XunChaBuildingModel buildingModel: xunChaPlanModel.getBuildingList()) {
                for (XunChaFloorModel model: buildingModel.getChildren()) {
                    // The comma is added only once the builder holds text, e.g. buildings with
                    // floors 5,6 and 9 give "5,6,9"; a plan with no floors sends an empty id.
                    if (StringUtils.isEmpty(floorIds.toString())) {
                        floorIds.append(model.getId());
                    } else {
                        floorIds.append("," + model.getId());
                    }
                }
            }

            map.put("id", floorIds.toString());

            HashMap<String, String> params = new HashMap<>();
            params.put("jsonObject", JSONUtil.mapToJSonStr(map));

            // Same helper and parser class as the status request; only the URL and QUS_LIST_WHAT
            // differ, and that code routes the reply.
            InfoListListHttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.XUNCHA_QUESTION_LIST_URL, QUS_LIST_WHAT, handler, true, params);
            ParseJsonData parseJsonData = new InfoListParseJsonData();
            httpHelper.setParseJsonData(parseJsonData);
            httpHelper.getHttpRequest(true);

        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        Bundle b = msg.getData();
        // Success needs both the "requset_ok" flag written by the parser (key spelled exactly so
        // on both sides) and a "10000" code in the same Bundle.
        if (b.getBoolean("requset_ok")
                && "10000".equals(b.getString("code"))) {
            switch (msg.what) {
                // Each reply hides the shared progress bar on its own, so the first one back hides
                // it even if the other request is still pending.
                case INFO_LIST_REQUEST_WHAT:
                    //停止加载动画
                    include_progress_bar.setVisibility(View.GONE);
                    //获取建筑列表
                    LinkedList<XunChaBuildingModel> list_zhidao = (LinkedList<XunChaBuildingModel>) b.getSerializable("list");
                    setListData(list_zhidao);
                    break;

                case QUS_LIST_WHAT:
                    //停止加载动画
                    include_progress_bar.setVisibility(View.GONE);
                    //获取问题列表
                    LinkedList<XunChaQuestionModel> list_info = (LinkedList<XunChaQuestionModel>) b.getSerializable("list");
                    setQusListData(list_info);
                    break;
            }
        } else {
            // On failure only the progress bar is hidden; adapters keep their previous rows and no
            // error view is shown.
            switch (msg.what) {
                case INFO_LIST_REQUEST_WHAT:
                    //停止加载动画
                    include_progress_bar.setVisibility(View.GONE);
                    break;

                case QUS_LIST_WHAT:
                    //停止加载动画
                    include_progress_bar.setVisibility(View.GONE);
                    break;

            }
        }
    }

    /**
     * Turns each response string into a model list and writes "list" and "requset_ok" into Bundle
     * b, the keys dealWithMyMsgs reads.
     */
    protected class InfoListParseJsonData extends ParseJsonData {

        public InfoListParseJsonData() {
        }

        @Override
        public void analyzeResult(String resultStr, Bundle b, int requestWhat) {
            switch (requestWhat) {
                case INFO_LIST_REQUEST_WHAT:
                    try {
                        // The response body must be a top-level JSON array; anything else throws
                        // and lands in the catch.
                        JSONArray obArray = new JSONArray(resultStr);
                        // The cast assumes jsonArrayToBeanList returns a LinkedList; any other
                        // list type throws ClassCastException, handled by the catch.
                        LinkedList<XunChaBuildingModel> list = (LinkedList<XunChaBuildingModel>) JSONUtil.jsonArrayToBeanList(obArray, XunChaBuildingModel.class);

                        b.putSerializable("list", list);
                        b.putBoolean("requset_ok", true);
                    } catch (Exception e) {
                        // 解析失败时不设置请求状态，按请求失败处理
                    }
                    break;

                case QUS_LIST_WHAT:
                    try {
                        JSONArray obArray = new JSONArray(resultStr);
                        LinkedList<XunChaQuestionModel> list = (LinkedList<XunChaQuestionModel>) JSONUtil.jsonArrayToBeanList(obArray, XunChaQuestionModel.class);

                        b.putSerializable("list", list);
                        b.putBoolean("requset_ok", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Unlike the building branch, a failure here writes an explicit false flag
                        // and the message 数据解析异常.
                        b.putBoolean("requset_ok", false);
                        b.putString("msg", "数据解析异常");
                    }
                    break;
            }
        }
    }

    private void setListData(LinkedList<XunChaBuildingModel> list) {
        // An empty or null building list only clears the adapter; include_no_data is left as it
        // was, and a non-empty list hides it.
        if (list == null || list.size() == 0) {
            xunChaSelectBuildAdapter.clear();
        } else {
            include_no_data.setVisibility(View.GONE);
            xunChaSelectBuildAdapter.clear();
            xunChaSelectBuildAdapter.addDatas(list);
        }
    }

    private void setQusListData(LinkedList<XunChaQuestionModel> list) {
        // Clearing first makes a refresh replace the questions rather than append to them.
        xunChaQuestionAdapter.clear();
        if (list == null || list.size() == 0) {
            // With no questions the title row is hidden, so the header shows only the building
            // list.
            ll_que_title.setVisibility(View.GONE);
        } else {
            ll_que_title.setVisibility(View.VISIBLE);
            include_no_data.setVisibility(View.GONE);
            xunChaQuestionAdapter.addDatas(list);
        }
    }
}
