/*
 * Declares the Model, View and Presenter roles for loading pages of papers. The failure callback
 * is named getPagerPageListFailure on both View and Presenter.
 */
package com.garletix.lianfirecontrol.contract;

import com.garletix.lianfirecontrol.bean.PaperPageListBean;
import com.garletix.lianfirecontrol.bean.PaperPageListData;

import java.util.List;

public interface PaperPageListContract {

    interface Model {
        void getPaperPageList(PaperPageListData paperPageListData);
    }

    interface View {
        void getPaperPageListSuccess(List<PaperPageListBean.DataBean.ListBean> list);
        void getPagerPageListFailure(String failure);
    }

    interface Presenter {
        /**
         * Adds a page number that the Model method lacks. The success callback gets the whole
         * PaperPageListBean, while the View receives only its ListBean list.
         */
        void getPaperPageList(int page, PaperPageListData paperPageListData);
        void getPaperPageListSuccess(PaperPageListBean paperPageListBean);
        void getPagerPageListFailure(String failMsg);
    }
}
