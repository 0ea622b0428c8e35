/*
 * Lists the logged-in user's exam records and sends each row's two buttons to either the ranking
 * list or the exam details for that subject. SubUserPageListPresenter receives a request holding
 * only the user id on the first load, on refresh and on load-more. It answers through the
 * SubUserPageListContract.View callbacks, which stop both refresh indicators and then either
 * replace the adapter's rows or show the no-data view. The activity itself is the click listener
 * for the header back icon. initView runs before initData, so the views and adapter that the
 * callbacks use are assigned before any request is sent.
 */
package com.garletix.lianfirecontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.garletix.lianfirecontrol.App;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.ExamitionRecordAdatper;
import com.garletix.lianfirecontrol.bean.SubUserPageListBean;
import com.garletix.lianfirecontrol.bean.SubUserPageListData;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.contract.SubUserPageListContract;
import com.garletix.lianfirecontrol.presenter.SubUserPageListPresenter;
import com.garletix.lianfirecontrol.utils.ToastUtils;

import java.util.List;

public class ExaminationRecordActivity extends BaseActivity implements View.OnClickListener, SubUserPageListContract.View {

    private RecyclerView mRecyclerView;
    /**
     * Adapter for exam record rows; every successful response replaces its whole item list.
     */
    private ExamitionRecordAdatper adatper;
    private SubUserPageListPresenter presenter;
    private RelativeLayout rlNoData;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination_record);

        setImmerseLayout(findViewById(R.id.include_head_title), findViewById(R.id.rl_head_content));

        initView();
        initData();
    }


    private void initData() {
        presenter = new SubUserPageListPresenter(this);
        SubUserPageListData data = new SubUserPageListData();
        data.setUserId(UserInfoModel.getUserInfo(this).getId());
        // The first request passes 0 as the first argument, the same value a pull-to-refresh
        // sends.
        presenter.getSubUserPageList(0,data);
    }

    private void initView() {
        rlNoData = findViewById(R.id.rl_no_data);

        findViewById(R.id.include_head_title).setBackground(getResources().getDrawable(R.drawable.shape_head_title_bg_frame));
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("考试记录");
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setImageResource(R.drawable.back_white);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                SubUserPageListData data = new SubUserPageListData();
                // Each gesture builds a new request and reads the user id from UserInfoModel at
                // that moment.
                data.setUserId(UserInfoModel.getUserInfo(ExaminationRecordActivity.this).getId());
                presenter.getSubUserPageList(0,data);
                // Ends the refresh animation after 1000 ms whatever the response; the success and
                // failure callbacks end it sooner.
                refreshLayout.finishRefresh(1000);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                SubUserPageListData data = new SubUserPageListData();
                data.setUserId(UserInfoModel.getUserInfo(ExaminationRecordActivity.this).getId());
                // Load-more sends 1, but success calls setNewData, so the returned rows replace
                // the ones shown rather than being added after them.
                presenter.getSubUserPageList(1,data);
                refreshLayout.finishLoadMore(1000);
            }
        });

        adatper = new ExamitionRecordAdatper(R.layout.recyclerview_examination_record);
        mRecyclerView.setAdapter(adatper);

        adatper.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is taken by position from the adapter, and the switch tells the row's
                // two buttons apart by view id. Clicks on any other child view fall through and do
                // nothing.
                SubUserPageListBean.DataBean.ListBean listBean = adatper.getItem(position);
                // Appending "x" keeps a null or empty id visible in the log, as "nullx" or "x".
                Log.e("subId", listBean.getSubId() + "x");
                switch (view.getId()){
                    case R.id.bt_rank:
                        // The ranking screen receives the subject id as "subId" and the exam name
                        // as "name".
                        Intent intent1 = new Intent(ExaminationRecordActivity.this, RankingListActivity.class);
                        intent1.putExtra("subId", listBean.getSubId());
                        intent1.putExtra("name", listBean.getName());
                        startActivity(intent1);
                        break;
                    case R.id.bt_details:
                        // When passed equals 2, a toast says this exam has no result information
                        // and nothing opens. Any other value opens ExaminationDetailsActivity with
                        // the subject id as "subId".
                        if(listBean.getPassed() == 2){
                            ToastUtils.showToast(App.context, "本次考试没有结果信息");
                        }else{
                            Intent intent = new Intent(ExaminationRecordActivity.this, ExaminationDetailsActivity.class);
                            intent.putExtra("subId",listBean.getSubId());
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered with this listener, so the switch has a single case.
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void getSubUserPageListSuccess(List<SubUserPageListBean.DataBean.ListBean> data) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // The empty view is hidden first and shown again by the size check, so it stays visible
        // only for an empty list.
        if(adatper != null){
            adatper.setNewData(data);
            rlNoData.setVisibility(View.GONE);
        }
        if(data.size() == 0){
            rlNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getSubUserPageListFailure(String error) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // An error of "0" shows the empty view without a toast. Any other error text is shown as a
        // toast, and the current rows and empty-view state are left unchanged.
        if("0".equals(error)){
            rlNoData.setVisibility(View.VISIBLE);
        }else{
            ToastUtils.showToast(App.context, error);
        }
    }

}
