/*
 * Shows a contact screen whose phone row hands the displayed number to the host activity's
 * click-action handling. Loading goes from updateData to initHttpHelper. That method checks the
 * network, builds a GET URL from HOME_URL plus any actionParams and sends it through a
 * ContactKefuListHttpHelper. The no-network view retries through the same path. dealWithMyMsgs
 * receives the reply on the shared handler and hides the progress bar on either outcome.
 */
package com.garletix.lianfirecontrol.fragment.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;

import java.util.HashMap;

public class ContactKeFuFragment extends BaseFragment {

    /**
     * Cached inflated layout, so views and listeners are bound once and reused by later
     * onCreateView calls.
     */
    private View itemContentView;
    private BaseActivity activity;
    private View include_no_data, include_progress_bar, include_no_net;
    private Bundle bundle;
    private LinearLayout ll_contact_kefu;
    private TextView tv_kefu_tele;
    private ImageView iv_kefu_weixin;

    /**
     * Request code given to the helper and matched against msg.what in dealWithMyMsgs.
     */
    private static final int CONTACT_KEFU_REQUEST_WHAT = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments, inflation and binding happen only on the first call.
        if (itemContentView == null) {
            bundle = getArguments();
            activity = getMyActivity();
            itemContentView = inflater.inflate(R.layout.f_contact_kefu, container, false);
            initView();
        }
        // A view may have only one parent, so the cached view is detached from its old container
        // before being returned.
        ViewGroup parent = (ViewGroup) itemContentView.getParent();
        if (parent != null) {
            parent.removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        ll_contact_kefu = (LinearLayout) itemContentView.findViewById(R.id.ll_contact_kefu);
        tv_kefu_tele = (TextView) itemContentView.findViewById(R.id.tv_kefu_tele);
        ll_contact_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拨号
                BannerModel bannerModel = new BannerModel();
                // The number is wrapped in a BannerModel with action type phone so setClickAction
                // treats it like any other phone action. It is read at click time, so whatever
                // text the view holds then is passed.
                bannerModel.setActionType("phone");
                bannerModel.setActionValue(tv_kefu_tele.getText().toString());
                activity.setClickAction(bannerModel);
            }
        });
        iv_kefu_weixin = (ImageView) itemContentView.findViewById(R.id.iv_kefu_weixin);

        include_no_data = itemContentView.findViewById(R.id.include_no_data);
        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);
        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        // Tapping the no-network view retries the load through updateData.
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });
    }

    private void initHttpHelper() {
        // Offline, only the no-network view is shown; online, it is hidden and the spinner shown
        // before the request starts.
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            include_progress_bar.setVisibility(View.VISIBLE);
            HashMap<String, String> params = null;
            // actionParams from the arguments become the GET query through Url.getGetUrl; without
            // them an empty map is used.
            if (bundle != null && bundle.containsKey("actionParams")){
                params = (HashMap<String, String>) bundle.getSerializable("actionParams");
            }
            if(params == null){
                params = new HashMap<String, String>();
            }
            String url = Url.getGetUrl(activity, Url.HOME_URL, params);
            // Uses the four-argument helper constructor and getHttpRequest without an argument,
            // unlike the posting fragments in this package.
            HttpHelper httpHelper = new ContactKefuListHttpHelper(activity, url, CONTACT_KEFU_REQUEST_WHAT, handler);
            httpHelper.setParseJsonData(new ContactKeFuParseJsonData());
            httpHelper.getHttpRequest();
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        Bundle bundle = msg.getData();
        // Success and failure both only hide the spinner.
        if (bundle.getBoolean("requset_ok") && "10000".equals(bundle.getString("code"))) {
            switch (msg.what) {
                case CONTACT_KEFU_REQUEST_WHAT:
                    include_progress_bar.setVisibility(View.GONE);
                    break;
            }
        } else {
            switch (msg.what) {
                case CONTACT_KEFU_REQUEST_WHAT:
                    include_progress_bar.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void updateData() {
        // Runs the base refresh first, then the request. In this class, initHttpHelper is reached
        // only from here.
        super.updateData();
        initHttpHelper();
    }

    private class ContactKefuListHttpHelper extends HttpHelper {

        public ContactKefuListHttpHelper(BaseActivity activity, String url, int what, Handler handler) {
            super(activity, url, what, handler);
        }

    }

    /**
     * Adds nothing to the result bundle, so dealWithMyMsgs relies on whatever values it already
     * carries.
     */
    protected class ContactKeFuParseJsonData extends ParseJsonData {

        @Override
        public void analyzeResult(String flagCode, Bundle bundle, int resultCode) {

        }
    }
}
