/*
 * Describes the logged-in user as parsed from the login reply, and through static methods keeps
 * the session in preferences. getUserInfo rebuilds the user from stored JSON with Gson. The login
 * flag, account, password, token, selected company and repair company id each sit under their own
 * key. clearUserLoginMessage removes the session keys together and blanks a second token held in
 * SpUtils. isSelfCompany compares the stored user's company with the selected one.
 */
package com.garletix.lianfirecontrol.bean.recode.user;

import android.content.Context;

import com.garletix.lianfirecontrol.bean.BaseModel;
import com.garletix.lianfirecontrol.bean.ConstData;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;
import com.garletix.lianfirecontrol.utils.SpUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.List;

/**
 * The user of the login reply (also a team member or duty person). The static methods keep the
 * login in preferences, beside the user JSON that LoginActivity stores under "userInfo".
 */
public class UserInfoModel extends BaseModel {

    /**
     * Key of the user JSON; getUserInfo reads it and logout removes it, but no method in this
     * class writes it.
     */
    private static final String USER_INFO = "userInfo";
    private static final String USER_ACCOUNT = "userAccount";
    private static final String USER_PASSWORD = "userPassword";
    private static final String USER_TOKEN = "userToken";
    private static final String IS_LOGIN = "isLogin";
    /**
     * Company keys hold the selected company, which may differ from the user's own companyId and
     * companyName.
     */
    private static final String COMPAND_ID = "compandId";
    private static final String COMPAND_NAME = "compandName";
    /**
     * Written by setRepairCompanyId and removed on logout.
     */
    private static final String REPAIR_COMPANY_ID = "repairCompanyId";

    /**
     * Gson fills these fields by matching JSON names to field names, so renaming a field stops it
     * from being read out of users already saved.
     */
    private String id;
    private String username;
    private String realName;
    private String phone;
    private String email;
    private String imgUrl;
    private String companyId;
    private String companyName;
    private String repairCompanyId;
    private String deptId;
    private String postId;
    private String postName;
    private String roleIds;
    /**
     * DutyDetailFragment checks this list for RoleConstant.ROLE_DUTY before letting a user add a
     * problem.
     */
    private List<String> roleAlias;
    private int treeCount;//我的团队中的层级

    /**
     * The stored user, read again on each call; null when nobody is logged in.
     */
    public static UserInfoModel getUserInfo(Context context) {
        // An absent or empty string means no user is stored.
        String userStr = PreferencesUtils.getString(context, USER_INFO);
        if (StringUtils.isEmpty(userStr)) {
            return null;
        }
        // A string that Gson cannot parse also gives null, so callers cannot tell a corrupt entry
        // from being logged out.
        try {
            return new Gson().fromJson(userStr, UserInfoModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isLogin(Context context) {
        // Only the flag is read; it can be true while the user JSON is missing, and then
        // getUserInfo still returns null.
        return PreferencesUtils.getBoolean(context, IS_LOGIN, false);
    }

    public static void setUserLoginMessage(Context context) {
        // Sets just the flag; the user JSON, token and company have to be stored by their own
        // calls.
        PreferencesUtils.putBoolean(context, IS_LOGIN, true);
    }

    /**
     * Log-out: drops the user, token and company. The account and password stay for the login
     * screen.
     */
    public static void clearUserLoginMessage(Context context) {
        PreferencesUtils.remove(context, IS_LOGIN);
        PreferencesUtils.remove(context, USER_INFO);
        PreferencesUtils.remove(context, USER_TOKEN);
        PreferencesUtils.remove(context, COMPAND_ID);
        PreferencesUtils.remove(context, COMPAND_NAME);
        PreferencesUtils.remove(context, REPAIR_COMPANY_ID);
        // The token is also kept under "token" in SpUtils; it is overwritten with "" rather than
        // removed, so readers there get an empty string.
        SpUtils.putString(context, "token", "");
    }

    public static String getUserAccount(Context context) {
        // Each string getter here passes "" as the default for an unset key.
        return PreferencesUtils.getString(context, USER_ACCOUNT, "");
    }

    public static void setUserAccount(Context context, String account) {
        PreferencesUtils.putString(context, USER_ACCOUNT, account);
    }

    public static String getUserPassword(Context context) {
        return PreferencesUtils.getString(context, USER_PASSWORD, "");
    }

    public static void setUserPassword(Context context, String password) {
        PreferencesUtils.putString(context, USER_PASSWORD, password);
    }

    public static String getUserToken(Context context) {
        return PreferencesUtils.getString(context, USER_TOKEN, "");
    }

    public static void setUserToken(Context context, String token) {
        PreferencesUtils.putString(context, USER_TOKEN, token);
    }

    /**
     * The company the app works on: the user's own at login, or the one picked from the tree.
     */
    public static String getCompandId(Context context) {
        return PreferencesUtils.getString(context, COMPAND_ID, "");
    }

    public static void setCompandId(Context context, String compandId) {
        PreferencesUtils.putString(context, COMPAND_ID, compandId);
    }

    public static String getCompandName(Context context) {
        return PreferencesUtils.getString(context, COMPAND_NAME, "");
    }

    public static void setCompandName(Context context, String compandName) {
        PreferencesUtils.putString(context, COMPAND_NAME, compandName);
    }

    /**
     * This value is removed again by clearUserLoginMessage.
     */
    public static void setRepairCompanyId(Context context, String repairCompanyId) {
        PreferencesUtils.putString(context, REPAIR_COMPANY_ID, repairCompanyId);
    }

    /**
     * Whether the selected company is the user's own; write actions are allowed only then, and the
     * user is told so otherwise.
     */
    public static boolean isSelfCompany(Context context) {
        UserInfoModel user = getUserInfo(context);
        // getCompandId defaults to "", so equals always has a receiver. Stored "c1" with user
        // company "c1" gives true. A picked "c2" gives false, and so does a missing user.
        boolean self = user != null && getCompandId(context).equals(user.getCompanyId());
        // The toast is part of the check, so any caller that gets false has already shown the
        // message.
        if (!self) {
            ToastUtils.showToast(context, ConstData.ERROR_COMPANY_MSG);
        }
        return self;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * Setters exist only for realName, phone, email, imgUrl and treeCount; the other fields have
     * getters only.
     */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getRepairCompanyId() {
        return repairCompanyId;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getPostId() {
        return postId;
    }

    public String getPostName() {
        return postName;
    }

    public String getRoleIds() {
        return roleIds;
    }

    public List<String> getRoleAlias() {
        return roleAlias;
    }

    public void setTreeCount(int treeCount) {
        this.treeCount = treeCount;
    }

    /**
     * The row a team tree shows for the member: name and phone.
     */
    @Override
    public String toString() {
        // Two spaces separate name and phone. realName "A" with phone "5" shows "A  5"; with an
        // empty or null phone it shows just "A".
        return StringUtils.isEmpty(phone) ? realName : realName + "  " + phone;
    }
}
