/*
 * Lets the user answer an alarm check, either as a false alarm (the default) or as a real fire
 * when the "isZhenjing" argument is true, with a text remark and up to three photos. The hosting
 * ShowFragActivity takes each photo and returns it to imgSuccessAction, and commitPic uploads it
 * through MinioUtils. The file names that come back are stored in imgUrl, which updateImageView
 * keeps packed to the front and shows in the three photo tiles. Submit builds a JSON body from the
 * remark, the alarm id, the joined photo names and the user id, and posts it to one of two URLs;
 * dealWithMyMsgs handles both upload and submit replies on the shared handler. The isUpdateImg
 * flag blocks taps, deletes and submits while an upload runs, and isSubmitSuccess decides whether
 * onDestroy deletes the uploaded photos from storage.
 */
package com.garletix.lianfirecontrol.fragment.baojingfuhe;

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
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.function.baojingfuhe.BaoJingCheckModel;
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
import java.util.HashMap;

/**
 * 误报<br/>
 */
public class WuBaoFragment extends BaseFragment {
    /**
     * Root view built once and reused by later onCreateView calls, so the form's fields, listeners
     * and photo slots are not rebuilt.
     */
    private View itemContentView;
    private BaseActivity activity;
    private Bundle bundle;
    private TextView tv_title;
    private EditText et_reason;
    private TextView tv_text_num;
    /**三张照片的控件*/
    //整个三张照片的布局
    private View include_play_photo_three;
    //第一张图片控件
    private RelativeLayout rl_device_photo_1;
    private ImageView iv_device_photo_1;
    private ImageView iv_photo_delete_1;
    //第二张图片控件
    private RelativeLayout rl_device_photo_2;
    private ImageView iv_device_photo_2;
    private ImageView iv_photo_delete_2;
    //第三张图片控件
    private RelativeLayout rl_device_photo_3;
    private ImageView iv_device_photo_3;
    private ImageView iv_photo_delete_3;

    private Button bt_submit;//提交按钮
    /**
     * Alarm record passed in under "model"; of its data, only its id is sent with either
     * submission.
     */
    private BaoJingCheckModel baoJingFuHeModel;
    /**
     * Uploaded photo file names for tiles 1 to 3. An empty string marks a free slot, and after
     * each updateImageView call every filled entry sits before every empty one.
     */
    private String[] imgUrl = {"", "", ""};
    private LinearLayout ll_device_three_photo;
    /**
     * True from commitPic until an upload reply arrives, whether it succeeds or fails; while set,
     * the photo taps, the deletes and both submit paths only show a toast.
     */
    private boolean isUpdateImg = false;
    /**
     * Set once a submission succeeds, so onDestroy leaves the uploaded photos in storage instead
     * of removing them.
     */
    private boolean isSubmitSuccess = false;
    /**
     * Kept in a field so that its own buttons and onDestroy can close it.
     */
    private Dialog call119Dialog;
    //进度条
    private View include_progress_bar;
    /**
     * Message code for the false-alarm submission reply.
     */
    private static final int SUBMIT_DETAIL_WHAT = 0;
    /**
     * Message code for the real-fire submission reply. Upload replies are told apart by codes of
     * 10000 and up, so both submit codes must stay below that.
     */
    private static final int ZHENGJING_SUBMIT_WHAT = 1;
    //正情为true 否则为误情为false
    private boolean isZhenJing = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads arguments, inflates and wires up only on the first call; later calls go straight
        // to returning the cached view.
        if (itemContentView == null) {
            bundle = getArguments();
            if (bundle != null && bundle.containsKey("model")) {
                baoJingFuHeModel = (BaoJingCheckModel) bundle.getSerializable("model");
                // isZhenjing is read only when a model is present, so without the model the screen
                // stays in false-alarm mode.
                isZhenJing = bundle.getBoolean("isZhenjing", false);
            }

            activity = this.getMyActivity();
            if (baoJingFuHeModel == null) {
                activity.finish();
            }

            itemContentView = inflater.inflate(R.layout.f_wubao, container, false);
            initView();
            // Marks a pending refresh under "wubaorefresh"; both success paths in dealWithMyMsgs
            // reset this key to "0".
            PreferencesUtils.putString(activity, "wubaorefresh", "1");
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
        if (itemContentView.getParent() != null) {
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
        }
        return itemContentView;
    }

    /**
     * Applies the real-fire wording to the title, hint and button when isZhenJing is set, keeps
     * the character counter in step with the remark, and routes the submit button to one of the
     * two request builders.
     */
    private void initView() {
        tv_title = itemContentView.findViewById(R.id.tv_title);
        if (isZhenJing) {
            tv_title.setText("火警描述");
        }
        et_reason = itemContentView.findViewById(R.id.et_reason);
        if (isZhenJing) {
            et_reason.setHint("请详细描述火警情况");
        }
        tv_text_num = itemContentView.findViewById(R.id.tv_text_num);
        et_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recounts the whole remark after every edit, so five typed characters show
                // "5/100"; the 100 is fixed text in the label.
                if (StringUtils.isEmpty(et_reason.getText().toString())) {
                    tv_text_num.setText("0/100");
                } else {
                    tv_text_num.setText(et_reason.getText().toString().length() + "/100");
                }
            }
        });

        initPhotoThree();

        bt_submit = itemContentView.findViewById(R.id.bt_submit);
        if (isZhenJing) {
            bt_submit.setText("火警一键上报");
        }
        bt_submit.setVisibility(View.VISIBLE);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isZhenJing picks both endpoint and message code: BJ_FUHE_TRUE with
                // ZHENGJING_SUBMIT_WHAT, otherwise BJ_FUHE_FALSE with SUBMIT_DETAIL_WHAT.
                if (isZhenJing) {
                    initZhenJingHttpHelper();
                } else {
                    initAddDetailHttpHelper();
                }
            }
        });

        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        // The progress bar is shown by uploads and submissions and hidden again in dealWithMyMsgs
        // or the delayed finish runnables.
        InitView.instance().initProgressBar(activity, include_progress_bar);
    }

    /**
     * Sizes the three tiles as equal squares and gives each one a tap handler, which previews a
     * filled slot or captures into an empty one, and a delete handler.
     */
    private void initPhotoThree() {
        //三张照片
        include_play_photo_three = itemContentView.findViewById(R.id.include_play_photo_three);
        //第一张图片控件
        rl_device_photo_1 = itemContentView.findViewById(R.id.rl_device_photo_1);
        iv_device_photo_1 = itemContentView.findViewById(R.id.iv_device_photo_1);
        iv_photo_delete_1 = itemContentView.findViewById(R.id.iv_photo_delete_1);
        //第二张图片控件
        rl_device_photo_2 = itemContentView.findViewById(R.id.rl_device_photo_2);
        iv_device_photo_2 = itemContentView.findViewById(R.id.iv_device_photo_2);
        iv_photo_delete_2 = itemContentView.findViewById(R.id.iv_photo_delete_2);
        //第三张图片控件
        rl_device_photo_3 = itemContentView.findViewById(R.id.rl_device_photo_3);
        iv_device_photo_3 = itemContentView.findViewById(R.id.iv_device_photo_3);
        iv_photo_delete_3 = itemContentView.findViewById(R.id.iv_photo_delete_3);
        // The three tiles share the screen width minus 90dp. On a 1080 px wide screen at density
        // 3, 90dp is 270 px, so each tile is (1080 - 270) / 3 = 270 px square.
        final int imageWidth = (ScreenUtils.getScreenWidth(activity) - Utils.dip2px(activity, 90)) / 3;
        rl_device_photo_1.getLayoutParams().width = imageWidth;
        rl_device_photo_1.getLayoutParams().height = imageWidth;

        rl_device_photo_2.getLayoutParams().width = imageWidth;
        rl_device_photo_2.getLayoutParams().height = imageWidth;

        rl_device_photo_3.getLayoutParams().width = imageWidth;
        rl_device_photo_3.getLayoutParams().height = imageWidth;

        // Tap on tile 1: while an upload runs only a toast shows; a filled slot opens the preview
        // with its file name, and an empty one asks the activity to capture photo number 1.
        iv_device_photo_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                } else {
                    if (!StringUtils.isEmpty(imgUrl[0])) {
                        ((ShowFragActivity) activity).setShowImg(imgUrl[0]);
                    } else {
                        //拍照
                        addImageOrPlayPhoto(1, false);
                    }
                }
            }
        });
        // Delete on tile 1: asks MinioUtils to remove the stored file, clears the slot, then
        // updateImageView shifts later photos forward to fill the gap.
        iv_photo_delete_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                } else {
                    MinioUtils.removeFile(activity, imgUrl[0],handler);
                    imgUrl[0] = "";
                    updateImageView();
                }
            }
        });

        // Same as tile 1, using slot index 1 and capture number 2.
        iv_device_photo_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                } else {
                    if (!StringUtils.isEmpty(imgUrl[1])) {
                        ((ShowFragActivity) activity).setShowImg(imgUrl[1]);
                    } else {
                        //拍照
                        addImageOrPlayPhoto(2, false);
                    }
                }
            }
        });
        // Same delete flow for slot index 1; a photo in slot index 2 then moves into it.
        iv_photo_delete_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                } else {
                    MinioUtils.removeFile(activity, imgUrl[1],handler);
                    imgUrl[1] = "";
                    updateImageView();
                }
            }
        });

        // Same as tile 1, using slot index 2 and capture number 3.
        iv_device_photo_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                } else {
                    if (!StringUtils.isEmpty(imgUrl[2])) {
                        ((ShowFragActivity) activity).setShowImg(imgUrl[2]);
                    } else {
                        //拍照
                        addImageOrPlayPhoto(3, false);
                    }
                }
            }
        });
        // Same delete flow for the last slot; nothing follows it, so nothing shifts.
        iv_photo_delete_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg) {
                    ToastUtils.showToast(activity, "正在上传图片");
                } else {
                    MinioUtils.removeFile(activity, imgUrl[2],handler);
                    imgUrl[2] = "";
                    updateImageView();
                }
            }
        });

        // Draws the starting state, which with all slots empty is a single placeholder tile.
        updateImageView();
    }

    /**
     * Posts the false-alarm result. It refuses without a network or while an upload is running, so
     * the request is not built while a photo name is still pending.
     */
    private void initAddDetailHttpHelper() {
        if (!Utils.hasNetwork(activity)) {
            ToastUtils.showToast(activity, "网络未连接");
        } else if (isUpdateImg) {
            ToastUtils.showToast(activity, "正在上传图片");
        } else {
            HashMap<String, Object> map = new HashMap<>();
            if (StringUtils.isEmpty(et_reason.getText().toString())) {
                map.put("remark", et_reason.getText().toString());
            } else {
                map.put("remark", et_reason.getText().toString());
            }
            map.put("id", baoJingFuHeModel.getId());
            // Joins filled slots with commas. Because updateImageView keeps filled slots at the
            // front, {"a","b",""} yields "a,b", and no photos yield an empty string.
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
            map.put("imgUrls", builder.toString()); // 多个图片名用“,”连接
            // The user id comes from the stored user info, not from the alarm record.
            map.put("userId", UserInfoModel.getUserInfo(activity).getId());

            HashMap<String, String> conditionMap = new HashMap<>();
            // The whole map is serialized to one JSON string and sent as the single "jsonObject"
            // parameter.
            conditionMap.put("jsonObject", JSONUtil.mapToJSonStr(map));

            include_progress_bar.setVisibility(View.VISIBLE);
            HttpHelper httpHelper = new InfoListListHttpHelper(
                    activity, Url.BJ_FUHE_FALSE, SUBMIT_DETAIL_WHAT, handler,
                    true, conditionMap
            );
            // The response body is not parsed into a model; dealWithMyMsgs reads only status
            // fields from the message bundle.
            httpHelper.setParseJsonData(new InfoListParseJsonData());
            httpHelper.getHttpRequest(true);
        }
    }

    /**
     * Same request as the false-alarm path, except that remark is left out entirely when empty and
     * the reply comes back as ZHENGJING_SUBMIT_WHAT.
     */
    private void initZhenJingHttpHelper() {
        if (!Utils.hasNetwork(activity)) {
            ToastUtils.showToast(activity, "网络未连接");
        } else if (isUpdateImg) {
            ToastUtils.showToast(activity, "正在上传图片");
        } else {
            HashMap<String, Object> map = new HashMap<>();
            if (!StringUtils.isEmpty(et_reason.getText().toString())) {
                map.put("remark", et_reason.getText().toString());
            }
            map.put("id", baoJingFuHeModel.getId());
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
            map.put("imgUrls", builder.toString()); // 多个图片名用“,”连接
            map.put("userId", UserInfoModel.getUserInfo(activity).getId());

            HashMap<String, String> conditionMap = new HashMap<>();
            conditionMap.put("jsonObject", JSONUtil.mapToJSonStr(map));

            include_progress_bar.setVisibility(View.VISIBLE);
            HttpHelper httpHelper = new InfoListListHttpHelper(
                    activity, Url.BJ_FUHE_TRUE, ZHENGJING_SUBMIT_WHAT, handler,
                    true, conditionMap
            );
            httpHelper.setParseJsonData(new InfoListParseJsonData());
            httpHelper.getHttpRequest(true);
        }
    }

    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        Bundle bundle = msg.getData();
        if (bundle.getBoolean("requset_ok") && "10000".equals(bundle.getString("code"))) {
            // A false-alarm success here finishes at once, unlike the one-second delayed finish in
            // the other branch.
            if (msg.what == SUBMIT_DETAIL_WHAT) {
                include_progress_bar.setVisibility(View.GONE);
                isSubmitSuccess = true;
                activity.finish();
            } else if (msg.what >= 10000) {
                isUpdateImg = false;
                include_progress_bar.setVisibility(View.GONE);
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
                // Repacks and redraws, so a name stored in a later slot while an earlier one is
                // empty moves forward.
                updateImageView();
            }
        } else {
            include_progress_bar.setVisibility(View.GONE);
            // Both refresh keys go to "0", and the screen closes after a one-second delay with the
            // progress bar still shown.
            if (msg.what == SUBMIT_DETAIL_WHAT && "10000".equals(bundle.getString("code"))) {
                PreferencesUtils.putString(activity, "needfuherefresh", "0");
                PreferencesUtils.putString(activity, "wubaorefresh", "0");
                //提交成功
                isSubmitSuccess = true;
                include_progress_bar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        include_progress_bar.setVisibility(View.GONE);
                        activity.finish();
                    }
                }, 1000);
            } else if (msg.what == ZHENGJING_SUBMIT_WHAT && "10000".equals(bundle.getString("code"))) {
                PreferencesUtils.putString(activity, "needfuherefresh", "0");
                PreferencesUtils.putString(activity, "wubaorefresh", "0");
                isSubmitSuccess = true;
                call119Dialog = DialogUtils.createSureAndCancelDialog(
                        activity, "是否拨打119",
                        "取消", "确认",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //取消
                                include_progress_bar.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        include_progress_bar.setVisibility(View.GONE);
                                        activity.finish();
                                    }
                                }, 1000);
                                DialogUtils.closeDialog(call119Dialog);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //确认打电话
                                DialogUtils.closeDialog(call119Dialog);
                                //拨打电话
                                BannerModel model = new BannerModel();
                                model.setActionType("phone");
                                model.setActionValue("119");
                                activity.setClickAction(model);
                                include_progress_bar.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        include_progress_bar.setVisibility(View.GONE);
                                        activity.finish();
                                    }
                                }, 1000);
                            }
                        }
                );
                DialogUtils.showDialog(call119Dialog);
            }
            // Any upload reply that reaches this branch releases the busy flag so photos and
            // submit work again; the slot keeps its previous value.
            if (msg.what >= 10000) {
                //失败 重置上传状态
                isUpdateImg = false;
            }
        }
    }

    /**
     * isFromOutSlide 为 true 时查看图片，否则添加图片（拍照）
     */
    public void addImageOrPlayPhoto(int type, boolean isFromOutSlide) {
        // Does nothing unless hosted by ShowFragActivity. This class calls it only with
        // isFromOutSlide false, so capture goes through initSubmitPicView with the photo number.
        if (activity instanceof ShowFragActivity) {
            if (isFromOutSlide) {
                //播放图片
                ((ShowFragActivity) activity).skipToPlayPhoto(type);
            } else {
                //自己添加图片
                ((ShowFragActivity) activity).initSubmitPicView(type);
            }
        }
    }

    /**
     * 拍照返回的图片
     *
     * @param imgFile
     * @param imgName
     * @param type
     */
    @Override
    public void imgSuccessAction(File imgFile, String imgName, int type) {
        super.imgSuccessAction(imgFile, imgName, type);
        // type is passed on unchanged to commitPic, which forwards it to the upload so that the
        // reply can be mapped back to a slot.
        commitPic(imgFile, type, imgName);
    }

    /**
     * 提交图片
     *
     * @param updateFile 图片文件
     * @param type       类型
     */
    private void commitPic(File updateFile, int type, String levelName) {
        // The busy flag is set before the upload starts, so taps and submit stay blocked until
        // dealWithMyMsgs clears it.
        isUpdateImg = true;
        include_progress_bar.setVisibility(View.VISIBLE);
        MinioUtils.upLoadFile(activity, type, updateFile, handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without a successful submit, each uploaded photo is removed from storage when the screen
        // closes, so abandoned uploads are not kept.
        if (!isSubmitSuccess) {
            //关闭页面的时候删除已上传的图片
            for (int i = 0; i < imgUrl.length; i++) {
                if (!StringUtils.isEmpty(imgUrl[i])) {
                    MinioUtils.removeFile(activity, imgUrl[i],handler);
                }
            }
        }
        // Closes the 119 dialog if it is still showing, so it does not outlive the fragment.
        DialogUtils.closeDialog(call119Dialog);
    }

    /**
     * Packs the slots, counts the filled ones, and shows that many photo tiles with delete icons
     * plus one placeholder tile with its delete icon hidden. For example, two photos show tiles 1
     * and 2 with images and tile 3 as the placeholder; three photos show no placeholder.
     */
    private void updateImageView() {
        updateImageUrl();
        int imgNum = 0;
        for (int i = 0; i < imgUrl.length; i++) {
            if (!StringUtils.isEmpty(imgUrl[i])) {
                imgNum = imgNum + 1;
            }
        }
        switch (imgNum) {
            case 0:
                //0张
                rl_device_photo_1.setVisibility(View.VISIBLE);
                iv_device_photo_1.setImageResource(R.mipmap.icon_duty_detail_photo_big);
                iv_photo_delete_1.setVisibility(View.INVISIBLE);

                // Unused tiles are INVISIBLE rather than GONE, so they keep their space and the
                // visible tiles do not move.
                rl_device_photo_2.setVisibility(View.INVISIBLE);
                rl_device_photo_3.setVisibility(View.INVISIBLE);
                break;
            case 1:
                //1张
                rl_device_photo_1.setVisibility(View.VISIBLE);
                GildeUtils.loadImageCorner(activity, iv_device_photo_1, imgUrl[0]);
                iv_photo_delete_1.setVisibility(View.VISIBLE);

                rl_device_photo_2.setVisibility(View.VISIBLE);
                //加载默认图
                iv_device_photo_2.setImageResource(R.mipmap.icon_duty_detail_photo_big);
                iv_photo_delete_2.setVisibility(View.INVISIBLE);
                rl_device_photo_3.setVisibility(View.INVISIBLE);
                break;
            case 2:
                //2张
                rl_device_photo_1.setVisibility(View.VISIBLE);
                GildeUtils.loadImageCorner(activity, iv_device_photo_1, imgUrl[0]);
                iv_photo_delete_1.setVisibility(View.VISIBLE);

                rl_device_photo_2.setVisibility(View.VISIBLE);
                GildeUtils.loadImageCorner(activity, iv_device_photo_2, imgUrl[1]);
                iv_photo_delete_2.setVisibility(View.VISIBLE);
                rl_device_photo_3.setVisibility(View.VISIBLE);
                //加载默认图
                iv_device_photo_3.setImageResource(R.mipmap.icon_duty_detail_photo_big);
                iv_photo_delete_3.setVisibility(View.INVISIBLE);
                break;
            case 3:
                //3张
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
     * Moves each filled entry into the nearest empty slot before it, keeping their order: {"",
     * "b", "c"} becomes {"b", "", "c"} at i = 0 and {"b", "c", ""} at i = 1.
     */
    private void updateImageUrl() {
        if (imgUrl != null && imgUrl.length > 0) {
            //把imgUrl排序 如果本位置为空，从后面获取到最近的第一个不为空的，改掉这个不为空的值，放到本位置上
            for (int i = 0; i < imgUrl.length; i++) {
                //如果是空数据
                if (StringUtils.isEmpty(imgUrl[i])) {
                    for (int j = i + 1; j < imgUrl.length; j++) {
                        //有数据就替换
                        if (!StringUtils.isEmpty(imgUrl[j])) {
                            imgUrl[i] = imgUrl[j];
                            imgUrl[j] = "";
                            // Stops after one move, so slot i takes only the nearest filled entry
                            // and later order is kept.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * json解析，不做处理
     */
    protected class InfoListParseJsonData extends ParseJsonData {
        public InfoListParseJsonData() {
        }

        /**
         * Leaves the bundle as it is; the submit handling reads only the requset_ok and code
         * entries.
         */
        @Override
        public void analyzeResult(String object, Bundle bundle, int tag) {
        }
    }

    /**
     * json请求
     */
    private class InfoListListHttpHelper extends HttpHelper {
        /**
         * Adds nothing to HttpHelper; both submissions construct it with isNeedLoading set to
         * true.
         */
        public InfoListListHttpHelper(
                BaseActivity mActivity, String url,
                int dataType, Handler handler, boolean isNeedLoading,
                HashMap<String, String> map
        ) {
            super(mActivity, url, dataType, handler, isNeedLoading, map);
        }
    }
}
