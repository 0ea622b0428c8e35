/*
 * Declares the Model, View and Presenter roles for loading pages of articles, with a failure
 * string reported on error.
 */
package com.garletix.lianfirecontrol.contract;

import com.garletix.lianfirecontrol.bean.ArticleListBean;
import com.garletix.lianfirecontrol.bean.ArticleListData;

import java.util.List;

public interface ArticleListContract {

    interface Model {
        void getArticleList(ArticleListData articleListData);
    }

    interface View {
        void getArticleListSuccess(List<ArticleListBean.DataBean.ListBean> list);
        void getArticleListFailure(String failure);
    }

    interface Presenter {
        /**
         * Unlike the Model method, this takes a page number. Its success callback gets the whole
         * ArticleListBean, while the View gets only its ListBean list, so paging and unwrapping
         * sit between the two.
         */
        void getArticleList(int page, ArticleListData articleListData);
        void getArticleListSuccess(ArticleListBean articleListBean);
        void getArticleListFailure(String failMsg);
    }
}
