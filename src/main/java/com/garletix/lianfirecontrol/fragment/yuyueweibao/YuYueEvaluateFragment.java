/*
 * Submits a rating and remark for one maintenance task, then loads and shows the evaluation saved
 * for it. A star tap sets star, and the submit button sends the request through
 * initSubmitHttpHelper and request. EvaluateParseJsonData turns each reply into bundle entries,
 * and dealWithMyMsgs reacts according to the message's what. A successful submit hides the form
 * and chains a second request with EVALUATE_WHAT, whose result replaces the adapter's list. The
 * progress bar is shown before each request and hidden when any reply arrives.
 */
package com.garletix.lianfirecontrol.fragment.yuyueweibao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.adapter.yuyueweibao.YuYueEvaluateAdapter;
import com.garletix.lianfirecontrol.bean.recode.function.yuyueweibao.YuYueEvaluateModel;
import com.garletix.lianfirecontrol.bean.recode.function.yuyueweibao.YuYueModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价已完成的维保任务（参数 "yuyueModel"）：选星级、写评价后提交；提交成功后表单收起，显示服务端
 * 保存的这条评价。
 */
public class YuYueEvaluateFragment extends BaseFragment {

    /**
     * Request codes: each is passed to the helper as what and read back from Message.what, which
     * tells the submit reply apart from the evaluation reply.
     */
    private static final int SUBMIT_WHAT = 0;
    private static final int EVALUATE_WHAT = 1;
    /**
     * View ids of the five stars in display order; entry i fills iv_stars[i], so a tap on index i
     * means i + 1 stars.
     */
    private static final int[] STAR_IDS = {R.id.iv_star_1, R.id.iv_star_2, R.id.iv_star_3, R.id.iv_star_4, R.id.iv_star_5};

    private BaseActivity activity;
    private View itemContentView;
    private YuYueModel yuyueModel;
    private ImageView[] iv_stars = new ImageView[5];
    /**
     * Rating sent on submit, from 1 to 5; it stays 5 if no star is tapped.
     */
    private int star = 5;
    private EditText et_remark;
    private View ll_evaluate;
    private View tv_evaluate_title;
    private YuYueEvaluateAdapter yuYueEvaluateAdapter;
    private View include_progress_bar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached in itemContentView, so when the fragment's view is
        // recreated it keeps its form state and listeners instead of inflating again.
        if (itemContentView == null) {
            activity = getMyActivity();
            Bundle bundle = getArguments();
            if (bundle != null) {
                yuyueModel = (YuYueModel) bundle.getSerializable("yuyueModel");
            }
            // With no task there is nothing to evaluate, so the host activity is closed; the view
            // is still inflated and returned below.
            if (yuyueModel == null) {
                activity.finish();
            }
            itemContentView = inflater.inflate(R.layout.f_yuyue_evaluate, container, false);
            initView();
        }
        // A cached view may still be attached to its previous container, and an Android view can
        // have only one parent, so it is detached before being returned.
        if (itemContentView.getParent() != null) {
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        ll_evaluate = itemContentView.findViewById(R.id.ll_evaluate);
        for (int i = 0; i < iv_stars.length; i++) {
            // The listener runs after the loop has moved on, so each star keeps its own count in a
            // final local.
            final int count = i + 1;
            iv_stars[i] = itemContentView.findViewById(STAR_IDS[i]);
            iv_stars[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点第几颗星就是几星，它和它前面的星点亮
                    star = count;
                    // Example: tapping the third star gives star = 3, so indexes 0 to 2 get the
                    // good icon and 3 and 4 get the bad one.
                    for (int j = 0; j < iv_stars.length; j++) {
                        iv_stars[j].setImageResource(j < star ? R.mipmap.icon_star_good : R.mipmap.icon_star_bad);
                    }
                }
            });
        }
        et_remark = itemContentView.findViewById(R.id.et_remark);
        itemContentView.findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSubmitHttpHelper();
            }
        });

        tv_evaluate_title = itemContentView.findViewById(R.id.tv_evaluate_title);
        RecyclerView rlv_list = itemContentView.findViewById(R.id.rlv_list);
        rlv_list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts empty and is filled only by the EVALUATE_WHAT reply that follows a
        // successful submit.
        yuYueEvaluateAdapter = new YuYueEvaluateAdapter(activity);
        rlv_list.setAdapter(yuYueEvaluateAdapter);

        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);
    }

    private void initSubmitHttpHelper() {
        // When offline, submission stops here with a toast: no request is sent and the progress
        // bar is not shown.
        if (!Utils.hasNetwork(activity)) {
            ToastUtils.showToast(activity, "网络未连接");
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("taskId", yuyueModel.getId());
        // star is sent as text, for example "4"; remark is whatever the field holds, possibly
        // empty.
        data.put("star", String.valueOf(star));
        data.put("remark", et_remark.getText().toString());
        request(Url.YUYUE_COMMIT_RAISE, SUBMIT_WHAT, data);
    }

    /**
     * Asks for the evaluation stored for this task. It runs only from the submit reply and has no
     * network check of its own.
     */
    private void initEvaluateHttpHelper() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("id", yuyueModel.getId());
        request(Url.YUYUE_RAISE_LISR_URL, EVALUATE_WHAT, data);
    }

    /**
     * Shared request path: the data map becomes one JSON string sent as the single parameter
     * "jsonObject", and the reply reaches dealWithMyMsgs through handler with the given what.
     */
    private void request(String url, int what, HashMap<String, Object> data) {
        // Shown here and hidden at the top of dealWithMyMsgs, whatever the reply is.
        include_progress_bar.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("jsonObject", JSONUtil.mapToJSonStr(data));
        EvaluateHttpHelper httpHelper = new EvaluateHttpHelper(activity, url, what, handler, true, map);
        httpHelper.setParseJsonData(new EvaluateParseJsonData());
        httpHelper.getHttpRequest(true);
    }

    private class EvaluateHttpHelper extends HttpHelper {

        public EvaluateHttpHelper(BaseActivity activity, String url, int what, Handler handler, boolean isPost, HashMap<String, String> params) {
            super(activity, url, what, handler, isPost, params);
        }
    }

    protected class EvaluateParseJsonData extends ParseJsonData {

        @Override
        public void analyzeResult(String result, Bundle bundle, int what) {
            // The body of the submit reply is not read; reaching this point is enough to mark it
            // ok.
            if (what == SUBMIT_WHAT) {
                bundle.putBoolean("requset_ok", true);
                return;
            }
            try {
                // The evaluation reply must be a JSON object; it becomes one YuYueEvaluateModel
                // stored under "yuYueEvaluateModel".
                bundle.putSerializable("yuYueEvaluateModel", JSONUtil.jsonObjectToBean(new JSONObject(result), YuYueEvaluateModel.class));
                bundle.putBoolean("requset_ok", true);
            } catch (JSONException e) {
                e.printStackTrace();
                bundle.putBoolean("requset_ok", false);
                bundle.putString("msg", "数据解析异常");
            }
        }
    }

    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        Bundle data = msg.getData();
        include_progress_bar.setVisibility(View.GONE);
        // A reply counts only when requset_ok is true and the bundle's code is "10000". Any other
        // reply returns here, and the only visible change is the hidden progress bar.
        if (!data.getBoolean("requset_ok") || !"10000".equals(data.getString("code"))) {
            return;
        }
        if (msg.what == SUBMIT_WHAT) {
            // 返回后列表刷新，"评价"按钮随之消失
            PreferencesUtils.putString(activity, "needrefresh", "0");
            ToastUtils.showToast(activity, "评价成功");
            // The form container is hidden before the saved evaluation is fetched.
            ll_evaluate.setVisibility(View.GONE);
            initEvaluateHttpHelper();
        } else if (msg.what == EVALUATE_WHAT) {
            // The single model is wrapped in a list, and clear runs before addDatas so that the
            // new row replaces whatever the adapter showed before.
            List<YuYueEvaluateModel> list = new ArrayList<>();
            list.add((YuYueEvaluateModel) data.getSerializable("yuYueEvaluateModel"));
            yuYueEvaluateAdapter.clear();
            yuYueEvaluateAdapter.addDatas(list);
            tv_evaluate_title.setVisibility(View.VISIBLE);
        }
    }
}
