/*
 * Shows a paged list of XunChaDevicePlanModel rows for the current company, fetched ten at a time
 * from Url.XUNCHA_DEVICE_BUILDING_URL. updateData restarts at page 1, and scrolling to the last
 * row calls bottomLoadMore for the next page. Both go through initDeviceHttpHelper, which posts
 * the request with InfoListParseJsonData as the parser. The parser fills a result Bundle that
 * dealWithMyMsgs receives through the handler, and dealWithMyMsgs passes the list to setListData.
 * currentPage, isNoMoreData and isListLoadOver are shared by these steps, so that only one page
 * request runs at a time and paging stops at the end.
 */
package com.garletix.lianfirecontrol.fragment.xuncha.xunchadevice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.adapter.xuncha.devicexuncha.XunChaDevicePlanAdapter;
import com.garletix.lianfirecontrol.bean.recode.ListModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.devicexuncha.XunChaDevicePlanModel;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;
import com.garletix.lianfirecontrol.view.SuperSwipeRefreshLayout;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 包含底部布局
 */
public class StartDeviceXunChaFragment extends BaseFragment implements SuperSwipeRefreshLayout.OnSwipeRefreshListener {

    /**
     * Tags the request so that the parser and the handler both recognise its result.
     */
    private static final int INFO_LIST_REQUEST_WHAT = 0;
    /**
     * Starts at 1; bottomLoadMore raises it before a request, and a failed later page lowers it
     * again.
     */
    private int currentPage = 1;
    /**
     * Set by the parser or by footer style 2 and cleared by updateData; while it is true,
     * bottomLoadMore does nothing.
     */
    private boolean isNoMoreData = false;
    /**
     * False while a request is in flight and set back to true when the handler receives the reply,
     * whether it succeeded or not.
     */
    private boolean isListLoadOver = true; //列表是否初始化完成

    private Bundle bundle;
    private BaseActivity activity;
    private View itemContentView;
    private View include_no_data;
    private View include_progress_bar;
    private View include_no_net;

    private SuperSwipeRefreshLayout swipe_container;
    private RecyclerView rlv_info_list;
    private LinearLayoutManager llm_info_list;
    private XunChaDevicePlanAdapter baseRecyclerAdapter;
    /**
     * Refreshed on every scroll and compared with the adapter's item count when scrolling stops.
     */
    private int lastVisibleItem;
    private View footerView;
    private LinearLayout ll_recycler_footer;
    private RelativeLayout rl_no_more_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and list setup run only once; later calls reuse the cached view.
        if (itemContentView == null) {
            bundle = getArguments();
            activity = (BaseActivity) getMyActivity();
            itemContentView = inflater.inflate(R.layout.f_start_xuncha_device, container, false);
            initView();
        }

        /**将加载的视图缓存到itemContentView属性中*/
        ViewGroup p = (ViewGroup) itemContentView.getParent();
        // Detached from any earlier parent because a View can have only one parent.
        if (p != null) {
            p.removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        swipe_container = (SuperSwipeRefreshLayout) itemContentView.findViewById(R.id.swipe_container);
        InitView.instance().initSuperSwipeLayout(swipe_container);
        swipe_container.setOnSwipeRefreshListener(this);
        swipe_container.setHeaderViewBackgroundColor(activity.getResources().getColor(R.color.divider_line_color));

        initListView();

        /**初始化提示布局*/
        include_no_data = itemContentView.findViewById(R.id.include_no_data);
        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);
        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        // Tapping the no-network view retries from page 1.
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });
    }

    private void initListView() {
        rlv_info_list = (RecyclerView) itemContentView.findViewById(R.id.rlv_info_list);
        /**第一步,实例化一个LayoutManager*/
        llm_info_list = new LinearLayoutManager(activity);
        /**第二步，(一定要设置)设置RecyclerView的布局管理器*/
        llm_info_list.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_info_list.setLayoutManager(llm_info_list);
        /**第三步，(一定要设置)设置RecyclerView的适配器*/
        baseRecyclerAdapter = new XunChaDevicePlanAdapter(activity);
        rlv_info_list.setAdapter(baseRecyclerAdapter);
        /**第四步，设置滑动侦听*/
        rlv_info_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling settles on the final position; for example, 11 items with
                // last visible position 10 triggers a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE //在停在的状态
                        && lastVisibleItem + 1 == baseRecyclerAdapter.getItemCount()) { // 即最后一条item
                    //底部加载更多
                    bottomLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                /**findLastVisibleItemPosition() 方法可以获取到最后一个可见的item的position*/
                lastVisibleItem = llm_info_list.findLastVisibleItemPosition();
            }
        });

        //初始化Footer
        initFooterView();
    }

    private void initFooterView() {
        // Inflated against the RecyclerView for its layout params but not attached; the adapter
        // owns it, and both inner parts start hidden.
        footerView = LayoutInflater.from(activity)
                .inflate(R.layout.item_recyclerview_footer, rlv_info_list, false);
        ll_recycler_footer = (LinearLayout) footerView.findViewById(R.id.ll_recycler_footer);
        ll_recycler_footer.setVisibility(View.GONE);
        rl_no_more_data = (RelativeLayout) footerView.findViewById(R.id.rl_no_more_data);
        rl_no_more_data.setVisibility(View.GONE);
        baseRecyclerAdapter.setFooterView(footerView);
    }

    @Override
    public void onSwipeRefresh() {
        // The refresh spinner stays for two seconds, then is hidden and page 1 is reloaded; the
        // spinner does not wait for the network result.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
                updateData();
            }
        }, 2000);
    }

    /**
     * 子类重写更新UI和加载数据
     */
    @Override
    public void updateData() {
        super.updateData();
        // Resetting both fields makes the reply count as page 1, so setListData replaces the list
        // instead of appending to it.
        isNoMoreData = false;
        currentPage = 1;
        initDeviceHttpHelper();
    }

    /**
     * 底部加载更多
     */
    private void bottomLoadMore() {
        // isShown is false if the view or any ancestor is not visible. A load starts only when
        // neither placeholder is on screen, the end has not been reached and no request is
        // pending.
        if (!include_no_net.isShown() // 不显示无网络视图
                && !include_no_data.isShown() // 不显示无数据视图
                && !isNoMoreData //不显示无更多数据
                && isListLoadOver // 列表已经加载初始化完成
            ) {
            currentPage++;
            setFooterStyle(1);
            initDeviceHttpHelper();
        }
    }

    private void initDeviceHttpHelper() {
        // Without a network only the no-network view is shown; no request is sent and
        // isListLoadOver stays unchanged.
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            // Cleared before the request so that further scroll-stop events cannot start a second
            // load.
            isListLoadOver = false; //防止二次加载OnScrollListener()
            include_progress_bar.setVisibility(View.VISIBLE);
            // The parameters are serialized into one JSON string under the key "jsonObject"; a
            // size of "10" sets the page length.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("companyId", UserInfoModel.getCompandId(activity));
            map.put("page", "" + currentPage);//页码
            map.put("size", "10");//每页条数
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("jsonObject", JSONUtil.mapToJSonStr(map));
            HttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.XUNCHA_DEVICE_BUILDING_URL,
                    INFO_LIST_REQUEST_WHAT, handler, true, hashMap);
            // The parser must be set before getHttpRequest so that the reply is decoded by
            // InfoListParseJsonData.
            httpHelper.setParseJsonData(new InfoListParseJsonData());
            httpHelper.getHttpRequest(true);
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理handler请求
     */
    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        final Bundle data = msg.getData();
        // Success needs both a parsed list and code "10000". Anything else hides the spinner,
        // steps back from a failed later page and unlocks paging.
        if (data.getBoolean("requset_ok")
                && "10000".equals(data.getString("code"))) {
            // Only INFO_LIST_REQUEST_WHAT is handled; other message codes fall through with no
            // effect.
            switch (msg.what) {
                case INFO_LIST_REQUEST_WHAT: //设备列表
                    include_progress_bar.setVisibility(View.GONE);
                    isListLoadOver = true;
                    /**
                     * 设置列表数据
                     */
                    setListData((LinkedList<XunChaDevicePlanModel>) data.getSerializable("list"));
                    break;
                default:
                    break;
            }
        } else {
            //网络请求异常反馈处理
            switch (msg.what) {
                case INFO_LIST_REQUEST_WHAT: //设备列表
                    include_progress_bar.setVisibility(View.GONE);
                    isListLoadOver = true;
                    // A failed later page steps currentPage back and hides the footer, so the next
                    // scroll to the bottom retries the same page; a failed page 1 leaves the list
                    // as it is.
                    if (currentPage > 1) {
                        currentPage--;
                        setFooterStyle(0);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置列表数据
     *
     * @param listData
     */
    private void setListData(LinkedList<XunChaDevicePlanModel> listData) {
        // An empty page 1 clears the list and shows the no-data view; an empty later page shows
        // the "no more" footer, which also sets isNoMoreData.
        if (listData == null || listData.size() == 0) { //没有数据
            if (currentPage == 1) {
                baseRecyclerAdapter.clear();
                include_no_data.setVisibility(View.VISIBLE);
            } else {
                //没有更多数据
                setFooterStyle(2);
            }
            return;
        }
        include_no_data.setVisibility(View.GONE);
        // The footer is hidden after any non-empty page, but if the parser set isNoMoreData,
        // further loads stay blocked.
        setFooterStyle(0);
        // Page 1 replaces the rows; later pages are appended after them.
        if (currentPage == 1) {
            baseRecyclerAdapter.clear();
        }
        baseRecyclerAdapter.addDatas(listData);
    }

    /**
     * 设置footerView的布局显示
     *
     * @param type 1 正在加载更多数据; 2 没有更多数据; 其他 正常隐藏
     */
    private void setFooterStyle(int type) {
        // Only type 2 changes isNoMoreData; types 1 and 2 show the footer and pick which of its
        // parts is visible.
        switch (type) {
            case 1: //正在加载更多数据
                footerView.setVisibility(View.VISIBLE);
                ll_recycler_footer.setVisibility(View.VISIBLE);
                rl_no_more_data.setVisibility(View.GONE);
                break;
            case 2: //没有更多数据
                footerView.setVisibility(View.VISIBLE);
                ll_recycler_footer.setVisibility(View.GONE);
                rl_no_more_data.setVisibility(View.VISIBLE);
                isNoMoreData = true;
                break;
            case 0: //正常隐藏
            default:
                footerView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Being an inner class, it reads the fragment's currentPage and adapter to decide whether the
     * end has been reached.
     */
    protected class InfoListParseJsonData extends ParseJsonData {

        public InfoListParseJsonData() {
        }

        @Override
        public void analyzeResult(String response, Bundle resultBundle, int requsetWhat) {
            // Replies for other request codes leave the bundle untouched.
            if (requsetWhat == INFO_LIST_REQUEST_WHAT) {
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    ListModel listModel = JSONUtil.jsonObjectToBean(jSONObject, ListModel.class);
                    // If "list" is missing, requset_ok is never put, and Bundle.getBoolean
                    // defaults to false, so the handler treats the reply as a failure.
                    if (jSONObject.has("list")) {
                        try {
                            // The end is detected before the list is delivered. It counts the rows
                            // already shown (none for page 1) plus this page's size against the
                            // total. Example: 20 shown + 10 >= 30 sets isNoMoreData. A missing or
                            // non-numeric size or total is ignored, so the list still loads.
                            if (((currentPage == 1 ? 0 : baseRecyclerAdapter.getmDatas().size())
                                    + Integer.parseInt(listModel.getSize())) >= Integer.parseInt(listModel.getTotal())) { // 已经到底没数据了
                                isNoMoreData = true;
                            }
                        } catch (Exception e) { // try catch 防止异常
                        }
                        // The rows are stored under "list", the key the handler reads.
                        resultBundle.putSerializable("list",
                                (LinkedList<XunChaDevicePlanModel>) JSONUtil.jsonArrayToBeanList(
                                        new JSONArray(jSONObject.getString("list")),
                                        XunChaDevicePlanModel.class));
                        resultBundle.putBoolean("requset_ok", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resultBundle.putBoolean("requset_ok", false);
                    resultBundle.putString("msg", "数据解析异常");
                }
            }
        }
    }

    private class InfoListListHttpHelper extends HttpHelper {
        /**
         * Passes every argument straight to HttpHelper and adds nothing of its own.
         */
        public InfoListListHttpHelper(BaseActivity baseActivity, String url, int requsetWhat, Handler handler, boolean isPost, HashMap<String, String> map) {
            super(baseActivity, url, requsetWhat, handler, isPost, map);
        }
    }

    /**
     * These two callbacks exist only to satisfy OnSwipeRefreshListener and are left empty.
     */
    @Override
    public void onPullEnableMoreAction(boolean enable) {

    }

    @Override
    public void onPushDistanceMoreAction(int distance) {

    }
}
