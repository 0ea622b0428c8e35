/*
 * Shows the buildings and floors of the patrol plan passed in the arguments under "data", lets the
 * user pick floors, and starts a patrol for them. Each resume calls updateData, which posts the
 * plan id to the plan-status URL. InfoListParseJsonData turns the JSON array reply into building
 * models, and dealWithMyMsgs hands them to setListData, which may put a "全选" row at the top of a
 * building's floors. The start button copies the chosen floors into three shared fields. It then
 * opens the floor page at once when the plan status is "3", and otherwise posts the ids to the
 * start URL first; skipToXunChaItemPage reads those fields, so the button handler must fill them
 * before it runs.
 */
package com.garletix.lianfirecontrol.fragment.xuncha;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.ShowFragActivity;
import com.garletix.lianfirecontrol.adapter.xuncha.XunChaSelectBuildAdapter;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaBuildingModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaFloorModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaPlanModel;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

/**
 * 开始巡查
 */
public class StartXunChaFragment extends BaseFragment {
    /**
     * Request tags: each is handed to HttpHelper and comes back as method_tag in the parser and as
     * msg.what in dealWithMyMsgs, which is how the two replies are told apart.
     */
    private static final int CHECK_PLAN_STATUS_WHAT = 0;
    private static final int START_XUNCHA_WHAT = 1;
    /**
     * Cast to ShowFragActivity in skipToXunChaItemPage, so this fragment must be hosted by that
     * activity.
     */
    private BaseActivity activity;
    /**
     * Inflated once and kept, so a recreated view keeps its list, adapter and listeners.
     */
    private View itemContentView;
    private XunChaSelectBuildAdapter baseRecyclerAdapter;

    private RecyclerView rlv_info_list;
    private LinearLayoutManager llm_info_list;
    private XunChaPlanModel xunChaPlanModel;
    private View include_no_net, include_no_data;
    private LinearLayout ll_all_choose;
    private ImageView iv_all_choose;
    /**
     * Flipped by the select-all bar and set back to false whenever setListData loads new rows.
     */
    private boolean isAllChoose = false;
    private Button bt_start_check;
    /**
     * Buildings that have at least one floor picked for the patrol, rebuilt on every start click
     * and passed on to the floor page.
     */
    private ArrayList<XunChaBuildingModel> xunChaBuildingModels = new ArrayList<>();
    /**
     * Filled in step with quesFloorIds, so both lists have the same length and index i refers to
     * the same floor in each.
     */
    private List<String> floorIdList = new ArrayList<>();//巡查巡查楼层id
    private List<String> quesFloorIds = new ArrayList<>();//巡查巡查楼层floorId
    private View include_progress_bar;
    private Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A later call reuses the cached view, and it is detached from its old parent below
        // because a view can have only one parent.
        if (itemContentView == null) {
            activity = this.getMyActivity();
            bundle = getArguments();
            if (bundle != null) {
                xunChaPlanModel = (XunChaPlanModel) bundle.getSerializable("data");
            }
            // With no plan the host activity is asked to finish.
            if(xunChaPlanModel ==null){
                activity.finish();
            }
            itemContentView = inflater.inflate(R.layout.f_start_xuncha, container, false);
            initView();
        }
        if (itemContentView.getParent() != null) {
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        initListView();
        initBottomView();
        include_no_data = itemContentView.findViewById(R.id.include_no_data);
        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity,include_progress_bar);
        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        // Tapping the no-network view retries the plan-status request.
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });
    }

    private void initListView() {
        rlv_info_list = (RecyclerView) itemContentView.findViewById(R.id.rlv_info_list);
        llm_info_list = new LinearLayoutManager(activity);
        llm_info_list.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_info_list.setLayoutManager(llm_info_list);
        baseRecyclerAdapter = new XunChaSelectBuildAdapter(activity);
        // The adapter is given the plan model along with the rows it renders.
        baseRecyclerAdapter.setXunChaPlanModel(xunChaPlanModel);
        rlv_info_list.setAdapter(baseRecyclerAdapter);
    }

    private void initBottomView() {
        ll_all_choose = (LinearLayout) itemContentView.findViewById(R.id.ll_all_choose);
        iv_all_choose = (ImageView) itemContentView.findViewById(R.id.iv_all_choose);
        ll_all_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets currentSelectStatus on every child row of every building to "1" or "0", the
                // "全选" rows included, then redraws the whole list.
                isAllChoose = !isAllChoose;
                if (isAllChoose) {
                    iv_all_choose.setImageResource(R.mipmap.icon_single_select);
                } else {
                    iv_all_choose.setImageResource(R.mipmap.icon_all_choose);
                }
                if (baseRecyclerAdapter != null
                        && baseRecyclerAdapter.getmDatas().size() > 0) {
                    for (XunChaBuildingModel model : baseRecyclerAdapter.getmDatas()) {
                        if (model.getChildren() != null && model.getChildren().size() > 0) {
                            for (XunChaFloorModel subModel : model.getChildren()) {
                                subModel.setCurrentSelectStatus(isAllChoose ? "1" : "0");
                            }
                        }
                    }
                    baseRecyclerAdapter.notifyDataSetChanged();
                }
            }
        });
        bt_start_check = (Button) itemContentView.findViewById(R.id.bt_start_check);
        // Users whose role alias contains the org-manager role do not see the start button.
        if(UserInfoModel.getUserInfo(getActivity()).getRoleAlias().contains(RoleConstant.ROLE_ORG_MANAGER)){
            bt_start_check.setVisibility(View.GONE);
        }else {
            bt_start_check.setVisibility(View.VISIBLE);
        }

        bt_start_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the self-company check passing, the click does nothing and shows no
                // message.
                if (!UserInfoModel.isSelfCompany(activity))
                    return;

                if(!UserInfoModel.getUserInfo(activity).getRoleAlias().contains(RoleConstant.ROLE_INSPECTION)){
                    ToastUtils.showToast(activity,"无权限");
                    return;
                }
                // Cleared first so floors picked on an earlier click are not carried into this
                // one.
                xunChaBuildingModels.clear();
                floorIdList.clear();
                quesFloorIds.clear();
                if (baseRecyclerAdapter != null
                        && baseRecyclerAdapter.getmDatas().size() > 0) {
                    for (XunChaBuildingModel model : baseRecyclerAdapter.getmDatas()) {
                        boolean isHasSelected = false;
                        if (model.getChildren() != null && model.getChildren().size() > 0) {
                            for (XunChaFloorModel subModel : model.getChildren()) {
                                // Rows whose isAllSelect is not "1", such as the "全选" row made in
                                // setListData with "0", never enter the id lists.
                                if ("1".equals(subModel.getIsAllSelect())) {
                                    if ("1".equals(subModel.getCurrentSelectStatus())) {
                                        //只要没巡查过,都可以再巡查
                                        if (!"2".equals(subModel.getStatus())) {
                                            isHasSelected = true;
                                            floorIdList.add(subModel.getId());
                                            quesFloorIds.add(subModel.getFloorId());
                                        }
                                    }
                                }
                            }
                        }
                        // A building is passed on only if at least one of its floors made it into
                        // floorIdList.
                        if (isHasSelected) {
                            model.setId(model.getId());
                            xunChaBuildingModels.add(model);
                        }
                    }
                }

                // Example: ticking two floors with ids a and b gives floorIdList [a, b], so the
                // request or jump goes ahead; an empty list only shows a toast.
                if (floorIdList.size() > 0) {
                    // For plan status "3" no start request is sent.
                    if("3".equals(xunChaPlanModel.getStatus()))//状态为3，直接跳转
                        skipToXunChaItemPage();
                    else
                        initStartXunChaHttpHelper();
                } else {
                    ToastUtils.showToast(activity,
                            "未选中楼层");
                }
            }
        });
    }

    /**
     * Replaces the adapter rows with the server list and shows the empty view when that list is
     * null or empty.
     */
    private void setListData(List<XunChaBuildingModel> models) {
        baseRecyclerAdapter.clear();
        if (models == null || models.size() == 0) {
            baseRecyclerAdapter.clear();
            include_no_data.setVisibility(View.VISIBLE);
            return;
        }
        include_no_data.setVisibility(View.GONE);
        for (XunChaBuildingModel model : models) {
            // Counts floors with status "2" and adds one. A header is added only if the sum is
            // still below the floor count, meaning two or more floors lack status "2". Example:
            // three floors with one at "2" gives 1+1=2, which is below 3, so a header goes in;
            // three floors with two at "2" gives 2+1=3, so no header.
            if (model != null && model.getChildren().size() > 1) {//未巡查楼层多于一个时在首位添加全选项
                int statusFinishedCount = 0;
                for (XunChaFloorModel subModel : model.getChildren()) {
                    if ("2".equals(subModel.getStatus()))
                        statusFinishedCount++;
                }
                if (statusFinishedCount != model.getChildren().size())
                    statusFinishedCount++;
                if (statusFinishedCount != model.getChildren().size()) {
                    XunChaFloorModel subModel = new XunChaFloorModel();
                    subModel.setFloorName("全选");
                    subModel.setIsAllSelect("0");
                    model.getChildren().add(0, subModel);
                }
            }
        }
        // Headers are inserted before the rows reach the adapter, and the select-all flag and icon
        // are reset to match the fresh list.
        baseRecyclerAdapter.addDatas(models);
        isAllChoose = false;
        iv_all_choose.setImageResource(R.mipmap.icon_all_choose);
    }

    /**
     * Sends {"id": plan id} as a JSON string under the form key "jsonObject". With no network it
     * only shows the retry view.
     */
    private void initHttpHelper() {
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            include_progress_bar.setVisibility(View.VISIBLE);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("id", xunChaPlanModel.getId());
            HashMap<String, String> stringMap = new HashMap<>();
            stringMap.put("jsonObject", JSONUtil.mapToJSonStr(map));
            // The last argument is the request body built above; the reply comes back through
            // handler with the CHECK_PLAN_STATUS_WHAT tag.
            HttpHelper httpHelper = new InfoListListHttpHelper(activity,
                    Url.XUNCHA_PLAN_STATUS_URL, CHECK_PLAN_STATUS_WHAT,
                    handler, true, stringMap);
            httpHelper.setParseJsonData(new InfoListParseJsonData());
            httpHelper.getHttpRequest(true);
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }

    private void initStartXunChaHttpHelper() {
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            include_progress_bar.setVisibility(View.VISIBLE);
            HashMap<String, Object> map = new HashMap<String, Object>();
            StringBuilder stringBuilder = new StringBuilder();
            // Joins the ids with commas, so [a, b, c] becomes "a,b,c"; the whole list travels as
            // one "id" value.
            for (int i = 0; i < floorIdList.size(); i++) {
                if (i == 0)
                    stringBuilder.append(floorIdList.get(i));
                else
                    stringBuilder.append("," + floorIdList.get(i));
            }
            map.put("id", stringBuilder.toString());
            HashMap<String, String> stringMap = new HashMap<>();
            stringMap.put("jsonObject", JSONUtil.mapToJSonStr(map));
            // The reply is tagged START_XUNCHA_WHAT so that dealWithMyMsgs can decide whether to
            // open the floor page.
            HttpHelper httpHelper = new InfoListListHttpHelper(activity,
                    Url.XUNCHA_START_URL, START_XUNCHA_WHAT, handler, true,
                    stringMap);
            httpHelper.setParseJsonData(new InfoListParseJsonData());
            httpHelper.getHttpRequest(true);
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Parses only the plan-status reply; the start reply gets nothing added here.
     */
    protected class InfoListParseJsonData extends ParseJsonData {
        @Override
        public void analyzeResult(String resultData, Bundle map, int method_tag) {
            if (method_tag == CHECK_PLAN_STATUS_WHAT) {
                try {
                    // The body must be a JSON array. The list from jsonArrayToBeanList is cast to
                    // LinkedList, so any other list type throws inside the try, and both that and
                    // bad JSON are reported as requset_ok false with a message.
                    JSONArray jsonArray = new JSONArray(resultData);
                    List<XunChaBuildingModel> models = JSONUtil
                            .jsonArrayToBeanList(jsonArray, XunChaBuildingModel.class);
                    map.putSerializable("list", (LinkedList) models);
                    map.putBoolean("requset_ok", true);
                } catch (Exception e) {
                    e.printStackTrace();
                    map.putBoolean("requset_ok", false);
                    map.putString("msg", "数据解析异常");
                }
            }
        }
    }

    /**
     * Reads requset_ok and code from the message bundle; "code" is not set by the parser above.
     */
    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        final Bundle data = msg.getData();
        // The progress bar is hidden for a start reply on every path. For the status reply, each
        // branch below hides it.
        if (msg.what == START_XUNCHA_WHAT)
            include_progress_bar.setVisibility(View.GONE);
        if (data.getBoolean("requset_ok")) {
            String code = data.getString("code");
            // Only a status reply with code "10000" fills the list; any other outcome leaves the
            // current rows in place.
            if ("10000".equals(code)) {
                if (msg.what == CHECK_PLAN_STATUS_WHAT) {//获取是否可以巡查
                    include_progress_bar.setVisibility(View.GONE);
                    List<XunChaBuildingModel> models = (LinkedList) data.getSerializable("list");
                    setListData(models);
                }
                return;
            } else {
                if (msg.what == CHECK_PLAN_STATUS_WHAT)
                    include_progress_bar.setVisibility(View.GONE);
            }
        } else {
            if (msg.what == CHECK_PLAN_STATUS_WHAT)
                include_progress_bar.setVisibility(View.GONE);
        }

        if (msg.what == START_XUNCHA_WHAT) {
            String code = data.getString("code");
            if ("10000".equals(code)) {//跳转巡查楼层页面
                skipToXunChaItemPage();
            }
        }

    }

    /**
     * Opens the floor page through setClickAction with the current title and action
     * "showFrag"/"barFloor". It reads xunChaBuildingModels, floorIdList and quesFloorIds as the
     * last start click left them.
     */
    private void skipToXunChaItemPage() {
        BannerModel bannerModel = new BannerModel();
        bannerModel.setActionTitle(((ShowFragActivity) activity).tv_title.getText().toString());
        bannerModel.setActionType("showFrag");
        bannerModel.setActionValue("barFloor");
        Bundle bundle = new Bundle();
        bundle.putSerializable("buildModelList", xunChaBuildingModels);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < floorIdList.size(); i++) {
            if (i == 0)
                stringBuilder.append(floorIdList.get(i));
            else
                stringBuilder.append("," + floorIdList.get(i));
        }
        // "ids" holds the comma-joined floorIdList values and "floorIds" the comma-joined
        // quesFloorIds values, in the same order.
        bundle.putString("ids", stringBuilder.toString());
        stringBuilder = new StringBuilder();
        for (int i = 0; i < quesFloorIds.size(); i++) {
            if (i == 0)
                stringBuilder.append(quesFloorIds.get(i));
            else
                stringBuilder.append("," + quesFloorIds.get(i));
        }
        bundle.putString("floorIds", stringBuilder.toString());
        bundle.putSerializable("xunChaPlanModel", xunChaPlanModel);
        bundle.putString("barType", "7");
        activity.setClickAction(bannerModel, bundle);
    }

    /**
     * Adds nothing to HttpHelper and passes every argument straight through to its constructor.
     */
    private class InfoListListHttpHelper extends HttpHelper {
        public InfoListListHttpHelper(BaseActivity activity, String url,
                                      int method_tag, Handler handler, boolean isShowProgressBar,
                                      HashMap<String, String> map) {
            super(activity, url, method_tag, handler, isShowProgressBar, map);
        }
    }

    /**
     * Reloads the plan status. It is called on each resume and when the no-network view is tapped.
     */
    @Override
    public void updateData() {
        super.updateData();
        initHttpHelper();
    }

    /**
     * Reloading on each resume rebuilds the list from the server, so ticks and the select-all
     * state from before the pause are lost.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

}
