/*
 * Turns a raw JSON response string into a Bundle and sends it as a Message on the given Handler,
 * with msg.what set to the caller's request type. The subclass's analyzeResult fills the bundle
 * from either the whole response or just its data field, depending on isAllDataStr. Between those
 * steps this class reads the response code and message and shows a toast for most failures. On a
 * set of session codes it clears the login and restarts at LoginActivity instead of sending any
 * message. The bundle starts out as a failure carrying a generic analysis error, so a path that
 * never reaches analyzeResult reports failure.
 */
package com.garletix.lianfirecontrol.http.json;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garletix.lianfirecontrol.activity.ActivityCollecter;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.LoginActivity;
import com.garletix.lianfirecontrol.bean.recode.RequestModel;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 描述:解析json数据的控制类
 */
public abstract class ParseJsonData {
    public static final String DATA = "data";
    public static final String ERROR_CODE = "code";
    public static final String ERROR_MSG = "msg";
    public static final String ANALYZE_ERROR_MSG = "数据解析异常";
    public static final String REQUEST_OK = "requset_ok";
    public static final String REQUEST_OK_CODE = "10000";
    public static final String RELOGIN_CODE = "10003";
    public static final String RELOGIN_CODE_1 = "10002";
    public static final String RELOGIN_CODE_2 = "10004";
    public static final String RELOGIN_CODE_3 = "10008";

    /**
     * 是否解析所有data
     */
    public boolean isAllDataStr = false;

    /**
     * 解析数据
     */
    public void parseResponseWithGSON(String json, final BaseActivity activity, Handler handler, int type) {

        Message msg = handler.obtainMessage();
        msg.what = type;
        Bundle bundle = new Bundle();
        // REQUEST_OK is set false here and nothing else in this method sets it, so the bundle
        // signals failure unless analyzeResult marks success.
        bundle.putBoolean(REQUEST_OK, false);
        bundle.putString(ERROR_MSG, ANALYZE_ERROR_MSG);

        // In this mode the response envelope is not checked at all, so there is no code handling,
        // no toast and no re-login, and the message is always sent.
        if (isAllDataStr) {
        	analyzeResult(json,bundle,type);// 整个响应字符串交给子类解析
        	msg.setData(bundle);
        	handler.sendMessage(msg);
        	return;
		}
        // 跳转登录界面时不再发送消息
        boolean flg = true;
        try {
            final String errorMsg;
            JSONObject jsonObj = new JSONObject(json);
            final RequestModel requestModel = JSONUtil.jsonObjectToBean(jsonObj, RequestModel.class);
            // Even on this early return the finally block still sends the message, carrying the
            // default analysis error.
            if (requestModel == null) {
            	bundle.putString(ERROR_MSG, ANALYZE_ERROR_MSG);
                return;
            }
            bundle.putString(ERROR_CODE, requestModel.getError_code());
            String responseMsg = requestModel.getError_msg();

            if (!StringUtils.isEmpty(responseMsg)) {
                errorMsg = responseMsg;
                // Toasts are only shown for codes other than 10000. For the four session codes a
                // toast appears only when the caller is a LoginActivity and the code is not 10002,
                // while any other failing code always toasts on the UI thread. For example, code
                // 10005 with message "x" toasts "x" and later stores "x" as ERROR_MSG.
                if (!REQUEST_OK_CODE.equals(requestModel.getError_code())) {
                    if (RELOGIN_CODE.equals(requestModel.getError_code()) ||
                            RELOGIN_CODE_1.equals(requestModel.getError_code()) ||
                            RELOGIN_CODE_2.equals(requestModel.getError_code()) ||
                            RELOGIN_CODE_3.equals(requestModel.getError_code())) {
                        // 如果当前acitvity是登录界面，则提示
                        if (activity instanceof LoginActivity && !RELOGIN_CODE_1.equals(requestModel.getError_code()))
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(activity, errorMsg);
                                }
                            });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(activity, errorMsg);
                            }
                        });
                    }
                }
            } else {
                // 无提示信息时使用默认提示
                errorMsg = ANALYZE_ERROR_MSG;
            }

            // On success the data field goes to analyzeResult. getString throws if data is absent,
            // which the catch turns into the analysis error, and an empty data string stores the
            // message instead.
            if (REQUEST_OK_CODE.equals(requestModel.getError_code())) {
                String obj = jsonObj.getString(DATA);
                if (!StringUtils.isEmpty(obj))
                    analyzeResult(obj, bundle, type);
                else
                    bundle.putString(ERROR_MSG, errorMsg);
            } else if (RELOGIN_CODE.equals(requestModel.getError_code()) ||
                    RELOGIN_CODE_1.equals(requestModel.getError_code()) ||
                    RELOGIN_CODE_2.equals(requestModel.getError_code()) ||
                    RELOGIN_CODE_3.equals(requestModel.getError_code())) {
                // This checks the app's current activity, not the caller, and if login is already
                // showing only the message is returned.
                if (ActivityCollecter.getCurrentActivity() instanceof LoginActivity) {
                    bundle.putString(ERROR_MSG, errorMsg);
                } else {
                    // Clearing flg stops the finally block from sending. Removing all callbacks
                    // and messages drops anything still queued on this handler, so nothing acts on
                    // a reply after logout. The message text reaches LoginActivity under the key
                    // code_msg.
                    flg = false;
                    handler.removeCallbacksAndMessages(null);
                    UserInfoModel.clearUserLoginMessage(activity);
                    ActivityCollecter.finishAllActivitys();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("code_msg", errorMsg);
                    activity.openActivity(LoginActivity.class, bundle2, 0);
                }
            } else {
                bundle.putString(ERROR_MSG, errorMsg);
            }
        } catch (Exception e) {
        	// Any exception, including malformed JSON, replaces whatever message was stored with
        	// the analysis error.
        	bundle.putString(ERROR_MSG, ANALYZE_ERROR_MSG);
        } finally {
            if (flg) {
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Receives the data string, or the whole response when isAllDataStr is set, and fills the
     * bundle for the same request type.
     */
    public abstract void analyzeResult(String json, Bundle bundle, int type);
}
