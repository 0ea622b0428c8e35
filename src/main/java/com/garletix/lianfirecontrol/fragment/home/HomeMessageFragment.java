/*
 * Shows the current company's message types as a pull-to-refresh list and lets the user open the
 * messages of one type. Each load goes through initHttpHelper, which posts the company id to the
 * message-count URL. HomeParseJsonData turns the JSON array reply into MessageTypeModel objects
 * stored in the result Bundle, and dealWithMyMsgs reads that Bundle back and fills the adapter
 * through setListData. Loads start from onResume, from the fragment being shown again, from a
 * swipe, and from a tap on the no-network view.
 */
package com.garletix.lianfirecontrol.fragment.home;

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
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.adapter.home.HomeMessageAdapter;
import com.garletix.lianfirecontrol.bean.recode.message.MessageTypeModel;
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
import org.json.JSONException;

public class HomeMessageFragment extends BaseFragment implements SuperSwipeRefreshLayout.OnSwipeRefreshListener {

    /**
     * Request code shared by the helper constructor, analyzeResult and dealWithMyMsgs to recognise
     * this request's reply; all three must use the same value.
     */
    private static final int MESSAGE_LIST_REQUEST_WHAT = 0;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rlv_message_list;
    private View itemContentView;
    private Bundle bundle;
    private BaseActivity activity;
    private View include_progress_bar;
    private View include_no_data;
    private View include_no_net;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private HomeMessageAdapter homeMessageAdapter;
    /**
     * Company id captured when the view is first built and compared in onHiddenChanged; it is
     * assigned only in onCreateView.
     */
    private String currentCompanyId = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and cached in the field, so later onCreateView calls reuse the
        // same views, adapter and listeners instead of building new ones.
        if (itemContentView == null) {
            bundle = getArguments();
            activity = getMyActivity();
            itemContentView = inflater.inflate(R.layout.f_message, container, false);
            currentCompanyId = UserInfoModel.getCompandId(activity);
            initView();
        }

        // 缓存的itemContentView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个itemContentView已经有parent的错误。
        if (itemContentView.getParent() != null) {
            ViewGroup parent = (ViewGroup) itemContentView.getParent();
            parent.removeView(itemContentView);
        }

        return itemContentView;
    }

    private void initView() {
        swipeRefreshLayout = (SuperSwipeRefreshLayout) itemContentView.findViewById(R.id.swipe_container);
        InitView.instance().initSuperSwipeLayout(swipeRefreshLayout);
        swipeRefreshLayout.setOnSwipeRefreshListener(this);
        swipeRefreshLayout.setHeaderViewBackgroundColor(activity.getResources().getColor(R.color.divider_line_color));
        initMessageList();
        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);
        include_no_data = itemContentView.findViewById(R.id.include_no_data);

        include_no_net = itemContentView.findViewById(R.id.include_no_net);

        // Tapping the no-network placeholder retries the load.
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });
    }

    private void initMessageList() {
        // 包含的RecyclerView
        rlv_message_list = (RecyclerView) itemContentView
                .findViewById(R.id.rlv_message_list);

        // 设置LinearLayoutManager
        linearLayoutManager = new LinearLayoutManager(activity);
        rlv_message_list.setLayoutManager(linearLayoutManager);

        // 设置Adapter
        homeMessageAdapter = new HomeMessageAdapter(activity);
        rlv_message_list.setAdapter(homeMessageAdapter);
    }

    private void initHttpHelper() {
        // Without a network only the no-network view is shown and no request is made; the progress
        // bar is left as it was.
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            // The progress bar stays visible until dealWithMyMsgs hides it when a reply is
            // handled.
            include_progress_bar.setVisibility(View.VISIBLE);
            // The body is a one-key map holding companyId, turned into a JSON string and sent as
            // the single parameter "jsonObject".
            HashMap<String, Object> jsonMap = new HashMap<String, Object>();
            jsonMap.put("companyId", UserInfoModel.getCompandId(activity));
            String jsonStr = JSONUtil.mapToJSonStr(jsonMap);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("jsonObject", jsonStr);
            HttpHelper httpHelper = new HomeListHttpHelper(activity,
                    Url.MESSAGE_COUNT_URL, MESSAGE_LIST_REQUEST_WHAT, handler, true,
                    params);
            // The parser is attached before getHttpRequest so the reply is parsed by
            // HomeParseJsonData into the Bundle that dealWithMyMsgs reads.
            HomeParseJsonData hpjd = new HomeParseJsonData();
            httpHelper.setParseJsonData(hpjd);
            httpHelper.getHttpRequest(true);
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSwipeRefresh() {
        // Waits 2000 ms before reloading, then clears the refreshing state in the same run, so the
        // indicator stops as soon as the request is started rather than when its reply is handled.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateData();
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onPushDistanceMoreAction(int actionType) {

    }

    @Override
    public void onPullEnableMoreAction(boolean onScrollDown) {

    }


    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        Bundle bundle = msg.getData();
        // A reply counts as success only when the parser set requset_ok and the code string is
        // exactly "10000"; any other reply, including a parse failure, goes to the else branch.
        if (bundle.getBoolean("requset_ok") && "10000".equals(bundle.getString("code"))) {
            if (msg.what == MESSAGE_LIST_REQUEST_WHAT) {
                include_progress_bar.setVisibility(View.GONE);
                LinkedList<MessageTypeModel> messageTypeModels = (LinkedList<MessageTypeModel>) bundle
                        .getSerializable("list");

                // An empty result leaves no "list" key, so getSerializable returns null here and
                // setListData shows the no-data view.
                setListData(messageTypeModels);
            }
        } else {
            // On failure all three overlays are hidden and the adapter keeps whatever rows it
            // already had.
            include_progress_bar.setVisibility(View.GONE);
            include_no_net.setVisibility(View.GONE);
            include_no_data.setVisibility(View.GONE);
        }
    }

    private void setListData(LinkedList<MessageTypeModel> messageTypeModels) {
        // Both branches clear the adapter first, so a reload replaces the rows rather than
        // appending to them.
        if (messageTypeModels == null || messageTypeModels.size() == 0) {
            homeMessageAdapter.clear();

            include_no_data.setVisibility(View.VISIBLE);
        } else {
            include_no_data.setVisibility(View.GONE);
            homeMessageAdapter.clear();
            homeMessageAdapter.addDatas(messageTypeModels);
            // Tapping a row asks the activity to show the infoList fragment titled with the type
            // name, passing msgTypeId and title as parameters and showType "messageList" in the
            // Bundle.
            homeMessageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MessageTypeModel>() {
                @Override
                public void onItemClick(View view, int position, MessageTypeModel item) {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("msgTypeId", item.getMsgTypeId());
                    hashMap.put("title", item.getMsgTypeName());
                    Bundle bundle = new Bundle();
                    bundle.putString("showType", "messageList");
                    activity.setClickAction("showFrag", "infoList", item.getMsgTypeName(), hashMap, bundle);
                }
            });
        }
    }

    @Override
    public void updateData() {
        // Runs the base class behaviour before starting the request.
        super.updateData();
        initHttpHelper();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, so the list reflects changes made while it was
        // away.
        initHttpHelper();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Both branches end in initHttpHelper; a changed company id also runs BaseFragment's
            // updateData first. currentCompanyId is not reassigned here, so once it differs every
            // later showing takes the updateData path.
            if (!currentCompanyId.equals(UserInfoModel.getCompandId(activity))) {
                updateData();
            } else {
                initHttpHelper();
            }
        }
    }

    protected class HomeParseJsonData extends ParseJsonData {

        public HomeParseJsonData() {
        }

        @Override
        public void analyzeResult(String jsonStr, Bundle bundle, int request) {
            // Only this request code is parsed; for any other the Bundle is left untouched.
            if (request == MESSAGE_LIST_REQUEST_WHAT) {
                try {
                    JSONArray jsonListObject = new JSONArray(jsonStr);
                    LinkedList<MessageTypeModel> msgList = (LinkedList<MessageTypeModel>) JSONUtil.jsonArrayToBeanList(jsonListObject, MessageTypeModel.class);
                    // The list is stored only when non-empty, yet requset_ok is still set to true,
                    // so an empty array reaches setListData as null.
                    if (msgList != null && msgList.size() > 0) {
                        bundle.putSerializable("list", msgList);
                    }
                    bundle.putBoolean("requset_ok", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    bundle.putBoolean("requset_ok", false);
                    bundle.putString("msg", "数据解析异常");
                }
            }
        }


    }

    /**
     * Adds nothing to HttpHelper and only forwards the constructor arguments; initHttpHelper
     * passes isPost as true.
     */
    private class HomeListHttpHelper extends HttpHelper {

        public HomeListHttpHelper(BaseActivity context, String url, int request,
                                  Handler handler, boolean isPost, HashMap<String, String> params) {
            super(context, url, request, handler, isPost, params);
        }
    }
}
