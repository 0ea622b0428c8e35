/*
 * Shows a read-only detail screen for one hazard record, passed in the fragment arguments under
 * the key "data". onCreateView inflates and binds the layout only once and caches the root view.
 * initView and initPhotoThree look up the widgets, hide the building row and the photo delete
 * icons, and size three square photo slots. setDetailData then fills in the title, name, address,
 * remark, handled status and up to three images. Tapping an image passes its URL to the host
 * ShowFragActivity, and if no model arrives the host activity is closed instead.
 */
package com.garletix.lianfirecontrol.fragment.xuncha.xunchadevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.ShowFragActivity;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.devicexuncha.XunChaDeviceQuestionModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.ScreenUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;

/**
 * @ Describe : 隐患详情
 */

public class XunChaDeviceQueDetailFragment extends BaseFragment {

    /**
     * Host activity, cast to ShowFragActivity in the image click handlers, so this fragment must
     * be hosted by one.
     */
    private BaseActivity activity;
    /**
     * Root view kept across onCreateView calls so the layout is inflated and filled only once per
     * fragment instance.
     */
    private View itemContentView;
    private XunChaDeviceQuestionModel xunChaDeviceQuestionModel;
    private Bundle bundle;

    private TextView tv_title;
    private LinearLayout ll_device_building;
    private TextView tv_device_building;
    private View v_building_line;
    private TextView tv_device_name;
    private TextView tv_location;
    private TextView tv_intro;
    private TextView tv_deal_status;

    private LinearLayout ll_device_three_photo;

    private RelativeLayout rl_device_photo_1;
    private ImageView iv_device_photo_1;
    private ImageView iv_photo_delete_1;

    private RelativeLayout rl_device_photo_2;
    private ImageView iv_device_photo_2;
    private ImageView iv_photo_delete_2;

    private RelativeLayout rl_device_photo_3;
    private ImageView iv_device_photo_3;
    private ImageView iv_photo_delete_3;

    private View include_no_data;//没有数据
    private View include_no_net;//没有网络
    private View include_progress_bar;

    private View include_play_photo_three;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Later calls skip this block and return the cached view, so data set in setDetailData is
        // not rebound.
        if (itemContentView == null) {
            bundle = getArguments();
            activity = getMyActivity();
            if (bundle != null) {
                xunChaDeviceQuestionModel = (XunChaDeviceQuestionModel) bundle.getSerializable("data");
            }
            // Without a model setDetailData would throw a NullPointerException, so the host is
            // closed and no view is returned.
            if (xunChaDeviceQuestionModel == null) {
                activity.finish();
                return null;
            }

            itemContentView = inflater.inflate(R.layout.f_xuncha_que_detail, container, false);
            initView();
            setDetailData();
        }

        //缓存的itemContentView需要判断是否已经被加载到parentView中，否则报错
        ViewGroup parent = (ViewGroup) itemContentView.getParent();
        // A view can have only one parent, and the container adding an already attached cached
        // view would throw IllegalStateException.
        if (parent != null) {
            parent.removeView(itemContentView);
        }

        return itemContentView;
    }

    private void initView() {
        tv_title = (TextView) itemContentView.findViewById(R.id.tv_title);
        ll_device_building = (LinearLayout) itemContentView.findViewById(R.id.ll_device_building);
        tv_device_building = (TextView) itemContentView.findViewById(R.id.tv_device_building);
        v_building_line = itemContentView.findViewById(R.id.v_building_line);
        // The building row stays hidden because the building name is shown as part of the title
        // instead.
        ll_device_building.setVisibility(View.GONE);
        v_building_line.setVisibility(View.GONE);
        tv_device_name = (TextView) itemContentView.findViewById(R.id.tv_device_name);
        tv_location = (TextView) itemContentView.findViewById(R.id.tv_location);
        tv_intro = (TextView) itemContentView.findViewById(R.id.tv_intro);
        tv_deal_status = (TextView) itemContentView.findViewById(R.id.tv_deal_status);

        initPhotoThree();

        include_no_data = itemContentView.findViewById(R.id.include_no_data);
        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);
        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        // Tapping the no-network view calls updateData, which here only delegates to BaseFragment.
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });
    }

    //初始化添加图片
    private void initPhotoThree() {
        ll_device_three_photo = (LinearLayout) itemContentView.findViewById(R.id.ll_device_three_photo);
        include_play_photo_three = itemContentView.findViewById(R.id.include_play_photo_three);
        rl_device_photo_1 = (RelativeLayout) itemContentView.findViewById(R.id.rl_device_photo_1);
        iv_device_photo_1 = (ImageView) itemContentView.findViewById(R.id.iv_device_photo_1);
        iv_photo_delete_1 = (ImageView) itemContentView.findViewById(R.id.iv_photo_delete_1);
        // Delete icons are hidden because this screen only displays photos.
        iv_photo_delete_1.setVisibility(View.GONE);

        rl_device_photo_2 = (RelativeLayout) itemContentView.findViewById(R.id.rl_device_photo_2);
        iv_device_photo_2 = (ImageView) itemContentView.findViewById(R.id.iv_device_photo_2);
        iv_photo_delete_2 = (ImageView) itemContentView.findViewById(R.id.iv_photo_delete_2);
        iv_photo_delete_2.setVisibility(View.GONE);

        rl_device_photo_3 = (RelativeLayout) itemContentView.findViewById(R.id.rl_device_photo_3);
        iv_device_photo_3 = (ImageView) itemContentView.findViewById(R.id.iv_device_photo_3);
        iv_photo_delete_3 = (ImageView) itemContentView.findViewById(R.id.iv_photo_delete_3);
        iv_photo_delete_3.setVisibility(View.GONE);

        // Each slot gets one third of the screen width minus the dip2px(90) margin; for example,
        // with a 1080 wide screen and a margin of 270, each slot is (1080 - 270) / 3 = 270 pixels
        // wide and tall.
        int width = ScreenUtils.getScreenWidth(activity) - Utils.dip2px(activity, 90);
        width = width / 3;
        rl_device_photo_1.getLayoutParams().width = width;
        rl_device_photo_1.getLayoutParams().height = width;
        rl_device_photo_2.getLayoutParams().width = width;
        rl_device_photo_2.getLayoutParams().height = width;
        rl_device_photo_3.getLayoutParams().width = width;
        rl_device_photo_3.getLayoutParams().height = width;
    }

    private void setDetailData() {
        include_no_data.setVisibility(View.GONE);
        //设置title
        StringBuilder builder = new StringBuilder();
        // Building and floor names are joined with no separator, and empty parts are skipped, so
        // with both empty the title is an empty string.
        if (!StringUtils.isEmpty(xunChaDeviceQuestionModel.getBuildingName())) {
            builder.append(xunChaDeviceQuestionModel.getBuildingName());
        }
        if (!StringUtils.isEmpty(xunChaDeviceQuestionModel.getFloorName())) {
            builder.append(xunChaDeviceQuestionModel.getFloorName());
        }
        tv_title.setText(builder.toString());
        tv_device_name.setText(xunChaDeviceQuestionModel.getName());
        tv_location.setText(xunChaDeviceQuestionModel.getAddress());
        tv_intro.setText(xunChaDeviceQuestionModel.getRemark());
        // Only the exact string "0" shows 否; any other value, including null, shows 是.
        if ("0".equals(xunChaDeviceQuestionModel.getStatus())) {
            tv_deal_status.setText("否");
        } else {
            tv_deal_status.setText("是");
        }

        // 隐患图片
        final String[] imgUrls = xunChaDeviceQuestionModel.getImgUrls().split(",");
        // Slots are tied to positions: an entry that does not start with "http" hides its own slot
        // without shifting later URLs forward, and any URL past the third is ignored.
        if (imgUrls.length > 0 && imgUrls[0].startsWith("http")) {
            GildeUtils.loadImageCorner(activity, iv_device_photo_1, imgUrls[0]);
            iv_device_photo_1.setVisibility(View.VISIBLE);
            // Clicking hands this URL to the host through setShowImg; a host that is not a
            // ShowFragActivity throws ClassCastException here.
            iv_device_photo_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ShowFragActivity) activity).setShowImg(imgUrls[0]);
                }
            });
        } else {
            iv_device_photo_1.setVisibility(View.GONE);
        }
        // If the first entry is invalid but the second is valid, slot 1 is hidden while slot 2
        // still shows the second URL.
        if (imgUrls.length > 1 && imgUrls[1].startsWith("http")) {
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
        // The third slot follows the same rule, using index 2.
        if (imgUrls.length > 2 && imgUrls[2].startsWith("http")) {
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

    }

    @Override
    public void updateData() {
        super.updateData();
    }
}
