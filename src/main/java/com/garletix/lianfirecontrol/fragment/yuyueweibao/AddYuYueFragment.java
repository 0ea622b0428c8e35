/*
 * Runs a form for requesting maintenance of a device: the user picks a building and floor, then
 * either a device from that floor or a typed device name, and enters a location, a description, a
 * maintenance company and one to three photos, then submits everything in one request. Building
 * and company lists are fetched on demand through InfoListListHttpHelper and parsed by
 * InfoListParseJsonData into the reply Bundle. dealWithMyMsgs handles each reply and opens the
 * matching selection dialog. Choices are kept as indexes into buildingModels and
 * weiBaoCompanyModels, so submit reads the lists they were chosen from. Photos are captured
 * through the host ShowFragActivity and uploaded with MinioUtils, and the returned file names fill
 * imgUrl, which updateImageView keeps packed to the front. While an upload runs, isUpdateImg
 * blocks other actions, and uploaded photos are removed again if the screen is destroyed without a
 * successful submit.
 */
package com.garletix.lianfirecontrol.fragment.yuyueweibao;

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
import com.garletix.lianfirecontrol.bean.recode.function.yuyueweibao.WeiBaoCompanyModel;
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
 * 预约维保的添加预约界面
 */
public class AddYuYueFragment extends BaseFragment {

    /**
     * Request codes passed to each HttpHelper. dealWithMyMsgs switches on msg.what and
     * InfoListParseJsonData switches on flag using these same values. Upload results are told
     * apart by a what of 10000 or more.
     */
    private static final int SUBMIT_DETAIL_WHAT = 0;//提交预约维保申请
    private static final int FIND_BUILDING_WHAT = 3;//获取楼栋信息
    private static final int FINA_COMPANY_WHAT = 4;//获取维保单位信息

    /**
     * Root view, inflated once in onCreateView and then reused. When it is non-null, initView has
     * already wired every listener.
     */
    private View itemContentView;
    private BaseActivity activity;
    private Bundle bundle;
    private View include_progress_bar;
    private LinearLayout ll_title;
    private TextView tv_title;
    private TextView tv_status;
    //选择楼栋
    private LinearLayout ll_select_building;
    private TextView tv_select_building;
    private View iv_select_building;
    //维保设备
    private EditText et_device_name;
    private ImageView iv_add_device_name;
    //设备位置
    private EditText et_deice_location;
    private ImageView iv_clear_device_location;
    //检测描述
    private EditText et_error_content;
    private ImageView iv_clear_error_content;
    //维保单位
    private LinearLayout ll_weibao_company;
    private TextView tv_weibao_company;
    //图片
    private View include_play_photo_three;
    private RelativeLayout rl_device_photo_1;
    private ImageView iv_device_photo_1;
    private ImageView iv_photo_delete_1;
    private RelativeLayout rl_device_photo_2;
    private ImageView iv_device_photo_2;
    private ImageView iv_photo_delete_2;
    private RelativeLayout rl_device_photo_3;
    private ImageView iv_device_photo_3;
    private ImageView iv_photo_delete_3;
    //提交
    private Button bt_submit;

    //拍照标记,值为空说明该位置未拍照
    private String[] imgUrl = new String[]{"", "", ""};
    /**
     * True from commitPic until an upload result message arrives, whether the upload succeeded or
     * failed. While it is set, photo taps, deletes, list fetches and submit only show a toast.
     */
    private boolean isUpdateImg = false;
    /**
     * Set once the submit succeeds. onDestroy skips removing the uploaded photos when it is true,
     * so the files named in the submitted imgs value stay in place.
     */
    private boolean isSubmitSuccess = false;
    /**
     * Index into buildingModels, -1 when nothing is chosen. Together with currentSelectFloor and
     * currentSelectDevice it addresses buildingModels[b].children[f].children[d], which submit
     * reads to get the building, floor and device ids.
     */
    private int currentSelectBuilding = -1;
    /**
     * The dialogs are kept in fields so their own listeners can close them and onDestroy can close
     * any that are still open.
     */
    private Dialog chooseBuildingDialoag;
    private int currentSelectFloor = -1;
    private Dialog chooseFloorDialoag;
    private int currentSelectDevice = -1;
    private Dialog chooseDeviceDialoag;
    /**
     * Buildings from the last successful fetch; each holds floors, which hold devices. Each
     * building reply replaces the whole list.
     */
    private List<BuildingModel> buildingModels = new LinkedList<>();
    /**
     * Companies from the last fetch. The list is cleared when the company row is tapped and
     * replaced by the next reply.
     */
    private List<WeiBaoCompanyModel> weiBaoCompanyModels = new LinkedList<>();
    private Dialog chooseCompanyDialog;
    /**
     * Index into weiBaoCompanyModels of the chosen company, -1 when none. It is also handed to the
     * company dialog together with the rows.
     */
    private int currentSelectCompany = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and then cached, so form input, selection
        // indexes and photos survive when the fragment's view is rebuilt.
        if (itemContentView == null) {
            bundle = getArguments();
            activity = getMyActivity();
            itemContentView = inflater.inflate(R.layout.f_add_yuyue, container, false);
            initView();
        }
        // A View can have only one parent, so the cached view is detached from the container it
        // was last attached to before it is returned again.
        if (itemContentView.getParent() != null) {
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
        }
        return itemContentView;
    }

    /**
     * 初始化View
     */
    private void initView() {
        ll_title = (LinearLayout) itemContentView.findViewById(R.id.ll_title);
        tv_title = (TextView) itemContentView.findViewById(R.id.tv_title);
        tv_status = (TextView) itemContentView.findViewById(R.id.tv_status);
        ll_title.setVisibility(View.GONE);
        //选择楼栋
        ll_select_building = (LinearLayout) itemContentView.findViewById(R.id.ll_select_building);
        tv_select_building = (TextView) itemContentView.findViewById(R.id.tv_select_building);
        iv_select_building = itemContentView.findViewById(R.id.iv_select_building);
        // Tapping the building row discards the whole location chain (building, floor and device
        // index) and the shown text before fetching a fresh building list. The dialogs opened from
        // the reply set these values again.
        ll_select_building.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSelectBuilding = -1;
                currentSelectFloor = -1;
                currentSelectDevice = -1;
                tv_select_building.setText("");
                initFindBuildingHttpHelper();
            }
        });
        //维保设备
        et_device_name = (EditText) itemContentView.findViewById(R.id.et_device_name);
        // Tapping the device field clears it and drops the device index. Whatever is typed
        // afterwards is submitted as equName alone, without an equId.
        et_device_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_device_name.setText("");
                currentSelectDevice = -1;
            }
        });
        iv_add_device_name = (ImageView) itemContentView.findViewById(R.id.iv_add_device_name);
        iv_add_device_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device list comes from the selected floor, so both a building index and a
                // floor index must be set first.
                if (buildingModels.size() == 0 || currentSelectBuilding < 0 || currentSelectFloor < 0) {
                    ToastUtils.showToast(activity, "请先选择楼栋楼层");
                    return;
                }
                FloorModel floorModel = buildingModels.get(currentSelectBuilding).getChildren().get(currentSelectFloor);
                List<DeviceModel> deviceModels = floorModel.getChildren();
                if (deviceModels == null || deviceModels.size() == 0) {
                    ToastUtils.showToast(activity, "暂无设备信息");
                    return;
                }

                // Each device becomes a dialog row with its name as title and its address as
                // subtitle. A row's position equals the device's position in deviceModels, and
                // that position is what currentSelectDevice stores.
                List<BannerModel> bannerModels = new ArrayList<>();
                for (DeviceModel deviceModel : deviceModels) {
                    BannerModel bannerModel = new BannerModel();
                    bannerModel.setTitle(deviceModel.getName());
                    bannerModel.setViceTitle(deviceModel.getAddress());
                    bannerModels.add(bannerModel);
                }
                chooseDeviceDialoag = DialogUtils.getChooseListDialog(activity, bannerModels,
                        "选择设备", currentSelectDevice, new BaseRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position, Object data) {
                                // Choosing a device fills both the name field and the location
                                // field; the location can still be edited before submit.
                                currentSelectDevice = position;
                                if (data instanceof BannerModel) {
                                    BannerModel bannerModel = (BannerModel) data;
                                    et_device_name.setText(bannerModel.getTitle());
                                    et_deice_location.setText(bannerModel.getViceTitle());
                                }
                                DialogUtils.closeDialog(chooseDeviceDialoag);
                            }
                        });
                chooseDeviceDialoag.show();
            }
        });
        //维保单位
        ll_weibao_company = (LinearLayout) itemContentView.findViewById(R.id.ll_weibao_company);
        tv_weibao_company = (TextView) itemContentView.findViewById(R.id.tv_weibao_company);
        // The company list and index are cleared before the request, so the old index is not
        // reused against a new list. The shown company text is emptied too, so submit refuses
        // until a new company is picked.
        ll_weibao_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSelectCompany = -1;
                weiBaoCompanyModels.clear();
                tv_weibao_company.setText("");
                initFindCompanyHttpHelper();
            }
        });
        //设备位置
        et_deice_location = (EditText) itemContentView.findViewById(R.id.et_deice_location);
        iv_clear_device_location = (ImageView) itemContentView.findViewById(R.id.iv_clear_device_location);
        // Only afterTextChanged does any work: the clear icon is visible exactly while the
        // location field holds text.
        et_deice_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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
        //检测描述
        et_error_content = (EditText) itemContentView.findViewById(R.id.et_error_content);
        iv_clear_error_content = (ImageView) itemContentView.findViewById(R.id.iv_clear_error_content);
        // The clear icon for the description follows the same rule as the one for the location
        // field.
        et_error_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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

        //拍照控件
        initPhotoThree();
        //提交
        bt_submit = (Button) itemContentView.findViewById(R.id.bt_submit);
        // The submit button is made visible here. All field checks happen in
        // initAddDetailHttpHelper when the button is tapped.
        bt_submit.setVisibility(View.VISIBLE);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAddDetailHttpHelper();
            }
        });
        //进度条
        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        // The same progress bar is shown for each list request, submit and upload, and
        // dealWithMyMsgs hides it again.
        InitView.instance().initProgressBar(activity, include_progress_bar);
    }

    /**
     * 拍照控件
     */
    private void initPhotoThree() {
        include_play_photo_three = itemContentView.findViewById(R.id.include_play_photo_three);
        rl_device_photo_1 = (RelativeLayout) itemContentView.findViewById(R.id.rl_device_photo_1);
        iv_device_photo_1 = (ImageView) itemContentView.findViewById(R.id.iv_device_photo_1);
        iv_photo_delete_1 = (ImageView) itemContentView.findViewById(R.id.iv_photo_delete_1);
        rl_device_photo_2 = (RelativeLayout) itemContentView.findViewById(R.id.rl_device_photo_2);
        iv_device_photo_2 = (ImageView) itemContentView.findViewById(R.id.iv_device_photo_2);
        iv_photo_delete_2 = (ImageView) itemContentView.findViewById(R.id.iv_photo_delete_2);
        rl_device_photo_3 = (RelativeLayout) itemContentView.findViewById(R.id.rl_device_photo_3);
        iv_device_photo_3 = (ImageView) itemContentView.findViewById(R.id.iv_device_photo_3);
        iv_photo_delete_3 = (ImageView) itemContentView.findViewById(R.id.iv_photo_delete_3);
        // The three square photo slots share the screen width minus a fixed margin. For a 1080 px
        // screen where dip2px returns 270 for 90, each slot is (1080 - 270) / 3 = 270 px wide and
        // high.
        int width = (ScreenUtils.getScreenWidth(activity) - Utils.dip2px(activity, 90)) / 3;
        rl_device_photo_1.getLayoutParams().width = width;
        rl_device_photo_1.getLayoutParams().height = width;
        rl_device_photo_2.getLayoutParams().width = width;
        rl_device_photo_2.getLayoutParams().height = width;
        rl_device_photo_3.getLayoutParams().width = width;
        rl_device_photo_3.getLayoutParams().height = width;
        //拍照事件
        iv_device_photo_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty slot starts capture for 1-based slot 1, and a filled slot opens its
                // uploaded image in the host activity's viewer. The other two slots do the same
                // with indexes 2 and 3.
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                    return;
                }
                if (StringUtils.isEmpty(imgUrl[0])) {
                    addImageOrPlayPhoto(1, false);
                } else {
                    ((ShowFragActivity) activity).setShowImg(imgUrl[0]);
                }
            }
        });
        iv_photo_delete_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                    return;
                }
                // Deleting asks MinioUtils to remove the stored file, blanks the slot and lets
                // updateImageView pack the rest forward. Deleting slot 1 of ["a","b",""] leaves
                // ["b","",""].
                MinioUtils.removeFile(activity, imgUrl[0], handler);
                imgUrl[0] = "";
                updateImageView();
            }
        });
        iv_device_photo_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                    return;
                }
                if (StringUtils.isEmpty(imgUrl[1])) {
                    addImageOrPlayPhoto(2, false);
                } else {
                    ((ShowFragActivity) activity).setShowImg(imgUrl[1]);
                }
            }
        });
        iv_photo_delete_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                    return;
                }
                MinioUtils.removeFile(activity, imgUrl[1], handler);
                imgUrl[1] = "";
                updateImageView();
            }
        });
        iv_device_photo_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                    return;
                }
                if (StringUtils.isEmpty(imgUrl[2])) {
                    addImageOrPlayPhoto(3, false);
                } else {
                    ((ShowFragActivity) activity).setShowImg(imgUrl[2]);
                }
            }
        });
        iv_photo_delete_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                    return;
                }
                MinioUtils.removeFile(activity, imgUrl[2], handler);
                imgUrl[2] = "";
                updateImageView();
            }
        });
        // Run once during setup so the slots start in the no-photo layout: only slot 1 is shown,
        // with the placeholder image.
        updateImageView();
    }

    // ********************************************** 构造请求数据 ***************************************************

    /**
     * 获取楼栋列表
     */
    private void initFindBuildingHttpHelper() {
        // The request is refused without a network or while an upload is running; in each case the
        // user only sees a toast.
        if (!Utils.hasNetwork(activity)) {
            ToastUtils.showToast(activity, "网络未连接");
            return;
        } else if (isUpdateImg) {
            ToastUtils.showToast(activity, "正在上传图片");
            return;
        }
        include_progress_bar.setVisibility(View.VISIBLE);
        HashMap<String, Object> map = new HashMap<>();
        // The company id of the logged-in user is the only field sent. It is wrapped as a JSON
        // string under the jsonObject parameter.
        map.put("id", UserInfoModel.getCompandId(activity));
        HashMap<String, String> param = new HashMap<>();
        param.put("jsonObject", JSONUtil.mapToJSonStr(map));
        HttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.FIND_ALL_DEVICE_URL,
                FIND_BUILDING_WHAT, handler, true, param);
        httpHelper.setParseJsonData(new InfoListParseJsonData());
        // The reply arrives on handler with what FIND_BUILDING_WHAT and is parsed into a
        // BuildingModel list before dealWithMyMsgs opens the building dialog.
        httpHelper.getHttpRequest(true);
    }

    /**
     * 获取单位列表
     */
    private void initFindCompanyHttpHelper() {
        // This request has the same shape as the building fetch, but uses the company URL and
        // FINA_COMPANY_WHAT.
        if (!Utils.hasNetwork(activity)) {
            ToastUtils.showToast(activity, "网络未连接");
            return;
        } else if (isUpdateImg) {
            ToastUtils.showToast(activity, "正在上传图片");
            return;
        }
        include_progress_bar.setVisibility(View.VISIBLE);
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", UserInfoModel.getCompandId(activity));
        HashMap<String, String> param = new HashMap<>();
        param.put("jsonObject", JSONUtil.mapToJSonStr(map));
        HttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.FIND_WEIBAO_COMPANY_URL,
                FINA_COMPANY_WHAT, handler, true, param);
        httpHelper.setParseJsonData(new InfoListParseJsonData());
        httpHelper.getHttpRequest(true);
    }

    /**
     * 提交申请
     */
    private void initAddDetailHttpHelper() {
        // Checks run in form order and stop at the first gap with a toast, so at most one message
        // is shown and nothing is sent until every field passes.
        if (!Utils.hasNetwork(activity)) {
            ToastUtils.showToast(activity, "网络未连接");
            return;
        } else if (isUpdateImg) {
            ToastUtils.showToast(activity, "正在上传图片");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        //楼栋楼层
        if (StringUtils.isEmpty(tv_select_building.getText().toString())) {
            ToastUtils.showToast(activity, "未选择楼层");
            return;
        } else {
            // Both the building id and the floor id are read from the chosen FloorModel, not from
            // the BuildingModel.
            FloorModel floorModel = buildingModels.get(currentSelectBuilding).getChildren().get(currentSelectFloor);
            map.put("buildingId", floorModel.getBuildingId());
            map.put("floorId", floorModel.getId());
        }
        //选择的设备
        if (StringUtils.isEmpty(et_device_name.getText().toString())) {
            ToastUtils.showToast(activity, "未选择设备");
            return;
        } else {
            // A device index of -1 means the name was typed, so only equName is sent. A device
            // picked from the list also sends its equId.
            if (currentSelectDevice < 0) {
                map.put("equName", et_device_name.getText().toString());
            } else{
                map.put("equId", buildingModels.get(currentSelectBuilding).getChildren().get(currentSelectFloor).getChildren().get(currentSelectDevice).getEquId());
                map.put("equName", et_device_name.getText().toString());
            }
        }
        //保养单位
        if (StringUtils.isEmpty(tv_weibao_company.getText().toString())) {
            ToastUtils.showToast(activity, "未选择维保单位");
            return;
        } else {
            // The company text is filled only in the company dialog, together with
            // currentSelectCompany, so a non-empty text means the index is set.
            map.put("repairCompanyId", weiBaoCompanyModels.get(currentSelectCompany).getId());
        }
        //检测内容
        if (StringUtils.isEmpty(et_error_content.getText().toString())) {
            ToastUtils.showToast(activity, "未输入描述");
            return;
        } else {
            map.put("remark", et_error_content.getText().toString());
        }
        //设备位置
        if (StringUtils.isEmpty(et_deice_location.getText().toString())) {
            ToastUtils.showToast(activity, "未输入位置");
            return;
        } else {
            map.put("address", et_deice_location.getText().toString());
        }
        //图片标识
        boolean hasPhote = false;
        // At least one of the three slots must hold an uploaded file name.
        for (int i = 0; i < 3; i++) {
            if (!StringUtils.isEmpty(imgUrl[i])) {
                hasPhote = true;
                break;
            }
        }
        if (!hasPhote) {
            ToastUtils.showToast(activity, "未拍照");
            return;
        } else {
            // Names are joined with commas. Because updateImageView packs names to the front,
            // slots holding "a" and "b" give "a,b".
            StringBuilder builder = new StringBuilder();
            if (!StringUtils.isEmpty(imgUrl[0])) {
                builder.append(imgUrl[0]);
            }
            if (!StringUtils.isEmpty(imgUrl[1])) {
                builder.append("," + imgUrl[1]);
            }
            if (!StringUtils.isEmpty(imgUrl[2])) {
                builder.append("," + imgUrl[2]);
            }
            map.put("imgs", builder.toString());
        }
        //个人基本信息
        UserInfoModel model = UserInfoModel.getUserInfo(activity);
        map.put("userId", model.getId());
        map.put("reporter", model.getRealName());
        map.put("reporterPhone", model.getPhone());
        map.put("companyId", UserInfoModel.getCompandId(activity));

        include_progress_bar.setVisibility(View.VISIBLE);
        HashMap<String, String> param = new HashMap<>();
        param.put("jsonObject", JSONUtil.mapToJSonStr(map));
        HttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.YUYUE_SAVE_URL,
                SUBMIT_DETAIL_WHAT, handler, true, param);
        httpHelper.setParseJsonData(new InfoListParseJsonData());
        // The reply comes back with what SUBMIT_DETAIL_WHAT, and success closes the activity.
        httpHelper.getHttpRequest(true);
    }

    // ********************************************** 解析网络响应数据 ***************************************************

    @Override
    protected void dealWithMyMsgs(Message msg) {
        // A reply counts as successful only when requset_ok is set in its Bundle and its code
        // string is "10000". Every other reply goes to the else branch, which hides the progress
        // bar.
        super.dealWithMyMsgs(msg);
        Bundle httpData = msg.getData();
        //服务器请求
        if (httpData.getBoolean("requset_ok") && "10000".equals(httpData.getString("code"))) {
            switch (msg.what) {
                case SUBMIT_DETAIL_WHAT:
                    include_progress_bar.setVisibility(View.GONE);
                    // Marking success before finish keeps onDestroy from removing the photos named
                    // in the submitted request.
                    isSubmitSuccess = true;
                    activity.finish();
                    break;
                case FIND_BUILDING_WHAT:
                    include_progress_bar.setVisibility(View.GONE);
                    // The parsed list replaces buildingModels, and the building dialog opens with
                    // no preselected row.
                    buildingModels.clear();
                    buildingModels = (List<BuildingModel>) httpData.getSerializable("list");
                    if (buildingModels != null && buildingModels.size() > 0) {
                        List<BannerModel> bannerModels = new ArrayList<>();
                        for (BuildingModel model : buildingModels) {
                            BannerModel bannerModel = new BannerModel();
                            bannerModel.setTitle(model.getName());
                            bannerModels.add(bannerModel);
                        }
                        // Row positions in the building dialog match positions in buildingModels,
                        // and the listener stores that position.
                        chooseBuildingDialoag = DialogUtils.getChooseListDialog(activity, bannerModels,
                                "选择楼栋", -1, new BaseRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position, Object data) {
                                DialogUtils.closeDialog(chooseBuildingDialoag);
                                // The building index is stored before the floor dialog opens, so
                                // the floor listener reads the floors of this building. If the
                                // building has no floors, the index goes back to -1 and the
                                // location stays unset.
                                currentSelectBuilding = position;
                                List<FloorModel> floorModels = buildingModels.get(position).getChildren();
                                if (floorModels != null && floorModels.size() > 0) {
                                    List<BannerModel> floorBanners = new ArrayList<>();
                                    for (FloorModel floorModel : floorModels) {
                                        BannerModel bannerModel = new BannerModel();
                                        bannerModel.setTitle(floorModel.getName());
                                        floorBanners.add(bannerModel);
                                    }
                                    // The floor dialog is built inside the building listener from
                                    // the chosen building's children and also opens with no
                                    // preselection.
                                    chooseFloorDialoag = DialogUtils.getChooseListDialog(activity, floorBanners,
                                            "选择楼层", -1, new BaseRecyclerAdapter.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(View v, int position, Object data) {
                                                    DialogUtils.closeDialog(chooseFloorDialoag);
                                                    // Only picking a floor fills the building text,
                                                    // shown as the building name followed by the floor
                                                    // name in parentheses; submit relies on this text
                                                    // being set.
                                                    currentSelectFloor = position;
                                                    FloorModel floorModel = buildingModels.get(currentSelectBuilding).getChildren().get(position);
                                                    tv_select_building.setText(floorModel.getBuildingName() + "(" + floorModel.getName() + ")");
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
                case FINA_COMPANY_WHAT:
                    include_progress_bar.setVisibility(View.GONE);
                    // The company list is replaced by the parsed reply. Its positions match the
                    // dialog rows, and currentSelectCompany stores the chosen row's position.
                    weiBaoCompanyModels = (List<WeiBaoCompanyModel>) httpData.getSerializable("list");
                    if (weiBaoCompanyModels == null || weiBaoCompanyModels.size() == 0) {
                        ToastUtils.showToast(activity, "暂无维保单位信息");
                    } else {
                        List<BannerModel> bannerModels = new ArrayList<>();
                        for (WeiBaoCompanyModel model : weiBaoCompanyModels) {
                            BannerModel bannerModel = new BannerModel();
                            bannerModel.setTitle(model.getName());
                            bannerModels.add(bannerModel);
                        }
                        chooseCompanyDialog = DialogUtils.getChooseListDialog(activity, bannerModels,
                                "选择维保单位", currentSelectCompany, new BaseRecyclerAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View v, int position, Object data) {
                                        currentSelectCompany = position;
                                        // The row title is the company name, so the shown text
                                        // matches the company at the stored index.
                                        tv_weibao_company.setText(((BannerModel)data).getTitle());
                                        chooseCompanyDialog.dismiss();
                                    }
                                });
                        chooseCompanyDialog.show();
                    }
                    break;
            }
            //图片及视频标记
            if (msg.what >= 10000) {
                isUpdateImg = false;
                include_progress_bar.setVisibility(View.GONE);
                switch (msg.what - 10000) {
                    case 1:
                        imgUrl[0] = httpData.getString("fileName");
                        break;
                    case 2:
                        imgUrl[1] = httpData.getString("fileName");
                        break;
                    case 3:
                        imgUrl[2] = httpData.getString("fileName");
                        break;
                }
                updateImageView();
            }
        } else {
            include_progress_bar.setVisibility(View.GONE);
            // The parser sets no requset_ok for the submit reply, so a submit answered with code
            // "10000" is also treated as success here. A refresh marker is saved, onDestroy's
            // cleanup is skipped and the activity closes.
            if ((msg.what == SUBMIT_DETAIL_WHAT) && "10000".equals(httpData.getString("code"))) {
                PreferencesUtils.putString(activity, "needrefresh", "0");
                isSubmitSuccess = true;
                activity.finish();
            }
            //图片及视频标记
            if (msg.what >= 10000) {
                // A failed upload only clears the flag; the slot stays empty, so the user can
                // capture again.
                isUpdateImg = false;
            }
        }

    }

    /**
     * 解析网络响应数据
     */
    protected class InfoListParseJsonData extends ParseJsonData {
        @Override
        public void analyzeResult(String respanse, Bundle data, int flag) {
            // Both list replies are read as a bare JSON array, mapped onto bean lists and stored
            // under "list" with requset_ok set to true. The submit reply leaves the Bundle
            // untouched, and any parse failure sets requset_ok to false with an error msg.
            try {
                switch (flag) {
                    case SUBMIT_DETAIL_WHAT:
                        break;
                    case FIND_BUILDING_WHAT:
                        data.putSerializable("list", (LinkedList<BuildingModel>) JSONUtil
                                .jsonArrayToBeanList(new JSONArray(respanse), BuildingModel.class));
                        data.putBoolean("requset_ok", true);
                        break;
                    case FINA_COMPANY_WHAT:
                        data.putSerializable("list", (LinkedList<WeiBaoCompanyModel>) JSONUtil
                                .jsonArrayToBeanList(new JSONArray(respanse), WeiBaoCompanyModel.class));
                        data.putBoolean("requset_ok", true);
                        break;
                }
            } catch (Exception e) {
                data.putBoolean("requset_ok", false);
                data.putString("msg", "数据解析异常");
            }
        }
    }

    /**
     * Passes its arguments straight to HttpHelper. reqcodeWhat is always one of the request
     * constants declared at the top of the class.
     */
    private class InfoListListHttpHelper extends HttpHelper {
        public InfoListListHttpHelper(BaseActivity activity, String url, int reqcodeWhat, Handler handler, boolean isShowLoadingView, HashMap<String, String> param) {
            super(activity, url, reqcodeWhat, handler, isShowLoadingView, param);
        }
    }

    // ********************************************** 图片视频操作 ***************************************************

    /**
     * 添加图片或视频
     */
    public void addImageOrPlayPhoto(int videoOrPhoneIndex, boolean isPlay) {
        // Acts only when the fragment is hosted by ShowFragActivity. The index is the 1-based
        // photo slot, and isPlay chooses viewing over capturing; the slots in this class always
        // pass false.
        if (activity instanceof ShowFragActivity) {
            if (isPlay) {
                ((ShowFragActivity) activity).skipToPlayPhoto(videoOrPhoneIndex);
            } else {
                ((ShowFragActivity) activity).initSubmitPicView(videoOrPhoneIndex);
            }
        }
    }

    @Override
    public void imgSuccessAction(File newfile, String newName, int videoOrPhoneIndex) {
        // Called with the captured file once it is ready, and immediately starts uploading it into
        // the given slot.
        super.imgSuccessAction(newfile, newName, videoOrPhoneIndex);
        commitPic(newfile, videoOrPhoneIndex, newName);
    }

    /**
     * 上传图片
     */
    private void commitPic(File file, int videoOrPhoneIndex, String newName) {
        // The flag and progress bar stay on until dealWithMyMsgs receives the upload result for
        // this slot.
        isUpdateImg = true;
        include_progress_bar.setVisibility(View.VISIBLE);
        MinioUtils.upLoadFile(activity, videoOrPhoneIndex, file, handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without a successful submit, every file already uploaded into a slot is removed from
        // storage, so photos from an abandoned form are not left behind.
        if (!isSubmitSuccess) {
            for (int i = 0; i < imgUrl.length; i++) {
                if (!StringUtils.isEmpty(imgUrl[i])) {
                    MinioUtils.removeFile(activity, imgUrl[i], handler);
                }
            }
        }
        //清理对话框
        DialogUtils.closeDialog(chooseBuildingDialoag);
        // Any dialogs still held are closed along with the screen.
        DialogUtils.closeDialog(chooseFloorDialoag);
        DialogUtils.closeDialog(chooseDeviceDialoag);
        DialogUtils.closeDialog(chooseCompanyDialog);
    }

    /**
     * 更新图片显示
     */
    private void updateImageView() {
        // Packing comes first, so the count of filled slots also tells which slots hold images:
        // slots 1 to count show photos, and the next slot, if there is one, shows the add
        // placeholder.
        updateImageUrl();
        int photoCount = 0;
        for (int i = 0; i < imgUrl.length; i++) {
            if (!StringUtils.isEmpty(imgUrl[i])) {
                photoCount++;
            }
        }

        // With one photo, slot 1 shows it with its delete icon, slot 2 shows the placeholder and
        // slot 3 is hidden. With three photos, no placeholder remains.
        switch (photoCount) {
            case 0: //都无照片
                rl_device_photo_1.setVisibility(View.VISIBLE);
                iv_device_photo_1.setImageResource(R.mipmap.icon_duty_detail_photo_big);
                iv_photo_delete_1.setVisibility(View.INVISIBLE);
                rl_device_photo_2.setVisibility(View.INVISIBLE);
                rl_device_photo_3.setVisibility(View.INVISIBLE);
                break;

            case 1: //插入第二张照片
                rl_device_photo_1.setVisibility(View.VISIBLE);
                GildeUtils.loadImageCorner(activity, iv_device_photo_1, imgUrl[0]);
                iv_photo_delete_1.setVisibility(View.VISIBLE);

                rl_device_photo_2.setVisibility(View.VISIBLE);
                iv_device_photo_2.setImageResource(R.mipmap.icon_duty_detail_photo_big);
                iv_photo_delete_2.setVisibility(View.INVISIBLE);
                rl_device_photo_3.setVisibility(View.INVISIBLE);

                break;
            case 2: //插入第三张照片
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
            case 3: //三张照片都有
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
        }
    }

    /**
     * 更新图片地址
     */
    private void updateImageUrl() {
        // Each empty slot takes the next filled slot after it, so ["", "b", "c"] becomes ["b", "",
        // "c"] at i = 0 and ["b", "c", ""] at i = 1. Filled names keep their order at the front.
        if (imgUrl != null && imgUrl.length > 0) {
            for (int i = 0; i < imgUrl.length; i++) {
                if (StringUtils.isEmpty(imgUrl[i])) {
                    for (int j = i + 1; j < imgUrl.length; j++) {
                        if (!StringUtils.isEmpty(imgUrl[j])) {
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
