/*
 * Shows an exam ranking screen: a header with the user's own rank, name, best score and the
 * subject's summary counts and scores, above a pull-to-refresh list of ranked users. The subject
 * id and display name come from the launching Intent, and the signed-in user's id is read from
 * UserInfoModel for each request. Loading and refreshing both send the same request through
 * RankingDetailPresenter, which calls back into getRankingDetailSuccess or
 * getRankingDetailFailure. The header views are inflated once and kept in fields so that each
 * success callback can overwrite them in place.
 */
package com.garletix.lianfirecontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.garletix.lianfirecontrol.App;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.RankingListAdapter;
import com.garletix.lianfirecontrol.bean.RankingDetailBean;
import com.garletix.lianfirecontrol.bean.RankingDetailData;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.contract.RankingDetailContract;
import com.garletix.lianfirecontrol.presenter.RankingDetailPresenter;
import com.garletix.lianfirecontrol.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

//排行榜
public class RankingListActivity extends BaseActivity implements RankingDetailContract.View {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private RankingListAdapter adapter;
    private RankingDetailPresenter rankingDetailPresenter;
    private String subId;
    private String name;
    //头部控件
    private CircleImageView mCiv;
    private TextView tvNum1,tvNum2,tvNum3,tvNum4,tvNum5,tvNum6;
    private TextView tvMyRank,tvName,tvScoreRank,tvExamName2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        setImmerseLayout(findViewById(R.id.include_head_title),
                findViewById(R.id.rl_head_content));
        // Both extras are read before initView and initData; subId goes into every request, and
        // name is only displayed as the exam name in the header.
        subId=getIntent().getStringExtra("subId");
        name=getIntent().getStringExtra("name");
        // initView must run before initData so that the adapter, header fields and refresh layout
        // exist before the presenter's callbacks touch them.
        initView();
        initData();
    }

    private void initData(){
        rankingDetailPresenter=new RankingDetailPresenter(this);
        RankingDetailData data=new RankingDetailData();
        // The presenter is created here, after initView, but the refresh listener set up in
        // initView also dereferences it, so it must exist before the first pull-to-refresh.
        data.setUserId(UserInfoModel.getUserInfo(this).getId());
        data.setSubId(subId);
        rankingDetailPresenter.getRankingDetail(data);
    }
    private void initView() {
        View headTitle = findViewById(R.id.include_head_title);
        headTitle.setBackground(getResources().getDrawable(R.drawable.shape_head_title_bg_frame));
        TextView tv_head_title = findViewById(R.id.tv_title);
        tv_head_title.setText("排行榜");
        tv_head_title.setVisibility(View.GONE);
        tv_head_title.setTextColor(getResources().getColor(R.color.white));
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.back_white);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns RESULT_OK with an empty Intent, so the caller gets a success code
                // but no extras.
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                finish();
            }
        });

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Sends the same request as initData, with the user id read again in case it has
                // changed.
                RankingDetailData data=new RankingDetailData();
                data.setUserId(UserInfoModel.getUserInfo(RankingListActivity.this).getId());
                data.setSubId(subId);
                rankingDetailPresenter.getRankingDetail(data);
                // Closes the refresh animation after 1000 ms whether or not the request has
                // answered; both callbacks also call finishRefresh().
                refreshLayout.finishRefresh(1000);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RankingListAdapter(R.layout.recycler_rank_list);
        recyclerView.setAdapter(adapter);
        // The header is inflated with recyclerView as parent, so its layout params match the list,
        // but attachToRoot is false so the adapter places it.
        adapter.setHeaderView(getHeaderView());
    }

    private View getHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.include_head_layout, recyclerView, false);
        mCiv=view.findViewById(R.id.civ1);
        //我的排名
       tvMyRank=view.findViewById(R.id.tv_my_rank);
       //名称
       tvName=view.findViewById(R.id.tv_name);
       //我的分数
       tvScoreRank=view.findViewById(R.id.tv_score_rank);

       tvNum1=view.findViewById(R.id.tv_num1);
        tvNum2=view.findViewById(R.id.tv_num2);
        tvNum3=view.findViewById(R.id.tv_num3);
        //最高分数
        tvNum4=view.findViewById(R.id.tv_num4);
        //最低分数
        tvNum5=view.findViewById(R.id.tv_num5);
        //平均分数
        tvNum6=view.findViewById(R.id.tv_num6);
        tvExamName2=view.findViewById(R.id.tv_exam_name2);
        return view;
    }

    private View getEmptyDataView() {
        View view = getLayoutInflater().inflate(R.layout.recyclerview_item_empty, recyclerView, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return view;
    }

    @Override
    public void getRankingDetailSuccess(RankingDetailBean result) {
        smartRefreshLayout.finishRefresh();
        RankingDetailBean.DataBean data=result.getData();
        tvNum1.setText(data.getSumCount());
        tvNum2.setText(data.getExamCount());
        tvNum3.setText(data.getPassCount());
        tvNum4.setText(data.getMaxScore());
        tvNum5.setText(data.getMinScore());
        tvNum6.setText(data.getAveScore());
        tvMyRank.setText(data.getSubUser().getRanking());
        tvName.setText(data.getSubUser().getRealName());
        // A user with no tries shows "--" instead of a score; otherwise the best score gets the
        // unit suffix, e.g. a maxScore of 85 shows "85分".
        if (data.getSubUser().getTryCount()==0){
            tvScoreRank.setText("--");
        }else {
            tvScoreRank.setText(data.getSubUser().getMaxScore()+"分");
        }
        tvExamName2.setText(name);

        if (adapter != null) {
            adapter.setNewData(result.getData().getSubUserList());
            // Attaches the empty placeholder as the footer only when the returned ranking list is
            // empty, and passes null otherwise.
            adapter.setFooterView(adapter.getData().isEmpty() ? getEmptyDataView() : null);
        }
        // Only an exactly empty URL selects the bundled default avatar; any other value is passed
        // to Glide as the image URL.
        if("".equals(data.getSubUser().getImgUrl())){
            Glide.with(App.context).load(R.mipmap.user_icon).into(mCiv);
        }else {
            Glide.with(App.context).load(data.getSubUser().getImgUrl()).into(mCiv);
        }
    }

    @Override
    public void getRankingDetailFailure(String errStr) {
        smartRefreshLayout.finishRefresh();
        // An error text of "0" closes the refresh but shows no toast; any other text is shown to
        // the user.
        if (!"0".equals(errStr))
            ToastUtils.showToast(App.context, errStr);
    }
}
