/*
 * Renders each building as a row holding its name and a four-column grid of floors filled by a
 * XunChaFloorAdapter. Every row holder owns its own floor adapter. That adapter is built with the
 * isHistory flag and touch listener held here at that moment, so both must be set before the first
 * row is created; later changes reach only new holders. Binding then only swaps the grid's data.
 */
package com.garletix.lianfirecontrol.adapter.xuncha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaBuildingModel;
import com.garletix.lianfirecontrol.utils.StringUtils;

public class XunChaBuildAdapter extends BaseRecyclerAdapter<XunChaBuildingModel> {
    private Context context;
    private boolean isHistory = false;//是否是历史记录
    /**
     * Attached to each floor grid when its holder is created. If it is null, the grid keeps its
     * default touch handling.
     */
    private View.OnTouchListener onTouchListener;//处理滑动事件

    public XunChaBuildAdapter(Context context) {
        this.context = context;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public View.OnTouchListener getOnTouchListener() {
        return onTouchListener;
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_xuncha_build_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, XunChaBuildingModel data) {
        if (viewHolder instanceof MyViewHolder) {
            setItemData((MyViewHolder) viewHolder, data);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item_content;
        private TextView tv_location;
        private RecyclerView rlv_floor_list;
        /**
         * Created once per holder and reused across binds. It holds the floor list of whichever
         * building was last bound to this row.
         */
        private XunChaFloorAdapter xunChaFloorAdapter;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this, itemView);
        }
    }

    private void initItemView(MyViewHolder viewHolder, View itemView) {
        viewHolder.ll_item_content = itemView.findViewById(R.id.ll_item_content);
        viewHolder.tv_location = itemView.findViewById(R.id.tv_location);
        viewHolder.rlv_floor_list = itemView.findViewById(R.id.rlv_floor_list);
        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(context, 4);
        viewHolder.rlv_floor_list.setLayoutManager(staggeredGridLayoutManager);
        viewHolder.xunChaFloorAdapter = new XunChaFloorAdapter(context);
        // Copied at creation time, so the floor cells follow the history styling in effect when
        // this row was first created.
        viewHolder.xunChaFloorAdapter.setHistory(isHistory);
        viewHolder.rlv_floor_list.setAdapter(viewHolder.xunChaFloorAdapter);
        if (onTouchListener != null) {
            viewHolder.rlv_floor_list.setOnTouchListener(onTouchListener);
        }
    }

    private void setItemData(MyViewHolder viewHolder, XunChaBuildingModel data) {
        // A null or empty name hides the label instead of leaving a blank line.
        if (!StringUtils.isEmpty(data.getName())) {
            viewHolder.tv_location.setVisibility(View.VISIBLE);
            viewHolder.tv_location.setText(data.getName());
        } else {
            viewHolder.tv_location.setVisibility(View.GONE);
        }

        if (data.getChildren() != null && data.getChildren().size() > 0) {
            viewHolder.rlv_floor_list.setVisibility(View.VISIBLE);
            // Clearing first makes this a replace rather than an append, since the adapter is
            // reused across recycled rows and addDatas receives the building's whole floor list.
            viewHolder.xunChaFloorAdapter.clear();
            viewHolder.xunChaFloorAdapter.addDatas(data.getChildren());
        } else {
            // With no floors the grid is only hidden. Its adapter keeps the previous building's
            // floors until a later bind replaces them.
            viewHolder.rlv_floor_list.setVisibility(View.GONE);
        }
    }

}
