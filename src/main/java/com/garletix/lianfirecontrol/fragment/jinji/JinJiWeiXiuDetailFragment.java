/*
 * Shows one read-only repair record that arrives as a serialized model under the "data" argument.
 * The view is inflated once and cached, then the view lookups run, then the three square photo
 * cells are sized, then setDetailData fills the texts, up to three photos and a status label from
 * the model. A tapped photo passes its URL to the host activity's setShowImg. The activity, model
 * and view references are kept as fields so later calls to onCreateView reuse the same view
 * without rebuilding it.
 */
package com.garletix.lianfirecontrol.fragment.jinji;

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
import com.garletix.lianfirecontrol.bean.recode.function.jinjiweixiu.JingJiWeiXiuModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;
import com.garletix.lianfirecontrol.utils.ScreenUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;

public class JinJiWeiXiuDetailFragment  extends BaseFragment {

    private BaseActivity activity;
    private View itemContentView;
    private View include_no_data;
    private View include_progress_bar;
    private LinearLayout ll_title;

    private TextView tv_title;
    private TextView tv_device_location;
    private TextView tv_error_time;
    private TextView tv_error_content;
    private TextView tv_status;
    private TextView tv_person_name;
    private TextView tv_person_phone;

    private View include_no_net;
    private Bundle bundle;

    private JingJiWeiXiuModel jingJiWeiXiuModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole build runs only on the first call. Later calls return the cached view, so
        // lookups and listeners are not set up twice.
        if (itemContentView == null) {
            activity = getMyActivity();
            bundle = getArguments();
            if (bundle != null) {
                jingJiWeiXiuModel = (JingJiWeiXiuModel) bundle.getSerializable("data");
            }
            // finish() only asks the activity to close. Building the view still continues, and
            // setDetailData then shows the no-data layout for a null model.
            if (jingJiWeiXiuModel == null) {
                activity.finish();
            }
            // This writes "-1" under the shared preference key "changeStatus" each time the view
            // is first built.
            PreferencesUtils.putString(activity, "changeStatus", "-1");
            itemContentView = inflater.inflate(R.layout.f_jinji_detail, container, false);
            initView();
            setDetailData();
        }
        // A cached view can still be attached to the container from an earlier onCreateView. It is
        // detached first, because a view with a parent cannot be added to another one.
        if (itemContentView.getParent() != null) {
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        ll_title = (LinearLayout) itemContentView.findViewById(R.id.ll_title);
        tv_title = (TextView) itemContentView.findViewById(R.id.tv_title);
        tv_status = (TextView) itemContentView.findViewById(R.id.tv_status);
        tv_device_location = (TextView) itemContentView.findViewById(R.id.tv_device_location);
        tv_person_name = (TextView) itemContentView.findViewById(R.id.tv_person_name);
        tv_person_phone = (TextView) itemContentView.findViewById(R.id.tv_person_phone);
        tv_error_time = (TextView) itemContentView.findViewById(R.id.tv_error_time);
        tv_error_content = (TextView) itemContentView.findViewById(R.id.tv_error_content);

        // The photo cells are found and sized here, before setDetailData, which loads images into
        // them.
        initPhotoThree();

        include_no_data = itemContentView.findViewById(R.id.include_no_data);

        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);
        /*----------  网络异常布局  ----------*/
        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        // Tapping the no-network layout runs the inherited updateData as a retry.
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });
    }

    private LinearLayout ll_device_three_photo;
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

    private void initPhotoThree() {
        ll_device_three_photo = (LinearLayout) itemContentView.findViewById(R.id.ll_device_three_photo);
        include_play_photo_three = itemContentView.findViewById(R.id.include_play_photo_three);
        rl_device_photo_1 = (RelativeLayout) itemContentView.findViewById(R.id.rl_device_photo_1);
        iv_device_photo_1 = (ImageView) itemContentView.findViewById(R.id.iv_device_photo_1);
        iv_photo_delete_1 = (ImageView) itemContentView.findViewById(R.id.iv_photo_delete_1);
        // The delete icons are hidden on all three cells because this screen only displays photos
        // and never edits them.
        iv_photo_delete_1.setVisibility(View.GONE);
        rl_device_photo_2 = (RelativeLayout) itemContentView.findViewById(R.id.rl_device_photo_2);
        iv_device_photo_2 = (ImageView) itemContentView.findViewById(R.id.iv_device_photo_2);
        iv_photo_delete_2 = (ImageView) itemContentView.findViewById(R.id.iv_photo_delete_2);
        iv_photo_delete_2.setVisibility(View.GONE);
        rl_device_photo_3 = (RelativeLayout) itemContentView.findViewById(R.id.rl_device_photo_3);
        iv_device_photo_3 = (ImageView) itemContentView.findViewById(R.id.iv_device_photo_3);
        iv_photo_delete_3 = (ImageView) itemContentView.findViewById(R.id.iv_photo_delete_3);
        iv_photo_delete_3.setVisibility(View.GONE);

        // The cell size is the screen width minus 90dp, split three ways, and height equals width
        // so each cell is square. For example, a 1080px-wide screen at density 3 gives 90dp =
        // 270px, and (1080 - 270) / 3 = 270px per side.
        int width = ScreenUtils.getScreenWidth(activity);
        width = (width - Utils.dip2px(activity, 90.0F)) / 3;
        rl_device_photo_1.getLayoutParams().width = width;
        rl_device_photo_1.getLayoutParams().height = width;
        rl_device_photo_2.getLayoutParams().width = width;
        rl_device_photo_2.getLayoutParams().height = width;
        rl_device_photo_3.getLayoutParams().width = width;
        rl_device_photo_3.getLayoutParams().height = width;
    }

    /**
     * 设置数据
     */
    private void setDetailData() {
        // A null model shows the no-data layout and leaves every other view untouched.
        if (jingJiWeiXiuModel == null) {
            include_no_data.setVisibility(View.VISIBLE);
            return;
        }
        include_no_data.setVisibility(View.GONE);
        // Building, floor and address are joined with no separator, and empty parts are skipped.
        // For example, "A" + "3F" + "" gives "A3F". If all three are empty, the location line is
        // hidden.
        StringBuilder location = new StringBuilder();
        if (!StringUtils.isEmpty(jingJiWeiXiuModel.getBuildingName())) {
            location.append(jingJiWeiXiuModel.getBuildingName());
        }
        if (!StringUtils.isEmpty(jingJiWeiXiuModel.getFloorName())) {
            location.append(jingJiWeiXiuModel.getFloorName());
        }
        if (!StringUtils.isEmpty(jingJiWeiXiuModel.getAddress())) {
            location.append(jingJiWeiXiuModel.getAddress());
        }
        if (StringUtils.isEmpty(location.toString())) {
            tv_device_location.setVisibility(View.GONE);
        } else {
            tv_device_location.setText(location.toString());
        }
        tv_person_name.setText(jingJiWeiXiuModel.getRealName());
        tv_person_phone.setText(jingJiWeiXiuModel.getPhone());
        tv_error_time.setText(jingJiWeiXiuModel.getReportTime());
        tv_error_content.setText(jingJiWeiXiuModel.getRemark());
        // imgUrls is final so the click listeners below can capture it. Splitting an empty string
        // gives [""], so the length is at least 1 whenever getImgs() returns a string.
        final String[] imgUrls = jingJiWeiXiuModel.getImgs().split(",");
        // Only the first slot also checks for an "http" prefix. This hides photo 1 when the string
        // is empty. Slots 2 and 3 depend only on how many comma-separated entries there are. For
        // example, two entries show photos 1 and 2 and hide photo 3.
        if (imgUrls.length >= 1 && imgUrls[0].startsWith("http")) {
            GildeUtils.loadImageCorner(activity, iv_device_photo_1, imgUrls[0]);
            iv_device_photo_1.setVisibility(View.VISIBLE);
            // The cast requires the host activity to be a ShowFragActivity, which receives the
            // tapped photo's URL through setShowImg.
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

        // INVISIBLE, unlike GONE, keeps the title's space in the layout when the device name is
        // empty.
        if (StringUtils.isEmpty(jingJiWeiXiuModel.getEquName())) {
            tv_title.setVisibility(View.INVISIBLE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(jingJiWeiXiuModel.getEquName());
        }
        // Only the exact string "0" counts as pending. Any other value, including null, is shown
        // as handled, with a different color.
        if ("0".equals(jingJiWeiXiuModel.getStatus())) {
            tv_status.setText("待处理");
            tv_status.setTextColor(activity.getResources().getColor(R.color.change_status_color));
        } else {
            tv_status.setText("已处理");
            tv_status.setTextColor(activity.getResources().getColor(R.color.remark_status_color));
        }
    }

}
