/*
 * Builds the user-center screen: a vertical list of fixed menu entries, topped by a header with
 * the user's photo, name and phone, a four-column shortcut grid and a row for switching company.
 * On the first onCreateView the views are bound and a request for the company tree goes out.
 * UserCenterParseJsonData turns the response into bundle entries, and those reach dealWithMyMsgs
 * through the handler passed to the helper. dealWithMyMsgs looks up the current company by id and
 * shows or hides the switch row. Pull-to-refresh, a tap on the no-network view and closing the
 * change-company dialog all call updateData, which sends the company request again; onResume
 * rebinds the header's user data.
 */
package com.garletix.lianfirecontrol.fragment.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.CloudClassroomActivity;
import com.garletix.lianfirecontrol.activity.ExaminationCenterActivity;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.adapter.usercenter.UserCenterAdapter;
import com.garletix.lianfirecontrol.adapter.usercenter.UserCenterHeadAdapter;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.user.CompanyModel;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.DialogUtils;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;
import com.garletix.lianfirecontrol.view.SuperSwipeRefreshLayout;
import com.xh.common.thread.AsyncExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

/**
 * 用户中心
 */
public class UserCenterFragment extends BaseFragment implements SuperSwipeRefreshLayout.OnSwipeRefreshListener {

    /**
     * Host activity, cached on the first onCreateView. It is the context for views, Glide and
     * HTTP, and it is the target of every setClickAction call.
     */
    private BaseActivity activity;
    /**
     * Root view, inflated only once per fragment instance so that later onCreateView calls reuse
     * the same view tree, adapters and data.
     */
    private View itemContentView;
    private SuperSwipeRefreshLayout swipe_container;
    private RecyclerView rlv_user_center;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Adapter for the menu list. It also owns the header view, which initUserCenterListHead
     * attaches through setHeaderView.
     */
    private UserCenterAdapter userCenterAdapter;
    //头部
    private ImageView iv_user_photo;
    private TextView tv_user_name;
    private LinearLayout ll_user_phone;
    private TextView tv_user_phone;
    private LinearLayout ll_user_center_et;
    private RecyclerView rlv_user_center_head;
    private GridLayoutManager gridLayoutManager;
    private UserCenterHeadAdapter headItemAdapter;
    private View include_progress_bar;
    private View include_no_data;
    private View include_no_net;
    //切换公司
    private View include_change_company;
    private TextView tv_current_company_name;
    /**
     * Most recent change-company dialog. It is closed before a new one is created and again in
     * onDestroy.
     */
    private Dialog changeCompanyDialog;
    //切换公司数据获取
    private final static int GET_COMPANY_WHAT = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup, including the first company request, runs only when no view exists yet; a
        // recreated view hierarchy reuses the cached tree.
        if (itemContentView == null) {
            this.activity = getMyActivity();
            itemContentView = inflater.inflate(R.layout.f_user_center, container, false);
            initView();
            initGetCompanyHttpHelper();
        }
        // A view can have only one parent, so the cached root is detached from its old container
        // before being returned; re-adding it while attached would throw.
        if (itemContentView.getParent() != null) {
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        swipe_container = (SuperSwipeRefreshLayout) itemContentView.findViewById(R.id.swipe_container);
        InitView.instance().initSuperSwipeLayout(swipe_container);
        swipe_container.setOnSwipeRefreshListener(this);

        // Order matters: initUserCenterList creates rlv_user_center and userCenterAdapter, and the
        // header setup inflates against that RecyclerView and registers on that adapter. Swapping
        // the two calls would hit nulls.
        initUserCenterList();
        initUserCenterListHead();
        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        include_progress_bar.setVisibility(View.GONE);
        InitView.instance().initProgressBar(activity, include_progress_bar);
        include_no_data = itemContentView.findViewById(R.id.include_no_data);
        include_no_data.setVisibility(View.GONE);
        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        include_no_net.setVisibility(View.GONE);
        // Tapping the no-network placeholder retries the same way pull-to-refresh does.
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });
    }

    private void initUserCenterList() {
        rlv_user_center = (RecyclerView) itemContentView.findViewById(R.id.rlv_user_center);
        linearLayoutManager = new LinearLayoutManager(activity);
        rlv_user_center.setLayoutManager(linearLayoutManager);

        userCenterAdapter = new UserCenterAdapter(activity);
        rlv_user_center.setAdapter(userCenterAdapter);
        userCenterAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BannerModel>() {
            @Override
            public void onItemClick(View itemView, int itemPosition, final BannerModel baseData) {
                // The cache entry is recognised only by its title text, because it carries no
                // action type or value. Renaming it in the list below would send it to
                // setClickAction instead.
                if ("清理缓存".equals(baseData.getTitle())) {
                    include_progress_bar.setVisibility(View.VISIBLE);
                    // Glide's memory cache is cleared on the main thread and its disk cache on a
                    // background thread, which is where Glide requires each to run.
                    Glide.get(activity).clearMemory();
                    AsyncExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            Glide.get(activity).clearDiskCache();
                        }
                    });
                    // The progress bar is hidden after a fixed 1500 ms, whether or not the disk
                    // clear has finished by then.
                    rlv_user_center.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            include_progress_bar.setVisibility(View.GONE);
                        }
                    }, 1500L);
                } else {
                    // Every other entry is routed by the activity from its actionType and
                    // actionValue.
                    activity.setClickAction(baseData);
                }
            }
        });

        // Entries appear in list order. "showFrag" entries carry a key in actionValue, while
        // "pagePath" entries carry a fully qualified activity class name.
        List<BannerModel> userCenterDatas = new ArrayList<>();
                BannerModel m100 = new BannerModel();
        m100.setTitle("我的团队");
        m100.setActionTitle("我的团队");
        //下面两个是点击跳转的地址
        m100.setActionType("showFrag");
        m100.setActionValue("myTeam");
        m100.setImgResource(R.mipmap.icon_user_center_my_team);
        userCenterDatas.add(m100);
        BannerModel m1 = new BannerModel();
        m1.setTitle("联系客服");
        m1.setActionTitle("联系客服");
        //下面两个是点击跳转的地址
        m1.setActionType("showFrag");
        m1.setActionValue("contactKeFu");
        m1.setImgResource(R.mipmap.icon_user_center_kefu);
        userCenterDatas.add(m1);

        BannerModel m2 = new BannerModel();
        m2.setTitle("关于我们");
        m2.setActionType("pagePath");
        m2.setActionValue("com.garletix.lianfirecontrol.activity.AboutUsActivity");
        m2.setImgResource(R.mipmap.icon_user_center_about_us);
        userCenterDatas.add(m2);

         BannerModel m7 = new BannerModel();
        m7.setTitle("意见反馈");
        m7.setActionTitle("意见反馈");
        m7.setActionType("showFrag");
        m7.setActionValue("adviceBack");
        m7.setImgResource(R.mipmap.icon_user_center_back_fankui);
        userCenterDatas.add(m7);
        BannerModel m6 = new BannerModel();
        // No action fields are set; the click listener above handles this entry by its title.
        m6.setTitle("清理缓存");
        m6.setImgResource(R.mipmap.icon_user_center_clear_save);
        userCenterDatas.add(m6);

        BannerModel m11 = new BannerModel();
        m11.setTitle("设置");
        m11.setActionTitle("设置");
        m11.setActionType("showFrag");
        m11.setActionValue("setting");
        m11.setImgResource(R.mipmap.icon_user_center_setting);
        userCenterDatas.add(m11);


        userCenterAdapter.addDatas(userCenterDatas);
    }

    /**
     * The header is inflated with the list as parent for layout params but is not attached to it;
     * the adapter places it. The views must be bound before initUserData fills them.
     */
    private void initUserCenterListHead() {
        View mHead = LayoutInflater.from(activity).inflate(R.layout.head_user_center_list, rlv_user_center, false);
        initListHeadView(mHead);
        initUserData();
        userCenterAdapter.setHeaderView(mHead);
    }

    /**
     * Reads the stored user info on every call, which lets onResume refresh the header. An empty
     * image URL falls back to the default icon, and an empty phone hides the whole phone row.
     */
    private void initUserData() {
        UserInfoModel uim = UserInfoModel.getUserInfo(activity);
        //设置圆形头像
        if (!StringUtils.isEmpty(uim.getImgUrl())) {
            GildeUtils.loadImageCircle(activity, iv_user_photo, uim.getImgUrl());
        } else {
            iv_user_photo.setImageResource(R.mipmap.user_icon);
        }
        //名字
        tv_user_name.setText(uim.getRealName());
        //电话
        if (!StringUtils.isEmpty(uim.getPhone())) {
            ll_user_phone.setVisibility(View.VISIBLE);
            tv_user_phone.setText(uim.getPhone());
        } else {
            ll_user_phone.setVisibility(View.GONE);
        }
    }

    private void initListHeadView(View mHead) {
        iv_user_photo = (ImageView) mHead.findViewById(R.id.iv_user_photo);
        tv_user_name = (TextView) mHead.findViewById(R.id.tv_user_name);
        ll_user_phone = (LinearLayout) mHead.findViewById(R.id.ll_user_phone);
        tv_user_phone = (TextView) mHead.findViewById(R.id.tv_user_phone);
        ll_user_center_et = (LinearLayout) mHead.findViewById(R.id.ll_user_center_et);
        // The profile-edit link builds its action on each click rather than taking it from a list
        // entry.
        ll_user_center_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerModel m0 = new BannerModel();
                m0.setActionTitle("个人资料");
                m0.setActionType("showFrag");
                m0.setActionValue("changeInfo");
                activity.setClickAction(m0);
            }
        });
        rlv_user_center_head = (RecyclerView) mHead.findViewById(R.id.rlv_user_center_head);
        // Four columns, so the eight entries below fill two rows.
        gridLayoutManager = new GridLayoutManager(activity, 4);
        rlv_user_center_head.setLayoutManager(gridLayoutManager);

        headItemAdapter = new UserCenterHeadAdapter(activity);
        rlv_user_center_head.setAdapter(headItemAdapter);

        List<BannerModel> headDatas = new ArrayList<>();
        BannerModel h0 = new BannerModel();
        // The "\n" breaks the label onto two lines. The click listener compares these exact
        // strings, so editing a title also changes which barType is sent.
        h0.setTitle("报警\n复核单");
        h0.setImgResource(R.mipmap.icon_head_user_sq_baojing);
        h0.setActionType("pagePath");
        h0.setActionValue("com.garletix.lianfirecontrol.activity.SelectTitleActivity");
        headDatas.add(h0);

        BannerModel h1 = new BannerModel();
        h1.setTitle("消控室\n值班");
        h1.setImgResource(R.mipmap.icon_head_user_xiaofang);
        h1.setActionTitle("消控室值班");
        h1.setActionType("showFrag");
        h1.setActionValue("dutyList");
        headDatas.add(h1);

        // h2 to h5 all share actionValue "barFloor"; the barType put into the bundle by the click
        // listener is what tells them apart.
        BannerModel h2 = new BannerModel();
        h2.setTitle("巡检\n检查单");
        h2.setImgResource(R.mipmap.icon_head_user_xunjian);
        h2.setActionTitle("巡检巡查");
        h2.setActionType("showFrag");
        h2.setActionValue("barFloor");
        headDatas.add(h2);

        BannerModel h3 = new BannerModel();
        h3.setTitle("隐患\n整改单");
        h3.setImgResource(R.mipmap.icon_head_user_yinhuan);
        h3.setActionTitle("隐患整改单");
        h3.setActionType("showFrag");
        h3.setActionValue("barFloor");
        headDatas.add(h3);

        BannerModel h4 = new BannerModel();
        h4.setTitle("紧急\n维修单");
        h4.setImgResource(R.mipmap.icon_head_user_jinji);
        h4.setActionTitle("紧急维修单");
        h4.setActionType("showFrag");
        h4.setActionValue("barFloor");
        headDatas.add(h4);


        BannerModel h5 = new BannerModel();
        h5.setTitle("预约\n维保");
        h5.setImgResource(R.mipmap.icon_head_user_yuyue);
        h5.setActionTitle("维保预约单");
        h5.setActionType("showFrag");
        h5.setActionValue("barFloor");
        headDatas.add(h5);


    // 云课堂和考试中心
        BannerModel h12 = new BannerModel();
        h12.setTitle("云课堂");
        h12.setImgResource(R.mipmap.cloudclass);
        h12.setActionTitle("云课堂");
        headDatas.add(h12);





        BannerModel h6 = new BannerModel();
        h6.setTitle("考试\n中心");
        h6.setImgResource(R.mipmap.exam_pic);
        h6.setActionTitle("考试中心");
        headDatas.add(h6);


        headItemAdapter.addDatas(headDatas);
        headItemAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BannerModel>() {
            @Override
            public void onItemClick(View itemView, int itemPosition, BannerModel baseData) {
                if (itemPosition == 7){
                    Intent intent = new Intent(getActivity(), ExaminationCenterActivity.class);
                    startActivity(intent);
                }
                if (itemPosition == 6){
                    startActivity(new Intent(getActivity(), CloudClassroomActivity.class));
                }
                // Maps titles to barType. For example, "紧急\n维修单" gives "4" and "巡检\n检查单" gives
                // "6"; every other entry gets an empty bundle.
                Bundle bundle = new Bundle();
                if (baseData.getTitle().equals("预约\n维保")){
                    bundle.putString("barType","2");
                }else if (baseData.getTitle().equals("紧急\n维修单")){
                    bundle.putString("barType","4");
                }else if (baseData.getTitle().equals("隐患\n整改单")){
                    bundle.putString("barType","5");
                }else if (baseData.getTitle().equals("巡检\n检查单")){
                    bundle.putString("barType","6");
                }
                activity.setClickAction(baseData,bundle);
            }
        });


        // Stays hidden until a successful company response finds the current company. The subtitle
        // and count views of the shared row layout are not used here.
        include_change_company = mHead.findViewById(R.id.include_change_company);
        include_change_company.setVisibility(View.GONE);
        ImageView iv_img = (ImageView) include_change_company.findViewById(R.id.iv_img);
        iv_img.setImageResource(R.mipmap.icon_build_count);
        tv_current_company_name = (TextView) include_change_company.findViewById(R.id.tv_title);
        TextView tv_vice_title = (TextView) include_change_company.findViewById(R.id.tv_vice_title);
        tv_vice_title.setVisibility(View.GONE);
        TextView tv_user_center_num = (TextView) include_change_company.findViewById(R.id.tv_user_center_num);
        tv_user_center_num.setVisibility(View.GONE);
    }

    /**
     * Without a network, no request is sent and only the no-network view is shown. With a network,
     * the POST-style params map is empty and the true flag asks the helper for its progress
     * indicator.
     */
    private void initGetCompanyHttpHelper() {
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            HashMap<String, String> params = new HashMap<>();
            HttpHelper httpHelper = new UserCenterListHttpHelper(activity, Url.QUERY_COMPANY_TREE, GET_COMPANY_WHAT, handler, true, params);
            httpHelper.setParseJsonData(new UserCenterParseJsonData());
            httpHelper.getHttpRequest();
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds nothing to HttpHelper; it only gives the fragment's requests a named subclass.
     */
    private class UserCenterListHttpHelper extends HttpHelper {
        public UserCenterListHttpHelper(BaseActivity activity, String urlStr, int requ, Handler handler, boolean progressSwitch, HashMap<String, String> params) {
            super(activity, urlStr, requ, handler, progressSwitch, params);
        }
    }

    protected class UserCenterParseJsonData extends ParseJsonData {
        public UserCenterParseJsonData() {
        }

        @Override
        public void analyzeResult(String result, Bundle bundle, int what) {
            switch (what) {
                case GET_COMPANY_WHAT:
                    try {
                        JSONArray array = new JSONArray(result);
                        LinkedList<CompanyModel> companyList = (LinkedList<CompanyModel>) JSONUtil.jsonArrayToBeanList(array, CompanyModel.class);
                        bundle.putSerializable("companyList", companyList);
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
        Bundle bundle = msg.getData();
        // Success needs both the parse flag, read under the same "requset_ok" key that
        // analyzeResult writes, and a code of "10000" in the bundle. Anything else falls to the
        // else branch.
        boolean requestOk = bundle.getBoolean("requset_ok");
        String code = bundle.getString("code");
        if (requestOk && "10000".equals(code)) {
            switch (msg.what) {
                case GET_COMPANY_WHAT: {
                    final LinkedList<CompanyModel> companyList = (LinkedList<CompanyModel>) bundle.getSerializable("companyList");
                    // A null or empty list hides the switch row, just as a failed request does.
                    if (companyList != null && companyList.size() > 0) {
                        final CompanyModel currentCompanyModel = getCurrentCompanyModel(companyList);
                        if (currentCompanyModel == null) {
                            include_change_company.setVisibility(View.GONE);
                        } else {
                            tv_current_company_name.setText(currentCompanyModel.getName());
                            include_change_company.setVisibility(View.VISIBLE);
                            // The listener captures this response's list, so each successful
                            // request replaces the companies the dialog will offer.
                            include_change_company.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Any earlier dialog is closed before a new one is made, so
                                    // the field always refers to the one on screen. On dismiss the
                                    // company tree is fetched again, so the row shows whichever
                                    // company is current afterwards.
                                    DialogUtils.closeDialog(changeCompanyDialog);
                                    changeCompanyDialog = DialogUtils.createChangeCompanyDialog(activity, companyList);
                                    DialogUtils.showDialog(changeCompanyDialog);
                                    changeCompanyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            updateData();
                                        }
                                    });
                                }
                            });
                        }
                    } else {
                        include_change_company.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        } else {
            switch (msg.what) {
                case GET_COMPANY_WHAT: {
                    include_change_company.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    /**
     * Searches depth-first in list order: each model's id is compared with the stored company id,
     * and on a miss its children are searched before its next sibling. The first match wins, and
     * null means no match. Example: for [A with children [B, C], D] and a stored id equal to C's,
     * the search checks A, then B, then C, returns C, and never reaches D.
     */
    private CompanyModel getCurrentCompanyModel(List<CompanyModel> companyList) {
        String compandId = UserInfoModel.getCompandId(activity);
        CompanyModel companyModel = null;
        for (CompanyModel model : companyList) {
            if (compandId.equals(model.getId())) {
                companyModel = model;
                break;
            } else {
                if (model.getChildren() != null && model.getChildren().size() > 0) {
                    companyModel = getCurrentCompanyModel(model.getChildren());
                    if (companyModel != null) {
                        break;
                    }
                }
            }
        }
        return companyModel;
    }

    @Override
    public void onSwipeRefresh() {
        // After 2000 ms the spinner is stopped and the company request is sent again.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
                updateData();
            }
        }, 2000);
    }

    /**
     * Pull-distance callbacks from the swipe layout are not used here.
     */
    @Override
    public void onPullEnableMoreAction(boolean enable) {

    }

    @Override
    public void onPushDistanceMoreAction(int distance) {

    }

    /**
     * Only the company tree is fetched again here; the header's user data is refreshed in onResume
     * instead.
     */
    @Override
    public void updateData() {
        super.updateData();
        initGetCompanyHttpHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is closed with the fragment, without its refetch, so it does not outlive it.
        if (changeCompanyDialog != null) {
            changeCompanyDialog.setOnDismissListener(null);
        }
        DialogUtils.closeDialog(changeCompanyDialog);
    }

    /**
     * 用于跳转到顶部的
     */
    @Override
    public void skipToTop() {
        // Scrolls only once the list exists and holds at least one item, since the fragment may be
        // asked to do this before its view is built.
        super.skipToTop();
        if (rlv_user_center != null && userCenterAdapter != null && userCenterAdapter.getItemCount() > 0) {
            rlv_user_center.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // tv_user_name is null until the header has been built, so a resume before the first
        // onCreateView does nothing. After that, every resume shows the currently stored user
        // info.
        if (tv_user_name != null) {
            initUserData();
        }
    }
}
