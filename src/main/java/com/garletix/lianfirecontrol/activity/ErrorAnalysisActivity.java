/*
 * Shows a pager of the user's wrongly answered questions for one paper and sub id, with previous
 * and next buttons, a question-card dialog and a label reading "n/total". initData sends the
 * error-book request and binds the adapter. getErrorBookListSuccess turns each returned item into
 * a HomeworkQuestionBean and a HomeworkAnswerBean holding the user's checked options, appends them
 * to mQuestionList and answerList, and refreshes the adapter. Moves go through EventBus: the
 * buttons post MessageEvent types 32 and 34, which onEvent handles by moving the pager, while type
 * 35 jumps to a chosen question and type 33 stores an answer. The lower part holds status-bar
 * helpers, of which initData calls only fullScreen.
 */
package com.garletix.lianfirecontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alvono.base.common.viewbind.annotation.Bind;
import com.alvono.base.common.viewbind.annotation.OnClick;
import com.alvono.base.common.widget.toast.QsToast;
import com.alvono.base.mvp.QsABActivity;
import com.garletix.lianfirecontrol.App;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.ErrorBookListBean;
import com.garletix.lianfirecontrol.bean.ErrorBookListData;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.contract.ErrorBookListContract;
import com.garletix.lianfirecontrol.homework.adapter.QuestionPagerAdapter2;
import com.garletix.lianfirecontrol.homework.click.FastClickUtil;
import com.garletix.lianfirecontrol.homework.dialog.HomeworkCardFragment2;
import com.garletix.lianfirecontrol.homework.dialog.SureNoTitleDialog;
import com.garletix.lianfirecontrol.homework.dialog.SureTitleDialog;
import com.garletix.lianfirecontrol.homework.event.MessageEvent;
import com.garletix.lianfirecontrol.homework.module.HomeworkAnswerBean;
import com.garletix.lianfirecontrol.homework.module.HomeworkQuestionBean;
import com.garletix.lianfirecontrol.homework.module.HomeworkQuestionTypeBean;
import com.garletix.lianfirecontrol.homework.widget.HomeWorkViewPager;
import com.garletix.lianfirecontrol.manager.SystemBarTintManager;
import com.garletix.lianfirecontrol.presenter.ErrorBookListPresenter;
import com.garletix.lianfirecontrol.utils.ScreenUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 错题解析
 */
public class ErrorAnalysisActivity extends QsABActivity implements ErrorBookListContract.View {

    private QuestionPagerAdapter2 mAdapter;
    private TextView mTvCurIndex;
    private Button tvNext, tvLast;
    @Bind(R.id.view_pager)
    HomeWorkViewPager viewPager;
    @Bind(R.id.ll_card)
    LinearLayout ll_card;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.ll_finish)
    LinearLayout ll_finish;
    protected int mCurrentIndex;
    private String mPaperId, mSubId;
    /**
     * One entry per question, in the same order as mQuestionList, so changeAnswer can reach both
     * by the same index; getErrorBookListSuccess fills it.
     */
    public ArrayList<HomeworkAnswerBean> answerList = new ArrayList<>();
    private ErrorBookListPresenter mPresenter;
    /**
     * Questions built from the error-book response; setStartExamData hands it to the adapter,
     * success appends to it, and its size bounds the next and jump cases in onEvent.
     */
    public ArrayList<HomeworkQuestionBean> mQuestionList = new ArrayList<>();
    public int mDoType;
    private SureTitleDialog mTitleDialog;
    private SureNoTitleDialog mSubmitDialog;
    @Override
    public int layoutId() {
        return R.layout.activity_error_analysis;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_title_back2;
    }

    @Override
    public void initData(Bundle bundle) {
        fullScreen(this);
        // Paper and sub ids come from the launching intent and go unchanged into the request.
        mPaperId = getIntent().getStringExtra("paperId");
        mSubId = getIntent().getStringExtra("subId");
        tvNext = findViewById(R.id.bt_next);
        tvLast = findViewById(R.id.bt_last);
        mTvCurIndex = findViewById(R.id.tv_cur_index);
        tv_title.setText("错题分析");

        mPresenter = new ErrorBookListPresenter(this);
        ErrorBookListData data = new ErrorBookListData();
        data.setUserId(UserInfoModel.getUserInfo(ErrorAnalysisActivity.this).getId());
        data.setPaperId(mPaperId);
        data.setSubId(mSubId);
        // The request is sent before the adapter is bound; results are appended to mQuestionList
        // in getErrorBookListSuccess, which then calls notifyDataSetChanged on the adapter created
        // in setStartExamData.
        mPresenter.getErrorBookList(data);
        setStartExamData(mQuestionList);
        initListener();
    }

    /**
     * Binds a new adapter over data_list with setScrollable(false), so pages change through the
     * buttons and the card. It then adds one HomeworkAnswerBean, marked answered, per question
     * already in the list; called from initData with a still-empty list, the loop adds nothing.
     */
    private void setStartExamData(ArrayList<HomeworkQuestionBean> data_list) {
        mAdapter = new QuestionPagerAdapter2(getContext(), data_list);
        viewPager.setAdapter(mAdapter);
        viewPager.setScrollable(false);
        // 填充答案
        for (HomeworkQuestionBean bean : data_list) {
            HomeworkAnswerBean answer = new HomeworkAnswerBean();
            answer.data = bean.getAnswer();
            answer.isAnswer = true;
            answerList.add(answer);
        }
    }
    /**
     * Question count from the last successful response and the denominator of the index label; 0
     * until a response arrives.
     */
    private int mSize;

    private void initListener() {
        tvLast.setOnClickListener(new View.OnClickListener() { // 上一题
            @Override
            public void onClick(View v) {
                // The label is set before the move. The current zero-based item equals the 1-based
                // number of the previous page: on item 3 (label 4/N) it becomes 3/N, and on item 0
                // it stays 1/N because onEvent will not move back.
                int index = viewPager.getCurrentItem();
                if (index <= mSize) {
                    Log.e("index_last", index + "");
                    if (index == 0) {
                        mTvCurIndex.setText("1/" + mSize);
                    } else {
                        mTvCurIndex.setText(index + "/" + mSize);
                    }
                }
                // Type 32 is handled in onEvent, which does the actual move.
                EventBus.getDefault().post(new MessageEvent<Object>(32));
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() { // 下一题
            @Override
            public void onClick(View v) {
                // Two is added to the zero-based position to get the 1-based number of the next
                // page, so from item 0 the label becomes 2/N; on the last item the result exceeds
                // mSize and the label is left as is.
                int index = viewPager.getCurrentItem() + 1;
                index++;
                if (index <= mSize) {
                    Log.e("index_last", index + "");
                    mTvCurIndex.setText(index + "/" + mSize);
                }
                // Type 34 is handled in onEvent, which refuses the move on the last question.
                EventBus.getDefault().post(new MessageEvent<Object>(34));
            }
        });

        // 设置监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Set once a scroll settles or the pager goes idle, and cleared when a drag starts.
            private boolean flag;

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                mCurrentIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 滑动状态改变时，在最后一题提示
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE: // 闲置状态
                        // The last-question toast shows only when the pager goes idle on the last
                        // page with flag false: on the first idle callback, or after a drag that
                        // ended without a settling phase.
                        if (viewPager.getCurrentItem() == mAdapter.getCount() - 1 && !flag) {
                            QsToast.show("已经是最后一题");
                        }
                        flag = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING: // （拖动）
                        flag = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING://正在滑动
                        flag = true;
                        break;
                }
            }
        });
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    @OnClick({R.id.ll_back, R.id.ll_card})
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();
        if (id == R.id.ll_back) {
            // Hands RESULT_OK with an empty intent back to the caller before closing.
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (id == R.id.ll_card) {
            // The card dialog is not opened until questions have loaded.
            if (mQuestionList.size() == 0) {
                return;
            }
            showQuestionCard();
        }

    }

    private void showQuestionCard() {
        HomeworkCardFragment2 mDialogFragment = new HomeworkCardFragment2();
        Bundle bundle = new Bundle();
        // Only this flag goes into the dialog's arguments.
        bundle.putBoolean("isShowSubmit", true);
        mDialogFragment.setArguments(bundle);
        mDialogFragment.show(getSupportFragmentManager(), "dialog");
    }


    /**
     * 上一题/下一题/选题/保存答案
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        // Runs for every MessageEvent on the bus, including the ones the buttons post. A
        // successful move cancels further delivery of that event, so other subscribers do not act
        // on it too.
        switch (event.getType()) {
            case 32: // 上一题
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    EventBus.getDefault().cancelEventDelivery(event);
                } else {
                    QsToast.show("已经是第一题");
                }
                break;
            case 34: // 下一题
                // On the last question the move is refused with a toast; otherwise the pager
                // advances by one.
                if (viewPager.getCurrentItem() == mQuestionList.size() - 1) {
                    QsToast.show("已经是最后一题");
                    return;
                }
                if (viewPager.getCurrentItem() < mQuestionList.size() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    EventBus.getDefault().cancelEventDelivery(event);

                }
                break;
            case 35: // 选题
                // Type 35 carries the zero-based target position as an Integer, shown as
                // position+1 in the label; the pager moves, with animation, only for a position
                // inside the question list.
                int position = (Integer) event.getMessageBody();
                mTvCurIndex.setText((position + 1) + "/" + mSize);
                if (position >= 0 && position <= mQuestionList.size() - 1) {
                    viewPager.setCurrentItem(position, true);
                } else {

                    return;
                }
                break;
            case 33: // 保存答案
                // Type 33 carries a Bundle with the question index, the chosen answer strings
                // under "data", and the question type.
                Bundle bundle = (Bundle) event.getMessageBody();
                int index = bundle.getInt("index", 0);
                ArrayList<String> answer_list = bundle.getStringArrayList("data");
                HomeworkQuestionTypeBean type = (HomeworkQuestionTypeBean) bundle
                        .getSerializable("QuestionType");
                changeAnswer(index, answer_list, type);
                break;
            default:
                break;
        }
    }
    private void changeAnswer(int index, ArrayList<String> answer_list, HomeworkQuestionTypeBean type) {
        if (answerList == null) {
            return;
        }
        // Replaces the stored answer at index, which must lie within answerList, and marks it
        // answered only when the new list is non-null and non-empty.
        HomeworkAnswerBean answer = answerList.get(index);
        answer.data = answer_list;
        answer.isAnswer = answer_list != null && !answer_list.isEmpty();
        if (type == HomeworkQuestionTypeBean.single_choice || type == HomeworkQuestionTypeBean.determine) {

            if (FastClickUtil.isFastClick()) {
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 500L);
            }
        } else if (type == HomeworkQuestionTypeBean.material) {
            if (mQuestionList.get(index).getType() == HomeworkQuestionTypeBean.single_choice || mQuestionList.get(index).getType() == HomeworkQuestionTypeBean.determine) {
                if (FastClickUtil.isFastClick()) {
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 500L);
                }
            }

        }

    }

    @Override
    public void getErrorBookListSuccess(ErrorBookListBean bean) {
        // 10000 is the success code; any other code shows the server's message instead.
        if (bean.getCode() == 10000) {
            // mSize and the 1/N label come from the data size; with no items the label keeps its
            // previous text.
            mSize=bean.getData().size();
            if (bean.getData().size() != 0) {
                mTvCurIndex.setText("1/" + bean.getData().size());
            }
            for (int i = 0; i < bean.getData().size(); i++) {
                ArrayList<String> ideas = new ArrayList();
                HomeworkQuestionBean homeworkQuestionBean = new HomeworkQuestionBean();
                // questionType 1 maps to single_choice, 2 to choice, and every other value to
                // determine.
                if (bean.getData().get(i).getQuestionType() == 1) {
                    homeworkQuestionBean.type = HomeworkQuestionTypeBean.single_choice;
                    //单选
                } else if (bean.getData().get(i).getQuestionType() == 2) {
                    homeworkQuestionBean.setType(HomeworkQuestionTypeBean.choice);
                } else {
                    homeworkQuestionBean.setType(HomeworkQuestionTypeBean.determine);
                }
                // ideas holds each option's content in list order and becomes the question's
                // metas.
                for (int j = 0; j < bean.getData().get(i).getPaperQuestionAnswerList().size(); j++) {
                    ideas.add(bean.getData().get(i).getPaperQuestionAnswerList().get(j).getContent());
                }
                ArrayList<String> ids = new ArrayList();
                ArrayList<String> ids1 = new ArrayList();
                String analysis = null;
                ArrayList<String> ans = new ArrayList();
                // A single pass does two things. Options with isRight 1 add their abc value to ids
                // and set analysis, so the last such option's analysis is kept. Options with
                // checked 1 add their abc value to ids1 and their zero-based position, as a
                // string, to ans. With four options where the second and fourth are checked, ans
                // is [1, 3].
                for (int j = 0; j < bean.getData().get(i).getPaperQuestionAnswerList().size(); j++) {
                    bean.getData().get(i).getPaperQuestionAnswerList().get(j).getIsRight();
                    if (bean.getData().get(i).getPaperQuestionAnswerList().get(j).getIsRight() == 1) {
                        String id =bean.getData().get(i).getPaperQuestionAnswerList().get(j).getAbc();
                        analysis = bean.getData().get(i).getPaperQuestionAnswerList().get(j).getAnalysis();
                        ids.add(id);
                    }
                    if (bean.getData().get(i).getPaperQuestionAnswerList().get(j).getChecked() == 1) {
                        ids1.add(bean.getData().get(i).getPaperQuestionAnswerList().get(j).getAbc());
                        ans.add(j+"");
                    }
                }
                Log.e("ans",ans.toString());
                homeworkQuestionBean.setAnswer(ans);
                homeworkQuestionBean.setAnswerId(ids);
                homeworkQuestionBean.setChecked(ids1);
                homeworkQuestionBean.setAnalysis(analysis);
                homeworkQuestionBean.setMetas(ideas);
                homeworkQuestionBean.setStem(bean.getData().get(i).getContent());
                homeworkQuestionBean.setTitleAnalysis(bean.getData().get(i).getAnalysis());
                // mQuestionList and answerList grow together, one entry each per item, and the
                // answer bean reuses the same ans list, marked answered.
                mQuestionList.add(homeworkQuestionBean);
                HomeworkAnswerBean answerBean = new HomeworkAnswerBean();
                answerBean.data = homeworkQuestionBean.getAnswer();
                answerBean.isAnswer = true;
                answerList.add(answerBean);
            }
            // The adapter is told about the new questions only after the whole loop.
            mAdapter.notifyDataSetChanged();
        }else {
            ToastUtils.showToast(App.context,bean.getMsg());
        }
    }

    @Override
    public void getErrorBookListFailure(String error) {
        // An error string of "0" shows nothing; any other string is shown as a toast.
        if (!"0".equals(error)){
            ToastUtils.showToast(App.context,error);
        }
    }
    /************************************* 沉浸式状态栏（start） *********************************************/
    protected void setImmerseLayout() {
        setImmerseLayout(null, null);
    }

    protected void setImmerseLayout(View headerView, View bodyView) {
        setImmerseLayout(headerView, bodyView, true);
    }

    /**
     * Makes the window draw under the status bar, then sizes the optional header and body views so
     * content clears the bar.
     */
    protected void setImmerseLayout(View headerView, View bodyView, boolean isDarkMode) {
        fullScreen(this);
        setStatusPaddingAndTextColor(headerView, bodyView, isDarkMode);
    }

    private void fullScreen(Activity activity) {
        // On API 21 and above, lays content out behind a transparent status bar; older versions
        // are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }

    }

    private void setStatusPaddingAndTextColor(View headerView, View bodyView, boolean isDarkMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setBarTitleTextColor(isDarkMode);
            // The header grows by the status-bar height, so a 48px title bar with a 24px status
            // bar becomes 72px; the body gets a top margin of that height instead.
            int statusHeight = ScreenUtils.getStatusHeight(this);
            if (headerView != null) {
                ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.title_bar_home_height_top) + statusHeight;
                headerView.setLayoutParams(layoutParams);
            }
            if (bodyView != null) {
                ScreenUtils.setMargins(bodyView, 0, statusHeight, 0, 0);
            }
        } else {
            // Below API 21 nothing is drawn behind the bar, so the header keeps only the title-bar
            // height.
            if (headerView != null) {
                ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.title_bar_home_height_top);
                headerView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 设置状态栏文字颜色
     */

    protected void setBarTitleTextColor(boolean isDarkMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new SystemBarTintManager(this).setStatusBarDarkMode(isDarkMode, this);
            View decorView = getWindow().getDecorView();
            // True asks for dark status-bar icons over a light background and clears translucent
            // status; false keeps the fullscreen-stable layout flags.
            if (isDarkMode) {
                //白色状态栏下，浅色底，深色字体
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(option);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                //白色状态栏下，白色底，白色字
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
            }
            //设置状态栏颜色
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 设置透明状态栏
     */

    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and leaves the other window flags as they
        // were.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        // Any failure while resolving colorResId or setting the colour is caught and printed, so
        // the caller carries on.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorResId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**************************************** 沉浸式状态栏（end） **********************************************/
}
