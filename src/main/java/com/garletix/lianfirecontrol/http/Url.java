/*
 * Holds the app's server endpoint addresses as static strings and provides helpers that turn a
 * string map into a GET query string, a plain key=value text, or an OkHttp form body. The host and
 * port come from system properties when the class loads, and REQUEST_HOST joins them. Most
 * endpoint fields are absolute URLs built from REQUEST_HOST. The exam and knowledge paths are
 * relative and carry no host. getGetUrl passes its map through getRequestParams, so a null map is
 * accepted there, but the two POST helpers read the map directly.
 */
package com.garletix.lianfirecontrol.http;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class Url {
    public static final String HTTP = "http://";
    /**
     * Read once from the "url.content" system property, falling back to the literal. Every URL
     * below is computed from it at class load, so reassigning this field later changes none of
     * them.
     */
    public static String URL_CONTENT = System.getProperty("url.content", "203.0.113.10");
    /**
     * Used as the port segment after the colon in REQUEST_HOST, taken from the "url.post" property
     * or 8081 when unset.
     */
    public static String POST = System.getProperty("url.post", "8081");
    public static final String REQUEST_HOST = HTTP + URL_CONTENT + ":" + POST;

    //统一测试地址
    public static String URL_TEST = "http://192.168.20.60:80";

    // 设备分类
    public static final String DEVICE = "/app";

    /**
     * 考试、知识学习（相对路径）
     */
    public static final String ANSWERLISTBYID = "/app/exam/appPaper/getPaperQuestionAnswerListById";
    /**
     * These exam and knowledge paths start with "/app" and have no scheme or host. They only form
     * a full request address once joined to a base such as REQUEST_HOST.
     */
    public static final String APPPAPERPAGELIST = "/app/exam/appPaper/getAppPaperPageList";
    public static final String APPRANKINGDETAIL = "/app/exam/appSubUser/getAppRankingDetail";
    public static final String APPSUBPAGELIST = "/app/exam/appSub/getAppSubPageList";
    public static final String APPSUBUSERPAGELIST = "/app/exam/appSubUser/getAppSubUserPageList";
    public static final String ARTICLELIST = "/app/lore/get/page";
    public static final String CHECKPAPER = "/app/exam/appPaper/checkPaper";
    public static final String ERRORBOOKLIST = "/app/exam/appErrorBook/getErrorBookList";
    public static final String PAPERQUESTIONLIST = "/app/exam/appPaper/getPaperQuestionListByPaperId";
    public static final String PAPERRESULT = "/app/exam/appPaper/getPaperResult";
    public static final String READ = "/app/lore/read";
    public static final String STARTEXAM = "/app/exam/appPaper/startExam";
    public static final String SUBMITANSWER = "/app/exam/appPaper/submitAnswer";
    public static final String SUBMITEXAM = "/app/exam/appPaper/submitExam";

    // EasyNVR 视频
    public static final String NVRPLAY = REQUEST_HOST + "/app/equ/getEasyNVRPlay";
    /**
     * Unlike the relative exam paths above, both video endpoints already include REQUEST_HOST and
     * are final.
     */
    public static final String EasyNVRTouch = REQUEST_HOST + "/app/equ/getEasyNVRTouchChannelStream";

    /**
     * 登录接口
     */
    public static String LOGIN_URL = REQUEST_HOST + "/auth/login";

    /**
     * 查询公司树
     */
    public static String QUERY_COMPANY_TREE = REQUEST_HOST + "/app/sundry/getSimpleCompanyTree";

    /**
     * 修改用户密码接口
     */
    public static String CHANGE_PASSWORD_URL = REQUEST_HOST + "/app/sundry/updatePassword";
    /**
     * This and most fields below are non-final, so any code can reassign one. Each starts as
     * REQUEST_HOST plus its path, fixed when the class loads.
     */
    public static String FORGET_PASSWORD_URL = REQUEST_HOST + "/app/sundry/forgetPassword";

    /**
     * 修改用户信息接口
     */
    public static String UPDATE_USER_INFO_URL = REQUEST_HOST + "/app/sundry/update";

    // 获取首页设备总览
    public static String HOME_URL = REQUEST_HOST + "/app/home/getEquSysInfoListByEquInfo";

    // 获取首页轮播图
    public static String HOME_IMAGE_URL = REQUEST_HOST + "/app/sundry/getAppBackUpImg";

    // 首页预警数字
    public static String HOME_COUNT_URL = REQUEST_HOST + "/app/home/getAppHomeCount";
    // 根据系统和建筑查询建筑楼层列表
    public static String SYS_BUILD_LIST_URL = REQUEST_HOST + "/app/home/getMonitorSysBuildinglist";
    // 根据建筑id查询楼层列表
    public static String DEVICE_FLOOR_URL = REQUEST_HOST + "/app/area/getFloorListByBuildingId";
    // 根据系统id查询设备状态柱状图数据
    public static String DEVICE_STATUS_URL = REQUEST_HOST + "/app/equ/getEquStatusBySysId";
    // 根据系统id查询设备类型柱状图数据
    public static String DEVICE_KIND_URL = REQUEST_HOST + "/app/equ/getEquTypeListBySysId";
    // 根据系统和建筑查询建筑内设备列表
    public static String SYS_BUILD_DEVICE_LIST_URL = REQUEST_HOST + "/app/home/getEquMonitorInfoForCad";
    // 根据系统获取监控楼层列表
    public static String JIANKONG_BUILDING_URL = REQUEST_HOST + "/app/equ/getBuildingFloorVideoList";


    /**
     * 首页-消息中心
     */

    // 获取消息类型数量
    public static String MESSAGE_COUNT_URL = REQUEST_HOST + "/app/msg/getMsgTypeCount";

    // 消息列表页
    public static String MESSAGE_LIST_URL = REQUEST_HOST + "/app/msg/getMsgListPage";

    // 消息详情
    public static String MESSAGE_DETAIL_URL = REQUEST_HOST + "/app/msg/getMsgDetail";

    // 消息删除
    public static String MESSAGE_DELETE_URL = REQUEST_HOST + "/app/msg/delMsgDetail";

    // 团队趋势
    public static String CHART_TEND_URL = REQUEST_HOST + "/app/statisticalAnalysis/getAppStatisticalAnalysisDetail";

    // 我的团队
    public static String MY_TEAM_URL = REQUEST_HOST + "/app/sundry/getMyTeamList";

    // 意见反馈
    public static String ADVICE_BACK_URL = REQUEST_HOST + "/app/sundry/addAdvice";

    /**
     * 告警
     */
    // 首页告警列表
    public static String HOME_ALARM_URL = REQUEST_HOST + "/app/home/getHomeAlarmList";

    /**
     * 设备
     */

    // 设备概述
    public static String DEVICE_DETAIL_URL = REQUEST_HOST + "/app/equ/getEquDetail";
    // 设备监测图
    public static String DEVICE_JIANCE_URL = REQUEST_HOST + "/app/monitorHistory/getEquAttributeAll24HourByEquId";
    // 历史告警列表
    public static String DEVICE_HISTORY_URL = REQUEST_HOST + "/app/monitorHistory/getMonitorHistoryAlarmListPage";
    // 屏蔽历史列表
    public static String DEVICE_PINGBI_HISTORY_URL = REQUEST_HOST + "/app/monitorHistory/getEquShieldInfoPageList";


    //获取所有设备接口
    public static String FIND_ALL_DEVICE_URL = REQUEST_HOST + "/app/equ/getBuildingFloorEquList";


    /**
     * 报警复核
     */
    // 报警复核列表
    public static String BJ_FUHE_LIST_URL = REQUEST_HOST + "/app/alarm/getAlarmInfoCheckPageList";
    // 复核通过
    public static String BJ_FUHE_TRUE = REQUEST_HOST + "/app/alarm/checkTrue";
    // 复核误报
    public static String BJ_FUHE_FALSE = REQUEST_HOST + "/app/alarm/checkFalse";
    // 报警已处理过
    public static String BJ_CHECK_OVER_URL = REQUEST_HOST + "/app/alarm/handlerSupervise";

    /**
     * 隐患排查
     */
    // 隐患列表
    public static String YIHUAN_LIST_URL = REQUEST_HOST + "/app/risk/getRiskInfoPageList";
    // 添加隐患
    public static String YIHUAN_SAVE_URL = REQUEST_HOST + "/app/risk/addRisk";
    // 隐患详情
    public static String YIHUAN_RECORD_LIST_URL = REQUEST_HOST + "/app/risk/getRiskRecordList";
    // 添加记录
    public static String ADD_YIHUAN_RECORD_URL = REQUEST_HOST + "/app/risk/addRecord";

    /**
     * 巡库室
     */
    // 巡库室列表
    public static String XKS_LIST_URL = REQUEST_HOST + "/app/duty/getRoomAndDailyRecordList";
    // 巡库室详情 项目列表
    public static String XKS_RECORD_DETAIL_URL = REQUEST_HOST + "/app/duty/getDutyItemConfigById";
    // 巡库室值班人
    public static String XKS_RERSON_URL = REQUEST_HOST + "/app/duty/getDutyManList";
    // 根据库室查询项目列表
    public static String XKS_RECORD_ITEM_URL = REQUEST_HOST + "/app/duty/getDutyItemList";
    /**
     * Submits a record under the /app/duty prefix. Risk and repair endpoints also end in
     * addRecord, so only the prefix separates them.
     */
    public static String XKS_CHECK_URL = REQUEST_HOST + "/app/duty/addRecord";
    // 添加异常
    public static String XKS_YICHANG_SAVE_URL = REQUEST_HOST + "/app/duty/addProblem";
    // 整改完成
    public static String XKS_DETAIL_UPDATE_URL = REQUEST_HOST + "/app/duty/complete";

    /**
     * These three repair endpoints list urgent repairs, add an urgent repair, and list scheduled
     * repair tasks, all under /app/repair.
     */
    public static String JINGJI_LIST_URL = REQUEST_HOST + "/app/repair/getRepairUrgentPageList";
    public static String JINGJI_SAVE_URL = REQUEST_HOST + "/app/repair/addUrgentRepair";
    public static String YUYUE_LIST_URL = REQUEST_HOST + "/app/repair/getRepairTaskPageList";
    // 预约
    public static String YUYUE_SAVE_URL = REQUEST_HOST + "/app/repair/addTask";
    // 检修列表
    public static String YUYUE_RECORD_LIST_URL = REQUEST_HOST + "/app/repair/getRepairRecordListByTaskId";
    // 添加检修记录
    public static String ADD_YUYUE_RECORD_URL = REQUEST_HOST + "/app/repair/addRecord";

    // 获取维保公司
    public static String FIND_WEIBAO_COMPANY_URL = REQUEST_HOST + "/app/repair/getRepairCompanyList";
    /**
     * Per its path, this lookup is keyed by a repair company id.
     */
    public static String FIND_WEIBAO_PERSON_URL = REQUEST_HOST + "/app/repair/getRepairUserListByRepairCompanyId";
    // 指派人员
    public static String POST_WEIBAO_PERSON = REQUEST_HOST + "/app/repair/assign";

    /**
     * 评价
     */
    // 提交评价信息
    public static String YUYUE_COMMIT_RAISE = REQUEST_HOST + "/app/repair/appraise";
    /**
     * Per its path, appraisal data for a repair task is read by task id.
     */
    public static String YUYUE_RAISE_LISR_URL = REQUEST_HOST + "/app/repair/getRepairAppraiseByTaskId";
    // 完成检修
    public static String YUYUE_CHECK_URL = REQUEST_HOST + "/app/repair/complete";
    /**
     * 巡检
     */
    // 巡检计划列表
    public static String XUNCHA_LIST_URL = REQUEST_HOST + "/app/check/getCheckDailyPlanPageList";
    // 建筑巡检记录
    public static String XUNCHA_PLAN_STATUS_URL = REQUEST_HOST + "/app/check/getBuildingCheckRecordList";
    // 问题列表
    public static String XUNCHA_QUESTION_LIST_URL = REQUEST_HOST + "/app/check/getCheckProblemList";
    // 添加异常
    public static String XUNCHA_ADD_QUESTION_URL = REQUEST_HOST + "/app/check/addProblem";
    // 查询每一项巡检项
    public static String XUNCHA_XUNCHA_ITEM_URL = REQUEST_HOST + "/app/check/getCheckOptionListByPlanId";
    // 全部完成
    public static String XUNCHA_COMPLETE_ALL_URL = REQUEST_HOST + "/app/check/completeCheck";
    // 开始巡检
    public static String XUNCHA_START_URL = REQUEST_HOST + "/app/check/startCheck";


    // 设备巡检计划列表
    public static String XUNCHA_DEVICE_BUILDING_URL = REQUEST_HOST + "/app/checkEqu/getCheckPlanEquPageList";
    // 查询已巡项
    public static String XUNCHA_DEVICE_FIND_URL = REQUEST_HOST + "/app/checkEqu/getCheckRecordByPlanIdAndFloorId";
    // 设备问题列表
    public static String XUNCHA_DEVICE_QUESTION_LIST_URL = REQUEST_HOST + "/app/checkEqu/getCheckProblemEquList";
    // 添加异常记录
    public static String XUNCHA_DEVICE_QUS_SAVE_URL = REQUEST_HOST + "/app/checkEqu/addProblemEqu";
    // 完成巡检
    public static String XUNCHA_DEVICE_COMPLETE_URL = REQUEST_HOST + "/app/checkEqu/completeCheckEqu";
    // 根据 nfc 查询设备信息
    public static String XUNCHA_DEVICE_FIND_BY_NFC_URL = REQUEST_HOST + "/app/checkEqu/getCheckRecordEquInfoByRfid";

    /**
     * 根据设备 id 查询视频播放地址
     */
    public static String DEVICE_VIDEO_LIST_URL = REQUEST_HOST + "/app/equ/getEquVideoByIds";

    /**
     *app的升级
     */
    public static String APP_UPDATE_URL = REQUEST_HOST + "/app/sundry/getAppVersion";

    /**
     * 上传图片
     */
    public static String UP_IMG_URL = REQUEST_HOST + "/minio/upload";
    /**
     * Shares the /minio prefix with UP_IMG_URL, differing only in the final segment.
     */
    public static String DELETE_IMG_URL = REQUEST_HOST + "/minio/delete";


    /**
     * Builds a GET URL by appending the map's pairs to uri, URL-encoding each key and value with
     * Uri.encode. For example, uri "/a" with {id=5} becomes "/a?id=5&" and then "/a?id=5". The
     * context is only handed to getRequestParams, which does not read it.
     */
    public static String getGetUrl(Context context, String uri, HashMap<String, String> params) {
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder(uri);
        // A uri that already has a query gets '&' so existing parameters are kept. Otherwise '?'
        // opens the query. Either separator is appended even when there are no pairs.
        if (uri.contains("?")) {
            stringBuilder.append("&");
        } else {
            stringBuilder.append("?");
        }
        // A null map becomes an empty one here. The loop then adds nothing, and the trim below
        // removes the lone separator, so "/a" with no params stays "/a".
        HashMap<String, String> hashMap = getRequestParams(context, params);

        // Pair order follows HashMap iteration, not insertion, so the parameter order in the URL
        // is not predictable.
        for (String key : hashMap.keySet()) {
            stringBuilder.append(Uri.encode(key)).append("=").append(Uri.encode(hashMap.get(key))).append("&");
        }

        // 去掉末尾多余的 "&" 或 "?"
        String url = stringBuilder.substring(0, stringBuilder.length() - 1);
        return url;
    }

    /**
     * Returns the caller's own map object unchanged, or a new empty map when params is null. No
     * parameters are added, and the context is not used.
     */
    public static HashMap<String, String> getRequestParams(Context context, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        return params;
    }

    /**
     * Joins pairs as key=value separated by '&'. Unlike getGetUrl, keys and values are appended
     * as-is without URL encoding. params must not be null because keySet() is called directly. For
     * example, {a=1,b=2} gives "a=1&b=2", in HashMap order.
     */
    public static String getPostParamsStr(HashMap<String, String> params) {
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder();
        for (String key : params.keySet()) {
            stringBuilder.append(key).append("=").append(params.get(key)).append("&");
        }
        // An empty map leaves the builder empty. Without this return, substring(0, -1) would throw
        // StringIndexOutOfBoundsException.
        if (stringBuilder.length() == 0) {
            return "";
        }
        // Drops the single trailing '&' left by the last pair.
        return stringBuilder.substring(0, stringBuilder.length() - 1);

    }

    /**
     * Builds an OkHttp form body of type application/x-www-form-urlencoded, which applies its own
     * encoding, unlike getPostParamsStr. params must not be null, and an empty map yields an empty
     * form.
     */
    public static RequestBody getPostRequestBody(HashMap<String, String> params) {

        FormBody.Builder formBody = new FormBody.Builder();
        for (String key : params.keySet()) {
            formBody.add(key, params.get(key));
        }
        // The built body is returned directly, and the builder is not kept.
        RequestBody body = formBody.build();
        return body;
    }
}
