/*
 * Collects app-wide constants on top of ElementComParams: string keys and event names whose values
 * equal their identifiers, numeric status codes, photo file paths under the app's first external
 * files directory, and small integer request codes. All members are static, and the path fields
 * are computed at class initialization rather than inlined like the literal constants.
 */
package com.hm.ztiancloud.utils;

import androidx.core.content.ContextCompat;

import com.lornera.elementlib.common.ElementComParams;

public class Comparms extends ElementComParams {

    /**
     * Each value is the identifier spelled the same way; changing a string value changes the key
     * seen by all code reading or writing it, while renaming only the identifier does not.
     */
    public static final String SP_MAIN_LOGINTOKEN = "SP_MAIN_LOGINTOKEN";//平台登录令牌
    public static final String SP_MAIN_CRASH = "SP_MAIN_CRASH";//是否crash
    public static final String SP_MAIN_Cookie = "SP_MAIN_Cookie";//cookie
    public static final String SP_MAIN_IMTOKEN = "SP_MAIN_IMTOKEN";//IM token
    public static final String SP_MAIN_USERID = "SP_MAIN_USERID";//userid
    public static final String SP_MAIN_CardNum = "SP_MAIN_CardNum";//身份证
    public static final String SP_MAIN_NOTICEID = "SP_MAIN_NOTICEID";//登录成功服务器下发的用来查看预警的noticeId
    public static final String SP_MAIN_GESTURE_STATUS = "SP_MAIN_GESTURE_STATUS";//手势密码查看状态
    public static final String SP_MAIN_GESTURE_NUMS = "SP_MAIN_GESTURE_NUMS";//手势密码错误次数
    public static final String SP_MAIN_FIRST_GESTURE_STATUS = "SP_MAIN_FIRST_GESTURE_STATUS";//第一次进手势密码界面
    public static final String SP_MAIN_Icons = "SP_MAIN_Icons";//去除重复的各版块icon
    public static final String SP_MAIN_Areas = "SP_MAIN_Areas";//城市列表
    public static final String SP_MAIN_BIRTHDAY_NUMS = "SP_MAIN_BIRTHDAY_NUMS";//生日提醒
    public static final String SP_MAIN_LATESTNUMS = "SP_MAIN_LATESTNUMS";//最新消息条数
    public static final String SP_MAIN_GOONTH = "SP_MAIN_GOONTH";//汇报-用来存储自己预先放入的同行人员
    public static final String SP_MAIN_LOGIN_STATUS = "SP_MAIN_LOGIN_STATUS";//登录状态，YES代表主动退出登录，再次登录时，通过接口拿reportKey
    public static final String UserfullDate = "UserfullDate";//用户真实姓名
    public static final String SP_MAIN_CARNO = "SP_MAIN_CARNO";//采购菜车牌号
    public static final String ISADMINUSEER = "ISADMINUSEER"; //监管员 对应值 1是监管 其它否
    public static final String SP_MAIN_GESTURE_Service = "SP_MAIN_GESTURE_Service"; //登录成功返回的预警参数 -1代表不弹出本地窗口
    public static final String ZhuxiaoPHone = "ZhuxiaoPHone";
    public static final String CURRENT_IMID = "CURRENT_IMID"; //im接收
    public static final String SP_MAIN_IsArriveDestation = "SP_MAIN_IsArriveDestation"; //从网上按工单接购菜车辆到达目的地标记IsArriveDestation
    public static final String SP_MAIN_THZIsArriveDestation = "SP_MAIN_THZIsArriveDestation";
    public static final String SP_MAIN_MTZCDBean = "SP_MAIN_MTZCDBean"; //生成的MTZCDbean以json形式保存在此
    public static final String SP_MAIN_ADMIN_INFO =  "SP_MAIN_ADMIN_INFO";//用于保存用户信息验证提交后的货主信息（和管理登录信息分开保存）；
    public static final String SP_MAIN_MINProgramLOGINTOKEN = "SP_MAIN_MINProgramLOGINTOKEN"; //小程序登录成功返回的token

    /**
     * Message and event names; every string value in this class is distinct, so comparing a
     * received string against one of these matches exactly one constant.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "MESSAGE_RECEIVED_ACTION";
    public static final String MESSAGE_LoginSuccess = "MESSAGE_LoginSuccess";
    public static final String MESSAGE_UPDATE_RECEIVED_ACTION = "MESSAGE_UPDATE_RECEIVED_ACTION";
    public static final String MESSAGE_UPDATE_LATESTMSGNUMS = "MESSAGE_UPDATE_LATESTMSGNUMS";
    public static final String MESSAGE_UPDATE_PUSHTAGS = "MESSAGE_UPDATE_PUSHTAGS";
    public static final String MESSAGE_UPDATE_OFFLINE = "MESSAGE_UPDATE_OFFLINE";
    public static final String MESSAGE_GOTOLogin = "MESSAGE_GOTOLogin";
    public static final String Event_Server_ERROR = "Event_Server_ERROR";
    public static final String Event_REFRESHUI = "Event_REFRESHUI";
    public static final String Event_RefreshBoatZcFpAndList = "Event_RefreshBoatZcFpAndList";
    public static final String Event_REFRESHPREViewUI = "Event_REFRESHPREViewUI";
    public static final String Event_REFRESHBoatLocationUI = "Event_REFRESHBoatLocationUI";
    public static final String Event_RefreshBoatStatus = "Event_RefreshBoatStatus";
    public static final String Event_REFRESHUINUMS = "Event_REFRESHUINUMS";
    public static final String Event_Show_Xh = "Event_Show_Xh";
    public static final String Event_SHOWPRINT = "Event_SHOWPRINT";
    public static final String Event_SHOWTH_QUEARA = "Event_SHOWTH_QUEARA";
    public static final String Event_FactoryMapDISPOPWINDOW = "Event_FactoryMapDISPOPWINDOW";
    public static final String Event_FactoryMapAddress_Refresh = "Event_FactoryMapAddress_Refresh";
    public static final String Event_FactoryMapBaseName_Refresh = "Event_FactoryMapBaseName_Refresh";
    public static final String Event_FactoryMapTab = "Event_FactoryMapTab";
    public static final String Event_RefreshCompanyAndList = "Event_RefreshCompanyAndList";
    public static final String Event_XIEHUO = "Event_XIEHUO";
    public static final String AuthStatus_UPDATE = "AuthStatus_UPDATE";
    public static final String Event_Refresh_THZ_Dialog = "Event_Refresh_THZ_Dialog";
    public static final String Event_Close_THZ_Dialog = "Event_Close_THZ_Dialog";
    public static final String Event_Close_Activity = "Event_Close_Activity";
    public static final String Event_Close_Auth = "Event_Close_Auth";
    public static final String Event_Close_Th = "Event_Close_Th";//关闭退货页面
    public static final String Event_WJC_Close_Th = "Event_WJC_Close_Th";
    public static final String Event_YCC_Close_Th = "Event_YCC_Close_Th";
    public static final String Event_CarInfoAddress_Refresh = "Event_CarInfoAddress_Refresh";
    public static final String Event_PASSNAV = "Event_PASSNAV";
    public static final String Event_RefreshFHWORKER = "Event_RefreshFHWORKER";
    public static final String Event_RefresDKList = "Event_RefresDKList";//打卡地点新增刷新
    /**
     * Declared final static rather than static final, which Java treats identically.
     */
    public final static String Event_REFRESH_LOCATION = "Event_REFRESH_LOCATION";

    public static final String Event_showPdf = "Event_showPdf";// 展示pdf 电子背书

    public static final String MESSAGE_STOPSHOT = "MESSAGE_STOPSHOT";
    public static final String MESSAGE_STARTSHOT = "MESSAGE_STARTSHOT";
    public static final String CHAT_CONNECT_ACTION = "CHAT_CONNECT_ACTION";  //im

    /**
     * Task-flow event names, each again equal to its identifier.
     */
    public static final String Event_XtTaskListEmptyCode = "Event_XtTaskListEmptyCode";
    public static final String Event_TaskCreateFinishCode = "Event_TaskCreateFinishCode";
    public static final String Event_TaskReEditFinishCode = "Event_TaskReEditFinishCode";
    public static final String Event_TaskJoinOrnotFinishCode = "Event_TaskJoinOrnotFinishCode";
    public static final String Event_TaskCreateAddBackCode = "Event_TaskCreateAddBackCode";
    public static final String Event_TaskEditAddBackCode = "Event_TaskEditAddBackCode";
    public static final String Event_TaskPushChange = "Event_TaskPushChange";
    public static final String Event_TaskFinishOrClose = "Event_TaskFinishOrClose";


    /**
     * Status codes: 200 means success, -2 marks a JSON parsing failure, and the failure codes sit
     * at 400, 401 and 992 to 999, with 400 and 999 both labelled as timeouts.
     */
    public static final int StatusCode_JSONException = -2;
    public static final int StatusCode_Success = 200;
    public static final int StatusCode_ConnectFail = 401;//网络不稳,code=401
    public static final int StatusCode_LoginFail = 997;
    public static final int StatusCode_AuthFail = 998;
    public static final int StatusCode_TimeOut = 400;//超时
    public static final int StatusCode_TimesOut = 999;//超时,999
    public static final int StatusCode_NotPost = 996;//请求类型不是post
    public static final int StatusCode_ParamFail = 995;//参数不对
    public static final int StatusCode_SystemFail = 994;//系统错误
    public static final int StatusCode_AuthStatusFail = 992;//认证异常
    public static final int StatusCode_FileFail = 993;







    /**
     * Evaluated once at class initialization from the first directory getExternalFilesDirs returns
     * for App.getContext(); it is not final, so later assignments leave the three paths below on
     * the original directory.
     */
    public static String SDCARD_DIR = ContextCompat.getExternalFilesDirs(App.getContext(), null)[0].getAbsolutePath();;
    // 相机拍照的路径
    public static final String  takePath = SDCARD_DIR+"/takePhoto.jpg";
    //相机拍照功能照片 临时目录
    public static final String  tempPath = SDCARD_DIR+"/tempPhoto.jpg";
    /**
     * The compressed copy gets its own file beside takePhoto.jpg and tempPhoto.jpg, so the three
     * outputs don't overwrite each other.
     */
    public static final String compressPath = SDCARD_DIR+"/tempPhotocompress.jpg";

    /**
     * Edit action codes run 1 to 4 with DoorSearch at 0; the value 1 is shared with XTCHATACTIVITY
     * below, so a handler seeing 1 must already know which group it came from.
     */
    public static final int Del_Edit_Repoter = 1;
    public static final int Modify_Part = 2;
    public static final int Modify_UserName = 3;
    public static final int Modify_UserJob = 4;
    public static final int DoorSearch = 0;
    /**
     * Media request codes run from 100 to 103 and are distinct from one another; ZOOM_CODE is 102,
     * between the album and file codes.
     */
    public static final int ZOOM_CODE = 102;
    public static final int CAMERA_CODE = 100;//相机拍照
    public static final int ALBUM_CODE = 101;//系统相册
    public static final int FILE_CODE = 103;//访问目录

    public static final int XTCHATACTIVITY = 1;


}
