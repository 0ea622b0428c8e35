/*
 * Shows a feedback form with a suggestion box, a weixin field and a phone field, and posts them to
 * the feedback endpoint. The submit button runs initHttpHelper. It checks the network, validates
 * the three fields in order and packs them, together with any actionParams from the fragment
 * arguments, into one JSON string. It then sends that through an AdviceBackListHttpHelper, whose
 * replies reach dealWithMyMsgs through the shared handler. A reply marked requset_ok with code
 * 10000 shows a toast and finishes the host activity; any other reply only hides the progress bar.
 */
package com.garletix.lianfirecontrol.fragment.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;

import java.util.HashMap;

public class AdviceBackFragment extends BaseFragment {

    /**
     * The inflated layout is cached here so later onCreateView calls reuse it instead of inflating
     * and binding views again.
     */
    private View itemContentView;
    private BaseActivity activity;
    private View include_no_data, include_progress_bar, include_no_net;
    private Bundle bundle;
    private EditText et_advice, et_phone, et_weixin;
    private TextView tv_text_num;
    private Button bt_submit;

    /**
     * Request code given to the helper; dealWithMyMsgs matches msg.what against it to recognise
     * the feedback reply.
     */
    private static final int ADVICE_BACK_REQUEST_WHAT = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading arguments, inflating and binding run only on the first call; later calls return
        // the same view tree, so typed text survives.
        if (itemContentView == null) {
            bundle = getArguments();
            activity = getMyActivity();
            itemContentView = inflater.inflate(R.layout.f_advice_back, container, false);
            initView();
        }
        // An Android view can have only one parent, so the cached view is detached from its
        // previous container before being returned; otherwise adding it again would throw.
        ViewGroup parent = (ViewGroup) itemContentView.getParent();
        if (parent != null) {
            parent.removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        et_advice = (EditText) itemContentView.findViewById(R.id.et_advice);
        tv_text_num = (TextView) itemContentView.findViewById(R.id.tv_text_num);
        et_advice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the counter in step with the text: empty gives 0/300, twelve typed
                // characters give 12/300. The count is the String length, so it counts UTF-16
                // units.
                if (StringUtils.isEmpty(et_advice.getText().toString())) {
                    tv_text_num.setText("0/300");
                } else {
                    tv_text_num.setText(et_advice.getText().toString().length() + "/300");
                }
            }
        });

        et_weixin = (EditText) itemContentView.findViewById(R.id.et_weixin);
        et_phone = (EditText) itemContentView.findViewById(R.id.et_phone);
        bt_submit = (Button) itemContentView.findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送
                initHttpHelper();
            }
        });

        include_no_data = itemContentView.findViewById(R.id.include_no_data);
        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);
        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });
    }

    private void initHttpHelper() {
        // Without a network only the no-network view is shown; no validation or request happens.
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            HashMap<String, String> params = null;
            // An actionParams map from the fragment arguments becomes the base of the request
            // body; otherwise an empty map is used.
            if (bundle != null && bundle.containsKey("actionParams")) {
                params = (HashMap<String, String>) bundle.getSerializable("actionParams");
            }
            if (params == null) {
                params = new HashMap<>();
            }
            // Fields are checked in the order suggestion, weixin, phone. The first empty one shows
            // its toast and returns before the progress bar appears, so nothing is sent. Typed
            // values overwrite any actionParams entries with the same keys.
            if (et_advice != null && !StringUtils.isEmpty(et_advice.getText().toString())) {
                params.put("advice", et_advice.getText().toString());
            } else {
                ToastUtils.showToast(activity, "建议内容不能为空");
                return;
            }
            if (et_weixin != null && !StringUtils.isEmpty(et_weixin.getText().toString())) {
                params.put("adviceWeixin", et_weixin.getText().toString());
            } else {
                ToastUtils.showToast(activity, "微信号不能为空");
                return;
            }
            if (et_phone != null && !StringUtils.isEmpty(et_phone.getText().toString())) {
                params.put("advicePhone", et_phone.getText().toString());
            } else {
                ToastUtils.showToast(activity, "手机号不能为空");
                return;
            }
            include_progress_bar.setVisibility(View.VISIBLE);
            // The server gets a single form field named jsonObject holding the whole map as a JSON
            // string, e.g. {advice, adviceWeixin, advicePhone} plus any actionParams.
            HashMap<String, String> jsonParamMap = new HashMap<String, String>();
            jsonParamMap.put("jsonObject", JSONUtil.mapToJSonStr(params));
            HttpHelper httpHelper = new AdviceBackListHttpHelper(activity, Url.ADVICE_BACK_URL, ADVICE_BACK_REQUEST_WHAT, handler, true, jsonParamMap);
            httpHelper.setParseJsonData(new AdviceBackParseJsonData());
            httpHelper.getHttpRequest(true);
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        Bundle bundle = msg.getData();
        // Success needs both the requset_ok flag, set by AdviceBackParseJsonData, and a code
        // string equal to 10000; finishing the activity then closes the form.
        if (bundle.getBoolean("requset_ok") && "10000".equals(bundle.getString("code"))) {
            switch (msg.what) {
                case ADVICE_BACK_REQUEST_WHAT:
                    include_progress_bar.setVisibility(View.GONE);
                    ToastUtils.showToast(activity, "意见反馈成功");
                    activity.finish();
                    break;
            }
        } else {
            // On any other outcome only the spinner is hidden, so the typed text stays for another
            // attempt.
            switch (msg.what) {
                case ADVICE_BACK_REQUEST_WHAT:
                    include_progress_bar.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private class AdviceBackListHttpHelper extends HttpHelper {

        public AdviceBackListHttpHelper(BaseActivity activity, String url, int what, Handler handler, boolean isPost, HashMap<String, String> paramsMap) {
            super(activity, url, what, handler, isPost, paramsMap);
        }
    }

    /**
     * analyzeResult sets requset_ok whenever it is called, so the flag alone only says the reply
     * reached parsing; dealWithMyMsgs still checks the code.
     */
    protected class AdviceBackParseJsonData extends ParseJsonData {

        @Override
        public void analyzeResult(String flagCode, Bundle bundle, int resultCode) {
            bundle.putBoolean("requset_ok", true);
        }
    }
}
