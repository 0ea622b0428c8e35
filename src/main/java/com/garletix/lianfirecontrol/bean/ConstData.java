/*
 * Central holder of string keys, request codes, date patterns, message texts and storage paths
 * shared by the app, plus two helpers that resolve where a downloaded APK lives. Nearly every
 * field is a compile-time constant, so Java copies its value into each class that reads it, and
 * changing one means recompiling those classes. PLAY_PHOTO_LOCATION and LOG_LOCATION are the
 * exceptions, computed once when this class is first initialized. The two helpers share one
 * directory layout, so the file path from getMyAppDownloadPath sits inside the folder from
 * getMyAppDownloadPathFile whenever both take the same branch.
 */
package com.garletix.lianfirecontrol.bean;

import android.content.Context;
import android.os.Environment;

public class ConstData {

    public static final String WUBAOREFRESH = "wubaorefresh";
    public static final String YICHANGREFRESH = "yichangrefresh";
    public static final String NEEDREFRESH = "needrefresh";
    public static final String NEEDNFCDIALOGSHOW = "neednfcdialogshow";
    public static final String NEEDFUHEREFRESH = "needfuherefresh";


    // ACTION跳转标识
    public static final String ACTIONTYPE = "actionType";// 类型
    public static final String ACTIONVALUE = "actionValue";// 值
    /**
     * With ACTIONTYPE and ACTIONVALUE these keys mirror the names of BaseModel's getActionType,
     * getActionValue, getActionTitle and getActionParams; they are plain strings, not bound to
     * those methods.
     */
    public static final String ACTIONMODLE = "actionModel";
    public static final String ACTIONPARAMS = "actionParams";
    public static final String ACTIONTITLE = "actionTitle";

    public static final String ALARM = "alarm";
    public static final String JINJIDETAIL = "jinjiDetail";
    public static final String JSONOBJECT = "jsonObject";
    public static final String BARSELECT = "barSelect";
    public static final String BARTITLE = "barTitle";
    public static final String BARTYPE = "barType";
    public static final String BARFLOOR = "barFloor";
    public static final String VIDEO = "video";
    public static final String VIDEO_ACCESS_TOKEN = "videoAccessToken";
    public static final String SQCODE = "sqCode";
    public static final String URL = "url";
    public static final String IMG_TYPE_STATUS = "img_type_status";
    public static final String XUNCHADETAIL = "xunChaDetail";
    public static final String XUNCHADEVICEDETAIL = "xunChaDeviceDetail";
    public static final String BAOJINGDETAIL = "baoJingDetail";
    public static final String SETTING = "setting";
    public static final String ADDJINJI = "addJinJi";
    public static final String ADDYINGHUAN = "addYingHuan";
    public static final String ADDYUYUE = "addYuYue";
    public static final String ADDYINGHUANRECORD = "addYingHuanRecord";
    public static final String ADDYUYUERECORD = "addYuYueRecord";
    public static final String ADDUNUSUAL = "addUnusual";
    public static final String ADDXUNCHAQES = "addXunChaQes";
    public static final String ADDXUNCHADETAILQES = "addXunChaDeviceQes";
    /**
     * Status codes are strings, not ints, so they must be compared with equals against string
     * data. Text constants exist only for the fire, fault, early-warning and supervision codes;
     * PINGBI_STATUS and YINHUAN_STATUS have none here.
     */
    public static final String JIANGUAN_STATUS = "4";
    public static final String GUZHANG_STATUS = "2";
    public static final String YUJING_STATUS = "98";
    public static final String PINGBI_STATUS = "6";
    public static final String YINHUAN_STATUS = "5";
    public static final String HUOJING_STATUS = "1";
    public static final String HUOJING_STATUS_TEXT = "火警";
    public static final String GUZHANG_STATUS_TEXT = "故障";
    public static final String YUJING_STATUS_TEXT = "预警";
    public static final String JIANGUAN_STATUS_TEXT = "监管";
    public static final String MESSAGEDETAIL = "messageDetail";

    public static final String YINGHUANDETAIL = "yingHuanDetail";
    public static final String YUYUEDETAIL = "yuyueDetail";
    public static final String ERROR_COMPANY_MSG = "不是自己单位，无法操作";
    public static final String FUHEDETAIL = "fuheDetail";

    public static final String BAOJING = "baojing";
    public static final String CONTACTKEFU = "contactKeFu";
    public static final String HOME_BAOJING_DEVICE_LIST = "home_baojing_device_list";
    public static final String XUNCHAITEM = "xunchaItem";
    public static final String XUNCHACOMPLETE = "xunChaComplete";

    public static final String PAGE_PATH = "pagePath";
    public static final String SHOWTYPPE = "showType";

    /**
     * A compile-time false, so code guarded by if (INNER) may be left out by the compiler, and
     * flipping it needs every reading class recompiled.
     */
    public static final boolean INNER = false;

    public static final String ADVICEBACK = "adviceBack";
    public static final String DUTYLIST = "dutyList";
    public static final String DUTYHISTORY = "dutyHistory";
    public static final String XUNCHHISTORY = "xunChaHistory";

    public static final String SWITCH_JIANGUAN_STATUS = "switch_jianguan_status";
    public static final String SWITCH_GUZHANG_STATUS = "switch_guzhang_status";
    public static final String SWITCH_YUJING_STATUS = "switch_yujing_status";
    public static final String SWITCH_YINHUAN_STATUS = "switch_yinhuan_status";
    public static final String SWITCH_BAOJING_STATUS = "switch_baojing_status";

    /**
     * Patterns use java.text.SimpleDateFormat letters: MM is month, mm is minute and HH is the
     * 24-hour clock. For example, 2:05 p.m. prints as 14:05 under the HH:mm part.
     */
    public static final String TIME_FORMAT_YYYYMMDDHHMMSS = "yyyyMMddHHmmss";
    public static final String TIME_FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    public static final String TIME_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
    public static final String TIME_FORMAT_YYYYMMDD = "yyyyMMdd";

    public static final String MESSAGELIST = "messageList";
    public static final String DUTYDETAIL = "dutyDetail";
    public static final String XFTD = "xftd";

    public static final String JINGJI= "jingji";
    public static final String WUBAO = "wubao";
    public static final String XUNCHA = "xuncha";
    public static final String YUYUE= "yuyue";
    public static final String YINGHUAN = "yinghuan";
    public static final String UNUSUALLIST = "unusualList";
    public static final String UNUSUALDETAIL = "unusualDetail";
    /* 分页加载 */
    public static final String PAGEINDEX = "page";
    /**
     * PAGEINDEX and PAGESIZE are the paging parameter names page and size. PAGE_20 further down
     * holds the per-page count as the string "10".
     */
    public static final String PAGESIZE = "size";

    public static final String PAGETYPE = "pageType";

    public static final String ISDEVICECOMPLETE = "isDeviceComplete";
    //Acitivity FragmentPager
    public static final String INFOLIST = "infoList";
    public static final String MYTEAM = "myTeam";
    public static final String WEIBAOPERSON = "weiBaoPerson";
    public static final String LOCATIONLIST = "locationList";
    public static final String WEB = "web";
    public static final String EVALUATE = "evaluate";
    public static final String CHANGEDPHONE = "changedPhone";
    public static final String CHANGEINFO = "changeInfo";
    public static final String CHANGESTATUS = "changeStatus";
    //h5地图
    public static final String WEB_CAD = "webCad";
    //调用系统相机请求码
    public static final int DELE_IMG_WHAT = 999;
    /**
     * These what values and camera request codes are all distinct, with photos at 0 to 4,
     * NO_NET_WHAT at -1, and 999 and 10000 for images. One handler can therefore switch on them
     * without overlap.
     */
    public static final int COMMIT_IMG_WHAT = 10000;
    public static final int PHOTO_CHANG_USER = 0;
    public static final int PHOTO_DEVICE_LIST_1 = 1;
    public static final int PHOTO_DEVICE_LIST_2 = 2;
    public static final int PHOTO_DEVICE_LIST_3 = 3;
    public static final int PHOTO_USER_SIGN = 4;
    public static final int NO_NET_WHAT = -1;
    /**
     * 网络打开错误提示
     */
    public static final String NET_LINKED_ERROR_MSG = "网络请求失败";
    /**
     * 网络请求错误提示
     */
    public static final String URL_ERROR_MSG = "网络请求失败";
    /**
     * These two are not compile-time constants: Environment.getExternalStorageDirectory is called
     * once at class initialization, and its result is kept for the life of the process.
     * LOG_LOCATION ends with a slash and PLAY_PHOTO_LOCATION does not, so callers must append
     * names differently.
     */
    public static final String PLAY_PHOTO_LOCATION = Environment.getExternalStorageDirectory() + "/ZhiAn/playPhoto";
    public static final String LOG_LOCATION = Environment.getExternalStorageDirectory() + "/LianFire/logs/";
    public static final String PHOTOPATH = "photoPath";
    public static final String XUNCHAQUESTION = "xunchaQuestion";
    public static final String XUNCHADEVICEQUESTION = "xunchaDeviceQuestion";
    /* 萤石云平台通过接口获取accessToken */
    public static final String YINGSHI_GET_ACCESS_URL = "https://open.ys7.com/api/lapp/token/get";
    public static final String YINGSHI_APPKEY = "YOUR_YINGSHI_APPKEY";//萤石云项目appkey
    public static final String YINGSHI_APPSERCET = "YOUR_YINGSHI_APPSECRET";//萤石云项目appserect
    /**
     * These hold only the key names for account, company, password and token entries, never the
     * values themselves.
     */
    public static final String USERACCOUNT = "userAccount";
    public static final String COMPANYID = "companyId";
    public static final String COMPANYNAME = "companyName";
    public static final String USERPASSWORD = "userPassword";
    public static final String USERTOKEN = "userToken";

    public static final String BJPAGETYPE = "bjPageType";

    public static final String STARTXUNCHA= "startXunCha";
    public static final String SHOWFRAG = "showFrag";
    public static final String REPAIRCOMPANYID = "repairCompanyId";
    public static final String USERINFO = "userInfo";
    public static final String UPDATE_DIALOG_SHOW = "update_dialog_show";
    public static final String PHONE ="phone";

    /* 每页条数 */
    public static final String PAGE_20 = "10";
    /* 萤石云设备列表 */
    public static final String DEVICELIST = "deviceList";
    public static final String DEVICESTATUSLIST = "deviceStatusList";
    public static final String DEVICEVIDEOLIST = "deviceVideoList";
    //监控平台的设备列表；
    public static final String JIANKONGDEVICELIST = "jianKongDeviceList";
    public static final String JIANKONGBUILDLIST = "jianKongBuildList";
    public static final String XKSVIDEOLIST = "xksVideoList";

    /**
     * Builds the app-specific external directory LianFire plus "/lianfire" + name + ".apk", with
     * no separator before name. So name "2" gives .../LianFire/lianfire2.apk, and a null name
     * gives .../LianFire/lianfirenull.apk through string concatenation.
     */
    public static String getMyAppDownloadPath(Context context, String name) {
        try {
            // getExternalFilesDir returns null when shared storage is unavailable; the
            // NullPointerException from getAbsolutePath then sends control to the catch branch.
            return context.getExternalFilesDir("LianFire").getAbsolutePath() + "/lianfire" + name + ".apk";
        } catch (Exception e) {
            // The fallback spells out the usual per-package external files location by hand,
            // giving the same layout as the primary branch even if the directory does not exist.
            return "/sdcard/Android/data/" + context.getPackageName() + "/files/LianFire/lianfire" + name + ".apk";
        }
    }
    /**
     * Returns only the directory, using the same primary and fallback locations as
     * getMyAppDownloadPath. Appending "/lianfire" + name + ".apk" reproduces that method's result
     * when both take the same branch.
     */
    public static String getMyAppDownloadPathFile(Context context) {
        try {
            return context.getExternalFilesDir("LianFire").getAbsolutePath();
        } catch (Exception e) {
            return "/sdcard/Android/data/" + context.getPackageName() + "/files/LianFire";
        }
    }
}
