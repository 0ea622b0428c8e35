/*
 * Shows the current user's organisation as an expandable tree of teams and members, and lets a
 * member be called by tapping their node. The view is inflated once and cached. Setup fills the
 * header from the stored user and then sends a request keyed by the company id.
 * InfoListParseJsonData turns the JSON response into two lists in a Bundle, and dealWithMyMsgs
 * reads them back. setListData then rebuilds the tree through the recursive addTeamData and swaps
 * it into fl_my_team. Reloads come from the no-network placeholder, updateData or the delayed
 * swipe handler, and each successful reload replaces the whole tree.
 */
package com.garletix.lianfirecontrol.fragment.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.user.MyTeamModel;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.treeview.model.TreeNode;
import com.garletix.lianfirecontrol.treeview.view.AndroidTreeView;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;
import com.garletix.lianfirecontrol.view.SuperSwipeRefreshLayout;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的团队
 */
public class MyTeamFragment extends BaseFragment implements SuperSwipeRefreshLayout.OnSwipeRefreshListener {

    /**
     * Host activity, captured on the first onCreateView. It serves as the context for views and
     * requests, and as the receiver of phone actions.
     */
    private BaseActivity activity;
    private Bundle bundle;
    /**
     * Root view inflated on the first onCreateView and reused afterwards, so the header, listeners
     * and first request are set up only once per fragment instance.
     */
    private View itemContentView;
    /**
     * Request code given to the HTTP helper. Both the parser and dealWithMyMsgs switch on it to
     * recognise the team-tree response.
     */
    private static final int INFO_LIST_REQUEST_WHAT = 0;
    private SuperSwipeRefreshLayout swipe_container;
    private FrameLayout fl_my_team;
    private View include_no_data;
    private View include_progress_bar;
    private View include_no_net;
    /**
     * Replaced by a new AndroidTreeView on each successful load in setListData.
     */
    private AndroidTreeView tView;
    /**
     * Default click listener for every tree node. Team nodes carry a MyTeamModel and are ignored
     * here. User nodes pass their phone value to playPhone, which itself drops empty numbers.
     */
    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            if (!(value instanceof UserInfoModel)) {
                return;
            }
            String partol_user_icon = ((UserInfoModel) value).getPhone();
            playPhone(partol_user_icon);
        }
    };
    /**
     * Consumes long presses on every node without acting on them.
     */
    private TreeNode.TreeNodeLongClickListener nodeLongClickListener = new TreeNode.TreeNodeLongClickListener() {
        @Override
        public boolean onLongClick(TreeNode node, Object value) {
            return true;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the layout and starts loading. Later calls, such as when
        // the view is recreated after going back, return the cached view unchanged.
        if (itemContentView == null) {
            bundle = getArguments();
            activity = getMyActivity();
            itemContentView = inflater.inflate(R.layout.f_my_team, container, false);
            initView();
            initHttpHelper();
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // first. Re-adding it while it is still attached would throw IllegalStateException.
        if (itemContentView.getParent() != null) {
            ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        swipe_container = (SuperSwipeRefreshLayout) itemContentView.findViewById(R.id.swipe_container);
        InitView.instance().initSuperSwipeLayout(swipe_container);
        swipe_container.setOnSwipeRefreshListener(this);
        swipe_container.setHeaderViewBackgroundColor(activity.getResources().getColor(R.color.divider_line_color));
        // The refresh listener is registered, but swiping is disabled. Reloads therefore come from
        // the no-network placeholder or from updateData.
        swipe_container.setEnabled(false);
        initTeamHead();
        fl_my_team = (FrameLayout) itemContentView.findViewById(R.id.fl_my_team);
        include_no_data = itemContentView.findViewById(R.id.include_no_data);
        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);
        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        // Tapping the no-network placeholder retries the whole load through updateData.
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });
    }

    /**
     * Fills the header from the stored login user. An empty image URL leaves the layout's default
     * image. An empty real name uses INVISIBLE rather than GONE, so the name keeps its space in
     * the layout.
     */
    private void initTeamHead() {
        ImageView iv_my_team_img = (ImageView) itemContentView.findViewById(R.id.iv_my_team_img);
        UserInfoModel userInfo = UserInfoModel.getUserInfo(activity);
        if (!StringUtils.isEmpty(userInfo.getImgUrl())) {
            GildeUtils.loadImageCircle(activity, iv_my_team_img, userInfo.getImgUrl());
        }
        TextView tv_my_team_name = (TextView) itemContentView.findViewById(R.id.tv_my_team_name);
        if (!StringUtils.isEmpty(userInfo.getRealName())) {
            tv_my_team_name.setText(userInfo.getRealName());
            tv_my_team_name.setVisibility(View.VISIBLE);
        }else {
            tv_my_team_name.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateData() {
        super.updateData();
        initHttpHelper();
    }

    @Override
    public void onSwipeRefresh() {
        // Waits 2000 ms, then hides the refresh indicator and starts the reload. The request
        // itself is not awaited here.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
                updateData();
            }
        }, 2000L);
    }

    @Override
    public void onPullEnableMoreAction(boolean enable) {

    }

    @Override
    public void onPushDistanceMoreAction(int distance) {

    }

    /**
     * Requests the tree only when a network is available. Otherwise it shows the no-network view
     * and leaves the current tree and progress bar untouched.
     */
    private void initHttpHelper() {
        if (Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.GONE);
            include_progress_bar.setVisibility(View.VISIBLE);
            // The request body is one form field, jsonObject, whose value is the JSON text of an
            // object with a single id entry holding the company id.
            HashMap<String,Object> paramMap = new HashMap<String,Object>();
            paramMap.put("id", UserInfoModel.getCompandId(activity));
            HashMap<String, String> jsonParamMap = new HashMap<String, String>();
            jsonParamMap.put("jsonObject", JSONUtil.mapToJSonStr(paramMap));
            InfoListListHttpHelper httpHelper = new InfoListListHttpHelper(activity, Url.MY_TEAM_URL, INFO_LIST_REQUEST_WHAT, handler, true, jsonParamMap);
            // The parser is attached before getHttpRequest so that the response is converted into
            // the bundle keys that dealWithMyMsgs expects.
            httpHelper.setParseJsonData(new InfoListParseJsonData());
            httpHelper.getHttpRequest(true);
        } else {
            include_no_net.setVisibility(View.VISIBLE);
        }
    }

    private class InfoListListHttpHelper extends HttpHelper {
        public InfoListListHttpHelper(BaseActivity activity, String url, int what, Handler handler, boolean isShowProgressBar, HashMap<String, String> paramsMap) {
            super(activity, url, what, handler, isShowProgressBar, paramsMap);
        }
    }

    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        Bundle bundle = msg.getData();
        boolean requset_ok = bundle.getBoolean("requset_ok");
        String code = bundle.getString("code");
        if (requset_ok && "10000".equals(code)) {
            switch (msg.what) {
                case INFO_LIST_REQUEST_WHAT:
                    include_progress_bar.setVisibility(View.GONE);
                    // These keys are the ones written by InfoListParseJsonData.analyzeResult.
                    List<MyTeamModel> myteamList = (List<MyTeamModel>) bundle.getSerializable("teamList");
                    List<UserInfoModel> userList = (List<UserInfoModel>) bundle.getSerializable("userList");
                    setListData(myteamList, userList);
                    break;
            }
        } else {
            switch (msg.what) {
                case INFO_LIST_REQUEST_WHAT:
                    include_progress_bar.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Builds a fresh tree from a new root on each call. removeAllViews drops the previous tree
     * view so reloads replace it instead of stacking. The click listeners are set as defaults, so
     * every node shares them.
     */
    private void setListData(List<MyTeamModel> myteamList, List<UserInfoModel> userList) {
        TreeNode root = TreeNode.root();
        addTeamData(root, myteamList, userList,1);
        tView = new AndroidTreeView(activity, root);
        tView.setDefaultAnimation(true);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        tView.setDefaultNodeClickListener(nodeClickListener);
        tView.setDefaultNodeLongClickListener(nodeLongClickListener);
        fl_my_team.removeAllViews();
        fl_my_team.addView(tView.getView());
    }

    /**
     * Attaches teams and then users under father, recursing into each team's sub-teams and
     * members. For example, with teams [A with children [B] and users [u1]] and users [u2] at
     * count 1, A gets depth 1, B and u1 get depth 2, and u2 gets depth 1. Under root the order is
     * A then u2, and under A it is B then u1. Null or empty lists add nothing.
     */
    private void addTeamData(TreeNode father, List<MyTeamModel> myteamList, List<UserInfoModel> userList,int count) {
        if (myteamList != null && myteamList.size() > 0) {
            for (MyTeamModel myTeamModel : myteamList) {
                // count is the depth stored on each model, starting at 1 for entries directly
                // under the root.
                myTeamModel.setTreeCount(count);
                TreeNode child = new TreeNode(myTeamModel);
                // The method recurses only when a team has sub-teams or members, so a leaf team
                // stays a childless node. The child's subtree is complete before the child is
                // attached to father.
                if ((myTeamModel.getChildren() != null && myTeamModel.getChildren().size() > 0) || (myTeamModel.getUserList() != null && myTeamModel.getUserList().size() > 0)) {
                    addTeamData(child, myTeamModel.getChildren(), myTeamModel.getUserList(),count + 1);
                }
                father.addChildren(child);
            }
        }
        // Users at this level are added after all teams, so in the tree each team lists its
        // sub-teams before its members.
        if (userList != null && userList.size() > 0) {
            for (UserInfoModel userInfo : userList) {
                userInfo.setTreeCount(count);
                TreeNode child = new TreeNode(userInfo);
                father.addChildren(child);
            }
        }
    }

    /**
     * Wraps the number in a BannerModel with action type "phone" and hands it to the activity's
     * shared click-action handling. Null or empty numbers are ignored.
     */
    private void playPhone(String phone) {
        if (StringUtils.isEmpty(phone)) {
            return;
        }
        BannerModel bannerModel = new BannerModel();
        bannerModel.setActionType("phone");
        bannerModel.setActionValue(phone);
        activity.setClickAction(bannerModel);
    }

    protected class InfoListParseJsonData extends ParseJsonData {
        public InfoListParseJsonData() {
        }

        /**
         * Reads deptUserTree and userList as strings and parses each one as a JSON array. A
         * missing key or malformed text throws JSONException, which marks the request failed and
         * adds a parse-error message.
         */
        @Override
        public void analyzeResult(String str, Bundle bundle, int flag) {
            switch (flag) {
                case INFO_LIST_REQUEST_WHAT:
                    try {
                        JSONObject json = new JSONObject(str);
                        JSONArray jsonArray = new JSONArray(json.getString("deptUserTree"));
                        // Kept as a LinkedList because putSerializable needs a Serializable value,
                        // and LinkedList implements Serializable.
                        LinkedList<MyTeamModel> myteamList = (LinkedList<MyTeamModel>) JSONUtil.jsonArrayToBeanList(jsonArray, MyTeamModel.class);
                        JSONArray userarray = new JSONArray(json.getString("userList"));
                        LinkedList<UserInfoModel> userinfos = (LinkedList<UserInfoModel>) JSONUtil.jsonArrayToBeanList(userarray, UserInfoModel.class);
                        bundle.putSerializable("teamList", myteamList);
                        bundle.putSerializable("userList", userinfos);
                        bundle.putBoolean("requset_ok", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        bundle.putBoolean("requset_ok", false);
                        bundle.putString("msg", "数据解析异常");
                    }
                    break;
            }
        }
    }
}
