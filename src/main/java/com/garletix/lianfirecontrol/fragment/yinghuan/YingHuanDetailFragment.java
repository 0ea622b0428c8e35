/*
 * Shows the details of one hidden-danger record passed in the fragment arguments under "data", and
 * lists its rectification history below them. onCreateView inflates the layout once and caches it,
 * builds the list with a header view holding the details, and fills that header from the model.
 * onResume requests the history each time the fragment resumes. The reply is parsed into a bundle
 * by LoginParseJsonData and handed to dealWithMyMsgs, which loads the adapter. A "changeStatus"
 * preference, reset to "-1" here and read on resume, lets a status change made on another screen
 * advance the local model's status.
 */
package com.garletix.lianfirecontrol.fragment.yinghuan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.ShowFragActivity;
import com.garletix.lianfirecontrol.adapter.yighuan.YingHuanRecordAdapter;
import com.garletix.lianfirecontrol.bean.recode.function.yinhuan.YingHuanModel;
import com.garletix.lianfirecontrol.bean.recode.function.yinhuan.YingHuanRecordModel;
import com.garletix.lianfirecontrol.bean.recode.user.RoleConstant;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;
import com.garletix.lianfirecontrol.utils.ScreenUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;
import com.garletix.lianfirecontrol.view.SuperSwipeRefreshLayout;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 隐患详情的fragment
 */
public class YingHuanDetailFragment extends BaseFragment implements SuperSwipeRefreshLayout.OnSwipeRefreshListener, YingHuanRecordAdapter
        .CallBack {

    /**
     * Host activity, taken from getMyActivity(); the image clicks and the showImage callback cast
     * it to ShowFragActivity, so the fragment must be hosted by one.
     */
    private BaseActivity activity;
    private SuperSwipeRefreshLayout swipeRefreshLayout; //刷新

    //头部
    private LinearLayout ll_title; //主标题
    private TextView tv_title; //主标题
    private TextView tv_status; //标题状态
    private TextView tv_device_location; //位置
    private TextView tv_person_name; //隐患人
    private TextView tv_person_phone; //电话
    /**
     * Row for the handling time, shown only for status "2" with a non-empty handling time;
     * v_handle_line is the divider that is shown and hidden with it.
     */
    private LinearLayout ll_handle_time;
    private TextView tv_handle_time; //处理时间
    private View v_handle_line;

    private TextView tv_error_time; //错误时间
    private TextView tv_error_content; //错误内容

    private LinearLayout ll_device_three_photo;
    private RelativeLayout rl_device_photo_1; //图片1
    private RelativeLayout rl_device_photo_2;
    private RelativeLayout rl_device_photo_3;

    private ImageView iv_device_photo_1; //图片1
    private ImageView iv_device_photo_2; //图片2
    private ImageView iv_device_photo_3; //图片3

    /**
     * Root of the included three-photo block; it is looked up but the shown code never changes it.
     */
    private View include_play_photo_three; //设备三个图片的根布局

    private ImageView iv_photo_delete_1; //删除图标
    private ImageView iv_photo_delete_2; //删除图标
    private ImageView iv_photo_delete_3; //删除图标

    private LinearLayout ll_record_title; //历史记录标题
    private TextView tv_add_record;//添加整改记录按钮

    private View include_progress_bar; //进度条
    private View include_no_data; //没有历史记录
    private View include_no_net;
    private RecyclerView rlv_list; //历史列表
    private YingHuanRecordAdapter yingHuanRecordAdapter; //历史
    private LinearLayoutManager linearLayoutManager;

    /**
     * Read once from the arguments; onResume may change its status in place before the header is
     * redrawn.
     */
    private YingHuanModel yingHuanModel; //传递过来的隐患对象
    private Bundle bundle;

    /**
     * Cached root view, so the layout, the header and the adapter are built only on the first
     * onCreateView and reused after that.
     */
    private View itemContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (itemContentView == null) {
            activity = getMyActivity();
            bundle = getArguments();
            if (bundle != null) {
                yingHuanModel = (YingHuanModel) bundle.getSerializable("data");
            }
            // A missing model finishes the host, but setup still runs and setDetailData then shows
            // the no-data view instead of touching the model.
            if (yingHuanModel == null) {
                activity.finish();
            }
            // Clears any status-change flag left over, so that only a value written after this
            // point is applied by onResume.
            PreferencesUtils.putString(activity, "changeStatus", "-1");
            itemContentView = inflater.inflate(R.layout.f_yinghuan_detail, container, false);
            initView();
            setDetailData();
        }
        // The cached view may still be attached to the container it was given last time, and a
        // view with a parent cannot be added again, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) itemContentView.getParent();
        if (parent != null) {
            parent.removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        swipeRefreshLayout = (SuperSwipeRefreshLayout) itemContentView.findViewById(R.id.swipe_container);
        InitView.instance().initSuperSwipeLayout(swipeRefreshLayout);
        swipeRefreshLayout.setOnSwipeRefreshListener(this);

        rlv_list = (RecyclerView) itemContentView.findViewById(R.id.rlv_list);
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_list.setLayoutManager(linearLayoutManager);
        // The adapter must exist before initHeadView runs, because the header is attached through
        // yingHuanRecordAdapter.setHeaderView.
        yingHuanRecordAdapter = new YingHuanRecordAdapter(activity, this);
        rlv_list.setAdapter(yingHuanRecordAdapter);

        initHeadView();
        tv_add_record = (TextView) itemContentView.findViewById(R.id.tv_add_record);

        include_no_data = itemContentView.findViewById(R.id.include_no_data);
        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);
        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        // Tapping the no-network view retries the history request, which hides the view again if a
        // network is now available.
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });
    }

    private void initHeadView() {
        // Inflated against the list for its layout params but not attached, since the adapter
        // places it as the first row.
        View headView = LayoutInflater.from(activity).inflate(R.layout.head_yinghuan_detail, rlv_list, false);
        //主标题
        ll_title = (LinearLayout) headView.findViewById(R.id.ll_title);
        tv_title = (TextView) headView.findViewById(R.id.tv_title);
        tv_status = (TextView) headView.findViewById(R.id.tv_status);
        //位置
        tv_device_location = (TextView) headView.findViewById(R.id.tv_device_location);
        //隐患人信息
        tv_person_name = (TextView) headView.findViewById(R.id.tv_person_name);
        tv_person_phone = (TextView) headView.findViewById(R.id.tv_person_phone);
        //隐患整改时间
        ll_handle_time = (LinearLayout) headView.findViewById(R.id.ll_handle_time);
        tv_handle_time = (TextView) headView.findViewById(R.id.tv_handle_time);
        v_handle_line = headView.findViewById(R.id.v_handle_line);
        // Hidden by default; setDetailData shows the handling time only for a rectified record
        // that has one.
        ll_handle_time.setVisibility(View.GONE);
        v_handle_line.setVisibility(View.GONE);
        //隐患产生时间
        tv_error_time = (TextView) headView.findViewById(R.id.tv_error_time);
        //隐患内容
        tv_error_content = (TextView) headView.findViewById(R.id.tv_error_content);

        //设备3个图片
        initPhotoThree(headView);

        //历史记录标题
        ll_record_title = (LinearLayout) headView.findViewById(R.id.ll_record_title);
        yingHuanRecordAdapter.setHeaderView(headView);
    }

    /**
     * 设备3个图片
     */
    private void initPhotoThree(View headView) {
        ll_device_three_photo = (LinearLayout) headView.findViewById(R.id.ll_device_three_photo);
        include_play_photo_three = headView.findViewById(R.id.include_play_photo_three);

        rl_device_photo_1 = (RelativeLayout) headView.findViewById(R.id.rl_device_photo_1);
        iv_device_photo_1 = (ImageView) headView.findViewById(R.id.iv_device_photo_1);
        iv_photo_delete_1 = (ImageView) headView.findViewById(R.id.iv_photo_delete_1);
        // The photos are shown read-only on this screen, so each delete icon is hidden.
        iv_photo_delete_1.setVisibility(View.GONE);

        rl_device_photo_2 = (RelativeLayout) headView.findViewById(R.id.rl_device_photo_2);
        iv_device_photo_2 = (ImageView) headView.findViewById(R.id.iv_device_photo_2);
        iv_photo_delete_2 = (ImageView) headView.findViewById(R.id.iv_photo_delete_2);
        iv_photo_delete_2.setVisibility(View.GONE);

        rl_device_photo_3 = (RelativeLayout) headView.findViewById(R.id.rl_device_photo_3);
        iv_device_photo_3 = (ImageView) headView.findViewById(R.id.iv_device_photo_3);
        iv_photo_delete_3 = (ImageView) headView.findViewById(R.id.iv_photo_delete_3);
        iv_photo_delete_3.setVisibility(View.GONE);

        // Splits the screen width, less 90dp of margins, into three square cells; with a 1080px
        // screen where 90dp comes to 270px, each cell is 810 / 3 = 270px wide and 270px high.
        int widthPhoto = ScreenUtils.getScreenWidth(activity) - Utils.dip2px(activity, 90);
        int photoWidth = widthPhoto / 3;

        rl_device_photo_1.getLayoutParams().width = photoWidth;
        rl_device_photo_1.getLayoutParams().height = photoWidth;
        rl_device_photo_2.getLayoutParams().width = photoWidth;
        rl_device_photo_2.getLayoutParams().height = photoWidth;
        rl_device_photo_3.getLayoutParams().width = photoWidth;
        rl_device_photo_3.getLayoutParams().height = photoWidth;
    }

    /**
     * 请求历史记录
     */
    private static final int RECORD_WHAT = 0; //记录的请求状态

    private void initDetailRecordHttpHelper() {
        try {
            // Without a network no request is made; only the no-network view is shown, and the
            // list keeps what it had.
            if (Utils.hasNetwork(activity)) {
                include_no_net.setVisibility(View.GONE);
                HashMap<String, Object> infos = new HashMap<String, Object>();
                // The record id is the only parameter, sent as a JSON string under the form key
                // "jsonObject".
                infos.put("id", yingHuanModel.getId());
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("jsonObject", JSONUtil.mapToJSonStr(infos));
                DetailHttpHelper httpHelper = new DetailHttpHelper(activity, Url.YIHUAN_RECORD_LIST_URL,
                        RECORD_WHAT, handler, true, params);
                httpHelper.setParseJsonData(new LoginParseJsonData());
                httpHelper.getHttpRequest(true);
            } else {
                include_no_net.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPullEnableMoreAction(boolean enable) {
    }

    @Override
    public void onPushDistanceMoreAction(int distance) {
    }

    @Override
    public void onSwipeRefresh() {
        // The spinner stays for two seconds, is then closed, and only after that is the history
        // requested again.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                updateData();
            }
        }, 2000);
    }

    /**
     * Called by the adapter when a picture in a history row is tapped, and uses the same viewer as
     * the header photos.
     */
    @Override
    public void showImage(String url) {
        ((ShowFragActivity) activity).setShowImg(url);
    }

    protected class LoginParseJsonData extends ParseJsonData {

        public LoginParseJsonData() {
        }

        @Override
        public void analyzeResult(String result, Bundle bundle, int tag) {
            if (tag == RECORD_WHAT) {
                LinkedList<YingHuanRecordModel> yuyueRecordModels;
                try {
                    yuyueRecordModels = (LinkedList<YingHuanRecordModel>) JSONUtil.jsonArrayToBeanList(new JSONArray(result), YingHuanRecordModel
                            .class);
                    bundle.putSerializable("yuyueRecordModels", yuyueRecordModels);
                    bundle.putBoolean("requset_ok", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    bundle.putBoolean("requset_ok", false);
                    bundle.putString("msg", "数据解析异常");
                }
            }
        }
    }

    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        Bundle data = msg.getData();
        // The list is loaded only when parsing succeeded and the "code" entry is "10000"; on any
        // other reply the progress bar is hidden and the list shown before is kept.
        if (data.getBoolean("requset_ok") && "10000".equals(data.getString("code"))) {
            switch (msg.what) {
                case RECORD_WHAT:
                    include_progress_bar.setVisibility(View.GONE);
                    setRecordListData((LinkedList<YingHuanRecordModel>) data.getSerializable("yuyueRecordModels"));
                    break;
            }
        } else {
            include_progress_bar.setVisibility(View.GONE);
        }
    }

    private void setDetailData() {
        if (yingHuanModel == null) {
            include_no_data.setVisibility(View.VISIBLE);
        } else {
            include_no_data.setVisibility(View.GONE);
            //地址
            StringBuilder stringbu = new StringBuilder();
            if (!StringUtils.isEmpty(yingHuanModel.getBuildingName())) {
                stringbu.append(yingHuanModel.getBuildingName());
            }
            if (!StringUtils.isEmpty(yingHuanModel.getFloorName())) {
                stringbu.append(yingHuanModel.getFloorName());
            }
            if (!StringUtils.isEmpty(yingHuanModel.getAddress())) {
                stringbu.append(yingHuanModel.getAddress());
            }
            if (StringUtils.isEmpty(stringbu.toString())) {
                tv_device_location.setVisibility(View.GONE);
            } else {
                tv_device_location.setText(stringbu.toString());
            }

            tv_person_name.setText(yingHuanModel.getRealName());
            tv_person_phone.setText(yingHuanModel.getPhone());
            tv_error_time.setText(yingHuanModel.getOccurTimeStr());
            tv_error_content.setText(yingHuanModel.getRemark());

            //设置图片
            final String[] imgUrls = yingHuanModel.getImgUrls().split(",");
            if (imgUrls.length >= 1 && imgUrls[0].startsWith("http")) {
                GildeUtils.loadImageCorner(activity, iv_device_photo_1, imgUrls[0]);
                iv_device_photo_1.setVisibility(View.VISIBLE);
                iv_device_photo_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ShowFragActivity) activity).setShowImg(imgUrls[0]);
                    }
                });
            } else {
                iv_device_photo_1.setVisibility(View.GONE);
            }

            if (imgUrls.length >= 2) {
                GildeUtils.loadImageCorner(activity, iv_device_photo_2, imgUrls[1]);
                iv_device_photo_2.setVisibility(View.VISIBLE);
                iv_device_photo_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ShowFragActivity) activity).setShowImg(imgUrls[1]);
                    }
                });
            } else {
                iv_device_photo_2.setVisibility(View.GONE);
            }
            if (imgUrls.length >= 3) {
                GildeUtils.loadImageCorner(activity, iv_device_photo_3, imgUrls[2]);
                iv_device_photo_3.setVisibility(View.VISIBLE);
                iv_device_photo_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ShowFragActivity) activity).setShowImg(imgUrls[2]);
                    }
                });
            } else {
                iv_device_photo_3.setVisibility(View.GONE);
            }
            //标题
            if (StringUtils.isEmpty(yingHuanModel.getName())) {
                // INVISIBLE rather than GONE, so the title row keeps its height when the name is
                // empty.
                tv_title.setVisibility(View.INVISIBLE);
            } else {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(yingHuanModel.getName());
            }

            // The user's role aliases decide whether the add-record button is offered; an
            // organisation manager never sees it.
            List<String> roleAlias = UserInfoModel.getUserInfo(getActivity()).getRoleAlias();

            //添加整改记录按钮
            if ("0".equals(yingHuanModel.getStatus())) {
                tv_status.setText("待整改");
                tv_status.setTextColor(activity.getResources().getColor(R.color.change_status_color));
                if(roleAlias.contains(RoleConstant.ROLE_ORG_MANAGER)){
                    tv_add_record.setVisibility(View.GONE);
                }else{
                    tv_add_record.setVisibility(View.VISIBLE);
                }
                ll_handle_time.setVisibility(View.GONE);
                v_handle_line.setVisibility(View.GONE);
            } else if ("2".equals(yingHuanModel.getStatus())) {
                tv_status.setText("已整改");
                tv_status.setTextColor(activity.getResources().getColor(R.color.look_status_color));
                tv_add_record.setVisibility(View.GONE);
                if (StringUtils.isEmpty(yingHuanModel.getHandingTimeStr())) {
                    ll_handle_time.setVisibility(View.GONE);
                    v_handle_line.setVisibility(View.GONE);
                } else {
                    ll_handle_time.setVisibility(View.VISIBLE);
                    v_handle_line.setVisibility(View.VISIBLE);
                    tv_handle_time.setText(yingHuanModel.getHandingTimeStr());
                }
            } else {
                tv_status.setText("整改中");
                tv_status.setTextColor(activity.getResources().getColor(R.color.remark_status_color));
                if(roleAlias.contains(RoleConstant.ROLE_ORG_MANAGER)){
                    tv_add_record.setVisibility(View.GONE);
                }else{
                    tv_add_record.setVisibility(View.VISIBLE);
                }
                ll_handle_time.setVisibility(View.GONE);
                v_handle_line.setVisibility(View.GONE);
            }

            // The listener is set again on every call, whether or not the button is visible.
            tv_add_record.setOnClickListener(new View.OnClickListener() { //添加整改记录
                @Override
                public void onClick(View v) {
                    // For a user outside the own company the tap does nothing and shows no
                    // message.
                    if(!UserInfoModel.isSelfCompany(activity)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The add-record screen is opened with this record's id under "riskId".
                    bundle.putString("riskId", yingHuanModel.getId());
                    activity.setClickAction("showFrag", "addYingHuanRecord",
                            "添加整改记录", null, bundle);
                }
            });
        }
    }

    private void setRecordListData(LinkedList<YingHuanRecordModel> yuyueRecordModels) {
        // Clearing first makes each reply replace the history rather than add to it; an empty or
        // null list also hides the history title.
        yingHuanRecordAdapter.clear();
        if (yuyueRecordModels != null && yuyueRecordModels.size() > 0) {
            ll_record_title.setVisibility(View.VISIBLE);
            yingHuanRecordAdapter.addDatas(yuyueRecordModels);
        } else {
            ll_record_title.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateData() {
        // Base-class work runs first, then the history request is sent.
        super.updateData();
        initDetailRecordHttpHelper();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The history is requested on every resume, which also gives the first load, since
        // onCreateView sends no request.
        updateData();
        if (yingHuanModel != null) {
            // A flag of "0" moves the local status to "1" (in progress) and a flag of "1" moves it
            // to "2" (rectified), after which the header is redrawn; the flag is then set back to
            // "-1" so the same change is not applied twice.
            if ("0".equals(PreferencesUtils.getString(activity, "changeStatus", "-1"))) {
                yingHuanModel.setStatus("1");
                setDetailData();
            } else if ("1".equals(PreferencesUtils.getString(activity, "changeStatus", "-1"))) {
                yingHuanModel.setStatus("2");
                setDetailData();
            }
            PreferencesUtils.putString(activity, "changeStatus", "-1");
        }
    }

    /**
     * Adds nothing to HttpHelper; all arguments are passed through unchanged.
     */
    class DetailHttpHelper extends HttpHelper {

        public DetailHttpHelper(BaseActivity activity, String requestUrl, int what, Handler handler, boolean
                showLoadingDialg, HashMap<String, String> params) {
            super(activity, requestUrl, what, handler, showLoadingDialg, params);
        }
    }
}
