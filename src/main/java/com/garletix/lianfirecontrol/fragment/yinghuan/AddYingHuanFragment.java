/*
 * Lets a user report a hazard: pick a building and floor fetched from the server, optionally pick
 * a device on that floor, type a description and a location, attach one to three photos, and
 * submit it all as one JSON request. Picking and submitting share index fields into the fetched
 * building → floor → device tree. Photo slots share a three-entry array of uploaded file names
 * that is kept packed toward the front. Server replies and photo-upload results all arrive in
 * dealWithMyMsgs, keyed by the message's what value. Photos uploaded but never submitted are
 * deleted when the fragment is destroyed.
 */
package com.garletix.lianfirecontrol.fragment.yinghuan;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.ShowFragActivity;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.address.BuildingModel;
import com.garletix.lianfirecontrol.bean.recode.address.FloorModel;
import com.garletix.lianfirecontrol.bean.recode.device.DeviceModel;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.DialogUtils;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.MinioUtils;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;
import com.garletix.lianfirecontrol.utils.ScreenUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

/**
 * 描述：隐患
 */
public class AddYingHuanFragment extends BaseFragment {
    /**
     * Message key for the submit reply. Both keys stay below 10000, so they never fall into the
     * range dealWithMyMsgs reads as photo-upload results.
     */
    private static final int SUBMIT_DETAIL_WHAT = 0;//提交隐患
    /**
     * Message key for the building-tree reply; InfoListParseJsonData parses the body into a
     * building list only for this key.
     */
    private static final int FIND_BUILDING_WHAT = 3;//获取楼栋

    /**
     * Inflated once and reused across onCreateView calls, so field values and listeners survive
     * view recreation.
     */
    private View itemContentView;
    private BaseActivity activity;
    private Bundle bundle;
    private LinearLayout ll_title, ll_select_building;
    private TextView tv_title, tv_status, tv_select_building;
    private View iv_select_building;
    private EditText et_device_name, et_deice_location, et_error_content;
    private ImageView iv_clear_device_location, iv_clear_error_content, iv_add_device_name;
    private View include_play_photo_three;
    private RelativeLayout rl_device_photo_1, rl_device_photo_2, rl_device_photo_3;
    private ImageView iv_device_photo_1, iv_device_photo_2, iv_device_photo_3;
    private ImageView iv_photo_delete_1, iv_photo_delete_2, iv_photo_delete_3;
    private Button bt_submit;
    private View include_progress_bar;
    //要上传的图片
    private String[] imgUrl = new String[]{"", "", ""};
    /**
     * isUpdateImg is true from commitPic until an upload message comes back, and blocks photo
     * taps, deletes, building fetch and submit meanwhile. isSubmitSuccess tells onDestroy whether
     * the uploaded photos must be kept.
     */
    private boolean isUpdateImg = false, isSubmitSuccess = false;
    //弹窗选择的内容
    private int currentSelectBuilding = -1, currentSelectFloor = -1,
            currentSelectDevice = -1;
    /**
     * Kept as fields so the item-click callbacks can close them and onDestroy can close any still
     * open.
     */
    private Dialog chooseBuildingDialoag, chooseFloorDialoag, chooseDeviceDialoag;
    /**
     * Replaced wholesale by each building fetch; its floors and their devices are reached through
     * getChildren() using the current* indices.
     */
    private List<BuildingModel> buildingModels = new LinkedList<>();

    /**
     * Inflates and wires the view only on the first call. Later calls detach the cached view from
     * its old parent, because Android refuses to add a view that already has a parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (itemContentView == null) {
            bundle = getArguments();
            activity = getMyActivity();
            itemContentView = inflater.inflate(R.layout.f_add_yinghuan, container, false);
            initView();
        }
        if (itemContentView.getParent() != null) {
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
        }
        return itemContentView;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The shared title bar is hidden on this screen.
        ll_title = itemContentView.findViewById(R.id.ll_title);
        tv_title = itemContentView.findViewById(R.id.tv_title);
        tv_status = itemContentView.findViewById(R.id.tv_status);
        ll_title.setVisibility(View.GONE);
        ll_select_building = itemContentView.findViewById(R.id.ll_select_building);
        tv_select_building = itemContentView.findViewById(R.id.tv_select_building);
        iv_select_building = itemContentView.findViewById(R.id.iv_select_building);
        ll_select_building.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a building invalidates any earlier floor and device choice. The label
                // is cleared because submit checks it to decide whether a floor was chosen.
                currentSelectBuilding = -1;
                currentSelectFloor = -1;
                currentSelectDevice = -1;
                tv_select_building.setText("");
                initFindBuildingHttpHelper();
            }
        });
        et_device_name = itemContentView.findViewById(R.id.et_device_name);
        et_device_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the name field clears it and drops the device index. A name typed
                // afterwards is then sent without an equId.
                et_device_name.setText("");
                currentSelectDevice = -1;
            }
        });
        iv_add_device_name = itemContentView.findViewById(R.id.iv_add_device_name);
        iv_add_device_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Devices hang under the chosen floor, so both indices must be set. They are only
                // set together through the building and floor dialogs.
                if (buildingModels.size() == 0 || currentSelectBuilding < 0 || currentSelectFloor < 0) {
                    ToastUtils.showToast(activity, "请先选择楼栋楼层");
                } else {
                    // Each device becomes a list row with its name as title and its address as
                    // subtitle. Picking a row copies both into the name and location fields.
                    List<DeviceModel> deviceModels = buildingModels.get(currentSelectBuilding).getChildren()
                            .get(currentSelectFloor).getChildren();
                    if (deviceModels != null && deviceModels.size() > 0) {
                        List<BannerModel> deviceList = new ArrayList<>();
                        for (DeviceModel deviceModel : deviceModels) {
                            BannerModel floorTemp = new BannerModel();
                            floorTemp.setTitle(deviceModel.getName());
                            floorTemp.setViceTitle(deviceModel.getAddress());
                            deviceList.add(floorTemp);
                        }
                        // The current device index is passed in, so a previous pick can be marked;
                        // it is -1 when none was made.
                        chooseDeviceDialoag = DialogUtils.getChooseListDialog(activity, deviceList, "选择设备",
                                currentSelectDevice, new BaseRecyclerAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int i, Object o) {
                                        // The index points into deviceModels of the current
                                        // building and floor, which is how submit later looks up
                                        // the device's equId.
                                        currentSelectDevice = i;
                                        if (o instanceof BannerModel) {
                                            BannerModel deviceTemp = (BannerModel) o;
                                            et_device_name.setText(deviceTemp.getTitle());
                                            et_deice_location.setText(deviceTemp.getViceTitle());
                                        }
                                        DialogUtils.closeDialog(chooseDeviceDialoag);
                                    }

                                });
                        chooseDeviceDialoag.show();
                    } else {
                        ToastUtils.showToast(activity, "暂无设备信息");
                    }
                }
            }
        });
        et_deice_location = itemContentView.findViewById(R.id.et_deice_location);
        iv_clear_device_location = itemContentView.findViewById(R.id.iv_clear_device_location);
        // The clear icon is shown only while the location field has text.
        et_deice_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(et_deice_location.getText().toString())) {
                    iv_clear_device_location.setVisibility(View.GONE);
                } else {
                    iv_clear_device_location.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_clear_device_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_deice_location.setText("");
            }
        });
        et_error_content = itemContentView.findViewById(R.id.et_error_content);
        iv_clear_error_content = itemContentView.findViewById(R.id.iv_clear_error_content);
        // Same rule for the description: the clear icon shows only while there is text.
        et_error_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(et_error_content.getText().toString())) {
                    iv_clear_error_content.setVisibility(View.GONE);
                } else {
                    iv_clear_error_content.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_clear_error_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_error_content.setText("");
            }
        });
        initPhotoThree();
        bt_submit = itemContentView.findViewById(R.id.bt_submit);
        bt_submit.setVisibility(View.VISIBLE);
        // Submit validates everything itself; the button performs no checks of its own.
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAddDetailHttpHelper();
            }
        });
        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        // The progress bar is shown while a request or upload runs and hidden when its reply is
        // handled.
        InitView.instance().initProgressBar(activity, include_progress_bar);
    }

    /**
     * 初始化三张图片的控件
     */
    private void initPhotoThree() {
        // Each photo cell is a square sized so that three cells fit across the screen after 90dp
        // of padding. For example, if dip2px gives 270 on a 1080-pixel-wide screen, each cell is
        // (1080 - 270) / 3 = 270 pixels.
        include_play_photo_three = itemContentView.findViewById(R.id.include_play_photo_three);
        rl_device_photo_1 = itemContentView.findViewById(R.id.rl_device_photo_1);
        iv_device_photo_1 = itemContentView.findViewById(R.id.iv_device_photo_1);
        iv_photo_delete_1 = itemContentView.findViewById(R.id.iv_photo_delete_1);
        rl_device_photo_2 = itemContentView.findViewById(R.id.rl_device_photo_2);
        iv_device_photo_2 = itemContentView.findViewById(R.id.iv_device_photo_2);
        iv_photo_delete_2 = itemContentView.findViewById(R.id.iv_photo_delete_2);
        rl_device_photo_3 = itemContentView.findViewById(R.id.rl_device_photo_3);
        iv_device_photo_3 = itemContentView.findViewById(R.id.iv_device_photo_3);
        iv_photo_delete_3 = itemContentView.findViewById(R.id.iv_photo_delete_3);
        int photoSize = (ScreenUtils.getScreenWidth(activity) - Utils.dip2px(activity, 90)) / 3;
        rl_device_photo_1.getLayoutParams().width = photoSize;
        rl_device_photo_1.getLayoutParams().height = photoSize;
        rl_device_photo_2.getLayoutParams().width = photoSize;
        rl_device_photo_2.getLayoutParams().height = photoSize;
        rl_device_photo_3.getLayoutParams().width = photoSize;
        rl_device_photo_3.getLayoutParams().height = photoSize;
        iv_device_photo_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty slot starts a capture for slot number 1; a filled slot opens its image
                // in full view. Because the array is packed, the first empty cell shown is always
                // the next free slot.
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                } else {
                    if (StringUtils.isEmpty(imgUrl[0])) {
                        addImageOrPlayPhoto(1, false);
                    } else {
                        ((ShowFragActivity) activity).setShowImg(imgUrl[0]);
                    }
                }
            }
        });
        iv_photo_delete_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                } else {
                    // Deletes the uploaded file on the server side, then blanks the slot.
                    // updateImageView packs the remaining names forward and redraws.
                    MinioUtils.removeFile(activity, imgUrl[0], handler);
                    imgUrl[0] = "";
                    updateImageView();
                }
            }
        });
        // Same as slot 1, using slot number 2 and imgUrl[1].
        iv_device_photo_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                } else {
                    if (StringUtils.isEmpty(imgUrl[1])) {
                        addImageOrPlayPhoto(2, false);
                    } else {
                        ((ShowFragActivity) activity).setShowImg(imgUrl[1]);
                    }
                }
            }
        });
        iv_photo_delete_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                } else {
                    MinioUtils.removeFile(activity, imgUrl[1], handler);
                    imgUrl[1] = "";
                    updateImageView();
                }
            }
        });
        // Same as slot 1, using slot number 3 and imgUrl[2].
        iv_device_photo_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                } else {
                    if (StringUtils.isEmpty(imgUrl[2])) {
                        addImageOrPlayPhoto(3, false);
                    } else {
                        ((ShowFragActivity) activity).setShowImg(imgUrl[2]);
                    }
                }
            }
        });
        iv_photo_delete_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                } else {
                    MinioUtils.removeFile(activity, imgUrl[2], handler);
                    imgUrl[2] = "";
                    updateImageView();
                }
            }
        });
        // The first draw shows a single placeholder cell, because all three slots start empty.
        updateImageView();
    }

    /**
     * 获取楼栋信息
     */
    private void initFindBuildingHttpHelper() {
        // Checks run in this order: network first, then the upload lock. The reply arrives in
        // dealWithMyMsgs under FIND_BUILDING_WHAT. The request sends the company id as the only
        // field of a JSON string under the key "jsonObject".
        if ((Utils.hasNetwork(activity))) {
            if (isUpdateImg) {
                ToastUtils.showToast(activity, "正在上传图片");
                return;
            }
            include_progress_bar.setVisibility(View.VISIBLE);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("id", UserInfoModel.getCompandId(activity));
            HashMap params = new HashMap();
            params.put("jsonObject", JSONUtil.mapToJSonStr(map));
            HttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.FIND_ALL_DEVICE_URL,
                    FIND_BUILDING_WHAT, handler, true, params);
            httpHelper.setParseJsonData(new InfoListParseJsonData());
            httpHelper.getHttpRequest(true);
        } else {
            ToastUtils.showToast(activity, "网络未连接");
        }
    }

    /**
     * 提交隐患
     */
    private void initAddDetailHttpHelper() {
        // Validates in this order and stops at the first gap with a toast: network, upload lock,
        // floor, device name, description, location, at least one photo. Only then are user and
        // company ids added and the request posted.
        if ((Utils.hasNetwork(activity))) {
            if (isUpdateImg) {
                ToastUtils.showToast(activity, "正在上传图片");
                return;
            }
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (StringUtils.isEmpty(tv_select_building.getText().toString())) {
                ToastUtils.showToast(activity, "未选择楼层");
                return;
            } else {
                // The label is only filled by the floor dialog, after both indices are set, so a
                // non-empty label means both indices are valid.
                FloorModel floorTemp = buildingModels.get(currentSelectBuilding).getChildren()
                        .get(currentSelectFloor);
                map.put("buildingId", floorTemp.getBuildingId());
                map.put("floorId", floorTemp.getId());
            }
            if (StringUtils.isEmpty(et_device_name.getText().toString())) {
                ToastUtils.showToast(activity, "未选择设备");
                return;
            } else {
                // A device picked from the list also sends its equId. A name typed by hand sends
                // only the name.
                if (currentSelectDevice < 0) {
                    map.put("name", et_device_name.getText().toString());
                } else {
                    map.put("equId", buildingModels.get(currentSelectBuilding).getChildren()
                            .get(currentSelectFloor).getChildren().get(currentSelectDevice).getEquId());
                    map.put("name", et_device_name.getText().toString());
                }
            }
            if (StringUtils.isEmpty(et_error_content.getText().toString())) {
                ToastUtils.showToast(activity, "未输入描述");
                return;
            } else {
                map.put("remark", et_error_content.getText().toString());
            }
            if (StringUtils.isEmpty(et_deice_location.getText().toString())) {
                ToastUtils.showToast(activity, "未输入位置");
                return;
            } else {
                map.put("address", et_deice_location.getText().toString());
            }
            //检查是否拍照
            boolean isImg = false;
            for (int i = 0; i < imgUrl.length; i++) {
                if (!StringUtils.isEmpty(imgUrl[i])) {
                    isImg = true;
                    break;
                }
            }
            if (!isImg) {
                ToastUtils.showToast(activity, "未拍照");
                return;
            } else {
                // Joins the photo names with commas. Since slots are packed, the result has no
                // leading comma; for example {"a", "b", ""} gives "a,b".
                StringBuilder sb = new StringBuilder();
                if (!StringUtils.isEmpty(imgUrl[0])) {
                    sb.append(imgUrl[0]);
                }
                if (!StringUtils.isEmpty(imgUrl[1])) {
                    sb.append("," + imgUrl[1]);
                }
                if (!StringUtils.isEmpty(imgUrl[2])) {
                    sb.append("," + imgUrl[2]);
                }
                map.put("imgUrls", sb.toString());
            }
            map.put("userId", UserInfoModel.getUserInfo(activity).getId());
            map.put("companyId", UserInfoModel.getCompandId(activity));
            include_progress_bar.setVisibility(View.VISIBLE);
            HashMap params = new HashMap();
            params.put("jsonObject", JSONUtil.mapToJSonStr(map));
            HttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.YIHUAN_SAVE_URL,
                    SUBMIT_DETAIL_WHAT, handler, true, params);
            httpHelper.setParseJsonData(new InfoListParseJsonData());
            httpHelper.getHttpRequest(true);
        } else {
            ToastUtils.showToast(activity, "网络未连接");
        }
    }

    /**
     * Thin subclass that passes its arguments straight to HttpHelper.
     */
    private class InfoListListHttpHelper extends HttpHelper {
        public InfoListListHttpHelper(BaseActivity activity, String urlParams,
                                      int responseMessageKey, Handler handler, boolean post,
                                      HashMap<String, String> params) {
            super(activity, urlParams, responseMessageKey, handler, post, params);
        }
    }

    /**
     * Fills the reply bundle only for the building request: the JSON array becomes a LinkedList of
     * BuildingModel under "list". A parse error sets requset_ok to false with a message. For any
     * other key, nothing is added here.
     */
    protected class InfoListParseJsonData extends ParseJsonData {
        @Override
        public void analyzeResult(String result, Bundle bundle, int myNeed_Message_Key) {
            switch (myNeed_Message_Key) {
                case FIND_BUILDING_WHAT:
                    try {
                        List<BuildingModel> list = (List<BuildingModel>) JSONUtil.jsonArrayToBeanList(
                                new JSONArray(result), BuildingModel.class);
                        // The cast to LinkedList only succeeds if jsonArrayToBeanList returns that
                        // type. If it does not, the cast throws and the catch reports a parse
                        // failure.
                        bundle.putSerializable("list", (LinkedList) list);
                        bundle.putBoolean("requset_ok", true);
                    } catch (Exception e) {
                        bundle.putBoolean("requset_ok", false);
                        bundle.putString("msg", "数据解析异常");
                    }
                    break;
            }
        }
    }

    /**
     * A message counts as successful only when requset_ok is true and the code is "10000". On
     * failure, a submit reply whose code is still "10000" is also treated as done. The failure
     * branch always clears the upload lock for upload messages.
     */
    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        Bundle data = msg.getData();
        boolean result = data.getBoolean("requset_ok");
        String code = data.getString("code");
        if (result && "10000".equals(code)) {
            switch (msg.what) {
                case SUBMIT_DETAIL_WHAT://提交
                    include_progress_bar.setVisibility(View.GONE);
                    isSubmitSuccess = true;
                    // Finishing the activity after isSubmitSuccess is set keeps onDestroy from
                    // deleting the photos that were just submitted.
                    activity.finish();
                    break;
                case FIND_BUILDING_WHAT://获取楼栋
                    include_progress_bar.setVisibility(View.GONE);
                    buildingModels.clear();
                    // The fetched list replaces the old one. The indices were already reset by the
                    // building click that started this fetch.
                    buildingModels = (List<BuildingModel>) data.getSerializable("list");
                    if (buildingModels != null && buildingModels.size() > 0) {
                        List<BannerModel> buildingList = new ArrayList<>();
                        for (BuildingModel buildingTemp : buildingModels) {
                            BannerModel floorTemp = new BannerModel();
                            floorTemp.setTitle(buildingTemp.getName());
                            buildingList.add(floorTemp);
                        }
                        // Building choice and floor choice run as two dialogs in sequence: picking
                        // a building closes its dialog and opens one for that building's floors.
                        chooseBuildingDialoag = DialogUtils.getChooseListDialog(activity, buildingList,
                                "选择楼栋", -1,
                                new BaseRecyclerAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, final int i, Object o) {
                                        DialogUtils.closeDialog(chooseBuildingDialoag);
                                        currentSelectBuilding = i;
                                        // The building index is stored before its floors are
                                        // checked. If there are no floors, it is reset to -1 so
                                        // device selection stays blocked.
                                        List<FloorModel> floorModels = buildingModels.get(i).getChildren();
                                        if (floorModels != null && floorModels.size() > 0) {
                                            List<BannerModel> floorList = new ArrayList<>();
                                            for (FloorModel floorTemp : floorModels) {
                                                BannerModel floorTemp2 = new BannerModel();
                                                floorTemp2.setTitle(floorTemp.getName());
                                                floorList.add(floorTemp2);
                                            }
                                            chooseFloorDialoag = DialogUtils.getChooseListDialog(activity,
                                                    floorList, "选择楼层", -1,
                                                    new BaseRecyclerAdapter.OnItemClickListener() {
                                                        @Override
                                                        public void onItemClick(View view, int i, Object o) {
                                                            DialogUtils.closeDialog(chooseFloorDialoag);
                                                            // The floor index completes the selection. The label
                                                            // reads as "building(floor)", and its being
                                                            // non-empty is what submit checks.
                                                            currentSelectFloor = i;
                                                            FloorModel floorTemp = buildingModels.
                                                                    get(currentSelectBuilding).getChildren().get(i);
                                                            tv_select_building.setText(floorTemp.getBuildingName()
                                                                    + "(" + floorTemp.getName() + ")");
                                                        }
                                                    });
                                            chooseFloorDialoag.show();
                                        } else {
                                            ToastUtils.showToast(activity, "暂无楼层信息");
                                            currentSelectBuilding = -1;
                                        }
                                    }
                                });
                        chooseBuildingDialoag.show();
                    } else {
                        ToastUtils.showToast(activity, "暂无楼栋信息");
                    }
                    break;
            }
            //图片上传
            if (msg.what >= 10000) {
                isUpdateImg = false;
                include_progress_bar.setVisibility(View.GONE);
                switch (msg.what - 10000) {
                    case 1:
                        imgUrl[0] = data.getString("fileName");
                        break;
                    case 2:
                        imgUrl[1] = data.getString("fileName");
                        break;
                    case 3:
                        imgUrl[2] = data.getString("fileName");
                        break;
                }
                // Redrawing also packs the array, keeping filled slots at the front.
                updateImageView();
            }
        } else {
            include_progress_bar.setVisibility(View.GONE);

            if (msg.what == SUBMIT_DETAIL_WHAT) {
                if ("10000".equals(code)) {
                    // Leaves "0" under "needrefresh" in preferences before closing, on this
                    // failure-branch path only.
                    PreferencesUtils.putString(activity, "needrefresh", "0");
                    isSubmitSuccess = true;
                    activity.finish();
                }
            }

            //图片上传
            if (msg.what >= 10000) {
                // Clears the lock without storing a name, so the cell stays empty and the user can
                // retry.
                isUpdateImg = false;
            }
        }
    }

    /**
     * 拍照，或者看照片
     */
    public void addImageOrPlayPhoto(int currentPosition, boolean isPlayPhoto) {
        // Does nothing unless the host is a ShowFragActivity. The false flag used by the photo
        // cells selects capture rather than playback.
        if (activity instanceof ShowFragActivity) {
            if (isPlayPhoto) {
                ((ShowFragActivity) activity).skipToPlayPhoto(currentPosition);
            } else {
                ((ShowFragActivity) activity).initSubmitPicView(currentPosition);
            }
        }
    }

    /**
     * 图片文件成功回调
     */
    @Override
    public void imgSuccessAction(File file, String latitudeAndLongitude, int type) {
        // Uses the callback's type as the slot number for the upload. That number later comes back
        // as what minus 10000.
        super.imgSuccessAction(file, latitudeAndLongitude, type);
        commitPic(file, type, latitudeAndLongitude);
    }

    /**
     * 提交图片
     */
    private void commitPic(File file, int currentPhotoNum, String photoName) {
        // Sets the upload lock before starting, so every other photo, fetch or submit action is
        // refused until the result message arrives.
        isUpdateImg = true;
        include_progress_bar.setVisibility(View.VISIBLE);
        MinioUtils.upLoadFile(activity, currentPhotoNum, file, handler);
    }

    /**
     * Unless the report was submitted, every uploaded photo is removed so none is left behind for
     * an abandoned report. Then any dialog still open is closed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isSubmitSuccess) {
            for (int i = 0; i < imgUrl.length; i++) {
                if (!StringUtils.isEmpty(imgUrl[i])) {
                    MinioUtils.removeFile(activity, imgUrl[i], handler);
                }
            }
        }
        DialogUtils.closeDialog(chooseBuildingDialoag);
        DialogUtils.closeDialog(chooseFloorDialoag);
        DialogUtils.closeDialog(chooseDeviceDialoag);
    }

    /**
     * 更新图片控件
     */
    private void updateImageView() {
        //将图片排序
        updateImageUrl();
        // Shows one filled cell per photo plus one placeholder cell, until all three are filled.
        // For example, 2 photos show cells 1 and 2 with images and delete icons, and cell 3 as the
        // add placeholder.
        int imgSize = 0;
        for (int i = 0; i < imgUrl.length; i++) {
            if (!StringUtils.isEmpty(imgUrl[i])) {
                imgSize = imgSize + 1;
            }
        }
        switch (imgSize) {
            case 0:
                rl_device_photo_1.setVisibility(View.VISIBLE);
                iv_device_photo_1.setImageResource(R.mipmap.icon_duty_detail_photo_big);
                // INVISIBLE rather than GONE keeps each cell's space, so the row layout does not
                // shift as photos are added.
                iv_photo_delete_1.setVisibility(View.INVISIBLE);
                rl_device_photo_2.setVisibility(View.INVISIBLE);
                rl_device_photo_3.setVisibility(View.INVISIBLE);
                break;
            case 1:
                rl_device_photo_1.setVisibility(View.VISIBLE);
                GildeUtils.loadImageCorner(activity, iv_device_photo_1, imgUrl[0]);
                iv_photo_delete_1.setVisibility(View.VISIBLE);
                rl_device_photo_2.setVisibility(View.VISIBLE);
                iv_device_photo_2.setImageResource(R.mipmap.icon_duty_detail_photo_big);
                iv_photo_delete_2.setVisibility(View.INVISIBLE);
                rl_device_photo_3.setVisibility(View.INVISIBLE);
                break;
            case 2:
                rl_device_photo_1.setVisibility(View.VISIBLE);
                GildeUtils.loadImageCorner(activity, iv_device_photo_1, imgUrl[0]);
                iv_photo_delete_1.setVisibility(View.VISIBLE);
                rl_device_photo_2.setVisibility(View.VISIBLE);
                GildeUtils.loadImageCorner(activity, iv_device_photo_2, imgUrl[1]);
                iv_photo_delete_2.setVisibility(View.VISIBLE);
                rl_device_photo_3.setVisibility(View.VISIBLE);
                iv_device_photo_3.setImageResource(R.mipmap.icon_duty_detail_photo_big);
                iv_photo_delete_3.setVisibility(View.INVISIBLE);
                break;
            case 3:
                rl_device_photo_1.setVisibility(View.VISIBLE);
                GildeUtils.loadImageCorner(activity, iv_device_photo_1, imgUrl[0]);
                iv_photo_delete_1.setVisibility(View.VISIBLE);
                rl_device_photo_2.setVisibility(View.VISIBLE);
                GildeUtils.loadImageCorner(activity, iv_device_photo_2, imgUrl[1]);
                iv_photo_delete_2.setVisibility(View.VISIBLE);
                rl_device_photo_3.setVisibility(View.VISIBLE);
                GildeUtils.loadImageCorner(activity, iv_device_photo_3, imgUrl[2]);
                iv_photo_delete_3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 更新url，把非空的图片前移
     */
    private void updateImageUrl() {
        // Moves each non-empty name into the first empty slot before it. For example, {"", "b",
        // "c"} becomes {"b", "", "c"} when i = 0, then {"b", "c", ""} when i = 1.
        if (imgUrl != null && imgUrl.length > 0) {
            for (int i = 0; i < imgUrl.length; i++) {
                if (StringUtils.isEmpty(imgUrl[i])) {
                    for (int j = i + 1; j < imgUrl.length; j++) {
                        if (!StringUtils.isEmpty(imgUrl[j])) {  //交换
                            imgUrl[i] = imgUrl[j];
                            imgUrl[j] = "";
                            break;
                        }
                    }
                }
            }
        }
    }
}
