/*
 * Builds and runs the home screen: a header image, five status tiles with counts, a two-column
 * grid of systems and a one-entry video list, all inside a pull-to-refresh layout. The root view
 * is inflated once and reused on later onCreateView calls. Three requests (system list, header
 * image, status counts) each carry the company id. HomeParseJsonData parses each reply into a
 * Bundle, which dealWithMyMsgs then reads, keyed by the same request code. onCreateView fetches
 * the list and the image and onResume fetches the counts; updateData, which runs on refresh, on
 * the no-network retry and on a company change, fetches all three.
 */
package com.garletix.lianfirecontrol.fragment.home;

import android.content.Intent;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.App;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.LoginActivity;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.adapter.home.HomeDataAdapter;
import com.garletix.lianfirecontrol.adapter.home.HomeVideoListAdapter;
import com.garletix.lianfirecontrol.bean.MessageEvent;
import com.garletix.lianfirecontrol.bean.recode.home.HomeCountModel;
import com.garletix.lianfirecontrol.bean.recode.home.HomeJianCeModel;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.ScreenUtils;
import com.garletix.lianfirecontrol.utils.SpUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.TypefaceUtil;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;
import com.garletix.lianfirecontrol.view.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 首页 Fragment
 */
public class HomeFragment extends BaseFragment implements SuperSwipeRefreshLayout.OnSwipeRefreshListener {

    /**
     * Request codes. Each one is given to HomeListHttpHelper as its what value and is then
     * switched on twice: as httpType in analyzeResult and as msg.what in dealWithMyMsgs. The three
     * values must stay distinct.
     */
    private final int HOME_LIST_REQUEST_WHAT = 0;
    private final int HOME_IMG_REQUEST_WHAT = 1;
    private final int HOME_COUNT_REQUEST_WHAT = 2;
    // 是否是第一次加载
    private boolean isFirstLoad = true;

    private HomeDataAdapter homeDataAdapter;
    private HomeVideoListAdapter videoDataAdapter;

    // 界面控制
    private View itemContentView;//将要显示的视图
    // 传递过来的参数
    private Bundle bundle;

    private SuperSwipeRefreshLayout swipe_container;

    private LinearLayoutManager llm_home_list;
    private LinearLayoutManager llm_video_list;
    private View include_progress_bar;
    private View include_no_data;
    private View include_no_net;
    private BaseActivity activity;
    private ImageView iv_home_list_head;

    // 状态项布局、状态
    private LinearLayout ll_item_hj, ll_item_gz, ll_item_jg, ll_item_yj,ll_yinhuan;
    private TextView tv_hj_size, tv_gz_size, tv_jg_size, tv_yj_size,tv_yinhuan;
    private TextView tv_xiaofang_location, tv_xiaofang_location_num;
    private RelativeLayout rl_xiaofang_location;

    private RecyclerView rlv_list;
    private RecyclerView rlv_video_list;

    /**
     * Company id read when the view is first built. onHiddenChanged compares it with the current
     * id to choose between a full reload and a count-only refresh.
     */
    private String currentCompanyId = "";

    public HomeFragment() {

    }

    /**
     * Inflates and wires the layout only on the first call. Later calls return the same cached
     * view, so widgets, adapters and the EventBus registration are set up once per fragment
     * instance. The first requests here cover the list and the header image; the counts come from
     * onResume.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (itemContentView == null) {
            bundle = getArguments();
            activity = getMyActivity();
            itemContentView = inflater.inflate(R.layout.f_home, container, false);
            currentCompanyId = UserInfoModel.getCompandId(activity);
            initView();
            // 初始化请求
            initHttpHelper();
            initHomeImgHttpHelper();
            EventBus.getDefault().register(this);
        }

        // The cached view may still be attached to the container from an earlier call. Detaching
        // it first avoids the IllegalStateException Android throws when a view that already has a
        // parent is added again.
        if (itemContentView.getParent() != null) {
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
        }
        return itemContentView;
    }

    /**
     * Wires widgets in order: the swipe layout, then the lists and header, which need the activity
     * set in onCreateView, then the progress, no-data and no-network overlays. Tapping the
     * no-network overlay retries through updateData.
     */
    private void initView() {
        swipe_container = (SuperSwipeRefreshLayout) itemContentView.findViewById(R.id.swipe_container);
        swipe_container.setOnSwipeRefreshListener(this);
        InitView.instance().initSuperSwipeLayout(swipe_container);


        // 初始化 RecyclerListView
        initListView();
        // 初始化列表头部
        initListHead();

        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);

        include_no_data = itemContentView.findViewById(R.id.include_no_data);
        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateData();
            }
        });
    }

    @Override
    public void onSwipeRefresh() {
        // The activity's flag stays true for the whole 2000 ms delay. Only after the spinner stops
        // and the flag is cleared does updateData start the requests, so data loads once the
        // spinner is gone rather than while it shows.
        activity.isRefreshing = true;
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
                activity.isRefreshing = false;
                updateData();
            }
        }, 2000);
    }

    /**
     * Reloads the list, header image and counts. onResume and onHiddenChanged may fetch only the
     * counts.
     */
    @Override
    public void updateData() {
        super.updateData();

        initHttpHelper();
        initHomeImgHttpHelper();
        initHomeCountHttpHelper();
    }

    private void initListView() {
        rlv_list = (RecyclerView) itemContentView.findViewById(R.id.rlv_list);
        // GridLayoutManager subclasses LinearLayoutManager, so it fits the field type. A span
        // count of 2 puts two systems per row, and setOrientation keeps the grid scrolling
        // vertically.
        llm_home_list = new GridLayoutManager(activity, 2);
        llm_home_list.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_list.setLayoutManager(llm_home_list);
        homeDataAdapter = new HomeDataAdapter(activity);
        rlv_list.setAdapter(homeDataAdapter);

        //视频列表
        rlv_video_list = (RecyclerView) itemContentView.findViewById(R.id.rlv_video_list);
        // A span count of 1 makes the video list a single column.
        llm_video_list = new GridLayoutManager(activity, 1);
        llm_video_list.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_video_list.setLayoutManager(llm_video_list);
        videoDataAdapter = new HomeVideoListAdapter(activity);
        rlv_video_list.setAdapter(videoDataAdapter);
        // The handler ignores position and item, so any tap opens the jianKongBuildList screen
        // titled 视频监控.
        videoDataAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<HomeJianCeModel>() {
            @Override
            public void onItemClick(View view, int position, HomeJianCeModel homeJianCeModel) {
                HashMap<String, String> map = new HashMap<>();
                map.put("showType", "jianKongBuildList");
                activity.setClickAction("showFrag", "jianKongBuildList", "视频监控", map);
            }
        });


        // The video list does not come from the network. It is built here with one fixed entry
        // that shows the video icon.
        List<HomeJianCeModel> videoList = new ArrayList<>();
        HomeJianCeModel model = new HomeJianCeModel();
        model.setSysName("视频监控");
        model.setLogoImgRes(R.mipmap.icon_home_video);
        videoList.add(model);
        videoDataAdapter.addDatas(videoList);

    }

    /**
     * 初始化首页列表头部
     */
    private void initListHead() {
        iv_home_list_head = (ImageView) itemContentView.findViewById(R.id.iv_home_list_head);
        // The value is the screen width, despite the variable name. The header height is half of
        // the width less 40dp. For example, a 1080px width with 40dp converting to 120px gives
        // (1080 - 120) / 2 = 480px; the int cast drops any fraction.
        int heightPixels = ScreenUtils.getScreenWidth(activity);
        iv_home_list_head.getLayoutParams().height = (int) ((heightPixels - Utils.dip2px(activity, 40.0F)) / 2.0F);
        iv_home_list_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The DIN condensed font, with the bold flag true, is applied to all five count TextViews
        // so the numbers look the same.
        TypefaceUtil dinUtil = new TypefaceUtil(activity, "fonts/DINCond-Regular_0.otf");
        ll_item_hj = (LinearLayout) itemContentView.findViewById(R.id.ll_item_hj);
        tv_hj_size = (TextView) itemContentView.findViewById(R.id.tv_hj_size);
        ll_item_yj = (LinearLayout) itemContentView.findViewById(R.id.ll_item_yj);
        tv_yj_size = (TextView) itemContentView.findViewById(R.id.tv_yj_size);
        ll_item_gz = (LinearLayout) itemContentView.findViewById(R.id.ll_item_gz);
        tv_gz_size = (TextView) itemContentView.findViewById(R.id.tv_gz_size);
        ll_item_jg = (LinearLayout) itemContentView.findViewById(R.id.ll_item_jg);
        tv_jg_size = (TextView) itemContentView.findViewById(R.id.tv_jg_size);
        ll_yinhuan = (LinearLayout) itemContentView.findViewById(R.id.ll_yinhuan);
        tv_yinhuan = (TextView) itemContentView.findViewById(R.id.tv_yinhuan);
        dinUtil.setTypeface(tv_hj_size, true);
        dinUtil.setTypeface(tv_yj_size, true);
        dinUtil.setTypeface(tv_gz_size, true);
        dinUtil.setTypeface(tv_jg_size, true);
        dinUtil.setTypeface(tv_yinhuan, true);

        //隐患
        ll_yinhuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("runStatus", "5");
                map.put("showType", "home_baojing_device_list");
                activity.setClickAction("showFrag", "infoList", "隐患", map);
                SpUtils.putString(App.context, "runStatus", "5");
            }
        });

        // 火警实时跳转头部
        ll_item_hj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("runStatus", "1");
                map.put("showType", "home_baojing_device_list");
                activity.setClickAction("showFrag", "infoList", "火警", map);
                // 设置 runStatus 固定值
                SpUtils.putString(App.context, "runStatus", "1");
            }
        });
        // 预警跳转头部
        ll_item_yj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                // 设置 runStatus 固定值
                map.put("runStatus", "98");
                map.put("showType", "home_baojing_device_list");
                activity.setClickAction("showFrag", "infoList", "预警", map);
                SpUtils.putString(App.context, "runStatus", "98");
            }
        });
        // 故障跳转头部
        ll_item_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HashMap<String, String> map = new HashMap<>();
                // Unlike the other tiles, the fault tile passes an empty map and a blank title
                // with the target "barTitle". Its runStatus "2" is stored only through SpUtils,
                // not put in the map.
                activity.setClickAction("showFrag", "barTitle", "", map);
                SpUtils.putString(App.context, "runStatus", "2");
            }
        });
        // 监管跳转头部
        ll_item_jg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("runStatus", "4");
                map.put("showType", "home_baojing_device_list");
                activity.setClickAction("showFrag", "infoList", "监管", map);
                SpUtils.putString(App.context, "runStatus", "4");
            }
        });


        // 消防通道占用处理
        rl_xiaofang_location = (RelativeLayout) itemContentView.findViewById(R.id.rl_xiaofang_location);
        // A second font, applied with the bold flag false, styles the fire-passage label. Tapping
        // that block opens the xftd screen with a null parameter map.
        TypefaceUtil mstiffUtil = new TypefaceUtil(activity, "fonts/MStiffHeiPRC-UltraBold.ttf");
        tv_xiaofang_location = (TextView) itemContentView.findViewById(R.id.tv_xiaofang_location);
        mstiffUtil.setTypeface(tv_xiaofang_location, false);
        tv_xiaofang_location_num = (TextView) itemContentView.findViewById(R.id.tv_xiaofang_location_num);
        rl_xiaofang_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.setClickAction("showFrag", "xftd", "消防通道占用", null);
            }
        });

    }

    /**
     * 获取首页列表请求
     */
    private void initHttpHelper() {
        // Each request follows one pattern. With no network it shows the no-network overlay and
        // sends nothing. Otherwise it hides that overlay, shows progress and wraps the company id
        // as a JSON string under the body key "jsonObject". It then sends with the encrypt flag
        // true and HomeParseJsonData as the parser.
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            include_progress_bar.setVisibility(View.VISIBLE);
            HashMap<String, Object> params = new HashMap<>();
            params.put("companyId", UserInfoModel.getCompandId(activity));
            HashMap<String, String> bodyParams = new HashMap<>();
            bodyParams.put("jsonObject", JSONUtil.mapToJSonStr(params));
            // HOME_LIST_REQUEST_WHAT ties this request to the list branches in both the parser and
            // dealWithMyMsgs.
            HttpHelper httpRequest = new HomeListHttpHelper(activity, Url.HOME_URL, HOME_LIST_REQUEST_WHAT, handler, true, bodyParams);
            httpRequest.setParseJsonData(new HomeParseJsonData());
            httpRequest.getHttpRequest(true);
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取首页图片资源
     */
    private void initHomeImgHttpHelper() {
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            include_progress_bar.setVisibility(View.VISIBLE);
            HashMap<String, Object> params = new HashMap<>();
            // The image endpoint takes the company id under "id" rather than "companyId".
            params.put("id", UserInfoModel.getCompandId(activity));
            HashMap<String, String> bodyParams = new HashMap<>();
            bodyParams.put("jsonObject", JSONUtil.mapToJSonStr(params));
            HttpHelper httpRequest = new HomeListHttpHelper(activity, Url.HOME_IMAGE_URL, HOME_IMG_REQUEST_WHAT, handler, true, bodyParams);
            httpRequest.setParseJsonData(new HomeParseJsonData());
            httpRequest.getHttpRequest(true);
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取首页 状态项数值记录
     */
    private void initHomeCountHttpHelper() {
        // Unlike the other two requests, this one does not show the progress bar, so count
        // refreshes from onResume and onHiddenChanged run without the overlay.
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            HashMap<String, Object> params = new HashMap<>();
            params.put("companyId", UserInfoModel.getCompandId(activity));
            HashMap<String, String> bodyParams = new HashMap<>();
            bodyParams.put("jsonObject", JSONUtil.mapToJSonStr(params));
            HttpHelper httpRequest = new HomeListHttpHelper(activity, Url.HOME_COUNT_URL, HOME_COUNT_REQUEST_WHAT, handler, true, bodyParams);
            httpRequest.setParseJsonData(new HomeParseJsonData());
            httpRequest.getHttpRequest(true);
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }

    // 处理业务数据
    @Override
    protected void dealWithMyMsgs(Message msg) {
        // A result counts as successful only when the parser set "requset_ok" true and the
        // bundle's "code" equals "10000". Any other outcome, including a parse error, hides the
        // progress, no-network and no-data overlays and leaves the current content as it was.
        super.dealWithMyMsgs(msg);
        Bundle bundle = msg.getData();
        if (bundle.getBoolean("requset_ok") && ("10000".equals(bundle.getString("code")))) {
            switch (msg.what) {
                case HOME_LIST_REQUEST_WHAT:// 请求系统首页列表数据
                    include_progress_bar.setVisibility(View.GONE);
                    // When the server returned an empty array, the parser stores nothing under
                    // this key. The cast then gives null and setListData clears the grid.
                    LinkedList<HomeJianCeModel> xfSystemInfos = (LinkedList<HomeJianCeModel>) bundle.getSerializable("xfSystemInfo");
                    setListData(xfSystemInfos);
                    break;
                case HOME_IMG_REQUEST_WHAT:// 首页图片
                    include_progress_bar.setVisibility(View.GONE);
                    // The parser stores "" for an empty result or the literal text "null", so the
                    // header falls back to the item_image placeholder. Otherwise GildeUtils loads
                    // the path with that same placeholder.
                    String imgPath = bundle.getString("img");
                    if (!StringUtils.isEmpty(imgPath)) {
                        GildeUtils.loadImage(activity, iv_home_list_head, imgPath, R.mipmap.item_image);
                    } else {
                        iv_home_list_head.setImageResource(R.mipmap.item_image);
                    }
                    break;
                case HOME_COUNT_REQUEST_WHAT:// 首页数据
                    include_progress_bar.setVisibility(View.GONE);
                    HomeCountModel homeCountModel = (HomeCountModel) bundle.getSerializable("homeCountModel");
                    setBjInfo(homeCountModel);
                    break;

                default:
                    break;
            }
        } else {

            include_progress_bar.setVisibility(View.GONE);
            include_no_net.setVisibility(View.GONE);
            include_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * 设置状态值
     *
     * @param homeCountModel
     */
    private void setBjInfo(HomeCountModel homeCountModel) {
        // Copies the five counts onto their tiles in order: fire, early warning, fault, supervise
        // and risk. Each count response overwrites the previous values.
        tv_hj_size.setText(homeCountModel.getFireCount());
        tv_yj_size.setText(homeCountModel.getEarlyCount());
        tv_gz_size.setText(homeCountModel.getFaultCount());
        tv_jg_size.setText(homeCountModel.getSuperviseCount());
        tv_yinhuan.setText(homeCountModel.getRiskCount());
    }


    /**
     * 首页状态数据
     *
     * @param xfSystems
     */
    private void setListData(LinkedList<HomeJianCeModel> xfSystems) {
        // Both branches hide the no-data view. The non-empty branch clears before adding, so a
        // reload replaces the grid instead of appending to it. It also sets the click listener
        // again on every load.
        if (xfSystems == null || xfSystems.size() == 0) {
            homeDataAdapter.clear();
            include_no_data.setVisibility(View.GONE);
        } else {
            include_no_data.setVisibility(View.GONE);
            homeDataAdapter.clear();
            homeDataAdapter.addDatas(xfSystems);
            homeDataAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<HomeJianCeModel>() {
                @Override
                public void onItemClick(View view, int position, HomeJianCeModel model) {
                    // Tapping a system opens the location list filtered by its equSysId and titled
                    // with its name. It also stores an empty runStatus through SpUtils, which
                    // replaces any value left by an earlier tile tap.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("showType", "locationList");
                    map.put("equSysId", model.getId());
                    activity.setClickAction("showFrag", "infoList", model.getSysName(), map);
                    SpUtils.putString(App.context, "runStatus", "");
                }
            });
        }
    }

    /**
     * Runs when the tab is tapped again. It scrolls the grid back to the top only when the grid
     * has at least one item, and does nothing before the view exists.
     */
    @Override
    public void skipToTop() {
        // 重写点击tab，回到顶部
        if (rlv_list != null && homeDataAdapter != null && homeDataAdapter.getItemCount() > 0) {
            rlv_list.smoothScrollToPosition(0);
        }
    }

    /**
     * EventBus delivers this on the main thread. A message equal to "10002" opens LoginActivity;
     * any other message is ignored.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN) // 在主线程中处理
    public void Event(MessageEvent event) {
        if (event.getMessage().equals("10002")) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * Delegates to the swipe layout, so it needs onCreateView to have run first.
     */
    @Override
    public boolean isRefreshing() {
        return swipe_container.isRefreshing();
    }

    // ======================

    /**
     * 监听上拉刷新
     */
    @Override
    public void onPushDistanceMoreAction(int distance) {
    }

    // ======================

    /**
     * 监听下拉刷新
     */
    @Override
    public void onPullEnableMoreAction(boolean enable) {

    }

    // ======================
    @Override
    public void onResume() {
        // Counts are fetched on every resume, including the first, and that first resume is where
        // the initial count load comes from. Setting isFirstLoad to false here is what lets
        // onHiddenChanged start reloading afterwards.
        super.onResume();
        initHomeCountHttpHelper();
        if (isFirstLoad) {
            isFirstLoad = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {// 用户可见
            if (!isFirstLoad) {
                if (!currentCompanyId.equals(UserInfoModel.getCompandId(activity))) {
                    // 公司已切换
                    updateData();
                } else {
                    initHomeCountHttpHelper();
                }
            }
        }
    }

    // ======================
    @Override
    public void onDestroy() {
        // Unregisters only when registered, matching the single registration in onCreateView.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 请求数据封装
     */
    private class HomeListHttpHelper extends HttpHelper {

        /**
         * Adds nothing to HttpHelper. It only forwards the constructor arguments.
         */
        public HomeListHttpHelper(BaseActivity context, String url, int whatInt, Handler handler, boolean encrypt, HashMap<String, String> params) {
            super(context, url, whatInt, handler, encrypt, params);
        }

    }

    /**
     * 解析返回请求数据
     */
    protected class HomeParseJsonData extends ParseJsonData {

        public HomeParseJsonData() {

        }

        /**
         * Fills the bundle according to the request code. Each handled case sets "requset_ok", and
         * a failure also adds "msg". Any other code leaves the bundle untouched.
         */
        @Override
        public void analyzeResult(String result, Bundle bundle, int httpType) {
            switch (httpType) {
                case HOME_LIST_REQUEST_WHAT:// 消防主机列表
                    try {
                        // Expects the body to be a JSON array of system objects. An empty list
                        // still counts as success but adds no "xfSystemInfo", which dealWithMyMsgs
                        // then reads as null.
                        JSONArray jsonArray = new JSONArray(result);
                        LinkedList<HomeJianCeModel> xfSystemInfo = (LinkedList<HomeJianCeModel>) JSONUtil.jsonArrayToBeanList(jsonArray, HomeJianCeModel.class);
                        if (xfSystemInfo != null && xfSystemInfo.size() > 0) {
                            bundle.putSerializable("xfSystemInfo", xfSystemInfo);
                        }
                        bundle.putBoolean("requset_ok", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        bundle.putBoolean("requset_ok", false);
                        bundle.putString("msg", "数据解析异常");
                    }
                    break;
                case HOME_IMG_REQUEST_WHAT:// 首页图片
                    try {
                        // The body itself is the image path. A blank body, or the literal text
                        // "null", is stored as "".
                        if (!StringUtils.isEmpty(result) && !"null".equals(result)) {
                            bundle.putString("img", result);
                        } else {
                            bundle.putString("img", "");
                        }
                        bundle.putBoolean("requset_ok", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bundle.putBoolean("requset_ok", false);
                        bundle.putString("msg", "数据解析异常");
                    }
                    break;
                case HOME_COUNT_REQUEST_WHAT:
                    try {
                        // Expects an object whose "homeCount" value is read as text, parsed again
                        // as a JSON object and then mapped to HomeCountModel. A missing key or
                        // malformed JSON throws, and the catch below records that as a failed
                        // parse.
                        JSONObject jsonObject = new JSONObject(result);
                        String homeCount = jsonObject.getString("homeCount");
                        JSONObject jobject = new JSONObject(homeCount);
                        HomeCountModel homeCountModel = (HomeCountModel) JSONUtil.jsonObjectToBean(jobject, HomeCountModel.class);
                        bundle.putSerializable("homeCountModel", homeCountModel);
                        bundle.putBoolean("requset_ok", true);
                    } catch (Exception e) {
                        bundle.putBoolean("requset_ok", false);
                        bundle.putString("msg", "数据解析异常");
                    }
                    break;

                default:
                    break;
            }
        }
    }

}
