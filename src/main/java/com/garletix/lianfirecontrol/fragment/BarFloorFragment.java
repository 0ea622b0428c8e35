/*
 * Shows a horizontal bar of titles above a ViewPager of child fragments, with the set of titles
 * and pages chosen by the "barType" argument. onCreateView reads the arguments once and caches the
 * inflated view. initView then builds fixed title lists for types 1–8, while type 0 builds one
 * title per floor of the monitored building passed in. setFragments turns each title into a child
 * page and hands the pages to the pager adapter; tapping a title moves the pager, and
 * onPageSelected highlights and scrolls the bar. Refreshes reach loaded children through
 * updateData, which runs on page selection, on the no-network retry and from onResume.
 */
package com.garletix.lianfirecontrol.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.MainActivity;
import com.garletix.lianfirecontrol.activity.ShowFragActivity;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.adapter.utils.BarFloorAdapter;
import com.garletix.lianfirecontrol.adapter.utils.FragmentPagerAdapter;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.XksRecordModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaBuildingModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaPlanModel;
import com.garletix.lianfirecontrol.bean.recode.home.jiankong.JianKongBuildingModel;
import com.garletix.lianfirecontrol.bean.recode.home.jiankong.JianKongFloorModel;
import com.garletix.lianfirecontrol.bean.recode.user.RoleConstant;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.fragment.xiaokongshi.AddDutyDetailFragment;
import com.garletix.lianfirecontrol.fragment.xiaokongshi.DutyDetailFragment;
import com.garletix.lianfirecontrol.fragment.xuncha.xunchadevice.StartDeviceXunChaFragment;
import com.garletix.lianfirecontrol.utils.DialogUtils;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;
import com.garletix.lianfirecontrol.view.InitView;
import com.garletix.lianfirecontrol.view.NoScrollViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BarFloorFragment extends BaseFragment {

    /**
     * item根布局
     */
    private View itemContentView;

    /**
     * Host activity from getMyActivity; type 0 casts it to ShowFragActivity and type 2 may cast it
     * to MainActivity, so those bar types need that host.
     */
    private BaseActivity activity;

    private RecyclerView rlv_title_bar;

    private NoScrollViewPager viewPager;

    private ImageView iv_kuozhan;

    private BarFloorAdapter barFloorAdapter;

    private LinearLayoutManager linearLayoutManager;

    private FragmentPagerAdapter fragmentPagerAdapter;


    /**
     * Child pages in title order, one per title, so a pager position, a title index and an index
     * here all refer to the same tab; for type 0 the same index also selects the floor in
     * deviceFloorModels.
     */
    private List<Fragment> fragments;

    /**
     * cad页面
     */
    private List<Fragment> webFragments;

    /**
     * Stays -1 until setFragments runs, then tracks the selected page; it preselects the row in
     * the floor chooser and routes image callbacks to a child.
     */
    private int currentSelectPosition = -1;

    private View include_progress_bar, include_no_data, include_no_net;

    private View v_kuozhan_line;


    private Dialog chooseFloorDialoag;

    private Bundle bundle;



    /**
     * "0" means floors of a monitored building and "1" to "8" mean the fixed tab sets built in
     * initView; any other value builds no titles, so only the no-data view shows.
     */
    private String barStyle = "0";

    private String ids;

    private String floorIds;


    /**
     * Only used by type 3, where it decides the "type" action parameter of each list page.
     */
    private String bjPageType;

    /**
     * 建筑对象集合
     */
    private ArrayList<XunChaBuildingModel> buildModelList;
    /**
     * 巡查方案
     */
    private XunChaPlanModel xunChaPlanModel;

    /**
     * 楼层集合
     */
    private List<JianKongFloorModel> deviceFloorModels;

    /**
     * 第一次加载，onResume()方法忽略刷新
     */
    private boolean isFirstLoad = true;

    /**
     * 显示cad，还是楼层列表
     */
    private boolean isShowCad = true;

    private XksRecordModel xksRecordModel;


    /**
     * 灾害点楼层
     */
    private JianKongBuildingModel jianKongBuildingModel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept for the fragment's lifetime, so arguments are read and
        // children built only on the first call; later calls return the same view.
        if (itemContentView == null) {

            bundle = getArguments();
            if (bundle != null) {
                barStyle = bundle.getString("barType", "0");


                bjPageType = bundle.getString("bjPageType", "0");

                ids = bundle.getString("ids", "");

                floorIds = bundle.getString("floorIds", "");

                // getSerializable returns null when the key is absent, so these fields stay null
                // for bar types that don't pass them.
                buildModelList = (ArrayList<XunChaBuildingModel>) bundle.getSerializable("buildModelList");

                xunChaPlanModel = (XunChaPlanModel) bundle.getSerializable("xunChaPlanModel");

                if (bundle.containsKey("XksRecordModel")) {
                    xksRecordModel = (XksRecordModel) bundle.getSerializable("XksRecordModel");
                }

                jianKongBuildingModel = (JianKongBuildingModel) bundle.getSerializable("jianKongBuilding");
            }


            // Must be set before initView, which uses the activity for the layout manager, the
            // title adapter and the progress bar.
            activity = getMyActivity();
            itemContentView = inflater.inflate(R.layout.f_bar_floor, container, false);
            initView();


            // A type 0 page with no building or no floors closes the host activity and returns the
            // view without building any pages.
            if ("0".equals(barStyle) && (jianKongBuildingModel == null || jianKongBuildingModel.getChildren() == null || jianKongBuildingModel.getChildren().size() == 0)) {

                activity.finish();
                return itemContentView;
            }


            if ("0".equals(barStyle)) {
                // Titles are built from this list in the same order, so initFragment and
                // initWebCadFragment can look up a floor by pager position.
                deviceFloorModels = jianKongBuildingModel.getChildren();


                //楼层列表
                List<BannerModel> floors = new ArrayList<>();
                for (JianKongFloorModel floorModel : deviceFloorModels) {
                    BannerModel bannerModel = new BannerModel();
                    bannerModel.setTitle(floorModel.getName());
                    floors.add(bannerModel);
                }


                // Type 0 builds its pages here because initView skips setFragments when the type
                // is "0".
                setFragments(floors);

                ((ShowFragActivity) activity).setImageChangeAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is read before it flips: while CAD pages show (true), the list
                        // pages are handed to the adapter and the flag becomes false. Swiping is
                        // then allowed for list pages and blocked for CAD pages.
                        if (isShowCad) {
                            fragmentPagerAdapter.appendList(fragments);
                        } else {
                            fragmentPagerAdapter.appendList(webFragments);
                        }
                        viewPager.setAdapter(fragmentPagerAdapter);
                        // Reapplies the position highlighted in the title bar, so the same floor
                        // stays selected after the page set is swapped.
                        viewPager.setCurrentItem(barFloorAdapter.getCurrrentPosition());

                        isShowCad = !isShowCad;

                        if (isShowCad) {
                            viewPager.setScroll(false);
                        } else {
                            viewPager.setScroll(true);
                        }

                    }
                });

            }


            if (UserInfoModel.getUserInfo(activity) != null) {
                List<String> roleAlias = UserInfoModel.getUserInfo(activity).getRoleAlias();
                // For type 2, users with either repair role get the extra repair action on the
                // MainActivity host.
                if ("2".equals(barStyle) && (roleAlias.contains(RoleConstant.ROLE_REPAIR) || roleAlias.contains(RoleConstant.ROLE_REPAIR_MANAGER))) {
                    ((MainActivity) activity).setRepairAction();
                }
            }

        }

        // A reused view may still be attached to its previous container; Android throws if a view
        // that already has a parent is added again, so it is detached first.
        if (itemContentView.getParent() != null) {
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
        }


        return itemContentView;
    }

    /**
     * Head view and pager must exist first, because setFragments at the end of this method uses
     * the title adapter, the pager, the page lists and the no-data view.
     */
    private void initView() {
        initHeadView();
        initViewPager();


        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        include_progress_bar.setVisibility(View.GONE);
        InitView.instance().initProgressBar(activity, include_progress_bar);

        include_no_data = itemContentView.findViewById(R.id.include_no_data);
        include_no_data.setVisibility(View.GONE);

        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        include_no_net.setVisibility(View.GONE);
        // Tapping the no-network view retries by refreshing the loaded child pages.
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateData();
            }
        });


        // Title order here fixes each page's position in initFragment; for example, in type 2 the
        // first title (position 0) becomes a list filtered by status "1".
        if (!"0".equals(barStyle)) {
            List<BannerModel> floors = new ArrayList<>();

            switch (barStyle) {
                case "1":
                    //值班检查

                    BannerModel model = new BannerModel();
                    model.setTitle("值班检查");
                    floors.add(model);

                    BannerModel model2 = new BannerModel();
                    model2.setTitle("异常问题");
                    floors.add(model2);

                    break;
                case "2":
                    //服务预约

                    BannerModel service1 = new BannerModel();
                    service1.setTitle("待处理");
                    floors.add(service1);

                    BannerModel service2 = new BannerModel();
                    service2.setTitle("维保中");
                    floors.add(service2);

                    BannerModel service3 = new BannerModel();
                    service3.setTitle("待确认");
                    floors.add(service3);

                    BannerModel service4 = new BannerModel();
                    service4.setTitle("已完成");
                    floors.add(service4);

                    break;
                case "3":
                    //报警复核


                    BannerModel warning1 = new BannerModel();
                    warning1.setTitle("待复核");
                    floors.add(warning1);

                    BannerModel warning2 = new BannerModel();
                    warning2.setTitle("已复核");
                    floors.add(warning2);

                    break;

                case "4":
                    //报警经纪



                    BannerModel brokerage1 = new BannerModel();
                    brokerage1.setTitle("待处理");
                    floors.add(brokerage1);


                    BannerModel brokerage2 = new BannerModel();
                    brokerage2.setTitle("已处理");
                    floors.add(brokerage2);

                    break;

                case "5":
                    //隐患

                    BannerModel hidDanger1 = new BannerModel();
                    hidDanger1.setTitle("待整改");
                    floors.add(hidDanger1);


                    BannerModel hidDanger2 = new BannerModel();
                    hidDanger2.setTitle("整改中");
                    floors.add(hidDanger2);

                    BannerModel hidDanger3 = new BannerModel();
                    hidDanger3.setTitle("已整改");
                    floors.add(hidDanger3);

                    break;

                case "6":
                    //巡查打卡


                    BannerModel xunCha1 = new BannerModel();
                    xunCha1.setTitle("防火巡查");
                    floors.add(xunCha1);

                    BannerModel xunCha2 = new BannerModel();
                    xunCha2.setTitle("防火检查");
                    floors.add(xunCha2);


                    BannerModel xunCha3 = new BannerModel();
                    xunCha3.setTitle("设备巡查");
                    floors.add(xunCha3);

                    // In a ShowFragActivity host, type 6 gets a header action for the patrol
                    // history page instead of a fourth tab; it is passed to the host with an empty
                    // bundle and never added to floors.
                    if (activity instanceof ShowFragActivity) {
                        BannerModel xunChaHistory = new BannerModel();
                        xunChaHistory.setTitle("历史");
                        xunChaHistory.setActionType("showFrag");
                        xunChaHistory.setActionValue("xunChaHistory");
                        xunChaHistory.setActionTitle("巡查历史");

                        // This local bundle shadows the argument bundle field.
                        Bundle bundle = new Bundle();

                        ((ShowFragActivity) activity).setTextEtAction(xunChaHistory, bundle);
                    }

                    break;

                case "7":
                    //巡查方案


                    BannerModel spareParts1 = new BannerModel();
                    spareParts1.setTitle("检查项");
                    floors.add(spareParts1);

                    BannerModel spareParts2 = new BannerModel();
                    spareParts2.setTitle("问题");
                    floors.add(spareParts2);

                    break;

                case "8":
                    //设备巡查

                    BannerModel xinJianDevice1 = new BannerModel();
                    xinJianDevice1.setTitle("设备");
                    floors.add(xinJianDevice1);

                    BannerModel xinJianDevice2 = new BannerModel();
                    xinJianDevice2.setTitle("问题");
                    floors.add(xinJianDevice2);

                    break;

            }


            setFragments(floors);
        }
    }

    private void initHeadView() {

        //楼层
        rlv_title_bar = (RecyclerView) itemContentView.findViewById(R.id.rlv_title_bar);
        // Kept as a field so onPageSelected can scroll the title bar.
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_title_bar.setLayoutManager(linearLayoutManager);
        barFloorAdapter = new BarFloorAdapter(activity);
        rlv_title_bar.setAdapter(barFloorAdapter);
        // A title tap only moves the pager; the highlight and bar scroll follow from
        // onPageSelected.
        barFloorAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BannerModel>() {
            @Override
            public void onItemClick(View v, int position, BannerModel data) {
                viewPager.setCurrentItem(position);

            }
        });

        v_kuozhan_line = itemContentView.findViewById(R.id.v_kuozhan_line);
        iv_kuozhan = (ImageView) itemContentView.findViewById(R.id.iv_kuozhan);
    }


    private void initViewPager() {
        fragments = new ArrayList<>();
        webFragments = new ArrayList<>();
        viewPager = itemContentView.findViewById(R.id.viewPager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        // Swiping starts enabled; setFragments turns it off for type 0.
        viewPager.setScroll(true);


        fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Positions above 2 scroll the bar so two earlier titles stay visible. For
                // example, selecting page 5 puts title 3 at the left edge, while pages 0–2 scroll
                // the bar back to the start.
                currentSelectPosition = i;
                barFloorAdapter.setCurrrentPosition(i);
                if (i > 2) {
                    linearLayoutManager.scrollToPositionWithOffset(i - 2, 0);
                } else {
                    linearLayoutManager.scrollToPosition(0);
                }

                //更新当前楼层
                if (fragments != null) {
                    // Indexes the list pages even while type 0 shows CAD pages; both lists are
                    // built one per title, so i is always in range.
                    Fragment fragment = fragments.get(i);
                    if (fragment != null && fragment instanceof BaseFragment) {
                        BaseFragment oFragment = (BaseFragment) fragment;
                        // Only children that report isLoaded are refreshed, so a page that hasn't
                        // done its first load is left to load itself.
                        if (oFragment.isLoaded()) {
                            oFragment.updateData();
                        }
                    }

                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setFragments(final List<BannerModel> bannerModels) {
        if (bannerModels != null && bannerModels.size() > 0) {
            include_no_data.setVisibility(View.GONE);

            // Each rebuild starts on the first page, which also gives the chooser dialog a valid
            // preselection.
            currentSelectPosition = 0;

            // More than six titles, such as a building with eight floors, swaps the divider for an
            // expand icon that opens a list chooser.
            if (bannerModels.size() > 6) {
                v_kuozhan_line.setVisibility(View.GONE);
                iv_kuozhan.setVisibility(View.VISIBLE);

                iv_kuozhan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is rebuilt on every tap with the current page preselected;
                        // picking a row moves the pager and closes the dialog.
                        chooseFloorDialoag = DialogUtils.getChooseListDialog(activity, bannerModels, "选择楼层", currentSelectPosition, new BaseRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position, Object data) {
                                viewPager.setCurrentItem(position);
                                DialogUtils.closeDialog(chooseFloorDialoag);
                            }
                        });

                        chooseFloorDialoag.show();
                    }
                });
            } else {
                v_kuozhan_line.setVisibility(View.GONE);
                iv_kuozhan.setVisibility(View.GONE);
            }


            // The page list and titles are cleared before rebuilding, so each call starts from an
            // empty set.
            fragments.clear();
            barFloorAdapter.clear();

            for (int i = 0; i < bannerModels.size(); i++) {
                BannerModel bannerModel = bannerModels.get(i);

                //值班检查：状态为1时显示添加页面，否则显示详情
                if (i == 0 && barStyle.equals("1")) {
                    // Type 1 requires the XksRecordModel argument, since its status decides which
                    // page the first tab gets.
                    if ("1".equals(xksRecordModel.getStatus())) {
                        fragments.add(initAddJianchaFragment());
                    } else {
                        fragments.add(initJianchaFragment(bannerModel));
                    }
                } else if (i == 2 && barStyle.equals("6")) {
                    //巡查打卡
                    fragments.add(initDeviceXunJianFragment());
                } else {
                    // Type 6 position 2 gets the device patrol start page above; every other tab
                    // gets a list page, and type 0 also gets a parallel CAD page per floor, with
                    // swiping turned off.
                    fragments.add(initFragment(bannerModel, i));

                    if ("0".equals(barStyle)) {
                        viewPager.setScroll(false);
                        webFragments.add(initWebCadFragment(bannerModel, i));
                    }
                }


            }

            // Titles are added only after the pages exist, so every title index has a page.
            barFloorAdapter.addDatas(bannerModels);

            // isShowCad starts true, so type 0 opens on the CAD pages and every other type on the
            // list pages.
            if (isShowCad && "0".equals(barStyle)) {
                fragmentPagerAdapter.appendList(webFragments);
            } else {
                fragmentPagerAdapter.appendList(fragments);
            }
            viewPager.setCurrentItem(0);
            // The highlight is set directly as well, rather than relying only on the page
            // listener.
            barFloorAdapter.setCurrrentPosition(0);
        } else {
            // With no titles, only the no-data view is shown and the pager keeps whatever pages it
            // already had.
            include_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the duty detail page for type 1's first tab from the record, with an empty parameter
     * map.
     */
    private Fragment initJianchaFragment(BannerModel bannerModel) {
        BaseFragment dutyDetailFragment = new DutyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("XksRecordModel", xksRecordModel);

        HashMap<String, String> actionParams = new HashMap<>();

        bundle.putString("showType", "unusualList");

        bundle.putSerializable("actionParams", actionParams);
        bundle.putSerializable("actionModel", bannerModel);

        dutyDetailFragment.setArguments(bundle);

        return dutyDetailFragment;
    }


    private Fragment initAddJianchaFragment() {
        BaseFragment AddDutyDetailFragment = new AddDutyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("XksRecordModel", xksRecordModel);
        AddDutyDetailFragment.setArguments(bundle);

        return AddDutyDetailFragment;
    }

    /**
     * Builds a list page whose "showType" picks the kind of list and whose actionParams carry
     * filter values. The tab position is mapped to a status; for example, type 5 gives positions
     * 0, 1 and 2 the statuses "0", "1" and "2".
     */
    private Fragment initFragment(BannerModel bannerModel, int position) {
        BaseFragment infoListFragment = new InfoListFragment();
        Bundle bundle = new Bundle();


        //动作参数
        HashMap<String, String> actionParams = new HashMap<>();
        switch (barStyle) {
            case "0":
                //监控设备
                bundle.putString("showType", "jianKongDeviceList");
                // Relies on tab position matching floor order in deviceFloorModels.
                bundle.putSerializable("jianKongFloorModel", deviceFloorModels.get(position));


                break;
            case "1":
                //值班检查
                if (1 == position) {

                    bundle.putString("showType", "unusualList");

                    bundle.putString("status", xksRecordModel.getStatus());

                    bundle.putSerializable("data", xksRecordModel);
                }

                break;
            case "2":
                //服务预约
                bundle.putString("showType", "yuyue");

                // Positions 0 to 2 map to statuses "1" to "3"; position 3 and any later position
                // map to "4".
                if (position == 0) {
                    actionParams.put("status", "1");
                } else if (1 == position) {
                    actionParams.put("status", "2");
                } else if (2 == position) {
                    actionParams.put("status", "3");
                } else {
                    actionParams.put("status", "4");
                }

                break;
            case "3":
                //报警复核
                bundle.putString("bjPageType", bjPageType);
                bundle.putString("showType", "baojing");

                if (position == 0) {
                    actionParams.put("status", "0");
                } else {
                    actionParams.put("status", "1");
                }

                // bjPageType "0" maps to type "4", "1" to "1", "5" to "5" and "2" to "98"; any
                // other value adds no type parameter.
                switch (bjPageType) {
                    case "0":
                        actionParams.put("type", "4");
                        break;
                    case "1":
                        actionParams.put("type", "1");
                        break;
                    case "5":
                        actionParams.put("type", "5");
                        break;
                    case "2":
                        actionParams.put("type", "98");
                        break;
                }
                break;
            case "4":
                //报警经纪
                bundle.putString("showType", "jingji");
                if (position == 0) {
                    actionParams.put("status", "0");
                } else {
                    actionParams.put("status", "1");
                }

                break;
            case "5":
                //隐患
                bundle.putString("showType", "yinghuan");
                if (position == 0) {
                    actionParams.put("status", "0");
                } else if (1 == position) {
                    actionParams.put("status", "1");
                } else {
                    actionParams.put("status", "2");
                }
                break;

            case "6":
                //巡查打卡
                bundle.putString("showType", "xuncha");
                // Only positions 0 and 1 are set here, because position 2 of type 6 is built by
                // initDeviceXunJianFragment.
                switch (position) {
                    case 0:
                        //防火巡查

                        bundle.putString("title", "防火巡查");

                        actionParams.put("type", "1");
                        break;
                    case 1:
                        //防火检查

                        bundle.putString("title", "防火检查");
                        actionParams.put("type", "2");
                        break;
                }

                break;
            case "7":
                //巡查方案
                bundle.putString("ids", ids);
                bundle.putString("floorIds", floorIds);
                bundle.putSerializable("buildModelList", buildModelList);
                bundle.putSerializable("xunChaPlanModel", xunChaPlanModel);

                if (position == 0) {
                    bundle.putString("showType", "xunchaItem");
                } else {
                    bundle.putString("showType", "xunchaQuestion");
                    // The question tab also passes the plan ids as the "id" filter.
                    actionParams.put("id", ids);
                }
                break;
            case "8":
                //巡查设备

                bundle.putSerializable("XunChaDeviceFloorModel", this.bundle.getSerializable("XunChaDeviceFloorModel"));

                if (position == 0) {
                    bundle.putString("showType", "deviceList");
                    bundle.putString("isDeviceComplete", this.bundle.getString("isDeviceComplete", "0"));
                } else {
                    bundle.putString("showType", "xunchaDeviceQuestion");
                }
                break;
        }
        // Every list page gets a parameter map, which may be empty, and its own title model.
        bundle.putSerializable("actionParams", actionParams);
        bundle.putSerializable("actionModel", bannerModel);
        infoListFragment.setArguments(bundle);

        return infoListFragment;
    }


    /**
     * Builds the CAD page for the floor at this position; it needs the same title and floor order
     * as initFragment.
     */
    private Fragment initWebCadFragment(BannerModel bannerModel, int position) {
        BaseFragment webCadFragment = new WebCadFragment();

        //动作参数
        HashMap<String, String> actionParams = new HashMap<>();
        Bundle bundle = new Bundle();

        bundle.putSerializable("jianKongFloorModel", deviceFloorModels.get(position));
        bundle.putSerializable("actionParams", actionParams);
        bundle.putSerializable("actionModel", bannerModel);
        webCadFragment.setArguments(bundle);

        return webCadFragment;
    }



    /**
     * Starts the device patrol page with an empty argument bundle.
     */
    private Fragment initDeviceXunJianFragment() {
        BaseFragment startDeviceXunChaFragment = new StartDeviceXunChaFragment();
        Bundle bundle = new Bundle();

        startDeviceXunChaFragment.setArguments(bundle);

        return startDeviceXunChaFragment;
    }


    /**
     * 图片请求成功后回调
     */
    @Override
    public void imgSuccessAction(File file, String netUrl, int imgAction) {
        super.imgSuccessAction(file, netUrl, imgAction);

        // The check covers the initial -1 and an empty list; the cast holds because every page
        // built here extends BaseFragment.
        if (fragments != null && currentSelectPosition >= 0 && fragments.size() > currentSelectPosition) {
            BaseFragment baseFragment = (BaseFragment) fragments.get(currentSelectPosition);
            baseFragment.imgSuccessAction(file, netUrl, imgAction);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the floor chooser if it was opened, so it doesn't outlive the fragment.
        DialogUtils.closeDialog(chooseFloorDialoag);
    }
    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        Bundle bundle = msg.getData();
        int msgId = msg.what;

        boolean requestOk = bundle.getBoolean("requset_ok");
        if (requestOk) {
            String code = bundle.getString("code");
            if ("10000".equals(code)) {
                switch (msgId) {

                }
            }
        }
    }

    @Override
    public void updateData() {
        super.updateData();

        // Type 0 is left out; other types refresh each child page that reports it is loaded.
        if (!"0".equals(barStyle) && fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof BaseFragment) {
                    BaseFragment oFragment = (BaseFragment) fragment;
                    if (oFragment.isLoaded()) {
                        oFragment.updateData();
                    }
                }

            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();


        // The first resume comes right after the pages are built and is skipped. After that, types
        // 2, 6 and 8 refresh on every resume, and others refresh only when "needrefresh" is "0".
        // The flag is then reset to "1", so a request made by another screen refreshes once.
        if (!isFirstLoad && ("0".equals(PreferencesUtils.getString(activity, "needrefresh", "1")) || "2".equals(barStyle) || "6".equals(barStyle) || "8".equals(barStyle))) {

            PreferencesUtils.putString(activity, "needrefresh", "1");
            updateData();

        }

        // Cleared after the check, so only the first resume is skipped.
        isFirstLoad = false;
    }


}
