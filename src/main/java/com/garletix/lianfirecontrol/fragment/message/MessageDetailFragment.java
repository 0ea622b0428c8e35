/*
 * Displays one message taken from the "data" argument: its title, its date with every "T" removed,
 * and its content. After filling the views it posts a detail request keyed by the message id, as
 * long as a network is available. The response goes through the inherited handler to
 * dealWithMyMsgs, which only hides the progress bar. The parser adds nothing to the result, so the
 * text shown never changes after the first fill.
 */
package com.garletix.lianfirecontrol.fragment.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.bean.recode.message.MessageListModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.Utils;

import java.util.HashMap;

public class MessageDetailFragment extends BaseFragment {

    /**
     * The request code passed to HttpHelper. dealWithMyMsgs compares msg.what against it to tell
     * this request's replies apart.
     */
    private static final int MESSAGE_DETAIL_REQUEST_WHAT = 0;

    private BaseActivity activity;
    private View itemContentView;
    private View include_no_data;
    private View include_progress_bar;
    private MessageListModel messageListModel;
    private TextView tv_title;
    private TextView tv_date;
    private TextView tv_content;

    private View include_no_net;
    private Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (itemContentView == null) {
            activity = getMyActivity();
            bundle = getArguments();
            if (bundle != null) {
                messageListModel = (MessageListModel) bundle.getSerializable("data");
            }
            // Closing is only requested, and the view is still built. setDetailData then shows the
            // no-data layout for a null message.
            if (messageListModel == null) {
                activity.finish();
            }
            itemContentView = inflater.inflate(R.layout.f_message_detail, container, false);
            initView();
            // The views are filled from the arguments before the request starts, so the message
            // shows even without a network.
            setDetailData(messageListModel);
            initHttpHelper();
        }
        if (itemContentView.getParent() != null) {
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        tv_title = (TextView) itemContentView.findViewById(R.id.tv_title);
        tv_date = (TextView) itemContentView.findViewById(R.id.tv_date);
        tv_content = (TextView) itemContentView.findViewById(R.id.tv_content);

        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        // All three status layouts start hidden. initHttpHelper and setDetailData then decide
        // which one to show.
        include_progress_bar.setVisibility(View.GONE);
        include_no_data = itemContentView.findViewById(R.id.include_no_data);
        include_no_data.setVisibility(View.GONE);

        /*----------  网络异常布局  ----------*/
        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        include_no_net.setVisibility(View.GONE);
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });
    }

    private void initHttpHelper() {
        // Without a network, only the no-network layout is shown. Tapping it calls the inherited
        // updateData.
        if (Utils.hasNetwork(activity) == false) {
            include_no_net.setVisibility(View.VISIBLE);
        } else {
            include_no_net.setVisibility(View.GONE);
            include_progress_bar.setVisibility(View.VISIBLE);

            // The id is serialized to a JSON string, and that string is sent as the single form
            // field "jsonObject".
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", messageListModel.getId());
            HashMap<String, String> objectMap = new HashMap<>();
            objectMap.put("jsonObject", JSONUtil.mapToJSonStr(params));

            HttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.MESSAGE_DETAIL_URL,
                    MESSAGE_DETAIL_REQUEST_WHAT, handler, true, objectMap);
            httpHelper.setParseJsonData(new InfoListParseJsonData());
            httpHelper.getHttpRequest(true);
        }
    }

    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        Bundle bundle = msg.getData();
        // A reply counts as successful only when "requset_ok" (key spelled as it stands) is true
        // and "code" equals "10000". Both branches end up hiding the progress bar for this request
        // code.
        if (bundle.getBoolean("requset_ok") == false
                || !"10000".equals(bundle.getString("code"))) {
            if (msg.what == MESSAGE_DETAIL_REQUEST_WHAT) {
                include_progress_bar.setVisibility(View.GONE);
            }
            return;
        }

        if (msg.what == MESSAGE_DETAIL_REQUEST_WHAT) {
            include_progress_bar.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * analyzeResult is empty, so nothing parsed is added to the bundle that dealWithMyMsgs reads.
     */
    protected class InfoListParseJsonData extends ParseJsonData {
        @Override
        public void analyzeResult(String result, Bundle bundle, int what) {
        }
    }

    /**
     * Only forwards its constructor to HttpHelper and adds no behavior.
     */
    private class InfoListListHttpHelper extends HttpHelper {
        public InfoListListHttpHelper(BaseActivity activity, String mUrl, int what,
                                      Handler mHandler, boolean posts, HashMap<String, String> mObjectMap) {
            super(activity, mUrl, what, mHandler, posts, mObjectMap);
        }
    }

    /**
     * 设置数据
     */
    private void setDetailData(MessageListModel message) {
        if (message == null) {
            include_no_data.setVisibility(View.VISIBLE);
        } else {
            include_no_data.setVisibility(View.GONE);
            tv_title.setText(message.getTitle());
            // replace removes every "T", not only the date/time separator, and puts no space in
            // its place, so the date and time run together.
            tv_date.setText(message.getCreateTime().replace("T", ""));
            tv_content.setText(message.getContent());
        }
    }

}
