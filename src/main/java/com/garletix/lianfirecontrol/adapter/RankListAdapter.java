/*
 * BaseQuickAdapter for RankingListBean rows whose convert binds nothing, so rows show only what
 * the layout itself defines.
 */
package com.garletix.lianfirecontrol.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garletix.lianfirecontrol.bean.RankingListBean;

public class RankListAdapter extends BaseQuickAdapter<RankingListBean, BaseViewHolder> {

    public RankListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, RankingListBean rankingListBean) {
    }
}
