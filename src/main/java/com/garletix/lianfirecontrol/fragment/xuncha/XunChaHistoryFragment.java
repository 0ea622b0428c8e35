/*
 * Shows inspection history for one selected day, with a horizontal strip of the seven days (Sunday
 * to Saturday) of that day's week above three lists. The week strip is built on first view
 * creation. A tap on a strip day, a pick in the calendar dialog, a resume or a tap on the
 * no-network view calls updateData, which sends three requests: a type "1" list, a type "2" list
 * and a device list, all for the selected date. Each parser instance records the date it was
 * created for, and dealWithMyMsgs drops any reply whose date no longer matches the strip's
 * selection. Each empty reply hides its own section, and the no-data view appears only once all
 * three sections are hidden.
 */
package com.garletix.lianfirecontrol.fragment.xuncha;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.ShowFragActivity;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.adapter.DateHistoryAdapter;
import com.garletix.lianfirecontrol.adapter.xuncha.XunChaListAdapter;
import com.garletix.lianfirecontrol.adapter.xuncha.devicexuncha.XunChaDevicePlanAdapter;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.DateModel;
import com.garletix.lianfirecontrol.bean.recode.ListModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaPlanModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.devicexuncha.XunChaDevicePlanModel;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.inter.SetTime;
import com.garletix.lianfirecontrol.utils.DialogUtils;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.StringUtils;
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

public class XunChaHistoryFragment extends BaseFragment implements SetTime {
	private XunChaListAdapter baseRecyclerAdapter; //老巡查
	/**
	 * Adapter for the second list, filled from the type "2" request and opening the same detail
	 * screens as the first list.
	 */
	private XunChaListAdapter jianchaAdapter;

	private DateHistoryAdapter dateHistoryAdapter;
	private LinearLayoutManager llm_week,llm_info_list,llm_jiancha_list;
	private RecyclerView rlv_week_list,rlv_info_list,rlv_jiancha_list;
	private View include_no_net, include_no_data, include_progress_bar;
	private LinearLayout ll_info_list,ll_jiancha_list;
	/**
	 * Seven reusable slots, index 0 for Sunday through index 6 for Saturday; setCalendarView
	 * rewrites their dates in place rather than creating new models.
	 */
	private List<DateModel> dateModelList = new ArrayList<>();
	private XunChaDevicePlanAdapter deviceAdapter;
	private RecyclerView rlv_device_list;
	private LinearLayoutManager llm_device_list;
	private LinearLayout ll_device_list;

	/**
	 * Closes the date picker if one was created, so the dialog does not outlive the fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		DialogUtils.closeDialog(datePickerDialog);
	}

	/**
	 * The dialog calls back into setFilterTime through the SetTime interface passed as this;
	 * selTime is the current strip selection, so the picker opens on it.
	 */
	public void createDatePickerDialog(String selTime) {
		datePickerDialog = DialogUtils.createDatePickerDialog(activity, selTime, this);
		DialogUtils.showDialog(datePickerDialog);
	}

	/**
	 * Holds only the most recently created picker, and that is the one closed on destroy.
	 */
	private Dialog datePickerDialog;

	/**
	 * Rebuilds the week strip around the picked day and reloads. Returns early if the strip has
	 * not been built yet.
	 */
	@Override
	public void setFilterTime(int year, int month, int day) {
		if (dateHistoryAdapter == null) return;
		// Pads to two digits so the string matches the yyyy-MM-dd pattern that setCalendarView
		// parses: month 3 becomes "03" and day 12 stays "12".
		String tempMonth = month <= 9 ? ("0" + month) : ("" + month);
		String tempDay = day <= 9 ? ("0" + day) : ("" + day);
		setCalendarView(year + "-" + tempMonth + "-" + tempDay);
		updateData();
	}

	/**
	 * Every resume refetches all three lists for the currently selected date.
	 */
	@Override
	public void onResume() {
		super.onResume();
		updateData();
	}

	/**
	 * Negative what codes tell the three requests apart, both in the parser and in dealWithMyMsgs.
	 */
	private static final int INFO_LIST_REQUEST_WHAT = -1;
	private static final int JIANCHA_LIST_REQUEST_WHAT = -2;
	private static final int DEVICE_LIST_REQUEST_WHAT = -3;
	/**
	 * Cached root view: inflation and initView run only on the first onCreateView, and later calls
	 * reuse the same view and adapters.
	 */
	private View itemContentView;
	private Bundle bundle;
	private BaseActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (itemContentView == null) {
			bundle = getArguments();
			activity = getMyActivity();
			itemContentView = inflater.inflate(R.layout.f_xuncha_history, container, false);
			initView();
		}
		// A view can have only one parent, so the cached view is detached from its previous
		// container before being returned again.
		if (itemContentView.getParent() != null) {
			ViewGroup parent = (ViewGroup) itemContentView.getParent();
			parent.removeView(itemContentView);
		}
		return itemContentView;
	}

	private void initView() {
		initWeekHeadView();
		initListView();
		initJianChaListView();
		initDeviceListView();
		//加载进度条
		include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
		InitView.instance().initProgressBar(activity, include_progress_bar);
		//网络错误
		include_no_net = itemContentView.findViewById(R.id.include_no_net);
		// Tapping the no-network placeholder retries all three requests.
		include_no_net.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateData();
			}
		});
		//暂无数据
		include_no_data = itemContentView.findViewById(R.id.include_no_data);
		include_no_data.setVisibility(View.GONE);
		//加载进度条
		include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
		InitView.instance().initProgressBar(activity, include_progress_bar);
		//网络错误
		include_no_net = itemContentView.findViewById(R.id.include_no_net);
		include_no_net.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateData();
			}
		});
		// The calendar action is only installed when hosted by ShowFragActivity; in other hosts
		// the date can change only through the week strip.
		if (activity instanceof ShowFragActivity) {
			((ShowFragActivity) activity).setImageEtAction(R.mipmap.icon_calendar_white, new View.OnClickListener() {
				//筛选
				@Override
				public void onClick(View v) {
					if (dateHistoryAdapter == null) return;
					String selTime = dateHistoryAdapter.getCurrentDataStr();
					createDatePickerDialog(selTime);
				}
			});
		}
	}

	//头部的历史日期显示
	private void initWeekHeadView() {
		// Creates the seven empty slots before setCalendarView runs, because that method indexes
		// positions 0 to 6 directly and would fail with fewer.
		rlv_week_list = itemContentView.findViewById(R.id.rlv_week_list);
		llm_week = new LinearLayoutManager(activity);
		llm_week.setOrientation(LinearLayoutManager.HORIZONTAL);
		rlv_week_list.setLayoutManager(llm_week);
		dateHistoryAdapter = new DateHistoryAdapter(activity);
		rlv_week_list.setAdapter(dateHistoryAdapter);
		DateModel dateModel;
		dateModel = new DateModel();
		dateModelList.add(dateModel);
		dateModel = new DateModel();
		dateModelList.add(dateModel);
		dateModel = new DateModel();
		dateModelList.add(dateModel);
		dateModel = new DateModel();
		dateModelList.add(dateModel);
		dateModel = new DateModel();
		dateModelList.add(dateModel);
		dateModel = new DateModel();
		dateModelList.add(dateModel);
		dateModel = new DateModel();
		dateModelList.add(dateModel);
		// Starts on today: the strip is filled with the current week and today becomes the
		// selection.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String dateTime = simpleDateFormat.format(new Date());
		setCalendarView(dateTime);
		dateHistoryAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<DateModel>() {
			@Override
			public void onItemClick(View itemView, int position, DateModel data) {
				// Marks the tapped day as selected and redraws the strip so the highlight moves,
				// then reloads the lists for that day.
				dateHistoryAdapter.setCurrentDataStr(data.getDateStr());
				dateHistoryAdapter.notifyDataSetChanged();
				updateData();
			}
		});
	}

	private void initListView() {
		ll_info_list = itemContentView.findViewById(R.id.ll_info_list);
		rlv_info_list = itemContentView.findViewById(R.id.rlv_info_list);
		llm_info_list = new LinearLayoutManager(activity);
		llm_info_list.setOrientation(LinearLayoutManager.VERTICAL);
		rlv_info_list.setLayoutManager(llm_info_list);
		baseRecyclerAdapter = new XunChaListAdapter(activity);
		baseRecyclerAdapter.setHistory(true);
		rlv_info_list.setAdapter(baseRecyclerAdapter);
		baseRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<XunChaPlanModel>() {
			@Override
			public void onItemClick(View view, int position, XunChaPlanModel data) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", data);
				BannerModel bannerModel = new BannerModel();
				bannerModel.setActionType("showFrag");
				if ("2".equals(data.getStatus())) {
					bannerModel.setActionValue("xunChaComplete");
					bannerModel.setActionTitle("巡查详情");
				} else {
					bannerModel.setActionValue("startXunCha");
					bannerModel.setActionTitle("巡查详情");
				}
				activity.setClickAction(bannerModel, bundle);
			}
		});
	}

	/**
	 * Same setup and click routing as initListView, for the type "2" list shown in its own
	 * section.
	 */
	private void initJianChaListView() {
		//检查
		ll_jiancha_list = itemContentView.findViewById(R.id.ll_jiancha_list);
		rlv_jiancha_list = itemContentView.findViewById(R.id.rlv_jiancha_list);
		llm_jiancha_list = new LinearLayoutManager(activity);
		llm_jiancha_list.setOrientation(LinearLayoutManager.VERTICAL);
		rlv_jiancha_list.setLayoutManager(llm_jiancha_list);
		jianchaAdapter = new XunChaListAdapter(activity);
		jianchaAdapter.setHistory(true);
		rlv_jiancha_list.setAdapter(jianchaAdapter);
		jianchaAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<XunChaPlanModel>() {
			@Override
			public void onItemClick(View view, int position, XunChaPlanModel data) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", data);
				BannerModel bannerModel = new BannerModel();
				bannerModel.setActionType("showFrag");
				if ("2".equals(data.getStatus())) {
					bannerModel.setActionValue("xunChaComplete");
					bannerModel.setActionTitle("巡查详情");
				} else {
					bannerModel.setActionValue("startXunCha");
					bannerModel.setActionTitle("巡查详情");
				}
				activity.setClickAction(bannerModel, bundle);
			}
		});
	}

	/**
	 * The device list gets no item click listener here, so its rows open nothing from this screen.
	 */
	private void initDeviceListView() {
		ll_device_list = itemContentView.findViewById(R.id.ll_device_list);
		rlv_device_list = itemContentView.findViewById(R.id.rlv_device_list);
		llm_device_list = new LinearLayoutManager(activity);
		llm_device_list.setOrientation(LinearLayoutManager.VERTICAL);
		rlv_device_list.setLayoutManager(llm_device_list);
		deviceAdapter = new XunChaDevicePlanAdapter(activity);
		deviceAdapter.setHistory(true);
		rlv_device_list.setAdapter(deviceAdapter);
	}

	/**
	 * Thin subclass that only forwards its arguments to HttpHelper; all three requests use it.
	 */
	private class InfoListListHttpHelper extends HttpHelper {
		public InfoListListHttpHelper(BaseActivity activity, String url, int requestWhat,
		                              Handler handler, boolean showDialog, HashMap<String, String> map) {
			super(activity, url, requestWhat, handler, showDialog, map);
		}
	}

	/**
	 * Parses replies on behalf of all three requests and switches on the what code. A fresh
	 * instance is made per request so each one carries its own requestDate.
	 */
	protected class InfoListParseJsonData extends ParseJsonData {
		/**
		 * Captured when the parser is constructed, which happens as the request is built, so it
		 * holds the date that request asked for. This field initializer needs dateHistoryAdapter
		 * to be non-null.
		 */
		private final String requestDate = dateHistoryAdapter.getCurrentDataStr();

		@Override
		public void analyzeResult(String result, Bundle bundle, int what) {
			// Written before parsing so that even a failed reply carries its date and can be
			// dropped if it is stale.
			bundle.putString("requestDate", requestDate);
			try {
				JSONObject jsonObject = new JSONObject(result);
				switch (what) {
					case INFO_LIST_REQUEST_WHAT://巡查日志
					case JIANCHA_LIST_REQUEST_WHAT://检查
						// The "list" field is read as a string and re-parsed as an array. If the
						// key is missing or is not an array, an exception is thrown and the catch
						// below marks the reply failed.
						LinkedList<XunChaPlanModel> infoList = (LinkedList<XunChaPlanModel>)
								JSONUtil.jsonArrayToBeanList(new JSONArray(jsonObject.getString("list")), XunChaPlanModel.class);
						bundle.putSerializable("list", infoList);
						bundle.putBoolean("requset_ok", true);
						break;
					case DEVICE_LIST_REQUEST_WHAT://消防设施巡查
						ListModel listModel = JSONUtil.jsonObjectToBean(jsonObject, ListModel.class);
						// A device reply without a "list" key writes neither list nor success
						// flag, so dealWithMyMsgs treats it as unsuccessful.
						if (jsonObject.has("list")){
							LinkedList<XunChaDevicePlanModel> deviceList = (LinkedList<XunChaDevicePlanModel>)
									JSONUtil.jsonArrayToBeanList(new JSONArray(jsonObject.getString("list")), XunChaDevicePlanModel.class);
							bundle.putSerializable("list", deviceList);
							bundle.putBoolean("requset_ok", true);
						}
						break;

				}
			} catch (Exception e) {
				e.printStackTrace();
				bundle.putBoolean("requset_ok", false);
				bundle.putString("msg", "数据解析异常");
			}
		}
	}

	@Override
	protected void dealWithMyMsgs(Message msg) {
		super.dealWithMyMsgs(msg);
		Bundle bundle = msg.getData();
		// Stale reply guard: for example, if the user taps Tuesday while Monday's requests are in
		// flight, Monday's replies carry Monday's date and are ignored here, so they cannot
		// overwrite Tuesday's lists.
		if (bundle.containsKey("requestDate")
				&& !String.valueOf(bundle.getString("requestDate")).equals(dateHistoryAdapter.getCurrentDataStr())) {
			return;
		}
		// Lists are applied only when parsing succeeded and the bundle's code is "10000". Any
		// other outcome only hides the progress bar and leaves the sections as they were.
		if (bundle.getBoolean("requset_ok") &&
				"10000".equals(bundle.getString("code"))) {
			switch (msg.what) {
				case INFO_LIST_REQUEST_WHAT:
					// Each of the three replies hides the progress bar, so it disappears when the
					// first reply arrives, not when the last one does.
					include_progress_bar.setVisibility(View.GONE);
					LinkedList<XunChaPlanModel> infoList = (LinkedList<XunChaPlanModel>) bundle.getSerializable("list");
					setListData(infoList);
					break;
				case JIANCHA_LIST_REQUEST_WHAT:
					include_progress_bar.setVisibility(View.GONE);
					LinkedList<XunChaPlanModel> jianchaList = (LinkedList<XunChaPlanModel>) bundle.getSerializable("list");
					setJianChaListData(jianchaList);
					break;
				case DEVICE_LIST_REQUEST_WHAT://消防设施巡查
					include_progress_bar.setVisibility(View.GONE);
					LinkedList<XunChaDevicePlanModel> deviceList = (LinkedList<XunChaDevicePlanModel>) bundle.getSerializable("list");
					setDeviceListData(deviceList);
					break;
			}
		} else {
			// Limited to this fragment's own what codes so that messages for other requests
			// handled by the base class do not affect the progress bar.
			if (msg.what == INFO_LIST_REQUEST_WHAT ||
					msg.what == JIANCHA_LIST_REQUEST_WHAT||
					msg.what == DEVICE_LIST_REQUEST_WHAT) {
				include_progress_bar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * An empty or null list clears and hides this section. The no-data view is then shown only if
	 * the other two sections are already hidden; a non-empty list hides the no-data view and
	 * replaces the adapter's contents.
	 */
	private void setListData(LinkedList<XunChaPlanModel> datas) {
		if (datas == null || datas.size() == 0) {
			baseRecyclerAdapter.clear();
			ll_info_list.setVisibility(View.GONE);
			// Checked after this section is hidden, so the test reflects the combined state of all
			// three sections whatever order the replies arrive in.
			if (ll_info_list.getVisibility() == View.GONE &&
					ll_jiancha_list.getVisibility() == View.GONE&&
					ll_device_list.getVisibility() == View.GONE) {
				include_no_data.setVisibility(View.VISIBLE);
			}
		} else {
			include_no_data.setVisibility(View.GONE);
			ll_info_list.setVisibility(View.VISIBLE);
			baseRecyclerAdapter.clear();
			baseRecyclerAdapter.addDatas(datas);
		}
	}

	/**
	 * Same empty and non-empty handling as setListData, for the type "2" section.
	 */
	private void setJianChaListData(LinkedList<XunChaPlanModel> datas) {
		if (datas == null || datas.size() == 0) {
			jianchaAdapter.clear();
			ll_jiancha_list.setVisibility(View.GONE);
			if (ll_info_list.getVisibility() == View.GONE &&
					ll_jiancha_list.getVisibility() == View.GONE&&
					ll_device_list.getVisibility() == View.GONE) {
				include_no_data.setVisibility(View.VISIBLE);
			}
		} else {
			ll_jiancha_list.setVisibility(View.VISIBLE);
			include_no_data.setVisibility(View.GONE);
			jianchaAdapter.clear();
			jianchaAdapter.addDatas(datas);
		}
	}

	/**
	 * Same empty and non-empty handling as setListData, for the device section.
	 */
	private void setDeviceListData(LinkedList<XunChaDevicePlanModel> datas){
		if (datas == null || datas.size() == 0) {
			deviceAdapter.clear();
			ll_device_list.setVisibility(View.GONE);
			if (ll_info_list.getVisibility() == View.GONE &&
					ll_jiancha_list.getVisibility() == View.GONE&&
					ll_device_list.getVisibility() == View.GONE) {
				include_no_data.setVisibility(View.VISIBLE);
			}
		} else {
			include_no_data.setVisibility(View.GONE);
			ll_device_list.setVisibility(View.VISIBLE);
			deviceAdapter.clear();
			deviceAdapter.addDatas(datas);
		}
	}

	@Override
	public void updateData() {
		super.updateData();
		initHttpHelper();
	}

	private void initHttpHelper() {
		initInfoHttpHelper();
		initJianChaHttpHelper();
		initDeviceHttpHelper();
	}

	/**
	 * Without a network, only the no-network view is shown and no request is sent. With a network,
	 * the progress bar is shown and the request is sent.
	 */
	private void initInfoHttpHelper() {
		if (Utils.hasNetwork(activity)) {
			include_no_net.setVisibility(View.GONE);
			include_progress_bar.setVisibility(View.VISIBLE);
			//获取巡查信息内容的数据
			HashMap<String, Object> postParamMap = new HashMap<>();
			postParamMap.put("companyId", UserInfoModel.getCompandId(activity));
			postParamMap.put("type", "1");
			// Start and end are the same selected date, so the range covers that single day.
			postParamMap.put("startDate", dateHistoryAdapter.getCurrentDataStr());
			postParamMap.put("endDate", dateHistoryAdapter.getCurrentDataStr());
			HashMap<String, String> map = new HashMap<>();
			// The parameters are sent as one JSON string under the single form field "jsonObject",
			// not as separate fields.
			map.put("jsonObject", JSONUtil.mapToJSonStr(postParamMap));
			HttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.XUNCHA_LIST_URL,
					INFO_LIST_REQUEST_WHAT, handler, true, map);
			httpHelper.setParseJsonData(new InfoListParseJsonData());
			httpHelper.getHttpRequest(true);
		} else {
			include_no_net.setVisibility(View.VISIBLE);
		}
	}

	private void initJianChaHttpHelper() {
		if (Utils.hasNetwork(activity)) {
			include_no_net.setVisibility(View.GONE);
			include_progress_bar.setVisibility(View.VISIBLE);
			//获取巡查信息内容的数据
			HashMap<String, Object> postParamMap = new HashMap<>();
			postParamMap.put("companyId", UserInfoModel.getCompandId(activity));
			// Type "2" is the only difference from the first request; it uses the same URL and the
			// same parser.
			postParamMap.put("type", "2");
			postParamMap.put("startDate", dateHistoryAdapter.getCurrentDataStr());
			postParamMap.put("endDate", dateHistoryAdapter.getCurrentDataStr());
			HashMap<String, String> map = new HashMap<>();
			map.put("jsonObject", JSONUtil.mapToJSonStr(postParamMap));
			HttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.XUNCHA_LIST_URL,
					JIANCHA_LIST_REQUEST_WHAT, handler, true, map);
			httpHelper.setParseJsonData(new InfoListParseJsonData());
			httpHelper.getHttpRequest(true);
		} else {
			include_no_net.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Sends no type parameter and uses its own URL; the reply is parsed by the
	 * DEVICE_LIST_REQUEST_WHAT branch.
	 */
	private void initDeviceHttpHelper() {
		if (Utils.hasNetwork(activity)) {
			include_no_net.setVisibility(View.GONE);
			include_progress_bar.setVisibility(View.VISIBLE);
			//获取巡查信息内容的数据
			HashMap<String, Object> postParamMap = new HashMap<>();
			postParamMap.put("companyId", UserInfoModel.getCompandId(activity));
			postParamMap.put("startDate", dateHistoryAdapter.getCurrentDataStr());
			postParamMap.put("endDate", dateHistoryAdapter.getCurrentDataStr());
			HashMap<String, String> map = new HashMap<>();
			map.put("jsonObject", JSONUtil.mapToJSonStr(postParamMap));
			HttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.XUNCHA_DEVICE_BUILDING_URL,
					DEVICE_LIST_REQUEST_WHAT, handler, true, map);
			httpHelper.setParseJsonData(new InfoListParseJsonData());
			httpHelper.getHttpRequest(true);
		} else {
			include_no_net.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Lays out the Sunday-to-Saturday week that contains the given yyyy-MM-dd date and selects
	 * that date. An empty string returns at once. A parse failure is swallowed, leaving the strip
	 * and the selection unchanged.
	 */
	private void setCalendarView(String selectedDateStr) {
		if (StringUtils.isEmpty(selectedDateStr)) return;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			Date selectedDate = simpleDateFormat.parse(selectedDateStr);
			// Returns a Calendar constant from SUNDAY to SATURDAY, and the switch uses it to
			// choose offsets that put the selected day at its weekday slot.
			int dayOfWeek = getDayofWeek(selectedDateStr);
			switch (dayOfWeek) {
				// In each case slot i gets offset i minus the weekday's slot index. For a
				// Wednesday (slot 3) the offsets are -3 to 3, so slot 0 is the preceding Sunday
				// and slot 6 is the following Saturday.
				case Calendar.SUNDAY:
					dateModelList.get(0).setDateStr(getTimeDateStr(selectedDate, 0));//星期日
					dateModelList.get(1).setDateStr(getTimeDateStr(selectedDate, 1));
					dateModelList.get(2).setDateStr(getTimeDateStr(selectedDate, 2));
					dateModelList.get(3).setDateStr(getTimeDateStr(selectedDate, 3));
					dateModelList.get(4).setDateStr(getTimeDateStr(selectedDate, 4));
					dateModelList.get(5).setDateStr(getTimeDateStr(selectedDate, 5));
					dateModelList.get(6).setDateStr(getTimeDateStr(selectedDate, 6));
					break;
				case Calendar.MONDAY://星期一
					dateModelList.get(0).setDateStr(getTimeDateStr(selectedDate, -1));
					dateModelList.get(1).setDateStr(getTimeDateStr(selectedDate, 0));
					dateModelList.get(2).setDateStr(getTimeDateStr(selectedDate, 1));
					dateModelList.get(3).setDateStr(getTimeDateStr(selectedDate, 2));
					dateModelList.get(4).setDateStr(getTimeDateStr(selectedDate, 3));
					dateModelList.get(5).setDateStr(getTimeDateStr(selectedDate, 4));
					dateModelList.get(6).setDateStr(getTimeDateStr(selectedDate, 5));
					break;
				case Calendar.TUESDAY://星期二
					dateModelList.get(0).setDateStr(getTimeDateStr(selectedDate, -2));
					dateModelList.get(1).setDateStr(getTimeDateStr(selectedDate, -1));
					dateModelList.get(2).setDateStr(getTimeDateStr(selectedDate, 0));
					dateModelList.get(3).setDateStr(getTimeDateStr(selectedDate, 1));
					dateModelList.get(4).setDateStr(getTimeDateStr(selectedDate, 2));
					dateModelList.get(5).setDateStr(getTimeDateStr(selectedDate, 3));
					dateModelList.get(6).setDateStr(getTimeDateStr(selectedDate, 4));
					break;
				case Calendar.WEDNESDAY://星期三
					dateModelList.get(0).setDateStr(getTimeDateStr(selectedDate, -3));
					dateModelList.get(1).setDateStr(getTimeDateStr(selectedDate, -2));
					dateModelList.get(2).setDateStr(getTimeDateStr(selectedDate, -1));
					dateModelList.get(3).setDateStr(getTimeDateStr(selectedDate, 0));
					dateModelList.get(4).setDateStr(getTimeDateStr(selectedDate, 1));
					dateModelList.get(5).setDateStr(getTimeDateStr(selectedDate, 2));
					dateModelList.get(6).setDateStr(getTimeDateStr(selectedDate, 3));
					break;
				case Calendar.THURSDAY://星期四
					dateModelList.get(0).setDateStr(getTimeDateStr(selectedDate, -4));
					dateModelList.get(1).setDateStr(getTimeDateStr(selectedDate, -3));
					dateModelList.get(2).setDateStr(getTimeDateStr(selectedDate, -2));
					dateModelList.get(3).setDateStr(getTimeDateStr(selectedDate, -1));
					dateModelList.get(4).setDateStr(getTimeDateStr(selectedDate, 0));
					dateModelList.get(5).setDateStr(getTimeDateStr(selectedDate, 1));
					dateModelList.get(6).setDateStr(getTimeDateStr(selectedDate, 2));
					break;
				case Calendar.FRIDAY://星期五
					dateModelList.get(0).setDateStr(getTimeDateStr(selectedDate, -5));
					dateModelList.get(1).setDateStr(getTimeDateStr(selectedDate, -4));
					dateModelList.get(2).setDateStr(getTimeDateStr(selectedDate, -3));
					dateModelList.get(3).setDateStr(getTimeDateStr(selectedDate, -2));
					dateModelList.get(4).setDateStr(getTimeDateStr(selectedDate, -1));
					dateModelList.get(5).setDateStr(getTimeDateStr(selectedDate, 0));
					dateModelList.get(6).setDateStr(getTimeDateStr(selectedDate, 1));
					break;
				case Calendar.SATURDAY://星期六
					dateModelList.get(0).setDateStr(getTimeDateStr(selectedDate, -6));
					dateModelList.get(1).setDateStr(getTimeDateStr(selectedDate, -5));
					dateModelList.get(2).setDateStr(getTimeDateStr(selectedDate, -4));
					dateModelList.get(3).setDateStr(getTimeDateStr(selectedDate, -3));
					dateModelList.get(4).setDateStr(getTimeDateStr(selectedDate, -2));
					dateModelList.get(5).setDateStr(getTimeDateStr(selectedDate, -1));
					dateModelList.get(6).setDateStr(getTimeDateStr(selectedDate, 0));
					break;
			}
			// The adapter is cleared and refilled with the same seven mutated models so that it
			// picks up the new dates. The selection is reformatted from the parsed date rather
			// than copied from the input string.
			dateHistoryAdapter.clear();
			dateHistoryAdapter.setCurrentDataStr(getTimeDateStr(selectedDate, 0));
			dateHistoryAdapter.addDatas(dateModelList);
		} catch (Exception e) {
		}
	}

	/**
	 * Parses the string again and reads DAY_OF_WEEK from the default Calendar. An empty string or
	 * a parse failure leaves the calendar at the current time, so today's weekday is returned.
	 */
	private int getDayofWeek(String selectedDate) {
		Calendar cal = Calendar.getInstance();
		//首先取得当前时间
		String str = selectedDate;
		if (str.equals("")) {
			cal.setTime(new Date(System.currentTimeMillis()));
		} else {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			Date d = null;
			try {
				d = simpleDateFormat.parse(str);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (d != null)
				cal.setTime(new Date(d.getTime()));
		}
		int type = cal.get(Calendar.DAY_OF_WEEK);
		return type;
	}

	//根据date,获取相应的日期字符串(date:设置日期,amount：相对于date的偏移日期)
	private String getTimeDateStr(Date date, int amount) {
		long currTimeMills = date.getTime();
		// The offset is added in calendar days, so a daylight saving change in between does not
		// shift the result onto a neighbouring date.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(currTimeMills);
		cal.add(Calendar.DAY_OF_MONTH, amount);
		long specialTimeMills = cal.getTimeInMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(specialTimeMills));
	}
}
