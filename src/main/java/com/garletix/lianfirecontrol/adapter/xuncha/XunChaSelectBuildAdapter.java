/*
 * Lists the buildings of an inspection plan, and each building row holds a nested floor list that
 * expands or collapses when its title is tapped. Each row's holder owns one
 * XunChaSelectFloorAdapter, and every bind clears it, refills it with the building's children and
 * gives it a new click listener. A floor tap either opens the completed-inspection detail screen
 * through the hosting BaseActivity or toggles selection flags stored on the floor models. The
 * complete flag switches between the plan page, which shows a status label per building, and the
 * completed view.
 */
package com.garletix.lianfirecontrol.adapter.xuncha;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaBuildingModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaFloorModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaPlanModel;
import com.garletix.lianfirecontrol.utils.Utils;

public class XunChaSelectBuildAdapter extends BaseRecyclerAdapter<XunChaBuildingModel> {
    private Context context;
    /**
     * Copied into a floor adapter only when its holder is created, so holders built before a later
     * setComplete call keep the old value in their floor lists, while setItemData reads it fresh
     * on each bind.
     */
    private boolean isCompletePage = false;
    /**
     * Put into the bundle when a completed floor is tapped on the plan page; null there if
     * setXunChaPlanModel was never called.
     */
    private XunChaPlanModel xunChaPlanModel;

    public XunChaSelectBuildAdapter(Context context) {
        this.context = context;
    }

    public XunChaPlanModel getXunChaPlanModel() {
        return xunChaPlanModel;
    }

    public void setXunChaPlanModel(XunChaPlanModel xunChaPlanModel) {
        this.xunChaPlanModel = xunChaPlanModel;
    }

    public boolean isComplete() {
        return isCompletePage;
    }

    public void setComplete(boolean complete) {
        isCompletePage = complete;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_xuncha_select_build, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, XunChaBuildingModel data) {
        if (holder instanceof MyViewHolder) {
            setItemData((MyViewHolder) holder, data, RealPosition);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item_content;
        private LinearLayout ll_title;
        private TextView tv_location;
        private TextView tv_status;
        private ImageView iv_expend;
        private RecyclerView rlv_floor_list;
        private XunChaSelectFloorAdapter xunChaSelectFloorAdapter;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this, itemView);
        }
    }

    private void initItemView(MyViewHolder holder, View itemView) {
        holder.ll_item_content = itemView.findViewById(R.id.ll_item_content);
        holder.ll_title = itemView.findViewById(R.id.ll_title);
        holder.tv_location = itemView.findViewById(R.id.tv_location);
        holder.tv_status = itemView.findViewById(R.id.tv_status);
        holder.iv_expend = itemView.findViewById(R.id.iv_expend);
        holder.rlv_floor_list = itemView.findViewById(R.id.rlv_floor_list);

        LinearLayoutManager mInfoLayoutManager = new LinearLayoutManager(context);
        // 设置layoutManager为线性排列
        mInfoLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 设置recycleView的layoutManager
        holder.rlv_floor_list.setLayoutManager(mInfoLayoutManager);

        // One inner adapter per holder, kept across binds; setItemData replaces its data each
        // time.
        holder.xunChaSelectFloorAdapter = new XunChaSelectFloorAdapter(context);
        holder.xunChaSelectFloorAdapter.setComplete(isCompletePage);
        holder.rlv_floor_list.setAdapter(holder.xunChaSelectFloorAdapter);
    }

    private void setItemData(MyViewHolder viewHolder, XunChaBuildingModel data, int RealPosition) {
        // The completed view stacks rows flush. The plan page puts 15 above the first row and 15
        // below every row. Both branches set all four margins on the recycled params.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.ll_item_content.getLayoutParams();
        if(isCompletePage){
            layoutParams.setMargins(0, 0, 0, 0);
        }else{
            if(RealPosition == 0){
                layoutParams.setMargins(0, Utils.dip2px(context,15), 0, Utils.dip2px(context,15));
            }else{
                layoutParams.setMargins(0, 0, 0, Utils.dip2px(context,15));
            }
        }
        viewHolder.tv_location.setText(data.getName());
        // downExpand "0" means expanded, with the up arrow and the floor list shown; any other
        // value, including null, collapses the row.
        if ("0".equals(data.getDownExpand())){
            viewHolder.iv_expend.setImageResource(R.mipmap.up_expand);
            viewHolder.rlv_floor_list.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_expend.setImageResource(R.mipmap.down_expand);
            viewHolder.rlv_floor_list.setVisibility(View.GONE);
        }

        // Clearing before adding keeps floors of a building bound earlier from staying in a
        // recycled holder's inner list.
        viewHolder.xunChaSelectFloorAdapter.clear();
        viewHolder.xunChaSelectFloorAdapter.setListPosition(RealPosition);
        viewHolder.xunChaSelectFloorAdapter.addDatas(data.getChildren());

        // A new listener is set on every bind so the closure captures this row's building data and
        // holder, not those from an earlier bind.
        viewHolder.xunChaSelectFloorAdapter.setOnItemClickListener(new OnItemClickListener<XunChaFloorModel>() {
            @Override
            public void onItemClick(View caller, int pos, XunChaFloorModel model) {
                // On the plan page a completed floor (status "2") is not toggled. The tap opens
                // the "xunChaComplete" fragment with the plan and isComplete=true in the bundle.
                // The context must be a BaseActivity, or this cast throws.
                if("2".equals(model.getStatus()) && !isCompletePage){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", xunChaPlanModel);
                    bundle.putBoolean("isComplete",true);

                    BannerModel bannerModel = new BannerModel();
                    bannerModel.setActionType("showFrag");
                    bannerModel.setActionValue("xunChaComplete");
                    bannerModel.setActionTitle("巡查详情");
                    ((BaseActivity)context).setClickAction(bannerModel,bundle);
                    return;
                }else if("0".equals(model.getIsAllSelect())){//判断是否单多楼层
                    if("0".equals(model.getCurrentSelectStatus())){
                        for(XunChaFloorModel floor:data.getChildren()){
                            floor.setCurrentSelectStatus("1");
                        }
                    }else{
                        for(XunChaFloorModel floor:data.getChildren()){
                            floor.setCurrentSelectStatus("0");
                        }
                    }
                }else{
                    // Any other isAllSelect value flips only the tapped floor between "0" and "1".
                    if("0".equals(model.getCurrentSelectStatus())){
                        model.setCurrentSelectStatus("1");
                    }else{
                        model.setCurrentSelectStatus("0");
                    }
                }
                // Selection changes only the floor models, so only the inner list is redrawn.
                viewHolder.xunChaSelectFloorAdapter.notifyDataSetChanged();
            }
        });
        viewHolder.ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the expand flag on the model, then redraws the whole building list, which
                // rebinds this row with the new arrow and visibility.
                if ("0".equals(data.getDownExpand())){
                    data.setDownExpand("1");
                }else{
                    data.setDownExpand("0");
                }
                notifyDataSetChanged();
            }
        });

        if(!isCompletePage){//计划页面
            viewHolder.tv_status.setVisibility(View.VISIBLE);
            // Record status "2", "0" and "1" map to the completed, pending and in-progress labels;
            // any other value, including null, falls to the expired label in hint colour.
            if("2".equals(data.getRecordStatus())) {
                viewHolder.tv_status.setText("已完成");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.main_color));
            }else if("0".equals(data.getRecordStatus())) {
                viewHolder.tv_status.setText("待检查");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.change_status_color));
            }else if("1".equals(data.getRecordStatus())) {
                viewHolder.tv_status.setText("检查中");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.look_status_color));
            }else{
                viewHolder.tv_status.setText("已过期");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.hint_text_color));
            }
        }else{
            viewHolder.tv_status.setVisibility(View.GONE);
        }
    }

}
