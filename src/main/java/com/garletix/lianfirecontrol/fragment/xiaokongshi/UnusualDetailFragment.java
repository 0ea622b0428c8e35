/*
 * Shows one abnormal-record entry taken from the fragment arguments under "data": its name, time,
 * remark and up to three photos. No network request is made here. onCreateView reads the model,
 * initView finds the views and sizes the photo slots, and setDetailData fills them. Tapping a
 * photo asks the host ShowFragActivity to show that image at full size.
 */
package com.garletix.lianfirecontrol.fragment.xiaokongshi;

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
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.XksRecordProblemModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.ScreenUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;

/**
 * 异常详情
 */
public class UnusualDetailFragment extends BaseFragment {

    private BaseActivity activity;
    private View itemContentView;
    private Bundle bundle;

    //没数据
    private View include_no_data;
    private View include_progress_bar;
    private View include_no_net;
    private TextView tv_yichang_name;

    private TextView tv_error_time;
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
    private TextView tv_error_content;

    private XksRecordProblemModel xksRecordProblemModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and filled once; a recreated view hierarchy reuses the cached view without
        // re-reading the arguments.
        if (itemContentView == null) {
            bundle = getArguments();
            activity = (BaseActivity) getMyActivity();
            if (bundle != null) {
                xksRecordProblemModel = (XksRecordProblemModel) bundle.getSerializable("data");
            }
            // A missing model asks the host to finish, but inflation still continues;
            // setDetailData then shows the no-data view and returns early.
            if (xksRecordProblemModel == null) {
                activity.finish();
            }
            itemContentView = inflater
                    .inflate(R.layout.f_unusual_detail, container, false);
            initView();
            setDetailData();
        }
        if (itemContentView.getParent() != null) {
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        tv_yichang_name = (TextView) itemContentView.findViewById(R.id.tv_yichang_name);
        tv_error_time = (TextView) itemContentView.findViewById(R.id.tv_error_time);
        tv_error_content = (TextView) itemContentView.findViewById(R.id.tv_error_content);
        initPhotoThree();


        include_no_data = itemContentView.findViewById(R.id.include_no_data);
        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);

        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });
    }

    /**
     * 三张照片
     */
    private void initPhotoThree() {
        ll_device_three_photo = (LinearLayout) itemContentView.findViewById(R.id.ll_device_three_photo);
        include_play_photo_three = itemContentView.findViewById(R.id.include_play_photo_three);
        rl_device_photo_1 = (RelativeLayout) itemContentView.findViewById(R.id.rl_device_photo_1);
        iv_device_photo_1 = (ImageView) itemContentView.findViewById(R.id.iv_device_photo_1);
        iv_photo_delete_1 = (ImageView) itemContentView.findViewById(R.id.iv_photo_delete_1);
        // The delete badges from the shared three-photo layout are hidden because this screen only
        // displays the photos.
        iv_photo_delete_1.setVisibility(View.GONE);

        rl_device_photo_2 = (RelativeLayout) itemContentView.findViewById(R.id.rl_device_photo_2);
        iv_device_photo_2 = (ImageView) itemContentView.findViewById(R.id.iv_device_photo_2);
        iv_photo_delete_2 = (ImageView) itemContentView.findViewById(R.id.iv_photo_delete_2);
        iv_photo_delete_2.setVisibility(View.GONE);

        rl_device_photo_3 = (RelativeLayout) itemContentView.findViewById(R.id.rl_device_photo_3);
        iv_device_photo_3 = (ImageView) itemContentView.findViewById(R.id.iv_device_photo_3);
        iv_photo_delete_3 = (ImageView) itemContentView.findViewById(R.id.iv_photo_delete_3);
        iv_photo_delete_3.setVisibility(View.GONE);
        // Three equal square slots are fitted into the screen width minus 90dp of gaps. For
        // example, a 1080px screen where 90dp converts to 270px gives (1080 - 270) / 3 = 270px per
        // side. Integer division drops any remainder.
        int width = ScreenUtils.getScreenWidth(activity) - Utils.dip2px(activity, 30 * 3);
        width = width / 3;
        rl_device_photo_1.getLayoutParams().width = width;
        rl_device_photo_1.getLayoutParams().height = width;
        rl_device_photo_2.getLayoutParams().width = width;
        rl_device_photo_2.getLayoutParams().height = width;
        rl_device_photo_3.getLayoutParams().width = width;
        rl_device_photo_3.getLayoutParams().height = width;
    }


    /**
     * 异常详情
     */
    private void setDetailData() {
        // The early return skips the text and photo setup entirely when there is no model.
        if (xksRecordProblemModel == null) {
            include_no_data.setVisibility(View.VISIBLE);
            return;
        } else {
            include_no_data.setVisibility(View.GONE);
        }
        tv_yichang_name.setText(xksRecordProblemModel.getName());
        tv_error_time.setText(xksRecordProblemModel.getTimeStr());
        tv_error_content.setText(xksRecordProblemModel.getRemark());

        // The URL string is split on commas, and only the first three entries are used; further
        // entries are ignored. For example, two comma-separated URLs show photos 1 and 2 and hide
        // photo 3.
        final String[] imgUrls=xksRecordProblemModel.getImgUrls().split(",");
        // Only the first entry must start with "http". The second and third are loaded whenever
        // they exist, whatever their prefix.
        if(imgUrls.length>0&&imgUrls[0].startsWith("http")){
            GildeUtils.loadImageCorner(activity,iv_device_photo_1, imgUrls[0]);
            iv_device_photo_1.setVisibility(View.VISIBLE);
            // The click handler casts the host to ShowFragActivity, so a photo tap assumes this
            // fragment is shown inside that activity.
            iv_device_photo_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ShowFragActivity)activity).setShowImg(imgUrls[0]);
                }
            });
        }else {
            iv_device_photo_1.setVisibility(View.GONE);
        }
        if(imgUrls.length>1){
            // The array is final so these click listeners can capture it and open the matching URL
            // when tapped.
            GildeUtils.loadImageCorner(activity,iv_device_photo_2, imgUrls[1]);
            iv_device_photo_2.setVisibility(View.VISIBLE);
            iv_device_photo_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ShowFragActivity)activity).setShowImg(imgUrls[1]);
                }
            });
        }else {
            iv_device_photo_2.setVisibility(View.GONE);
        }
        if(imgUrls.length>2){
            GildeUtils.loadImageCorner(activity,iv_device_photo_3, imgUrls[2]);
            iv_device_photo_3.setVisibility(View.VISIBLE);
            iv_device_photo_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ShowFragActivity)activity).setShowImg(imgUrls[2]);
                }
            });
        }else {
            iv_device_photo_3.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is reloaded here; the no-network retry in initView calls this, and it does no more
     * than the base class.
     */
    @Override
    public void updateData() {
        super.updateData();
    }


}
