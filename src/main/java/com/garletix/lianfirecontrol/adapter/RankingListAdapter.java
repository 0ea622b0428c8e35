/*
 * Binds ranking rows: rank text, real name, circular avatar, and best score. A bundled icon
 * replaces a missing avatar URL. Ranks "1", "2" and "3" swap the rank text for a medal image, and
 * each branch sets both views so reused rows stay consistent.
 */
package com.garletix.lianfirecontrol.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garletix.lianfirecontrol.App;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.RankingDetailBean;

import de.hdodenhof.circleimageview.CircleImageView;

public class RankingListAdapter extends BaseQuickAdapter<RankingDetailBean.DataBean.SubUserListBean, BaseViewHolder> {

    public RankingListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingDetailBean.DataBean.SubUserListBean item) {
        // The ranking is a String, both here and in the comparisons below.
        helper.setText(R.id.tv_rank, item.getRanking()).setText(R.id.tv_name, item.getRealName());

        // An empty or null URL loads the bundled user icon. "".equals is called on the literal, so
        // the null case does not throw.
        if("".equals(item.getImgUrl()) || item.getImgUrl() == null){
            Glide.with(App.context).load(R.mipmap.user_icon).into((CircleImageView) helper.getView(R.id.civ));
        } else {
            Glide.with(App.context).load(item.getImgUrl()).into((CircleImageView) helper.getView(R.id.civ));
        }
        // A try count of 0 shows "--" instead of a score.
        if (item.getTryCount() == 0) {
            helper.setText(R.id.tv_score, "--");
        } else {
            helper.setText(R.id.tv_score, item.getMaxScore() + "分");
        }
        if (item.getRanking().equals("1")) {
            helper.getView(R.id.iv_rank).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_rank).setVisibility(View.GONE);
            Glide.with(App.context).load(R.mipmap.num1).into((ImageView) helper.getView(R.id.iv_rank));
        } else if (item.getRanking().equals("2")) {
            helper.getView(R.id.iv_rank).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_rank).setVisibility(View.GONE);
            Glide.with(App.context).load(R.mipmap.num2).into((ImageView) helper.getView(R.id.iv_rank));
        } else if (item.getRanking().equals("3")) {
            helper.getView(R.id.iv_rank).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_rank).setVisibility(View.GONE);
            Glide.with(App.context).load(R.mipmap.num3).into((ImageView) helper.getView(R.id.iv_rank));
        } else {
            // For other ranks the text shows and the medal view is hidden; its previous image is
            // not cleared.
            helper.getView(R.id.iv_rank).setVisibility(View.GONE);
            helper.getView(R.id.tv_rank).setVisibility(View.VISIBLE);
        }
    }
}
