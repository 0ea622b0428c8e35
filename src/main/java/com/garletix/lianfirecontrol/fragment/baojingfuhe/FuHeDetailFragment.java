/*
 * Shows the details of one alarm review record, passed in the arguments under "data", and lets the
 * user act on it. onCreateView builds the view once. setDetailData then fills the title, status
 * badge, time, location, remark and up to three photos, and picks which action rows and buttons
 * show from the record's status, isAlarm and type. initBtnView also checks the user's role. The
 * submit button asks for confirmation and posts the record id and user id through
 * DetailHttpHelper. dealWithMyMsgs reads the reply flags, hides the progress bar and, for the
 * submit reply, closes the activity. The two verdict buttons open the "wubao" screen, and onResume
 * closes this screen when the wubaorefresh preference is "0".
 */
package com.garletix.lianfirecontrol.fragment.baojingfuhe;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.ShowFragActivity;
import com.garletix.lianfirecontrol.bean.recode.function.baojingfuhe.BaoJingCheckModel;
import com.garletix.lianfirecontrol.bean.recode.user.RoleConstant;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.DialogUtils;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;
import com.garletix.lianfirecontrol.utils.ScreenUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;

import java.util.HashMap;

public class FuHeDetailFragment extends BaseFragment {

    private BaseActivity activity;
    private View itemContentView;
    private Bundle bundle;
    /**
     * The record on show; it is required, since onCreateView closes the activity when it is
     * missing.
     */
    private BaoJingCheckModel baoJingFuHeModel;
    private TextView tv_title, tv_status, tv_time, tv_location, tv_intro;
    private LinearLayout ll_device_three_photo, ll_intro, ll_fuhe_deal;
    private Button bt_submit, bt_zhenjing, bt_wubao;
    private View include_play_photo_three;
    private RelativeLayout rl_device_photo_1, rl_device_photo_2, rl_device_photo_3;
    private ImageView iv_device_photo_1, iv_device_photo_2, iv_device_photo_3,
            iv_photo_delete_1, iv_photo_delete_2, iv_photo_delete_3;
    /**
     * Request type given to DetailHttpHelper and matched against message.what in dealWithMyMsgs to
     * recognise the submit reply.
     */
    private static final int SUBMIT_WHAT = 1;
    private View include_progress_bar;
    /**
     * Confirmation dialog of the submit button, kept in a field so its own buttons and onDestroy
     * can close it.
     */
    private Dialog zhenjingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built only on the first call and reused afterwards, so the record is
        // read and bound only once.
        if (itemContentView == null) {
            activity = (BaseActivity) getMyActivity();
            bundle = getArguments();
            if (bundle != null) {
                baoJingFuHeModel = (BaoJingCheckModel) bundle.getSerializable("data");
            }
            // Without a record there is nothing to show, so the host activity is closed and no
            // view is returned.
            if (baoJingFuHeModel == null) {
                activity.finish();
                return null;
            }
            itemContentView = inflater.inflate(R.layout.f_fuhe_detail, container, false);
            initView();
            setDetailData();
        }
        // A View can have only one parent, so a reused tree is detached from its old container
        // before it is returned again.
        ViewGroup parent = (ViewGroup) itemContentView.getParent();
        if (parent != null) {
            parent.removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        tv_title = (TextView) itemContentView.findViewById(R.id.tv_title);
        tv_status = (TextView) itemContentView.findViewById(R.id.tv_status);
        tv_time = (TextView) itemContentView.findViewById(R.id.tv_time);
        tv_location = (TextView) itemContentView.findViewById(R.id.tv_location);
        ll_intro = (LinearLayout) itemContentView.findViewById(R.id.ll_intro);
        tv_intro = (TextView) itemContentView.findViewById(R.id.tv_intro);
        tv_title = (TextView) itemContentView.findViewById(R.id.tv_title);
        tv_title = (TextView) itemContentView.findViewById(R.id.tv_title);
        initPhotoThree();
        initBtnView();
        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);
    }

    /**
     * 3张照片的初始化
     */
    private void initPhotoThree() {
        ll_device_three_photo = (LinearLayout) itemContentView.findViewById(R.id.ll_device_three_photo);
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
        // Three square tiles share the screen width left after a 90dp margin. For example, on a
        // 1080px-wide screen where 90dp comes to 270px, each tile is (1080 - 270) / 3 = 270px wide
        // and high.
        int photoSize = (ScreenUtils.getScreenWidth(activity) - Utils.dip2px(activity, 90)) / 3;
        rl_device_photo_1.getLayoutParams().width = photoSize;
        rl_device_photo_1.getLayoutParams().height = photoSize;
        rl_device_photo_2.getLayoutParams().width = photoSize;
        rl_device_photo_2.getLayoutParams().height = photoSize;
        rl_device_photo_3.getLayoutParams().width = photoSize;
        rl_device_photo_3.getLayoutParams().height = photoSize;
    }

    private void initBtnView() {
        bt_submit = (Button) itemContentView.findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Users who fail the isSelfCompany check only get its message; the submit request is
                // sent only after they confirm in the dialog.
                if (!UserInfoModel.isSelfCompany(activity)) {
                    return;
                }
                // The first listener only closes the dialog; the second closes it and then starts
                // the submit request.
                zhenjingDialog = DialogUtils.createSureAndCancelDialog(activity,
                        "是否已处理", "取消", "确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogUtils.closeDialog(zhenjingDialog);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogUtils.closeDialog(zhenjingDialog);
                                initSubmitHttpHelper();
                            }
                        });
                DialogUtils.showDialog(zhenjingDialog);
            }
        });
        ll_fuhe_deal = (LinearLayout) itemContentView.findViewById(R.id.ll_fuhe_deal);
        bt_zhenjing = (Button) itemContentView.findViewById(R.id.bt_zhenjing);
        bt_wubao = (Button) itemContentView.findViewById(R.id.bt_wubao);
        // Users whose role alias contains the org manager role never see the two verdict buttons.
        // For other users, setDetailData can still hide them once the record carries a verdict.
        if (UserInfoModel.getUserInfo(getActivity()).getRoleAlias().contains(RoleConstant.ROLE_ORG_MANAGER)) {
            bt_zhenjing.setVisibility(View.GONE);
            bt_wubao.setVisibility(View.GONE);
        }else{
            bt_zhenjing.setVisibility(View.VISIBLE);
            bt_wubao.setVisibility(View.VISIBLE);
        }
        // Both verdict buttons open the same "wubao" screen with the record under "model"; this
        // one differs only by its title and by adding isZhenjing=true.
        bt_zhenjing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same company check as the submit button; after it, the record is passed on only
                // when present.
                if (!UserInfoModel.isSelfCompany(activity)) {
                    return;
                }
                if (baoJingFuHeModel != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", baoJingFuHeModel);
                    bundle.putBoolean("isZhenjing", true);
                    activity.setClickAction("showFrag", "wubao",
                            "火警描述", null, bundle);
                }
            }
        });
        bt_wubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserInfoModel.isSelfCompany(activity)) {
                    return;
                }
                if (baoJingFuHeModel != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", baoJingFuHeModel);
                    activity.setClickAction("showFrag", "wubao",
                            "误报描述", null, bundle);
                }
            }
        });
    }

    private void initSubmitHttpHelper() {
        try{
            // With no network it only shows a toast and returns, before the progress bar is shown.
            if (!Utils.hasNetwork(activity)) {
                ToastUtils.showToast(activity, "网络未连接");
                return;
            }
            // The request body is a single form field, jsonObject, holding the record id and the
            // user id as one JSON string.
            HashMap<String, Object> tempMap = new HashMap<>();
            include_progress_bar.setVisibility(View.VISIBLE);
            tempMap.put("id", baoJingFuHeModel.getId());
            tempMap.put("userId", UserInfoModel.getUserInfo(activity).getId());
            HashMap<String, String> map = new HashMap<>();
            map.put("jsonObject", JSONUtil.mapToJSonStr(tempMap));
            DetailHttpHelper httpHelper = new DetailHttpHelper(activity, Url.BJ_CHECK_OVER_URL,
                    SUBMIT_WHAT, handler, true, map);
            httpHelper.setParseJsonData(new LoginParseJsonData());
            httpHelper.getHttpRequest(true);
        }catch (Exception e){

        }
    }

    /**
     * Parser attached to the submit request; its analyzeResult does nothing with the response.
     */
    protected class LoginParseJsonData extends ParseJsonData {
        public LoginParseJsonData() {}

        @Override
        public void analyzeResult(String response, Bundle data, int requestType) {

        }
    }

    /**
     * Subclass that only forwards both constructors to HttpHelper.
     */
    class DetailHttpHelper extends HttpHelper {

        public DetailHttpHelper(BaseActivity context, String url, int requestType,
                                Handler parentHandler) {
            super(context, url, requestType, parentHandler);
        }

        public DetailHttpHelper(BaseActivity context, String url,
                                int requestType, Handler parentHandler, boolean isShow, HashMap<String, String> params) {
            super(context, url, requestType, parentHandler, isShow, params);
        }
    }

    @Override
    protected void dealWithMyMsgs(Message message) {
        super.dealWithMyMsgs(message);
        Bundle data = message.getData();
        // When requset_ok is true, only a code other than "10000" hides the progress bar; with
        // "10000" nothing further happens here.
        if (data.getBoolean("requset_ok")) {
            if ("10000".equals(data.getString("code"))) {
                switch (message.what) {
                }
            } else {
                include_progress_bar .setVisibility(View.GONE);
            }
        } else {
            // When requset_ok is false, a "10000" code on the submit request stores
            // needfuherefresh as "0" and keeps the progress bar up for 1000 ms before hiding it
            // and closing the activity; every other reply in this branch just hides the progress
            // bar.
            if ("10000".equals(data.getString("code"))) {
                if (message.what == SUBMIT_WHAT) {
                    PreferencesUtils.putString(activity, "needfuherefresh", "0");
                    include_progress_bar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            include_progress_bar .setVisibility(View.GONE);
                            activity.finish();
                        }
                    }, 1 * 1000);
                }else {
                    include_progress_bar .setVisibility(View.GONE);
                }
            } else {
                include_progress_bar .setVisibility(View.GONE);
            }
        }
    }

    private void setDetailData() {
        if (!StringUtils.isEmpty(baoJingFuHeModel.getEquName())) {
            tv_title.setText(baoJingFuHeModel.getEquName());
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        // Status "0" shows the orange pending label and hides the remark and photo rows; any other
        // non-empty status is sorted further by isAlarm.
        if (!StringUtils.isEmpty(baoJingFuHeModel.getStatus())) {
            tv_status.setVisibility(View.VISIBLE);
            if ("0".equals(baoJingFuHeModel.getStatus())) {
                tv_status.setText("待复核");
                tv_status.setTextColor(Color.parseColor("#FD9D3F"));
                ll_intro.setVisibility(View.GONE);
                ll_device_three_photo.setVisibility(View.GONE);
            } else {
                // isAlarm "1" gives a true-alarm badge on main_color, and any other non-empty
                // value except "0" gives a false-alarm badge on change_status_color. In both cases
                // the verdict buttons are hidden.
                if (!StringUtils.isEmpty(baoJingFuHeModel.getIsAlarm()) && !"0".equals(baoJingFuHeModel.getIsAlarm())) {
                    if ("1".equals(baoJingFuHeModel.getIsAlarm())) {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setCornerRadius(Utils.dip2px(activity, 2));
                        gradientDrawable.setColor(activity.getResources().getColor(R.color.main_color));
                        tv_status.setBackground(gradientDrawable);
                        tv_status.setText("真警");
                        tv_status.setTextColor(activity.getResources().getColor(R.color.white));
                        bt_zhenjing.setVisibility(View.GONE);
                        bt_wubao.setVisibility(View.GONE);
                    } else {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setCornerRadius(Utils.dip2px(activity, 2));
                        gradientDrawable.setColor(activity.getResources().getColor(R.color.change_status_color));
                        tv_status.setBackground(gradientDrawable);
                        tv_status.setText("误报");
                        tv_status.setTextColor(activity.getResources().getColor(R.color.white));
                        bt_zhenjing.setVisibility(View.GONE);
                        bt_wubao.setVisibility(View.GONE);
                    }
                } else {
                    // An empty or "0" isAlarm shows the reviewed label and the remark and photo
                    // rows. The remark text is set only when non-empty; otherwise tv_intro keeps
                    // its layout text.
                    tv_status.setText("已复核");
                    tv_status.setTextColor(Color.parseColor("#5573FF"));
                    ll_intro.setVisibility(View.VISIBLE);
                    ll_device_three_photo.setVisibility(View.VISIBLE);
                    if (StringUtils.isEmpty(baoJingFuHeModel.getRemark())) {
                        ll_intro.setVisibility(View.VISIBLE);
                    } else {
                        ll_intro.setVisibility(View.VISIBLE);
                        tv_intro.setText(baoJingFuHeModel.getRemark());
                    }
                }
            }
        } else {
            // With no status the badge is hidden, and the remark and photo rows keep their layout
            // visibility.
            tv_status.setVisibility(View.GONE);
        }
        tv_time.setText(baoJingFuHeModel.getWarningTimeStr());
        // Location joins building, floor and address with no separator and skips empty parts, so
        // building "A", floor "3F" and an empty address give "A3F".
        StringBuilder stringBuilder = new StringBuilder();
        if (!StringUtils.isEmpty(baoJingFuHeModel.getBuildingName())) {
            stringBuilder.append(baoJingFuHeModel.getBuildingName());
        }
        if (!StringUtils.isEmpty(baoJingFuHeModel.getFloorName())) {
            stringBuilder.append(baoJingFuHeModel.getFloorName());
        }
        if (!StringUtils.isEmpty(baoJingFuHeModel.getAddress())) {
            stringBuilder.append(baoJingFuHeModel.getAddress());
        }
        tv_location.setText(stringBuilder);
        //3张图片
        if (StringUtils.isEmpty(baoJingFuHeModel.getImgUrls())) {
            include_play_photo_three.setVisibility(View.GONE);
        } else {
            include_play_photo_three.setVisibility(View.VISIBLE);
            // The list is comma-separated and entries past the third are ignored. For example,
            // "u1,u2" fills two tiles and leaves the third INVISIBLE, which keeps its space so the
            // tiles stay aligned.
            final String[] imageUrls = baoJingFuHeModel.getImgUrls().split(",");
            // Only the first entry must start with http to be shown; the second and third are
            // loaded as they are.
            if (imageUrls.length >= 1 && imageUrls[0].startsWith("http")) {
                iv_device_photo_1.setVisibility(View.VISIBLE);
                GildeUtils.loadImageCorner(activity, iv_device_photo_1, imageUrls[0]);
                // Tapping a tile opens that image; the cast requires the host activity to be a
                // ShowFragActivity.
                iv_device_photo_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ShowFragActivity) activity).setShowImg(imageUrls[0]);
                    }
                });
            } else {
                iv_device_photo_1.setVisibility(View.INVISIBLE);
            }
            if (imageUrls.length >= 2) {
                iv_device_photo_2.setVisibility(View.VISIBLE);
                GildeUtils.loadImageCorner(activity, iv_device_photo_2, imageUrls[1]);
                iv_device_photo_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ShowFragActivity) activity).setShowImg(imageUrls[1]);
                    }
                });
            } else {
                iv_device_photo_2.setVisibility(View.INVISIBLE);
            }
            if (imageUrls.length >= 3) {
                iv_device_photo_3.setVisibility(View.VISIBLE);
                GildeUtils.loadImageCorner(activity, iv_device_photo_3, imageUrls[2]);
                iv_device_photo_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ShowFragActivity) activity).setShowImg(imageUrls[2]);
                    }
                });
            } else {
                iv_device_photo_3.setVisibility(View.INVISIBLE);
            }
        }
        // Type "4" shows the ll_fuhe_deal row and keeps submit. Types "1" and "98" hide submit and
        // show that row only while the status is "0". Any other type leaves both as laid out. A
        // switch on a String needs a non-null type.
        String type = baoJingFuHeModel.getType();
        switch (type) {
            case "4":
                ll_fuhe_deal.setVisibility(View.VISIBLE);
                break;
            case "1":
                bt_submit.setVisibility(View.GONE);
                if ("0".equals(baoJingFuHeModel.getStatus())) {
                    ll_fuhe_deal.setVisibility(View.VISIBLE);
                } else {
                    ll_fuhe_deal.setVisibility(View.GONE);
                }
                break;
            case "98":
                bt_submit.setVisibility(View.GONE);
                if ("0".equals(baoJingFuHeModel.getStatus())) {
                    ll_fuhe_deal.setVisibility(View.VISIBLE);
                } else {
                    ll_fuhe_deal.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the confirmation dialog together with the fragment.
        DialogUtils.closeDialog(zhenjingDialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the stored wubaorefresh value is "0", it is reset to "1" so it takes effect only
        // once, and the host activity is closed.
        String wubaorefresh = PreferencesUtils.getString(activity, "wubaorefresh", "1");
        if ("0".equals(wubaorefresh)) {
            PreferencesUtils.putString(activity, "wubaorefresh", "1");
            activity.finish();
        }
    }
}
