/*
 * Binds one check-item row per record entry. Each row has an item name, a normal/abnormal choice,
 * a remark field and up to three photo slots. In edit mode, tapping the choice flips the model's
 * status between "0" (abnormal) and "1", removes every stored photo through MinioUtils and redraws
 * the slots. In detail mode the row is read-only and shows the status text and remark instead.
 * Photos are kept on the model as one comma-separated URL string: delete taps rebuild it with
 * updateImageUrl, and updateImageView works out which slots are filled from it. Remark edits reach
 * the model through a per-holder text watcher that is attached only while the field has focus.
 */
package com.garletix.lianfirecontrol.adapter.xiaokongshi;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.ShowFragActivity;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.XksRecordItemModel;
import com.garletix.lianfirecontrol.dao.MyHandler;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.MinioUtils;
import com.garletix.lianfirecontrol.utils.ScreenUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.garletix.lianfirecontrol.utils.Utils;

/**
 * Rows are XksRecordItemModel entries held by BaseRecyclerAdapter. The text watcher reads them
 * back through getmDatas() to store remarks.
 */
public class RecordItemAdapter extends BaseRecyclerAdapter<XksRecordItemModel> {

    /**
     * Used for inflation and resources. It is also cast to ShowFragActivity when a filled photo is
     * tapped, so a preview works only if the adapter was built with that activity type.
     */
    private BaseActivity activity;
    //是否正在上传图片，上传时禁止删除
    private boolean isUpdateImg = false;
    /**
     * Handed to MinioUtils.removeFile on every photo removal, from both the status toggle and the
     * delete buttons.
     */
    private MyHandler handler;//删除操作
    /**
     * Read at bind time and again inside click listeners, so a change takes effect on the next
     * bind or tap.
     */
    private boolean isDetail = false;//是否是详情界面
    /**
     * Called without a check on taps of empty photo slots, so it must be set before edit-mode rows
     * are tapped.
     */
    private RecordItemCallBack callBack;

    public MyHandler getHandler() {
        return handler;
    }

    public void setHandler(MyHandler handler) {
        this.handler = handler;
    }

    public boolean isUpdateImg() {
        return isUpdateImg;
    }

    public void setUpdateImg(boolean updateImg) {
        isUpdateImg = updateImg;
    }

    public boolean isDetail() {
        return isDetail;
    }

    public void setDetail(boolean detail) {
        isDetail = detail;
    }

    public RecordItemCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(RecordItemCallBack callBack) {
        this.callBack = callBack;
    }

    public RecordItemAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.item_duty_detail_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        // View lookups and photo sizing happen once per holder, not on every rebind.
        initMyView(myViewHolder,inflate);
        return myViewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, XksRecordItemModel datas) {
        if (holder instanceof MyViewHolder){
            MyViewHolder viewHolder = (MyViewHolder)holder;
            setMyData(viewHolder,datas,position);
        }
    }

    private void initMyView(MyViewHolder myViewHolder, View inflate) {
        myViewHolder.ll_item_content = inflate.findViewById(R.id.ll_item_content);
        myViewHolder.tv_duty_detail_item_title = inflate.findViewById(R.id.tv_duty_detail_item_title);
        myViewHolder.tv_item_remark = inflate.findViewById(R.id.tv_item_remark);
        myViewHolder.tv_item_status = inflate.findViewById(R.id.tv_item_status);
        myViewHolder.ll_item_choose = inflate.findViewById(R.id.ll_item_choose);
        myViewHolder.tv_yichang = inflate.findViewById(R.id.tv_yichang);

        myViewHolder.tv_zhengchang = inflate.findViewById(R.id.tv_zhengchang);
        myViewHolder.rl_duty_detail_item_content = inflate.findViewById(R.id.rl_duty_detail_item_content);
        myViewHolder.et_duty_detail_item_content = inflate.findViewById(R.id.et_duty_detail_item_content);
        // One watcher per holder. setMyData repoints its position on every bind, because holders
        // are reused for other rows.
        myViewHolder.myTextWatcher = new MyTextWatcher();
        // The watcher is attached only while the field is focused. As a result, the setText calls
        // made during binding do not write into a model unless the field happens to be focused at
        // that moment.
        myViewHolder.et_duty_detail_item_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    myViewHolder.et_duty_detail_item_content.addTextChangedListener(myViewHolder.myTextWatcher);
                }else{
                    myViewHolder.et_duty_detail_item_content.removeTextChangedListener(myViewHolder.myTextWatcher);
                }
            }
        });
        myViewHolder.iv_duty_detail_item_play_photo = inflate.findViewById(R.id.iv_duty_detail_item_play_photo);

        //照片区域
        myViewHolder.include_play_photo_three = inflate.findViewById(R.id.include_play_photo_three);
        myViewHolder.rl_device_photo_1 = inflate.findViewById(R.id.rl_device_photo_1);
        myViewHolder.iv_device_photo_1 = inflate.findViewById(R.id.iv_device_photo_1);
        myViewHolder.iv_photo_delete_1 = inflate.findViewById(R.id.iv_photo_delete_1);
        myViewHolder.rl_device_photo_2 = inflate.findViewById(R.id.rl_device_photo_2);
        myViewHolder.iv_device_photo_2 = inflate.findViewById(R.id.iv_device_photo_2);
        myViewHolder.iv_photo_delete_2 = inflate.findViewById(R.id.iv_photo_delete_2);
        myViewHolder.rl_device_photo_3 = inflate.findViewById(R.id.rl_device_photo_3);
        myViewHolder.iv_device_photo_3 = inflate.findViewById(R.id.iv_device_photo_3);
        myViewHolder.iv_photo_delete_3 = inflate.findViewById(R.id.iv_photo_delete_3);

        // Splits the screen width, less 90dp, into three equal squares. Example: a 1080px screen
        // at density 3 gives (1080 - 270) / 3 = 270px; integer division drops any remainder.
        final int width = (ScreenUtils.getScreenWidth(activity) - Utils.dip2px(activity, 90)) / 3;
        //重新设置大小以适应屏幕
        myViewHolder.rl_device_photo_1.getLayoutParams().width = width;
        myViewHolder.rl_device_photo_1.getLayoutParams().height = width;

        myViewHolder.rl_device_photo_2.getLayoutParams().width = width;
        myViewHolder.rl_device_photo_2.getLayoutParams().height = width;

        myViewHolder.rl_device_photo_3.getLayoutParams().width = width;
        myViewHolder.rl_device_photo_3.getLayoutParams().height = width;
    }


    /**
     * Applies row spacing, then sets up detail or edit views, then registers every click listener
     * again. The listeners capture this row's model and position, so reused holders never act on
     * the row they showed before.
     */
    private void setMyData(MyViewHolder viewHolder, XksRecordItemModel xksRecordItemModel, final int position) {
        RecyclerView.LayoutParams itemContentParams = (RecyclerView.LayoutParams) viewHolder.ll_item_content.getLayoutParams();
        // The first row gets no top margin and only bottom padding. The last row gets the list
        // interval plus top padding only. Middle rows get padding on both sides. A single-item
        // list takes the position 0 branch.
        if (position == 0){
            itemContentParams.setMargins(0,0,0,0);
            viewHolder.ll_item_content.setPadding(0,0,0, Utils.dip2px(activity,15));
        }else if (getItemCount()-1 == position){
            itemContentParams.setMargins(0,activity.getResources().getDimensionPixelSize(R.dimen.list_interval),0,0);
            viewHolder.ll_item_content.setPadding(0,Utils.dip2px(activity,15),0,0);
        }else{
            itemContentParams.setMargins(0,activity.getResources().getDimensionPixelSize(R.dimen.list_interval),0,0);
            viewHolder.ll_item_content.setPadding(0,Utils.dip2px(activity,15),0,Utils.dip2px(activity,15));
        }
        viewHolder.tv_duty_detail_item_title.setText(xksRecordItemModel.getItemName());
        if (isDetail){
            viewHolder.tv_item_remark.setVisibility(View.VISIBLE);
            viewHolder.tv_item_status.setVisibility(View.VISIBLE);

            viewHolder.ll_item_choose.setVisibility(View.GONE);
            viewHolder.rl_duty_detail_item_content.setVisibility(View.GONE);

            // A null or empty remark is shown as a blank line.
            if (StringUtils.isEmpty(xksRecordItemModel.getRemark())){
                viewHolder.tv_item_remark.setText("");
            }else{
                viewHolder.tv_item_remark.setText(xksRecordItemModel.getRemark());
            }

            // Only "0" counts as abnormal; any other value is shown as normal. Photo slots are
            // shown and refreshed only for abnormal rows.
            if ("0".equals(xksRecordItemModel.getStatus())){//异常
                viewHolder.tv_item_status.setText("异常");
                viewHolder.tv_item_status.setTextColor(activity.getResources().getColor(R.color.yichang_color));
                viewHolder.include_play_photo_three.setVisibility(View.VISIBLE);
                updateImageView(viewHolder,xksRecordItemModel);
            }else{
                viewHolder.tv_item_status.setText("正常");
                viewHolder.tv_item_status.setTextColor(activity.getResources().getColor(R.color.main_color));
                viewHolder.include_play_photo_three.setVisibility(View.GONE);
            }

        }else {

            // INVISIBLE rather than GONE, so the remark's space stays in the layout.
            viewHolder.tv_item_remark.setVisibility(View.INVISIBLE);
            viewHolder.tv_item_status.setVisibility(View.GONE);

            viewHolder.ll_item_choose.setVisibility(View.VISIBLE);
            viewHolder.rl_duty_detail_item_content.setVisibility(View.VISIBLE);

            // The initial look of the toggle comes from the model's stored status.
            if ("0".equals(xksRecordItemModel.getStatus())){//异常
                viewHolder.ll_item_choose.setBackground(activity.getResources().getDrawable(R.mipmap.icon_duty_detail_yichang));
                viewHolder.tv_zhengchang.setTextColor(activity.getResources().getColor(R.color.hint_text_color));
                viewHolder.tv_yichang.setTextColor(activity.getResources().getColor(R.color.yichang_color));
                viewHolder.rl_duty_detail_item_content.setVisibility(View.VISIBLE);
                viewHolder.include_play_photo_three.setVisibility(View.VISIBLE);
            }else{
                viewHolder.ll_item_choose.setBackground(activity.getResources().getDrawable(R.mipmap.icon_duty_detail_zhengchang));
                viewHolder.tv_zhengchang.setTextColor(activity.getResources().getColor(R.color.main_color));
                viewHolder.tv_yichang.setTextColor(activity.getResources().getColor(R.color.hint_text_color));
                viewHolder.rl_duty_detail_item_content.setVisibility(View.GONE);
                viewHolder.et_duty_detail_item_content.setText("");
                viewHolder.include_play_photo_three.setVisibility(View.GONE);
            }

            // Slots are refreshed even while their container is hidden, so a later toggle shows
            // the current photo state.
            updateImageView(viewHolder,xksRecordItemModel);

            // The model's status is the source of truth for the toggle. Anything other than "0"
            // flips to "0", and "0" flips to "1", so the first tap on an unset status makes the
            // row abnormal.
            viewHolder.ll_item_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!"0".equals(xksRecordItemModel.getStatus())) {
                        viewHolder.ll_item_choose.setBackground(activity.getResources().getDrawable(R.mipmap.icon_duty_detail_yichang));
                        viewHolder.tv_zhengchang.setTextColor(activity.getResources().getColor(R.color.hint_text_color));
                        viewHolder.tv_yichang.setTextColor(activity.getResources().getColor(R.color.yichang_color));
                        viewHolder.rl_duty_detail_item_content.setVisibility(View.VISIBLE);
                        viewHolder.include_play_photo_three.setVisibility(View.VISIBLE);
                        xksRecordItemModel.setStatus("0");
                    } else {
                        viewHolder.ll_item_choose.setBackground(activity.getResources().getDrawable(R.mipmap.icon_duty_detail_zhengchang));
                        viewHolder.tv_zhengchang.setTextColor(activity.getResources().getColor(R.color.main_color));
                        viewHolder.tv_yichang.setTextColor(activity.getResources().getColor(R.color.hint_text_color));
                        viewHolder.rl_duty_detail_item_content.setVisibility(View.GONE);
                        viewHolder.et_duty_detail_item_content.setText("");
                        viewHolder.include_play_photo_three.setVisibility(View.GONE);
                        xksRecordItemModel.setStatus("1");
                    }

                    //切换状态时删除已有照片
                    String[] split = xksRecordItemModel.getImgUrls().split(",");
                    if (split.length > 0) {
                        for (int i = 0; i < split.length; i++) {
                            MinioUtils.removeFile(activity,split[i],handler);
                        }
                    }

                    // After all files are removed, the URL string is emptied and the slots are
                    // redrawn, leaving only the add placeholder.
                    xksRecordItemModel.setImgUrls("");
                    updateImageView(viewHolder,xksRecordItemModel);//刷新图片信息
                }
            });

        }


        // Points the holder's watcher at this position, so typed remarks land on the model of the
        // row now shown.
        viewHolder.myTextWatcher.setPosition(position);
        // Fills the field from the model's remark. This overrides the clear done earlier in the
        // bind for normal rows.
        viewHolder.et_duty_detail_item_content.setText(xksRecordItemModel.getRemark());
        //点击图片查看大图或添加照片
        viewHolder.iv_device_photo_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a preview when the first entry is an http URL or the row is in detail
                // mode. Otherwise it asks the callback to add a photo. The index puts the slot in
                // the thousands and the row below it: row 4, slot 1 gives 1004.
                String[] split = xksRecordItemModel.getImgUrls().split(",");
                if ((split.length > 0 && split[0].startsWith("http")) || isDetail) {
                    ((ShowFragActivity) activity).setShowImg(split[0]);
                }else{
                    callBack.addImageOrPlayPhoto(position + 1000,false);
                }
            }
        });

        viewHolder.iv_photo_delete_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断正在上传
                if (isUpdateImg){
                    ToastUtils.showToast(activity,"正在上传图片");
                    return;
                }
                //删除照片
                String[] split = xksRecordItemModel.getImgUrls().split(",");
                MinioUtils.removeFile(activity,split[0],handler);//删除照片
                split[0] = "";
                xksRecordItemModel.setImgUrls(updateImageUrl(split));
                updateImageView(viewHolder,xksRecordItemModel);
            }
        });

        viewHolder.iv_device_photo_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] split = xksRecordItemModel.getImgUrls().split(",");
                // Slot 2 checks only that a second entry exists before previewing. For adding, row
                // 4 gives index 2004.
                if (split.length > 1 || isDetail) {
                    ((ShowFragActivity) activity).setShowImg(split[1]);
                }else{
                    callBack.addImageOrPlayPhoto(position + 2000,false);
                }
            }
        });

        viewHolder.iv_photo_delete_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断正在上传
                    if (isUpdateImg){
                        ToastUtils.showToast(activity,"正在上传图片");
                        return;
                    }

                    //删除照片
                    String[] split = xksRecordItemModel.getImgUrls().split(",");
                    // Same removal and compaction as slot 1, applied to the second entry.
                    MinioUtils.removeFile(activity,split[1],handler);//删除照片
                    split[1] = "";
                    xksRecordItemModel.setImgUrls(updateImageUrl(split));
                    updateImageView(viewHolder,xksRecordItemModel);

                }
            });

        viewHolder.iv_device_photo_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] split = xksRecordItemModel.getImgUrls().split(",");
                // Slot 3 previews when a third entry exists. For adding, row 4 gives index 3004.
                if (split.length > 2 || isDetail) {
                    ((ShowFragActivity) activity).setShowImg(split[2]);
                }else{
                    callBack.addImageOrPlayPhoto(position + 3000,false);
                }
            }
        });

        viewHolder.iv_photo_delete_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断正在上传
                if (isUpdateImg){
                    ToastUtils.showToast(activity,"正在上传图片");
                    return;
                }
                //删除照片
                String[] split = xksRecordItemModel.getImgUrls().split(",");
                // Same removal and compaction as slot 1, applied to the third entry.
                MinioUtils.removeFile(activity,split[2],handler);//删除照片
                split[2] = "";
                xksRecordItemModel.setImgUrls(updateImageUrl(split));
                updateImageView(viewHolder,xksRecordItemModel);

            }
        });

    }

    /**
     * Joins the non-empty entries with commas, adding a comma only once the builder already holds
     * text. Example: ["a", "", "c"] gives "a,c", and all blanks give "".
     */
    private String updateImageUrl(String[] split) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            String s = split[i];
            if (!StringUtils.isEmpty(s)){
                if (!StringUtils.isEmpty(sb.toString())){
                    sb.append(",");
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    //如果存在就显示
    private void updateImageView(MyViewHolder viewHolder, XksRecordItemModel xksRecordItemModel) {
        RelativeLayout rl_device_photo_1 = viewHolder.rl_device_photo_1;
        ImageView iv_device_photo_1 = viewHolder.iv_device_photo_1;
        ImageView iv_photo_delete_1 = viewHolder.iv_photo_delete_1;
        RelativeLayout rl_device_photo_2 = viewHolder.rl_device_photo_2;
        ImageView iv_device_photo_2 = viewHolder.iv_device_photo_2;
        ImageView iv_photo_delete_2 = viewHolder.iv_photo_delete_2;
        RelativeLayout rl_device_photo_3 = viewHolder.rl_device_photo_3;
        ImageView iv_device_photo_3 = viewHolder.iv_device_photo_3;
        ImageView iv_photo_delete_3 = viewHolder.iv_photo_delete_3;

        String[] photosPath = xksRecordItemModel.getImgUrls().split(",");
        int length = 0;
        for (int i = 0; i < photosPath.length; i++) {
            // Blank entries and entries without the http prefix are not counted.
            if (!StringUtils.isEmpty(photosPath[i]) && photosPath[i].startsWith("http")) {
                ++length;
            }
        }
        // A count above three matches no case, so the slots keep whatever an earlier bind left in
        // them.
        switch (length) {
            case 0:
                iv_device_photo_1.setImageResource(R.mipmap.icon_duty_detail_photo_big);
                iv_photo_delete_1.setVisibility(View.INVISIBLE);

                // In detail mode the empty placeholder is hidden, so nothing can be added.
                if (isDetail){
                    rl_device_photo_1.setVisibility(View.INVISIBLE);
                }else{
                    rl_device_photo_1.setVisibility(View.VISIBLE);
                }

                rl_device_photo_2.setVisibility(View.INVISIBLE);
                rl_device_photo_3.setVisibility(View.INVISIBLE);
                break;
            case 1:
                rl_device_photo_1.setVisibility(View.VISIBLE);
                GildeUtils.loadImageCorner(activity, iv_device_photo_1, photosPath[0]);
                //删除按钮也会显示
                iv_photo_delete_1.setVisibility(View.VISIBLE);

                if (isDetail){
                    rl_device_photo_2.setVisibility(View.INVISIBLE);
                }else{
                    rl_device_photo_2.setVisibility(View.VISIBLE);
                }

                iv_device_photo_2.setImageResource(R.mipmap.icon_duty_detail_photo_big);
                //删除按钮会隐藏
                iv_photo_delete_2.setVisibility(View.INVISIBLE);
                rl_device_photo_3.setVisibility(View.INVISIBLE);

                break;
            case 2:
                rl_device_photo_1.setVisibility(View.VISIBLE);
                GildeUtils.loadImageCorner(activity, iv_device_photo_1, photosPath[0]);
                //删除按钮也会显示
                iv_photo_delete_1.setVisibility(View.VISIBLE);

                rl_device_photo_2.setVisibility(View.VISIBLE);
                GildeUtils.loadImageCorner(activity, iv_device_photo_2, photosPath[1]);
                //删除按钮也会显示
                iv_photo_delete_2.setVisibility(View.VISIBLE);

                if (isDetail){
                    rl_device_photo_3.setVisibility(View.INVISIBLE);
                }else{
                    rl_device_photo_3.setVisibility(View.VISIBLE);
                }

                iv_device_photo_3.setImageResource(R.mipmap.icon_duty_detail_photo_big);
                //删除按钮会隐藏
                iv_photo_delete_3.setVisibility(View.INVISIBLE);
                break;
            case 3:
                rl_device_photo_1.setVisibility(View.VISIBLE);
                GildeUtils.loadImageCorner(activity, iv_device_photo_1, photosPath[0]);
                //删除按钮也会显示
                iv_photo_delete_1.setVisibility(View.VISIBLE);

                rl_device_photo_2.setVisibility(View.VISIBLE);
                GildeUtils.loadImageCorner(activity, iv_device_photo_2, photosPath[1]);
                //删除按钮也会显示
                iv_photo_delete_2.setVisibility(View.VISIBLE);

                rl_device_photo_3.setVisibility(View.VISIBLE);
                GildeUtils.loadImageCorner(activity, iv_device_photo_3, photosPath[2]);
                //删除按钮也会显示
                iv_photo_delete_3.setVisibility(View.VISIBLE);
                break;
        }

        // Applied after the switch, so in detail mode no delete button stays visible whichever
        // layout was chosen.
        if (isDetail){
            iv_photo_delete_1.setVisibility(View.INVISIBLE);
            iv_photo_delete_2.setVisibility(View.INVISIBLE);
            iv_photo_delete_3.setVisibility(View.INVISIBLE);
        }

    }


    //记录项控件
    private class MyViewHolder extends RecyclerView.ViewHolder{

        /**
         * setMyData casts its layout params to RecyclerView.LayoutParams, so this view must be the
         * row's root.
         */
        private LinearLayout ll_item_content;
        //检测项描述
        private TextView tv_duty_detail_item_title;
        private TextView tv_item_remark;
        private TextView tv_item_status;//结论 正常/异常
        private LinearLayout ll_item_choose;
        private TextView tv_yichang;
        private TextView tv_zhengchang;
        private RelativeLayout rl_duty_detail_item_content;//如果异常就显示
        //备注
        private EditText et_duty_detail_item_content;
        /**
         * Shared with the focus listener, which adds and removes this same instance.
         */
        private MyTextWatcher myTextWatcher;
        private ImageView iv_duty_detail_item_play_photo;
        /**
         * The container for all three photo slots. setMyData shows it only for abnormal rows.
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

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }



    /**
     * Stores the remark on the model at the position last set by setMyData. Only afterTextChanged
     * does any work.
     */
    private class MyTextWatcher implements TextWatcher {

        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public MyTextWatcher() {
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the stored adapter index to reach the backing list, so the list must still hold
            // that index when the user types.
            getmDatas().get(position).setRemark(s.toString());
        }
    }

    /**
     * The index is the slot number times 1000 plus the row position. This adapter always passes
     * false for isPlay.
     */
    public interface RecordItemCallBack {
        void addImageOrPlayPhoto(int index,boolean isPlay);
    }

}
