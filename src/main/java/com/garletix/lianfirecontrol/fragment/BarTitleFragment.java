/*
 * Builds a screen with a horizontal title strip above a ViewPager that holds one InfoListFragment
 * per title, using two fixed titles, "故障" and "屏蔽". The root view is inflated once and cached.
 * initView wires the header and pager, then setFragments fills both the strip adapter and the
 * pager adapter from one BannerModel list, so strip index and page index match. Tapping a strip
 * item moves the pager. Selecting a page highlights the strip item, records the position, writes
 * runStatus to shared preferences and rebinds tv_edit to open that page's history list.
 */
package com.garletix.lianfirecontrol.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garletix.lianfirecontrol.App;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.adapter.utils.BarTitleAdapter;
import com.garletix.lianfirecontrol.adapter.utils.FragmentPagerAdapter;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.utils.ScreenUtils;
import com.garletix.lianfirecontrol.utils.SpUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**有title bar，有viewpager*/
public class BarTitleFragment extends BaseFragment{
    /**
     * Cached root view, reused by later onCreateView calls so that the setup below runs once per
     * fragment instance.
     */
    private View itemContentView;
    private BaseActivity activity;

    private View include_progress_bar;
    private View include_no_net;
    private View include_no_data;
    private TextView tv_edit;
    private ViewPager viewPager;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private List<Fragment> fragments;
    private BarTitleAdapter barTitleAdapter;
    private RecyclerView rlv_title_bar;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Selected page index. It stays -1 until setFragments selects page 0, then onPageSelected
     * updates it, and the tv_edit click handler reads it to decide on the isPingBi flag.
     */
    private int currentSelectPosition =-1;
    private RelativeLayout rl_bar_title;
    private ImageView iv_back;


    private static final int BAR_REQUEST_WHAT=0;
    private Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate and initialise only on the first call; afterwards the cached tree keeps its
        // adapters and listeners.
        if (itemContentView == null) {
            bundle=getArguments();
            activity=getMyActivity();
            itemContentView=inflater.inflate(R.layout.f_bar_title, container, false);
            initView();
        }
        // A View can have only one parent, so it is removed from the old container first;
        // otherwise the new container's addView would throw IllegalStateException.
        if (itemContentView.getParent() != null) {
            ((ViewGroup)itemContentView.getParent()).removeView(itemContentView);
        }
        return itemContentView;
    }


    /**
     * The order matters: initHeadView creates barTitleAdapter and tv_edit, and initViewPager
     * creates the fragments list and pager adapter. setFragments at the end uses all of them.
     */
    private void initView() {
        initHeadView();
        initViewPager();
        include_progress_bar= itemContentView.findViewById(R.id.include_progress_bar);
        include_progress_bar.setVisibility(View.GONE);
        InitView.instance().initProgressBar(activity,include_progress_bar);

        include_no_data= itemContentView.findViewById(R.id.include_no_data);
        include_no_data.setVisibility(View.GONE);

        include_no_net= itemContentView.findViewById(R.id.include_no_net);
        include_no_net.setVisibility(View.GONE);
        // Tapping the no-network overlay calls the updateData hook inherited from BaseFragment.
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateData();
            }
        });


        // List order fixes the page indices: 0 is "故障" and 1 is "屏蔽". The branch in onPageSelected
        // and the isPingBi check both rely on this order.
        List<BannerModel> items=new ArrayList<>();
        BannerModel itemModel=new BannerModel();
        itemModel.setTitle("故障");
        items.add(itemModel);
        itemModel=new BannerModel();
        itemModel.setTitle("屏蔽");
        items.add(itemModel);

        setFragments(items);
    }

    private void initHeadView(){

        rl_bar_title=(RelativeLayout) itemContentView.findViewById(R.id.rl_bar_title);
        iv_back=(ImageView)itemContentView.findViewById(R.id.iv_back);
        tv_edit=(TextView)itemContentView.findViewById(R.id.tv_edit);
        rlv_title_bar=(RecyclerView)itemContentView.findViewById(R.id.rlv_title_bar);
        //创建并设置Layoutmanage
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置RecyclerView的方向
        rlv_title_bar.setLayoutManager(linearLayoutManager);
        //创建并设置Adapter
        barTitleAdapter= new BarTitleAdapter(activity);
        rlv_title_bar.setAdapter(barTitleAdapter);

        // The strip position maps straight to a pager page because both adapters are filled from
        // the same list in the same order.
        barTitleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BannerModel>() {
            @Override
            public void onItemClick(View view, int position, BannerModel itemModel) {
                viewPager.setCurrentItem(position);
            }
        });

        // On API 21 and later the bar grows by the status bar height and gets that much top
        // padding, so its content sits below the status bar. For example, if dip2px gives 150 and
        // the status height is 72, the height becomes 222 with 72 of top padding.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_bar_title.getLayoutParams();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            layoutParams.height = (Utils.dip2px(activity, 50)+ ScreenUtils.getStatusHeight(activity));
            rl_bar_title.setPadding(0, ScreenUtils.getStatusHeight(activity), 0, 0);
        }
    }



    private void initViewPager(){
        fragments=new ArrayList<>();
        viewPager=(ViewPager) itemContentView.findViewById(R.id.viewPager);
        // Keeps one page on each side alive, so with two pages both stay in memory.
        viewPager.setOffscreenPageLimit(1);
        fragmentPagerAdapter=new FragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                currentSelectPosition=position;
                // Keeps the selected strip item near the left edge. For position 4, item 2 is
                // scrolled to the left edge with offset 0, while positions 0 to 2 scroll the strip
                // back to the start. With the two fixed titles, the else branch is the one taken.
                if(position>2){
                    linearLayoutManager.scrollToPositionWithOffset(position-2,0);
                }else {
                    linearLayoutManager.scrollToPosition(0);
                }
                barTitleAdapter.setCurrentPosition(position);


                // A fresh history action is built on each page change. The new listener captures
                // bannerModel and skipBundle and replaces the listener previously set on tv_edit.
                final Bundle skipBundle=new Bundle();
                final HashMap<String,String> actionParams=new HashMap<>();
                final BannerModel bannerModel=new BannerModel();
                bannerModel.setTitle("历史");
                bannerModel.setActionType("showFrag");
                bannerModel.setActionValue("infoList");
                // Index 0 is the "故障" page and any other index is handled as "屏蔽". The runStatus
                // action parameter is derived from the title, and a fixed string is stored under
                // the runStatus preference key.
                if(position==0){//故障
                    bannerModel.setActionTitle("故障历史");
                    actionParams.put("runStatus", Utils.changeStrToStatusId("故障"));
                    SpUtils.putString(App.context, "runStatus", "2");
                }else{//屏蔽
                    bannerModel.setActionTitle("屏蔽历史");
                    actionParams.put("runStatus", Utils.changeStrToStatusId("屏蔽"));
                    SpUtils.putString(App.context, "runStatus", "6");
                }
                bannerModel.setActionParams(actionParams);
                skipBundle.putBoolean("isHistory",true);
                skipBundle.putString("showType","home_baojing_device_list");
                tv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the second page adds isPingBi. The same skipBundle is reused across
                        // clicks until the next page change builds a new one.
                        if(currentSelectPosition==1){
                            skipBundle.putBoolean("isPingBi",true);
                        }
                        activity.setClickAction(bannerModel,skipBundle);
                    }
                });

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * A null or empty list shows the no-data overlay and leaves the pager alone. Otherwise the
     * fragments list and strip adapter are cleared before refilling, so a repeat call replaces the
     * strip titles rather than duplicating them.
     */
    private void setFragments(List<BannerModel> items){
        if(items!=null&&items.size()>0){
            include_no_data.setVisibility(View.GONE);
            fragments.clear();
            barTitleAdapter.clear();
            for(final BannerModel item:items){
                Fragment fragment=initFragment(item);
                fragments.add(fragment);
            }
            barTitleAdapter.addDatas(items);
            fragmentPagerAdapter.appendList(fragments);

            // Page 0's state is set explicitly here, so currentSelectPosition, the strip highlight
            // and the tv_edit action are correct before the user changes pages.
            viewPager.setCurrentItem(0);//默认选中第一个item
            currentSelectPosition=0;
            barTitleAdapter.setCurrentPosition(0);

            // Mirrors the page-0 branch of onPageSelected, except that here the runStatus
            // preference is written when tv_edit is clicked rather than when the page is selected.
            final Bundle skipBundle=new Bundle();
            final HashMap<String,String> actionParams=new HashMap<>();
            final BannerModel bannerModel=new BannerModel();
            bannerModel.setTitle("历史");
            bannerModel.setActionType("showFrag");
            bannerModel.setActionValue("infoList");
            bannerModel.setActionTitle("故障历史");
            actionParams.put("runStatus", Utils.changeStrToStatusId("故障"));
            bannerModel.setActionParams(actionParams);
            skipBundle.putBoolean("isHistory",true);
            skipBundle.putString("showType","home_baojing_device_list");
            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.setClickAction(bannerModel,skipBundle);
                    SpUtils.putString(App.context, "runStatus", "2");
                }
            });
        }else {
            include_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each page is a new InfoListFragment. Its arguments carry isSelectTitle, a params map with
     * runStatus derived from the title and the fixed showType, and the BannerModel itself, which
     * putSerializable requires to be Serializable.
     */
    private Fragment initFragment(BannerModel model){
        Fragment fragment=new InfoListFragment();

        Bundle bundle=new Bundle();
        HashMap<String,String> params=new HashMap<>();
        params.put("runStatus", Utils.changeStrToStatusId(model.getTitle())) ;
        params.put("showType","home_baojing_device_list");

        bundle.putBoolean("isSelectTitle",true);
        bundle.putSerializable("actionParams",params);
        bundle.putSerializable("actionModel",model);
        fragment.setArguments(bundle);
        return fragment;
    }

}
