/*
 * Serves a paged sub-user list. getSubUserPageList sets the page number and a size of 10 on the
 * caller's request, then calls SubUserPageListModel. The success and failure callbacks share page,
 * loadType and mHasNextPage with that call. They either replace, extend or clear mDataBeanList, or
 * roll the page back, then notify the view.
 */
package com.garletix.lianfirecontrol.presenter;

import com.garletix.lianfirecontrol.bean.SubUserPageListBean;
import com.garletix.lianfirecontrol.bean.SubUserPageListData;
import com.garletix.lianfirecontrol.contract.SubUserPageListContract;
import com.garletix.lianfirecontrol.model.SubUserPageListModel;

import java.util.ArrayList;
import java.util.List;

public class SubUserPageListPresenter implements SubUserPageListContract.Presenter {

    private SubUserPageListContract.View view;
    private SubUserPageListModel model;
    //加载方式：0 刷新，其他为加载下一页
    private int loadType = 1;
    //分页--当前页数
    private int page = 1;
    //分页--每页大小
    private int size = 10;
    //分页--是否有下一页
    private boolean mHasNextPage;
    /**
     * Grows across next pages by appending into the list object taken from the last refreshed
     * response.
     */
    private List<SubUserPageListBean.DataBean.ListBean> mDataBeanList;

    public SubUserPageListPresenter(SubUserPageListContract.View homePageView) {
        this.view = homePageView;
        model = new SubUserPageListModel(this);
    }

    @Override
    public void getSubUserPageList(int type, SubUserPageListData subUserPageListData) {
        // Type 0 resets to page 1. Any other type advances one page, but only when the last
        // response allowed it.
        if (type == 0) {
            //刷新，从第一页开始
            page = 1;
        } else {
            //加载下一页
            if (!mHasNextPage) {
                return;
            }
            page++;
        }
        // Kept so the asynchronous callbacks know whether to replace the list (0) or append to it;
        // set only once a request goes out, so a next page that sends none leaves a pending refresh's.
        loadType = type;
        subUserPageListData.setPage(page);
        subUserPageListData.setSize(size);
        model.getSubUserPageList(subUserPageListData);
    }

    @Override
    public void getSubUserPageListSuccess(SubUserPageListBean subUserPageListBean) {
        // Set on every response, so an empty or data-less reply turns further next-page requests
        // off until a refresh.
        mHasNextPage = subUserPageListBean.getData() != null && subUserPageListBean.getData().isHasNextPage();
        if (subUserPageListBean.getData() != null && subUserPageListBean.getData().getList().size() != 0) {
            if (loadType == 0) {
                mDataBeanList = subUserPageListBean.getData().getList();
            } else {
                mDataBeanList.addAll(subUserPageListBean.getData().getList());
            }
            view.getSubUserPageListSuccess(mDataBeanList);
        } else {
            // For a next page, e.g. page 2 returning no rows, page drops back to 1. For a refresh,
            // the view receives an empty list, created here if none existed.
            if (loadType == 1) {
                page--;
            } else {
                if (mDataBeanList == null) {
                    mDataBeanList = new ArrayList<>();
                }
                mDataBeanList.clear();
                view.getSubUserPageListSuccess(mDataBeanList);
            }
        }
    }

    @Override
    public void getSubUserPageListFailure(String errorMessage) {
        // A failed next page restores the previous page number, so a retry requests it again. A
        // failed refresh leaves page and list untouched.
        if (loadType == 1) {
            page--;
        }
        view.getSubUserPageListFailure(errorMessage);
    }
}
