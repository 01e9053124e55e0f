/*
 * Turns each named server operation into one HTTP request: it builds a URL by joining one of
 * several base addresses with an endpoint path string resource, then hands that URL, the caller's
 * RequestBean and a DataCallbackListener to the shared OkHttpClientManager instance. The base
 * addresses are static fields computed once, when the class is first initialized, so
 * App.getContext() must already return a usable context by then; the endpoint paths, by contrast,
 * are looked up again on every call. The methods return nothing, so a response can reach the
 * caller only through the callback. Each call also forwards the public static showLogcat flag as
 * its last argument, reading it at the moment of the call.
 */
package com.hm.ztiancloud.utils;

import com.hm.ztiancloud.R;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.List;

/**
 * All members are static, so the class keeps no per-instance state; its static fields are the
 * shared configuration that every request method reads. The manager method chosen for each
 * endpoint (PostData, AdminPostData, PostOkHttpJsonData, GetData2, PostFileData and others) is
 * fixed per method, so moving an endpoint to another base should keep its manager method unless
 * the server side changes too.
 */
public class ServerUtil {
    /**
     * Passed unchanged as the final argument of every manager call in this class. Because it is a
     * mutable public static read at call time, setting it to false affects only requests issued
     * afterwards, and it switches the flag for every endpoint at once rather than for one of them.
     */
    public static boolean showLogcat = true;

    //服务器地址
    private static String hostadminurl =App.getContext().getString(R.string.host_test_ip).concat(App.getContext().getString(R.string.host_test_path));
    /**
     * Base for most endpoints in this class. Each method calls concat on it at request time, so
     * reassigning this public field takes effect on the next request without reloading the class.
     * String.concat adds no separator: a base "x/y" joined to a path "z" yields "x/yz", so the
     * slash must be present in one of the two resources.
     */
    public static String hosturl =App.getContext().getString(R.string.host_test_ip).concat(App.getContext().getString(R.string.host_test_path));
    /**
     * Holds only the number-host resource with no path resource appended; yunLoginApp is the only
     * method here that builds on it, so that login endpoint resource must itself carry any path
     * the server expects.
     */
    public static String hostnumberurl =App.getContext().getString(R.string.host_test_number_ip);
    /**
     * Uses the same host resource as hosturl but the qc_path path resource instead of
     * host_test_path, so the cleaning, trip-state and report methods near the top reach a
     * different path tree on the same host.
     */
    private static String hostqcurl =App.getContext().getString(R.string.host_test_ip).concat(App.getContext().getString(R.string.qc_path));
    /**
     * A complete upload address with no per-call suffix. uploadFile and uploadStoreFile both send
     * to it unchanged through PostFileData, so the two methods currently behave the same.
     */
    private static String host_teststorefile =App.getContext().getString(R.string.host_test_store).concat(App.getContext().getString(R.string.fileup));//上传文件的接口

    /**
     * A complete download address; downLoadStoreFile passes it to GetData2 without appending
     * anything, so the only per-call input that method supplies is the RequestBean.
     */
    private static String host_teststoredownfile =App.getContext().getString(R.string.host_test_store).concat(App.getContext().getString(R.string.down));//下载文件的接口

    private static String host_testfile =App.getContext().getString(R.string.host_test_ip).concat(App.getContext().getString(R.string.host_testfile_path));//上传文件的接口
    /**
     * Upload target of uploadChatFile. It is built on the chat host resource rather than
     * host_test_ip, so chat uploads go to a different server from the hosturl endpoints whenever
     * the two host resources differ.
     */
    private static String host_testchatfile =App.getContext().getString(R.string.host_test_chat_ip).concat(App.getContext().getString(R.string.host_testchatfile_path));//聊天图片上传的接口
    /**
     * Shares the chat host resource with host_testchat and host_testchatfile, so changing that
     * single resource moves chat messages, chat uploads and this image address together.
     */
    public static String host_testchatdownImg =App.getContext().getString(R.string.host_test_chat_ip).concat(App.getContext().getString(R.string.host_testchatdownimg_path));//聊天下载图片的接口
    private static String host_testchat =App.getContext().getString(R.string.host_test_chat_ip).concat(App.getContext().getString(R.string.host_testchat_path));//聊天接口
    /**
     * Built on host_test_ip like hosturl, hostadminurl and hostqcurl, so that one resource decides
     * the server for all four, while each keeps its own path resource.
     */
    public static String host_testdownImg =App.getContext().getString(R.string.host_test_ip).concat(App.getContext().getString(R.string.host_testdownimg_path));//测试环境图片下载的接口
    /**
     * Uses its own map host resource, so map images can be served from a server other than the one
     * named by host_test_ip.
     */
    public static String host_testmapdownImg =App.getContext().getString(R.string.host_test_map).concat(App.getContext().getString(R.string.host_testmapdownimg_path));//测试环境地图图片下载的接口
    /**
     * Joins host_test_ip with its own admin path resource, so it follows hosturl when the host
     * resource changes but not when host_test_path changes.
     */
    public static String host_admin_url =App.getContext().getString(R.string.host_test_ip).concat(App.getContext().getString(R.string.host_test_admin_url_path));//获取管理员活着区分是否是平台用户注册或是单点登录
    /**
     * Only a host, with no path resource; gpsInfo, vehicleInfo and the select methods in the gps
     * section append their endpoint resource directly, so those resources must carry the whole
     * path after the host.
     */
    public static String host_gpsinfo_url =App.getContext().getString(R.string.host_test_gps_ip);//gps信息的接口
    //存储对接业务接口
    public static String host_storeworker_url =App.getContext().getString(R.string.host_test_storeworker).concat(App.getContext().getString(R.string.workerpath));//存储对接业务接口

    /**
     * A complete upload address on the openim store host. uploadOpenImStoreFile sends to it
     * through PostStoreFileData, whereas uploads to host_teststorefile go through PostFileData, so
     * the two store hosts are not interchangeable by URL alone.
     */
    private static String host_testopenimstorefile =App.getContext().getString(R.string.host_test_openimstore).concat(App.getContext().getString(R.string.openimfileup));//上传文件的接口
    /**
     * Download counterpart of the openim upload address; downLoadOpenImStoreFile uses the same
     * GetData2 call as downLoadStoreFile, and the two differ only in which store host resource
     * they start from.
     */
    private static String host_testopenimstoredownfile =App.getContext().getString(R.string.host_test_openimstore).concat(App.getContext().getString(R.string.openimdown));//下载文件的接口

    /**
     * Generic entry point: the caller picks the endpoint by passing a string resource id, which is
     * resolved against the app context and appended to hosturl. An id that is not a string
     * resource makes getString throw Resources.NotFoundException before any request is built, so
     * nothing is sent and the callback is not involved. It always uses PostData, so endpoints that
     * elsewhere go through AdminPostData or GetData2 should not be routed here.
     */
    public static void yunPostServer(RequestBean requestBean, DataCallbackListener CallBack,int resId) {
        OkHttpClientManager.getInstance().PostData( hosturl.concat(App.getContext().getString(resId)), requestBean, CallBack,showLogcat);
    }

    //接入存储的上传附件接口
    public static void uploadOpenImStoreFile(List<String> fileNames, RequestBean params, DataCallbackListener CallBack) {
        // The only call in this class that uses PostStoreFileData; the list of file names is
        // passed on as given, so an empty or null list reaches the manager unchanged and this
        // method does not check it.
        OkHttpClientManager.getInstance().PostStoreFileData(host_testopenimstorefile,fileNames,params,CallBack,showLogcat);
    }
    /**下载附件**/
    public static void downLoadOpenImStoreFile(RequestBean flag,DataCallbackListener downLoadCallBack) {
        // GetData2 against a fixed address with no appended path, so which attachment is fetched
        // depends only on what the RequestBean carries.
        OkHttpClientManager.getInstance().GetData2(host_testopenimstoredownfile,flag,downLoadCallBack,showLogcat);
    }

    /**获取通讯录**/
    public static void getPhoneBook(RequestBean flag,DataCallbackListener downLoadCallBack) {
        // Built on hostqcurl, whereas getFriendList appends the same getPhoneBook resource to
        // hosturl; the two calls reach different paths whenever qc_path and host_test_path differ.
        OkHttpClientManager.getInstance().PostData(hostqcurl.concat(App.getContext().getString(R.string.getPhoneBook)), flag,downLoadCallBack,showLogcat);
    }




    /**登录**/
    public static void yunLoginApp(RequestBean flag,DataCallbackListener downLoadCallBack) {
        // The only request built on hostnumberurl, so this login goes to the host named by
        // host_test_number_ip rather than the main host that Login and oldLogin use.
        OkHttpClientManager.getInstance().PostData(hostnumberurl.concat(App.getContext().getString(R.string.yunLoginApp)), flag,downLoadCallBack,showLogcat);
    }
    /**获取采区清理工状态**/
    public static void getQcWorkerInfo(RequestBean flag,DataCallbackListener downLoadCallBack) {
        // Part of the hostqcurl group; the path comes from the isApprove resource, not a key
        // matching the method name, so trace the endpoint by that key.
        OkHttpClientManager.getInstance().PostData(hostqcurl.concat(App.getContext().getString(R.string.isApprove)), flag,downLoadCallBack,showLogcat);
    }
    /**获取清理信息**/
    public static void getCleaning(RequestBean flag,DataCallbackListener downLoadCallBack) {
        // hostqcurl plus the getCleaning resource via PostData; it differs from getHistoryClean
        // only in resource key, so any filter the server needs must already be in the RequestBean.
        OkHttpClientManager.getInstance().PostData(hostqcurl.concat(App.getContext().getString(R.string.getCleaning)), flag,downLoadCallBack,showLogcat);
    }

    /**获取采区车次信息**/
    public static void getQcQcdetailInfo(RequestBean flag,DataCallbackListener downLoadCallBack) {
        // Takes its path from the qcdetail resource on hostqcurl; getQcProgress next to it reads
        // qcprocesses from the same base.
        OkHttpClientManager.getInstance().PostData(hostqcurl.concat(App.getContext().getString(R.string.qcdetail)), flag,downLoadCallBack,showLogcat);
    }
    /**获取采区车次进度**/
    public static void getQcProgress(RequestBean flag,DataCallbackListener downLoadCallBack) {
        // Uses qcprocesses on hostqcurl, while getProcessForDriver and getNtProcessForDriver read
        // progress from hosturl, so the qc flow and the driver flows query different path trees.
        OkHttpClientManager.getInstance().PostData(hostqcurl.concat(App.getContext().getString(R.string.qcprocesses)), flag,downLoadCallBack,showLogcat);
    }
    /**获取历史清理**/
    public static void getHistoryClean(RequestBean flag,DataCallbackListener downLoadCallBack) {
        // Same base and manager method as the other qc reads; no paging or date values are added
        // here, so those must be set on the RequestBean by the caller.
        OkHttpClientManager.getInstance().PostData(hostqcurl.concat(App.getContext().getString(R.string.getHistoryClean)), flag,downLoadCallBack,showLogcat);
    }
    /**实名认证**/
    public static void getidentityAuth(RequestBean flag,DataCallbackListener downLoadCallBack) {
        // Sent to hostqcurl under identityAuth; doEnterpriseAuth further down posts to hosturl
        // with its own resource, so the two are not interchangeable.
        OkHttpClientManager.getInstance().PostData(hostqcurl.concat(App.getContext().getString(R.string.identityAuth)), flag,downLoadCallBack,showLogcat);
    }

    /**采区清理后保存**/
    public static void getQcSave(RequestBean flag,DataCallbackListener downLoadCallBack) {
        // Posts under the qcsave resource through the same PostData used for the qc reads, so
        // nothing in this class distinguishes a write from a read; the server path alone decides
        // it.
        OkHttpClientManager.getInstance().PostData(hostqcurl.concat(App.getContext().getString(R.string.qcsave)), flag,downLoadCallBack,showLogcat);
    }
    /**获取采区车次状态**/
    public static void getQcState(RequestBean flag,DataCallbackListener downLoadCallBack) {
        // Reads the qcgetState resource on hostqcurl; unrelated to getcarState, which uses the
        // carState resource on hosturl.
        OkHttpClientManager.getInstance().PostData(hostqcurl.concat(App.getContext().getString(R.string.qcgetState)), flag,downLoadCallBack,showLogcat);
    }

    /**
     * Posts to hostqcurl with the qcreport resource; report further down is a different endpoint
     * (hosturl with AdminPostData), so the two must not be swapped.
     */
    public static void Qcreport(RequestBean flag,DataCallbackListener downLoadCallBack) {
        OkHttpClientManager.getInstance().PostData(hostqcurl.concat(App.getContext().getString(R.string.qcreport)), flag,downLoadCallBack,showLogcat);
    }
    /***************************************************存储对接********************************************************/

    public static void saveandupdate(RequestBean flag,DataCallbackListener downLoadCallBack) {
        // The only call on host_storeworker_url that goes through PostOkHttpJsonData; every other
        // method on that base uses GetData2.
        OkHttpClientManager.getInstance().PostOkHttpJsonData(host_storeworker_url.concat(App.getContext().getString(R.string.saveandupdate)), flag,downLoadCallBack,showLogcat);
    }
    /************************************************校验类********************************************************/
    /**
     * 发送短信验证码
     *
     * @param params
     */
    public static void SendCode(RequestBean params, DataCallbackListener CallBack) {
        // hosturl plus the getCode resource; SysSendCode sends to sysGetCode on the same base with
        // the same manager call, so the two differ only in resource key.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getCode)), params, CallBack,showLogcat);
    }

    /**
     * 发送系统消息短信验证码
     */
    public static void SysSendCode(RequestBean params, DataCallbackListener CallBack) {
        // Kept on hosturl like SendCode, so a host move affects both code-sending paths together.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.sysGetCode)), params, CallBack,showLogcat);
    }

    /**
     * 检验短信验证码
     *
     * @param params
     */
    public static void checkChangePhoneCode(RequestBean params, DataCallbackListener CallBack) {
        // Uses checkChangePhoneCode; CheckSMSCode and CheckLoginSMSCode use checkCode and
        // checkloginCode, so the three code checks hit three separate paths despite the shared
        // pattern.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.checkChangePhoneCode)), params, CallBack,showLogcat);
    }

    /**
     * 检验短信验证码
     *
     * @param params
     */
    public static void CheckSMSCode(RequestBean params, DataCallbackListener CallBack) {
        // Resource key checkCode, the plainest of the three code-check paths on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.checkCode)), params, CallBack,showLogcat);
    }
    /**
     * 检验短信验证码登录
     *
     * @param params
     */
    public static void CheckLoginSMSCode(RequestBean params, DataCallbackListener CallBack) {
        // Resource key checkloginCode, same base and manager method as CheckSMSCode.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.checkloginCode)), params, CallBack,showLogcat);
    }
    /**
     * 定时任务
     *
     * @param params
     */
    public static void getCronJobByCar(RequestBean params, DataCallbackListener CallBack) {
        // Reads the getCronJobByCar resource; updateCronJob writes through a separate
        // updateCronJob resource on the same base, so the reading and writing paths can be changed
        // independently.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getCronJobByCar)), params, CallBack,showLogcat);
    }
    /**
     * 定时任务设置
     *
     * @param params
     */
    public static void updateCronJob(RequestBean params, DataCallbackListener CallBack) {
        // Same base and PostData as getCronJobByCar; only the resource key differs.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.updateCronJob)), params, CallBack,showLogcat);
    }
    /**
     * 修改密码短信验证码的校验
     *
     * @param params
     */
    public static void CheckChangepwdcode(RequestBean params, DataCallbackListener CallBack) {
        // Resource key checkchangepwdcode is all lowercase, unlike the method name, so a search by
        // method name will not find the resource.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.checkchangepwdcode)), params, CallBack,showLogcat);
    }
    /**
     * 用户注册
     * @param params
     * @param CallBack
     */
    public static void Regist(RequestBean params, DataCallbackListener CallBack) {

        // Posts to hosturl with the userReg resource; Regist1 below differs only in using
        // userReg1.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.userReg)), params, CallBack,showLogcat);
    }
    /**
     * 用户注册
     * @param params
     * @param CallBack
     */
    public static void Regist1(RequestBean params, DataCallbackListener CallBack) {

        // Same base and manager call as Regist, resource userReg1.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.userReg1)), params, CallBack,showLogcat);
    }

    /*************************************************用户接口*******************************************************/
    /**
     * 旧币用户登录
     * @param params
     * @param CallBack
     */
    public static void oldLogin(RequestBean params, DataCallbackListener CallBack) {

        // The path comes from the userLogin resource, not from login; Login below uses login, so
        // the two logins reach different paths on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.userLogin)), params, CallBack,showLogcat);
    }

    /**
     * 登录接口
     * @param params
     * @param CallBack
     */
    public static void Login(RequestBean params, DataCallbackListener CallBack) {

        // Resource login on hosturl with PostData; AdminLogin2 uses phoneLogin2 on the same base.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.login)), params, CallBack,showLogcat);
    }
    /**
     * 获取openfire账号密码
     * @param params
     * @param CallBack
     */
    public static void getIMToken(RequestBean params, DataCallbackListener CallBack) {

        // Resource getIMToken; getServerIMToken below uses its own resource on the same base and
        // manager call.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getIMToken)), params, CallBack,showLogcat);
    }
    /**
     * 获取客服openfire账号密码
     * @param params
     * @param CallBack
     */
    public static void getServerIMToken(RequestBean params, DataCallbackListener CallBack) {

        // Differs from getIMToken only in the getServerIMToken resource key.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getServerIMToken)), params, CallBack,showLogcat);
    }
    /**
     * 平台用户登录
     * @param params
     * @param CallBack
     */
    public static void AdminLogin(RequestBean params, DataCallbackListener CallBack) {

        // Uses AdminPostData on hostadminurl with the phoneLogin resource, while AdminLogin2 uses
        // PostData on hosturl with phoneLogin2, so the two differ in manager call, base field and
        // key.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.phoneLogin)), params, CallBack,showLogcat);
    }
    /**
     * 平台用户登录
     * @param params
     * @param CallBack
     */
    public static void AdminLogin2(RequestBean params, DataCallbackListener CallBack) {

        // The PostData and hosturl counterpart of AdminLogin; because it reads the public hosturl,
        // it follows any runtime reassignment of that field, unlike AdminLogin.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.phoneLogin2)), params, CallBack,showLogcat);
    }
    /**
     * 获取用户登陆后的一些信息，如资金，排位...
     * @param params
     * @param CallBack
     */
    public static void getUserMsg(RequestBean params, DataCallbackListener CallBack) {
        // First of the hostadminurl group, all sent through AdminPostData; this one reads the
        // getUserMsg resource.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.getUserMsg)), params, CallBack,showLogcat);
    }
    /**
     * 用户退出排位
     * @param params
     * @param CallBack
     */
    public static void outUserImid(RequestBean params, DataCallbackListener CallBack) {
        // hostadminurl plus outUserImid via AdminPostData.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.outUserImid)), params, CallBack,showLogcat);
    }
    /**
     * 用户排位列表
     * @param params
     * @param CallBack
     */
    public static void workerlist(RequestBean params, DataCallbackListener CallBack) {
        // hostadminurl plus workerlist; workercount and workersearch below use the short keys
        // count and search.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.workerlist)), params, CallBack,showLogcat);
    }
    /**
     * 用户排位总数
     * @param params
     * @param CallBack
     */
    public static void workercount(RequestBean params, DataCallbackListener CallBack){
        // The path comes from the resource named count, not workercount, so trace the endpoint by
        // that key.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.count)), params, CallBack,showLogcat);
    }
    /**
     * 获取港口
     * @param params
     * @param CallBack
     */
    public static void portList(RequestBean params, DataCallbackListener CallBack){
        // hostadminurl plus portList via AdminPostData; boatportList further down reads a
        // different resource from hosturl.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.portList)), params, CallBack,showLogcat);
    }
    /**
     * 货码排位
     * @param params
     * @param CallBack
     */
    public static void workersearch(RequestBean params, DataCallbackListener CallBack){
        // The path resource is named search; the method name does not appear in the key.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.search)), params, CallBack,showLogcat);
    }
    /**
     *生成预交易
     * @param params
     * @param CallBack
     */
    public static void saveTrans(RequestBean params, DataCallbackListener CallBack){
        // hostadminurl plus saveTrans; cancel further down reverses through its own resource on
        // the same base.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.saveTrans)), params, CallBack,showLogcat);
    }

    /**
     * 交易流程列表
     * @param params
     * @param CallBack
     */
    public static void translist(RequestBean params,DataCallbackListener CallBack){
        // Resource translist on hostadminurl; transList further down uses a resource whose name
        // differs only in case, on hosturl, so the two must not be confused.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.translist)), params, CallBack,showLogcat);
    }
    /**
     * 确认到货
     * @param params
     * @param CallBack
     */
    public static void confirmWgt(RequestBean params,DataCallbackListener CallBack){
        // hostadminurl plus confirmWgt via AdminPostData; come further down is a separate GetData2
        // request on host_storeworker_url.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.confirmWgt)), params, CallBack,showLogcat);
    }
    /**
     * 交易详情
     * @param params
     * @param CallBack
     */
    public static void transdetail(RequestBean params,DataCallbackListener CallBack){
        // Resource transdetail on hostadminurl; trandDetail further down uses hosturl with its own
        // key.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.transdetail)),params,CallBack,showLogcat);
    }
    /**
     * 交付货码
     * @param params
     * @param CallBack
     */
    public static void obtainWgt(RequestBean params,DataCallbackListener CallBack){
        // hostadminurl plus obtainWgt, same manager call as confirmWgt.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.obtainWgt)),params,CallBack,showLogcat);
    }
    /**
     * 交付量超控
     * @param params
     * @param CallBack
     */
    public static void excessControl(RequestBean params, DataCallbackListener CallBack){
        // hostadminurl plus excessControl via AdminPostData.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.excessControl)),params,CallBack,showLogcat);
    }

    /**
     * 取消预交易
     * @param params
     * @param CallBack
     */
    public static void cancel(RequestBean params,DataCallbackListener CallBack){
        // The resource key is spelled cancle, unlike the method name, so a search for cancel will
        // not find the endpoint.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.cancle)),params,CallBack,showLogcat);
    }
    /**
     * 排位详情
     * @param params
     * @param CallBack
     */
    public static void detail(RequestBean params,DataCallbackListener CallBack){
        // Resource detail on hostadminurl; detailList further down is a different path on hosturl.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.detail)),params,CallBack,showLogcat);
    }

    /**
     * 获取中标列表
     * @param params
     * @param CallBack
     */
    public static void getZblist(RequestBean params,DataCallbackListener CallBack){
        // Resource key list, sent with PostData on hosturl rather than through the hostadminurl
        // group above.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.list)),params,CallBack,showLogcat);
    }


    /**
     * 平台端货码排位
     * @param params
     * @param CallBack
     */
    public static void getBoundlist(RequestBean params,DataCallbackListener CallBack){
        // PostData on hosturl with selectListByWgtlistNo; getAdminBoundlist below uses
        // AdminPostData on the same base with adminselectListByWgtlistNo.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.selectListByWgtlistNo)),params,CallBack,showLogcat);
    }
    /**
     * 系统端货码排位
     * @param params
     * @param CallBack
     */
    public static void getAdminBoundlist(RequestBean params,DataCallbackListener CallBack){
        // AdminPostData on hosturl rather than hostadminurl, so this call follows a runtime change
        // to hosturl.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.adminselectListByWgtlistNo)),params,CallBack,showLogcat);
    }

    /**
     * 获取客户提货清单（船板）
     * @param params
     * @param CallBack
     */
    public static void getKhThlist(RequestBean params,DataCallbackListener CallBack){
        // The shipping-board list uses the displistList resource; the land and delivery versions
        // below use dispntlistList and delivertNoticeList.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.displistList)),params,CallBack,showLogcat);
    }
    /**
     * 获取客户提货清单（陆运）
     * @param params
     * @param CallBack
     */
    public static void getKhNtThlist(RequestBean params,DataCallbackListener CallBack){
        // Resource dispntlistList, same base and manager call as getKhThlist.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.dispntlistList)),params,CallBack,showLogcat);
    }
    /**
     * 获取客户提货清单（派送）
     * @param params
     * @param CallBack
     */
    public static void delivertNoticeList(RequestBean params,DataCallbackListener CallBack){
        // Resource delivertNoticeList on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.delivertNoticeList)),params,CallBack,showLogcat);
    }
    /**
     * 单据详细信息（船板）
     * @param params
     * @param CallBack
     */
    public static void getdisplistDetail(RequestBean params,DataCallbackListener CallBack){
        // Detail for the displist family via displistDetail; the land version below uses
        // ntdisplistDetail.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.displistDetail)),params,CallBack,showLogcat);
    }
    /**
     * 单据详细信息（陆运）
     * @param params
     * @param CallBack
     */
    public static void getNtdisplistDetail(RequestBean params,DataCallbackListener CallBack){
        // Resource ntdisplistDetail, same pattern as getdisplistDetail.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.ntdisplistDetail)),params,CallBack,showLogcat);
    }
    /**
     * 单据详细信息（派送）
     * @param params
     * @param CallBack
     */
    public static void deliveryNoticeDetail(RequestBean params,DataCallbackListener CallBack){
        // Resource deliveryNoticeDetail on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.deliveryNoticeDetail)),params,CallBack,showLogcat);
    }

    /**
     * 客户提货计划详细（船板）
     * @param params
     * @param CallBack
     */
    public static void KhFhDetail(RequestBean params,DataCallbackListener CallBack){
        // Resource KhFhDetail; the land counterpart below reads KhNtFhDetail.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.KhFhDetail)),params,CallBack,showLogcat);
    }
    /**
     * 客户提货计划详细（陆运）
     * @param params
     * @param CallBack
     */
    public static void KhNtFhDetail(RequestBean params,DataCallbackListener CallBack){
        // Resource KhNtFhDetail on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.KhNtFhDetail)),params,CallBack,showLogcat);
    }
    /**
     * 客户提货派送详细
     * @param params
     * @param CallBack
     */
    public static void deliveryDetail(RequestBean params,DataCallbackListener CallBack){
        // Resource deliveryDetail; driverDeliveryDetail below uses a separate key on the same
        // base.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.deliveryDetail)),params,CallBack,showLogcat);
    }

    /**
     * 司机派送接货详情
     * @param params
     * @param CallBack
     */
    public static void driverDeliveryDetail(RequestBean params,DataCallbackListener CallBack){
        // Resource driverDeliveryDetail on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.driverDeliveryDetail)),params,CallBack,showLogcat);
    }

    /**
     * 删除车次船板
     * @param params
     * @param CallBack
     */
    public static void delete(RequestBean params,DataCallbackListener CallBack){
        // Resource delete; the land and delivery deletions below use Ntdelete and removeById,
        // while Serverdelete uses hostadminurl with AdminPostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.delete)),params,CallBack,showLogcat);
    }

    /**
     * 删除车次陆运
     * @param params
     * @param CallBack
     */
    public static void Ntdelete(RequestBean params,DataCallbackListener CallBack){
        // Resource Ntdelete on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.Ntdelete)),params,CallBack,showLogcat);
    }
    /**
     * 删除车次派送
     * @param params
     * @param CallBack
     */
    public static void removeById(RequestBean params,DataCallbackListener CallBack){
        // Resource removeById on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.removeById)),params,CallBack,showLogcat);
    }
    /**
     * 接货单明细(船板)
     * @param params
     * @param CallBack
     */
    public static void driverGetDetail(RequestBean params,DataCallbackListener CallBack){
        // Resource driverGetDetail; the land variant below uses ntdriverGetDetail.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.driverGetDetail)),params,CallBack,showLogcat);
    }
    /**
     * 接货单明细(陆运)
     * @param params
     * @param CallBack
     */
    public static void ntdriverGetDetail(RequestBean params,DataCallbackListener CallBack){
        // Resource ntdriverGetDetail on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.ntdriverGetDetail)),params,CallBack,showLogcat);
    }
    /**
     * 车次进度
     * @param params
     * @param CallBack
     */
    public static void getProcessForDriver(RequestBean params,DataCallbackListener CallBack){
        // Resource getProcessForDriver; the land variant reads getntProcessForDriver, with a
        // lowercase nt that differs from the method name.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getProcessForDriver)),params,CallBack,showLogcat);
    }
    /**
     * 车次进度(陆运)
     * @param params
     * @param CallBack
     */
    public static void getNtProcessForDriver(RequestBean params,DataCallbackListener CallBack){
        // The key is getntProcessForDriver, not getNtProcessForDriver, so match case when tracing
        // it.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getntProcessForDriver)),params,CallBack,showLogcat);
    }

    /**
     * 车次进度--打印(船板)
     * @param params
     * @param CallBack
     */
    public static void findRepository(RequestBean params,DataCallbackListener CallBack){
        // Resource findRepository; the land variant below uses ntfindRepository.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.findRepository)),params,CallBack,showLogcat);
    }

    /**
     * 车次进度--打印(陆运)
     * @param params
     * @param CallBack
     */
    public static void ntfindRepository(RequestBean params,DataCallbackListener CallBack){
        // Resource ntfindRepository on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.ntfindRepository)),params,CallBack,showLogcat);
    }
    /**
     * 单据打印接口
     * @param params
     * @param CallBack
     */
    public static void dPrint(RequestBean params,DataCallbackListener CallBack){
        // Resource dPrint; dPrint2_0 below reads a separate resource, so the two print paths can
        // point at different endpoints.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.dPrint)),params,CallBack,showLogcat);
    }
    /**
     * 单据打印接口2_0
     * @param params
     * @param CallBack
     */
    public static void dPrint2_0(RequestBean params,DataCallbackListener CallBack){
        // Resource dPrint2_0 with the same base and manager call as dPrint.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.dPrint2_0)),params,CallBack,showLogcat);
    }


    /**
     * 客户车辆进度
     * @param params
     * @param CallBack
     */
    public static void getProcessForCust(RequestBean params,DataCallbackListener CallBack){
        // Resource getProcessForCust on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getProcessForCust)),params,CallBack,showLogcat);
    }


    /**
     * 获取派送车次进程
     * @param params
     * @param CallBack
     */
    public static void getdevliveryProcessByLbId(RequestBean params,DataCallbackListener CallBack){
        // Resource getdevliveryProcessByLbId; getProcessByLbId further down reads hostadminurl
        // with AdminPostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getdevliveryProcessByLbId)),params,CallBack,showLogcat);
    }

    /**
     * 客户委托单（船板）
     * @param params
     * @param CallBack
     */
    public static void getkhwtlist(RequestBean params,DataCallbackListener CallBack){
        // The path resource is khwtlist, without the get prefix; the land variant uses khntwtlist.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.khwtlist)),params,CallBack,showLogcat);
    }
    /**
     * 客户委托单（陆运）
     * @param params
     * @param CallBack
     */
    public static void getNtkhwtlist(RequestBean params,DataCallbackListener CallBack){
        // Resource khntwtlist on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.khntwtlist)),params,CallBack,showLogcat);
    }
    /**
     * 客户委托单（派送）
     * @param params
     * @param CallBack
     */
    public static void deliverylist(RequestBean params,DataCallbackListener CallBack){
        // Resource deliverylist on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.deliverylist)),params,CallBack,showLogcat);
    }
    /**
     * 根据配车单也模糊查询订单
     * @param params
     * @param CallBack
     */
    public static void fuzzyMsg(RequestBean params,DataCallbackListener CallBack){
        // Resource fuzzyMsg; DeliveryfuzzyMsg uses the lowercase key deliveryfuzzyMsg and
        // ServerfuzzyMsg goes through AdminPostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.fuzzyMsg)),params,CallBack,showLogcat);
    }
    /**
     * 根据派送单号模糊查询订单
     * @param params
     * @param CallBack
     */
    public static void DeliveryfuzzyMsg(RequestBean params,DataCallbackListener CallBack){
        // Resource key deliveryfuzzyMsg begins lowercase, unlike the method name.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.deliveryfuzzyMsg)),params,CallBack,showLogcat);
    }

    /**
     * 根据车牌号获取司机信息
     * @param params
     * @param CallBack
     */
    public static void getListByName(RequestBean params,DataCallbackListener CallBack){
        // AdminPostData on hosturl with getListByName; because it builds on hosturl, it follows
        // runtime changes to that field.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.getListByName)),params,CallBack,showLogcat);
    }
    /**
     * 车辆进度生成车次
     * @param params
     * @param CallBack
     */
    public static void add(RequestBean params,DataCallbackListener CallBack){
        // Resource add on hosturl via AdminPostData; the addsj, addNtsj and deliveryadd calls
        // below use PostData instead.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.add)),params,CallBack,showLogcat);
    }

    /**
     * //获取公司列表
     * @param params
     * @param CallBack
     */
    public static void compList(RequestBean params,DataCallbackListener CallBack){
        // Resource compList on hosturl via AdminPostData.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.compList)),params,CallBack,showLogcat);
    }

    /**
     * 获取船板登车进度  _面板数量
     * @param params
     * @param CallBack
     */
    public static void getCustNum(RequestBean params,DataCallbackListener CallBack){
        // Back on hostadminurl with AdminPostData, resource getCustNum.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.getCustNum)),params,CallBack,showLogcat);
    }
    /**
     * 获取小程序车辆列表及进度
     * @param params
     * @param CallBack
     */
    public static void getProcessByLbId(RequestBean params,DataCallbackListener CallBack){
        // hostadminurl plus getProcessByLbId; see getdevliveryProcessByLbId for the hosturl
        // variant.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.getProcessByLbId)),params,CallBack,showLogcat);
    }
    /**
     * 车次作废
     * @param params
     * @param CallBack
     */
    public static void Serverdelete(RequestBean params,DataCallbackListener CallBack){
        // hostadminurl plus Serverdelete, unlike the hosturl deletions earlier.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.Serverdelete)),params,CallBack,showLogcat);
    }


   /*****************************del***********************************************************/


    /**
     * 获取车次详情
     * @param params
     * @param CallBack
     */
    public static void khlist(RequestBean params,DataCallbackListener CallBack){
        // Resource khlist on hosturl via AdminPostData.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.khlist)),params,CallBack,showLogcat);
    }

    /**
     * 重置密码
     * @param params
     * @param CallBack
     */
    public static void resertPwd(RequestBean params,DataCallbackListener CallBack){
        // The resource key is resertPwd, spelled as in the method name; trace it by that spelling.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.resertPwd)),params,CallBack,showLogcat);
    }

    /**
     * 获取列表（船板）
     * @param params
     * @param CallBack
     */
    public static void ServerdisplistList(RequestBean params,DataCallbackListener CallBack){
        // Resource ServerdisplistList via AdminPostData on hosturl, the admin-side counterpart of
        // getKhThlist's displistList.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.ServerdisplistList)),params,CallBack,showLogcat);
    }

    /**
     * 获取派送列表
     * @param params
     * @param CallBack
     */
    public static void serverlist(RequestBean params,DataCallbackListener CallBack){
        // Resource serverlist on hosturl via AdminPostData.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.serverlist)),params,CallBack,showLogcat);
    }

    /**
     * 申请提单
     * @param params
     * @param CallBack
     */
    public static void Serverkhwtlist(RequestBean params,DataCallbackListener CallBack){
        // Resource Serverkhwtlist, the AdminPostData counterpart of getkhwtlist.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.Serverkhwtlist)),params,CallBack,showLogcat);
    }

    /**
     * 船板调度订单明细
     * @param params
     * @param CallBack
     */
    public static void ServerdisplistDetail(RequestBean params,DataCallbackListener CallBack){
        // Resource ServerdisplistDetail via AdminPostData.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.ServerdisplistDetail)),params,CallBack,showLogcat);
    }

    /**
     * 模糊查询查询订单
     * @param params
     * @param CallBack
     */
    public static void ServerfuzzyMsg(RequestBean params,DataCallbackListener CallBack){
        // Resource ServerfuzzyMsg; same request body type as fuzzyMsg, but sent through
        // AdminPostData.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.ServerfuzzyMsg)),params,CallBack,showLogcat);
    }

    /**
     * 生成车次
     * @param params
     * @param CallBack
     */
    public static void Serveraddsj(RequestBean params,DataCallbackListener CallBack){
        // Resource Serveraddsj via AdminPostData, whereas addsj below uses PostData.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.Serveraddsj)),params,CallBack,showLogcat);
    }

    /**
     * 查询委托单详细
     * @param params
     * @param CallBack
     */
    public static void ServerKhFhDetail(RequestBean params,DataCallbackListener CallBack){
        // Resource ServerKhFhDetail via AdminPostData, counterpart of KhFhDetail.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.ServerKhFhDetail)),params,CallBack,showLogcat);
    }



/*****************************del***********************************************************/
    /**
     * 获取车次列表
     * @param params
     * @param CallBack
     */
    public static void getDetail(RequestBean params,DataCallbackListener CallBack){
        // Resource getDetail on hosturl via AdminPostData.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.getDetail)),params,CallBack,showLogcat);
    }
    /**
     *生成船板车次
     * @param params
     * @param CallBack
     */
    public static void addsj(RequestBean params,DataCallbackListener CallBack){
        // Resource addsj via PostData; the land and delivery variants follow with addNtsj and
        // deliveryadd.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.addsj)),params,CallBack,showLogcat);
    }

    /**
     *生成陆运车次
     * @param params
     * @param CallBack
     */
    public static void addNtsj(RequestBean params,DataCallbackListener CallBack){
        // Resource addNtsj on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.addNtsj)),params,CallBack,showLogcat);
    }
    /**
     *生成派送车次
     * @param params
     * @param CallBack
     */
    public static void deliveryadd(RequestBean params,DataCallbackListener CallBack){
        // Resource deliveryadd on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.deliveryadd)),params,CallBack,showLogcat);
    }


    /**
     * 修改订单与车次的关系
     * @param params
     * @param CallBack
     */
    public static void updateSj(RequestBean params,DataCallbackListener CallBack){
        // Resource updateSj on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.updateSj)),params,CallBack,showLogcat);
    }

    /**
     * //	获取提货单号(船板)
     * @param params
     * @param CallBack
     */
    public static void sweepYards(RequestBean params,DataCallbackListener CallBack){
        // Resource sweepYards; NtsweepYards and shsweepYards use separate resources on the same
        // base.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.sweepYards)),params,CallBack,showLogcat);
    }
    /**
     * //	获取提货单号(陆运)
     * @param params
     * @param CallBack
     */
    public static void NtsweepYards(RequestBean params,DataCallbackListener CallBack){
        // Resource NtsweepYards on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.NtsweepYards)),params,CallBack,showLogcat);
    }


    /**
     * 生成提货单(船板)
     * @param params
     * @param CallBack
     */
    public static void scanCode(RequestBean params,DataCallbackListener CallBack){
        // Resource scanCode on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.scanCode)),params,CallBack,showLogcat);
    }

    /**
     * 重新扫码(船板)
     * @param params
     * @param CallBack
     */
    public static void shsweepYards(RequestBean params,DataCallbackListener CallBack){
        // Resource shsweepYards; same base and manager call as sweepYards.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.shsweepYards)),params,CallBack,showLogcat);
    }


    /**
     * 收回到客户仓库
     * @param params
     * @param CallBack
     */
    public static void toWarehouse(RequestBean params,DataCallbackListener CallBack){
        // Resource toWarehouse on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.toWarehouse)),params,CallBack,showLogcat);
    }


    /**
     * 保存车辆信息的修改
     * @param params
     * @param CallBack
     */
    public static void editCar(RequestBean params,DataCallbackListener CallBack){
        // Resource editCar; getCarInfo reads through a separate resource, so write and read paths
        // are configured separately.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.editCar)),params,CallBack,showLogcat);
    }

    /**
     * 获取车辆ID
     * @param params
     * @param CallBack
     */
    public static void getCarId(RequestBean params,DataCallbackListener CallBack){
        // Resource getCarId on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getCarId)),params,CallBack,showLogcat);
    }

    /**
     * 保存司机信息的修改
     * @param params
     * @param CallBack
     */
    public static void editDriver(RequestBean params,DataCallbackListener CallBack){
        // Resource editDriver; getDriverInfo is its read counterpart on a separate key.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.editDriver)),params,CallBack,showLogcat);
    }

    /**
     * 获取车辆信息
     * @param params
     * @param CallBack
     */
    public static void getCarInfo(RequestBean params,DataCallbackListener CallBack){
        // Resource getCarInfo on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getCarInfo)),params,CallBack,showLogcat);
    }
    /**
     * 获取制卡信息
     * @param params
     * @param CallBack
     */
    public static void getMakecardMessage(RequestBean params,DataCallbackListener CallBack){
        // Resource getMakecardMessage on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getMakecardMessage)),params,CallBack,showLogcat);
    }
    /**
     * 获取司机信息
     * @param params
     * @param CallBack
     */
    public static void getDriverInfo(RequestBean params,DataCallbackListener CallBack){
        // Resource getDriverInfo on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getDriverInfo)),params,CallBack,showLogcat);
    }

    /**
     * 忘记密码
     * @param params
     * @param CallBack
     */
    public static void forgotPassword(RequestBean params,DataCallbackListener CallBack){
        // The path resource is changepwdbycodeflag, not one named after the method, so trace it by
        // that key.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.changepwdbycodeflag)),params,CallBack,showLogcat);
    }
    /**
     * 平台端忘记密码
     * @param params
     * @param CallBack
     */
    public static void AdminforgotPassword(RequestBean params,DataCallbackListener CallBack){
        // The resource key is changPwd, distinct from changePwd used by modifyUserPswd and
        // adminchangePwd used by modifyAdminPswd, so the three password paths must not be mixed
        // up.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.changPwd)),params,CallBack,showLogcat);
    }
    /**
     * 修改用户信息
     * @param params
     * @param CallBack
     */
    public static void modifyUserInfo(RequestBean params,DataCallbackListener CallBack){
        // Resource modifyUserInfo on hosturl via PostData; modifyAdminUserInfo below uses
        // adminedit with AdminPostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.modifyUserInfo)),params,CallBack,showLogcat);
    }
    /**
     * 修改平台用户信息
     * @param params
     * @param CallBack
     */
    public static void modifyAdminUserInfo(RequestBean params,DataCallbackListener CallBack){
        // The path resource is adminedit, sent through AdminPostData on hosturl.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.adminedit)),params,CallBack,showLogcat);
    }
    /**
     * 上传文件且发送消息
     * @param fileNames
     * @param params
     * @param CallBack
     */
    public static void uploadFile(List<String> fileNames, RequestBean params, DataCallbackListener CallBack) {
        // Sends to the fixed host_teststorefile address through PostFileData, the same call
        // uploadStoreFile makes, so the two produce identical requests for the same arguments.
        OkHttpClientManager.getInstance().PostFileData(host_teststorefile, fileNames, params, CallBack,showLogcat);
    }

    /**
     * Same body as uploadFile: identical address, manager call and arguments, so changing one
     * without the other makes them diverge.
     */
    public static void uploadStoreFile(List<String> fileNames, RequestBean params, DataCallbackListener CallBack) {
        OkHttpClientManager.getInstance().PostFileData(host_teststorefile, fileNames, params, CallBack,showLogcat);
    }

    /**下载附件**/
    public static void downLoadStoreFile(RequestBean flag,DataCallbackListener downLoadCallBack) {
        // GetData2 on the fixed host_teststoredownfile address; downLoadOpenImStoreFile is the
        // same call against the openim store host.
        OkHttpClientManager.getInstance().GetData2(host_teststoredownfile,flag,downLoadCallBack,showLogcat);
    }

    /**
     * 上传聊天图片
     * @param fileNames
     * @param params
     * @param CallBack
     */
    public static void uploadChatFile(List<String> fileNames, RequestBean params, DataCallbackListener CallBack) {
        // PostFileData to host_testchatfile, so chat images use the chat host while uploadFile
        // uses the store host.
        OkHttpClientManager.getInstance().PostFileData(host_testchatfile, fileNames, params, CallBack,showLogcat);
    }
    /*********************************************消息模块*************************************************************/
    /**
     * 获取区域树
     *
     * @param flag
     * @param CallBack
     */
    public static void getAreaTree(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getAreaTree on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getAreaTree)), flag, CallBack,showLogcat);
    }

    /**
     * 获取机构树
     *
     * @param flag
     * @param CallBack
     */
    public static void getOrgContact(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getOrgContact; the org-based lookups below each take a separate resource on the
        // same base.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getOrgContact)), flag, CallBack,showLogcat);
    }

    /**
     * 根据机构获取部门
     *
     * @param flag
     * @param CallBack
     */
    public static void getDeptByOrgId(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getDeptByOrgId on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getDeptByOrgId)), flag, CallBack,showLogcat);
    }

    /**
     * 根据机构获取人员
     *
     * @param flag
     * @param CallBack
     */
    public static void getUserByOrgId(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getUserByOrgId; getUserByDeptId further down narrows by department through its
        // own key.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getUserByOrgId)), flag, CallBack,showLogcat);
    }

    /**
     * 根据机构获取组员
     *
     * @param flag
     * @param CallBack
     */
    public static void getActorByOrgId(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getActorByOrgId on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getActorByOrgId)), flag, CallBack,showLogcat);
    }

    /**
     * 邀请组员
     *
     * @param flag
     * @param CallBack
     */
    public static void reqForActor(RequestBean flag, DataCallbackListener CallBack) {
        // Resource reqForActor; delActor below removes through a separate key.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.reqForActor)), flag, CallBack,showLogcat);
    }

    /**
     * 删除组员
     *
     * @param flag
     * @param CallBack
     */
    public static void delActor(RequestBean flag, DataCallbackListener CallBack) {
        // Resource delActor on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.delActor)), flag, CallBack,showLogcat);
    }

    /**
     * 发送任务留言
     *
     * @param flag
     * @param CallBack
     */
    public static void sendTaskMsg(RequestBean flag, DataCallbackListener CallBack) {
        // Resource sendTaskMsg; taskMsgList in the task section reads messages through its own
        // key.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.sendTaskMsg)), flag, CallBack,showLogcat);
    }

    /**
     * 根据部门获取人员
     *
     * @param flag
     * @param CallBack
     */
    public static void getUserByDeptId(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getUserByDeptId on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getUserByDeptId)), flag, CallBack,showLogcat);
    }

    /**
     * 实名认证
     *
     * @param flag
     * @param CallBack
     */
    public static void doEnterpriseAuth(RequestBean flag, DataCallbackListener CallBack) {
        // Resource doEnterpriseAuth on hosturl, separate from getidentityAuth on hostqcurl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.doEnterpriseAuth)), flag, CallBack,showLogcat);
    }

    /***
     * 获取食堂补助记录和排行榜列表
     *
     * @param flag
     * @param CallBack
     */
    public static void getMealCardConsList(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getMealCardConsList on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getMealCardConsList)), flag, CallBack,showLogcat);
    }

    /**
     * 考勤数据
     *
     * @param flag
     * @param CallBack
     */
    public static void getUserAttendance(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getUserAttendance on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getUserAttendance)), flag, CallBack,showLogcat);
    }

    /**
     * 获取出门证列表
     *
     * @param flag
     * @param CallBack
     */
    public static void getOutProof(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getOutProof; the detail and audit calls below use getOutProofDetail and
        // doOutProofAudit.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getOutProof)), flag, CallBack,showLogcat);
    }

    /**
     * 获取token
     *
     * @param flag
     * @param CallBack
     */
    public static void getAccessToken(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getAccessToken on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getAccessToken)), flag, CallBack,showLogcat);
    }

    /**
     * 获取出门证详情
     *
     * @param flag
     * @param CallBack
     */
    public static void getOutProofDetail(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getOutProofDetail on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getOutProofDetail)), flag, CallBack,showLogcat);
    }

    /**
     * 出门证审核
     *
     * @param flag
     * @param CallBack
     */
    public static void doOutProofAudit(RequestBean flag, DataCallbackListener CallBack) {
        // Resource doOutProofAudit on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.doOutProofAudit)), flag, CallBack,showLogcat);
    }

    /**
     * 根据电话号码获取人员
     *
     * @param flag
     * @param CallBack
     */
    public static void getUserByPhone(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getUserByPhone on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getUserByPhone)), flag, CallBack,showLogcat);
    }

    /**
     * 获取好友列表信息
     *
     * @param flag
     * @param CallBack
     */
    public static void getFriendList(RequestBean flag, DataCallbackListener CallBack) {
        // Reuses the getPhoneBook resource but on hosturl, while getPhoneBook appends it to
        // hostqcurl; with host_test_path and qc_path different, the two URLs differ.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getPhoneBook)), flag, CallBack,showLogcat);
    }

    /**
     * 获取公众账号信息
     *
     * @param flag
     * @param CallBack
     */
    public static void getAdvsiorBook(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getAdvsiorBook, spelled as in the method name, on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getAdvsiorBook)), flag, CallBack,showLogcat);
    }

    /**
     * 添加好友请求
     *
     * @param flag
     * @param CallBack
     */
    public static void requestFriend(RequestBean flag, DataCallbackListener CallBack) {
        // Resource requestFriend; responseFriend answers through a separate key.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.requestFriend)), flag, CallBack,showLogcat);
    }

    /**
     * 好友请求列表信息
     *
     * @param flag
     * @param CallBack
     */
    public static void getFriendReqList(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getFriendReqList on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getFriendReqList)), flag, CallBack,showLogcat);
    }

    /**
     * 同意或拒绝对方添加好友
     *
     * @param flag
     * @param CallBack
     */
    public static void responseFriend(RequestBean flag, DataCallbackListener CallBack) {
        // Resource responseFriend on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.responseFriend)), flag, CallBack,showLogcat);
    }

    /**
     * 获取所有人的qx列表
     *
     * @param flag
     * @param CallBack
     */
    public static void getLocations(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getLocations on hosturl; admingetLocations uses selectPoints on
        // host_gpsinfo_url instead.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getLocations)), flag, CallBack,showLogcat);
    }

    /**
     * 根据人员ID获取qx列表
     *
     * @param flag
     * @param CallBack
     */
    public static void getLocationsByMsg(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getLocationsByMsg on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getLocationsByMsg)), flag, CallBack,showLogcat);
    }

    /**
     * 验货列表（船板
     *
     * @param flag
     * @param CallBack
     */
    public static void getLblist(RequestBean flag, DataCallbackListener CallBack) {
        // The path resource is lbList; the land and delivery lists use ntlbList and dlList.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.lbList)), flag, CallBack,showLogcat);
    }

    /**
     * 验货列表（陆运
     *
     * @param flag
     * @param CallBack
     */
    public static void getNtLblist(RequestBean flag, DataCallbackListener CallBack) {
        // Resource ntlbList on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.ntlbList)), flag, CallBack,showLogcat);
    }

    /**
     * 验货列表（派送）
     *
     * @param flag
     * @param CallBack
     */
    public static void getDlList(RequestBean flag, DataCallbackListener CallBack) {
        // Resource dlList on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.dlList)), flag, CallBack,showLogcat);
    }

    /**
     * 获取已发送数量信息
     *
     * @param flag
     * @param CallBack
     */
    public static void getSendUnSendNums(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getSendUnSendNums; the land and supplier variants below use their own keys.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getSendUnSendNums)), flag, CallBack,showLogcat);
    }

    /**
     * 获取已发送数量信息(陆运)
     *
     * @param flag
     * @param CallBack
     */
    public static void getSendNtUnSendNums(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getSendNtUnSendNums on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getSendNtUnSendNums)), flag, CallBack,showLogcat);
    }

    /**
     * 获取已发送数量信息(供应商返回)
     *
     * @param flag
     * @param CallBack
     */
    public static void getGysSendUnSendNums(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getGysSendUnSendNums on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getGysSendUnSendNums)), flag, CallBack,showLogcat);
    }

    /**
     * 供应商/订货商支出合计
     *
     * @param flag
     * @param CallBack
     */
    public static void sumPrice(RequestBean flag, DataCallbackListener CallBack) {
        // Resource sumPrice on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.sumPrice)), flag, CallBack,showLogcat);
    }

    /**
     * 获取订货商信息
     *
     * @param flag
     * @param CallBack
     */
    public static void getCustCompList(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getCustCompList; getCustOrgList below is a separate path on the same base.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getCustCompList)), flag, CallBack,showLogcat);
    }

    /**
     * 递交交易开票信息
     *
     * @param flag
     * @param CallBack
     */
    public static void transfer(RequestBean flag, DataCallbackListener CallBack) {
        // Resource transfer; transferlist reads back through its own key.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.transfer)), flag, CallBack,showLogcat);
    }

    /**
     * 获取订货商信息(新)
     *
     * @param flag
     * @param CallBack
     */
    public static void getCustOrgList(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getCustOrgList on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getCustOrgList)), flag, CallBack,showLogcat);
    }

    /**
     * 获取付款通知单详细
     *
     * @param flag
     * @param CallBack
     */
    public static void detailList(RequestBean flag, DataCallbackListener CallBack) {
        // Resource detailList on hosturl, unrelated to detail on hostadminurl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.detailList)), flag, CallBack,showLogcat);
    }

    /**
     * 获取开票信息
     *
     * @param flag
     * @param CallBack
     */
    public static void transferlist(RequestBean flag, DataCallbackListener CallBack) {
        // Resource transferlist on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.transferlist)), flag, CallBack,showLogcat);
    }

    /**
     * 获取付款信息
     *
     * @param flag
     * @param CallBack
     */
    public static void paymentList(RequestBean flag, DataCallbackListener CallBack) {
        // The key is paymentlist, lowercase, unlike the method name paymentList.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.paymentlist)), flag, CallBack,showLogcat);
    }

    /**
     * 运费收入支出驳回/递交
     *
     * @param flag
     * @param CallBack
     */
    public static void check(RequestBean flag, DataCallbackListener CallBack) {
        // Resource check on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.check)), flag, CallBack,showLogcat);
    }

    /**
     * 点款通知单金额提交
     *
     * @param flag
     * @param CallBack
     */
    public static void dkdetail(RequestBean flag, DataCallbackListener CallBack) {
        // Resource dkdetail on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.dkdetail)), flag, CallBack,showLogcat);
    }

    /**
     * 获取点款未收入数量信息
     *
     * @param flag
     * @param CallBack
     */
    public static void getUnCheckNum(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getUnCheckNum on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getUnCheckNum)), flag, CallBack,showLogcat);
    }

    /**
     * 根据付款通知单号查看合计
     *
     * @param flag
     * @param CallBack
     */
    public static void transTotal(RequestBean flag, DataCallbackListener CallBack) {
        // Resource transTotal on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.transTotal)), flag, CallBack,showLogcat);
    }

    /**
     * 新三方提货预交易列表
     *
     * @param flag
     * @param CallBack
     */
    public static void transList(RequestBean flag, DataCallbackListener CallBack) {
        // Resource transList on hosturl via AdminPostData; compare translist on hostadminurl,
        // whose key differs only in case.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.transList)), flag, CallBack,showLogcat);
    }

    /**
     * 新三方出货预交易列表
     *
     * @param flag
     * @param CallBack
     */
    public static void listByShiper(RequestBean flag, DataCallbackListener CallBack) {
        // Resource listByShiper on hosturl via AdminPostData.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.listByShiper)), flag, CallBack,showLogcat);
    }

    /**
     * 港口结束重相互收港
     *
     * @param flag
     * @param CallBack
     */
    public static void editState(RequestBean flag, DataCallbackListener CallBack) {
        // Resource editState on hosturl via AdminPostData.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.editState)), flag, CallBack,showLogcat);
    }

    /**
     * 获取泊位信息
     *
     * @param flag
     * @param CallBack
     */
    public static void boatportList(RequestBean flag, DataCallbackListener CallBack) {
        // Resource boatportList, separate from portList on hostadminurl.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.boatportList)), flag, CallBack,showLogcat);
    }

    /**
     * 货码详细
     *
     * @param flag
     * @param CallBack
     */
    public static void trandDetail(RequestBean flag, DataCallbackListener CallBack) {
        // Resource trandDetail on hosturl, unlike transdetail on hostadminurl.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.trandDetail)), flag, CallBack,showLogcat);
    }

    /**
     * 三方交易流程
     *
     * @param flag
     * @param CallBack
     */
    public static void processes(RequestBean flag, DataCallbackListener CallBack) {
        // Resource processes on hosturl via AdminPostData; qc progress uses qcprocesses on
        // hostqcurl.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.processes)), flag, CallBack,showLogcat);
    }

    /**
     * 获取泊位坐标
     *
     * @param flag
     * @param CallBack
     */
    public static void portLocation(RequestBean flag, DataCallbackListener CallBack) {
        // Resource portLocation on hosturl via AdminPostData.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.portLocation)), flag, CallBack,showLogcat);
    }

    /**
     * 确认收款
     *
     * @param flag
     * @param CallBack
     */
    public static void recvTrans(RequestBean flag, DataCallbackListener CallBack) {
        // Resource recvTrans on hosturl via AdminPostData.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.recvTrans)), flag, CallBack,showLogcat);
    }

    /**
     * 取消进港
     *
     * @param flag
     * @param CallBack
     */
    public static void getCommitment2(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getCommitment2, sent with AdminPostData, whereas getCommitment and
        // getCommitment1 use PostData with commitment and commitment1.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.getCommitment2)), flag, CallBack,showLogcat);
    }

    /**
     * 装船完毕
     *
     * @param flag
     * @param CallBack
     */
    public static void loadComplete(RequestBean flag, DataCallbackListener CallBack) {
        // Resource loadComplete on hosturl via AdminPostData.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.loadComplete)), flag, CallBack,showLogcat);
    }

    /**
     * 封仓出港
     *
     * @param flag
     * @param CallBack
     */
    public static void unload(RequestBean flag, DataCallbackListener CallBack) {
        // Resource unload on hosturl via AdminPostData.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.unload)), flag, CallBack,showLogcat);
    }

    /**
     * 收货未到
     *
     * @param flag
     * @param CallBack
     */
    public static void leftPort(RequestBean flag, DataCallbackListener CallBack) {
        // Resource leftPort on hosturl via AdminPostData.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.leftPort)), flag, CallBack,showLogcat);
    }

    /**
     * 提货司机交付实重
     *
     * @param flag
     * @param CallBack
     */
    public static void submitWgt(RequestBean flag, DataCallbackListener CallBack) {
        // Resource submitWgt; compare confirmWgt and obtainWgt, which use hostadminurl.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.submitWgt)), flag, CallBack,showLogcat);
    }

    /**
     * 对接收货意向书
     *
     * @param flag
     * @param CallBack
     */
    public static void report(RequestBean flag, DataCallbackListener CallBack) {
        // Resource report on hosturl with AdminPostData, distinct from Qcreport on hostqcurl.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.report)), flag, CallBack,showLogcat);
    }

    /**
     * 获取装载列表（船板）
     *
     * @param flag
     * @param CallBack
     */
    public static void getlbCarList(RequestBean flag, DataCallbackListener CallBack) {
        // The path resource is lbCarList; the land variant uses ntlbCarList.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.lbCarList)), flag, CallBack,showLogcat);
    }

    /**
     * 获取装载列表（陆运）
     *
     * @param flag
     * @param CallBack
     */
    public static void getNtlbCarList(RequestBean flag, DataCallbackListener CallBack) {
        // Resource ntlbCarList on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.ntlbCarList)), flag, CallBack,showLogcat);
    }

    /**
     * 派送公告
     *
     * @param flag
     * @param CallBack
     */
    public static void isPopup(RequestBean flag, DataCallbackListener CallBack) {
        // Resource isPopup on hosturl; AdminisPopup reads a separate key with the same PostData
        // call.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.isPopup)), flag, CallBack,showLogcat);
    }

    /**
     * 平台公告
     *
     * @param flag
     * @param CallBack
     */
    public static void AdminisPopup(RequestBean flag, DataCallbackListener CallBack) {
        // Resource AdminisPopup, sent with PostData rather than AdminPostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.AdminisPopup)), flag, CallBack,showLogcat);
    }

    /**
     * 获取派送车次进度
     *
     * @param flag
     * @param CallBack
     */
    public static void getdevliveryCarList(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getdevliveryCarList on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getdevliveryCarList)), flag, CallBack,showLogcat);
    }

    /**
     * 获取委托船板司机
     *
     * @param flag
     * @param CallBack
     */
    public static void lbNoCarList(RequestBean flag, DataCallbackListener CallBack) {
        // Resource lbNoCarList; the ntlb, yslb, sb and shlb variants each have their own key on
        // the same base.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.lbNoCarList)), flag, CallBack,showLogcat);
    }

    /**
     * 获取委托司机（陆运）
     *
     * @param flag
     * @param CallBack
     */
    public static void ntlbNoCarList(RequestBean flag, DataCallbackListener CallBack) {
        // Resource ntlbNoCarList on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.ntlbNoCarList)), flag, CallBack,showLogcat);
    }
    /**
     * 获取已送未审
     *
     * @param flag
     * @param CallBack
     */
    public static void yslbNoCarList(RequestBean flag, DataCallbackListener CallBack) {
        // Resource yslbNoCarList on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.yslbNoCarList)), flag, CallBack,showLogcat);
    }
    /**
     * 获取所有车辆
     *
     * @param flag
     * @param CallBack
     */
    public static void CarList(RequestBean flag, DataCallbackListener CallBack) {
        // Resource CarList on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.CarList)), flag, CallBack,showLogcat);
    }

    /**
     * 获取已申报、下厂未委托车次
     *
     * @param flag
     * @param CallBack
     */
    public static void sbNoCarList(RequestBean flag, DataCallbackListener CallBack) {
        // Resource sbNoCarList on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.sbNoCarList)), flag, CallBack,showLogcat);
    }

    /**
     * 车次详细
     *
     * @param flag
     * @param CallBack
     */
    public static void serviceDetail(RequestBean flag, DataCallbackListener CallBack) {
        // Resource serviceDetail on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.serviceDetail)), flag, CallBack,showLogcat);
    }

    /**
     * 获取车次券码
     *
     * @param flag
     * @param CallBack
     */
    public static void servicemkCard(RequestBean flag, DataCallbackListener CallBack) {

        // Sent through PostOkHttpJsonData rather than PostData, like mkCard, ntmkCard and
        // shmkCard, so the card calls share a manager method that differs from their neighbours.
        OkHttpClientManager.getInstance().PostOkHttpJsonData(hosturl.concat(App.getContext().getString(R.string.servicemkCard)), flag, CallBack,showLogcat);
    }

    /**
     * 维修进厂
     *
     * @param flag
     * @param CallBack
     */
    public static void serviceoutFactory(RequestBean flag, DataCallbackListener CallBack) {
        // Resource serviceoutFactory on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.serviceoutFactory)), flag, CallBack,showLogcat);
    }

    /**
     * 获取盈利车辆
     *
     * @param flag
     * @param CallBack
     */
    public static void shlbNoCarList(RequestBean flag, DataCallbackListener CallBack) {
        // Resource shlbNoCarList on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.shlbNoCarList)), flag, CallBack,showLogcat);
    }

    /**
     * 提货单更改
     *
     * @param flag
     * @param CallBack
     */
    public static void updateDetail(RequestBean flag, DataCallbackListener CallBack) {
        // Resource updateDetail on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.updateDetail)), flag, CallBack,showLogcat);
    }

    /**
     * 提货单扫码(管理员)
     *
     * @param flag
     * @param CallBack
     */
    public static void repository(RequestBean flag, DataCallbackListener CallBack) {
        // Resource repository; findRepository and ntfindRepository are separate paths.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.repository)), flag, CallBack,showLogcat);
    }

    /**
     * 获取通知
     *
     * @param flag
     * @param CallBack
     */
    public static void notice(RequestBean flag, DataCallbackListener CallBack) {
        // Resource notice on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.notice)), flag, CallBack,showLogcat);
    }

    /**
     * 派送司机进程(打印)
     *
     * @param flag
     * @param CallBack
     */
    public static void getlbDetailList(RequestBean flag, DataCallbackListener CallBack) {
        // The path resource is lbDetailList; getntlbDetailList uses ntlbDetailList.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.lbDetailList)), flag, CallBack,showLogcat);
    }

    /**
     * 根据进厂编号获取提货番号
     *
     * @param flag
     * @param CallBack
     */
    public static void getCommitment(RequestBean flag, DataCallbackListener CallBack) {
        // The path resource is commitment; getCommitment1 uses commitment1 with the same PostData
        // call.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.commitment)), flag, CallBack,showLogcat);
    }

    /**
     * 根据进厂编号获取提货番号(陆运)
     *
     * @param flag
     * @param CallBack
     */
    public static void getCommitment1(RequestBean flag, DataCallbackListener CallBack) {
        // Resource commitment1 on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.commitment1)), flag, CallBack,showLogcat);
    }

    /**
     * 提货份量是否多次确认
     *
     * @param flag
     * @param CallBack
     */
    public static void isConfirm(RequestBean flag, DataCallbackListener CallBack) {
        // Resource isConfirm on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.isConfirm)), flag, CallBack,showLogcat);
    }

    /**
     * 派送司机进程(打印)
     *
     * @param flag
     * @param CallBack
     */
    public static void getntlbDetailList(RequestBean flag, DataCallbackListener CallBack) {
        // Resource ntlbDetailList on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.ntlbDetailList)), flag, CallBack,showLogcat);
    }

    /**
     * 获取车辆进度
     *
     * @param flag
     * @param CallBack
     */
    public static void getcarState(RequestBean flag, DataCallbackListener CallBack) {
        // The path resource is carState; selectCurrentOrbit reaches a different endpoint on
        // host_gpsinfo_url.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.carState)), flag, CallBack,showLogcat);
    }

    /**
     * 获取派送订单明细
     *
     * @param flag
     * @param CallBack
     */
    public static void getdevliverylbDetailList(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getdevliverylbDetailList on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getdevliverylbDetailList)), flag, CallBack,showLogcat);
    }
    /**
     * 获取车次券码（船板）
     *
     * @param flag
     * @param CallBack
     */
    public static void mkCard(RequestBean flag, DataCallbackListener CallBack) {

        // PostOkHttpJsonData with the mkCard resource, matching the other card calls.
        OkHttpClientManager.getInstance().PostOkHttpJsonData(hosturl.concat(App.getContext().getString(R.string.mkCard)), flag, CallBack,showLogcat);
    }
    /**
     * 获取车次券码（陆运）
     * @param flag
     * @param CallBack
     */
    public static void ntmkCard(RequestBean flag, DataCallbackListener CallBack) {
        // PostOkHttpJsonData with ntmkCard on hosturl.
        OkHttpClientManager.getInstance().PostOkHttpJsonData(hosturl.concat(App.getContext().getString(R.string.ntmkCard)), flag, CallBack,showLogcat);
    }
    /**
     * 获取车次券码（船板, 收货车号控制）
     * @param flag
     * @param CallBack
     */
    public static void shmkCard(RequestBean flag, DataCallbackListener CallBack) {
        // PostOkHttpJsonData with shmkCard on hosturl.
        OkHttpClientManager.getInstance().PostOkHttpJsonData(hosturl.concat(App.getContext().getString(R.string.shmkCard)), flag, CallBack,showLogcat);
    }
    /**
     * 船板，厂门进场
     *
     * @param flag
     * @param CallBack
     */
    public static void outFactory(RequestBean flag, DataCallbackListener CallBack) {
        // Resource outFactory; the land, delivery, zmy and service variants each take their own
        // key.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.outFactory)), flag, CallBack,showLogcat);
    }
    /**
     * 取消申报
     *
     * @param flag
     * @param CallBack
     */
    public static void cancelSub(RequestBean flag, DataCallbackListener CallBack) {
        // Resource cancelSub on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.cancelSub)), flag, CallBack,showLogcat);
    }

    /**
     * 陆运，厂门进场
     *
     * @param flag
     * @param CallBack
     */
    public static void ntoutFactory(RequestBean flag, DataCallbackListener CallBack) {
        // Resource ntoutFactory on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.ntoutFactory)), flag, CallBack,showLogcat);
    }

    /**
     * 船板，走码上
     *
     * @param flag
     * @param CallBack
     */
    public static void zmyOutFactory(RequestBean flag, DataCallbackListener CallBack) {
        // Resource zmyOutFactory on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.zmyOutFactory)), flag, CallBack,showLogcat);
    }

    /**
     * 派送，厂门进场
     *
     * @param flag
     * @param CallBack
     */
    public static void deliveryoutFactory(RequestBean flag, DataCallbackListener CallBack) {
        // Resource deliveryoutFactory on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.deliveryoutFactory)), flag, CallBack,showLogcat);
    }



    /***************************************设置相关业务分类********************************************/

    /**
     * 设置角色
     *
     * @param flag
     * @param CallBack
     */
    public static void chooseRole(RequestBean flag, DataCallbackListener CallBack) {
        // Resource chooseRole on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.chooseRole)), flag, CallBack,showLogcat);
    }

    /**
     * 获取用户服务接口
     * @param flag
     * @param CallBack
     */
    public static void getSelectedServ(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getSelectedServ; getSelectableServ below differs only in key.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getSelectedServ)), flag, CallBack,showLogcat);
    }
    /**
     * 获取操作步骤
     * @param flag
     * @param CallBack
     */
    public static void getSelectableServ(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getSelectableServ on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getSelectableServ)), flag, CallBack,showLogcat);
    }

    /**
     * 添加用户服务接口
     *
     * @param flag
     * @param CallBack
     */
    public static void addUserServ(RequestBean flag, DataCallbackListener CallBack) {
        // Resource addUserServ; removeUserServ removes through a separate key.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.addUserServ)), flag, CallBack,showLogcat);
    }

    /**
     * 删除用户服务接口
     *
     * @param flag
     * @param CallBack
     */
    public static void removeUserServ(RequestBean flag, DataCallbackListener CallBack) {
        // Resource removeUserServ on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.removeUserServ)), flag, CallBack,showLogcat);
    }

    /**
     * 获取首页轮播图
     *
     * @param flag
     * @param CallBack
     */
    public static void getIdxImgs(RequestBean flag, DataCallbackListener CallBack) {
        // Resource getIdxImgs on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getIdxImgs)), flag, CallBack,showLogcat);
    }


    /**
     * 用户注销
     *
     * @param flag
     * @param CallBack
     */
    public static void userLogout(RequestBean flag, DataCallbackListener CallBack) {
        // Resource userLogout via PostData; phoneLogout below uses AdminPostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.userLogout)), flag, CallBack,showLogcat);
    }
    /**
     * 平台端注销
     *
     * @param flag
     * @param CallBack
     */
    public static void phoneLogout(RequestBean flag, DataCallbackListener CallBack) {
        // Resource phoneLogout via AdminPostData on hosturl.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.phoneLogout)), flag, CallBack,showLogcat);
    }
    /**
     * 获取用户信息通过聊天ID
     *
     * @param flag
     * @param CallBack
     */
    public static void getUserInfoByImId(RequestBean flag, DataCallbackListener CallBack) {
        // Built on host_testchat, so it goes to the chat host rather than hosturl.
        OkHttpClientManager.getInstance().PostData(host_testchat.concat(App.getContext().getString(R.string.getUserInfoByImId)), flag, CallBack,showLogcat);
    }
    /************************************设置******************************************************/

    /**
     * 修改登录密码
     *
     * @param params
     * @param CallBack
     */
    public static void modifyUserPswd(RequestBean params, DataCallbackListener CallBack) {
        // The path resource is changePwd; the admin version uses adminchangePwd through
        // AdminPostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.changePwd)), params, CallBack,showLogcat);
    }
    /**
     * 修改平台端登录密码
     *
     * @param params
     * @param CallBack
     */
    public static void modifyAdminPswd(RequestBean params, DataCallbackListener CallBack) {
        // Resource adminchangePwd via AdminPostData on hosturl.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.adminchangePwd)), params, CallBack,showLogcat);
    }
    /**
     * 修改绑定的手机号码
     *
     * @param params
     * @param CallBack
     */
    public static void modifyUserAccount(RequestBean params, DataCallbackListener CallBack) {
        // The path resource is changePhoneByCodeFlag, not one named after the method.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.changePhoneByCodeFlag)), params, CallBack,showLogcat);
    }

    /**
     * 查找人员
     *
     * @param params
     * @param CallBack
     */
    public static void searchUser(RequestBean params, DataCallbackListener CallBack) {
        // Resource searchUser on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.searchUser)), params, CallBack,showLogcat);
    }


    /*****************************************蛋糕劵***********************************************************/

    /**
     * 根据日期查询收到的蛋糕
     *
     * @param params
     * @param CallBack
     */
    public static void getCakeCalendar(RequestBean params, DataCallbackListener CallBack) {
        // Resource getCakeCalendar on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getCakeCalendar)), params, CallBack,showLogcat);
    }

    /**
     * 购买蛋糕数量提交
     *
     * @param params
     * @param CallBack
     */
    public static void getCake(RequestBean params, DataCallbackListener CallBack) {
        // Resource getCake; getCakeQRCode and getCakeState follow with their own keys.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getCake)), params, CallBack,showLogcat);
    }

    /**
     * 购买成功后生成二维码
     *
     * @param params
     * @param CallBack
     */
    public static void getCakeQRCode(RequestBean params, DataCallbackListener CallBack) {
        // Resource getCakeQRCode on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getCakeQRCode)), params, CallBack,showLogcat);
    }

    /**
     * 获取蛋糕扫描状态
     *
     * @param params
     * @param CallBack
     */
    public static void getCakeState(RequestBean params, DataCallbackListener CallBack) {
        // Resource getCakeState on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getCakeState)), params, CallBack,showLogcat);
    }


    /*********************************************薪酬***********************************************************/

    /**
     * 获取薪酬表
     *
     * @param params
     * @param CallBack
     */
    public static void getSalary(RequestBean params, DataCallbackListener CallBack) {
        // Resource getSalary on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getSalary)), params, CallBack,showLogcat);
    }
    /**
     * 获取钱包充值URL
     *
     * @param params
     * @param CallBack
     */
    public static void getCardPayThirdUrl(RequestBean params, DataCallbackListener CallBack) {
        // Resource getCardPayThirdUrl on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getCardPayThirdUrl)), params, CallBack,showLogcat);
    }
    /**
     * 获取钱包挂失URL
     *
     * @param params
     * @param CallBack
     */
    public static void getCardLoseCardThirdUrl(RequestBean params, DataCallbackListener CallBack) {
        // Resource getCardLoseCardThirdUrl on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getCardLoseCardThirdUrl)), params, CallBack,showLogcat);
    }
    /**
     * 钱包身份认证
     *
     * @param params
     * @param CallBack
     */
    public static void do3rdAuth(RequestBean params, DataCallbackListener CallBack) {
        // Resource do3rdAuth on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.do3rdAuth)), params, CallBack,showLogcat);
    }






    /**
     * 获取离线消息通过聊天ID
     *
     * @param params
     * @param CallBack
     */
    public static void GetOfflineMsgByImId(RequestBean params, DataCallbackListener CallBack) {
        // On host_testchat through PostOkHttpJsonData, while GetOfflineUserInfoByImId on the same
        // host uses PostData.
        OkHttpClientManager.getInstance().PostOkHttpJsonData(host_testchat.concat(App.getContext().getString(R.string.getOfflineMsgByImId)), params, CallBack,showLogcat);
    }

    /**
     * 获取离线用户信息通过聊天ID
     *
     * @param params
     * @param CallBack
     */
    public static void GetOfflineUserInfoByImId(RequestBean params, DataCallbackListener CallBack) {
        // PostData on host_testchat with getOfflineUserInfoByImId, whose key starts lowercase.
        OkHttpClientManager.getInstance().PostData(host_testchat.concat(App.getContext().getString(R.string.getOfflineUserInfoByImId)), params, CallBack,showLogcat);
    }


    /****************************************************待办事宜**********************************************************************/
/**
 * 待办列表
 *
 * @param params
 * @param CallBack
 */
public static void GetTodo(RequestBean params, DataCallbackListener CallBack) {
    OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.todo)), params, CallBack,showLogcat);
}

    /*****************************************************任务**********************************************************/


    /**
     * 创建任务
     *
     * @param params
     * @param CallBack
     */
    public static void CreateTask(RequestBean params, DataCallbackListener CallBack) {
        // Resource createTask; modifyTask and taskDetail follow with separate keys.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.createTask)), params, CallBack,showLogcat);
    }

    /**
     * 我的任务
     *
     * @param params
     * @param CallBack
     */
    public static void getTaskList(RequestBean params, DataCallbackListener CallBack) {
        // The path resource is taskList, not getTaskList.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.taskList)), params, CallBack,showLogcat);
    }

    /**
     * 响应任务
     *
     * @param params
     * @param CallBack
     */
    public static void respForActor(RequestBean params, DataCallbackListener CallBack) {
        // Resource respForActor on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.respForActor)), params, CallBack,showLogcat);
    }


    /**
     * 修改任务
     *
     * @param params
     * @param CallBack
     */
    public static void modifyTask(RequestBean params, DataCallbackListener CallBack) {
        // Resource modifyTask on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.modifyTask)), params, CallBack,showLogcat);
    }

    /**
     * 任务详情
     *
     * @param params
     * @param CallBack
     */
    public static void taskDetail(RequestBean params, DataCallbackListener CallBack) {
        // Resource taskDetail on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.taskDetail)), params, CallBack,showLogcat);
    }

    /**
     * 任务程度列表
     *
     * @param params
     * @param CallBack
     */
    public static void taskIdx(RequestBean params, DataCallbackListener CallBack) {
        // Resource taskIdx on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.taskIdx)), params, CallBack,showLogcat);
    }

    /**
     * 查看留言
     *
     * @param params
     * @param CallBack
     */
    public static void taskMsgList(RequestBean params, DataCallbackListener CallBack) {
        // Resource taskMsgList; sendTaskMsg writes through its own key.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.taskMsgList)), params, CallBack,showLogcat);
    }

    /**
     * 查看里程碑子项
     *
     * @param params
     * @param CallBack
     */
    public static void taskItemList(RequestBean params, DataCallbackListener CallBack) {
        // Resource taskItemList on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.taskItemList)), params, CallBack,showLogcat);
    }

    /**
     * 查看组员列表
     * @param params
     * @param CallBack
     */
    public static void taskActorList(RequestBean params, DataCallbackListener CallBack) {
        // Resource taskActorList on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.taskActorList)), params, CallBack,showLogcat);
    }

    /**
     * 创建里程碑子项
     * @param params
     * @param CallBack
     */
    public static void createTaskItem(RequestBean params, DataCallbackListener CallBack) {
        // Resource createTaskItem; delTaskItem and modifyTaskItem use their own keys.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.createTaskItem)), params, CallBack,showLogcat);
    }

    /**
     * 删除里程碑子项
     * @param params
     * @param CallBack
     */
    public static void delTaskItem(RequestBean params, DataCallbackListener CallBack) {
        // Resource delTaskItem on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.delTaskItem)), params, CallBack,showLogcat);
    }

    /**
     * 获取组员的里程碑子项
     * @param params
     * @param CallBack
     */
    public static void getTaskItemForActor(RequestBean params, DataCallbackListener CallBack) {
        // Resource getTaskItemForActor on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getTaskItemForActor)), params, CallBack,showLogcat);
    }

    /**
     * 修改里程碑子项
     * @param params
     * @param CallBack
     */
    public static void modifyTaskItem(RequestBean params, DataCallbackListener CallBack) {
        // Resource modifyTaskItem on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.modifyTaskItem)), params, CallBack,showLogcat);
    }

    /************************************公众号********************************************************************/

    /**
     * 最新添加
     *
     * @param params
     * @param CallBack
     */
    public static void GetLatestArticle(RequestBean params, DataCallbackListener CallBack) {
        // Resource key getLatestArticle begins lowercase, unlike the method name.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getLatestArticle)), params, CallBack,showLogcat);
    }
    /*******************************************comment模块*******************************************************************/
    /**
     * 查找所有公众号
     *
     * @param params
     * @param CallBack
     */
    public static void getAllPublicAccounts(RequestBean params, DataCallbackListener CallBack) {
        // Resource getAllPublicAccounts on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getAllPublicAccounts)), params, CallBack,showLogcat);
    }
    /**
     * 查找我关注的公众号
     *
     * @param params
     * @param CallBack
     */
    public static void getMyPublicAccounts(RequestBean params, DataCallbackListener CallBack) {
        // Resource getMyPublicAccounts on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getMyPublicAccounts)), params, CallBack,showLogcat);
    }

    /**
     * 查找收藏
     *
     * @param params
     * @param CallBack
     */
    public static void getMyStores(RequestBean params, DataCallbackListener CallBack) {
        // Unlike its PostData neighbours, this goes through GetData2 on host_storeworker_url with
        // the getfocus resource, the same base as deleteFocus and judgefocus.
        OkHttpClientManager.getInstance().GetData2(host_storeworker_url.concat(App.getContext().getString(R.string.getfocus)), params, CallBack,showLogcat);
    }

    /**
     * 查找码上意向单
     *
     * @param params
     * @param CallBack
     */
    public static void warehouseall(RequestBean params, DataCallbackListener CallBack) {
        // GetData2 on host_storeworker_url with the warehouseall resource.
        OkHttpClientManager.getInstance().GetData2(host_storeworker_url.concat(App.getContext().getString(R.string.warehouseall)), params, CallBack,showLogcat);
    }

    /**
     * 根据ID获取公众账号
     *
     * @param params
     * @param CallBack
     */
    public static void getPublicAccountById(RequestBean params, DataCallbackListener CallBack) {
        // Resource getPublicAccountById on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getPublicAccountById)), params, CallBack,showLogcat);
    }

    /**
     * 获取文章信息流
     *
     * @param params
     * @param CallBack
     */
    public static void getArticleStream(RequestBean params, DataCallbackListener CallBack) {
        // Resource getArticleStream on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getArticleStream)), params, CallBack,showLogcat);
    }

    /**
     * 查找我的关注文章
     *
     * @param params
     * @param CallBack
     */
    public static void getArticleByPublicAccount(RequestBean params, DataCallbackListener CallBack) {
        // Resource getArticleByPublicAccount on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getArticleByPublicAccount)), params, CallBack,showLogcat);
    }

    /**
     * 获取文章详细
     *
     * @param params
     * @param CallBack
     */
    public static void getArticleDetail(RequestBean params, DataCallbackListener CallBack) {
        // Resource getArticleDetail on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getArticleDetail)), params, CallBack,showLogcat);
    }

    /**
     * 根据公众号获取文章列表
     *
     * @param params
     * @param CallBack
     */
    public static void getHtmlBySheet(RequestBean params, DataCallbackListener CallBack) {
        // Resource getHtmlBySheet on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getHtmlBySheet)), params, CallBack,showLogcat);
    }

    /**
     * 点赞、收藏、评论
     *
     * @param params
     * @param CallBack
     */
    public static void articleOpt(RequestBean params, DataCallbackListener CallBack) {
        // Resource articleOpt on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.articleOpt)), params, CallBack,showLogcat);
    }

    /**
     * 关注、取关公众号
     *
     * @param params
     * @param CallBack
     */
    public static void followIt(RequestBean params, DataCallbackListener CallBack) {
        // Resource followIt on hosturl; the same call is used whether following or unfollowing, so
        // the RequestBean must say which.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.followIt)), params, CallBack,showLogcat);
    }

    /**
     * 搜索公众账号
     *
     * @param params
     * @param CallBack
     */
    public static void searchPublicAccount(RequestBean params, DataCallbackListener CallBack) {
        // Resource searchPublicAccount on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.searchPublicAccount)), params, CallBack,showLogcat);
    }

    /**
     * 获取订阅通道
     *
     * @param params
     * @param CallBack
     */
    public static void getPushTags(RequestBean params, DataCallbackListener CallBack) {
        // Resource getPushTags on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getPushTags)), params, CallBack,showLogcat);
    }


    /**
     * 更新qx
     *
     * @param params
     * @param CallBack
     */
    public static void updateMap(RequestBean params, DataCallbackListener CallBack) {
        // Resource updateMap on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.updateMap)), params, CallBack,showLogcat);
    }

    /*************************************************指导手册************************************************************/
    /**
     * 获取指导手册
     *
     * @param params
     * @param CallBack
     */
    public static void getUserGuideUrl(RequestBean params, DataCallbackListener CallBack) {
        // Resource getUserGuideUrl on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.getUserGuideUrl)), params, CallBack,showLogcat);
    }

    /************************************************三方交易*********************************************************/
    /**
     * 获取泊位在港动态详细（船板）
     * @param params
     * @param CallBack
     */
    public static void gpsInfo(RequestBean params, DataCallbackListener CallBack) {
        // One of two calls on host_gpsinfo_url that use PostData; the other gps calls, except
        // vehicleInfo, use AdminPostData.
        OkHttpClientManager.getInstance().PostData(host_gpsinfo_url.concat(App.getContext().getString(R.string.gpsInfo)), params, CallBack,showLogcat);
    }

    /**
     * 获取泊位在港车辆、计划车次信息量
     *
     * @param params
     * @param CallBack
     */
    public static void selectPointsListNum(RequestBean params, DataCallbackListener CallBack) {
        // AdminPostData on host_gpsinfo_url with selectPointsListNum.
        OkHttpClientManager.getInstance().AdminPostData(host_gpsinfo_url.concat(App.getContext().getString(R.string.selectPointsListNum)), params, CallBack,showLogcat);
    }

    /**
     * 陆运-获取泊位在港动态详细
     * @param params
     * @param CallBack
     */
    public static void selectOrderApplyList(RequestBean params, DataCallbackListener CallBack) {
        // Despite its place among the gps calls, this builds on hosturl, so it follows hosturl
        // rather than the gps host.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.selectOrderApplyList)), params, CallBack,showLogcat);
    }

    /**
     * 三方泊位进港车辆、派送在途车辆
     *
     * @param params
     * @param CallBack
     */
    public static void selectTypesNum(RequestBean params, DataCallbackListener CallBack) {
        // AdminPostData on host_gpsinfo_url with selectTypesNum.
        OkHttpClientManager.getInstance().AdminPostData(host_gpsinfo_url.concat(App.getContext().getString(R.string.selectTypesNum)), params, CallBack,showLogcat);
    }

    /**
     * 获取派送量
     *
     * @param params
     * @param CallBack
     */
    public static void number(RequestBean params, DataCallbackListener CallBack) {
        // GetData2 on host_storeworker_url with the number resource.
        OkHttpClientManager.getInstance().GetData2(host_storeworker_url.concat(App.getContext().getString(R.string.number)), params, CallBack,showLogcat);
    }

    /**
     * 获取委托单
     *
     * @param params
     * @param CallBack
     */
    public static void serverorderlist(RequestBean params, DataCallbackListener CallBack) {
        // Resource serverorderlist via AdminPostData; orderlist below uses PostData.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.serverorderlist)), params, CallBack,showLogcat);
    }

    /**
     * 获取派送订单明细
     *
     * @param params
     * @param CallBack
     */
    public static void serverorderdetail(RequestBean params, DataCallbackListener CallBack) {
        // Resource serverorderdetail via AdminPostData.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.serverorderdetail)), params, CallBack,showLogcat);
    }

    /**
     * 获取待分配车辆
     *
     * @param params
     * @param CallBack
     */
    public static void serverunFinishedNum(RequestBean params, DataCallbackListener CallBack) {
        // Resource serverunFinishedNum via AdminPostData; orderNums reads unFinishedNum with
        // PostData.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.serverunFinishedNum)), params, CallBack,showLogcat);
    }
    /**
     * 按状态统计数量
     *
     * @param params
     * @param CallBack
     */
    public static void countByState(RequestBean params, DataCallbackListener CallBack) {
        // Resource countByState on hosturl via AdminPostData.
        OkHttpClientManager.getInstance().AdminPostData(hosturl.concat(App.getContext().getString(R.string.countByState)), params, CallBack,showLogcat);
    }
    /**
     * 获取订单列表
     *
     * @param params
     * @param CallBack
     */
    public static void orderlist(RequestBean params, DataCallbackListener CallBack) {
        // Resource orderlist on hosturl via PostData.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.orderlist)), params, CallBack,showLogcat);
    }
    /**
     * 获取派送订单明细
     *
     * @param params
     * @param CallBack
     */
    public static void orderdetail(RequestBean params, DataCallbackListener CallBack) {
        // Resource orderdetail on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.orderdetail)), params, CallBack,showLogcat);
    }

    /**
     * 申报车辆
     *
     * @param params
     * @param CallBack
     */
    public static void insertOrderApply(RequestBean params, DataCallbackListener CallBack) {
        // Resource insertOrderApply on hosturl.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.insertOrderApply)), params, CallBack,showLogcat);
    }
    /**
     * 获取未完成数量
     *
     * @param params
     * @param CallBack
     */
    public static void orderNums(RequestBean params, DataCallbackListener CallBack) {
        // The path resource is unFinishedNum, not one named after the method.
        OkHttpClientManager.getInstance().PostData(hosturl.concat(App.getContext().getString(R.string.unFinishedNum)), params, CallBack,showLogcat);
    }

    /**
     * 获取容量
     *
     * @param params
     * @param CallBack
     */
    public static void carnumber(RequestBean params, DataCallbackListener CallBack) {
        // GetData2 on host_storeworker_url with carnumber; gettotalcars below uses its own key.
        OkHttpClientManager.getInstance().GetData2(host_storeworker_url.concat(App.getContext().getString(R.string.carnumber)), params, CallBack,showLogcat);
    }

    /**
     * 获取容量
     *
     * @param params
     * @param CallBack
     */
    public static void gettotalcars(RequestBean params, DataCallbackListener CallBack) {
        // GetData2 on host_storeworker_url with gettotalcars.
        OkHttpClientManager.getInstance().GetData2(host_storeworker_url.concat(App.getContext().getString(R.string.gettotalcars)), params, CallBack,showLogcat);
    }

    /**
     * 获取库
     *
     * @param params
     * @param CallBack
     */
    public static void gettotalwarehouses(RequestBean params, DataCallbackListener CallBack) {
        // GetData2 on host_storeworker_url with gettotalwarehouses.
        OkHttpClientManager.getInstance().GetData2(host_storeworker_url.concat(App.getContext().getString(R.string.gettotalwarehouses)), params, CallBack,showLogcat);
    }

    /*******************************************************三方gps*******************************************************************************************/

    /**
     * 获取泊位在港车辆详细
     * @param params
     * @param CallBack
     */
    public static void selectCurrentPOS(RequestBean params, DataCallbackListener CallBack) {
        // AdminPostData on host_gpsinfo_url with selectCurrentPOS.
        OkHttpClientManager.getInstance().AdminPostData(host_gpsinfo_url.concat(App.getContext().getString(R.string.selectCurrentPOS)), params, CallBack,showLogcat);
    }
    /**
     * 获取所有的qx列表
     *
     * @param params
     * @param CallBack
     */
    public static void admingetLocations(RequestBean params, DataCallbackListener CallBack) {
        // The path resource is selectPoints on host_gpsinfo_url, unlike getLocations on hosturl.
        OkHttpClientManager.getInstance().AdminPostData(host_gpsinfo_url.concat(App.getContext().getString(R.string.selectPoints)), params, CallBack,showLogcat);
    }
    /**
     * 获取轨迹列表
     *
     * @param params
     * @param CallBack
     */
    public static void followList(RequestBean params, DataCallbackListener CallBack) {
        // Back on hostadminurl with AdminPostData for followList; followLoc, gpspush and
        // getLocation share this base.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.followList)), params, CallBack,showLogcat);
    }

    /**
     * 轨迹推送
     *
     * @param params
     * @param CallBack
     */
    public static void gpspush(RequestBean params, DataCallbackListener CallBack) {
        // Resource gpspush on hostadminurl.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.gpspush)), params, CallBack,showLogcat);
    }

    /**
     * 查询轨迹详细
     *
     * @param params
     * @param CallBack
     */
    public static void followLoc(RequestBean params, DataCallbackListener CallBack) {
        // Resource followLoc on hostadminurl; followLoc2_0 below uses a different base and manager
        // method.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.followLoc)), params, CallBack,showLogcat);
    }

    /**
     * 保存收藏信息
     *
     * @param params
     * @param CallBack
     */
    public static void followLoc2_0(RequestBean params, DataCallbackListener CallBack) {
        // Despite its name, this reads the savefocusinfo resource through GetData2 on
        // host_storeworker_url, sharing nothing with followLoc.
        OkHttpClientManager.getInstance().GetData2(host_storeworker_url.concat(App.getContext().getString(R.string.savefocusinfo)), params, CallBack,showLogcat);
    }

    /**
     * 删除收藏
     *
     * @param params
     * @param CallBack
     */
    public static void deleteFocus(RequestBean params, DataCallbackListener CallBack) {
        // GetData2 on host_storeworker_url with deleteFocus.
        OkHttpClientManager.getInstance().GetData2(host_storeworker_url.concat(App.getContext().getString(R.string.deleteFocus)), params, CallBack,showLogcat);
    }

    /**
     * 判断是否收藏
     *
     * @param params
     * @param CallBack
     */
    public static void judgefocus(RequestBean params, DataCallbackListener CallBack) {
        // GetData2 on host_storeworker_url with judgefocus.
        OkHttpClientManager.getInstance().GetData2(host_storeworker_url.concat(App.getContext().getString(R.string.judgefocus)), params, CallBack,showLogcat);
    }

    /**
     * 查询轨迹详细
     *
     * @param params
     * @param CallBack
     */
    public static void getLocation(RequestBean params, DataCallbackListener CallBack) {
        // Resource getLocation on hostadminurl.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.getLocation)), params, CallBack,showLogcat);
    }

    /**
     * 查询预约信息
     *
     * @param params
     * @param CallBack
     */
    public static void orderMessge(RequestBean params, DataCallbackListener CallBack) {
        // Resource orderMessge, spelled as in the method name.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.orderMessge)), params, CallBack,showLogcat);
    }

    /**
     * 查询申请数量
     *
     * @param params
     * @param CallBack
     */
    public static void applydetail(RequestBean params, DataCallbackListener CallBack) {
        // Resource applydetail on hostadminurl; applyupdate writes through its own key.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.applydetail)), params, CallBack,showLogcat);
    }

    /**
     * 更细申请数量
     *
     * @param params
     * @param CallBack
     */
    public static void applyupdate(RequestBean params, DataCallbackListener CallBack) {
        // Resource applyupdate on hostadminurl.
        OkHttpClientManager.getInstance().AdminPostData(hostadminurl.concat(App.getContext().getString(R.string.applyupdate)), params, CallBack,showLogcat);
    }

    /**
     * 查询与当前泊位相互作业的所有车辆
     *
     * @param params
     * @param CallBack
     */
    public static void selectVehicleList(RequestBean params, DataCallbackListener CallBack) {
        // AdminPostData on host_gpsinfo_url; selectVehicleList2_0 reaches a separate endpoint via
        // GetData2 on host_storeworker_url.
        OkHttpClientManager.getInstance().AdminPostData(host_gpsinfo_url.concat(App.getContext().getString(R.string.selectVehicleList)), params, CallBack,showLogcat);
    }

    /**
     * 新ERP系统查询与当前泊位相互作业的所有车辆
     * @param params
     * @param CallBack
     */
    public static void selectVehicleList2_0(RequestBean params, DataCallbackListener CallBack) {
        // GetData2 on host_storeworker_url with selectVehicleList2_0.
        OkHttpClientManager.getInstance().GetData2(host_storeworker_url.concat(App.getContext().getString(R.string.selectVehicleList2_0)), params, CallBack,showLogcat);
    }

    /**
     * 确认到货
     *
     * @param params
     * @param CallBack
     */
    public static void come(RequestBean params, DataCallbackListener CallBack) {
        // GetData2 on host_storeworker_url with the come resource.
        OkHttpClientManager.getInstance().GetData2(host_storeworker_url.concat(App.getContext().getString(R.string.come)), params, CallBack,showLogcat);
    }

    /**
     * 派送单号渠道查询
     *
     * @param params
     * @param CallBack
     */
    public static void selectOutRanVehicleList(RequestBean params, DataCallbackListener CallBack) {
        // AdminPostData on host_gpsinfo_url with selectOutRanVehicleList.
        OkHttpClientManager.getInstance().AdminPostData(host_gpsinfo_url.concat(App.getContext().getString(R.string.selectOutRanVehicleList)), params, CallBack,showLogcat);
    }

    /**
     * 获取车辆进度
     *
     * @param params
     * @param CallBack
     */
    public static void selectCurrentOrbit(RequestBean params, DataCallbackListener CallBack) {
        // AdminPostData on host_gpsinfo_url with selectCurrentOrbit.
        OkHttpClientManager.getInstance().AdminPostData(host_gpsinfo_url.concat(App.getContext().getString(R.string.selectCurrentOrbit)), params, CallBack,showLogcat);
    }

    /**
     * 车辆信息加载
     *
     * @param params
     * @param CallBack
     */
    public static void vehicleInfo(RequestBean params, DataCallbackListener CallBack) {
        // PostData on host_gpsinfo_url, the second gps-host call besides gpsInfo that avoids
        // AdminPostData.
        OkHttpClientManager.getInstance().PostData(host_gpsinfo_url.concat(App.getContext().getString(R.string.vehicleInfo)), params, CallBack,showLogcat);
    }

    /**
     * 获取公告
     *
     * @param params
     * @param CallBack
     */
    public static void getNotices(RequestBean params, DataCallbackListener CallBack) {
        // The base is hosturl, from the host resources. This is the only call that goes through
        // PostDataNotice.
        OkHttpClientManager.getInstance().PostDataNotice(hosturl.concat(App.getContext().getString(R.string.getNotice)), params, CallBack,showLogcat);
    }
}
