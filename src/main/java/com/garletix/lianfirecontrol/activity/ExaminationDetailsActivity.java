/*
 * Shows the exam papers a user has taken in one subject and lets them open the error analysis for
 * a paper. The subject id arrives in the "subId" intent extra. Together with the logged-in user's
 * id, it is sent to PaperPageListPresenter on the first load, on pull-to-refresh and on load-more.
 * The presenter answers through the two PaperPageListContract.View callbacks, which stop the
 * refresh indicators and then either fill the adapter or show the no-data view. initView runs
 * before initData, so the views the callbacks touch are already assigned when the first request
 * goes out.
 */
package com.garletix.lianfirecontrol.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.garletix.lianfirecontrol.adapter.ExaminationDetailsAdapter;
import com.garletix.lianfirecontrol.bean.PaperPageListBean;
import com.garletix.lianfirecontrol.bean.PaperPageListData;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.contract.PaperPageListContract;
import com.garletix.lianfirecontrol.presenter.PaperPageListPresenter;
import com.garletix.lianfirecontrol.utils.ToastUtils;

import java.util.List;

public class ExaminationDetailsActivity extends BaseActivity implements PaperPageListContract.View {

    private RecyclerView mRecyclerView;
    private PaperPageListPresenter presenter;
    private ExaminationDetailsAdapter adapter;
    /**
     * Subject id read once from the launching intent; it is null if the extra is absent, and it is
     * passed unchanged into every request.
     */
    private String subId;
    private RelativeLayout rlNoData;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_examination_details);

        setImmerseLayout(findViewById(R.id.include_head_title), findViewById(R.id.rl_head_content));

        subId = getIntent().getStringExtra("subId");

        initView();
        initData();

    }

    private void initView() {
        rlNoData = findViewById(R.id.rl_no_data);

        findViewById(R.id.include_head_title).setBackground(getResources().getDrawable(R.drawable.shape_head_title_bg_frame));

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("考试详情");
        tvTitle.setTextColor(getResources().getColor(R.color.white));

        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setImageResource(R.drawable.back_white);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each pull builds a new request object and reads the user id from UserInfoModel
                // at that moment.
                PaperPageListData data = new PaperPageListData();
                data.setUserId(UserInfoModel.getUserInfo(ExaminationDetailsActivity.this).getId());
                data.setSubId(subId);
                // The first load and a refresh pass 0 as the first argument; load-more passes 1.
                presenter.getPaperPageList(0, data);
                // Ends the refresh animation after 1000 ms whatever the response; the success and
                // failure callbacks end it as soon as a result comes back.
                refreshLayout.finishRefresh(1000);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                PaperPageListData data = new PaperPageListData();
                data.setUserId(UserInfoModel.getUserInfo(ExaminationDetailsActivity.this).getId());
                data.setSubId(subId);
                // Load-more asks with 1, but the success callback swaps in the response with
                // setNewData instead of appending, so the list shows only what that response
                // returned.
                presenter.getPaperPageList(1, data);
                refreshLayout.finishLoadMore(1000);
            }
        });

        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ExaminationDetailsAdapter(R.layout.recyclerview_examination_details);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row by position from the adapter's current list; the local subId here
                // is the paper's own subject id, not the activity's field.
                PaperPageListBean.DataBean.ListBean listBean = ExaminationDetailsActivity.this.adapter.getData().get(position);
                String subId = listBean.getSubId();
                String id = listBean.getId();
                // A paper with an error count of 0 gets a congratulation toast instead of opening
                // ErrorAnalysisActivity, which receives the subject id as "subId" and the paper id
                // as "paperId".
                if(listBean.getErrorCount() == 0){
                    ToastUtils.showToast(App.context, "恭喜您,您没有错题");
                } else {
                    Intent intent = new Intent(ExaminationDetailsActivity.this, ErrorAnalysisActivity.class);
                    intent.putExtra("subId", subId);
                    intent.putExtra("paperId", id);
                    startActivity(intent);
                }

            }
        });
    }

    private void initData() {
        // The refresh listeners registered in initView read this field only when they fire, which
        // is after onCreate has finished.
        presenter = new PaperPageListPresenter(this);
        PaperPageListData data = new PaperPageListData();
        data.setUserId(UserInfoModel.getUserInfo(this).getId());
        data.setSubId(subId);
        presenter.getPaperPageList(0, data);
    }


    @Override
    public void getPaperPageListSuccess(List<PaperPageListBean.DataBean.ListBean> data) {
        // Both indicators are stopped because the same callback serves the first load, refresh and
        // load-more.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        if (adapter != null) {
            adapter.setNewData(data);
            // The empty view is hidden first and the size check shows it again, so it ends up
            // visible only for an empty list.
            rlNoData.setVisibility(View.GONE);
        }
        if (data.size() == 0) {
            rlNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getPagerPageListFailure(String error) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // An error string of "0" shows the empty view without a toast; any other string is shown
        // as a toast. In both cases the rows already in the adapter stay as they are.
        if ("0".equals(error)) {
            rlNoData.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showToast(App.context, error);
        }
    }

}
