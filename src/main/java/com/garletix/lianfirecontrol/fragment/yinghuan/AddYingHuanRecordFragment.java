/*
 * Collects and submits a rectification record for the item named by the riskId argument. The
 * record holds the signed-in user's name and phone, optional extra people typed into inflated
 * rows, a required description, one to three photos and a completed flag. Each photo is uploaded
 * through MinioUtils as soon as it is chosen. The returned file names are held in imgUrl, which
 * updateImageView keeps packed at the front and mirrors into the three photo slots. Upload results
 * and the submit response both come back through the inherited handler into dealWithMyMsgs, told
 * apart by msg.what. If the screen is destroyed before a successful submit, every uploaded file is
 * removed again.
 */
package com.garletix.lianfirecontrol.fragment.yinghuan;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：新增隐患整改记录
 */
public class AddYingHuanRecordFragment extends BaseFragment {

    /**
     * Fragment arguments, read once on first inflation; only the "riskId" entry is used.
     */
    private Bundle bundle;

    private BaseActivity activity;
    /**
     * Inflated root view, cached so that a second onCreateView returns the same view with its
     * typed text and photos intact instead of inflating a fresh form.
     */
    private View itemContentView;

    private LinearLayout ll_title;
    private TextView tv_title;
    private TextView tv_status;

    private TextView tv_user_name;

    private TextView tv_user_phone;

    private ImageView iv_add_user;

    private LinearLayout ll_add_other_user;

    private EditText et_error_content;
    private ImageView iv_clear_error_content;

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

    private ImageView iv_item_choose;

    private Button bt_submit;
    private View include_progress_bar;

    /**
     * Toggled by iv_item_choose; on submit it becomes the "status" field, "1" when true and "0"
     * when false.
     */
    private boolean isCompleted = false;

    /**
     * Uploaded file names for the three photo slots, where "" means the slot is empty.
     * updateImageUrl moves non-empty entries to the front, so the filled slots are always a prefix
     * of the array.
     */
    private String[] imgUrl = {"", "", ""};
    /**
     * True from commitPic until the matching upload result arrives in dealWithMyMsgs. While it is
     * set, photo clicks, deletes and submit only show a toast.
     */
    private boolean isUpdateImg = false;

    /**
     * msg.what for the submit response; upload responses use values of 10000 and above, so the two
     * kinds never collide.
     */
    private static final int SUBMIT_DETAIL_WHAT = 0x00;

    /**
     * Set when the submit succeeds, so onDestroy keeps the uploaded files instead of deleting
     * them.
     */
    private boolean isSubmitSuccess = false;

    /**
     * One entry per inflated extra-person row, kept in step with the children of
     * ll_add_other_user; submit reads names and phones from these views.
     */
    private List<View> viewArrayList = new ArrayList<View>();

    /**
     * Stays null when the fragment has no arguments; it is sent unchanged as "riskId".
     */
    private String riskId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Setup runs only on the first call; later calls reuse the cached view and skip both the
        // preference reset and the listener wiring.
        if (itemContentView == null) {
            bundle = getArguments();
            if (bundle != null) {
                riskId = bundle.getString("riskId");
            }
            activity = getMyActivity();
            itemContentView = inflater.inflate(R.layout.f_add_yinghuan_record, container, false);
            // Resets "changeStatus" to "-1" when the form opens; a later submit response may
            // overwrite it with "0" or "1".
            PreferencesUtils.putString(activity, "changeStatus", "-1");
            initView();
        }
        // A cached view can still be attached to the container of an earlier call, and returning a
        // view that has a parent would fail when it is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) itemContentView.getParent();
        if (parent != null) {
            parent.removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        ll_title = itemContentView.findViewById(R.id.ll_title);
        tv_title = itemContentView.findViewById(R.id.tv_title);
        tv_status = itemContentView.findViewById(R.id.tv_status);

        // The signed-in user is shown read-only and always becomes the first entry of the "users"
        // field on submit.
        UserInfoModel user = UserInfoModel.getUserInfo(activity);
        tv_user_name = itemContentView.findViewById(R.id.tv_user_name);
        tv_user_name.setText(user.getRealName());
        tv_user_phone = itemContentView.findViewById(R.id.tv_user_phone);
        tv_user_phone.setText(user.getPhone());

        iv_add_user = itemContentView.findViewById(R.id.iv_add_user);
        // This listener uses ll_add_other_user, which is assigned a few lines below; that works
        // because a click can only happen after initView has finished.
        iv_add_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_add_other_user, ll_add_other_user, false);
                ImageView iv_remove_user = (ImageView)view.findViewById(R.id.iv_remove_user);
                // Each row's remove button drops that exact row from both the layout and
                // viewArrayList, so submit never reads a row that is no longer on screen.
                iv_remove_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll_add_other_user.removeView(view);
                        viewArrayList.remove(view);
                    }
                });
                ll_add_other_user.addView(view);
                viewArrayList.add(view);
            }
        });

        ll_add_other_user = itemContentView.findViewById(R.id.ll_add_other_user);

        et_error_content = itemContentView.findViewById(R.id.et_error_content);
        iv_clear_error_content = itemContentView.findViewById(R.id.iv_clear_error_content);
        et_error_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the description holds text.
                if(StringUtils.isEmpty(et_error_content.getText().toString())){
                    iv_clear_error_content.setVisibility(View.GONE);
                }else {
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

        iv_item_choose = itemContentView.findViewById(R.id.iv_item_choose);
        iv_item_choose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the completed state and swaps the check icon to match it.
                isCompleted = !isCompleted;
                if (isCompleted) {
                    iv_item_choose.setImageResource(R.mipmap.icon_xuncha_detail_yes);
                } else {
                    iv_item_choose.setImageResource(R.mipmap.icon_xuncha_detail_no);
                }
            }
        });

        bt_submit = itemContentView.findViewById(R.id.bt_submit);
        // Submit runs the validation in initAddDetailHttpHelper and sends the request only if
        // every check passes.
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

        // Fits three square slots across the screen after the space from Utils.dip2px(activity,
        // 90) is removed. For example, a screen width of 1080 with 270 returned from dip2px gives
        // (1080 - 270) / 3 = 270 for each side.
        int width = (ScreenUtils.getScreenWidth(activity) - Utils.dip2px(activity, 90)) / 3;
        rl_device_photo_1.getLayoutParams().width = width;
        rl_device_photo_1.getLayoutParams().height = width;

        rl_device_photo_2.getLayoutParams().width = width;
        rl_device_photo_2.getLayoutParams().height = width;

        rl_device_photo_3.getLayoutParams().width = width;
        rl_device_photo_3.getLayoutParams().height = width;

        iv_device_photo_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                    return;
                }
                // An empty slot opens the picture picker for slot 1. A filled slot hands its
                // stored file name to ShowFragActivity for viewing.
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
                // The slot is cleared and repacked at once, without waiting for the removal result
                // that MinioUtils reports to handler.
                MinioUtils.removeFile(activity, imgUrl[0],handler);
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
                // Because updateImageView hides every slot past the first empty one, slot 2 can
                // only be clicked while empty when slot 1 is filled. This keeps new uploads in
                // packed order.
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
                // After the clear, updateImageView shifts the third name into this slot if one
                // exists.
                MinioUtils.removeFile(activity, imgUrl[1],handler);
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
                // Slot 3 becomes visible only once two photos exist, so an empty click here adds
                // the third and last photo.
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
                // Deleting the last slot needs no repacking, but updateImageView still runs so the
                // add placeholder returns.
                MinioUtils.removeFile(activity, imgUrl[2],handler);
                imgUrl[2] = "";
                updateImageView();
            }
        });

        // Draws the initial state with all slots empty: slot 1 shows the add icon and the other
        // two slots are hidden.
        updateImageView();
    }

    /**
     * Checks the network, pending upload, description and at least one photo, in that order. Each
     * check stops at the first failure with a toast. It then builds the JSON request and shows the
     * progress view.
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
        map.put("riskId", riskId);

        if(isCompleted) {
            map.put("status", "1");
        }else {
            map.put("status", "0");
        }

        // Both "riskId" and "status" are already in the map at this point, but nothing is sent
        // unless the description is filled in.
        if (StringUtils.isEmpty(et_error_content.getText().toString())) {
            ToastUtils.showToast(activity, "未输入描述");
            return;
        }
        map.put("remark", et_error_content.getText().toString());

        // Scans the three slots; any single non-empty name satisfies the photo requirement.
        boolean isNullImgUrl = true;
        for (int i = 0; i < 3; i++) {
            if (!StringUtils.isEmpty(imgUrl[i])) {
                isNullImgUrl = false;
                break;
            }
        }
        if (isNullImgUrl) {
            ToastUtils.showToast(activity, "未拍照");
            return;
        }
        // Joins the photo names with commas. Because imgUrl is packed, no leading comma appears;
        // for example ["a", "b", ""] becomes "a,b".
        StringBuilder imgUrlSb = new StringBuilder();
        if (!StringUtils.isEmpty(imgUrl[0])) {
            imgUrlSb.append(imgUrl[0]);
        }
        if (!StringUtils.isEmpty(imgUrl[1])) {
            imgUrlSb.append("," + imgUrl[1]);
        }
        if (!StringUtils.isEmpty(imgUrl[2])) {
            imgUrlSb.append("," + imgUrl[2]);
        }
        map.put("imgUrls", imgUrlSb);

        StringBuilder userIdSb = new StringBuilder();
        UserInfoModel user = UserInfoModel.getUserInfo(activity);
        // The "users" field starts with the signed-in user as "name,phone", and each further
        // person is appended after "#". For example, one extra row with "X" and "111" gives
        // "name,phone#X,111".
        userIdSb.append(user.getRealName() + "," + user.getPhone());
        if(viewArrayList != null && viewArrayList.size() > 0){
            for (View itemView : viewArrayList) {
                EditText et_user_name = itemView.findViewById(R.id.et_user_name);
                EditText et_user_phone = itemView.findViewById(R.id.et_user_phone);
                // Rows left fully blank are skipped. A row with only a name or only a phone aborts
                // the whole submit with a toast naming the missing field.
                if(!StringUtils.isEmpty(et_user_name.getText().toString()) || !StringUtils.isEmpty(et_user_phone.getText().toString())) {
                    if(!StringUtils.isEmpty(et_user_name.getText().toString()) && StringUtils.isEmpty(et_user_phone.getText().toString())){
                        ToastUtils.showToast(activity, "未输入整改人员电话");
                        return;
                    }
                    if(StringUtils.isEmpty(et_user_name.getText().toString()) && !StringUtils.isEmpty(et_user_phone.getText().toString())){
                        ToastUtils.showToast(activity, "未输入整改人员姓名");
                        return;
                    }
                    if(StringUtils.isEmpty(userIdSb.toString())){
                        userIdSb.append(et_user_name.getText().toString());
                        userIdSb.append(",");
                        userIdSb.append(et_user_phone.getText().toString());
                    }else {
                        userIdSb.append("#");
                        userIdSb.append(et_user_name.getText().toString());
                        userIdSb.append(",");
                        userIdSb.append(et_user_phone.getText().toString());
                    }
                }
            }
        }
        map.put("users", userIdSb.toString());

        include_progress_bar.setVisibility(View.VISIBLE);
        // The whole map goes to the server as one JSON string under the single form key
        // "jsonObject".
        HashMap<String, String> kvs = new HashMap<String, String>();
        kvs.put("jsonObject", JSONUtil.mapToJSonStr(map));
        // The response is delivered to handler with SUBMIT_DETAIL_WHAT, which is how
        // dealWithMyMsgs tells it apart from upload results.
        HttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.ADD_YIHUAN_RECORD_URL, SUBMIT_DETAIL_WHAT, handler, true, kvs);
        ParseJsonData parseJsonData = new InfoListParseJsonData();
        httpHelper.setParseJsonData(parseJsonData);
        httpHelper.getHttpRequest(true);
    }

    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        Bundle bundle = msg.getData();
        boolean isOk = bundle.getBoolean("requset_ok");
        if (isOk && "10000".equals(bundle.getString("code"))) {
            // After a successful submit, the activity is closed and isSubmitSuccess stops
            // onDestroy from deleting the uploaded photos.
            if (msg.what == SUBMIT_DETAIL_WHAT) {
                include_progress_bar.setVisibility(View.GONE);
                isSubmitSuccess = true;

                activity.finish();
            }
            // 图片上传结果的 what 为 10000 加图片序号
            if (msg.what >= 10000) {
                // Clearing the flag first re-enables photo clicks and submit even when the slot
                // number is outside 1 to 3.
                isUpdateImg = false;
                include_progress_bar.setVisibility(View.GONE);
                // Slot numbers 1 to 3 map to array indices 0 to 2. For example, what 10002 stores
                // "fileName" in imgUrl[1]; the view update that follows then packs the array and
                // redraws the slots.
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

                    default:
                        break;
                }
                updateImageView();
            }
        } else {
            include_progress_bar.setVisibility(View.GONE);
            // This is reached only when "requset_ok" is false but the code is "10000". In that
            // case the refresh and changeStatus preferences are written from isCompleted, and the
            // activity is closed as a success.
            if (msg.what == SUBMIT_DETAIL_WHAT && "10000".equals(bundle.getString("code"))) {
                PreferencesUtils.putString(activity, "needrefresh", "0");
                if(isCompleted) {
                    PreferencesUtils.putString(activity, "changeStatus", "1");
                }else {
                    PreferencesUtils.putString(activity, "changeStatus", "0");
                }
                isSubmitSuccess = true;

                activity.finish();
            }
            // A failed upload still clears the pending flag so the user can pick the photo again;
            // the slot keeps its previous name.
            if (msg.what >= 10000) {
                isUpdateImg = false;
            }
        }
    }

    /**
     * Slots are numbered from 1. When isPlayImg is true the host's photo viewer opens; otherwise
     * the picker for that slot opens. The call does nothing if the host is not a ShowFragActivity.
     */
    public void addImageOrPlayPhoto(int viewNumber, boolean isPlayImg) {

        if (activity instanceof ShowFragActivity) {
            if (isPlayImg) {
                ((ShowFragActivity) activity).skipToPlayPhoto(viewNumber);
            } else {
                ((ShowFragActivity) activity).initSubmitPicView(viewNumber);
            }
        }
    }

    @Override
    public void imgSuccessAction(File file, String url, int viewNumber) {
        super.imgSuccessAction(file, url, viewNumber);
        commitPic(file, viewNumber, url);
    }

    /**
     * Sets the pending flag and shows the progress view before the upload starts, so no second
     * pick or submit can begin until dealWithMyMsgs receives the result tagged with this
     * viewNumber.
     */
    private void commitPic(File file, int viewNumber, String url) {
        isUpdateImg = true;
        include_progress_bar.setVisibility(View.VISIBLE);
        MinioUtils.upLoadFile(activity, viewNumber, file, handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the screen is left without a successful submit, every file already uploaded for
        // this form is deleted from storage.
        if (!isSubmitSuccess) {
            for (int i = 0; i < imgUrl.length; i++) {
                if (!StringUtils.isEmpty(imgUrl[i])) {
                    MinioUtils.removeFile(activity, imgUrl[i],handler);
                }
            }
        }
    }

    /**
     * Packs imgUrl, counts the filled slots, and shows that many photos with delete buttons. The
     * next slot shows the add icon and any remaining slot is hidden. For example, one photo shows
     * slot 1 with its image, slot 2 as the add button, and hides slot 3.
     */
    private void updateImageView() {
        updateImageUrl();
        int number = 0;
        for (int i = 0; i < imgUrl.length; i++) {
            if (!StringUtils.isEmpty(imgUrl[i])) {
                number++;
            }
        }
        switch (number) {
            case 0:
                rl_device_photo_1.setVisibility(View.VISIBLE);
                iv_device_photo_1.setImageResource(R.mipmap.icon_duty_detail_photo_big);
                iv_photo_delete_1.setVisibility(View.INVISIBLE);

                rl_device_photo_2.setVisibility(View.INVISIBLE);
                rl_device_photo_3.setVisibility(View.INVISIBLE);
                return;
            case 1:
                rl_device_photo_1.setVisibility(View.VISIBLE);
                GildeUtils.loadImageCorner(activity, iv_device_photo_1, imgUrl[0]);
                iv_photo_delete_1.setVisibility(View.VISIBLE);

                rl_device_photo_2.setVisibility(View.VISIBLE);
                iv_device_photo_2.setImageResource(R.mipmap.icon_duty_detail_photo_big);
                iv_photo_delete_2.setVisibility(View.INVISIBLE);

                rl_device_photo_3.setVisibility(View.INVISIBLE);
                return;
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
                return;
            // With three photos every slot shows an image and no add placeholder remains, so no
            // fourth photo can be requested.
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
                return;

            default:
                break;
        }
    }

    /**
     * Moves each empty slot's place to the next non-empty name after it. For example, ["", "b",
     * "c"] becomes ["b", "", "c"] and then ["b", "c", ""].
     */
    private void updateImageUrl(){
        if(imgUrl != null && imgUrl.length > 0){
            for (int j = 0; j < imgUrl.length; j++) {
                if(StringUtils.isEmpty(imgUrl[j])){
                    for (int k = j + 1; k < imgUrl.length; k++) {
                        if(!StringUtils.isEmpty(imgUrl[k])){
                            imgUrl[j] = imgUrl[k];
                            imgUrl[k] = "";
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 类描述：整改记录提交网络访问类
     */
    private class InfoListListHttpHelper extends HttpHelper {

        /**
         * Passes every argument straight to HttpHelper; it adds no behaviour of its own.
         */
        public InfoListListHttpHelper(BaseActivity contxet, String url,
                                      int what, Handler handler, boolean isShowProgressDgg,
                                      HashMap<String, String> map) {
            super(contxet, url, what, handler, isShowProgressDgg, map);
        }
    }

    /**
     * 类描述：整改记录提交数据解析类
     */
    protected class InfoListParseJsonData extends ParseJsonData {

        public InfoListParseJsonData() {
        }

        @Override
        public void analyzeResult(String result, Bundle bundle, int what) {

        }
    }
}
