/*
 * Lets an inspector report a problem on one device during a patrol and submit it to the server.
 * The device and the record it belongs to come in through the fragment arguments and fill a
 * read-only header and device name. The user enters a location and a description, may mark the
 * problem as handled, and adds up to three photos. Each photo is uploaded as soon as it is
 * compressed, and its returned file name goes into imgUrl. One handler, dealWithMyMsgs, receives
 * both the upload replies and the final save reply. Photos already uploaded are deleted again if
 * the fragment is destroyed before a successful save.
 */
package com.garletix.lianfirecontrol.fragment.xuncha.xunchadevice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.devicexuncha.XunChaDeviceListModel;
import com.garletix.lianfirecontrol.bean.recode.user.RoleConstant;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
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
import java.util.HashMap;

/**
 * Expects its host to be a ShowFragActivity: the photo-preview clicks cast to it, and capture and
 * preview go through it.
 */
public class AddXunChaDeviceQueFragment extends BaseFragment {
    private BaseActivity activity;
    private View itemContentView;

    private Bundle bundle;

    private XunChaDeviceListModel deviceListModel;
    /**
     * Sent back unchanged as the recordId field of the save request.
     */
    private String recordId;

    private LinearLayout ll_title; // 标题栏
    private TextView tv_title; // 标题栏 值
    private TextView tv_status; // 状态值

    private LinearLayout ll_select_building; // 选择楼层栏
    private View v_select_building_line; // 选择楼层栏下分界线
    private TextView tv_select_building; // 选择楼层
    private View iv_select_building; // 箭头

    private EditText et_device_name; // 设备名称输入框
    private ImageView iv_add_device_name; // 选择设备名称

    private EditText et_deice_location; // 设备位置输入框
    private ImageView iv_clear_device_location; // 关闭清空设备位置

    private EditText et_error_content; // 异常描述
    private ImageView iv_clear_error_content; // 消除异常描述

    private RelativeLayout rl_device_photo_1;
    private ImageView iv_device_photo_1;
    private ImageView iv_photo_delete_1;
    private RelativeLayout rl_device_photo_2;
    private ImageView iv_device_photo_2;
    private ImageView iv_photo_delete_2;
    private RelativeLayout rl_device_photo_3;
    private ImageView iv_device_photo_3;
    private ImageView iv_photo_delete_3;

    private LinearLayout ll_detail_choose;
    private LinearLayout ll_item_choose;
    /**
     * Drives the "status" field of the save request: true sends "1", false sends "0". The
     * ll_item_choose click flips it.
     */
    private boolean isDetaisolve = false;

    private Button bt_submit; // 提交

    private View include_progress_bar;

    /**
     * Request code of the save call. It is kept apart from the photo-upload replies, which
     * dealWithMyMsgs reads as codes of 10000 and above.
     */
    private static final int SUBMIT_DETAIL_WHAT = 0;

    // 0-图片1，1-图片2，2-图片3
    private String[] imgUrl = {"", "", ""};
    private View include_play_photo_three; // 照片部分
    /**
     * True from the moment an upload starts until its reply arrives. While it is true, photo
     * clicks, photo deletes and submit only show a toast.
     */
    private boolean isUpdateImg = false;

    /**
     * Checked in onDestroy: while it is false, every uploaded photo is removed from storage.
     */
    private boolean isSubmitSuccess = false; // 是否已经提交成功

    /**
     * Builds the view only on the first call and reuses it afterwards, so typed text and photo
     * state survive the fragment being re-shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (itemContentView == null) {
            // The arguments must carry "deviceListModel", because initView reads it without a null
            // check. "recordId" may be missing, and then null is sent.
            bundle = getArguments();
            if (bundle != null) {
                deviceListModel = (XunChaDeviceListModel) bundle.getSerializable("deviceListModel");
                recordId = bundle.getString("recordId");
            }

            activity = getMyActivity();
            itemContentView = inflater.inflate(R.layout.f_add_yinghuan, container, false);
            initView();
        }
        // A cached view may still be attached to its old container, and Android throws if a view
        // with a parent is returned again, so it is detached first.
        if (itemContentView.getParent() != null) {
            ViewGroup view = (ViewGroup) itemContentView.getParent();
            view.removeView(itemContentView);
        }

        return itemContentView;
    }

    /**
     * Wires every widget once. It hides the building picker and the status label, since the
     * device, building and floor are fixed by the arguments.
     */
    private void initView() {
        ll_title = (LinearLayout) itemContentView.findViewById(R.id.ll_title);

        tv_title = (TextView) itemContentView.findViewById(R.id.tv_title);

        // The header joins building, floor and address with no separator and skips empty parts. If
        // all three are empty, the title is blank.
        StringBuilder stringBuilder = new StringBuilder();
        if (!StringUtils.isEmpty(deviceListModel.getBuildingName())) {
            stringBuilder.append(deviceListModel.getBuildingName());
        }
        if (!StringUtils.isEmpty(deviceListModel.getFloorName())) {
            stringBuilder.append(deviceListModel.getFloorName());
        }
        if (!StringUtils.isEmpty(deviceListModel.getAddress())) {
            stringBuilder.append(deviceListModel.getAddress());
        }

        tv_title.setText(stringBuilder.toString());

        tv_status = (TextView) itemContentView.findViewById(R.id.tv_status);
        tv_status.setVisibility(View.GONE);

        ll_select_building = (LinearLayout) itemContentView.findViewById(R.id.ll_select_building);
        v_select_building_line = itemContentView.findViewById(R.id.v_select_building_line);
        ll_select_building.setVisibility(View.GONE);
        v_select_building_line.setVisibility(View.GONE);

        et_device_name = (EditText) itemContentView.findViewById(R.id.et_device_name);
        // The device name is shown but cannot be edited. The submit check on it only fails if the
        // model has no name.
        et_device_name.setText(deviceListModel.getEquName());
        et_device_name.setEnabled(false);
        iv_add_device_name = (ImageView) itemContentView.findViewById(R.id.iv_add_device_name);
        iv_add_device_name.setVisibility(View.GONE);
        et_deice_location = (EditText) itemContentView.findViewById(R.id.et_deice_location);
        iv_clear_device_location = (ImageView) itemContentView.findViewById(R.id.iv_clear_device_location);
        et_deice_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field has text. The same pattern is used
                // for the description field below.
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
        initPhotoThree();

        ll_detail_choose = (LinearLayout) itemContentView.findViewById(R.id.ll_detail_choose);
        ll_item_choose = (LinearLayout) itemContentView.findViewById(R.id.ll_item_choose);
        ll_detail_choose.setVisibility(View.VISIBLE);
        // The background is chosen from the value before the flip. A first tap, with the flag
        // false, shows the "yes" icon and sets the flag to true.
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
        bt_submit.setVisibility(View.VISIBLE);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users outside their own company get the isSelfCompany message. Users lacking
                // the inspection role get a toast.
                if (!UserInfoModel.isSelfCompany(activity)) {
                    return;
                }
                UserInfoModel userInfoModel = UserInfoModel.getUserInfo(activity);
                if (!userInfoModel.getRoleAlias().contains(RoleConstant.ROLE_INSPECTION)) {
                    ToastUtils.showToast(activity, "无权限");
                    return;
                }
                initAddDetailHttpHelper();
            }
        });

        // The shared progress overlay is shown during the save call and during uploads.
        // dealWithMyMsgs hides it again.
        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);
    }

    /**
     * Sets up the three photo slots as squares of equal size. Each slot's image either starts a
     * capture or opens a preview, and each slot's delete icon removes its uploaded file.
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

        // The 90 dp of margin is removed from the screen width, and the rest is split three ways.
        // For example, a 1080 px screen on which dip2px returns 270 gives 810 / 3 = 270 px per
        // side.
        int imgWidth = (ScreenUtils.getScreenWidth(activity) - Utils.dip2px(activity, 90)) / 3;

        rl_device_photo_1.getLayoutParams().width = imgWidth;
        rl_device_photo_1.getLayoutParams().height = imgWidth;
        rl_device_photo_2.getLayoutParams().width = imgWidth;
        rl_device_photo_2.getLayoutParams().height = imgWidth;
        rl_device_photo_3.getLayoutParams().width = imgWidth;
        rl_device_photo_3.getLayoutParams().height = imgWidth;

        iv_device_photo_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                    return;
                }
                // An empty slot starts a capture for slot number 1 (one-based). A filled slot
                // previews the stored file name.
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
                // The remote file is removed first, then the slot is cleared. updateImageView then
                // moves any later photo forward into the gap.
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

                // Same rule as slot 1, with slot number 2 and imgUrl[1].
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

                // Same rule as slot 1, with slot number 3 and imgUrl[2].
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

        // With all slots empty at start, this shows only the first slot, as a capture placeholder.
        updateImageView();
    }

    /**
     * Passes its arguments straight to HttpHelper and adds no behaviour of its own.
     */
    private class InfoListListHttpHelper extends HttpHelper {

        public InfoListListHttpHelper(BaseActivity myActivity, String url, int what, Handler handler, boolean isShowProgress, HashMap<String, String> jsonParams) {
            super(myActivity, url, what, handler, isShowProgress, jsonParams);
        }
    }

    protected class InfoListParseJsonData extends ParseJsonData {
        public InfoListParseJsonData() {
        }

        /**
         * Does nothing, so the save result is judged only from the fields in the handler message,
         * "requset_ok" and "code".
         */
        @Override
        public void analyzeResult(String json, Bundle bundle, int what) {
        }
    }

    /**
     * Checks in this order: network, no upload in progress, device name, location, description, at
     * least one photo. The first failure shows a toast and sends nothing.
     */
    private void initAddDetailHttpHelper() {
        if (!Utils.hasNetwork(activity)) {
            ToastUtils.showToast(activity, "网络未连接");
            return;
        }

        if (isUpdateImg) {
            ToastUtils.showToast(activity, "正在上传图片");
            return;
        }

        // Every field goes into one map, which is serialised to JSON and sent as the single form
        // value "jsonObject".
        HashMap<String, Object> hashMap = new HashMap<>();

        if (StringUtils.isEmpty(et_device_name.getText().toString())) {
            ToastUtils.showToast(activity, "未选择设备");
            return;
        }

        hashMap.put("equId", deviceListModel.getEquId());

        hashMap.put("name", et_device_name.getText().toString());

        if (StringUtils.isEmpty(et_deice_location.getText().toString())) {
            ToastUtils.showToast(activity, "未输入位置");
            return;
        }
        hashMap.put("address", et_deice_location.getText().toString());

        if (StringUtils.isEmpty(et_error_content.getText().toString())) {
            ToastUtils.showToast(activity, "未输入描述");
            return;
        }

        hashMap.put("remark", et_error_content.getText().toString());

        // Only the presence of one photo is checked. Which slot holds it does not matter here.
        boolean hasIamge = false;
        for (int i = 0; i < 3; i++) {
            if (!StringUtils.isEmpty(imgUrl[i])) {
                hasIamge = true;
                break;
            }
        }
        if (!hasIamge) {
            ToastUtils.showToast(activity, "未拍照");
            return;
        }

        // Filled slots always sit at the front, because updateImageView compacts them after every
        // change. So the join never starts with a comma. For example, ["a.jpg", "b.jpg", ""] gives
        // "a.jpg,b.jpg".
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

        hashMap.put("imgUrls", sb.toString());

        if (isDetaisolve) {
            hashMap.put("status", "1");
        } else {
            hashMap.put("status", "0");
        }

        hashMap.put("userId", UserInfoModel.getUserInfo(activity).getId());
        hashMap.put("planId", deviceListModel.getPlanId());
        hashMap.put("buildingId", deviceListModel.getBuildingId());
        hashMap.put("floorId", deviceListModel.getFloorId());
        hashMap.put("recordId", recordId);

        // The overlay stays up until dealWithMyMsgs handles the reply for SUBMIT_DETAIL_WHAT.
        include_progress_bar.setVisibility(View.VISIBLE);

        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("jsonObject", JSONUtil.mapToJSonStr(hashMap));
        Log.e("ce", hashMap.toString());

        // The reply comes back through the fragment handler as a message whose what is
        // SUBMIT_DETAIL_WHAT.
        HttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.XUNCHA_DEVICE_QUS_SAVE_URL, SUBMIT_DETAIL_WHAT, handler, true, jsonParams);
        httpHelper.setParseJsonData(new InfoListParseJsonData());
        httpHelper.getHttpRequest(true);
    }

    /**
     * Handles both the save reply and the upload replies. A reply counts as successful only when
     * requset_ok is true and the code is "10000".
     */
    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);

        Bundle data = msg.getData();
        boolean requset_ok = data.getBoolean("requset_ok");
        if (requset_ok && "10000".equals(data.getString("code"))) {
            // A successful save marks the form as submitted, so onDestroy keeps the photos, and
            // then closes the host activity.
            if (msg.what == SUBMIT_DETAIL_WHAT) {
                include_progress_bar.setVisibility(View.GONE);
                isSubmitSuccess = true;

                activity.finish();
            }

            // Upload replies carry 10000 plus the slot number. For example, 10002 stores
            // "fileName" in imgUrl[1]. The view is then refreshed, which also compacts the slots.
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

                updateImageView();
            }
        } else {
            include_progress_bar.setVisibility(View.GONE);
            // A save reply whose code is "10000" but whose requset_ok is false still counts as
            // saved. It clears the two preference flags, marks the form as submitted and finishes.
            if (msg.what == SUBMIT_DETAIL_WHAT) {
                if ("10000".equals(data.getString("code"))) {
                    PreferencesUtils.putString(activity, "needrefresh", "0"); // 不需要刷新首页
                    PreferencesUtils.putString(activity, "neednfcdialogshow", "0");

                    isSubmitSuccess = true;
                    activity.finish();
                }
            }

            // A failed upload clears the busy flag so the user can try again. The slot stays
            // empty, so its placeholder is still shown.
            if (msg.what >= 10000) {
                isUpdateImg = false;
            }
        }
    }

    /**
     * 拍照或查看照片
     *
     * @param id   照片的序号 1，2，3
     * @param play 是否查看照片
     */
    public void addImageOrPlayPhoto(int id, boolean play) {
        // Does nothing unless the host is a ShowFragActivity. The id is the one-based slot number,
        // which comes back later as picWhat.
        if (activity instanceof ShowFragActivity) {
            if (play) {
                ((ShowFragActivity) activity).skipToPlayPhoto(id);
            } else {
                ((ShowFragActivity) activity).initSubmitPicView(id);
            }
        }
    }

    /**
     * 图片压缩成功后上传
     */
    @Override
    public void imgSuccessAction(File file, String url, int picWhat) {
        // Called with the compressed file. picWhat is the slot number that addImageOrPlayPhoto
        // passed on, and it is forwarded to the upload.
        super.imgSuccessAction(file, url, picWhat);
        commitPic(file, picWhat, url);
    }

    /**
     * 图片压缩好之后，提交
     */
    private void commitPic(File file, int picWhat, String url) {
        // The busy flag is set before the upload starts, so no second upload, delete or submit can
        // begin until dealWithMyMsgs clears it.
        isUpdateImg = true;
        include_progress_bar.setVisibility(View.VISIBLE);

        MinioUtils.upLoadFile(activity, picWhat, file, handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only slots that are still filled are removed. Photos the user already deleted were
        // removed at that time.
        if (!isSubmitSuccess) {
            // 未提交成功时，删除已上传的图片
            for (int i = 0; i < imgUrl.length; i++) {
                if (!StringUtils.isEmpty(imgUrl[i])) {
                    MinioUtils.removeFile(activity, imgUrl[i], handler);
                }
            }
        }
    }

    /**
     * 更新 3 个 照片的布局
     */
    private void updateImageView() {
        // 1 先把空的url放在后面
        updateImageUrl();

        // 2 统计图片个数
        int size = 0;
        // Runs after compaction, so size also tells which slots are filled: indexes 0 to size - 1.
        for (int i = 0; i < imgUrl.length; i++) {
            if (!StringUtils.isEmpty(imgUrl[i])) {
                size++;
            }
        }
        // Shows each filled slot with its delete icon, plus one placeholder slot after them while
        // fewer than three are filled. For example, size 1 shows photo 1, a placeholder in slot 2,
        // and hides slot 3.
        switch (size) {
            case 0: // 没有图片，只显示第一个拍照
                rl_device_photo_1.setVisibility(View.VISIBLE);
                iv_device_photo_1.setImageResource(R.mipmap.icon_duty_detail_photo_big);
                iv_photo_delete_1.setVisibility(View.INVISIBLE);
                rl_device_photo_2.setVisibility(View.INVISIBLE);
                rl_device_photo_3.setVisibility(View.INVISIBLE);
                break;
            case 1: // 只有一张图片
                rl_device_photo_1.setVisibility(View.VISIBLE);
                GildeUtils.loadImageCorner(activity, iv_device_photo_1, imgUrl[0]);
                iv_photo_delete_1.setVisibility(View.VISIBLE);

                rl_device_photo_2.setVisibility(View.VISIBLE);
                iv_device_photo_2.setImageResource(R.mipmap.icon_duty_detail_photo_big);
                iv_photo_delete_2.setVisibility(View.INVISIBLE);

                rl_device_photo_3.setVisibility(View.INVISIBLE);
                break;
            case 2: // 只有两张图片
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
            case 3: // 三张图片都有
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
     * 更新图片url，把空的图片url放在后面
     */
    private void updateImageUrl() {
        // Moves each non-empty entry into the first empty slot before it, keeping their order. For
        // example, ["", "b", "c"] becomes ["b", "", "c"] at i = 0, then ["b", "c", ""] at i = 1.
        if (null == imgUrl || imgUrl.length <= 0) return;

        for (int i = 0; i < imgUrl.length; i++) {
            if (StringUtils.isEmpty(imgUrl[i])) {
                // Takes only the nearest later entry that is filled. The outer loop then moves on,
                // so each empty slot is filled at most once per pass.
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
