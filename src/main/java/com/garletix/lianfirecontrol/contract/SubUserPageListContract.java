/*
 * Declares the Model, View and Presenter roles for loading pages of sub-users, with a failure
 * string reported on error.
 */
package com.garletix.lianfirecontrol.contract;

import com.garletix.lianfirecontrol.bean.SubUserPageListBean;
import com.garletix.lianfirecontrol.bean.SubUserPageListData;

import java.util.List;

public interface SubUserPageListContract {

    interface Model {
        void getSubUserPageList(SubUserPageListData subUserPageListData);
    }

    interface View {
        void getSubUserPageListSuccess(List<SubUserPageListBean.DataBean.ListBean> list);
        void getSubUserPageListFailure(String failure);
    }

    interface Presenter {
        /**
         * Unlike the Model method, this takes a page number. Its success callback gets the whole
         * SubUserPageListBean, while the View receives only its ListBean list, so paging and
         * unwrapping happen between them.
         */
        void getSubUserPageList(int page, SubUserPageListData subUserPageListData);
        void getSubUserPageListSuccess(SubUserPageListBean subUserPageListBean);
        void getSubUserPageListFailure(String failMsg);
    }
}
