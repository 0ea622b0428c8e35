/*
 * RecyclerView adapter base that keeps its own item list and can wrap it with one header at
 * position 0 and one footer at the last position. Subclasses create and bind normal rows through
 * onCreate and onBind, and may override getItemOtherViewType and getSubClassRealSize.
 * getItemViewType, getItemCount and getRealPosition share one mapping: when a header exists,
 * adapter position minus one is the list index. Every data method ends with notifyDataSetChanged,
 * and grid and staggered layouts are adjusted so the header and footer take the full width.
 */
package com.garletix.lianfirecontrol.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.LinkedList;
import java.util.List;

/**
 * RecyclerView的适配器基类
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A subclass must not return 0 or -1 from getItemOtherViewType, because onBindViewHolder skips
     * any row with those types.
     */
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_FOOTER = -1;  //说明是带有Footer的
    public static final int TYPE_NORMAL = 1;
    private View mHeaderView;
    private View mFooterView;
    /**
     * refreshAllDatas replaces this instance, so a list obtained earlier from getmDatas stops
     * reflecting the adapter after a refresh.
     */
    private LinkedList<T> mDatas = new LinkedList<>();


    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T data);
    }

    public OnItemClickListener<T> mListener;

    public void setOnItemClickListener(OnItemClickListener<T> mListener) {
        this.mListener = mListener;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // The header always occupies adapter position 0, so the insertion is reported there.
        notifyItemInserted(0);
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // getItemCount already counts the new footer, so getItemCount() - 1 is its position, e.g.
        // 3 items plus a header give a count of 5 and the footer sits at 4.
        notifyItemInserted(getItemCount() - 1);
    }


    public LinkedList<T> getmDatas() {
        return mDatas;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * An empty list returns early because containsAll of an empty list is true. Otherwise each
     * element not already present by equals is appended, so a value repeated inside datas is added
     * once.
     */
    public void addDatas(List<T> datas) {
        if (datas == null || mDatas.containsAll(datas)) {
            return;
        }
        if (datas.size() > 0) {
            for (T d : datas) {
                if (!mDatas.contains(d)) {
                    mDatas.add(d);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends everything with no duplicate check, unlike addDatas.
     */
    public void addAllDatas(List<T> datas) {
        if (datas != null && datas.size() > 0) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void refreshAllDatas(List<T> datas) {
        // Copies the caller's list so later changes to it do not reach the adapter; null becomes
        // an empty list.
        LinkedList<T> copy = datas == null ? new LinkedList<T>() : new LinkedList<T>(datas);
        mDatas.clear();
        mDatas = copy;
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        //代表没有Header也没有Footer
        if (mHeaderView == null && mFooterView == null) {
            return getItemOtherViewType(position);
        }
        //position是Footer的位置
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        //有Header时,非Header位置的position需要减一
        if (mHeaderView != null) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            position--;
        }
        return getItemOtherViewType(position);
    }

    protected int getItemOtherViewType(int position) {
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view must also be non-null, so a subclass type of 0 or -1 with no header or footer
        // set still goes to onCreate.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new Holder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new Holder(mFooterView);
        }
        return onCreate(viewGroup, viewType);
    }

    public class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //如果是Header或者是Footer,就直接返回
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        //设置点击事件,使用最终的变量position来点击
        int pos = getRealPosition(holder);
        final T data = mDatas.get(pos);
        onBind(holder, pos, data);
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemClick(view, pos, data);
                }
            });
        }
    }


    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, T data);


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Header and footer span every column and normal rows take one. This only applies if
            // the layout manager is set before the adapter is attached.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return (type == TYPE_FOOTER || type == TYPE_HEADER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        //当这个View添加到Window上面的时候回调,
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only the holder at adapter position 0 is made full-span in a staggered grid.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams && holder.getPosition() == 0) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        //判断是不是有HeadView
        int position = holder.getPosition();
        // Example: with a header, adapter position 3 maps to list index 2.
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // The count is the data size plus one for each present header or footer, e.g. 4 items with
        // both give 6.
        int count = getSubClassRealSize();
        if (mFooterView == null) {
            return mHeaderView == null ? count : count + 1;
        } else {
            return mHeaderView == null ? (mFooterView == null ? count : count + 1) : count + 2;
        }
    }

    /**
     * Overriding this changes the row count only; onBindViewHolder still reads mDatas by the
     * mapped index.
     */
    protected int getSubClassRealSize() {
        return mDatas.size();
    }


    public void destoryAction() {
    }
}
