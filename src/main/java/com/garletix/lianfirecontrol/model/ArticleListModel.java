/*
 * Requests the article list described by ArticleListData and forwards the result to its presenter,
 * keeping no state besides that presenter.
 */
package com.garletix.lianfirecontrol.model;

import com.garletix.lianfirecontrol.api.MyCallback;
import com.garletix.lianfirecontrol.api.RetrofitUtils;
import com.garletix.lianfirecontrol.bean.ArticleListBean;
import com.garletix.lianfirecontrol.bean.ArticleListData;
import com.garletix.lianfirecontrol.contract.ArticleListContract;

public class ArticleListModel implements ArticleListContract.Model {
    /**
     * Supplied by the constructor and used by both callbacks.
     */
    private ArticleListContract.Presenter mPresenter;

    public ArticleListModel(ArticleListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getArticleList(ArticleListData articleListData) {
        // Nothing is returned here; success delivers the ArticleListBean to getArticleListSuccess,
        // and an error delivers only the message string to getArticleListFailure.
        RetrofitUtils.getInstance().getFlowerApi().getArticleList(articleListData).enqueue(new MyCallback<ArticleListBean>() {
            @Override
            public void onSuccessful(ArticleListBean response) {
                mPresenter.getArticleListSuccess(response);
            }

            @Override
            public void onError(String message) {
                mPresenter.getArticleListFailure(message);
            }
        });
    }
}
