/*
 * Shows a day-by-day history of duty records: a horizontal strip of the seven days (Sunday to
 * Saturday) of the selected week above a vertical list of that day's records. Picking a day in the
 * strip, picking a date from the title-bar calendar, or resuming sends a list request for that
 * single day. The parser tags each list response with the date it was made for, and dealWithMyMsgs
 * drops responses for a date that is no longer selected. Tapping a record fetches its detail,
 * merges it into the tapped model and, by status, opens the duty floor page or the detail page, or
 * shows a toast. Both requests post to one handler and are told apart by their what codes; a
 * visible progress bar blocks record taps.
 */
package com.garletix.lianfirecontrol.fragment.xiaokongshi;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.ShowFragActivity;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.adapter.DateHistoryAdapter;
import com.garletix.lianfirecontrol.adapter.xiaokongshi.DutyListAdapter;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.DateModel;
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.XiaoKongShiModel;
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.XksRecordModel;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.inter.SetTime;
import com.garletix.lianfirecontrol.utils.DialogUtils;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 说明：值班历史记录
 */

public class DutyHistoryFragment extends BaseFragment implements SetTime, DutyListAdapter.DutyCallBack {
    /**
     * Retry view; tapping it reloads the selected day's list.
     */
    private View include_no_net;
    private View include_progress_bar;
    private View include_no_data;
    /**
     * Root view built once and reused, so views, adapters and the week strip survive when the view
     * is recreated.
     */
    private View itemContentView;
    private BaseActivity activity;
    private RecyclerView rlv_week_list;
    private DateHistoryAdapter dateHistoryAdapter;
    private Dialog datePickerDialog;
    private RecyclerView rlv_info_list;
    private LinearLayoutManager llm_week;
    private LinearLayoutManager llm_info_list;
    private DutyListAdapter baseRecyclerAdapter;
    private Bundle bundle;
    /**
     * Seven reusable day slots, index 0 being Sunday; setCalendarView rewrites their dates instead
     * of creating new models.
     */
    private List<DateModel> dateModelList = new ArrayList<>();
    /**
     * The record last tapped; the detail response is copied into this same instance, so fields
     * such as the room name and start time still come from the list row.
     */
    private XksRecordModel xksRecordModel;

    /**
     * Message what codes that route list and detail responses on the shared handler through the
     * parser and dealWithMyMsgs.
     */
    private static final int INFO_LIST_REQUEST_WHAT = 0;
    private static final int RECORD_DETAIL_REQUEST_WHAT = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, wires the views and starts the first list request; later
        // calls return the cached root.
        if (itemContentView == null) {
            bundle = getArguments();
            activity = getMyActivity();
            itemContentView = inflater.inflate(R.layout.f_duty_history, container, false);
            // Must run before initHttpHelper, which reads the adapter's current date and the
            // status views set up here.
            initView();
            initHttpHelper();
        }
        /*缓存的rootView需要判断是否已经被加过parent，
        如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。*/
        ViewGroup parent = (ViewGroup) itemContentView.getParent();
        if (parent != null) {
            parent.removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        initWeekHeadView();
        initListView();
        include_no_data = itemContentView.findViewById(R.id.include_no_data);
        include_no_data.setVisibility(View.GONE);
        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);
        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        // Retries through updateData, so it loads the list again, not a pending record detail.
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateData();
            }
        });
        //设置标题栏日历按钮图片和点击事件
        if (activity instanceof ShowFragActivity) {
            ShowFragActivity mActivity = (ShowFragActivity) activity;
            mActivity.setImageEtAction(R.mipmap.icon_calendar_white, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the picker on the day currently highlighted in the strip.
                    if (dateHistoryAdapter != null) {
                        createDatePickerDialog(dateHistoryAdapter.getCurrentDataStr());
                    }
                }
            });
        }
    }

    /**
     * 初始化周日历
     */
    private void initWeekHeadView() {
        rlv_week_list = (RecyclerView) itemContentView.findViewById(R.id.rlv_week_list);
        llm_week = new LinearLayoutManager(activity);
        llm_week.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_week_list.setLayoutManager(llm_week);
        dateHistoryAdapter = new DateHistoryAdapter(activity);
        rlv_week_list.setAdapter(dateHistoryAdapter);
        // Exactly seven slots are needed, because setCalendarView fills indices 0 to 6 without
        // checking the list size.
        DateModel dateModel1 = new DateModel();
        dateModelList.add(dateModel1);
        DateModel dateModel2 = new DateModel();
        dateModelList.add(dateModel2);
        DateModel dateModel3 = new DateModel();
        dateModelList.add(dateModel3);
        DateModel dateModel4 = new DateModel();
        dateModelList.add(dateModel4);
        DateModel dateModel5 = new DateModel();
        dateModelList.add(dateModel5);
        DateModel dateModel6 = new DateModel();
        dateModelList.add(dateModel6);
        DateModel dateModel7 = new DateModel();
        dateModelList.add(dateModel7);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Starts on today's week with today selected.
        String timeStr = sdf.format(new Date());
        setCalendarView(timeStr);
        dateHistoryAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<DateModel>() {
            @Override
            public void onItemClick(View view, int position, DateModel data) {
                // Marks the tapped day as selected, redraws the strip so the highlight moves, then
                // loads that day's records.
                dateHistoryAdapter.setCurrentDataStr(data.getDateStr());
                dateHistoryAdapter.notifyDataSetChanged();
                updateData();
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        rlv_info_list = (RecyclerView) itemContentView.findViewById(R.id.rlv_info_list);
        llm_info_list = new LinearLayoutManager(activity);
        llm_info_list.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_info_list.setLayoutManager(llm_info_list);
        baseRecyclerAdapter = new DutyListAdapter(activity,this);
        // Puts the row adapter in history mode; taps on rows come back through itemClick.
        baseRecyclerAdapter.setHistory(true);
        rlv_info_list.setAdapter(baseRecyclerAdapter);
    }

    @Override
    public void updateData() {
        super.updateData();
        initHttpHelper();
    }

    private void initHttpHelper() {
        // Drops list responses already queued on the handler, so a response for an older selection
        // is not delivered after this request starts.
        handler.removeMessages(INFO_LIST_REQUEST_WHAT);
        // With no network, the retry view is shown and the progress bar is left as it was, so
        // record taps are not blocked.
        if (!Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.VISIBLE);
            return;
        }
        include_no_net.setVisibility(View.GONE);
        // The visible progress bar also acts as the busy flag checked in itemClick.
        include_progress_bar.setVisibility(View.VISIBLE);
        HashMap<String, Object> param = new HashMap<>();
        // Start and end are the same day, so the server is asked for exactly the selected date.
        param.put("startDate", dateHistoryAdapter.getCurrentDataStr());
        param.put("endDate", dateHistoryAdapter.getCurrentDataStr());
        param.put("companyId", UserInfoModel.getCompandId(activity));
        HashMap<String, String> paramMap = new HashMap<>();
        // The parameters go to the server as one JSON string under the key "jsonObject".
        paramMap.put("jsonObject", JSONUtil.mapToJSonStr(param));
        // The same helper class serves both requests; only the URL and the what code differ.
        HttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.XKS_LIST_URL, INFO_LIST_REQUEST_WHAT, handler, true, paramMap);
        httpHelper.setParseJsonData(new InfoListParseJsonData());
        httpHelper.getHttpRequest(true);
    }

    private class InfoListListHttpHelper extends HttpHelper {
        public InfoListListHttpHelper(BaseActivity activity, String urlString, int requestWhat, Handler handler, boolean getMethod, HashMap<String, String> param) {
            super(activity, urlString, requestWhat, handler, getMethod, param);
        }
    }

    protected class InfoListParseJsonData extends ParseJsonData {
        /**
         * Field initializer runs when the parser is built, which is when the request is sent, so
         * it holds the date the request was for even if the user picks another day before the
         * reply arrives.
         */
        private final String requestDate = dateHistoryAdapter.getCurrentDataStr();

        @Override
        public void analyzeResult(String result, Bundle bundle, int requestWhat) {
            switch (requestWhat) {
                case INFO_LIST_REQUEST_WHAT:
                    // Tag read by dealWithMyMsgs to discard replies for a day that is no longer
                    // selected.
                    bundle.putString("requestDate", requestDate);
                    try {
                        // The cast needs jsonArrayToBeanList to return a LinkedList; a bad JSON
                        // body or a different list type throws here, is caught below and is
                        // reported as a parse failure.
                        bundle.putSerializable("list", (LinkedList<XiaoKongShiModel>) JSONUtil.jsonArrayToBeanList(new JSONArray(result), XiaoKongShiModel.class));
                        // The flag key is spelled "requset_ok" in both the parser and
                        // dealWithMyMsgs; both must keep the same spelling.
                        bundle.putBoolean("requset_ok", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bundle.putBoolean("requset_ok", false);
                        bundle.putString("msg", "数据解析异常");
                    }
                    break;
                // Detail replies carry no date tag, so the stale-date check never drops them.
                case RECORD_DETAIL_REQUEST_WHAT:
                    try {
                        bundle.putSerializable("data", (XksRecordModel) JSONUtil.jsonObjectToBean(new JSONObject(result), XksRecordModel.class));
                        bundle.putBoolean("requset_ok", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bundle.putBoolean("requset_ok", false);
                        bundle.putString("msg", "数据解析异常");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        Bundle bundle = msg.getData();
        // Example: a request for one day is in flight when the user taps another day; when the
        // first reply arrives, its tag no longer equals getCurrentDataStr(), so it returns here
        // and the list is left for the newer request.
        if (msg.what == INFO_LIST_REQUEST_WHAT && bundle.containsKey("requestDate")
                && !String.valueOf(bundle.getString("requestDate")).equals(dateHistoryAdapter.getCurrentDataStr())) {
            return;
        }
        // Success needs both a clean parse and the bundle's "code" value "10000"; anything else
        // only hides the progress bar.
        if (bundle.getBoolean("requset_ok") && "10000".equals(bundle.getString("code"))) {
            switch (msg.what) {
                case INFO_LIST_REQUEST_WHAT:
                    include_progress_bar.setVisibility(View.GONE);
                    // The progress bar is hidden first, so record taps work again once the list is
                    // shown.
                    setListData((LinkedList<XiaoKongShiModel>) bundle.getSerializable("list"));
                    break;
                case RECORD_DETAIL_REQUEST_WHAT:
                    include_progress_bar.setVisibility(View.GONE);
                    setRecordClickACtion((XksRecordModel) bundle.getSerializable("data"));
                    break;
            }
        } else {
            if (msg.what == INFO_LIST_REQUEST_WHAT) {
                include_progress_bar.setVisibility(View.GONE);
            }
            if (msg.what == RECORD_DETAIL_REQUEST_WHAT) {
                include_progress_bar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置列表数据
     *
     * @param dataList
     */
    private void setListData(LinkedList<XiaoKongShiModel> dataList) {
        // Clearing first means a failed-but-empty reply still wipes the previous day's rows before
        // the empty view is shown.
        baseRecyclerAdapter.clear();
        // A null list and an empty list are treated the same: both show the no-data view.
        if (null == dataList || dataList.size() == 0) {
            include_no_data.setVisibility(View.VISIBLE);
        } else {
            include_no_data.setVisibility(View.GONE);
            baseRecyclerAdapter.addDatas(dataList);
        }
    }

    private void setRecordClickACtion(XksRecordModel xksRecordModel_) {
        // Only these six fields are copied over from the detail reply; id, room name, class start
        // time and any other fields stay as they were on the tapped list item.
        xksRecordModel.setStatus(xksRecordModel_.getStatus());
        xksRecordModel.setRecordItems(xksRecordModel_.getRecordItems());
        xksRecordModel.setRecordProblems(xksRecordModel_.getRecordProblems());
        xksRecordModel.setRecordUsers(xksRecordModel_.getRecordUsers());
        xksRecordModel.setEquImgs(xksRecordModel_.getEquImgs());
        xksRecordModel.setSignImg(xksRecordModel_.getSignImg());

        // The merge above happens for every company, but only the user's own company can navigate
        // from here.
        if (!UserInfoModel.isSelfCompany(activity)) {
            return;
        }

        BannerModel bannerModel = new BannerModel();
        bannerModel.setActionTitle(xksRecordModel.getRoomName());
        bannerModel.setActionType("showFrag");
        //点击更多动作
        Bundle bundle = new Bundle();
        //状态 1未上线 2值班中 3失效/超时 4失效/已完成 5失效/已审核
        switch (xksRecordModel.getStatus()) {
            case "1":
                try {
                    String startTime = xksRecordModel.getClassStartTimeStr();//值班开始时间
                    Date currentTime = new Date();
                    // The start time must be in "yyyy-MM-dd HH:mm"; if it is missing or in another
                    // format, the exception is caught below and the tap does nothing.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date date = simpleDateFormat.parse(startTime);
                    // A record not yet started opens only once its start time has passed; until
                    // then, a toast is shown.
                    if (currentTime.before(date)) {
                        //未到开始时间
                        ToastUtils.showToast(activity, "未到时间");
                        return;
                    }
                    // Opens the same duty floor page as status "2", with barType "1".
                    bannerModel.setActionValue("barFloor");
                    bundle.putString("barType", "1");
                    bundle.putSerializable("XksRecordModel", xksRecordModel);
                    activity.setClickAction(bannerModel, bundle);
                } catch (Exception e) {
                }
                return;
            case "2":
                //值班中
                bannerModel.setActionValue("barFloor");
                bundle.putString("barType", "1");
                bundle.putSerializable("XksRecordModel", xksRecordModel);
                activity.setClickAction(bannerModel, bundle);
                break;
            case "3":
                //失效/超时
                ToastUtils.showToast(activity, "值班时间已过");
                return;
            case "4":
            case "5":
                // Finished and reviewed records open the read-only detail page instead of the
                // floor page.
                bannerModel.setActionValue("dutyDetail");
                bundle.putSerializable("XksRecordModel", xksRecordModel);
                activity.setClickAction(bannerModel, bundle);
                break;
        }
    }

    /**
     * Rebuilds the strip around currentTime: each slot gets the date offset from that day by (slot
     * index + 1 − weekday), so slot 0 is the Sunday of its week. An empty or unparsable string
     * leaves the strip unchanged.
     */
    private void setCalendarView(String currentTime) {
        if (StringUtils.isEmpty(currentTime)) {
            return;
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(currentTime);
            // Example: for a Wednesday, getDayofWeek returns 4, so slots get offsets −3 to +3;
            // slot 0 is the Sunday before, slot 3 is the day itself, and slot 6 is the Saturday
            // after.
            switch (getDayofWeek(currentTime)) {
                case 1:
                    dateModelList.get(0).setDateStr(getTimeDateStr(date, 0));
                    dateModelList.get(1).setDateStr(getTimeDateStr(date, 1));
                    dateModelList.get(2).setDateStr(getTimeDateStr(date, 2));
                    dateModelList.get(3).setDateStr(getTimeDateStr(date, 3));
                    dateModelList.get(4).setDateStr(getTimeDateStr(date, 4));
                    dateModelList.get(5).setDateStr(getTimeDateStr(date, 5));
                    dateModelList.get(6).setDateStr(getTimeDateStr(date, 6));
                    break;
                case 2:
                    dateModelList.get(0).setDateStr(getTimeDateStr(date, -1));
                    dateModelList.get(1).setDateStr(getTimeDateStr(date, 0));
                    dateModelList.get(2).setDateStr(getTimeDateStr(date, 1));
                    dateModelList.get(3).setDateStr(getTimeDateStr(date, 2));
                    dateModelList.get(4).setDateStr(getTimeDateStr(date, 3));
                    dateModelList.get(5).setDateStr(getTimeDateStr(date, 4));
                    dateModelList.get(6).setDateStr(getTimeDateStr(date, 5));
                    break;
                case 3:
                    dateModelList.get(0).setDateStr(getTimeDateStr(date, -2));
                    dateModelList.get(1).setDateStr(getTimeDateStr(date, -1));
                    dateModelList.get(2).setDateStr(getTimeDateStr(date, 0));
                    dateModelList.get(3).setDateStr(getTimeDateStr(date, 1));
                    dateModelList.get(4).setDateStr(getTimeDateStr(date, 2));
                    dateModelList.get(5).setDateStr(getTimeDateStr(date, 3));
                    dateModelList.get(6).setDateStr(getTimeDateStr(date, 4));
                    break;
                case 4:
                    dateModelList.get(0).setDateStr(getTimeDateStr(date, -3));
                    dateModelList.get(1).setDateStr(getTimeDateStr(date, -2));
                    dateModelList.get(2).setDateStr(getTimeDateStr(date, -1));
                    dateModelList.get(3).setDateStr(getTimeDateStr(date, 0));
                    dateModelList.get(4).setDateStr(getTimeDateStr(date, 1));
                    dateModelList.get(5).setDateStr(getTimeDateStr(date, 2));
                    dateModelList.get(6).setDateStr(getTimeDateStr(date, 3));
                    break;
                case 5:
                    dateModelList.get(0).setDateStr(getTimeDateStr(date, -4));
                    dateModelList.get(1).setDateStr(getTimeDateStr(date, -3));
                    dateModelList.get(2).setDateStr(getTimeDateStr(date, -2));
                    dateModelList.get(3).setDateStr(getTimeDateStr(date, -1));
                    dateModelList.get(4).setDateStr(getTimeDateStr(date, 0));
                    dateModelList.get(5).setDateStr(getTimeDateStr(date, 1));
                    dateModelList.get(6).setDateStr(getTimeDateStr(date, 2));
                    break;
                case 6:
                    dateModelList.get(0).setDateStr(getTimeDateStr(date, -5));
                    dateModelList.get(1).setDateStr(getTimeDateStr(date, -4));
                    dateModelList.get(2).setDateStr(getTimeDateStr(date, -3));
                    dateModelList.get(3).setDateStr(getTimeDateStr(date, -2));
                    dateModelList.get(4).setDateStr(getTimeDateStr(date, -1));
                    dateModelList.get(5).setDateStr(getTimeDateStr(date, 0));
                    dateModelList.get(6).setDateStr(getTimeDateStr(date, 1));
                    break;
                case 7:
                    dateModelList.get(0).setDateStr(getTimeDateStr(date, -6));
                    dateModelList.get(1).setDateStr(getTimeDateStr(date, -5));
                    dateModelList.get(2).setDateStr(getTimeDateStr(date, -4));
                    dateModelList.get(3).setDateStr(getTimeDateStr(date, -3));
                    dateModelList.get(4).setDateStr(getTimeDateStr(date, -2));
                    dateModelList.get(5).setDateStr(getTimeDateStr(date, -1));
                    dateModelList.get(6).setDateStr(getTimeDateStr(date, 0));
                    break;
                default://默认
                    break;
            }
            // Clear, set the selected date, then re-add the same seven models so the adapter
            // redraws with the new dates and highlight.
            dateHistoryAdapter.clear();
            // Offset 0 reformats the parsed day, so the selected string always has the same
            // "yyyy-MM-dd" form as the slot strings it is compared with.
            dateHistoryAdapter.setCurrentDataStr(getTimeDateStr(date, 0));
            dateHistoryAdapter.addDatas(dateModelList);
        } catch (Exception e) {
        }
    }

    /**
     * getDayofWeek:(根据日期判断星期)
     * 1：星期日	2：星期一	3：星期二	4：星期三	5：星期四	6：星期五	7：星期六
     *
     * @param mdate
     * @return
     */
    private int getDayofWeek(String mdate) {
        Date date;
        Calendar cal = Calendar.getInstance();
        // An empty string means today. A string that fails to parse also falls through with the
        // Calendar still at the current time, so it yields today's weekday instead of an error.
        if (mdate.equals("")) {
            date = new Date(System.currentTimeMillis());
            cal.setTime(date);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            date = null;
            try {
                date = sdf.parse(mdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                cal.setTime(new Date(date.getTime()));
            }
        }
        // Calendar.DAY_OF_WEEK numbers Sunday as 1 through Saturday as 7, which is the range the
        // switch in setCalendarView covers.
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * getTimeDateStr:(返回对应时间的年月日). <br/>
     *
     * @param date
     * @param addDate
     * @return String
     */
    private String getTimeDateStr(Date date, int addDate) {
        long time = date.getTime();
        // The day offset is added in calendar days, so a daylight saving change in between does
        // not shift the result onto a neighbouring date.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // Adding to DAY_OF_MONTH rolls over month and year boundaries, so an offset of −1 from the
        // first day of a month gives the last day of the month before.
        cal.add(Calendar.DAY_OF_MONTH, addDate);
        long old = cal.getTimeInMillis();
        // The output uses the same "yyyy-MM-dd" pattern as the parsed input, so slot strings match
        // the strings sent as startDate and endDate.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date theDate = new Date(old);
        String dataString = simpleDateFormat.format(theDate);
        return dataString;
    }

    /**
     * 关闭日期选择对话框
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a picker still on screen so it does not outlive the fragment.
        DialogUtils.closeDialog(datePickerDialog);
    }

    /**
     * 选择datapickerDialog
     *
     * @param selectTime
     * @return void
     */
    public void createDatePickerDialog(String selectTime) {
        // Passes this fragment as the SetTime callback, so the chosen date comes back through
        // setFilterTime. Each call replaces the field, so onDestroy closes only the most recent
        // dialog.
        datePickerDialog = DialogUtils.createDatePickerDialog(activity, selectTime, this);
        DialogUtils.showDialog(datePickerDialog);
    }

    @Override
    public void setFilterTime(int year, int monthOfYear, int monthDay) {
        if (dateHistoryAdapter != null) {
            // Pads single-digit values to two digits so the string parses with "yyyy-MM-dd"; for
            // example month 3 and day 7 give "-03-07".
            String monthOfYearStr = (monthOfYear <= 9 ? "0" + monthOfYear : monthOfYear + "");
            String dayStr = (monthDay <= 9 ? "0" + monthDay : monthDay + "");
            String selectTime = year + "-" + monthOfYearStr + "-" + dayStr;
            // The strip is moved to the picked day's week before reloading, because the request
            // reads its date from the adapter's current selection.
            setCalendarView(selectTime);
            updateData();
        }
    }

    /**
     * item点击事件
     *
     * @param model
     */
    @Override
    public void itemClick(XksRecordModel model) {
        // While any request has the progress bar showing, taps are ignored, so only one detail
        // request runs at a time.
        if (include_progress_bar != null && include_progress_bar.getVisibility() == View.VISIBLE) {
            return;
        }
        //状态 3失效/超时
        if ("3".equals(model.getStatus())) {
            ToastUtils.showToast(activity, "值班时间已过");
            return;
        }
        // Must be stored before the request, because setRecordClickACtion writes the detail reply
        // into this field.
        xksRecordModel = model;
        initRecordDetailHttpHelper(model.getId());
    }

    private void initRecordDetailHttpHelper(String id) {
        // Same offline handling as the list: the retry view is shown, but tapping it reloads the
        // list, not this detail.
        if (!Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.VISIBLE);
            return;
        }
        include_no_net.setVisibility(View.GONE);
        include_progress_bar.setVisibility(View.VISIBLE);
        HashMap<String, Object> param = new HashMap<>();
        param.put("id", id);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("jsonObject", JSONUtil.mapToJSonStr(param));
        HttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.XKS_RECORD_DETAIL_URL, RECORD_DETAIL_REQUEST_WHAT, handler, true, paramMap);
        // A new parser is used, but for this what code only the detail branch runs, so its
        // captured date goes unused.
        httpHelper.setParseJsonData(new InfoListParseJsonData());
        httpHelper.getHttpRequest(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume. On first display this follows the request already sent from
        // onCreateView, and the date check in dealWithMyMsgs keeps only replies that match the
        // selected day.
        updateData();
    }
}
