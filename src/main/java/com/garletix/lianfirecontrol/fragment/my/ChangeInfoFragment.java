/*
 * Lets the signed-in user edit a profile: avatar, real name and email, with the phone shown
 * read-only and changed on a separate screen. Fields start from the cached UserInfoModel. A new
 * avatar is uploaded through MinioUtils and its stored file name kept in imgUrl, and submitting
 * posts the merged profile as one JSON string. Upload and submit replies both arrive in
 * dealWithMyMsgs through the shared handler, which separates them by msg.what. A successful submit
 * writes the new values into the userInfo preference and closes the activity, while onDestroy
 * deletes uploaded files that were never submitted.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.ShowFragActivity;
import com.garletix.lianfirecontrol.bean.recode.user.RoleConstant;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.MinioUtils;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.garletix.lianfirecontrol.view.InitView;

import java.io.File;
import java.util.HashMap;

public class ChangeInfoFragment extends BaseFragment {

    /**
     * Cached inflated layout, reused by later onCreateView calls so bound views and listeners are
     * set up once.
     */
    private View itemContentView;
    private BaseActivity activity;
    private LinearLayout ll_phone;

    private Bundle bundle;
    private ImageView iv_user_photo, iv_clear_name, iv_clear_email;
    private TextView tv_user_account, tv_zhiwu, tv_change_photo, tv_phone;
    private EditText et_name, et_email;
    private Button bt_submit;
    private View include_progress_bar;

    /**
     * Uploaded file names by slot; only slot 0, the avatar, is filled here. A non-empty slot names
     * a file already in storage but not yet saved to the profile, so it is removed when replaced
     * or when the screen closes without a successful submit.
     */
    private String[] imgUrl = {"", "",""};
    /**
     * True while an avatar upload is in flight; showUpImgPhoto refuses a new pick until an upload
     * reply clears it.
     */
    private boolean isUpdateImg = false;
    /**
     * Set only after the profile update succeeds; it tells onDestroy to keep the uploaded avatar.
     */
    private boolean isSubmitSuccess = false;

    /**
     * msg.what for the profile update. dealWithMyMsgs treats values of 10000 and above as upload
     * replies, so this value stays clear of them.
     */
    private static final int CHANGE_USER_INFO_WHAT = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (itemContentView == null) {
            bundle = getArguments();
            activity = getMyActivity();
            itemContentView = inflater.inflate(R.layout.f_change_info, container, false);
            // Clears a phone change left from an earlier visit, so onResume reacts only to a
            // change made while this screen exists.
            PreferencesUtils.putString(activity, "changedPhone", "");
            initView();
            // initData must follow initView: it writes into the views initView binds and may
            // replace the photo's click listener.
            initData();
        }
        ViewGroup parent = (ViewGroup) itemContentView.getParent();
        if (parent != null) {
            parent.removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        iv_user_photo = (ImageView) itemContentView.findViewById(R.id.iv_user_photo);
        tv_change_photo = (TextView) itemContentView.findViewById(R.id.tv_change_photo);
        iv_user_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //头像
                showUpImgPhoto();
            }
        });
        tv_change_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //头像
                showUpImgPhoto();
            }
        });
        tv_user_account = (TextView) itemContentView.findViewById(R.id.tv_user_account);
        tv_zhiwu = (TextView) itemContentView.findViewById(R.id.tv_zhiwu);
        ll_phone = (LinearLayout) itemContentView.findViewById(R.id.ll_phone);
        tv_phone = (TextView) itemContentView.findViewById(R.id.tv_phone);
        // The phone is not edited here; the row opens the phone-change flow, whose result comes
        // back through the changedPhone preference read in onResume.
        ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //skipToForgetPs 2手机号修改
                activity.skipToForgetPs("2");
            }
        });

        et_name = (EditText) itemContentView.findViewById(R.id.et_name);
        iv_clear_name = (ImageView) itemContentView.findViewById(R.id.iv_clear_name);
        iv_clear_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_name.setText("");
            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the name field has text.
                if (!StringUtils.isEmpty(et_name.getText().toString())) {
                    iv_clear_name.setVisibility(View.VISIBLE);
                } else {
                    iv_clear_name.setVisibility(View.GONE);
                }
            }
        });

        et_email = (EditText) itemContentView.findViewById(R.id.et_email);
        iv_clear_email = (ImageView) itemContentView.findViewById(R.id.iv_clear_email);
        iv_clear_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_email.setText("");
            }
        });
        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmpty(et_email.getText().toString())) {
                    iv_clear_email.setVisibility(View.VISIBLE);
                } else {
                    iv_clear_email.setVisibility(View.GONE);
                }
            }
        });

        bt_submit = (Button) itemContentView.findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送
                activity.isRefreshing = true;
                // isRefreshing is raised before validation and lowered by dealWithMyMsgs on the
                // next handler message of any kind.
                initChangeUserInfoHttpHelper();
            }
        });
        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(activity, include_progress_bar);
        // Users whose role alias contains RoleConstant.ROLE_ORG_MANAGER get a read-only screen: no
        // submit button and no phone row.
        if (UserInfoModel.getUserInfo(getActivity()).getRoleAlias().contains(RoleConstant.ROLE_ORG_MANAGER)){
            bt_submit.setVisibility(View.GONE);
            ll_phone.setVisibility(View.GONE);
        } else{
            bt_submit.setVisibility(View.VISIBLE);
            ll_phone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 头像上传图片
     */
    private void showUpImgPhoto() {
        // One upload at a time. Index 0 asks the host activity for the avatar slot, matching case
        // 0 in dealWithMyMsgs.
        if (isUpdateImg) {
            ToastUtils.showToast(activity, "正在上传图片");
        } else {
            if (activity instanceof ShowFragActivity) {
                ((ShowFragActivity) activity).initSubmitPicView(0);
            }
        }
    }

    @Override
    public void imgSuccessAction(File imgFile, String realPath, int which) {
        // The picker's which index is passed on unchanged as idPic for the upload.
        commitPic(imgFile, which, realPath);
    }

    /**
     * @param imgFile 图片文件
     */
    private void commitPic(File imgFile, int idPic, String realPath) {
        // The busy flag and spinner are set before the upload starts. Both are reset when an
        // upload reply reaches dealWithMyMsgs, whether it succeeds or fails.
        isUpdateImg = true;
        include_progress_bar.setVisibility(View.VISIBLE);
        MinioUtils.upLoadFile(activity, idPic, imgFile, handler);
    }

    @Override
    public void onResume() {
        super.onResume();
        //修改手机号后，返回刷新
        String changedPhone = PreferencesUtils.getString(activity, "changedPhone", "");
        if (!StringUtils.isEmpty(changedPhone)){
            PreferencesUtils.putString(activity, "changedPhone", "");
            //修改成功
            if (tv_phone != null) tv_phone.setText(changedPhone);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without a successful submit, every uploaded file still recorded is deleted; e.g. an
        // avatar uploaded and then abandoned by leaving the screen is removed here.
        if(!isSubmitSuccess){
            for(int i =0;i < imgUrl.length;i++){
                if(!StringUtils.isEmpty(imgUrl[i])){
                    MinioUtils.removeFile(activity, imgUrl[i], handler);
                }
            }
        }
    }

    /**
     * 提交
     */
    private void initChangeUserInfoHttpHelper() {
        // The payload starts from the cached profile, so company, department, post, roles and
        // username are sent back unchanged; status is always sent as 1.
        UserInfoModel userInfo = UserInfoModel.getUserInfo(activity);
        HashMap<String, Object> params = new HashMap<>();
        params.put("companyId", userInfo.getCompanyId());
        params.put("deptId", userInfo.getDeptId());
        params.put("id", userInfo.getId());
        params.put("postId", userInfo.getPostId());
        params.put("status", "1");
        params.put("username", userInfo.getUsername());
        params.put("roleIds", userInfo.getRoleIds());

        // Name and phone are required; email may be empty. A failed check shows a toast and
        // returns before anything is sent. The phone comes from the read-only text view.
        if (StringUtils.isEmpty(et_name.getText().toString())) {
            ToastUtils.showToast(activity, "姓名不能为空");
            return;
        }
        params.put("realName", et_name.getText().toString());
        params.put("email", et_email.getText().toString());
        if (StringUtils.isEmpty(tv_phone.getText().toString())) {
            ToastUtils.showToast(activity, "手机号不能为空");
            return;
        }
        params.put("phone", tv_phone.getText().toString());
        // A freshly uploaded avatar wins; otherwise the stored image URL is resent, or an empty
        // string if there is none, so imgUrl is always present.
        if (!StringUtils.isEmpty(imgUrl[0])) {
            params.put("imgUrl", imgUrl[0]);
        }else {
            params.put("imgUrl", StringUtils.isEmpty(userInfo.getImgUrl()) ? "" : userInfo.getImgUrl());
        }

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("jsonObject", JSONUtil.mapToJSonStr(params));
        String url = Url.UPDATE_USER_INFO_URL;
        HttpHelper httpHelper = new InfoListListHttpHelper(activity, url, CHANGE_USER_INFO_WHAT, handler, true, paramsMap);
        httpHelper.setParseJsonData(new InfoListParseJsonData());
        httpHelper.getHttpRequest(true);
        include_progress_bar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        activity.isRefreshing = false;
        Bundle bundle = msg.getData();
        // Only what values of 10000 and above act in this branch. A profile-update reply acts only
        // in the else branch, which it reaches when requset_ok is unset or the code differs.
        if (bundle.getBoolean("requset_ok") && "10000".equals(bundle.getString("code"))) {
            // what >= 10000 是图片上传的回调
            if(msg.what >= 10000){
                isUpdateImg = false;
                include_progress_bar.setVisibility(View.GONE);
                switch (msg.what - 10000) {
                    case 0:
                        // The previously uploaded avatar is deleted before its name is replaced;
                        // e.g. two uploads in a row leave only the second file in storage.
                        if (!StringUtils.isEmpty(imgUrl[0])) {
                            MinioUtils.removeFile(activity, imgUrl[0], handler);
                        }
                        imgUrl[0] = bundle.getString("fileName");
                        GildeUtils.loadImageCircle(activity, iv_user_photo, imgUrl[0]);
                        break;
                    default:
                        break;
                }
            }
        } else {
            include_progress_bar.setVisibility(View.GONE);
            switch (msg.what) {
                case CHANGE_USER_INFO_WHAT:
                    // Here the update still counts as successful when the code is 10000. The
                    // cached profile then takes the new avatar, name, phone and email and is saved
                    // as JSON under userInfo before the activity closes.
                    if("10000".equals(bundle.getString("code"))){
                        // Set before finish, so onDestroy, which follows finishing, keeps the
                        // avatar just saved.
                        isSubmitSuccess = true;
                        UserInfoModel userInfoModel = UserInfoModel.getUserInfo(activity);
                        if (!StringUtils.isEmpty(imgUrl[0])) {
                            userInfoModel.setImgUrl(imgUrl[0]);
                        }
                        userInfoModel.setRealName(et_name.getText().toString());
                        userInfoModel.setPhone(tv_phone.getText().toString());
                        userInfoModel.setEmail(et_email.getText().toString());
                        PreferencesUtils.putString(activity, "userInfo", JSONUtil.beanToJson(userInfoModel));
                        activity.finish();
                    }
                    break;
            }
            // A failed upload also clears the busy flag so the user can pick again.
            if (msg.what >= 10000) {
                isUpdateImg = false;
            }
        }
    }

    private void initData() {
        final UserInfoModel userInfoModel = UserInfoModel.getUserInfo(activity);
        // With a stored avatar, this listener replaces the one from initView, so tapping the photo
        // shows the image through setShowImg instead of uploading; the change-photo text still
        // starts an upload.
        if(!StringUtils.isEmpty(userInfoModel.getImgUrl())){
            GildeUtils.loadImageCircle(activity, iv_user_photo, userInfoModel.getImgUrl());
            iv_user_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ShowFragActivity)activity).setShowImg(userInfoModel.getImgUrl());
                }
            });
        }else {
            iv_user_photo.setImageResource(R.mipmap.user_icon);
        }
        tv_user_account.setText("账号:"+userInfoModel.getUsername());
        tv_zhiwu.setText(userInfoModel.getPostName());
        tv_phone.setText(userInfoModel.getPhone());
        et_name.setText(userInfoModel.getRealName());
        et_email.setText(userInfoModel.getEmail());
    }

    private class InfoListListHttpHelper extends HttpHelper {

        public InfoListListHttpHelper(BaseActivity activity, String url, int what, Handler handler,
                                      boolean isPost, HashMap<String, String> stringStringHashMap) {
            super(activity, url, what, handler, isPost, stringStringHashMap);
        }
    }

    /**
     * analyzeResult adds nothing to the bundle; dealWithMyMsgs decides using the values the bundle
     * already carries.
     */
    protected class InfoListParseJsonData extends ParseJsonData {

        @Override
        public void analyzeResult(String flagCode, Bundle bundle, int resultCode) {

        }
    }
}
