/*
 * Pages through a sub-page list for the view. Before each request, the current page and the page
 * size are written into the request, and AppSubPageModel sends it. The success and failure
 * callbacks then adjust page and mHasNextPage, reading the loadType that the request set. Finally
 * they push the accumulated list or the error to the view.
 */
package com.garletix.lianfirecontrol.presenter;

import com.garletix.lianfirecontrol.bean.AppSubPageBean;
import com.garletix.lianfirecontrol.bean.AppSubPageData;
import com.garletix.lianfirecontrol.contract.AppSubPageContract;
import com.garletix.lianfirecontrol.model.AppSubPageModel;

import java.util.ArrayList;
import java.util.List;

public class AppSubPagePresenter implements AppSubPageContract.Presenter {
    private AppSubPageContract.View mView;
    private AppSubPageModel mAppSubPageModel;
    //加载方式：0 刷新，其他为加载下一页
    private int loadType = 1;
    //分页--当前页数
    private int page = 1;
    //分页--每页大小
    private int size = 10;
    //分页--是否有下一页
    private boolean mHasNextPage;
    /**
     * On a refresh this becomes the response's own list object, and later pages are added into
     * that same object.
     */
    private List<AppSubPageBean.DataBean.ListBean> mAppSubPageList;

    public AppSubPagePresenter(AppSubPageContract.View view) {
        mView = view;
        mAppSubPageModel = new AppSubPageModel(this);
    }

    @Override
    public void getAppSubPageList(int type, AppSubPageData appSubPageData) {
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
        appSubPageData.setPage(page);
        appSubPageData.setSize(size);
        mAppSubPageModel.getAppSubPageList(appSubPageData);
    }

    @Override
    public void getAppSubPageSuccess(AppSubPageBean appSubPageBean) {
        // A missing data block counts as no next page. Since the flag starts false, next-page
        // calls send nothing before a first success.
        mHasNextPage = appSubPageBean.getData() != null && appSubPageBean.getData().isHasNextPage();
        if (appSubPageBean.getData() != null && appSubPageBean.getData().getList().size() != 0) {
            if (loadType == 0) {
                mAppSubPageList = appSubPageBean.getData().getList();
            } else {
                mAppSubPageList.addAll(appSubPageBean.getData().getList());
            }
            mView.getAppSubPageSuccess(mAppSubPageList);
        } else {
            // An empty next page steps back, e.g. page 4 to 3, and with the flag now false,
            // further next pages stay blocked until a refresh. An empty refresh instead shows a
            // cleared list.
            if (loadType == 1) {
                page--;
            } else {
                if (mAppSubPageList == null) {
                    mAppSubPageList = new ArrayList<>();
                }
                mAppSubPageList.clear();
                mView.getAppSubPageSuccess(mAppSubPageList);
            }
        }
    }

    @Override
    public void getAppSubPageFailure(String errorMessage) {
        // Only a failed next page steps back, so a retry asks for the same page again. A failed
        // refresh leaves page at 1 and keeps the current list.
        if (loadType == 1) {
            page--;
        }
        mView.getAppSubPageFailure(errorMessage);
    }
}
