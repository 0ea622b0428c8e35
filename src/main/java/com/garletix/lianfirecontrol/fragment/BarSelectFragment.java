/*
 * Shows a filter bar (floor, status, kind) above a device list for one building within one
 * equipment system, and loads both through HttpHelper requests that report back by message code.
 * onCreateView starts the three filter requests, and each one marks its slot in requestStatus as
 * pending when the network is up. BarSelectParseJsonData parses the replies, and dealWithMyMsgs
 * passes them to setSelectBarData. Only when no slot is pending does setSelectBarData rebuild the
 * bar and request the device list, whose query carries the current choice of each filled slot.
 * Picking a filter, swiping to refresh or tapping the no-network view each request the list again.
 * A list item's video callback fetches cameras and opens either one camera or a list of them.
 */
package com.garletix.lianfirecontrol.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.ShowFragActivity;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.adapter.home.system.jiance.SysJianCeDeviceAdapter;
import com.garletix.lianfirecontrol.adapter.utils.BarSelectAdapter;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.BarSelectModel;
import com.garletix.lianfirecontrol.bean.recode.home.jiankong.JianKongDeviceModel;
import com.garletix.lianfirecontrol.bean.recode.home.system.SysDeviceModel;
import com.garletix.lianfirecontrol.bean.recode.home.system.jiance.DeviceFloorModel;
import com.garletix.lianfirecontrol.bean.recode.home.system.jiance.DeviceKindModel;
import com.garletix.lianfirecontrol.bean.recode.home.system.jiance.DeviceStatusModel;
import com.garletix.lianfirecontrol.bean.recode.home.system.jiance.SystemBuildModel;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.DialogUtils;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;
import com.garletix.lianfirecontrol.view.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

/**
 * 设备监控系统-建筑下设备的状态&分类&列表
 */
public class BarSelectFragment extends BaseFragment implements SuperSwipeRefreshLayout.OnSwipeRefreshListener,
        SysJianCeDeviceAdapter.CallBack {
    /**
     * The three filter codes also serve as indexes 0–2 into barSelectModels and requestStatus. The
     * bar's click handler reads them as adapter positions too, so their values must stay 0, 1 and
     * 2 in this order.
     */
    private static final int SELECT_FLOOR_WHAT = 0;
    private static final int DEVICE_STATUS_WHAT = 1;
    private static final int DEVICE_KIND_WHAT = 2;
    /**
     * The list and video codes lie outside the 0–2 range, so the bounds check in dealWithMyMsgs
     * keeps their failures away from requestStatus.
     */
    private static final int INFO_LIST_REQUEST_WHAT = 3;
    private static final int GET_VIDEO_LIST_WHAT = 4;

    private Bundle bundle;
    private BaseActivity activity;
    private View itemContentView;
    /**
     * Read from the "data" argument. Without it the fragment finishes its activity and shows
     * nothing.
     */
    private SystemBuildModel systemBuildModel;

    private SuperSwipeRefreshLayout swipe_container;
    private RecyclerView rlv_select_bar;//筛选条
    private View v_divider_line;
    private RecyclerView rlv_info_list;//显示列表listView
    private View include_progress_bar;
    private View include_no_data;
    private View include_no_net;

    private BarSelectAdapter barSelectAdapter;
    private SysJianCeDeviceAdapter infoListAdapter;
    private LinearLayoutManager llm_info;

    /**
     * One slot per filter, created by setSelectBarData. A slot stays null until that filter's
     * reply, success or failure, has been handled.
     */
    private BarSelectModel[] barSelectModels = new BarSelectModel[3];
    /**
     * True while a filter request is in flight. It is set only when a request is actually sent, so
     * with no network that slot never reports back.
     */
    private boolean[] requestStatus = new boolean[3];
    /**
     * Keeps the last dialog opened from the bar, so the pick callback and onDestroy can close it.
     */
    private Dialog chooseFloorDialoag;
    private boolean isShowCad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and then reused when the fragment's view is recreated, so the
        // argument check and the three requests run only on the first call.
        if (itemContentView == null) {
            bundle = getArguments();
            activity = getMyActivity();
            if ((bundle != null)) {
                systemBuildModel = (SystemBuildModel) bundle.getSerializable("data");
            }
            // No request can be built without the building model, so the activity is finished and
            // no view is returned.
            if (systemBuildModel == null) {
                activity.finish();
                return null;
            }
            itemContentView = inflater.inflate(R.layout.f_bar_select, container, false);
            initView();
            // The flags are cleared before the requests so that each request's own true marks it
            // pending from a clean start.
            for (int i = 0; i < requestStatus.length; i++) {
                requestStatus[i] = false;
            }
            // The three requests run concurrently. Whichever filter reply is handled last triggers
            // the list request from setSelectBarData.
            initSelectFloorHttpHelper();
            initDeviceStatusHttpHelper();
            initDeviceKindHttpHelper();
        }
        // A reused view may still be attached to the previous container. Android refuses to add a
        // view that already has a parent, so it is detached first.
        if (itemContentView.getParent() != null) {
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        swipe_container = (SuperSwipeRefreshLayout) itemContentView.findViewById(R.id.swipe_container);
        InitView.instance().initSuperSwipeLayout(swipe_container);
        swipe_container.setOnSwipeRefreshListener(this);
        swipe_container.setHeaderViewBackgroundColor(activity.getResources()
                .getColor(R.color.divider_line_color));

        initSelectBarView();
        initInfoListView();

        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        include_progress_bar.setVisibility(View.GONE);
        InitView.instance().initProgressBar(activity, include_progress_bar);

        include_no_data = itemContentView.findViewById(R.id.include_no_data);
        include_no_data.setVisibility(View.GONE);
        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        include_no_net.setVisibility(View.GONE);
        // Tapping the no-network view reloads only the device list, not the filter lists.
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });

        ((ShowFragActivity) activity).setImageChangeAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowCad = !isShowCad;
                activity.finish();

            }
        });

    }

    /**
     * 显示筛选条的标题
     */
    private void initSelectBarView() {
        rlv_select_bar = (RecyclerView) itemContentView.findViewById(R.id.rlv_select_bar);
        v_divider_line = itemContentView.findViewById(R.id.v_divider_line);

        // The horizontal layout puts the filter slots side by side.
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_select_bar.setLayoutManager(llm);

        barSelectAdapter = new BarSelectAdapter(activity);
        rlv_select_bar.setAdapter(barSelectAdapter);
        barSelectAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BarSelectModel>() {
            @Override
            public void onItemClick(View view, int position, final BarSelectModel data) {
                String showInfo = "";
                // The adapter position picks the dialog heading. It matches the slot index only
                // when all three slots are non-null, because setSelectBarData leaves null slots
                // out of the bar.
                if (0 == position) {
                    showInfo = "选择楼层";
                } else if (1 == position) {
                    showInfo = "选择状态";
                } else if (2 == position) {
                    showInfo = "选择分类";
                }

                // A slot whose request failed or returned nothing has no list, so tapping it opens
                // no dialog.
                if ((data.getSelectList() != null) && (data.getSelectList().size() > 0)) {
                    chooseFloorDialoag = DialogUtils.getChooseListDialog(activity, data.getSelectList(), showInfo, data.getCurrentPosition(), new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, Object object) {
                            // initInfoListHttpHelper later reads the stored index to pick an id.
                            // For example, choosing entry 0, "全部", in the status slot sends an
                            // empty runStatus.
                            data.setCurrentPosition(position);
                            data.setTitle(((BannerModel) object).getTitle());
                            DialogUtils.closeDialog(chooseFloorDialoag);

                            // The list request goes out before the bar redraws the new title, and
                            // both use the position just stored.
                            initInfoListHttpHelper();
                            barSelectAdapter.notifyDataSetChanged();
                        }
                    });
                    chooseFloorDialoag.show();
                }
            }
        });
    }

    /**
     * 设备信息显示列表
     */
    private void initInfoListView() {
        rlv_info_list = (RecyclerView) itemContentView.findViewById(R.id.rlv_info_list);

        llm_info = new LinearLayoutManager(activity);
        llm_info.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_info_list.setLayoutManager(llm_info);


        infoListAdapter = new SysJianCeDeviceAdapter(activity, this);
        infoListAdapter.setNeedSetTopMargin(true);
        rlv_info_list.setAdapter(infoListAdapter);

        infoListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SysDeviceModel>() {
            @Override
            public void onItemClick(View view, int position, SysDeviceModel data) {
                // Opens the detail screen through the activity's setClickAction, passing the
                // tapped device's equId.
                Bundle b = new Bundle();
                b.putString("equId", data.getEquId());

                BannerModel barTitle = new BannerModel();
                barTitle.setActionType("showFrag");
                barTitle.setActionValue("baoJingDetail");
                barTitle.setActionTitle("详情");
                activity.setClickAction(barTitle, b);
            }
        });
    }

    @Override
    public void onSwipeRefresh() {
        // The refresh indicator stays for 2000 ms, then it is hidden and the list is requested
        // again. The filter lists are not reloaded.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
                updateData();
            }
        }, 2000);
    }

    @Override
    public void onPullEnableMoreAction(boolean enable) {
    }

    @Override
    public void onPushDistanceMoreAction(int i) {

    }

    @Override
    public void updateData() {
        super.updateData();
        // Reloads the device list with the current filter choices.
        initInfoListHttpHelper();
    }

    private void initSelectFloorHttpHelper() {
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            // The flag is raised before the request is sent, so the reply handler sees this slot
            // as pending.
            requestStatus[0] = true;
            include_progress_bar.setVisibility(View.VISIBLE);
            HashMap<String, Object> map = new HashMap<>();
            // Floors are looked up by building id, while the status and kind requests below use
            // the system id.
            map.put("id", systemBuildModel.getBuildingId());
            HashMap<String, String> formHashMap = new HashMap<String, String>();
            formHashMap.put("jsonObject", JSONUtil.mapToJSonStr(map));

            HttpHelper httpHelper = new BarSelectListHttpHelper(activity, Url.DEVICE_FLOOR_URL, SELECT_FLOOR_WHAT, handler, true, formHashMap);
            httpHelper.setParseJsonData(new BarSelectParseJsonData());
            httpHelper.getHttpRequest(true);
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }

    private void initDeviceStatusHttpHelper() {
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            requestStatus[1] = true;
            include_progress_bar.setVisibility(View.VISIBLE);
            HashMap<String, Object> map = new HashMap<>();
            // Status options depend on the equipment system, not on the building.
            map.put("id", systemBuildModel.getEquSysId());
            HashMap<String, String> formHashMap = new HashMap<String, String>();
            formHashMap.put("jsonObject", JSONUtil.mapToJSonStr(map));

            HttpHelper httpHelper = new BarSelectListHttpHelper(activity, Url.DEVICE_STATUS_URL, DEVICE_STATUS_WHAT, handler, true, formHashMap);
            httpHelper.setParseJsonData(new BarSelectParseJsonData());
            httpHelper.getHttpRequest(true);
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }

    private void initDeviceKindHttpHelper() {
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            // Unlike the floor and status requests, this one does not show the progress bar
            // itself.
            requestStatus[2] = true;
            HashMap<String, Object> map = new HashMap<>();
            map.put("id", systemBuildModel.getEquSysId());
            HashMap<String, String> formHashMap = new HashMap<String, String>();
            formHashMap.put("jsonObject", JSONUtil.mapToJSonStr(map));

            HttpHelper httpHelper = new BarSelectListHttpHelper(activity, Url.DEVICE_KIND_URL, DEVICE_KIND_WHAT, handler, true, formHashMap);
            httpHelper.setParseJsonData(new BarSelectParseJsonData());
            httpHelper.getHttpRequest(true);
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 列表数据
     */
    private void initInfoListHttpHelper() {
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            include_progress_bar.setVisibility(View.VISIBLE);
            HashMap<String, Object> map = new HashMap<>();
            // The system and building ids are always sent. Each filter adds its key only when its
            // slot holds a non-empty list.
            map.put("equSysId", systemBuildModel.getEquSysId());
            map.put("buildingId", systemBuildModel.getBuildingId());

            if ((barSelectModels[0] != null) && (barSelectModels[0].getSelectList() != null)
                    && ((barSelectModels[0].getSelectList().size() > 0))) {
                // The floor slot has no "全部" entry, so once floors have loaded a specific floor id
                // is always sent.
                map.put("floorId", barSelectModels[0].getSelectList().get(barSelectModels[0].getCurrentPosition()).getId());
            }
            if ((barSelectModels[1] != null) && (barSelectModels[1].getSelectList() != null)
                    && ((barSelectModels[1].getSelectList().size() > 0))) {
                // The status key comes from statusId, which the parser fills from the
                // DeviceStatusModel id.
                map.put("runStatus", barSelectModels[1].getSelectList().get(barSelectModels[1].getCurrentPosition()).getStatusId());
            }
            if ((barSelectModels[2] != null) && (barSelectModels[2].getSelectList() != null)
                    && ((barSelectModels[2].getSelectList().size() > 0))) {
                // The kind key comes from id, which the parser fills from the DeviceKindModel id.
                // The "全部" entry sends an empty string.
                map.put("equTypeId", barSelectModels[2].getSelectList().get(barSelectModels[2].getCurrentPosition()).getId());
            }
            // The company id comes from the stored user info, not from the building model.
            map.put("companyId", UserInfoModel.getCompandId(activity));

            HashMap<String, String> formHashMap = new HashMap<String, String>();
            formHashMap.put("jsonObject", JSONUtil.mapToJSonStr(map));
            // Logs the outgoing query JSON at error level under the tag "tga".
            Log.e("tga", JSONUtil.mapToJSonStr(map).toString());

            HttpHelper httpHelper = new BarSelectListHttpHelper(activity, Url.SYS_BUILD_DEVICE_LIST_URL, INFO_LIST_REQUEST_WHAT, handler, true, formHashMap);
            httpHelper.setParseJsonData(new BarSelectParseJsonData());
            httpHelper.getHttpRequest(true);
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Adds nothing to HttpHelper. Every request in this class passes true for its loading-UI flag.
     */
    private class BarSelectListHttpHelper extends HttpHelper {
        public BarSelectListHttpHelper(BaseActivity baseActivity, String url, int what, Handler handler, boolean isNeddLoaddingUi, HashMap<String, String> formHashMap) {
            super(baseActivity, url, what, handler, isNeddLoaddingUi, formHashMap);
        }
    }

    /**
     * Turns each reply body, a JSON array, into a list in the reply bundle. Filter lists go under
     * "bar", list and video results under "list", and "requset_ok" records whether parsing worked.
     */
    protected class BarSelectParseJsonData extends ParseJsonData {
        @Override
        public void analyzeResult(String data, Bundle bundle, int requestWhat) {
            // There is no default case. Any other code leaves the bundle untouched, so
            // "requset_ok" is absent and reads as false.
            switch (requestWhat) {
                case SELECT_FLOOR_WHAT:
                    try {
                        JSONArray dataJson = new JSONArray(data);
                        // Floor entries are stored as the parsed DeviceFloorModel objects, without
                        // the BannerModel mapping the status and kind cases use.
                        LinkedList<DeviceFloorModel> deviceFloorModels = (LinkedList<DeviceFloorModel>) JSONUtil.jsonArrayToBeanList(dataJson, DeviceFloorModel.class);
                        bundle.putSerializable("bar", deviceFloorModels);
                        bundle.putBoolean("requset_ok", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bundle.putBoolean("requset_ok", false);
                        bundle.putString("msg", "数据解析异常");
                    }
                    break;

                case DEVICE_STATUS_WHAT:
                    try {
                        JSONArray dataJson = new JSONArray(data);
                        LinkedList<DeviceStatusModel> deviceStatuss = (LinkedList<DeviceStatusModel>) JSONUtil.jsonArrayToBeanList(dataJson, DeviceStatusModel.class);
                        LinkedList<BannerModel> floors = new LinkedList<>();
                        // A null or empty array still stores an empty list, so the slot gets no
                        // entries.
                        if ((deviceStatuss != null) && (deviceStatuss.size() > 0)) {
                            for (int i = 0; i < deviceStatuss.size(); i++) {
                                BannerModel floor = new BannerModel();
                                floor.setTitle(deviceStatuss.get(i).getName());
                                // The status id goes into statusId, which the list query sends as
                                // runStatus.
                                floor.setStatusId(deviceStatuss.get(i).getId());
                                floors.add(floor);
                            }
                        }
                        bundle.putSerializable("bar", floors);
                        bundle.putBoolean("requset_ok", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bundle.putBoolean("requset_ok", false);
                        bundle.putString("msg", "数据解析异常");
                    }
                    break;

                case DEVICE_KIND_WHAT:
                    try {
                        JSONArray dataJson = new JSONArray(data);
                        LinkedList<DeviceKindModel> deviceKinds = (LinkedList<DeviceKindModel>) JSONUtil.jsonArrayToBeanList(dataJson, DeviceKindModel.class);
                        LinkedList<BannerModel> floors = new LinkedList<>();
                        if ((deviceKinds != null) && (deviceKinds.size() > 0)) {
                            for (int i = 0; i < deviceKinds.size(); i++) {
                                BannerModel floor = new BannerModel();
                                floor.setTitle(deviceKinds.get(i).getName());
                                // The kind id goes into id, which the list query sends as
                                // equTypeId.
                                floor.setId(deviceKinds.get(i).getId());
                                floors.add(floor);
                            }
                        }
                        bundle.putSerializable("bar", floors);
                        bundle.putBoolean("requset_ok", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bundle.putBoolean("requset_ok", false);
                        bundle.putString("msg", "数据解析异常");
                    }
                    break;

                case INFO_LIST_REQUEST_WHAT:
                    try {
                        JSONArray dataJson = new JSONArray(data);
                        // Stored under "list" for dealWithMyMsgs to hand to setListData.
                        LinkedList<SysDeviceModel> alarmDetailinfoModels2 = (LinkedList<SysDeviceModel>) JSONUtil.jsonArrayToBeanList(dataJson, SysDeviceModel.class);
                        bundle.putSerializable("list", alarmDetailinfoModels2);
                        bundle.putBoolean("requset_ok", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bundle.putBoolean("requset_ok", false);
                        bundle.putString("msg", "数据解析异常");
                    }
                    break;

                case GET_VIDEO_LIST_WHAT:
                    try {
                        JSONArray dataJson = new JSONArray(data);
                        // Camera entries for one device. dealWithMyMsgs chooses the screen to open
                        // from how many there are.
                        LinkedList<JianKongDeviceModel> alarmDetailinfoModels2 = (LinkedList<JianKongDeviceModel>) JSONUtil.jsonArrayToBeanList(dataJson, JianKongDeviceModel.class);
                        bundle.putSerializable("list", alarmDetailinfoModels2);
                        bundle.putBoolean("requset_ok", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bundle.putBoolean("requset_ok", false);
                        bundle.putString("msg", "数据解析异常");
                    }
                    break;
            }
        }
    }

    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        Bundle bu = msg.getData();
        // The "requset_ok" key must be spelled exactly as the parser writes it. Both that flag and
        // a code of "10000" are needed; otherwise the spinner is hidden, a pending filter slot is
        // closed with no entries, and the current list stays.
        if ((bu.getBoolean("requset_ok")) && "10000".equals((bu.getString("code")))) {
            // All three filter codes share one path, because setSelectBarData uses the code itself
            // as the slot index.
            switch (msg.what) {
                case SELECT_FLOOR_WHAT:
                case DEVICE_STATUS_WHAT:
                case DEVICE_KIND_WHAT:
                    setSelectBarData((LinkedList<BannerModel>) bu.getSerializable("bar"), msg.what);
                    break;

                case INFO_LIST_REQUEST_WHAT:
                    // Only list and video replies hide the progress bar on success. Filter replies
                    // leave it showing for the list request that follows.
                    include_progress_bar.setVisibility(View.GONE);
                    LinkedList<SysDeviceModel> infoModels = (LinkedList<SysDeviceModel>) bu.getSerializable("list");
                    setListData(infoModels);
                    break;

                case GET_VIDEO_LIST_WHAT:
                    include_progress_bar.setVisibility(View.GONE);
                    LinkedList<JianKongDeviceModel> deviceModels = (LinkedList<JianKongDeviceModel>) bu.getSerializable("list");
                    // With one camera, its video screen opens directly using its access mode. With
                    // two or more, the "infoList" fragment opens with all of them. With an empty
                    // or null list, nothing opens.
                    if (deviceModels != null) {
                        if (deviceModels.size() > 0) {
                            if (deviceModels.size() == 1) {
                                Bundle data = new Bundle();
                                data.putSerializable("JianKongDeviceModel", deviceModels.get(0));
                                activity.setClickAction("video", deviceModels.get(0).getAccessMode(), "监控设备", null, data);
                            } else {
                                Bundle data = new Bundle();
                                data.putString("showType", "deviceVideoList");
                                data.putSerializable("JianKongDeviceModels", deviceModels);
                                activity.setClickAction("showFrag", "infoList", "监控设备", null, data);
                            }
                        }
                    }

                    break;
            }
        } else {
            include_progress_bar.setVisibility(View.GONE);
            // The range check limits this to the three filter codes, and the pending check stops a
            // slot from being handled twice. The slot is then closed with no data, so the bar can
            // still finish.
            if ((msg.what >= 0) && (msg.what < requestStatus.length) && requestStatus[msg.what]) {
                setSelectBarData(null, msg.what);
            }
        }
    }

    /**
     * Records one filter reply. Once no filter is pending, it rebuilds the bar and requests the
     * device list.
     */
    private void setSelectBarData(LinkedList<BannerModel> bannerModel, int position) {
        // Every filter reply clears its flag here. A failed or rejected filter request arrives
        // with no list, so its slot stays without entries.
        requestStatus[position] = false;

        // The slot is created even for a failed reply, so the bar can still show its title.
        if (barSelectModels[position] == null) {
            barSelectModels[position] = new BarSelectModel();
        }

        // A null or empty list leaves any list the slot already held unchanged.
        if (bannerModel != null && bannerModel.size() > 0) {
            // Status and kind get a leading "全部" entry with empty ids. For example, two statuses
            // from the server become three entries. Floors get no such entry, so the first floor
            // is the default.
            if (position != 0) {
                BannerModel bm = new BannerModel();
                bm.setTitle("全部");
                bm.setId("");
                bm.setStatusId("");
                // This inserts into the very list passed in from the reply bundle.
                bannerModel.add(0, bm);
            }
            barSelectModels[position].setSelectList(bannerModel);
        }

        switch (position) {
            case SELECT_FLOOR_WHAT:
                // The floor slot's title shows the first floor's name. It stays unset when no
                // floors arrived.
                if ((barSelectModels[position].getSelectList() != null)
                        && (barSelectModels[position].getSelectList().size() > 0)) {
                    barSelectModels[position].setTitle(barSelectModels[position].getSelectList().get(0).getTitle());
                }
                break;
            case DEVICE_STATUS_WHAT:
                // Status and kind keep a fixed heading until the user picks an entry, which then
                // replaces the title.
                barSelectModels[position].setTitle("设备状态");
                break;
            case DEVICE_KIND_WHAT:
                barSelectModels[position].setTitle("设备分类");
                break;
        }


        // Only the reply that clears the last pending flag gets past this check. Earlier replies
        // only record their slot.
        if (isRequestOver()) {
            //设置筛选条的可见性
            if (isHasData()) {
                rlv_select_bar.setVisibility(View.VISIBLE);
                v_divider_line.setVisibility(View.VISIBLE);
                // Null slots are skipped, so adapter positions shift when a slot never reported
                // back.
                List<BarSelectModel> barSelectModels2 = new ArrayList<>();
                for (int i = 0; i < barSelectModels.length; i++) {
                    if (barSelectModels[i] != null) {
                        barSelectModels2.add(barSelectModels[i]);
                    }
                }
                // The bar's data is replaced wholesale on each rebuild, not merged.
                barSelectAdapter.clear();
                barSelectAdapter.addDatas(barSelectModels2);
            } else {
                v_divider_line.setVisibility(View.GONE);
                rlv_select_bar.setVisibility(View.GONE);
            }
            // The list is requested even when no filter has data. It is then sent with only the
            // system, building and company ids.
            initInfoListHttpHelper();
        }

    }

    /**
     * Returns true when no slot's flag is set, including before any request has been made.
     */
    private boolean isRequestOver() {
        boolean isRequestOver = true;
        for (int i = 0; i < requestStatus.length; i++) {
            if (requestStatus[i]) {
                isRequestOver = false;
            }
        }
        return isRequestOver;
    }

    /**
     * Returns true if at least one slot holds a non-empty list.
     */
    private boolean isHasData() {
        boolean isHasData = false;
        for (int i = 0; i < barSelectModels.length; i++) {
            if ((barSelectModels[i] != null) && (barSelectModels[i].getSelectList() != null)
                    && (barSelectModels[i].getSelectList().size() > 0)) {
                isHasData = true;
            }
        }
        return isHasData;
    }

    private void setListData(LinkedList<SysDeviceModel> inFoModels) {
        // Old rows are cleared first, so a null or empty reply leaves an empty list with the
        // no-data view shown.
        infoListAdapter.clear();
        if ((inFoModels == null) || (inFoModels.size() == 0)) {
            include_no_data.setVisibility(View.VISIBLE);
        } else {
            include_no_data.setVisibility(View.GONE);
            infoListAdapter.addDatas(inFoModels);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the last filter dialog. The field is null if no dialog was ever opened.
        DialogUtils.closeDialog(chooseFloorDialoag);
    }

    @Override
    public void getVideosList(String equId) {
        initVideoDeviceListHttpHelper(equId);
    }

    private void initVideoDeviceListHttpHelper(String equId) {
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            HashMap<String, Object> map = new HashMap<>();
            // The equipment id is the only query field.
            map.put("id", equId);
            HashMap<String, String> formHashMap = new HashMap<String, String>();
            formHashMap.put("jsonObject", JSONUtil.mapToJSonStr(map));

            HttpHelper httpHelper = new BarSelectListHttpHelper(activity, Url.DEVICE_VIDEO_LIST_URL, GET_VIDEO_LIST_WHAT, handler, true, formHashMap);
            httpHelper.setParseJsonData(new BarSelectParseJsonData());
            httpHelper.getHttpRequest(true);
            // The progress bar is shown after the request is sent. The video reply or a failure
            // hides it.
            include_progress_bar.setVisibility(View.VISIBLE);
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }
}
