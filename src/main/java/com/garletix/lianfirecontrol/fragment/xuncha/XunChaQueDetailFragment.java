/*
 * Shows one XunChaQuestionModel, passed in as the serialized "data" argument, as a read-only
 * detail screen. onCreateView reads the model, inflates and caches the layout once, then calls
 * initView to bind and size the views and setDetailData to fill them. setDetailData writes the
 * text fields and loads up to three comma-separated image URLs into fixed square tiles. Tapping a
 * tile hands its URL to the host ShowFragActivity. The cached view is returned again on later
 * calls and is detached from any earlier parent first.
 */
package com.garletix.lianfirecontrol.fragment.xuncha;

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
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaQuestionModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.ScreenUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;

public class XunChaQueDetailFragment extends BaseFragment {
    private Bundle bundle;
    private BaseActivity activity;
    private View itemContentView;
    private View include_no_data;
    private View include_progress_bar;
    private View include_no_net;

    private TextView tv_title;
    private LinearLayout ll_device_building;
    private TextView tv_device_building;
    private View v_building_line;
    private TextView tv_device_name;
    private TextView tv_location;
    private TextView tv_intro;
    private TextView tv_deal_status;
    /**
     * Read once from the arguments; every text field and photo shown comes from this object.
     */
    private XunChaQuestionModel xunChaQuestionModel;

    //照片三张
    private LinearLayout ll_device_three_photo;
    /**
     * Three fixed photo tiles; a slot is filled only when its URL entry is usable.
     */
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating, binding and filling run only the first time; later calls return the same
        // filled view.
        if (itemContentView == null) {
            activity = (BaseActivity) getMyActivity();
            bundle = getArguments();
            if (bundle != null) {
                xunChaQuestionModel = (XunChaQuestionModel) bundle.getSerializable("data");
            }
            // With no arguments or no "data" entry, the host activity is finished and null is
            // returned, so initView and setDetailData never run against a null model.
            if (xunChaQuestionModel == null) {
                activity.finish();
                return null;
            }
            itemContentView = inflater.inflate(R.layout.f_xuncha_que_detail, container, false);
            initView();
            setDetailData();
        }

        /**将加载的视图缓存到itemContentView属性中*/
        ViewGroup p = (ViewGroup) itemContentView.getParent();
        // A View can have only one parent, and adding one that already has a parent throws
        // IllegalStateException, so the cached view is detached before it is handed back.
        if (p != null) {
            p.removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        tv_title = (TextView) itemContentView.findViewById(R.id.tv_title);
        ll_device_building = (LinearLayout) itemContentView.findViewById(R.id.ll_device_building);
        tv_device_building = (TextView) itemContentView.findViewById(R.id.tv_device_building);
        v_building_line = itemContentView.findViewById(R.id.v_building_line);
        // The building row and its divider are forced visible whatever the layout's default is.
        ll_device_building.setVisibility(View.VISIBLE);
        v_building_line.setVisibility(View.VISIBLE);
        tv_device_name = (TextView) itemContentView.findViewById(R.id.tv_device_name);
        tv_location = (TextView) itemContentView.findViewById(R.id.tv_location);
        tv_intro = (TextView) itemContentView.findViewById(R.id.tv_intro);
        tv_deal_status = (TextView) itemContentView.findViewById(R.id.tv_deal_status);

        initPhotoThree();

        /**初始化提示布局*/
        include_no_data = itemContentView.findViewById(R.id.include_no_data);
        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);
        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        // The retry click calls the inherited updateData, which this class does not override.
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });
    }

    private void initPhotoThree() {
        ll_device_three_photo = (LinearLayout) itemContentView.findViewById(R.id.ll_device_three_photo);
        include_play_photo_three = itemContentView.findViewById(R.id.include_play_photo_three);

        rl_device_photo_1 = (RelativeLayout) itemContentView.findViewById(R.id.rl_device_photo_1);
        iv_device_photo_1 = itemContentView.findViewById(R.id.iv_device_photo_1);
        iv_photo_delete_1 = itemContentView.findViewById(R.id.iv_photo_delete_1);
        // The delete icons are hidden because this screen only displays photos.
        iv_photo_delete_1.setVisibility(View.GONE);

        rl_device_photo_2 = (RelativeLayout) itemContentView.findViewById(R.id.rl_device_photo_2);
        iv_device_photo_2 = itemContentView.findViewById(R.id.iv_device_photo_2);
        iv_photo_delete_2 = itemContentView.findViewById(R.id.iv_photo_delete_2);
        iv_photo_delete_2.setVisibility(View.GONE);

        rl_device_photo_3 = (RelativeLayout) itemContentView.findViewById(R.id.rl_device_photo_3);
        iv_device_photo_3 = itemContentView.findViewById(R.id.iv_device_photo_3);
        iv_photo_delete_3 = itemContentView.findViewById(R.id.iv_photo_delete_3);
        iv_photo_delete_3.setVisibility(View.GONE);

        // Tile side = (screen width − 90dp in px) / 3. For a 1080px-wide screen where dip2px gives
        // 270px for 90dp, each tile is (1080 − 270) / 3 = 270px square.
        int screenWidth = (ScreenUtils.getScreenWidth(activity)
                - Utils.dip2px(activity, 30 * 3)) / 3;
        // The sizes are written straight into the LayoutParams before the view is attached, so the
        // first layout pass picks them up.
        rl_device_photo_1.getLayoutParams().width = screenWidth;
        rl_device_photo_1.getLayoutParams().height = screenWidth;
        rl_device_photo_2.getLayoutParams().width = screenWidth;
        rl_device_photo_2.getLayoutParams().height = screenWidth;
        rl_device_photo_3.getLayoutParams().width = screenWidth;
        rl_device_photo_3.getLayoutParams().height = screenWidth;
    }

    private void setDetailData() {
        include_no_data.setVisibility(View.GONE);
        tv_title.setText(xunChaQuestionModel.getContent());
        StringBuilder buildingAddress = new StringBuilder();
            /*
            楼名字，楼层，地址
             */
        if (!StringUtils.isEmpty(xunChaQuestionModel.getBuildingName())) {
            buildingAddress.append(xunChaQuestionModel.getBuildingName());
        }
        if (!StringUtils.isEmpty(xunChaQuestionModel.getFloorName())) {
            buildingAddress.append(xunChaQuestionModel.getFloorName());
        }
        if (!StringUtils.isEmpty(xunChaQuestionModel.getAddress())) {
            buildingAddress.append(xunChaQuestionModel.getAddress());
        }
        tv_device_building.setText(buildingAddress.toString());

        tv_device_name.setText(xunChaQuestionModel.getName());
        // The address appears both here and at the end of the building line above.
        tv_location.setText(xunChaQuestionModel.getAddress());
        tv_intro.setText(xunChaQuestionModel.getRemark());
//        已解决
        if ("0".equals(xunChaQuestionModel.getStatus())) {
            tv_deal_status.setText("否");
        } else {
            tv_deal_status.setText("是");
        }
//        是否存在照片
        final String[] imgUrls = xunChaQuestionModel.getImgUrls().split(",");
        if (imgUrls.length > 0 && imgUrls[0].startsWith("http")) {
            GildeUtils.loadImageCorner(activity, iv_device_photo_1, imgUrls[0]);
            iv_device_photo_1.setVisibility(View.VISIBLE);

            // The click casts the host activity to ShowFragActivity, so this fragment has to be
            // hosted by that activity for taps to work.
            iv_device_photo_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ShowFragActivity) activity).setShowImg(imgUrls[0]);
                }
            });
        } else {
            // Only the image is hidden; its sized RelativeLayout tile keeps its space.
            iv_device_photo_1.setVisibility(View.GONE);
        }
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

}
