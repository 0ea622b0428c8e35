/*
 * Runs the exam center screen. It lists exam subjects with pull-to-refresh and load-more, and
 * checks on entry whether the user already has a paper in progress. A subject tap goes start-exam
 * request, then question-list request, then QuestionActivity. An open paper instead raises a popup
 * that either resumes it or submits it, and submitting leads to a result popup. Fields mTotalTime,
 * mPaperId, isSubmit and tag carry state between these asynchronous presenter callbacks. Every
 * child screen is opened with request code 1, so returning from any of them rebuilds the view and
 * reloads the data.
 */
package com.garletix.lianfirecontrol.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.garletix.lianfirecontrol.App;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.AppSubPageAdapter;
import com.garletix.lianfirecontrol.bean.AppSubPageBean;
import com.garletix.lianfirecontrol.bean.AppSubPageData;
import com.garletix.lianfirecontrol.bean.CheckPaperBean;
import com.garletix.lianfirecontrol.bean.CheckPaperData;
import com.garletix.lianfirecontrol.bean.PaperQuestionListBean;
import com.garletix.lianfirecontrol.bean.PaperQuestionListData;
import com.garletix.lianfirecontrol.bean.PaperResultBean;
import com.garletix.lianfirecontrol.bean.PaperResultData;
import com.garletix.lianfirecontrol.bean.StartExamBean;
import com.garletix.lianfirecontrol.bean.StartExamData;
import com.garletix.lianfirecontrol.bean.SubmitExamBean;
import com.garletix.lianfirecontrol.bean.SubmitExamData;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.contract.AppSubPageContract;
import com.garletix.lianfirecontrol.contract.CheckPaperContract;
import com.garletix.lianfirecontrol.contract.PaperQuestionListContract;
import com.garletix.lianfirecontrol.contract.PaperResultContract;
import com.garletix.lianfirecontrol.contract.StartExamContract;
import com.garletix.lianfirecontrol.contract.SubmitExamContract;
import com.garletix.lianfirecontrol.homework.QuestionActivity;
import com.garletix.lianfirecontrol.presenter.AppSubPagePresenter;
import com.garletix.lianfirecontrol.presenter.CheckPaperPresenter;
import com.garletix.lianfirecontrol.presenter.PaperQuestionListPresenter;
import com.garletix.lianfirecontrol.presenter.PaperResultPresenter;
import com.garletix.lianfirecontrol.presenter.StartExamPresenter;
import com.garletix.lianfirecontrol.presenter.SubmitExamPresenter;
import com.garletix.lianfirecontrol.utils.ToastUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 功    能：考试中心
 */
public class ExaminationCenterActivity extends BaseActivity implements AppSubPageContract.View, StartExamContract.View, PaperQuestionListContract.View, CheckPaperContract.View, PaperResultContract.View, SubmitExamContract.View {

    private TextView mTvTotalTime;
    private TextView mTvRightNum;
    private TextView mTvNum4;
    private Button mBtRank;
    private Button mBtErrors;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    private AppSubPageAdapter appSubPageAdapter;
    private AppSubPagePresenter appSubPagePresenter;
    private StartExamPresenter mStartExamPresenter;
    private PaperQuestionListPresenter mPresenter;
    private CheckPaperPresenter mCheckPaperPresenter;
    private PaperResultPresenter mPaperResultPresenter;
    /**
     * Minutes-or-seconds value passed to QuestionActivity as "totalTime"; set from the tapped
     * subject or from the open paper found by the check request, whichever callback ran last.
     */
    private int mTotalTime;
    private Button mBtGoExam;
    private TextView mTvEnter;
    private PopupWindow mPopWindow;
    private RelativeLayout rlNoData;
    private RecyclerView recyclerView;
    private SubmitExamPresenter mSubmitExamPresenter;
    /**
     * Id of the open paper from the last check result; getSubmitExamSuccess uses it to ask for
     * that paper's score.
     */
    private String mPaperId;
    /**
     * 1 while the continue/submit popup has been shown and not yet resolved, which makes
     * onBackPressed refuse to leave; reset to 0 on result failure, on either result-popup button
     * and on return from a child screen.
     */
    private int isSubmit = 0;
    /**
     * Time in milliseconds of the last recorded back press; starts at 0, so the first press always
     * takes the non-exit-twice branch.
     */
    private double back_pressed;
    /**
     * 1 when the open paper's time has run out, 0 otherwise; only chooses which warning
     * onBackPressed shows.
     */
    private int tag = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination_center);
        setImmerseLayout(findViewById(R.id.include_head_title),findViewById(R.id.rl_head_content));
        initView();
        initData();
    }

    /**
     * Presenters must exist before the first callback can arrive, so each is created before its
     * request is sent. The two requests sent here load the first page of subjects and check for an
     * unfinished paper.
     */
    private void initData() {
        appSubPagePresenter = new AppSubPagePresenter(this);
        AppSubPageData data = new AppSubPageData();
        data.setUserId(UserInfoModel.getUserInfo(this).getId());
        // Page flag 0 reloads from the start; the load-more listener passes 1.
        appSubPagePresenter.getAppSubPageList(0, data);

        mStartExamPresenter = new StartExamPresenter(this);
        mPresenter = new PaperQuestionListPresenter(this);

        mCheckPaperPresenter = new CheckPaperPresenter(this);
        CheckPaperData checkPaperData = new CheckPaperData();
        checkPaperData.setUserId(UserInfoModel.getUserInfo(this).getId());
        mCheckPaperPresenter.getCheckPaper(checkPaperData);

        mPaperResultPresenter = new PaperResultPresenter(this);
        mSubmitExamPresenter = new SubmitExamPresenter(this);
    }

    /**
     * Binds the title bar, the refresh layout and the subject list. It runs again from
     * onActivityResult, which replaces the adapter and re-attaches every listener.
     */
    private void initView() {
        rlNoData = findViewById(R.id.rl_no_data2);
        findViewById(R.id.include_head_title).setBackground(getResources().getDrawable(R.drawable.shape_head_title_bg_frame));
        TextView tv_title = findViewById(R.id.tv_title);tv_title.setText("考试中心");
        tv_title.setTextColor(getResources().getColor(R.color.white));
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.back_white);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_check_nfc = (TextView) findViewById(R.id.tv_check_nfc);
        tv_check_nfc.setText("考试记录");
        tv_check_nfc.setVisibility(View.VISIBLE);
        tv_check_nfc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ExaminationCenterActivity.this,ExaminationRecordActivity.class));
            }
        });
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                CheckPaperData data = new CheckPaperData();
                data.setUserId(UserInfoModel.getUserInfo(ExaminationCenterActivity.this).getId());
                mCheckPaperPresenter.getCheckPaper(data);

                AppSubPageData data1 = new AppSubPageData();
                data1.setUserId(UserInfoModel.getUserInfo(ExaminationCenterActivity.this).getId());
                appSubPagePresenter.getAppSubPageList(0, data1);

                // Closes the header after 1000 ms even if the responses are slower;
                // getAppSubPageSuccess and getAppSubPageFailure also close it as soon as the list
                // answers.
                refreshLayout.finishRefresh(1000);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载
                AppSubPageData data = new AppSubPageData();
                data.setUserId(UserInfoModel.getUserInfo(ExaminationCenterActivity.this).getId());
                appSubPagePresenter.getAppSubPageList(1, data);

                refreshLayout.finishLoadMore(1000);
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        appSubPageAdapter = new AppSubPageAdapter(R.layout.recyclerview_examination_center);
        mRecyclerView.setAdapter(appSubPageAdapter);
        appSubPageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the waiting badge, or any item whose triesLimit is 0, only shows a wait
                // message and sends no request.
                if (view.getId() == R.id.tv_wait_exam) {
                    ToastUtils.showToast(App.context, "考试未开始,请等待");
                    return;
                }
                AppSubPageBean.DataBean.ListBean listBean = appSubPageAdapter.getData().get(position);
                if (listBean.getTriesLimit() == 0) {
                    ToastUtils.showToast(App.context, "考试未开始,请等待");
                    return;
                }
                // Saved now because the start-exam response does not carry the time, and the
                // question list launched later needs it.
                mTotalTime = listBean.getTotalTime();
                StartExamData data = new StartExamData();
                data.setUserId(UserInfoModel.getUserInfo(ExaminationCenterActivity.this).getId());
                data.setSubId(listBean.getId());
                mStartExamPresenter.getStartExam(data);
            }
        });
    }


    /**
     * Replaces the whole adapter list on both refresh and load-more, then shows the no-data panel
     * only when the returned list is empty.
     */
    @Override
    public void getAppSubPageSuccess(List<AppSubPageBean.DataBean.ListBean> list) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        if (appSubPageAdapter != null) {
            appSubPageAdapter.setNewData(list);
            rlNoData.setVisibility(View.GONE);
        }
        if (list.size() == 0) {
            rlNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getAppSubPageFailure(String error) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // An error string of exactly "0" is taken to mean no subjects, so it shows the empty panel
        // instead of a toast.
        if ("0".equals(error)) {
            rlNoData.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showToast(App.context, error);
        }
    }

    /**
     * Only response code 10000 continues. The data field is the new paper id, which is sent as the
     * question-list request on the UI thread; any other code just shows the server message.
     */
    @Override
    public void getStartExamSuceess(StartExamBean s) {
        if (s.getCode() == 10000) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PaperQuestionListData data = new PaperQuestionListData();
                    data.setId(s.getData());
                    mPresenter.getPagerQuestionList(data);
                }
            });
        } else {
            ToastUtils.showToast(App.context, s.getMsg());
        }
    }

    @Override
    public void getStartExamFailure(String msg) {
        ToastUtils.showToast(App.context, msg);
    }

    /**
     * Code 10000 opens QuestionActivity with the questions as a Serializable list plus mTotalTime.
     * Request code 1 makes onActivityResult reload everything when the user returns.
     */
    @Override
    public void getPaperQuestionListSuccess(PaperQuestionListBean paperQuestionListBean) {
        if (paperQuestionListBean.getCode() == 10000) {
            List<PaperQuestionListBean.DataBean> list = paperQuestionListBean.getData();
            Intent intent = new Intent(this, QuestionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("totalTime", mTotalTime);
            Log.e("totalTime",""+mTotalTime);
            // The cast assumes the list's runtime type is Serializable; putSerializable would not
            // accept it otherwise.
            bundle.putSerializable("data", (Serializable) list);
            intent.putExtras(bundle);
            startActivityForResult(intent,1);
        } else {
            ToastUtils.showToast(App.context, paperQuestionListBean.getMsg());
        }
    }

    /**
     * After a failed question load, the unfinished-paper check is repeated so the continue/submit
     * popup can appear again.
     */
    @Override
    public void getPaperQuestionListError(String msg) {
        ToastUtils.showToast(App.context, msg);
        CheckPaperData data = new CheckPaperData();
        data.setUserId(UserInfoModel.getUserInfo(this).getId());
        mCheckPaperPresenter.getCheckPaper(data);
    }

    /**
     * A successful check with non-null data means a paper is still open. The popup is shown, and
     * mTotalTime and mPaperId are stored for the resume and submit paths; null data means no open
     * paper and nothing happens.
     */
    @Override
    public void getCheckPaperSuccess(CheckPaperBean checkPaperBean) {
        if (checkPaperBean.getCode() == 10000) {
            CheckPaperBean.DataBean data = checkPaperBean.getData();
            if (data != null) {
                checkPopwindow(data);
                mTotalTime = data.getTotalTime();
                mPaperId = data.getId();
                Log.e("totalTime2",""+mTotalTime);
            }

        } else {
            ToastUtils.showToast(App.context, checkPaperBean.getMsg());
        }
    }

    /**
     * Builds the full-screen popup that blocks leaving an open paper. A total time of 0 shows only
     * the submit button and sets tag to 1. Any other value shows only the continue button and sets
     * tag to 0. The popup can be closed only through one of those buttons.
     */
    private void checkPopwindow(CheckPaperBean.DataBean data) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_go_exam, null);
        PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置PopupWindow的View
        popWindow.setContentView(contentView);
        // 设置PopupWindow弹出窗体的动画效果
        popWindow.setAnimationStyle(R.style.AnimBottom);

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        // Overrides the focusable flag passed to the constructor, and with outside touches ignored
        // the popup cannot be dismissed by tapping around it.
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(false);

        TextView mTvEnter = contentView.findViewById(R.id.tv);
        mBtGoExam = contentView.findViewById(R.id.bt_rank);
        Button mBtErrors = contentView.findViewById(R.id.bt_errors);
        // 拦截返回键,弹窗不能被返回键关闭
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        if (data.getTotalTime()==0){
            mBtGoExam.setVisibility(View.GONE);
            mBtErrors.setVisibility(View.VISIBLE);
            mTvEnter.setText("考试结束时间到,请立即交卷");
            tag = 1;
        }else {
            tag = 0;
            mTvEnter.setText("考试结束时间未到,请继续考试");
            mBtGoExam.setVisibility(View.VISIBLE);
            mBtErrors.setVisibility(View.GONE);
        }
        // Continue resumes the same paper: it requests its questions by the check result's id,
        // which leads back to QuestionActivity through getPaperQuestionListSuccess.
        mBtGoExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaperQuestionListData data1 = new PaperQuestionListData();
                data1.setId(data.getId());
                mPresenter.getPagerQuestionList(data1);
                popWindow.dismiss();
            }
        });
        // Submit sends user id and paper id. On success, getSubmitExamSuccess refreshes the list
        // and loads the score for mPaperId, which holds the same id.
        mBtErrors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitExamData data1 = new SubmitExamData();
                data1.setUserId(UserInfoModel.getUserInfo(ExaminationCenterActivity.this).getId());
                data1.setPaperId(data.getId());
                mSubmitExamPresenter.getSubmitExam(data1);
                popWindow.dismiss();
            }
        });
        // Set before the popup appears so onBackPressed blocks leaving while it is open.
        isSubmit = 1;
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.transparent1));
        popWindow.setBackgroundDrawable(dw);

        popWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * A failed check leaves the screen as is, with no popup and no message.
     */
    @Override
    public void getCheckPaperFailure(String msg) {

    }

    @Override
    public void getPaperResultSuccess(PaperResultBean data) {
        showPopupwindow(data);
    }

    @Override
    public void getPaperResultFailure(String msg) {
        // The result popup will not appear, so back navigation is unblocked.
        isSubmit = 0;
        ToastUtils.showToast(App.context, msg);
    }

    /**
     * Builds the full-screen score popup from the paper result. It shows time used, correct count
     * and accuracy. Its rank and wrong-answer buttons each unblock back navigation, open a child
     * screen with request code 1 and close the popup.
     */
    private void showPopupwindow(PaperResultBean paperResultBean) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_examination_result, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置PopupWindow的View
        mPopWindow.setContentView(contentView);
        // 设置PopupWindow弹出窗体的动画效果
        mPopWindow.setAnimationStyle(R.style.AnimBottom);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        mPopWindow.setFocusable(false);
        mPopWindow.setOutsideTouchable(false);

        mTvTotalTime = contentView.findViewById(R.id.tv_total_time);
        mTvRightNum = contentView.findViewById(R.id.tv_num2);
        mTvNum4 = contentView.findViewById(R.id.tv_num4);
        mBtRank = contentView.findViewById(R.id.bt_rank);
        mBtErrors = contentView.findViewById(R.id.bt_errors);
        mTvTotalTime.setText(paperResultBean.getData().getUserTime() + "");
        mTvNum4.setText(paperResultBean.getData().getRightCount() + "");
        // Total answered questions is right plus wrong; a total of 0 gives 0 accuracy instead of
        // dividing by zero.
        int i = paperResultBean.getData().getErrorCount() + paperResultBean.getData().getRightCount();
        int i1 = i == 0 ? 0 : paperResultBean.getData().getRightCount() / i;
        // 正确率(百分比)
        float i2 = i == 0 ? 0 : (float) paperResultBean.getData().getRightCount() *100/ i;

        // Pattern "0" prints no decimals. For example, right 7 and wrong 3 give 7*100/10 = 70.0,
        // shown as "70%", and 2 of 3 gives 66.67, shown as "67%".
        DecimalFormat decimalFormat=new DecimalFormat("0");
        String p=decimalFormat.format(i2);

        mTvRightNum.setText(p+"%");


        String subId = paperResultBean.getData().getSubId();
        String id = paperResultBean.getData().getId();
        mBtRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSubmit = 0;
                Intent intent = new Intent(ExaminationCenterActivity.this, RankingListActivity.class);
                intent.putExtra("subId", subId);
                intent.putExtra("name", paperResultBean.getData().getSubName());
                startActivityForResult(intent,1);
                mPopWindow.dismiss();
            }
        });
        mBtErrors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSubmit = 0;
                // With no wrong answers the analysis screen is skipped and a congratulation toast
                // is shown, but the popup still closes.
                if (paperResultBean.getData().getErrorCount() == 0) {
                    ToastUtils.showToast(App.context, "恭喜您,您没有错题");
                } else {
                    Intent intent = new Intent(ExaminationCenterActivity.this, ErrorAnalysisActivity.class);
                    intent.putExtra("subId", subId);
                    intent.putExtra("paperId", id);
                    startActivityForResult(intent,1);
                }
                mPopWindow.dismiss();
            }
        });

        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.transparent1));
        mPopWindow.setBackgroundDrawable(dw);
        mPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Every child screen here uses request code 1, regardless of result code. Returning from any
     * of them unblocks back, rebuilds the views and re-runs the subject load and open-paper check,
     * which may raise the continue/submit popup again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode==1){
            isSubmit = 0;
            initView();
            initData();
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Pulls the list again so the submitted subject's state updates, then asks for the score of
     * mPaperId, which opens the result popup.
     */
    @Override
    public void getSubmitExamSuccess(SubmitExamBean submitExamBean) {
            smartRefreshLayout.autoRefresh();
            PaperResultData paperResultData = new PaperResultData();
            paperResultData.setId(mPaperId);
            mPaperResultPresenter.getPaperResult(paperResultData);
    }

    /**
     * After a failed submit, the open-paper check runs again so the submit popup reappears.
     */
    @Override
    public void getSubmitExamFailure(String msg) {
        ToastUtils.showToast(App.context, msg);
        CheckPaperData data = new CheckPaperData();
        data.setUserId(UserInfoModel.getUserInfo(this).getId());
        mCheckPaperPresenter.getCheckPaper(data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on platform levels below 5 does a first BACK press call onBackPressed directly
        // here; the event is then still passed to the superclass.
        if (android.os.Build.VERSION.SDK_INT < 5 && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A second press within 3000 ms of the recorded time falls through to the default back
     * handling. Otherwise, with isSubmit 0 the screen finishes and the time is recorded. With
     * isSubmit 1 a warning is shown, chosen by tag, and the time is not recorded.
     */
    @Override
    public void onBackPressed() {
        if ((back_pressed + 3000) > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            if (isSubmit == 0) {
                finish();
            } else if (isSubmit == 1) {
                if (tag == 1){
                    ToastUtils.showToast(App.context, "请先交卷");
                }else {
                    ToastUtils.showToast(App.context, "请先继续考试");
                }
                return;
            }
            back_pressed = System.currentTimeMillis();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
