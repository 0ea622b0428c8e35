/*
 * Collects a record for one task and posts it to the server. The record holds a required
 * description, one to three photos and a done/not-done flag. Photos are taken through the hosting
 * ShowFragActivity and passed back through imgSuccessAction. They are uploaded with MinioUtils,
 * and the returned file names are kept in imgUrl. Replies to the uploads and to the final submit
 * all arrive as handler messages in dealWithMyMsgs, told apart by msg.what. If the screen is
 * destroyed before a successful submit, onDestroy deletes the already-uploaded photos from the
 * server.
 */
package com.garletix.lianfirecontrol.fragment.yuyueweibao;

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

public class AddYuYueRecordFragment extends BaseFragment {

    private BaseActivity activity;
    private Bundle bundle;

    private LinearLayout ll_title;
    private TextView tv_title;
    private TextView tv_status;
    private Button bt_submit;
    private View include_progress_bar;

    /**
     * Task id read from the "repairId" argument and sent as "taskId"; stays null when the fragment
     * has no arguments.
     */
    private String repairId;
    /**
     * Toggled by iv_item_choose and sent as "status" "1" or "0"; on a submit reply whose code is
     * "10000" but whose request flag is false, it also decides the "changeStatus" preference.
     */
    private boolean isCompleted = false;

    private View itemContentView;

    //描述
    private EditText et_error_content;
    private ImageView iv_clear_error_content;

    //三张图片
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

    //是否完成
    private ImageView iv_item_choose;
    /**
     * Server file names for the three photo slots, with "" meaning an empty slot. updateImageView
     * compacts the array after every change, so filled entries always sit at the front.
     */
    private String[] imgUrl = {"", "", ""};
    /**
     * True from commitPic until an upload reply arrives. While it is set, photo taps, deletes and
     * submit only show a toast, so the slots cannot shift under a pending upload.
     */
    private boolean isUpdateImg = false;
    /**
     * Set only when a submit is treated as successful; onDestroy then keeps the uploaded photos
     * instead of removing them.
     */
    private boolean isSubmitSuccess = false;

    /**
     * msg.what for the submit reply; dealWithMyMsgs treats values of 10000 and above as upload
     * replies, so 0 does not collide with them.
     */
    private static final int SUBMIT_DETAIL_WHAT = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and reused when the fragment's view is
        // recreated, so the form keeps its text, photos and flags.
        if (itemContentView == null) {
            bundle = getArguments();
            if (bundle != null) {
                repairId = bundle.getString("repairId");
            }
            activity = getMyActivity();
            itemContentView = inflater.inflate(R.layout.f_add_yuyue_record, container, false);

            initView();
        }
        // A View can have only one parent, so a reused view still attached to an old container is
        // detached first; adding it again would throw IllegalStateException.
        if (itemContentView.getParent() != null) {
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        ll_title = (LinearLayout) itemContentView.findViewById(R.id.ll_title);
        tv_title = (TextView) itemContentView.findViewById(R.id.tv_title);
        tv_status = (TextView) itemContentView.findViewById(R.id.tv_status);
        // The title row in this layout is hidden.
        ll_title.setVisibility(View.GONE);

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
                // The clear button is shown only while the description has text.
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

        iv_item_choose = (ImageView) itemContentView.findViewById(R.id.iv_item_choose);
        iv_item_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCompleted = !isCompleted;
                if (isCompleted) {
                    iv_item_choose.setImageResource(R.mipmap.icon_xuncha_detail_yes);
                    Log.e("test", "yes");
                } else {
                    iv_item_choose.setImageResource(R.mipmap.icon_xuncha_detail_no);
                    Log.e("test", "yes");
                }
            }
        });

        bt_submit = (Button) itemContentView.findViewById(R.id.bt_submit);
        bt_submit.setVisibility(View.VISIBLE);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAddDetailHttpHelper();
            }
        });

        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);
    }

    private void initPhotoThree() {
        include_play_photo_three = (View) itemContentView.findViewById(R.id.include_play_photo_three);

        rl_device_photo_1 = (RelativeLayout) itemContentView.findViewById(R.id.rl_device_photo_1);
        iv_device_photo_1 = (ImageView) itemContentView.findViewById(R.id.iv_device_photo_1);
        iv_photo_delete_1 = (ImageView) itemContentView.findViewById(R.id.iv_photo_delete_1);

        rl_device_photo_2 = (RelativeLayout) itemContentView.findViewById(R.id.rl_device_photo_2);
        iv_device_photo_2 = (ImageView) itemContentView.findViewById(R.id.iv_device_photo_2);
        iv_photo_delete_2 = (ImageView) itemContentView.findViewById(R.id.iv_photo_delete_2);

        rl_device_photo_3 = (RelativeLayout) itemContentView.findViewById(R.id.rl_device_photo_3);
        iv_device_photo_3 = (ImageView) itemContentView.findViewById(R.id.iv_device_photo_3);
        iv_photo_delete_3 = (ImageView) itemContentView.findViewById(R.id.iv_photo_delete_3);

        // Each tile is a square one third of the screen width, after 90dp of margins is taken off.
        // For example, on a 1080px-wide screen where 90dp is 270px, the tiles are (1080 − 270) / 3
        // = 270px.
        int page = (ScreenUtils.getScreenWidth(activity) - Utils.dip2px(activity, 90.0F)) / 3;
        rl_device_photo_1.getLayoutParams().width = page;
        rl_device_photo_1.getLayoutParams().height = page;
        rl_device_photo_2.getLayoutParams().width = page;
        rl_device_photo_2.getLayoutParams().height = page;
        rl_device_photo_3.getLayoutParams().width = page;
        rl_device_photo_3.getLayoutParams().height = page;

        iv_device_photo_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                } else {
                    // An empty slot opens the photo picker with its 1-based slot number, which
                    // comes back as currentId in imgSuccessAction. A filled slot shows its image
                    // full size. Only the first empty slot is visible, so the number matches the
                    // next free index.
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
                    // Deletes the file on the server and blanks the slot. updateImageView then
                    // shifts later photos left, so deleting the first of {"a","b",""} leaves
                    // {"b","",""}.
                    MinioUtils.removeFile(activity, imgUrl[0], handler);
                    imgUrl[0] = "";
                    updateImageView();
                }
            }
        });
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
        updateImageView();
    }

    /**
     * Builds and sends the submit request. It checks, in order, network, pending upload,
     * description and at least one photo, and stops with a toast at the first failure without
     * showing the progress bar.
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

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("taskId", repairId);

        if (StringUtils.isEmpty(et_error_content.getText().toString())) {
            ToastUtils.showToast(activity, "未输入描述");
            return;
        } else {
            map.put("remark", et_error_content.getText().toString());
        }

        boolean isImgNotNull = false;
        for (int i = 0; i < 3; i++) {
            if (!StringUtils.isEmpty(imgUrl[i])) {
                isImgNotNull = true;
                break;
            }
        }
        if (!isImgNotNull) {
            ToastUtils.showToast(activity, "未拍照");
            return;
        } else {
            // Joins the filled names with commas, for example {"a","b",""} gives "a,b". Because
            // imgUrl is kept compacted, index 0 is filled whenever any slot is, so the string
            // never starts with a comma.
            StringBuilder imgStr = new StringBuilder();
            if (!StringUtils.isEmpty(imgUrl[0])) {
                imgStr.append(imgUrl[0]);
            }
            if (!StringUtils.isEmpty(imgUrl[1])) {
                imgStr.append("," + imgUrl[1]);
            }
            if (!StringUtils.isEmpty(imgUrl[2])) {
                imgStr.append("," + imgUrl[2]);
            }
            map.put("imgs", imgStr.toString());
        }

        if (isCompleted) {
            map.put("status", "1");
        } else {
            map.put("status", "0");
        }
        // The repair company and the user id come from the stored user profile at the moment of
        // submitting.
        UserInfoModel userInfoModel = UserInfoModel.getUserInfo(activity);
        map.put("repairCompanyId", userInfoModel.getRepairCompanyId());
        map.put("userId", userInfoModel.getId());

        include_progress_bar.setVisibility(View.VISIBLE);
        // The whole parameter map is sent as one JSON string under the single form field
        // "jsonObject".
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("jsonObject", JSONUtil.mapToJSonStr(map));
        HttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.ADD_YUYUE_RECORD_URL, SUBMIT_DETAIL_WHAT, handler, true, hashMap);
        httpHelper.setParseJsonData(new InfoListParseJsonData());
        httpHelper.getHttpRequest(true);
    }

    /**
     * Leaves analyzeResult empty; the submit outcome is judged in dealWithMyMsgs only from the
     * bundle's "requset_ok" flag and "code".
     */
    protected class InfoListParseJsonData extends ParseJsonData {
        @Override
        public void analyzeResult(String result, Bundle bundle, int code) {

        }
    }

    /**
     * Passes its arguments straight to HttpHelper, so the reply is posted to this fragment's
     * handler under httpWhat.
     */
    private class InfoListListHttpHelper extends HttpHelper {
        public InfoListListHttpHelper(BaseActivity activity, String url, int httpWhat, Handler handler, boolean isProgressDialog, HashMap<String, String> params) {
            super(activity, url, httpWhat, handler, isProgressDialog, params);
        }
    }

    /**
     * Handles both the submit reply (what 0) and upload replies (what 10000 + slot number). The
     * submit branch runs first and returns early for any reply that is not both successful and
     * coded "10000".
     */
    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        final Bundle bundle = msg.getData();
        // The submit reply counts as a failure when either the request flag is false or the code
        // is not "10000".
        if (msg.what == SUBMIT_DETAIL_WHAT && (!bundle.getBoolean("requset_ok") || !"10000".equals(bundle.getString("code")))) {
            include_progress_bar.setVisibility(View.GONE);
            // Inside the failure branch this runs only when the code is "10000" but the request
            // flag is false. It then writes the "needrefresh" and "changeStatus" preferences,
            // marks success and closes the screen.
            if (msg.what == SUBMIT_DETAIL_WHAT && "10000".equals(bundle.getString("code"))) {
                PreferencesUtils.putString(activity, "needrefresh", "0");
                if (isCompleted) {
                    PreferencesUtils.putString(activity, "changeStatus", "1");
                } else {
                    PreferencesUtils.putString(activity, "changeStatus", "0");
                }
                isSubmitSuccess = true;
                activity.finish();
            }
            if (msg.what >= 10000) {
                isUpdateImg = false;
            }
            return;
        }
        // Here the request succeeded with code "10000". Marking success before finish stops
        // onDestroy from deleting the photos that were just submitted.
        if (msg.what == SUBMIT_DETAIL_WHAT) {
            //提交数据成功则关闭界面
            include_progress_bar.setVisibility(View.GONE);
            isSubmitSuccess = true;
            activity.finish();
        }
        // Upload reply. The busy flag is cleared whatever the outcome. A failed upload leaves the
        // slot unchanged, so the user can tap it again.
        if (msg.what >= 10000) {
            isUpdateImg = false;
            include_progress_bar.setVisibility(View.GONE);
            if (!bundle.getBoolean("requset_ok")) {
                return;
            }
            // The slot comes from msg.what minus 10000. For example, 10002 stores the returned
            // "fileName" in imgUrl[1]; values outside 1 to 3 change nothing but still refresh the
            // tiles.
            switch (msg.what - 10000) {
                case 1:
                    imgUrl[0] = bundle.getString("fileName");
                    break;
                case 2:
                    imgUrl[1] = bundle.getString("fileName");
                    break;
                case 3:
                    imgUrl[2] = bundle.getString("fileName");
                    break;
            }
            updateImageView();
        }
    }

    /**
     * Does nothing unless the host is a ShowFragActivity. isOld selects the existing-photo viewer;
     * every call in this class passes false, which opens the capture or pick view for the given
     * slot.
     */
    public void addImageOrPlayPhoto(int current, boolean isOld) {
        if (activity instanceof ShowFragActivity) {
            if (isOld) {
                ((ShowFragActivity) activity).skipToPlayPhoto(current);
            } else {
                ((ShowFragActivity) activity).initSubmitPicView(current);
            }
        }
    }

    /**
     * Called with the picked file and the slot number passed to addImageOrPlayPhoto; it starts the
     * upload for that slot.
     */
    @Override
    public void imgSuccessAction(File destFile, String lessonFile, int currentId) {
        super.imgSuccessAction(destFile, lessonFile, currentId);
        commitPic(destFile, currentId, lessonFile);
    }

    /**
     * Sets the busy flag and shows the progress bar before uploading. Both are cleared when
     * dealWithMyMsgs receives the reply for 10000 + currentId.
     */
    private void commitPic(File destFile, int currentId, String lessonFile) {
        isUpdateImg = true;
        include_progress_bar.setVisibility(View.VISIBLE);
        MinioUtils.upLoadFile(activity, currentId, destFile, handler);
    }

    /**
     * Photos uploaded but never submitted would stay on the server, so every filled slot is
     * removed here unless a submit succeeded.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isSubmitSuccess) {
            //未提交成功，则删除服务器上已上传的图片
            for (int i = 0; i < imgUrl.length; i++) {
                if (!StringUtils.isEmpty(imgUrl[i])) {
                    MinioUtils.removeFile(activity, imgUrl[i], handler);
                }
            }
        }
    }

    /**
     * Compacts imgUrl, then shows one tile per photo plus one add-photo tile while fewer than
     * three are filled. For example, one photo shows tile 1 with the image and a delete button,
     * tile 2 as the placeholder and hides tile 3.
     */
    private void updateImageView() {
        updateImageUrl();

        int num = 0;
        for (int i = 0; i < imgUrl.length; i++) {
            if (!StringUtils.isEmpty(imgUrl[i])) {
                num++;
            }
        }
        switch (num) {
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
     * Moves each filled entry into the earliest empty index. For example, {"", "b", "c"} becomes
     * {"b", "", "c"} at i = 0 and then {"b", "c", ""} at i = 1, keeping the order of the photos.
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
}
