/*
 * Holds the server address, the request paths of the app's endpoints, and the business result
 * codes that response handling checks. Paths are appended to a base address elsewhere, and the
 * codes are matched against the code field of parsed responses.
 */
package com.garletix.lianfirecontrol.api;

public class Constants {//接口

    /**
     * The only field here that is not final, so code can reassign the base address at run time; it
     * carries the scheme, while URL_CONTENT holds the bare host.
     */
    public static String BASEURL = "http://192.168.20.109";  //内网地址
    public final static String URL_CONTENT = "192.168.20.109";  //项目地址

    /**
     * Scheme prefix for building an address from a bare host such as URL_CONTENT.
     */
    public final static String HTTP = "http://";
    public final static String POST = "80";
    public final static String LOGIN = "/auth/login";  //登录
    public final static String REGISTER = "/app/micro/register";  //注册
    public final static String ZONE = "/zone/sub";  //获取行政区域树
    public final static String FORGET = "/app/micro/forget"; //忘记密码

    public final static String MSGDETAIL = "/app/microMsg/getMsgDetail";  //消息管理信息详情
    public final static String MICROAPPHOMECOUNT = "/app/microHome/getMicroAppHomeCount";  //首页统计
    public final static String EQULISTBYPAGE = "/app/microHome/getEquListByPage";  //首页设备列表
    public final static String VIDEOLISTBYEQUID = "/app/microHome/getVideoListByEquId";  //首页视频列表
    /**
     * A plain word rather than a path, unlike the entries around it.
     */
    public final static String ALARM = "alarm";  //首页视频报警

    public final static String MICROMSGLISTPAGE = "/app/microMsg/getMicroMsgListPage";  //消息管理分页列表
    public final static String DELMSGDETAIL = "/app/microMsg/delMsgDetail";   //消息管理阅读详情
    public final static String MSGCOUNT = "/app/microMsg/getMsgCount";   //消息管理未读消息条数

    public final static String EQUINFOLIST = "/app/microEqu/getEquInfoPageList";
    public final static String EQUVIDEOLIST = "/app/microEqu/getEquVideoPageList";
    public final static String EQUDETAIL = "/app/microEqu/getEquDetail";  //详情
    public final static String UPDATENICK = "/app/micro/update/name";  //修改用户名称
    public final static String UPDATEEQU = "/app/microEqu/updateEqu";  //修改设备
    public final static String VIDEOLIST = "/app/microEqu/getVideoList";  //设备摄像头列表
    public final static String VideoConfig = "/app/microEqu/saveVideoConfig";  //设备摄像头配置管理
    public final static String BINDINGEQU = "/app/microEqu/bindingEqu";  //当前视频已关联设备列表
    public final static String UPDATEVIDEO = "/app/microEqu/updateVideo";  //编辑摄像头
    public final static String ASSOCIATEDVIDEOLIST = "/app/microEqu/getAssociatedVideoList";  //当前设备已关联视频

    /**
     * Unlike the other paths, these two have no leading slash, so joining them to a base address
     * needs a separator in between.
     */
    public final static String EasyVNR = "app/microEqu/getEasyNVRPlay";    //视频播放地址
    public final static String EasyNVRTouch = "app/microEqu/getEasyNVRTouchChannelStream";

    public final static String UPDATEADDR = "/app/micro/update/address";  //修改用户地址
    public final static String UPDATEPWD = "/app/micro/update/pwd";  //修改用户密码
    public final static String UPDATEPHONE = "/app/micro/update/phone";   //修改用户手机
    public final static String DELETEVIDEO = "/app/microEqu/deleteVideo";   //删除视频
    public final static String ADDVIDEO = "/app/microEqu/addVideo";   //添加视频
    public final static String NOTASSOCIATEDVIDEOLIST = "/app/microEqu/getNotAssociatedVideoList";   //未关联视频列表


    /**
     * MyCallback treats 10000 as success. Any other code, except the two that force a new login,
     * goes to onError with the server message.
     */
    public static final int REQUEST_OK_CODE = 10000;   //成功请求码
    public static final int REQUEST_ERROR_CODE = 10001;   //失败请求码
    /**
     * CODE_1 and CODE_2 make MyCallback post a re-login event instead of reporting a result.
     */
    public static final int CODE_1 = 10002;
    public static final int CODE_2 = 10003;
    public static final int CODE_3 = 10004;
    public static final int CODE_4 = 10005;
    public static final int CODE_5 = 10008;

}
