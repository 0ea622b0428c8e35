/*
 * Builds the app's dialogs and bottom popups: confirm/cancel prompts, plain and iOS-style option
 * lists, a scrollable single-choice list, a date picker, a nested company switcher, and an update
 * dialog that downloads and installs an APK. Each factory inflates a layout, wires in
 * caller-supplied listeners or its own handlers, and returns the Dialog or MyPopupWindow without
 * showing it, so the caller shows it (showDialog does this with guards) and closes it with
 * closeDialog or closePopUpWindow. When dismissed, the popups reset the host window's alpha
 * through darkenBackground, so their Context must be an Activity. The update dialog hands its
 * views to updateAppAction, whose download callbacks switch between the button row and the
 * progress bar and leave the APK path in the button's tag for a later install tap.
 */
package com.garletix.lianfirecontrol.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.App;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.adapter.ChooseListAdapter;
import com.garletix.lianfirecontrol.bean.ConstData;
import com.garletix.lianfirecontrol.bean.recode.AppVersionModel;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.user.CompanyModel;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.http.HttpUtil;
import com.garletix.lianfirecontrol.inter.SetTime;
import com.garletix.lianfirecontrol.view.MyListView;
import com.garletix.lianfirecontrol.view.MyPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Only static factory and helper methods, with no shared state, so every call builds fresh views
 * and listeners.
 */
public class DialogUtils {

    /**
     * 确定不确定对话框
     *
     * @param context        activity对象
     * @param content        内容
     * @param cancel         取消按钮提示语
     * @param sure           开始按钮提示语
     * @param cancelListener 取消按钮点击监听事件
     * @param sureListener   开始按钮点击监听事件
     * @return 对话框对象
     */
    public static Dialog createSureAndCancelDialog(Context context, String content, String cancel, String sure,
                                                   View.OnClickListener cancelListener,
                                                   View.OnClickListener sureListener) {
        // The view is inflated with a null parent, so its root layout params are dropped;
        // setContentView below gives MATCH_PARENT in both directions so the layout fills the
        // dialog window.
        View defaultMessageView = LayoutInflater.from(context).inflate(R.layout.dialog_sure_no, null);
        final Dialog noDefaultMessageDialog = new Dialog(context, R.style.loading_dialog_tran);
        // Touches outside do not close this dialog, but setCancelable is left at its default, so
        // the back key can still cancel it.
        noDefaultMessageDialog.setCanceledOnTouchOutside(false);
        noDefaultMessageDialog.setContentView(
                defaultMessageView,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));

        TextView tv_title = defaultMessageView.findViewById(R.id.tv_title);
        // This overload sets no title text, so the title view shows whatever the layout gives it.
        tv_title.setVisibility(View.VISIBLE);
        TextView tv_msg = (TextView) defaultMessageView.findViewById(R.id.tv_msg);
        TextView tv_cancel = (TextView) defaultMessageView.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) defaultMessageView.findViewById(R.id.tv_sure);

        tv_msg.setText(content);
        tv_cancel.setText(cancel);
        tv_sure.setText(sure);

        // The listeners are passed straight through and neither button dismisses the dialog on its
        // own, so each listener has to close it, for example with closeDialog.
        tv_cancel.setOnClickListener(cancelListener);
        tv_sure.setOnClickListener(sureListener);

        return noDefaultMessageDialog;
    }

    /**
     * 确定不确定对话框
     *
     * @param context        activity对象
     * @param title          标题
     * @param content        内容
     * @param cancel         取消按钮提示语
     * @param sure           开始按钮提示语
     * @param cancelListener 取消按钮点击监听事件
     * @param sureListener   开始按钮点击监听事件
     * @return 对话框对象
     */
    public static Dialog createSureAndCancelDialog(Context context, String title, String content, String cancel,
                                                   String sure, View.OnClickListener cancelListener,
                                                   View.OnClickListener sureListener) {
        View defaultMessageView = LayoutInflater.from(context).inflate(R.layout.dialog_sure_no, null);
        final Dialog noDefaultMessageDialog = new Dialog(context, R.style.loading_dialog_tran);
        noDefaultMessageDialog.setCanceledOnTouchOutside(false);
        noDefaultMessageDialog.setContentView(defaultMessageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // This overload differs from the one above only because it fills the title view with the
        // given text.
        TextView mTvTitle = (TextView) defaultMessageView.findViewById(R.id.tv_title);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);

        TextView mTvContent = (TextView) defaultMessageView.findViewById(R.id.tv_msg);
        TextView mTvCancel = (TextView) defaultMessageView.findViewById(R.id.tv_cancel);
        TextView mTvSure = (TextView) defaultMessageView.findViewById(R.id.tv_sure);

        mTvContent.setText(content);
        mTvCancel.setText(cancel);
        mTvSure.setText(sure);

        mTvCancel.setOnClickListener(cancelListener);
        mTvSure.setOnClickListener(sureListener);
        return noDefaultMessageDialog;
    }

    public static MyPopupWindow createListPopupWindow(Context context,
                                                      ViewGroup rootView,
                                                      List<String> strList,
                                                      AdapterView.OnItemClickListener itemClickListener) {
        // Inflating against rootView with attachToRoot false resolves the popup root's layout
        // params for that parent type without adding the view to rootView.
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_list_bottom, rootView, false);
        MyListView lv_attendance_type = popView.findViewById(R.id.mlv_pop_list);

        PopListAdapter adapter = new PopListAdapter(context, strList);

        lv_attendance_type.setAdapter(adapter);

        lv_attendance_type.setOnItemClickListener(itemClickListener);
        // The cast requires the list's parent in pop_list_bottom to be a RelativeLayout; aligning
        // the list to the parent bottom pins it to the bottom edge of the full-screen popup.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lv_attendance_type.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The popup covers the whole screen, and the space around the list belongs to the rl_pop
        // view, whose click handler below dismisses the popup.
        final MyPopupWindow popClick = new MyPopupWindow(popView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // A background drawable together with the outside-touchable and focusable settings lets
        // the back key and outside touches dismiss the popup; being focusable also sends key
        // events to it.
        popClick.setBackgroundDrawable(new BitmapDrawable());
        popClick.setOutsideTouchable(true);
        popClick.setFocusable(true);
        // However the popup is dismissed, the host window's alpha goes back to 1, which undoes any
        // dimming; the cast requires the context to be an Activity.
        popClick.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DialogUtils.darkenBackground(1f, (Activity) context);
            }
        });

        popView.findViewById(R.id.rl_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popClick.dismiss();
            }
        });

        return popClick;
    }

    /**
     * Same structure as the plain list popup, plus a confirm button with caller text and listener
     * and a highlight on currentSelectStr; neither the item listener nor the confirm listener
     * dismisses the popup here.
     */
    public static MyPopupWindow createListLikeIosPopupWindow(Context context,
                                                             ViewGroup rootView,
                                                             List<String> strList,
                                                             AdapterView.OnItemClickListener itemClickListener,
                                                             String sureBtnText,
                                                             View.OnClickListener onClickListener,
                                                             String currentSelectStr) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_list_bottom_like_ios, rootView, false);
        MyListView lv_attendance_type = popView.findViewById(R.id.mlv_pop_list);
        PopListAdapter adapter = new PopListAdapter(context, strList);
        // The iOS flag picks the item layout and colour scheme in PopListAdapter.getView, so it is
        // set before the adapter is attached and produces any view.
        adapter.setIosList(true);
        adapter.setCurrentSelectStr(currentSelectStr);
        lv_attendance_type.setAdapter(adapter);
        lv_attendance_type.setOnItemClickListener(itemClickListener);
        TextView sureBtn = popView.findViewById(R.id.tv_sure);
        sureBtn.setText(sureBtnText);
        sureBtn.setOnClickListener(onClickListener);

        final MyPopupWindow popClick = new MyPopupWindow(popView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        popClick.setBackgroundDrawable(new BitmapDrawable());
        popClick.setOutsideTouchable(true);
        popClick.setFocusable(true);
        popClick.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DialogUtils.darkenBackground(1f, (Activity) context);


            }
        });

        popView.findViewById(R.id.rl_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popClick.dismiss();
            }
        });

        return popClick;
    }

    public static Dialog getChooseListDialog(Context context,
                                             List<BannerModel> resouceList,
                                             String title,
                                             int currentPosition, BaseRecyclerAdapter.OnItemClickListener onItemClickListener) {
        // Inflated without a parent; the dialog's height is fixed below at two thirds of the
        // screen.
        View defaultMessageView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_list, null);
        TextView tv_title = defaultMessageView.findViewById(R.id.tv_title);
        View v_line = defaultMessageView.findViewById(R.id.v_line);
        RecyclerView rlv_list = defaultMessageView.findViewById(R.id.rlv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_list.setLayoutManager(linearLayoutManager);
        ChooseListAdapter adapter = new ChooseListAdapter(context);
        adapter.setCurrentPosition(currentPosition);
        adapter.addDatas(resouceList);
        rlv_list.setAdapter(adapter);
        adapter.setOnItemClickListener(onItemClickListener);
        // With an empty title, both the title and the divider are hidden and the list gets a 15dp
        // top margin in their place; the cast requires the list's parent to be a LinearLayout.
        if (StringUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlv_list.getLayoutParams();
            layoutParams.topMargin = Utils.dip2px(context, 15);
        } else {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
        }

        final Dialog dialog = new Dialog(context, R.style.loading_dialog_tran);
        // The height uses integer arithmetic: a 1920 px screen gives 1920 * 2 / 3 = 1280 px, and a
        // 1000 px screen gives 666.
        dialog.setContentView(defaultMessageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight(context) * 2 / 3));
        dialog.setCanceledOnTouchOutside(true);

        // A click that lands on the root view, not on the list's children, closes the dialog;
        // closeDialog does nothing when the dialog is not showing.
        defaultMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.closeDialog(dialog);
            }
        });

        return dialog;
    }

    /**
     * startTime is read as year, month and day separated by hyphens, with a one-based month;
     * setTime receives the picked date when the confirm button is tapped.
     */
    public static Dialog createDatePickerDialog(Context context, String startTime, final SetTime setTime) {

        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
        final Dialog dialog = new Dialog(context, R.style.loading_dialog_tran);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        DatePicker datePicker = layout.findViewById(R.id.dp_select_date);
        // Any failure, such as fewer than three parts or non-numeric text, is swallowed here, and
        // the picker keeps its default date.
        try {
            if (!StringUtils.isEmpty(startTime)) {
                String year = startTime.split("-")[0];
                String month = startTime.split("-")[1];
                String day = startTime.split("-")[2];
                if (!StringUtils.isEmpty(year) && !StringUtils.isEmpty(month) && !StringUtils.isEmpty(day)) {
                    // DatePicker months are zero-based, so the one-based month from the string is
                    // reduced by one; passing a null listener means no callback fires while the
                    // user scrolls.
                    datePicker.init(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), null);
                }
            }
        } catch (Exception e) {

        }

        TextView tv_clean = layout.findViewById(R.id.tv_clean);
        TextView tv_sure = layout.findViewById(R.id.tv_sure);

        // The clean button only dismisses the dialog and does not call setTime.
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The month is converted back to one-based before it goes to SetTime, so this
                // matches the format parsed from startTime.
                setTime.setFilterTime(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * The height is two thirds of the screen; ll_content is filled with one row per company, with
     * child companies nested recursively.
     */
    public static Dialog createChangeCompanyDialog(Context context, List<CompanyModel> companyModelList) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_change_company, null);
        final Dialog dialog = new Dialog(context, R.style.loading_dialog_tran);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight(context) * 2 / 3));

        LinearLayout ll_content = layout.findViewById(R.id.ll_content);
        createChangeCompanyItem(context, ll_content, companyModelList, dialog);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.closeDialog(dialog);
            }
        });
        return dialog;
    }

    private static void createChangeCompanyItem(Context context, LinearLayout ll_content, List<CompanyModel> companyModelList, final Dialog dialog) {
        // Every company at every level gets one row. Setting itemShow to true first overwrites any
        // earlier state on the model, so every level starts out expanded.
        for (final CompanyModel companyModel : companyModelList) {
            companyModel.setItemShow(true);
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_change_company, ll_content, false);

            LinearLayout ll_parent_content = itemView.findViewById(R.id.ll_parent_content);

            TextView tv_company_name = itemView.findViewById(R.id.tv_company_name);
            final ImageView iv_expand = itemView.findViewById(R.id.iv_expand);
            View v_bottom_line = itemView.findViewById(R.id.v_bottom_line);
            final LinearLayout ll_child_content = itemView.findViewById(R.id.ll_child_content);
            // The company whose id matches the one stored in UserInfoModel gets the framed
            // background and no bottom divider, which marks it as the current one.
            if (UserInfoModel.getCompandId(context).equals(companyModel.getId())) {
                ll_parent_content.setBackground(context.getResources().getDrawable(R.drawable.shape_main_color_tran_bg_frame));
                v_bottom_line.setVisibility(View.GONE);
            } else {
                ll_parent_content.setBackgroundColor(context.getResources().getColor(R.color.white));
                v_bottom_line.setVisibility(View.VISIBLE);
            }

            // Companies with an empty parentId are drawn at 14sp and all others at 13sp, so
            // top-level names stand out.
            if (StringUtils.isEmpty(companyModel.getParentId())) {
                tv_company_name.setTextSize(14);
            } else {
                tv_company_name.setTextSize(13);
            }
            tv_company_name.setText(companyModel.getName());

            // Tapping a name closes the dialog and stores that company's name and id as current in
            // UserInfoModel; the caller gets no other callback.
            tv_company_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.closeDialog(dialog);
                    UserInfoModel.setCompandName(context, companyModel.getName());
                    UserInfoModel.setCompandId(context, companyModel.getId());
                }
            });

            // Only companies with a non-empty children list get an expand toggle and nested rows.
            if (companyModel.getChildren() != null && companyModel.getChildren().size() > 0) {
                iv_expand.setVisibility(View.VISIBLE);
                // itemShow was set to true at the top of this loop, so when the row is built this
                // check always takes the expanded branch.
                if (companyModel.isItemShow()) {
                    iv_expand.setImageResource(R.mipmap.up_expand);
                    ll_child_content.setVisibility(View.VISIBLE);
                } else {
                    iv_expand.setImageResource(R.mipmap.down_expand);
                    ll_child_content.setVisibility(View.GONE);
                }
                iv_expand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle sets the views from the current flag and then flips the flag,
                        // so the flag and the views stay in step as long as only this listener
                        // changes it.
                        if (companyModel.isItemShow()) {
                            ll_child_content.setVisibility(View.GONE);
                            iv_expand.setImageResource(R.mipmap.down_expand);
                        } else {
                            ll_child_content.setVisibility(View.VISIBLE);
                            iv_expand.setImageResource(R.mipmap.up_expand);
                        }
                        companyModel.setItemShow(!companyModel.isItemShow());
                    }
                });

                // The recursion places child rows inside this row's child container, so nesting
                // depth follows the data; each child row's name click also closes the same dialog.
                createChangeCompanyItem(context, ll_child_content, companyModel.getChildren(), dialog);
            } else {
                ll_child_content.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the icon's space, so rows without children line
                // up with rows that have a toggle.
                iv_expand.setVisibility(View.INVISIBLE);
            }


            // The row is added to its container only after all its descendants have been built
            // inside it.
            ll_content.addView(itemView);
        }
    }

    /**
     * 确定不确定对话框
     *
     * @param context        activity对象
     * @param content        内容
     * @param cancel         取消按钮提示语
     * @param sure           开始按钮提示语
     * @param cancelListener 取消按钮点击监听事件
     * @param sureListener   开始按钮点击监听事件
     * @return 对话框对象
     */
    public static Dialog createNfcDeviceCompleteDialog(Context context, String content, String cancel, String sure,
                                                       View.OnClickListener cancelListener,
                                                       View.OnClickListener sureListener) {
        // Uses its own layout with the title hidden, and setCancelable(false) stops the back key
        // as well as outside touches from closing it, so one of the two listeners has to dismiss
        // it.
        View defaultMessageView = LayoutInflater.from(context).inflate(R.layout.dialog_nfc_complete, null);
        final Dialog noDefaultMessageDialog = new Dialog(context, R.style.loading_dialog_tran);
        noDefaultMessageDialog.setCancelable(false);
        noDefaultMessageDialog.setCanceledOnTouchOutside(false);
        noDefaultMessageDialog.setContentView(
                defaultMessageView,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));

        TextView tv_title = defaultMessageView.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);
        TextView tv_msg = (TextView) defaultMessageView.findViewById(R.id.tv_msg);
        TextView tv_cancel = (TextView) defaultMessageView.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) defaultMessageView.findViewById(R.id.tv_sure);

        tv_msg.setText(content);
        tv_cancel.setText(cancel);
        tv_sure.setText(sure);

        tv_cancel.setOnClickListener(cancelListener);
        tv_sure.setOnClickListener(sureListener);

        return noDefaultMessageDialog;
    }

    /**
     * 创建应用更新对话框
     */
    public static Dialog createAppUpdateDialog(final Context context, final AppVersionModel appVersionModel) {

        // The update dialog cannot be cancelled by the back key or outside touches; it closes only
        // through the skip button, a download error, or the caller.
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_app_update, null);
        final Dialog dialog = new Dialog(context, R.style.loading_dialog_tran);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        TextView tv_message = layout.findViewById(R.id.tv_app_update_message);
        final LinearLayout ll_update_btn = layout.findViewById(R.id.ll_update_btn);
        final TextView tv_update_btn = layout.findViewById(R.id.tv_update_btn);
        TextView tv_no_update_btn = layout.findViewById(R.id.tv_no_update_btn);

        // The progress area stays hidden and reset to 0% until updateAppAction swaps it in for the
        // button row.
        final LinearLayout ll_pb = layout.findViewById(R.id.ll_pb);
        ll_pb.setVisibility(View.GONE);
        final ProgressBar pb_update = layout.findViewById(R.id.pb_update);
        pb_update.setMax(100);
        pb_update.setProgress(0);
        final TextView tv_progress = layout.findViewById(R.id.tv_progress);
        tv_progress.setText("0%");


        tv_message.setText(appVersionModel.getRemark());
        tv_update_btn.setOnClickListener(new View.OnClickListener() {

            // Kept as a field of the anonymous listener so the two inner button listeners, created
            // before it is assigned, can close the mobile-network prompt; each tap down that path
            // replaces it.
            Dialog netAndWifiDialog;

            @Override
            public void onClick(View v) {
                // The button's tag records progress: with no String tag, a tap starts the download
                // flow; once onSuccess has stored the APK path as a String tag, taps install that
                // file instead.
                if (v.getTag() == null || v.getTag().getClass() != String.class) {
                    if (HttpUtil.isNetworkAvailable(context)) {

                        // When isWifiDataEnable returns false, a second dialog asks for
                        // confirmation: "继续" starts the download and closes the prompt, and "取消"
                        // only closes it.
                        if (!HttpUtil.isWifiDataEnable(context)) {
                            netAndWifiDialog = createSureAndCancelDialog(context,
                                    "当前为移动网络，是否继续升级",
                                    "取消",
                                    "继续",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            closeDialog(netAndWifiDialog);
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            updateAppAction(context, dialog, ll_update_btn, tv_update_btn, ll_pb, pb_update, tv_progress, appVersionModel);
                                            closeDialog(netAndWifiDialog);
                                        }
                                    });
                            showDialog(netAndWifiDialog);
                        } else {
                            updateAppAction(context, dialog, ll_update_btn, tv_update_btn, ll_pb, pb_update, tv_progress, appVersionModel);

                        }
                    } else {
                        // With no network, the user only sees a long toast and the dialog stays as
                        // it is.
                        Toast.makeText(context, context.getString(R.string.no_net), Toast.LENGTH_LONG).show();
                    }
                } else {
                    FileUtil.install((String) v.getTag(), context);
                }
            }
        });

        // Only a forceUpdate of "0" shows the skip button; any other value, including null, hides
        // it, and because the dialog is non-cancelable the user can then only update.
        if ("0".equals(appVersionModel.getForceUpdate())) {
            tv_no_update_btn.setVisibility(View.VISIBLE);
            tv_no_update_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before dismissing, skipping stores "1" under the key "update_dialog_show"
                    // through SimpleCache.saveDataForOneDay.
                    SimpleCache.saveDataForOneDay(context, "update_dialog_show", "1");
                    dialog.dismiss();
                }
            });
        } else {
            tv_no_update_btn.setVisibility(View.GONE);
        }

        return dialog;
    }

    /**
     * Starts an xUtils GET for the APK with a ProgressCallback that saves the body to a file and
     * drives the dialog's views from download progress and outcome.
     */
    private static void updateAppAction(final Context context, final Dialog dialog, final LinearLayout ll_update_btn, final TextView tv_update_btn, final LinearLayout ll_pb,
                                        final ProgressBar pb_update, final TextView tv_progress, final AppVersionModel appVersionModel) {
        // The button row is swapped for the progress area, so the user cannot start a second
        // download while this one runs.
        ll_update_btn.setVisibility(View.GONE);
        ll_pb.setVisibility(View.VISIBLE);
        pb_update.setMax(100);
        RequestParams params = new RequestParams(appVersionModel.getApkDownloadUrl());
        // The target path comes from ConstData.getMyAppDownloadPath, built from the application
        // context and the version string.
        params.setSaveFilePath(ConstData.getMyAppDownloadPath(App.getApp(), appVersionModel.getVersion()));
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // When apkSize parses as a long, it replaces the total reported by the library; if
                // parsing fails, the reported total is kept.
                try {
                    total = Long.parseLong(appVersionModel.getApkSize());
                } catch (Exception e) {

                }
                // Doubles keep the ratio from truncating to zero: with apkSize "20000000" and
                // current 5000000, 0.25 * 100 gives 25, shown as "25%".
                int progress = (int) (((current * 1.0) / (total * 1.0)) * 100);
                tv_progress.setText(progress + "%");
                pb_update.setProgress(progress);
            }

            @Override
            public void onSuccess(File result) {
                // A null file or an empty file counts as a failed download; the button row comes
                // back so the user can try again.
                if (result != null && result.length() != 0) {
                    ll_update_btn.setVisibility(View.VISIBLE);
                    tv_update_btn.setVisibility(View.VISIBLE);
                    // Storing the absolute path as the tag makes later taps install this file, and
                    // the label changes to "立即安装"; installation is also started at once.
                    tv_update_btn.setTag(result.getAbsolutePath());
                    tv_update_btn.setText("立即安装");
                    ll_pb.setVisibility(View.GONE);
                    FileUtil.install(result.getPath(), context);
                } else {
                    ToastUtils.showToast(context, "下载文件错误");
                    ll_update_btn.setVisibility(View.VISIBLE);
                    ll_pb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any error shows the exception message and closes the whole update dialog, even
                // when the update is forced.
                ToastUtils.showToast(context, ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // After a cancellation the button row is restored and the progress area hidden, so
                // the download can be started again.
                ll_update_btn.setVisibility(View.VISIBLE);
                ll_pb.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
            }


        });
    }

    /**
     * 查询条件的选项列表的数据适配器
     */
    private static class PopListAdapter extends BaseAdapter {

        private Context context;
        /**
         * The constructor replaces this empty list with the caller's list, so count and items
         * always come from that list.
         */
        private List<String> strList = new ArrayList<>();

        public boolean isIosList() {
            return isIosList;
        }

        public void setIosList(boolean iosList) {
            isIosList = iosList;
        }

        /**
         * False by default, which gives the plain row layout and black text; the iOS popup sets it
         * to true before the adapter is attached.
         */
        private boolean isIosList = false;

        public PopListAdapter(Context context, List<String> strList) {
            this.context = context;
            this.strList = strList;
        }

        public String getCurrentSelectStr() {
            return currentSelectStr;
        }

        public void setCurrentSelectStr(String currentSelectStr) {
            this.currentSelectStr = currentSelectStr;
        }

        /**
         * Each row's text is compared with this using equals; in iOS mode matching rows use
         * select_text_color, and a null or empty value highlights no row.
         */
        private String currentSelectStr;

        @Override
        public int getCount() {
            return strList.size();
        }

        @Override
        public Object getItem(int position) {
            return strList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // The layout is chosen only when a row is first inflated, and reused rows are not
            // checked again, so isIosList has to be set before the first getView. The ViewHolder
            // in the tag saves repeated findViewById calls.
            if (convertView == null) {
                if (isIosList) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_list_like_ios, null);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_list, null);
                }
                holder = new ViewHolder();
                holder.tv_list_click = (TextView) convertView.findViewById(R.id.tv_list_click);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_list_click.setText(strList.get(position));

            if (isIosList()) {
                // If the list contains the selected text more than once, every matching row is
                // highlighted.
                if (!StringUtils.isEmpty(currentSelectStr) && currentSelectStr.equals(strList.get(position))) {
                    holder.tv_list_click.setTextColor(context.getResources().getColor(R.color.select_text_color));
                } else {
                    holder.tv_list_click.setTextColor(context.getResources().getColor(R.color.main_color));
                }
            } else {
                holder.tv_list_click.setTextColor(context.getResources().getColor(R.color.black));
            }

            return convertView;
        }

        class ViewHolder {
            TextView tv_list_click;
        }
    }

    /**
     * Sets the alpha of the activity's whole window, where 1f is opaque and lower values make it
     * more transparent, adds FLAG_DIM_BEHIND, and applies both through setAttributes.
     */
    public static void darkenBackground(Float bgcolor, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgcolor;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }


    /**
     * cancel is used only when the dialog is showing, so null or already closed dialogs are
     * skipped, and a cancel listener, if set, runs before the dismiss.
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public static void showDialog(Dialog dialog) {
        // show is called only when a context and window exist, and any exception from show, such
        // as one thrown when the activity's window is gone, is swallowed.
        try {
            if (dialog != null && dialog.getContext() != null && dialog.getWindow() != null) {
                dialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * dismiss is called only on a showing popup; for the popups built here this runs their dismiss
     * listener, which restores the window alpha.
     */
    public static void closePopUpWindow(PopupWindow popClick) {
        if (popClick != null && popClick.isShowing()) {
            popClick.dismiss();
        }
    }
}
