/*
 * Loads one duty record by id and fills a read-only detail screen from it. onCreateView inflates
 * the layout once, wires the views in initView and calls updateData. updateData posts the id to
 * the record-detail URL through DetailHttpHelper. DetailParseJsonData turns the reply into a
 * record and a user list inside a Bundle, and dealWithMyMsgs passes them to setDetailData. The
 * argument record is the shared state: its id drives each reload and its status is refreshed from
 * each reply, while onResume reloads when a preference flag asks for it.
 */
package com.garletix.lianfirecontrol.fragment.xiaokongshi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.ShowFragActivity;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.adapter.xiaokongshi.RecordItemAdapter;
import com.garletix.lianfirecontrol.adapter.xiaokongshi.XksPersonAdapter;
import com.garletix.lianfirecontrol.adapter.xiaokongshi.XksProblemAdapter;
import com.garletix.lianfirecontrol.bean.ConstData;
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.XksRecordModel;
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.XksRecordProblemModel;
import com.garletix.lianfirecontrol.bean.recode.user.RoleConstant;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 值班记录详情（只读）：参数 "XksRecordModel" 的记录从服务端重新取，显示值班人员、检查项、现场照片、
 * 签名和异常问题；点问题进问题详情。待交接（状态 4）的记录可在这里添加问题，添加后记录完成，回到这里时刷新。
 */
public class DutyDetailFragment extends BaseFragment {

    /**
     * The what code of the detail request; dealWithMyMsgs acts only on messages that carry it.
     */
    private static final int DETAIL_WHAT = 0;

    private BaseActivity activity;
    private View itemContentView;
    /**
     * Only its id is sent to the server. setDetailData writes the fresh status back into it, so
     * the add-problem screen receives the current status.
     */
    private XksRecordModel xksRecordModel;
    private TextView tv_room_name, tv_class_time, tv_finish_time;
    private XksPersonAdapter xksPersonAdapter;
    private RecordItemAdapter recordItemAdapter;
    private XksProblemAdapter xksProblemAdapter;
    /**
     * Exactly three photo slots; setDetailData fills them from the first three comma-separated
     * URLs.
     */
    private ImageView[] iv_equ_imgs = new ImageView[3];
    private ImageView iv_sign_img;
    private Button bt_add_unusual;
    private View include_progress_bar, include_no_net;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in a field, so inflation, view setup and the first request
        // happen only on the first call; later calls reuse the same view and its data.
        if (itemContentView == null) {
            activity = getMyActivity();
            Bundle bundle = getArguments();
            if (bundle != null) {
                xksRecordModel = (XksRecordModel) bundle.getSerializable("XksRecordModel");
            }
            // Without a record there is no id to request, so the activity closes and no view is
            // returned.
            if (xksRecordModel == null) {
                ToastUtils.showToast(activity, "数据错误");
                activity.finish();
                return null;
            }
            itemContentView = inflater.inflate(R.layout.f_duty_record_detail, container, false);
            initView();
            updateData();
        }
        // A view can have only one parent, and the cached view may still sit in its old container;
        // returning it without detaching would make the new container's addView throw.
        if (itemContentView.getParent() != null) {
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        tv_room_name = itemContentView.findViewById(R.id.tv_room_name);
        tv_class_time = itemContentView.findViewById(R.id.tv_class_time);
        tv_finish_time = itemContentView.findViewById(R.id.tv_finish_time);

        RecyclerView rlv_person_list = itemContentView.findViewById(R.id.rlv_person_list);
        rlv_person_list.setLayoutManager(new LinearLayoutManager(activity));
        xksPersonAdapter = new XksPersonAdapter(activity);
        xksPersonAdapter.setDetail(true);
        rlv_person_list.setAdapter(xksPersonAdapter);

        RecyclerView rlv_record_item_list = itemContentView.findViewById(R.id.rlv_record_item_list);
        rlv_record_item_list.setLayoutManager(new LinearLayoutManager(activity));
        recordItemAdapter = new RecordItemAdapter(activity);
        recordItemAdapter.setDetail(true);
        rlv_record_item_list.setAdapter(recordItemAdapter);

        RecyclerView rlv_problem_list = itemContentView.findViewById(R.id.rlv_problem_list);
        rlv_problem_list.setLayoutManager(new LinearLayoutManager(activity));
        xksProblemAdapter = new XksProblemAdapter(activity);
        xksProblemAdapter.setDetail(true);
        // Opens the problem detail screen with the clicked problem passed under the key "data".
        xksProblemAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<XksRecordProblemModel>() {
            @Override
            public void onItemClick(View view, int position, XksRecordProblemModel data) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                activity.setClickAction("showFrag", "unusualDetail", "问题详情", null, bundle);
            }
        });
        rlv_problem_list.setAdapter(xksProblemAdapter);

        iv_equ_imgs[0] = itemContentView.findViewById(R.id.iv_equ_img_1);
        iv_equ_imgs[1] = itemContentView.findViewById(R.id.iv_equ_img_2);
        iv_equ_imgs[2] = itemContentView.findViewById(R.id.iv_equ_img_3);
        iv_sign_img = itemContentView.findViewById(R.id.iv_sign_img);

        bt_add_unusual = itemContentView.findViewById(R.id.bt_add_unusual);
        bt_add_unusual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelfCompany already shows its own toast when another company is selected, so
                // this line only returns.
                if (!UserInfoModel.isSelfCompany(activity)) return;
                // Only users whose roleAlias contains the duty role may go on; the record, with
                // the status last written into it, is passed under "data".
                if (UserInfoModel.getUserInfo(activity).getRoleAlias().contains(RoleConstant.ROLE_DUTY)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", xksRecordModel);
                    activity.setClickAction("showFrag", "addUnusual", "添加问题", null, bundle);
                } else {
                    ToastUtils.showToast(activity, "非值班员用户");
                }
            }
        });

        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);
        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        // Tapping the no-network view runs the same request again.
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });
    }

    @Override
    public void updateData() {
        super.updateData();
        // Without a network no request is made and only the retry view shows; the progress bar
        // stays as it was.
        if (!Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.VISIBLE);
            return;
        }
        include_no_net.setVisibility(View.GONE);
        include_progress_bar.setVisibility(View.VISIBLE);
        // The body is a single form field, jsonObject, holding the id map turned into a string by
        // JSONUtil.mapToJSonStr.
        HashMap<String, Object> post = new HashMap<String, Object>();
        post.put("id", xksRecordModel.getId());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("jsonObject", JSONUtil.mapToJSonStr(post));
        // The true argument fills the isPost parameter, so this is a POST; handler and DETAIL_WHAT
        // let dealWithMyMsgs recognise the reply.
        DetailHttpHelper detailHttpHelper = new DetailHttpHelper(activity, Url.XKS_RECORD_DETAIL_URL, DETAIL_WHAT, handler, true, map);
        // Replaces the parser, so DetailParseJsonData fills the Bundle keys that dealWithMyMsgs
        // reads.
        detailHttpHelper.setParseJsonData(new DetailParseJsonData());
        detailHttpHelper.getHttpRequest(true);
    }

    /**
     * Adds nothing to HttpHelper; it only gives the detail request its own type.
     */
    private class DetailHttpHelper extends HttpHelper {

        public DetailHttpHelper(BaseActivity activity, String url, int what, Handler handler, boolean isPost, HashMap<String, String> params) {
            super(activity, url, what, handler, isPost, params);
        }
    }

    /**
     * Fills the Bundle with "data", "users" and "requset_ok"; that spelling of the key must match
     * the one dealWithMyMsgs reads.
     */
    protected class DetailParseJsonData extends ParseJsonData {

        @Override
        public void analyzeResult(String result, Bundle bundle, int what) {
            try {
                // Any exception lands in the catch and marks the request failed with a parse-error
                // message. That includes bad JSON, a missing recordUsers array, or a list that is
                // not a LinkedList, which fails the cast.
                JSONObject jsonObject = new JSONObject(result);
                bundle.putSerializable("data", JSONUtil.jsonObjectToBean(jsonObject, XksRecordModel.class));
                // 记录里的值班人员 {userId, realName, phone} 按用户读出，交给人员列表显示
                bundle.putSerializable("users", (LinkedList<UserInfoModel>) JSONUtil.jsonArrayToBeanList(jsonObject.getJSONArray("recordUsers"), UserInfoModel.class));
                bundle.putBoolean("requset_ok", true);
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
        // The progress bar is hidden for every message, whether or not it succeeded, so a failed
        // load leaves whatever was shown before.
        include_progress_bar.setVisibility(View.GONE);
        // Both checks must pass: parsing succeeded, and the code in the Bundle equals "10000". Any
        // other message is ignored here.
        if (msg.what == DETAIL_WHAT && bundle.getBoolean("requset_ok") && "10000".equals(bundle.getString("code"))) {
            setDetailData((XksRecordModel) bundle.getSerializable("data"), (LinkedList<UserInfoModel>) bundle.getSerializable("users"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing key reads as "1", so nothing reloads until another screen stores "0". The flag
        // is set back to "1" before reloading, so each "0" causes just one reload.
        if ("0".equals(PreferencesUtils.getString(activity, ConstData.YICHANGREFRESH, "1"))) {
            PreferencesUtils.putString(activity, ConstData.YICHANGREFRESH, "1");
            updateData();
        }
    }

    private void setDetailData(XksRecordModel model, LinkedList<UserInfoModel> users) {
        // Writing the status back keeps the argument record current, since the add-problem click
        // passes that object, not the reply.
        xksRecordModel.setStatus(model.getStatus());
        // Visibility is worked out again on each load, so once a reload returns a status other
        // than "4", the button disappears.
        bt_add_unusual.setVisibility("4".equals(model.getStatus()) ? View.VISIBLE : View.GONE);
        tv_room_name.setText(model.getRoomName());
        // For class name "A", start "08:00" and end "16:00", this reads 班次：A  08:00 - 16:00.
        tv_class_time.setText("班次：" + model.getClassName() + "  " + model.getClassStartTimeStr() + " - " + model.getClassEndTimeStr());
        // A null or empty finish time leaves only the label, where plain concatenation would show
        // the text "null".
        tv_finish_time.setText("完成时间：" + (StringUtils.isEmpty(model.getFinishTimeStr()) ? "" : model.getFinishTimeStr()));

        // Each load replaces the three lists in full, not appending to them.
        xksPersonAdapter.refreshAllDatas(users);
        recordItemAdapter.refreshAllDatas(model.getRecordItems());
        xksProblemAdapter.refreshAllDatas(model.getRecordProblems());

        // A null field becomes "", and split gives [""], whose entry fails the http test and hides
        // the slot. "u1,u2" fills two slots and hides the third, and URLs past the third are
        // ignored.
        String[] equImgs = (model.getEquImgs() == null ? "" : model.getEquImgs()).split(",");
        for (int i = 0; i < iv_equ_imgs.length; i++) {
            showImage(iv_equ_imgs[i], i < equImgs.length ? equImgs[i] : null);
        }
        // The signature follows the same rule: it is shown only when its value starts with "http".
        showImage(iv_sign_img, model.getSignImg());
    }

    /**
     * 只显示 http 开头的图片，点击看大图。
     */
    private void showImage(ImageView imageView, final String url) {
        // Null, "" or any value without the "http" prefix hides the view, so an image from an
        // earlier load does not stay visible; https passes because it shares the prefix.
        if (url != null && url.startsWith("http")) {
            GildeUtils.loadImageCorner(activity, imageView, url);
            imageView.setVisibility(View.VISIBLE);
            // The listener captures this call's url, so each reload points the click at the
            // current image.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ShowFragActivity) activity).setShowImg(url);
                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
