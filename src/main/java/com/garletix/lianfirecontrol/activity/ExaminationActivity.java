/*
 * Loads a paper's question list by the "paperId" intent extra and, once a successful non-empty
 * list arrives, asks for the answer list of its first question. onCreate reads the id and calls
 * initData, which sends the question request and creates the answer presenter that the success
 * callback later uses.
 */
package com.garletix.lianfirecontrol.activity;

import android.os.Bundle;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.AnswerListByIdBean;
import com.garletix.lianfirecontrol.bean.AnswerListByIdData;
import com.garletix.lianfirecontrol.bean.PaperQuestionListBean;
import com.garletix.lianfirecontrol.bean.PaperQuestionListData;
import com.garletix.lianfirecontrol.contract.AnswerListByIdContract;
import com.garletix.lianfirecontrol.contract.PaperQuestionListContract;
import com.garletix.lianfirecontrol.presenter.AnswerListByIdPresenter;
import com.garletix.lianfirecontrol.presenter.PaperQuestionListPresenter;

/**
 * 考试
 */
public class ExaminationActivity extends BaseActivity implements PaperQuestionListContract.View
        , AnswerListByIdContract.View {
    private String mPaperId;
    private PaperQuestionListPresenter mPresenter;
    private AnswerListByIdPresenter mAnswerListByIdPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination);
        mPaperId = getIntent().getStringExtra("paperId");
        initView();
        initData();
    }

    private void initData() {
        mPresenter = new PaperQuestionListPresenter(this);
        PaperQuestionListData paperQuestionListData = new PaperQuestionListData();
        paperQuestionListData.setId(mPaperId);
        mPresenter.getPagerQuestionList(paperQuestionListData);
        // getPaperQuestionListSuccess calls this presenter, so it must be set before that callback
        // runs.
        mAnswerListByIdPresenter = new AnswerListByIdPresenter(this);
    }


    private void initView() {

    }


    @Override
    public void getPaperQuestionListSuccess(PaperQuestionListBean paperQuestionListBean) {
        // Only code 10000 with at least one item goes on. The first item's paper and question ids
        // form the answer request, which is sent from the UI thread through runOnUiThread.
        if (paperQuestionListBean.getCode() == 10000) {
            if (paperQuestionListBean.getData().size() > 0) {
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
    }

    @Override
    public void getAnswerListByIdSuccess(AnswerListByIdBean bean) {
        if (bean.getCode() == 10000) {
            bean.getData();
        }
    }

    @Override
    public void getAnswerListByIdFailure(String error) {

    }

    @Override
    public void getPaperQuestionListError(String error) {

    }
}
