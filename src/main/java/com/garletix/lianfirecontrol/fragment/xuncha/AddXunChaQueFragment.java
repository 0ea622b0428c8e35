/*
 * Runs a form for reporting a patrol anomaly. The user picks a building and floor from a server
 * list, which is filtered by the fragment arguments. The user can then pick a device or type its
 * name, enter a location and a description, attach up to three uploaded photos, mark the problem
 * resolved or not, and submit. Each network call goes out through an HttpHelper bound to the
 * shared handler, and every reply comes back to dealWithMyMsgs, keyed by its what code: 3 for the
 * building query, 0 for the submit, and 10000 plus a slot number for photo uploads. The handlers
 * share the building list, the three selection indices and the imgUrl array, so the building query
 * must run before a device can be picked or the form submitted. Photos uploaded but never
 * submitted are removed again in onDestroy.
 */
package com.garletix.lianfirecontrol.fragment.xuncha;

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
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaBuildingModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaItemModel;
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
 * 新增巡查异常
 */
public class AddXunChaQueFragment extends BaseFragment {
    /**
     * Arguments are read only once, on the first onCreateView, and feed the filter lists, the item
     * model and the record ids.
     */
    private Bundle bundle;
    /**
     * Cached root view; the non-null check in onCreateView makes inflation and initView run only
     * once per fragment instance.
     */
    private View itemContentView;
    private BaseActivity activity;

    private LinearLayout ll_title;//标题
    private TextView tv_title;//标题
    private TextView tv_status;

    //选择楼层

    private LinearLayout ll_select_building;//选择楼栋
    private TextView tv_select_building;//选择楼栋
    private View include_progress_bar;
    private View iv_select_building;

    //设备名称
    private EditText et_device_name;
    private ImageView iv_add_device_name;

    private Dialog chooseDeviceDialoag;

    //设备位置
    private EditText et_deice_location;
    private ImageView iv_clear_device_location;

    //问题描述
    private EditText et_error_content;
    private ImageView iv_clear_error_content;

    //照片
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

    private Button bt_submit;

    //状态选择
    private LinearLayout ll_detail_choose;
    private LinearLayout ll_item_choose;
    //是否解决
    private boolean isDetaisolve = false;


    private static final int FIND_BUILDING_WHAT = 3;
    private static final int SUBMIT_DETAIL_WHAT = 0;

    /**
     * One uploaded file name per photo slot, with an empty string meaning an empty slot.
     * updateImageView keeps the filled names packed at the front, so the number of photos equals
     * the number of leading filled slots.
     */
    private String[] imgUrl = {"", "", ""};//存图片地址用

    /**
     * Set true in commitPic and cleared by any upload reply (what >= 10000), whether it succeeds
     * or fails. While it is true, photo taps, deletes, the building query and submit are all
     * refused with a toast.
     */
    private boolean isUpdateImg = false;//是否在上传图片状态
    /**
     * Set only by a submit reply that ends the screen; onDestroy checks it to decide whether
     * uploaded files must be removed.
     */
    private boolean isSubmitSuccess = false;//是否提交成功,提交成功了就不用删除图片了

    /**
     * Floor ids from the comma-separated "floorIds" argument, matched index for index with the
     * "ids" argument. They limit which floors can be chosen and map the chosen floor to its
     * recordId.
     */
    private List<String> floorIds = new ArrayList<>(); //所有楼层ID

    private Dialog chooseBuildingDialoag;
    private Dialog chooseFloorDialoag;

    /**
     * Indices into buildingModels, into that building's floors, and into that floor's devices; -1
     * means nothing is chosen. They are only valid together with the current content of
     * buildingModels.
     */
    private int currentSelectBuilding = -1;
    private int currentSelectFloor = -1;
    private int currentSelectDevice = -1;


    /**
     * Buildings allowed for this patrol item; only their ids are used, to filter the server
     * building list.
     */
    private ArrayList<XunChaBuildingModel> xunChaBuildingModels;

    private XunChaItemModel xunChaItemModel;

    /**
     * Filtered server result; positions match the rows of the building dialog, which is why
     * currentSelectBuilding indexes straight into it.
     */
    private List<BuildingModel> buildingModels = new LinkedList<>();

    /**
     * Comma-separated record ids, matched by position with floorIds when the recordId is chosen on
     * submit.
     */
    private String ids;

    /**
     * On later calls the cached view is detached from its old parent before being returned, since
     * an Android view can have only one parent and adding it again would throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (itemContentView == null) {
            bundle = getArguments();
            if (bundle != null) {
                xunChaBuildingModels = (ArrayList<XunChaBuildingModel>) bundle.getSerializable("buildModelList");
                xunChaItemModel = (XunChaItemModel) bundle.getSerializable("XunChaItemModel");
                ids = bundle.getString("ids");
                // Example: "f1,f2" gives ["f1","f2"]. A missing argument falls back to "", which
                // splits into a single empty entry.
                String[] floorIdss = bundle.getString("floorIds", "").split(",");
                for (int i = 0; i < floorIdss.length; i++) {
                    floorIds.add(floorIdss[i]);
                }
            }
            activity = getMyActivity();
            itemContentView = inflater.inflate(R.layout.f_add_yinghuan, container, false);
            initView();
        }
        if (itemContentView.getParent() != null) {
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        ll_title = (LinearLayout) itemContentView.findViewById(R.id.ll_title);
        tv_title = (TextView) itemContentView.findViewById(R.id.tv_title);
        // Requires the "XunChaItemModel" argument; its content becomes the page title and its id
        // is sent as optionId.
        tv_title.setText(xunChaItemModel.getContent());
        tv_status = (TextView) itemContentView.findViewById(R.id.tv_status);
        tv_status.setVisibility(View.GONE);

        ll_select_building = (LinearLayout) itemContentView.findViewById(R.id.ll_select_building);
        tv_select_building = (TextView) itemContentView.findViewById(R.id.tv_select_building);
        iv_select_building = itemContentView.findViewById(R.id.iv_select_building);
        // Clears all three selections and the floor label before fetching. submit reads the label
        // to tell whether a floor is chosen, so no stale indices can survive into a new building
        // list.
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

        et_device_name = (EditText) itemContentView.findViewById(R.id.et_device_name);
        // Tapping the name field wipes it and drops the device selection, so whatever the user
        // then types is submitted as a free-text name without an equId.
        et_device_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_device_name.setText("");
                currentSelectDevice = -1;
            }
        });

        iv_add_device_name = (ImageView) itemContentView.findViewById(R.id.iv_add_device_name);


        // Needs both a building and a floor. The floor's devices are turned into dialog rows
        // (title = name, subtitle = address), and the current device index is passed so the dialog
        // can mark the present choice.
        iv_add_device_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buildingModels.size() != 0 && currentSelectBuilding >= 0 && currentSelectFloor >= 0) {
                    List<DeviceModel> deviceModels = buildingModels.get(currentSelectBuilding).getChildren().get(currentSelectFloor).getChildren();
                    if (deviceModels != null && deviceModels.size() > 0) {
                        List<BannerModel> mmList = new ArrayList<>();
                        for (DeviceModel deviceModel : deviceModels) {
                            BannerModel bannerModel = new BannerModel();
                            bannerModel.setTitle(deviceModel.getName());
                            bannerModel.setViceTitle(deviceModel.getAddress());
                            mmList.add(bannerModel);
                        }
                        chooseDeviceDialoag = DialogUtils.getChooseListDialog(activity, mmList, "选择设备", currentSelectDevice, new BaseRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, Object bean) {
                                // The list position is stored as the device index; the row's name
                                // and address fill the name and location fields, which stay
                                // editable afterwards.
                                currentSelectDevice = position;
                                if (bean instanceof BannerModel) {
                                    BannerModel bannerModel1 = (BannerModel) bean;
                                    et_device_name.setText(bannerModel1.getTitle());
                                    et_deice_location.setText(bannerModel1.getViceTitle());
                                }
                                DialogUtils.closeDialog(chooseDeviceDialoag);
                            }
                        });
                        chooseDeviceDialoag.show();
                    } else {
                        ToastUtils.showToast(activity, "暂无设备信息");
                    }
                } else {
                    ToastUtils.showToast(activity, "请先选择楼栋楼层");

                }
            }
        });


        et_deice_location = (EditText) itemContentView.findViewById(R.id.et_deice_location);
        iv_clear_device_location = (ImageView) itemContentView.findViewById(R.id.iv_clear_device_location);
        // Shows the clear button only while the location field has text.
        et_deice_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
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


        et_error_content = (EditText) itemContentView.findViewById(R.id.et_error_content);
        iv_clear_error_content = (ImageView) itemContentView.findViewById(R.id.iv_clear_error_content);
        // Shows the clear button only while the description field has text.
        et_error_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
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

        // Sets up the three photo slots and draws the empty state.
        initPhotoThree();

        //是否解决的选择
        ll_detail_choose = (LinearLayout) itemContentView.findViewById(R.id.ll_detail_choose);
        ll_item_choose = (LinearLayout) itemContentView.findViewById(R.id.ll_item_choose);
        ll_detail_choose.setVisibility(View.VISIBLE);
        // Each tap flips isDetaisolve; the background is chosen from the old value, so it shows
        // the new state. For example, false paints the "yes" drawable and then becomes true.
        ll_item_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDetaisolve) {
                    ll_item_choose.setBackground(activity.getResources().getDrawable(R.mipmap.icon_xuncha_detail_no));
                } else {
                    ll_item_choose.setBackground(activity.getResources().getDrawable(R.mipmap.icon_xuncha_detail_yes));
                }
                isDetaisolve = !isDetaisolve;
            }
        });


        bt_submit = (Button) itemContentView.findViewById(R.id.bt_submit);
        //提交
        bt_submit.setVisibility(View.VISIBLE);
        // Submit first validates the form and then posts it; see initAddDetailHttpHelper.
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAddDetailHttpHelper();
            }
        });
        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        // The shared progress overlay; it is shown for each request and hidden in dealWithMyMsgs.
        InitView.instance().initProgressBar(activity, include_progress_bar);
    }

    /**
     * 初始化三个照片布局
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

        // Square slot size: a third of what is left of the screen width after 90dp. For example,
        // on a 1080px screen where 90dp comes to 270px, each slot is (1080 - 270) / 3 = 270px wide
        // and high.
        int photoWidth = (ScreenUtils.getScreenWidth(activity) - Utils.dip2px(activity, 90)) / 3;

        rl_device_photo_1.getLayoutParams().width = photoWidth;
        rl_device_photo_1.getLayoutParams().height = photoWidth;
        rl_device_photo_2.getLayoutParams().width = photoWidth;
        rl_device_photo_2.getLayoutParams().height = photoWidth;
        rl_device_photo_3.getLayoutParams().width = photoWidth;
        rl_device_photo_3.getLayoutParams().height = photoWidth;

        // An empty slot asks the host activity for a new picture (1-based slot index); a filled
        // slot is shown full size. Both paths assume the host is a ShowFragActivity.
        iv_device_photo_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Asks for the stored file to be removed through the shared handler, then empties the
        // slot; updateImageView repacks, so later photos move one slot left.
        iv_photo_delete_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                    return;
                }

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
        // Initial render: no photos, so only slot 1 shows the add placeholder.
        updateImageView();
    }


    /**
     * 查询楼栋
     */
    private void initFindBuildingHttpHelper() {
        // Refused while offline or while an upload is running, so a new building list cannot
        // replace the selections in the middle of an upload.
        if (!Utils.hasNetwork(activity)) {
            ToastUtils.showToast(activity, "网络未连接");
            return;
        }
        if (isUpdateImg) {
            ToastUtils.showToast(activity, "正在上传图片");
            return;
        }
        // Hidden again by the FIND_BUILDING_WHAT reply, or by the failure branch of
        // dealWithMyMsgs.
        include_progress_bar.setVisibility(View.VISIBLE);
        HashMap<String, Object> map = new HashMap<>();
        // The request body is a single "jsonObject" parameter holding {"id": company id}.
        map.put("id", UserInfoModel.getCompandId(activity));
        HashMap<String, String> param = new HashMap<>();
        param.put("jsonObject", JSONUtil.mapToJSonStr(map));
        // Passing FIND_BUILDING_WHAT routes both parsing (InfoListParseJsonData) and the reply
        // handling (dealWithMyMsgs) to the building-list branch.
        HttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.FIND_ALL_DEVICE_URL, FIND_BUILDING_WHAT, handler, true, param);
        InfoListParseJsonData infoListParseJsonData = new InfoListParseJsonData();
        httpHelper.setParseJsonData(infoListParseJsonData);
        httpHelper.getHttpRequest(true);
    }


    /**
     * 新增信息
     */
    private void initAddDetailHttpHelper() {
        // Validation runs in a fixed order: network, upload in progress, floor, device name,
        // description, location, at least one photo. Each failure shows a toast and returns before
        // any request is sent.
        if (!Utils.hasNetwork(activity)) {
            ToastUtils.showToast(activity, "网络未连接");
            return;
        }
        if (isUpdateImg) {
            ToastUtils.showToast(activity, "正在上传图片");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();

        // The label is set only by the floor dialog and is cleared whenever the building row is
        // tapped, so a non-empty label means both indices point into the current buildingModels.
        if (StringUtils.isEmpty(tv_select_building.getText().toString())) {
            ToastUtils.showToast(activity, "未选择楼层");
            return;
        }

        FloorModel floorModel = buildingModels.get(currentSelectBuilding).getChildren().get(currentSelectFloor);


        map.put("buildingId", floorModel.getBuildingId());
        map.put("floorId", floorModel.getId());

        // Finds the chosen floor's position in floorIds and sends the id at the same position in
        // ids. For example, floorIds ["f1","f2"], ids "r1,r2" and floor f2 give recordId r2; with
        // duplicate floor ids, the last match wins.
        String[] idsss = ids.split(",");
        for (int i = 0; i < floorIds.size(); i++) {
            if (floorModel.getId().equals(floorIds.get(i))) {
                map.put("recordId", idsss[i]);
            }
        }

        if (StringUtils.isEmpty(et_device_name.getText().toString())) {
            ToastUtils.showToast(activity, "未选择设备");
            return;
        } else {
            // equId is sent only when the device came from the picker; name is always sent, even
            // if the user edited it after picking.
            if (currentSelectDevice < 0) {
                map.put("name", et_device_name.getText().toString());
            } else {//如果选中设备
                map.put("equId", buildingModels.get(currentSelectBuilding).getChildren().get(currentSelectFloor).getChildren().get(currentSelectDevice).getEquId());
                map.put("name", et_device_name.getText().toString());
            }
        }
        if (StringUtils.isEmpty(et_error_content.getText().toString())) {
            ToastUtils.showToast(activity, "未输入描述");
            return;
        }
        map.put("remark", et_error_content.getText().toString());
        if (StringUtils.isEmpty(et_deice_location.getText().toString())) {
            ToastUtils.showToast(activity, "未输入位置");
            return;
        }
        map.put("address", et_deice_location.getText().toString());
        // The resolved toggle goes out as "1", the unresolved state as "0".
        if (isDetaisolve) {
            map.put("status", "1");
        } else {
            map.put("status", "0");
        }
        boolean haveImg = false;
        for (int i = 0; i < 3; i++) {
            if (!StringUtils.isEmpty(imgUrl[i])) {
                haveImg = true;
                break;
            }
        }
        if (!haveImg) {
            ToastUtils.showToast(activity, "未拍照");
            return;
        }


        // Joins the names with commas. Because the array is kept packed, slot 0 is filled whenever
        // any slot is, so the result never starts with a comma; for example, ["a","b",""] gives
        // "a,b".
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
        map.put("imgUrls", builder.toString());
        map.put("optionId", xunChaItemModel.getId());
        HashMap<String, String> param = new HashMap<>();
        param.put("jsonObject", JSONUtil.mapToJSonStr(map));
        // The reply comes back as SUBMIT_DETAIL_WHAT; on success the screen closes.
        HttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.XUNCHA_ADD_QUESTION_URL, SUBMIT_DETAIL_WHAT, handler, true, param);
        InfoListParseJsonData infoListParseJsonData = new InfoListParseJsonData();
        httpHelper.setParseJsonData(infoListParseJsonData);
        httpHelper.getHttpRequest(true);
        include_progress_bar.setVisibility(View.VISIBLE);
    }

    /**
     * Success requires both requset_ok and code "10000" in the message bundle. A successful
     * building reply returns early once its dialog is shown, while uploads are told apart by what
     * >= 10000.
     */
    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);

        Bundle bundle = msg.getData();
        if (bundle.getBoolean("requset_ok") && "10000".equals(bundle.getString("code"))) {
            List<BuildingModel> buildingModels;
            switch (msg.what) {
                case FIND_BUILDING_WHAT:
                    include_progress_bar.setVisibility(View.GONE);
                    // The old list is cleared before refilling, so indices from an earlier query
                    // must not be used afterwards; the building row click resets them first.
                    AddXunChaQueFragment.this.buildingModels.clear();
                    buildingModels = (List<BuildingModel>) bundle.getSerializable("list");

                    if (buildingModels != null && buildingModels.size() > 0) {
                        //楼栋过滤
                        for (int i = 0; i < buildingModels.size(); i++) {
                            BuildingModel buildingModel = buildingModels.get(i);
                            for (int j = 0; j < xunChaBuildingModels.size(); j++) {
                                if (xunChaBuildingModels.get(j).getId().equals(buildingModel.getId())) {
                                    //楼层过滤
                                    List<FloorModel> floorModels = new ArrayList<>();
                                    for (FloorModel floorModel : buildingModel.getChildren()) {
                                        if (floorIds.contains(floorModel.getId())) {
                                            floorModels.add(floorModel);
                                        }
                                    }
                                    buildingModel.setChildren(floorModels);

                                    AddXunChaQueFragment.this.buildingModels.add(buildingModel);
                                }
                            }
                        }
                        if (AddXunChaQueFragment.this.buildingModels != null && AddXunChaQueFragment.this.buildingModels.size() > 0) {
                            List<BannerModel> bannerModels = new ArrayList<>();

                            for (BuildingModel buildingModel : AddXunChaQueFragment.this.buildingModels) {
                                BannerModel bannerModel = new BannerModel();
                                bannerModel.setTitle(buildingModel.getName());
                                bannerModels.add(bannerModel);
                            }
                            // The building dialog opens the floor dialog for the chosen building;
                            // -1 means no row starts out marked.
                            chooseBuildingDialoag = DialogUtils.getChooseListDialog(activity, bannerModels, "选择楼栋", -1, new BaseRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, final int position, Object bean) {
                                    DialogUtils.closeDialog(chooseBuildingDialoag);
                                    // The building index is stored before a floor is picked. If
                                    // the building has no floors it goes back to -1, and the label
                                    // stays empty, so submit still reports that no floor is
                                    // chosen.
                                    currentSelectBuilding = position;
                                    List<FloorModel> floorModelList = AddXunChaQueFragment.this.buildingModels.get(position).getChildren();
                                    if (floorModelList != null && floorModelList.size() > 0) {
                                        List<BannerModel> bannerModels = new ArrayList<>();

                                        for (FloorModel floorModel : floorModelList) {
                                            BannerModel bannerModel = new BannerModel();
                                            bannerModel.setTitle(floorModel.getName());
                                            bannerModels.add(bannerModel);
                                        }
                                        chooseFloorDialoag = DialogUtils.getChooseListDialog(activity, bannerModels, "选择楼层", -1, new BaseRecyclerAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, int position, Object bean) {
                                                DialogUtils.closeDialog(chooseFloorDialoag);
                                                // Choosing a floor sets the label, e.g. "A(3F)",
                                                // which is the signal submit checks.
                                                currentSelectFloor = position;

                                                FloorModel floorModel = AddXunChaQueFragment.this.buildingModels.get(currentSelectBuilding).getChildren().get(position);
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
                            // Returning here skips the "no building" toast that follows.
                            return;
                        }
                    }
                    // Reached when the server list is empty or missing, or when nothing survives
                    // the filtering.
                    ToastUtils.showToast(activity, "暂无楼栋信息");
                    break;
                // Marks the submit as done so onDestroy keeps the uploaded photos, then closes the
                // screen.
                case SUBMIT_DETAIL_WHAT:
                    include_progress_bar.setVisibility(View.GONE);
                    isSubmitSuccess = true;
                    activity.finish();
                    break;
            }

            // Upload replies: what minus 10000 names the 1-based slot whose file name is stored.
            // For example, what 10002 fills imgUrl[1], and updateImageView then repacks and
            // redraws.
            if (msg.what >= 10000) {
                isUpdateImg = false;
                include_progress_bar.setVisibility(View.GONE);
                String fileName = bundle.getString("fileName");
                switch (msg.what - 10000) {
                    case 1:
                        imgUrl[0] = fileName;
                        break;
                    case 2:
                        imgUrl[1] = fileName;
                        break;
                    case 3:
                        imgUrl[2] = fileName;
                        break;
                }
                updateImageView();
            }
        } else {
            // A submit reply carrying code "10000" is still treated as saved here even without
            // requset_ok: it stores "needrefresh" = "0", marks the submit done and closes the
            // screen.
            include_progress_bar.setVisibility(View.GONE);
            if (msg.what == SUBMIT_DETAIL_WHAT && "10000".equals(bundle.getString("code"))) {
                PreferencesUtils.putString(activity, "needrefresh", "0");
                isSubmitSuccess = true;
                activity.finish();
            }
            // A failed upload still clears the flag so the form becomes usable again; the slot
            // stays empty.
            if (msg.what >= 10000) {
                isUpdateImg = false;
            }
        }
    }


    /**
     * 返回一张用于展示的新图片或则跳转播放页面
     *
     * @param index 添加的是第几张
     */
    public void addImageOrPlayPhoto(int index, boolean isPlayShaoKaPhoto) {
        if (activity instanceof ShowFragActivity) {
            if (isPlayShaoKaPhoto) {
                ((ShowFragActivity) activity).skipToPlayPhoto(index);
            } else {
                ((ShowFragActivity) activity).initSubmitPicView(index);
            }
        }
    }

    /**
     * Called with the captured file; the slot index is passed on unchanged to the upload.
     */
    @Override
    public void imgSuccessAction(File file, String meathod, int index) {
        super.imgSuccessAction(file, meathod, index);
        commitPic(file, index, meathod);
    }

    /**
     * The flag and progress overlay are set before the upload starts, and both are cleared by the
     * upload reply in dealWithMyMsgs.
     */
    private void commitPic(File file, int index, String fileName) {
        isUpdateImg = true;
        include_progress_bar.setVisibility(View.VISIBLE);
        MinioUtils.upLoadFile(activity, index, file, handler);
    }

    /**
     * 删除没有提交的图片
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
     * 更新基本信息界面图片view
     */
    private void updateImageView() {
        // Repacking first makes the filled count equal the filled prefix, which the switch below
        // relies on.
        updateImageUrl();//智能递减
        int imgUrlsSize = 0;
        for (int i = 0; i < imgUrl.length; i++) {
            if (!StringUtils.isEmpty(imgUrl[i])) {
                imgUrlsSize++;
            }
        }
        // Shows every filled slot with its delete button, plus one add placeholder right after
        // them. For example, two photos show slots 1 and 2 with images and slot 3 as the
        // placeholder; three photos show no placeholder.
        switch (imgUrlsSize) {
            case 0:
                rl_device_photo_1.setVisibility(View.VISIBLE);
                iv_device_photo_1.setImageResource(R.mipmap.icon_duty_detail_photo_big);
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
        }

    }

    /**
     * 重新捋顺数组，把空位后面的图片地址往前移
     */
    private void updateImageUrl() {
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

    /**
     * Turns a raw response into bundle entries that dealWithMyMsgs reads; for SUBMIT_DETAIL_WHAT
     * it adds nothing.
     */
    @SuppressWarnings("unchecked")
    protected class InfoListParseJsonData extends ParseJsonData {

        public InfoListParseJsonData() {

        }

        @Override
        public void analyzeResult(String response, Bundle bundle, int msgFlag) {
            switch (msgFlag) {
                case SUBMIT_DETAIL_WHAT:
                    break;
                case FIND_BUILDING_WHAT:
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // The response must be a JSON array of buildings, stored under "list". Any
                        // parse error sets requset_ok false with a message, which sends the reply
                        // to the failure branch so only the progress overlay is hidden.
                        bundle.putSerializable("list", (LinkedList) JSONUtil.jsonArrayToBeanList(jsonArray, BuildingModel.class));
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
     * Adds nothing to HttpHelper; it only forwards the constructor arguments.
     */
    private class InfoListListHttpHelper extends HttpHelper {
        public InfoListListHttpHelper(BaseActivity activity, String url, int what, Handler handler, boolean isGet, HashMap<String, String> param) {
            super(activity, url, what, handler, isGet, param);
        }
    }
}
