/*
 * Declares the Model, View and Presenter roles for loading pages of app sub-page entries, with a
 * failure string reported on error.
 */
package com.garletix.lianfirecontrol.contract;

import com.garletix.lianfirecontrol.bean.AppSubPageBean;
import com.garletix.lianfirecontrol.bean.AppSubPageData;

import java.util.List;

public interface AppSubPageContract {

    interface Model {
        void getAppSubPageList(AppSubPageData appSubPageData);
    }

    interface View {
        void getAppSubPageSuccess(List<AppSubPageBean.DataBean.ListBean> list);
        void getAppSubPageFailure(String failure);
    }

    interface Presenter {
        /**
         * Unlike the Model method, this takes a page number. Its success callback gets the whole
         * AppSubPageBean, while the View gets only its ListBean list, so paging and unwrapping sit
         * between the two.
         */
        void getAppSubPageList(int page, AppSubPageData appSubPageData);
        void getAppSubPageSuccess(AppSubPageBean appSubPageBean);
        void getAppSubPageFailure(String failMsg);
    }
}
