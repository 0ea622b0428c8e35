/*
 * Runs a timed exam over the questions passed in the intent, one ViewPager page per question, and
 * shows the graded result once the paper is handed in. Each page change asks the server for that
 * question's options, and the reply fills the matching entry of mQuestionList. A later selection
 * arrives as an EventBus message, is mapped to option ids and is sent straight back. mQuestionList
 * and answerList are kept parallel by position: the first holds what the pages draw, the second
 * whether each question counts as answered. A Timer counts seconds down off the main thread and at
 * zero shows a popup that forces submission; a successful submit requests the result, whose reply
 * fills a second popup.
 */
package com.garletix.lianfirecontrol.homework;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.alvono.base.common.viewbind.annotation.Bind;
import com.alvono.base.common.viewbind.annotation.OnClick;
import com.alvono.base.common.widget.toast.QsToast;
import com.alvono.base.mvp.QsABActivity;
import com.garletix.lianfirecontrol.App;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.ErrorAnalysisActivity;
import com.garletix.lianfirecontrol.activity.ExaminationCenterActivity;
import com.garletix.lianfirecontrol.activity.RankingListActivity;
import com.garletix.lianfirecontrol.bean.AnswerListByIdBean;
import com.garletix.lianfirecontrol.bean.AnswerListByIdData;
import com.garletix.lianfirecontrol.bean.PaperQuestionListBean;
import com.garletix.lianfirecontrol.bean.PaperResultBean;
import com.garletix.lianfirecontrol.bean.PaperResultData;
import com.garletix.lianfirecontrol.bean.SubmitAnswerBean;
import com.garletix.lianfirecontrol.bean.SubmitAnswerData;
import com.garletix.lianfirecontrol.bean.SubmitExamBean;
import com.garletix.lianfirecontrol.bean.SubmitExamData;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.contract.AnswerListByIdContract;
import com.garletix.lianfirecontrol.contract.PaperQuestionListContract;
import com.garletix.lianfirecontrol.contract.PaperResultContract;
import com.garletix.lianfirecontrol.contract.SubmitAnswerContract;
import com.garletix.lianfirecontrol.contract.SubmitExamContract;
import com.garletix.lianfirecontrol.homework.adapter.QuestionPagerAdapter;
import com.garletix.lianfirecontrol.homework.click.FastClickUtil;
import com.garletix.lianfirecontrol.homework.dialog.HomeworkCardFragment;
import com.garletix.lianfirecontrol.homework.dialog.SureNoTitleDialog;
import com.garletix.lianfirecontrol.homework.dialog.SureTitleDialog;
import com.garletix.lianfirecontrol.homework.event.MessageEvent;
import com.garletix.lianfirecontrol.homework.module.HomeworkAnswerBean;
import com.garletix.lianfirecontrol.homework.module.HomeworkQuestionBean;
import com.garletix.lianfirecontrol.homework.module.HomeworkQuestionTypeBean;
import com.garletix.lianfirecontrol.homework.widget.HomeWorkViewPager;
import com.garletix.lianfirecontrol.manager.SystemBarTintManager;
import com.garletix.lianfirecontrol.presenter.AnswerListByIdPresenter;
import com.garletix.lianfirecontrol.presenter.PaperQuestionListPresenter;
import com.garletix.lianfirecontrol.presenter.PaperResultPresenter;
import com.garletix.lianfirecontrol.presenter.SubmitAnswerPresenter;
import com.garletix.lianfirecontrol.presenter.SubmitExamPresenter;
import com.garletix.lianfirecontrol.utils.ScreenUtils;
import com.garletix.lianfirecontrol.utils.TimeUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view for five presenters: question list, per-question options, single-answer submit,
 * whole-exam submit and paper result. Each presenter is built with this activity and reports back
 * through the matching success or failure callback below.
 */
public class QuestionActivity extends QsABActivity implements PaperQuestionListContract.View, AnswerListByIdContract.View, SubmitAnswerContract.View, SubmitExamContract.View, PaperResultContract.View {

    @Bind(R.id.view_pager)
    HomeWorkViewPager viewPager;
    @Bind(R.id.ll_card)
    LinearLayout ll_card;
    @Bind(R.id.ll_finish)
    LinearLayout ll_finish;
    @Bind(R.id.tv_title)
    TextView tv_title;
    private List<PaperQuestionListBean.DataBean> stems;
    /**
     * Questions received through the intent extra "data". Their order fixes page order, and the
     * paper id of the first entry is the one every exam submit request uses.
     */
    private ArrayList<PaperQuestionListBean.DataBean> mData;
    /**
     * Set to the 0-based selected page in onPageSelected.
     */
    protected int mCurrentIndex = 1;
    private QuestionPagerAdapter mAdapter;
    private TextView btLast;
    private Button btNext;
    private HomeworkQuestionBean mHomeworkQuestionBeanS;
    private SureTitleDialog mTitleDialog;
    private SureNoTitleDialog mSubmitDialog;
    private PopupWindow mPopupWindow;
    private View mView;
    private TextView mTvIndex;
    private SubmitExamPresenter mSubmitExamPresenter;
    private TextView mTvCountDown;
    /**
     * Exam state for back handling. It is 0 while the exam runs and 2 once the time-up popup has
     * been shown. It becomes 1 as soon as that popup's submit button is pressed, or when any
     * submit request succeeds.
     */
    private int isSubmit = 0;
    /**
     * Seconds left. The Timer thread decrements it, and the main thread reads it for display and
     * in onBackPressed.
     */
    private long time;
    private MyHandler mHandler;
    private PaperQuestionListPresenter mPresenter;
    /**
     * One entry per question, built in setStartExamData in the same order as mQuestionList.
     * changeAnswer updates it and showFinishDialog counts its unanswered entries.
     */
    public ArrayList<HomeworkAnswerBean> answerList = new ArrayList<>();
    /**
     * Page data for QuestionPagerAdapter. The options, option ids, stored selection and ids of an
     * entry are filled in by getAnswerListByIdSuccess, so an entry has no answerId until its own
     * reply has arrived.
     */
    public ArrayList<HomeworkQuestionBean> mQuestionList = new ArrayList();
    private PaperQuestionListPresenter mPaperQuestionListPresenter;
    private AnswerListByIdPresenter mAnswerListByIdPresenter;
    private SubmitAnswerPresenter mSubmitAnswerPresenter;
    /**
     * Position whose answer options were last requested. An answer-list reply whose question id
     * matches no question is written into mQuestionList at this position, so it must be set before
     * the request goes out. It starts at 0 to match the request made in initData.
     */
    private int index = 0;
    public int mDoType;
    /**
     * Scratch counter of unanswered questions. showFinishDialog adds to it and resets it to 0 once
     * its dialog message has been built.
     */
    int isAnswer = 0;
    private PopupWindow mPopWindow;
    private PaperResultPresenter mPaperResultPresenter;
    private TextView mTvNum4;
    private TextView mTvNum5;
    private TextView mTvRightNum;
    private ImageView mIv_passed;
    private String mPaperId;
    private Button mBtRank;
    private Button mBtErrors;
    private PaperResultBean.DataBean mPaperResultBeanData;
    private TextView mTvTotalTime;
    private double back_pressed;
    private TimerTask timerTask;

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    /**
     * One Timer for the whole activity. A cancelled java.util.Timer rejects new tasks, so once a
     * submit path or onDestroy cancels it, the countdown cannot be restarted on this instance.
     */
    private Timer mTimer = new Timer();


    /**
     * Called by the base activity. The extras must hold a non-empty "data" list, because entry 0
     * is read straight away.
     */
    @Override
    public void initData(Bundle bundle) {
        setImmerseLayout();
        Bundle extras = getIntent().getExtras();
        mData = (ArrayList<PaperQuestionListBean.DataBean>) extras.getSerializable("data");
        // totalTime is in minutes and time counts seconds, so 90 minutes gives 5400. A missing
        // extra gives 0, and then the first tick ends the countdown at once.
        int totalTime = extras.getInt("totalTime", 0);
        time = totalTime * 60L;

        // The options presenter is created first because the first options request goes out before
        // the other presenters exist.
        mAnswerListByIdPresenter = new AnswerListByIdPresenter(this);
        AnswerListByIdData answerListByIdData = new AnswerListByIdData();
        // Loads the options of the first question. The reply lands at the question matching its
        // id.
        answerListByIdData.setPaperId(mData.get(0).getPaperId());
        answerListByIdData.setPaperQuestionId(mData.get(0).getQuestionId());
        mAnswerListByIdPresenter.getAnswerListById(answerListByIdData);

        mSubmitAnswerPresenter = new SubmitAnswerPresenter(this);
        mSubmitExamPresenter = new SubmitExamPresenter(this);
        mPaperQuestionListPresenter = new PaperQuestionListPresenter(this);
        mPaperResultPresenter = new PaperResultPresenter(this);
        mHandler = new MyHandler(this);
        mTvIndex = (TextView) findViewById(R.id.tv_cur_index);
        // The counter is 1-based. Later updates come from the button handlers and from the
        // current-item message.
        mTvIndex.setText("1" + "/" + mData.size());
        mTvCountDown = (TextView) findViewById(R.id.tv_count_down);

        // startTimer is called only after mTvCountDown and mHandler are assigned, since the UI
        // step of every tick uses both.
        startTimer();
        btNext = (Button) findViewById(R.id.bt_next);
        btLast = (Button) findViewById(R.id.bt_last);
        tv_title.setText("云上考试");

        // Builds one page entry per question, in the same order as mData. Type 1 maps to
        // single_choice, 2 to choice and any other value to determine. metas starts empty and is
        // replaced when the options reply for that question arrives.
        for (int i = 0; i < mData.size(); i++) {
            ArrayList<String> metas = new ArrayList<>();

            HomeworkQuestionBean mHomeworkQuestionBean = new HomeworkQuestionBean();
            if (mData.get(i).getQuestionType() == 1) {
                mHomeworkQuestionBean.type = HomeworkQuestionTypeBean.single_choice;
            } else if (mData.get(i).getQuestionType() == 2) {
                mHomeworkQuestionBean.setType(HomeworkQuestionTypeBean.choice);
            } else {
                mHomeworkQuestionBean.setType(HomeworkQuestionTypeBean.determine);
            }


            // The server's answered flag. setStartExamData turns 0 into not answered and any other
            // value into answered.
            mHomeworkQuestionBean.setAnswered(mData.get(i).getAnswered());
            mHomeworkQuestionBean.setMetas(metas);

            //设置问题内容
            mHomeworkQuestionBean.setStem(mData.get(i).getContent());
            mQuestionList.add(mHomeworkQuestionBean);
        }
        // Order matters here. setStartExamData creates mAdapter, which the options reply and the
        // page listener both use, and initListener reads the pager's current item to give the
        // previous button its first state.
        setStartExamData(mQuestionList);
        initListener();
        initDialog();
        // Builds the time-up popup in advance, so MyHandler only has to show it.
        SubmitExamPopupWindow();
    }

    /**
     * Builds the popup shown when the countdown ends. It fills the screen and consumes the back
     * key, and its errors button serves as the way to hand in the paper.
     */
    private void SubmitExamPopupWindow() {
        mView = LayoutInflater.from(this).inflate(R.layout.popupwindow_go_exam, null);
        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(mView);
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        ////获取焦点
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);

        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //屏蔽返回键
                    return true;
                }

                return false;
            }
        });

        TextView tv = (TextView) mView.findViewById(R.id.tv);
        Button bt_rank = (Button) mView.findViewById(R.id.bt_rank);
        Button bt_errors = (Button) mView.findViewById(R.id.bt_errors);

        tv.setText("考试结束时间到,请交卷");
        // bt_rank is hidden, so on this popup only bt_errors responds.
        bt_rank.setVisibility(View.GONE);

        bt_errors.setVisibility(View.VISIBLE);



        bt_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                finish();
            }
        });

        // Hands in the paper. isSubmit becomes 1 before the request, so a back press afterwards
        // finishes the activity even while the submit is still in flight. Cancelling the timer
        // stops any remaining ticks.
        bt_errors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click already runs on the main thread, so runOnUiThread runs this block at
                // once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isSubmit = 1;
                        SubmitExamData data = new SubmitExamData();
                        data.setUserId(UserInfoModel.getUserInfo(QuestionActivity.this).getId());
                        data.setPaperId(mData.get(0).getPaperId());
                        mSubmitExamPresenter.getSubmitExam(data);
                        mTimer.cancel();
                    }
                });

                mPopupWindow.dismiss();

            }
        });
        // Fills the popup window behind its content with the transparent1 color.
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.transparent1));
        mPopupWindow.setBackgroundDrawable(dw);
    }

    /**
     * Ticks once a second, starting at once, on the Timer's own thread. Each tick lowers time by
     * one until it reaches 0, and the tick that finds it already at 0 cancels the Timer. The
     * display update and the time-up check then run on the main thread. With 5400 seconds the
     * first tick shows 5399.
     */
    private void startTimer() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // At 0 the value is held at 0 rather than decremented, so the display never drops
                // below zero.
                if (time == 0) {
                    time = 0;
                    mTimer.cancel();
                } else {
                    time--;
                }
                // Views may only be touched on the main thread, so the text update is posted
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvCountDown.setText(TimeUtils.stringForTime((int) time));
                        Log.e("time", "timer====" + String.valueOf(time));
                        // At zero the time-up popup is shown through MyHandler after 500 ms.
                        // Message 0 also sets isSubmit to 2.
                        if (time == 0) {
                            mHandler.sendEmptyMessageDelayed(0, 500);

                        }
                    }
                });

            }
        };
        mTimer.schedule(timerTask, 0, 1000);

    }

    /**
     * Builds both submit dialogs. mTitleDialog's message captures isAnswer as it is at this
     * moment; showFinishDialog builds a fresh one with the current count before showing it.
     * mSubmitDialog is the dialog shown when every question is answered.
     */
    private void initDialog() {
        mTitleDialog = new SureTitleDialog()
                .setTitle("提交试卷")
                .setMessage("你当前还有" + isAnswer + "道题目未做完，确定交卷")
                .setAllBtnText("取消", "确定")
                .setClickListener(new SureTitleDialog.CallBack() {
                    @Override
                    public void onRightClick(SureTitleDialog dialog, View view) {
                        dialog.dismissDialog(getSupportFragmentManager());
                    }

                    // Submits the paper under the first question's paper id and stops the
                    // countdown. isSubmit changes only when the submit reply succeeds.
                    @Override
                    public void onLeftClick(SureTitleDialog dialog, View view) {
                        dialog.dismissDialog(getSupportFragmentManager());
                        QsToast.show("交卷");
                        SubmitExamData data = new SubmitExamData();
                        data.setUserId(UserInfoModel.getUserInfo(QuestionActivity.this).getId());
                        data.setPaperId(mData.get(0).getPaperId());
                        mSubmitExamPresenter.getSubmitExam(data);
                        mTimer.cancel();
                    }
                });
        mSubmitDialog = new SureNoTitleDialog()
                .setMessage("确认交卷")
                .setAllBtnText("确认交卷", "检查一下")
                .setClickListener(new SureNoTitleDialog.CallBack() {

                    // The right button submits the paper. The left one only closes the dialog, so
                    // the user can keep checking.
                    @Override
                    public void onRightClick(SureNoTitleDialog dialog, View view) {
                        dialog.dismissDialog(getSupportFragmentManager());
                        QsToast.show("交卷");
                        SubmitExamData data = new SubmitExamData();
                        data.setUserId(UserInfoModel.getUserInfo(QuestionActivity.this).getId());
                        data.setPaperId(mData.get(0).getPaperId());
                        mSubmitExamPresenter.getSubmitExam(data);
                        mTimer.cancel();
                    }

                    @Override
                    public void onLeftClick(SureNoTitleDialog dialog, View view) {
                        dialog.dismissDialog(getSupportFragmentManager());
                    }
                });

    }

    /**
     * Attaches the adapter and turns off free swiping through setScrollable(false). It then builds
     * answerList with one entry per question, in the same order.
     */
    private void setStartExamData(ArrayList<HomeworkQuestionBean> data) {

        mAdapter = new QuestionPagerAdapter(getContext(), data);
        viewPager.setAdapter(mAdapter);
        viewPager.setScrollable(false);

        for (HomeworkQuestionBean mHomeworkQuestionBean : data) {
            HomeworkAnswerBean mHomeworkAnswerBean = new HomeworkAnswerBean();
            mHomeworkAnswerBean.data = mHomeworkQuestionBean.getAnswer();
            if (mHomeworkQuestionBean.getAnswered() == 0) {
                mHomeworkAnswerBean.isAnswer = false;
            } else {
                mHomeworkAnswerBean.isAnswer = true;
            }
            answerList.add(mHomeworkAnswerBean);
        }
    }


    /**
     * Wires the previous and next buttons and the page listener. Each button posts an EventBus
     * message first, and onEvent runs synchronously on the posting thread. By the next line the
     * pager has therefore already moved, and getCurrentItem returns the new page.
     */
    private void initListener() {
        //上一题按钮事件
        btLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventBus.getDefault().post(new MessageEvent<>(message_button_last));
                // num1 is the new 1-based page. From index 2, previous moves to index 1 and the
                // counter shows "2/N".
                int num1 = viewPager.getCurrentItem() + 1;
                mTvIndex.setText(num1 + "/" + mData.size());
                Log.e("当前页码1:", num1 + "");
                // Previous is disabled only on the first page.
                if (viewPager.getCurrentItem() == 0) {
                    btLast.setBackgroundResource(R.drawable.shape_main_color_bg_frame3);
                    btLast.setEnabled(false);
                } else {
                    btLast.setBackgroundResource(R.drawable.shape_main_color_bg_frame2);
                    btLast.setEnabled(true);
                }
                // When the page moved to is the last one, no options are requested here.
                if (viewPager.getCurrentItem() == (mQuestionList.size() - 1)) {
                    return;
                } else {
                    btNext.setEnabled(true);
                    btNext.setBackgroundResource(R.drawable.shape_main_color_bg_frame);
                    // Runs inline because the click handler is already on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            index = viewPager.getCurrentItem();
                            if (index < 0) {
                                return;
                            } else {
                                // Both branches send the same request for the page just reached;
                                // with index 0 they read the same entry of mData.
                                if (index == 0) {
                                    AnswerListByIdData answerListByIdData1 = new AnswerListByIdData();
                                    answerListByIdData1.setPaperId(mData.get(0).getPaperId());
                                    answerListByIdData1.setPaperQuestionId(mData.get(0).getQuestionId());
                                    mAnswerListByIdPresenter.getAnswerListById(answerListByIdData1);
                                } else {
                                    AnswerListByIdData answerListByIdData2 = new AnswerListByIdData();
                                    answerListByIdData2.setPaperId(mData.get(index).getPaperId());
                                    answerListByIdData2.setPaperQuestionId(mData.get(index).getQuestionId());
                                    mAnswerListByIdPresenter.getAnswerListById(answerListByIdData2);
                                }
                            }
                        }
                    });
                }

            }
        });
        //下一题按钮事件
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent<>(message_button_next));
                int num2 = viewPager.getCurrentItem() + 1;
                mTvIndex.setText(num2 + "/" + mData.size());
                Log.e("当前页码2:", num2 + "");
                //最后一题时禁用button按钮
                if (viewPager.getCurrentItem() == 0) {
                    btLast.setBackgroundResource(R.drawable.shape_main_color_bg_frame3);
                    btLast.setEnabled(false);
                } else {
                    btLast.setBackgroundResource(R.drawable.shape_main_color_bg_frame2);
                    btLast.setEnabled(true);
                }
                // On the last page next is disabled and previous enabled, and no options request
                // is made from this handler.
                if (viewPager.getCurrentItem() == (mQuestionList.size() - 1)) {
                    btNext.setEnabled(false);
                    btNext.setBackgroundResource(R.drawable.shape_main_color_bg_frame3);
                    btLast.setEnabled(true);
                    btLast.setBackgroundResource(R.drawable.shape_main_color_bg_frame2);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            index = viewPager.getCurrentItem();
                            if (index < 0) {
                                return;
                            } else {
                                if (index == 0) {
                                    AnswerListByIdData answerListByIdData1 = new AnswerListByIdData();
                                    answerListByIdData1.setPaperId(mData.get(0).getPaperId());
                                    answerListByIdData1.setPaperQuestionId(mData.get(0).getQuestionId());
                                    mAnswerListByIdPresenter.getAnswerListById(answerListByIdData1);
                                } else {
                                    AnswerListByIdData answerListByIdData2 = new AnswerListByIdData();
                                    answerListByIdData2.setPaperId(mData.get(index).getPaperId());
                                    answerListByIdData2.setPaperQuestionId(mData.get(index).getQuestionId());
                                    mAnswerListByIdPresenter.getAnswerListById(answerListByIdData2);
                                    Log.e("index", index + "");
                                }
                            }
                        }
                    });
                }
            }
        });

        //ViewPager滑动事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // flag is false only between the start of a drag and the next settle or idle. An idle
            // state with flag still false means the user dragged and the pager never settled.
            private boolean flag;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // At idle, an unsettled drag on the last page only shows the last-question
                    // toast. Every other idle requests the options for the current page, storing
                    // index first.
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (viewPager.getCurrentItem() == mAdapter.getCount() - 1 && !flag) {
                            QsToast.show("已经是最后一题");
                            btLast.setEnabled(true);
                            btLast.setBackgroundResource(R.drawable.shape_main_color_bg_frame2);
                        } else {
                            index = viewPager.getCurrentItem();
                            if (index < 0) {
                                return;
                            } else {
                                if (index == 0) {
                                    AnswerListByIdData answerListByIdData1 = new AnswerListByIdData();
                                    answerListByIdData1.setPaperId(mData.get(0).getPaperId());
                                    answerListByIdData1.setPaperQuestionId(mData.get(0).getQuestionId());
                                    mAnswerListByIdPresenter.getAnswerListById(answerListByIdData1);
                                } else {
                                    AnswerListByIdData answerListByIdData2 = new AnswerListByIdData();
                                    answerListByIdData2.setPaperId(mData.get(index).getPaperId());
                                    answerListByIdData2.setPaperQuestionId(mData.get(index).getQuestionId());
                                    mAnswerListByIdPresenter.getAnswerListById(answerListByIdData2);
                                }
                            }
                        }
                        // Reset to true so that a later idle with no drag counts as settled.
                        flag = true;

                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        flag = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        flag = true;
                        break;
                }
            }
        });
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        // Sets the previous button's starting state. With a fresh adapter the current item is 0,
        // so the button starts disabled.
        if (viewPager.getCurrentItem() == 0) {
            btLast.setBackgroundResource(R.drawable.shape_main_color_bg_frame3);
            btLast.setEnabled(false);
        } else {
            btLast.setBackgroundResource(R.drawable.shape_main_color_bg_frame2);
            btLast.setEnabled(true);
        }
    }

    /**
     * Back and finish both lead to the finish dialog rather than closing the screen. The card
     * opens only when there are questions.
     */
    @OnClick({R.id.ll_back, R.id.ll_card, R.id.ll_finish})
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                showFinishDialog();
                break;
            case R.id.ll_card:
                if (mQuestionList.size() == 0) {
                    return;
                } else {
                    showQuestionCard();
                }
                break;
            case R.id.ll_finish:
            default:
                showFinishDialog();
                break;
        }
    }

    /**
     * Shows the answer card dialog under the tag "dialog", with its submit option turned on.
     */
    private void showQuestionCard() {
        HomeworkCardFragment mCardFragment = new HomeworkCardFragment();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("isShowSubmit", true);
        mCardFragment.setArguments(mBundle);
        mCardFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Counts the entries of answerList not marked answered and picks a dialog: the warning dialog
     * with that count, or the plain confirm dialog when the count is 0. For 10 questions with 3
     * unanswered, the message reports 3. isAnswer is reset after the message is built, so the next
     * call starts from zero.
     */
    public void showFinishDialog() {
        loading();
        // Walks answerList only up to mQuestionList.size(); both lists hold one entry per
        // question.
        for (int i = 0; i < mQuestionList.size(); i++) {
            if (!answerList.get(i).isAnswer) {
                loadingClose();
                isAnswer++;
            }
        }
        Log.e("测试", isAnswer + "");
        if (isAnswer > 0) {
            mTitleDialog = new SureTitleDialog()
                    .setTitle("提交试卷")
                    .setMessage("你还剩" + isAnswer + "道题目未做，交卷后不能再做答,确定要交卷吗")
                    .setAllBtnText("取消", "确定")
                    .setClickListener(new SureTitleDialog.CallBack() {
                        @Override
                        public void onRightClick(SureTitleDialog dialog, View view) {
                            dialog.dismissDialog(getSupportFragmentManager());
                        }

                        // Submitting from here does not set isSubmit. It becomes 1 only in
                        // getSubmitExamSuccess.
                        @Override
                        public void onLeftClick(SureTitleDialog dialog, View view) {
                            dialog.dismissDialog(getSupportFragmentManager());
                            SubmitExamData data = new SubmitExamData();
                            data.setUserId(UserInfoModel.getUserInfo(QuestionActivity.this).getId());
                            data.setPaperId(mData.get(0).getPaperId());
                            mSubmitExamPresenter.getSubmitExam(data);
                            mTimer.cancel();
                            QsToast.show("交卷");
                        }
                    });
            mTitleDialog.showDialog(getSupportFragmentManager());
            isAnswer = 0;
        } else {
            loadingClose();
            mSubmitDialog.showDialog(getSupportFragmentManager());
        }
    }

    /**
     * Handles the messages that this screen and its pages post. In EventBus's default posting mode
     * this runs synchronously on the posting thread, and the button handlers rely on that.
     * cancelEventDelivery is allowed only in that mode.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        switch (event.getType()) {
            // A selection from a page. The bundle carries the page index, the chosen option
            // positions as strings, and the question type. The local index and mData shadow the
            // fields.
            case message_set_selected: {
                Bundle mBundle = (Bundle) event.getMessageBody();
                int index = mBundle.getInt("index", 0);
                ArrayList<String> mData = mBundle.getStringArrayList("data");
                HomeworkQuestionTypeBean questionType = (HomeworkQuestionTypeBean) mBundle.getSerializable("QuestionType");
                changeAnswer(index, mData, questionType);
                ArrayList<String> answers = new ArrayList<>();
                int j = 0;
                // Maps each chosen position to the option id at that position, then joins the ids
                // with commas. For positions "0" and "2" and option ids X, Y, Z, the answer sent
                // is "X,Z". answerId must already have been filled by the options reply for this
                // question.
                for (int i = 0; i < mData.size(); i++) {
                    j = Integer.valueOf(mData.get(i));
                    String s1 = mQuestionList.get(index).getAnswerId().get(j);
                    answers.add(s1);
                }
                String answer = String.join(",", answers);
                SubmitAnswerData data = new SubmitAnswerData();
                data.setAnswers(answer);
                // The paper and question ids come from the options reply stored on this entry, not
                // from mData.
                data.setPaperId(mQuestionList.get(index).getPaperId());
                data.setPaperQuestionId(mQuestionList.get(index).getQuestionId());
                mSubmitAnswerPresenter.getSubmitAnswer(data);

                Log.e("QQQ", "index = " + index + ",data =" + mData.toString() + ", questionType = " + questionType);
                break;
            }
            // Moves back one page and stops delivery to lower-priority subscribers. On the first
            // page only a toast is shown, and the event is delivered on.
            case message_button_last:
                Log.e("当前页码last:", viewPager.getCurrentItem() + "");
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    EventBus.getDefault().cancelEventDelivery(event);
                }else {
                    QsToast.show("已经是第一题");
                }
                break;
            // Moves forward one page unless the pager is already on the last one, where it toasts
            // and returns.
            case message_button_next:
                if (viewPager.getCurrentItem() == mQuestionList.size() - 1) {
                    QsToast.show("已经是最后一题");
                    return;
                } else if (viewPager.getCurrentItem() < mQuestionList.size() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    EventBus.getDefault().cancelEventDelivery(event);
                }
                break;
            // The body is the 0-based target page as an Integer. For example, 4 of 5 questions
            // shows "5/5" and disables next. Middle pages enable next and leave previous as it was.
            // Out-of-range values update the counter but do not move the pager.
            case message_current_item:
                int num = (int) event.getMessageBody();
                int num1 = num + 1;
                mTvIndex.setText(num1 + "/" + mData.size());
                Log.e("num1", num1 + "");
                if (num1 == mData.size()) {
                    btLast.setBackgroundResource(R.drawable.shape_main_color_bg_frame2);
                    btLast.setEnabled(true);
                    btNext.setEnabled(false);
                    btNext.setBackgroundResource(R.drawable.shape_main_color_bg_frame3);
                } else {
                    if (num1 == 1) {
                        btLast.setBackgroundResource(R.drawable.shape_main_color_bg_frame3);
                        btLast.setEnabled(false);
                        btNext.setEnabled(true);
                        btNext.setBackgroundResource(R.drawable.shape_main_color_bg_frame);
                    } else {
                        btNext.setEnabled(true);
                        btNext.setBackgroundResource(R.drawable.shape_main_color_bg_frame);
                    }
                }
                if (num >= 0 && num <= mQuestionList.size() - 1) {
                    viewPager.setCurrentItem(num, true);
                }
                break;
        }
    }

    /**
     * Records a page's selection in answerList at position, so the finish dialog counts it. A null
     * or empty selection marks the question unanswered; any other marks it answered.
     */
    private void changeAnswer(int position, ArrayList<String> answer, HomeworkQuestionTypeBean questionType) {
        if (null == answerList) {
            return;
        }
        HomeworkAnswerBean mAnswerBean = answerList.get(position);
        //如果为空则没有做题
        mAnswerBean.data = answer;
        mAnswerBean.isAnswer = !(answer == null || answer.isEmpty());

        if (questionType == HomeworkQuestionTypeBean.single_choice || questionType == HomeworkQuestionTypeBean.determine) {
            if (FastClickUtil.isFastClick()) {
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 500);
            }
        } else if (questionType == HomeworkQuestionTypeBean.material) {
            if ((mQuestionList.get(position).getType() == HomeworkQuestionTypeBean.single_choice || mQuestionList.get(position).getType() == HomeworkQuestionTypeBean.determine)) {
                if (FastClickUtil.isFastClick()) {
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 500);

                }
            }
        }

    }

    @Override
    public int layoutId() {
        // Content layout inflated by the base activity; the fields above are bound from it.
        return R.layout.activity_question;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_title_back2;
    }

    /**
     * Result code 10000 with at least one question requests the first question's options. The
     * reply is stored at the question matching its id like every answer-list reply.
     */
    @Override
    public void getPaperQuestionListSuccess(PaperQuestionListBean paperQuestionListBean) {
        if (paperQuestionListBean.getCode() == 10000 && paperQuestionListBean.getData().size() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnswerListByIdData answerListByIdData = new AnswerListByIdData();
                    answerListByIdData.setPaperId(paperQuestionListBean.getData().get(0).getPaperId());
                    answerListByIdData.setPaperQuestionId(paperQuestionListBean.getData().get(0).getQuestionId());
                    mAnswerListByIdPresenter.getAnswerListById(answerListByIdData);

                }
            });
        }
    }

    @Override
    public void getPaperQuestionListError(String errorMsg) {
        // Presenter errors are shown only as toasts, and no state in this class changes.
        ToastUtils.showToast(App.context, errorMsg);
    }

    /**
     * Turns the option list for the question at index into display data. metas and answerId follow
     * server order, and answer holds the positions, as strings, of options whose checked flag is
     * 1. For example, checked flags 0,1,1 give answer ["1","2"]. The reply is stored at the
     * question whose id matches it, or under the current value of index when none does. The local
     * answerList here shadows the field of the same name.
     */
    @Override
    public void getAnswerListByIdSuccess(AnswerListByIdBean answerListByIdBean) {
        // Any code other than 10000 only shows the server message and leaves mQuestionList
        // unchanged.
        if (answerListByIdBean.getCode() == 10000) {
            List<AnswerListByIdBean.DataBean> answerList = answerListByIdBean.getData();
            ArrayList<String> answer = new ArrayList<>();
            ArrayList<String> metas = new ArrayList<>();
            ArrayList<String> answerId = new ArrayList<>();
            for (int i = 0; i < answerList.size(); i++) {
                metas.add(answerList.get(i).getContent());
                answerId.add(answerList.get(i).getId());
                if (answerList.get(i).getChecked() == 1) {
                    answer.add(String.valueOf(i));
                }
            }

            // An empty reply skips the search and keeps index as the target position.
            int pos = index;
            if (!answerList.isEmpty()) {
                for (int i = 0; i < mData.size(); i++) {
                    if (TextUtils.equals(mData.get(i).getQuestionId(), answerList.get(0).getQuestionId())) {
                        pos = i;
                        break;
                    }
                }
            }
            // Both branches store the positions list. The boolean overload then marks the entry
            // answered exactly when at least one option came back checked.
            if (answer.size() > 0) {
                mQuestionList.get(pos).setAnswer(answer);
                mQuestionList.get(pos).setAnswer(true);
            } else {
                mQuestionList.get(pos).setAnswer(answer);
                mQuestionList.get(pos).setAnswer(false);
            }

            mQuestionList.get(pos).setMetas(metas);
            // Stores the paper and question ids from the reply; onEvent later submits answers
            // under these ids.
            mQuestionList.get(pos).setPaperId(answerList.get(0).getPaperId());
            mQuestionList.get(pos).setQuestionId(answerList.get(0).getQuestionId());
            mQuestionList.get(pos).setAnswerId(answerId);

            // Redraws the pages so the new options appear.
            mAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(App.context, answerListByIdBean.getMsg());
        }
    }

    @Override
    public void getAnswerListByIdFailure(String errorMsg) {
        ToastUtils.showToast(App.context, errorMsg);
    }

    @Override
    public void getSubmitAnswerSuccess(SubmitAnswerBean submitAnswerBean) {

    }

    @Override
    public void getSubmitAnswerFailure(String errorMsg) {
        ToastUtils.showToast(App.context, errorMsg);

    }

    @Override
    public void getSubmitExamSuccess(SubmitExamBean submitExamBean) {
        // On code 10000, requests the result under the paper id stored on the first question by
        // its options reply. isSubmit then becomes 1, so back finishes with RESULT_OK.
        if (submitExamBean.getCode() == 10000) {
            PaperResultData data = new PaperResultData();
            data.setId(mQuestionList.get(0).getPaperId());

            mPaperResultPresenter.getPaperResult(data);
            isSubmit = 1;
        } else {
            ToastUtils.showToast(App.context, submitExamBean.getMsg());
        }

    }

    @Override
    public void getSubmitExamFailure(String errorMsg) {
        ToastUtils.showToast(App.context, errorMsg);
    }

    @Override
    public void getPaperResultSuccess(PaperResultBean paperResultBean) {
        // Keeps the result data and builds the popup on the main thread, whichever thread the
        // presenter called back on.
        mPaperResultBeanData = paperResultBean.getData();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPopupwindow(paperResultBean);
            }
        });

    }

    /**
     * Builds and shows the full-screen result popup. It consumes the back key, so it closes only
     * through its two buttons, and each of them also finishes the activity.
     */
    private void showPopupwindow(PaperResultBean result) {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_examination_result, null);
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(view);
        mPopWindow.setAnimationStyle(R.style.AnimBottom);
        ////获取焦点
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        mPopWindow.setFocusable(false);
        mPopWindow.setOutsideTouchable(false);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //屏蔽返回键
                    return true;
                }
                return false;
            }
        });
        mTvTotalTime = (TextView) view.findViewById(R.id.tv_total_time);
        TextView tv_result = (TextView) view.findViewById(R.id.tv_result);
        mIv_passed = (ImageView) view.findViewById(R.id.passed);
        mTvRightNum = (TextView) view.findViewById(R.id.tv_num2);
        mTvNum4 = (TextView) view.findViewById(R.id.tv_num4);
        mTvNum5 = (TextView) view.findViewById(R.id.tv_num5);
        mBtRank = (Button) view.findViewById(R.id.bt_rank);
        mBtErrors = (Button) view.findViewById(R.id.bt_errors);

        mTvTotalTime.setText(result.getData().getUserTime() + "");
        mTvNum4.setText(result.getData().getRightCount() + "");
        mTvNum5.setText(result.getData().getErrorCount() + "");
        int allAnswerCount = result.getData().getErrorCount() + result.getData().getRightCount();
        int rate = allAnswerCount == 0 ? 0 : result.getData().getRightCount() / allAnswerCount;
        // Percent right among answered questions, as a float: 7 right and 3 wrong give 70. With no
        // answers it is 0, which avoids a division by zero.
        float percent = allAnswerCount == 0 ? 0 : 100.f * result.getData().getRightCount() / allAnswerCount;
        // The "0" pattern drops the decimals using DecimalFormat's default half-even rounding, so
        // 66.67 shows as "67".
        DecimalFormat df = new DecimalFormat("0");
        //百分比保留整数
        String s_percent = df.format(percent);
        mTvRightNum.setText(s_percent + "%");
        String subId = result.getData().getSubId();
        String id = result.getData().getId();
        // Taken together, the two tests mean userScore < passScore. A score of 59 against 60
        // fails, while exactly 60 passes.
        if (result.getData().getUserScore() <= result.getData().getPassScore() && result.getData().getUserScore() != result.getData().getPassScore()) {
            Glide.with(App.context).load(R.mipmap.unpassed).into(mIv_passed);
            tv_result.setText("sorry,你的考试未通过");
            tv_result.setTextColor(getResources().getColor(R.color.bg_gray1));
        } else {
            tv_result.setText("恭喜你通过考试");
            Glide.with(App.context).load(R.mipmap.passed).into(mIv_passed);

        }
        // Opens the ranking for this subject, then closes the popup and the activity.
        mBtRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuestionActivity.this, RankingListActivity.class);
                intent.putExtra("subId", subId);
                intent.putExtra("name", result.getData().getSubName());
                startActivity(intent);
                mPopWindow.dismiss();
                finish();
            }
        });


        // With no wrong answers only a toast is shown; otherwise error analysis opens with the
        // subject id and paper id. Either way the popup and the activity close.
        mBtErrors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result.getData().getErrorCount() == 0) {
                    ToastUtils.showToast(App.context, "恭喜您,您没有错题");
                } else {
                    Intent intent = new Intent(QuestionActivity.this, ErrorAnalysisActivity.class);
                    intent.putExtra("subId", subId);
                    intent.putExtra("paperId", id);
                    startActivity(intent);
                }
                mPopWindow.dismiss();
                finish();
            }
        });

        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.transparent1));
        mPopWindow.setBackgroundDrawable(dw);
        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    @Override
    public void getPaperResultFailure(String errorMsg) {
        ToastUtils.showToast(App.context, errorMsg);
    }

    @Override
    public boolean onKeyDown(KeyEvent event, int keyCode) {

        // Calls onBackPressed itself only when SDK_INT is below 5. In every case the key is then
        // passed on to the base class.
        if (android.os.Build.VERSION.SDK_INT < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(event, keyCode);
    }

    @Override
    public void onBackPressed() {
        // Back depends on isSubmit. Before submitting, it opens the finish dialog while time
        // remains and asks the user to submit once time is 0. After submitting, it returns
        // RESULT_OK and finishes. After the time-up popup has appeared, it only asks the user to
        // submit.
        if (isSubmit == 0) {
            if (time == 0) {
                ToastUtils.showToast(App.context, "请先交卷");
                return;
            } else {
                showFinishDialog();
            }
        } else if (isSubmit == 1) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (isSubmit == 2) {
            ToastUtils.showToast(App.context, "请先交卷");
            return;
        }
        // Records when back was last handled; the early-return branches skip this step.
        back_pressed = System.currentTimeMillis();
    }


    /**
     * 默认沉浸式状态栏效果
     */
    protected void setImmerseLayout() {
        // Uses no title view and no padding view, with dark status bar text.
        setImmerseLayout(null, null);
    }

    /**
     * 默认沉浸式状态栏效果
     */
    protected void setImmerseLayout(View titleView, View paddingView) {
        setImmerseLayout(titleView, paddingView, true);
    }

    /**
     * 沉浸式状态栏
     */
    protected void setImmerseLayout(View titleView, View paddingView, boolean isBarDarkText) {
        // fullScreen must run first, because setBarTitleTextColor then replaces the system UI
        // flags that it set.
        fullScreen(this);
        setStatusPaddingAndTextColor(titleView, paddingView, isBarDarkText);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void fullScreen(Activity activity) {
        // On API 21 and above, content is laid out under a transparent status bar. Older versions
        // are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final int flagDrawSystemWindows =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(flagDrawSystemWindows);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 设置状态栏padding和字体颜色
     *
     * @param dark         表示字体颜色
     * @param titleContext view所在页面Context
     */
    private void setStatusPaddingAndTextColor(View titleContext, View paddingContext, boolean dark) {
        // On API 21 and above, the title view is sized to the status bar height plus the title bar
        // dimension so its content clears the bar, and the padding view gets a top margin equal to
        // the status bar height. Below API 21 the title view gets just the title bar dimension.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setBarTitleTextColor(dark);
            int height = ScreenUtils.getStatusHeight(this);
            if (titleContext != null) {
                ViewGroup.LayoutParams layoutParams = titleContext.getLayoutParams();
                int pad = getResources().getDimensionPixelOffset(R.dimen.title_bar_home_height_top);
                layoutParams.height = height + pad;
                titleContext.setLayoutParams(layoutParams);
            }
            if (paddingContext != null) {
                ScreenUtils.setMargins(paddingContext, 0, height, 0, 0);
            }
        } else {
            if (titleContext != null) {
                ViewGroup.LayoutParams layoutParams = titleContext.getLayoutParams();
                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.title_bar_home_height_top);
                titleContext.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 设置顶部字体的颜色（默认深色）
     *
     * @param isBarDarkText 是否是深色
     */
    protected void setBarTitleTextColor(boolean isBarDarkText) {
        // With dark text, the light-status-bar flag is set, which replaces LAYOUT_STABLE in the
        // options, and translucent status is cleared so the transparent color shows.
        // SystemBarTintManager is also asked to switch dark mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new SystemBarTintManager(this).setStatusBarDarkMode(isBarDarkText, this);
            int options = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (isBarDarkText) {
                options = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            getWindow().getDecorView().setSystemUiVisibility(options);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 开启或关闭状态栏半透明
     */
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only FLAG_TRANSLUCENT_STATUS and leaves the other window flags as they
        // are.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 修改顶部状态栏颜色
     *
     * @param activity 上下文
     * @param color    颜色
     */
    public static void setWindowStatusBarColor(Activity activity, int color) {
        // color is a color resource id, resolved here. Nothing happens below API 21, and any
        // exception is printed rather than rethrown.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message types matched in onEvent. This class posts the last and next types itself from its
     * buttons.
     */
    private static final int message_set_selected = 33;
    private static final int message_button_last = 32;
    private static final int message_button_next = 34;
    private static final int message_current_item = 35;

    @Override
    protected void onDestroy() {
        // The countdown is stopped first so that no tick posts to the views of a destroyed
        // activity. Dismissing both popups keeps their windows from outliving the activity.
        mTimer.cancel();
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Created on the main thread in initData, so its messages are handled there. It reaches the
     * activity through a weak reference and does nothing once that reference is cleared.
     */
    private class MyHandler extends Handler {
        private WeakReference<QuestionActivity> mWeakReference;

        public MyHandler(QuestionActivity activity) {
            mWeakReference = new WeakReference<QuestionActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QuestionActivity mActivity = mWeakReference.get();
            if (mActivity != null) {
                switch (msg.what) {
                    // Time is up. isSubmit becomes 2, so back only asks the user to submit, and
                    // the popup built by SubmitExamPopupWindow is shown.
                    case 0:
                        isSubmit = 2;
                        mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
                        break;
                    // Opens the examination center and closes this screen.
                    case 1:
                        Intent intent = new Intent(QuestionActivity.this, ExaminationCenterActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        }
    }
}
