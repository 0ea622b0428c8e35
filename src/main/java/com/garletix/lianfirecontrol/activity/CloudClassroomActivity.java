/*
 * Shows a pull-to-refresh list of classroom articles and videos for the signed-in user's company,
 * filtered by a type chosen from a bottom popup. Every load (initial, refresh, load-more or filter
 * change) builds a fresh ArticleListData from the stored user info and the shared chooseType
 * field, then hands it to ArticleListPresenter. The presenter answers through
 * getArticleListSuccess or getArticleListFailure. Tapping an item reports it as read through
 * ReadPresenter and opens a text screen with the body wrapped as HTML, or a video screen with the
 * raw content. Returning from either screen with request code 1 rebuilds the views and reloads the
 * list.
 */
package com.garletix.lianfirecontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.garletix.lianfirecontrol.App;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.CloudClassroomAdapter;
import com.garletix.lianfirecontrol.bean.ArticleListBean;
import com.garletix.lianfirecontrol.bean.ArticleListData;
import com.garletix.lianfirecontrol.bean.ReadBean;
import com.garletix.lianfirecontrol.bean.ReadData;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.contract.ArticleListContract;
import com.garletix.lianfirecontrol.contract.ReadContract;
import com.garletix.lianfirecontrol.presenter.ArticleListPresenter;
import com.garletix.lianfirecontrol.presenter.ReadPresenter;
import com.garletix.lianfirecontrol.utils.DialogUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CloudClassroomActivity extends BaseActivity implements ArticleListContract.View, ReadContract.View {

    private RelativeLayout mRlNoData;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private CloudClassroomAdapter mCloudClassroomAdapter;
    private ArticleListPresenter mPresenter;
    /**
     * Current type filter shared by every list request. Null means no filter and matches the popup
     * item 全部; 0 and 1 are set by the items 文章 and 视频. It is kept across refresh, load-more and
     * returns from detail screens, since all of them read this field.
     */
    private Integer chooseType = null;//0; 图文 1视频


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_classroom);
        setImmerseLayout(findViewById(R.id.include_head_title), findViewById(R.id.rl_head_content));
        // initView must run before initData, because the list callbacks use mSmartRefreshLayout,
        // mCloudClassroomAdapter and mRlNoData, which only initView assigns.
        initView();
        initData();
    }

    private void initData() {

        // A new presenter is made on every call, including each time onActivityResult runs
        // initData again.
        mPresenter = new ArticleListPresenter(this);

        ArticleListData data = new ArticleListData();
        data.setCompanyId(UserInfoModel.getUserInfo(this).getCompanyId());
        data.setUserId(UserInfoModel.getUserInfo(this).getId());

        // Sends the current filter, which is null (all types) on the first load. The leading 0 is
        // the argument refresh uses; load-more passes 1.
        data.setType(chooseType);
        mPresenter.getArticleList(0, data);


        // Created on every initData call, like mPresenter; only item clicks use it, to report
        // reads.
        mReadPresenter = new ReadPresenter(this);
    }

    private void initView() {

        ImageView ivLocation = findViewById(R.id.iv_location);
        ivLocation.setVisibility(View.VISIBLE);
        // The header's location ImageView is reused as the filter icon, and tapping it opens the
        // type popup.
        Glide.with(App.context).load(R.mipmap.choose).into(ivLocation);
        ivLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopupWindow();
            }
        });

        mRlNoData = findViewById(R.id.rl_no_data);
        View view = findViewById(R.id.include_head_title);
        view.setBackground(getResources().getDrawable(R.drawable.shape_head_title_bg_frame));
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("云课堂");
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setImageResource(R.drawable.back_white);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ArticleListData data = new ArticleListData();
                data.setCompanyId(UserInfoModel.getUserInfo(CloudClassroomActivity.this).getCompanyId());
                data.setUserId(UserInfoModel.getUserInfo(CloudClassroomActivity.this).getId());
                data.setType(chooseType);
                mPresenter.getArticleList(0, data);
                // finishRefresh(1000) ends the spinner after a delay whatever the response; the
                // success and failure callbacks also end it as soon as a result arrives.
                refreshLayout.finishRefresh(1000);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ArticleListData data = new ArticleListData();
                data.setCompanyId(UserInfoModel.getUserInfo(CloudClassroomActivity.this).getCompanyId());
                data.setUserId(UserInfoModel.getUserInfo(CloudClassroomActivity.this).getId());
                data.setType(chooseType);
                mPresenter.getArticleList(1, data);
                // Same delayed finish as refresh, so the load-more footer never stays open if no
                // answer comes.
                refreshLayout.finishLoadMore(1000);
            }
        });


        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Each run of initView sets a new, empty adapter, so the list stays blank until the next
        // success callback fills it.
        mCloudClassroomAdapter = new CloudClassroomAdapter(R.layout.recycler_cloud_classroom);
        mRecyclerView.setAdapter(mCloudClassroomAdapter);
        mCloudClassroomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter's current data, which is the list last passed to
                // setNewData in getArticleListSuccess.
                ArticleListBean.DataBean.ListBean bean = (ArticleListBean.DataBean.ListBean) mCloudClassroomAdapter.getData().get(position);
                // mContent holds the raw body of the last tapped item. The video branch sends it
                // unwrapped, while the text branch sends the HTML-wrapped copy.
                mContent = bean.getContent();
                String htmlData = getHtmlData(mContent);

                //已读读接口
                ReadData data = new ReadData();
                data.setArticleId(bean.getId());
                data.setUserId(UserInfoModel.getUserInfo(CloudClassroomActivity.this).getId());
                // The read report is sent without waiting for its answer; the detail screen opens
                // right away either way.
                mReadPresenter.getRead(data);

                //阅读人数
                int userCount;
                // The count shown on the detail screen is computed locally. An unread item with
                // readUserCount 4 shows "5人", since this visit adds a reader, while an already
                // read item with 4 still shows "4人".
                if (bean.getRead() == 0) {//未阅读状态人数+1
                    userCount = bean.getReadUserCount() + 1;
                } else {
                    userCount = bean.getReadUserCount();//已阅读状态人数不变
                }
                // Type 0 opens the article screen; any other value, 1 included, opens the video
                // screen.
                if (bean.getType() == 0) {
                    //跳转到 文章详情
                    Intent intent = new Intent(CloudClassroomActivity.this, ArticleDetailActivity.class);
                    intent.putExtra("content", htmlData);
                    intent.putExtra("title", bean.getTitle());
                    Log.e("title", bean.getTitle());
                    intent.putExtra("category", bean.getCategoryName());
                    intent.putExtra("userCount", userCount + "人");
                    // Request code 1 is the value onActivityResult checks to reload the list after
                    // the detail screen closes.
                    startActivityForResult(intent, 1);
                } else {
                    //跳转到 视频
                    Intent intent = new Intent(CloudClassroomActivity.this, ArticleDetail2Activity.class);
                    Log.e("content", mContent);
                    intent.putExtra("content", mContent);
                    intent.putExtra("title", bean.getTitle());
                    intent.putExtra("category", bean.getCategoryName());
                    intent.putExtra("userCount", userCount + "人");
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request code 1, whatever the resultCode, rebuilds the views and resends
        // the list request with the current chooseType, so read status and counts are fetched
        // again. initView rewires listeners and sets a new adapter, and initData makes new
        // presenters.
        if (requestCode == 1) {
            initView();
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Built on the first tap of the filter icon, reused afterwards and closed in onDestroy.
     */
    private PopupWindow choosePopupWindow;

    private void initPopupWindow() {
        View view = getWindow().getDecorView();
        // The popup and its three entries are created only once; later taps just show it again.
        if (choosePopupWindow == null) {
            List<String> choose = new ArrayList<>();
            choose.add("全部");
            choose.add("文章");
            choose.add("视频");
            final List<String> list = choose;
            choosePopupWindow = DialogUtils.createListLikeIosPopupWindow(this, (ViewGroup) view, list, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 关闭
                    choosePopupWindow.dismiss();
                    // Position follows the order of the choose list: 0 clears the filter, 1 sets
                    // type 0 and 2 sets type 1. Each case sends a new request with the 0 argument,
                    // and the answer replaces the adapter data through setNewData.
                    switch (position) {
                        case 0:
                            chooseType = null;
                            ArticleListData data = new ArticleListData();
                            data.setCompanyId(UserInfoModel.getUserInfo(CloudClassroomActivity.this).getCompanyId());
                            data.setUserId(UserInfoModel.getUserInfo(CloudClassroomActivity.this).getId());
                            data.setType(chooseType);
                            mPresenter.getArticleList(0, data);
                            break;
                        case 1:
                            chooseType = 0;
                            ArticleListData data2 = new ArticleListData();
                            data2.setCompanyId(UserInfoModel.getUserInfo(CloudClassroomActivity.this).getCompanyId());
                            data2.setUserId(UserInfoModel.getUserInfo(CloudClassroomActivity.this).getId());
                            data2.setType(chooseType);
                            mPresenter.getArticleList(0, data2);
                            break;
                        case 2:
                            chooseType = 1;
                            ArticleListData data3 = new ArticleListData();
                            data3.setCompanyId(UserInfoModel.getUserInfo(CloudClassroomActivity.this).getCompanyId());
                            data3.setUserId(UserInfoModel.getUserInfo(CloudClassroomActivity.this).getId());
                            data3.setType(chooseType);
                            mPresenter.getArticleList(0, data3);
                            break;
                    }
                }
            }, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭
                    DialogUtils.closePopUpWindow(choosePopupWindow);
                }
            }, "");

            // Every dismissal puts the background alpha back to 1, undoing the 0.5 set when the
            // popup is shown.
            choosePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    DialogUtils.darkenBackground(1f, CloudClassroomActivity.this);
                }
            });
        }
        // Skips a second show while already visible, which would also darken the background again.
        if (!choosePopupWindow.isShowing()) {
            DialogUtils.darkenBackground(0.5f, CloudClassroomActivity.this);
            choosePopupWindow.showAtLocation((ViewGroup) view, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void getArticleListSuccess(List<ArticleListBean.DataBean.ListBean> list) {
        // Both the refresh and load-more indicators are ended, since this callback does not know
        // which request it answers.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        if (mCloudClassroomAdapter != null) {
            // setNewData replaces the whole adapter list and the no-data view is hidden first. An
            // empty list turns it back on below, so zero items leave a blank adapter with the
            // no-data view showing.
            mCloudClassroomAdapter.setNewData(list);
            mRlNoData.setVisibility(View.GONE);
        }
        if (list.size() == 0) {
            mRlNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getArticleListFailure(String error) {
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        // An error string of "0" is treated as an empty result and shows the no-data view. Any
        // other message is shown as a toast, and the list already on screen stays.
        if ("0".equals(error)) {
            mRlNoData.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showToast(App.context, error);
        }
    }

    private String mContent;
    private ReadPresenter mReadPresenter;

    @Override
    public void getReadSuccess(ReadBean data) {
        // Only a code other than 10000 shows anything, as a toast with the reply's message; a
        // 10000 reply does nothing.
        if (data.getCode() != 10000) {
            ToastUtils.showToast(App.context, data.getMsg());
        }
    }

    /**
     * Wraps a body fragment in a full HTML page with a device-width viewport that blocks user
     * zoom. Its style caps images at the page width with auto height, so wide images fit the
     * article screen.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
                " <style>img{max-width: 100%; width:auto; height:auto!important;}</style>" +
                "</head><body>";
        String end = "</body></html>";
        String html = head + bodyHTML + end;
        return html;
    }

    @Override
    public void getReadFailure(String error) {
        // A failed read report only shows a toast, because the detail screen has already been
        // opened.
        ToastUtils.showToast(App.context, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the filter popup, which may still be showing over this activity's decor view.
        DialogUtils.closePopUpWindow(choosePopupWindow);
    }
}
