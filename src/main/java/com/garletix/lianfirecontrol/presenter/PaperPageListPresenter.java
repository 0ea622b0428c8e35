/*
 * Drives a paged paper list. getPaperPageList chooses the page, sets page and size on the request,
 * and calls PaperPageListModel. The model's callbacks update the shared page counter, the
 * next-page flag and mDataList before handing the list or the error to the view.
 */
package com.garletix.lianfirecontrol.presenter;

import com.garletix.lianfirecontrol.bean.PaperPageListBean;
import com.garletix.lianfirecontrol.bean.PaperPageListData;
import com.garletix.lianfirecontrol.contract.PaperPageListContract;
import com.garletix.lianfirecontrol.model.PaperPageListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷列表
 */
public class PaperPageListPresenter implements PaperPageListContract.Presenter {

    private PaperPageListContract.View view;
    private PaperPageListModel model;
    //加载方式：0 刷新，其他为加载下一页
    private int loadType = 1;
    //分页--当前页数
    private int page = 1;
    //分页--每页大小
    private int size = 10;
    //分页--是否有下一页
    private boolean mHasNextPage;
    /**
     * Rows shown so far. A refresh replaces them with the response list, and each later page
     * extends them.
     */
    private List<PaperPageListBean.DataBean.ListBean> mDataList;

    public PaperPageListPresenter(PaperPageListContract.View view) {
        this.view = view;
        model = new PaperPageListModel(this);
    }

    @Override
    public void getPaperPageList(int type, PaperPageListData paperPageListData) {
        if (type == 0) {
            //刷新，从第一页开始
            page = 1;
        } else {
            //加载下一页
            if (!mHasNextPage) {
                // No request goes out and page is untouched when the previous response reported no
                // further pages.
                return;
            }
            page++;
        }
        // Kept so the asynchronous callbacks know whether to replace the list (0) or append to it;
        // set only once a request goes out, so a next page that sends none leaves a pending refresh's.
        loadType = type;
        paperPageListData.setPage(page);
        paperPageListData.setSize(size);
        model.getPaperPageList(paperPageListData);
    }

    @Override
    public void getPaperPageListSuccess(PaperPageListBean paperPageListBean) {
        // Evaluated before the emptiness check, so even an empty response updates the flag. A null
        // data block is treated as the end of the list.
        mHasNextPage = paperPageListBean.getData() != null && paperPageListBean.getData().isHasNextPage();
        if (paperPageListBean.getData() != null && paperPageListBean.getData().getList().size() != 0) {
            if (loadType == 0) {
                mDataList = paperPageListBean.getData().getList();
            } else {
                mDataList.addAll(paperPageListBean.getData().getList());
            }
            view.getPaperPageListSuccess(mDataList);
        } else {
            // With loadType 1, an empty page rolls page back, say 5 to 4. Otherwise the list is
            // emptied, allocated first if there is none yet, and passed to the view.
            if (loadType == 1) {
                page--;
            } else {
                if (mDataList == null) {
                    mDataList = new ArrayList<>();
                }
                mDataList.clear();
                view.getPaperPageListSuccess(mDataList);
            }
        }
    }

    @Override
    public void getPagerPageListFailure(String errorMessage) {
        // After a refresh failure, page stays 1 and mDataList is left as it was.
        if (loadType == 1) {
            page--;
        }
        view.getPagerPageListFailure(errorMessage);
    }
}
