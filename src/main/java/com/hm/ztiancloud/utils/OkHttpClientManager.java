/*
 * Wraps OkHttp for the app's HTTP calls behind one lazily created shared instance that holds two
 * clients on a single connection pool: both have 40-second timeouts and an IPv4-first resolver,
 * and the second also has a WebView cookie handler. Each request method turns a RequestBean's data
 * map into path segments, a query string, a form body, a multipart body or a JSON body. It then
 * enqueues the call asynchronously and reports once through DataCallbackListener.processData with
 * a status and optional data. Several methods share local codes: 400 for a socket timeout, 401 for
 * a connection failure, -1 for other I/O failures and -2 when handling a response throws. When the
 * bean names a parse class, Gson parses the body into it.
 */
package com.hm.ztiancloud.utils;

import android.os.Looper;

import com.google.gson.Gson;
import com.hm.mylibrary.EncryptUtils;
import com.hm.ztiancloud.domains.BaseParserBean;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 单例网络管理类
 */
public class OkHttpClientManager {
    /**
     * Backs getClient, which every request method here except AdminPostData and PostDataBackString
     * uses.
     */
    private OkHttpClient client;
    /**
     * Used only through getAdminClient, which only AdminPostData calls. Its cookie jar is a
     * WebViewCookieHandler, so cookies on admin requests pass through that handler while the plain
     * client keeps none.
     */
    private OkHttpClient adminclient;

    /**
     * volatile makes the fully constructed instance visible to threads that read it outside the
     * lock in getInstance's double-checked locking.
     */
    private static volatile OkHttpClientManager sInstance;
    /**
     * Content type for the body PostOkHttpJsonData sends.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Content type given to every file part in the two multipart upload methods.
     */
    private static final MediaType MEDIA_TYPE_OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * 构造方法
     */
    public OkHttpClientManager() {
        // Keeps up to 5 idle connections alive for up to 10 minutes each. Both clients get this
        // one pool, so plain and admin requests to the same host can reuse each other's
        // connections.
        ConnectionPool connectionPool = new ConnectionPool(5, 10, TimeUnit.MINUTES);
        // Connect, read and write each time out after 40 seconds. A timeout reaches onFailure as
        // SocketTimeoutException, which several methods report as 400.
        this.client = new OkHttpClient.Builder().
                connectTimeout(40, TimeUnit.SECONDS)
                .followRedirects(true)
                .readTimeout(40, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .writeTimeout(40, TimeUnit.SECONDS)
                .connectionPool(connectionPool)
                .dns(new MyDns())
                .build();
        // Same settings as client, plus the cookie jar. Settings changed on one builder must be
        // copied to the other to keep the two clients alike.
        this.adminclient = new OkHttpClient.Builder().
                connectTimeout(40, TimeUnit.SECONDS)
                .followRedirects(true)
                .readTimeout(40, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .writeTimeout(40, TimeUnit.SECONDS)
                .connectionPool(connectionPool)
                .cookieJar(new WebViewCookieHandler())
                .dns(new MyDns())
                .build();
    }

    /**
     * DNS解析，IPv4地址优先
     */
    public class MyDns implements Dns {
        /**
         * Returns every address the system resolver gives, with the IPv4 ones moved to the front
         * so OkHttp tries them first. Each IPv4 address is inserted at index 0, so they come out
         * in reverse order. For [v6a, v4a, v6b, v4b] the list grows as [v6a], [v4a, v6a], [v4a,
         * v6a, v6b], [v4b, v4a, v6a, v6b].
         */
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            // A null host fails with the same exception type the Dns contract uses for
            // unresolvable names.
            if (hostname == null) {
                throw new UnknownHostException("hostname == null");
            } else {
                try {

                    List<InetAddress> r=new ArrayList<>();
                    for (InetAddress address : InetAddress.getAllByName(hostname)) {
                        if(address instanceof Inet4Address){
                            r.add(0, address);
                        }else{
                            r.add(address);
                        }
                    }
                    return r;
                } catch (NullPointerException npe) {
                    UnknownHostException unknownHostException = new UnknownHostException("Broken system behavior");
                    unknownHostException.initCause(npe);
                    throw unknownHostException;
                }
            }
        }
    }

    /**
     * 获取OkHttpClientManager示例,单例模式
     */
    public static OkHttpClientManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (sInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpClientManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取方法
     */
    protected void GetData2(String url, final RequestBean bean, final DataCallbackListener datacallback, final boolean showLogcat) {
        final OkHttpClient Client = getClient();

        StringBuffer sb = new StringBuffer("/");
        Iterator<Map.Entry<String, Object>> iterators = bean.getRequestDataMap().entrySet().iterator();
        while (iterators.hasNext()) {
            Map.Entry<String, Object> entry = iterators.next();
            // URLEncoder turns a space into "+", which a path keeps as a literal plus. Replacing
            // it with "%20" keeps the space. String.valueOf turns a null value into the segment
            // "null".
            sb.append(URLEncoder.encode(String.valueOf(entry.getValue())).replace("+", "%20") + "/");
        }
        sb.deleteCharAt(sb.lastIndexOf("/"));
        String str = url.concat(sb.toString());
        if (showLogcat)
            UtilityTool.Logcat("Get请求地址：" + str);

        final Call call = Client.newCall(new Request.Builder().url(url.concat(sb.toString())).build());
        // enqueue returns at once. Exactly one of the two callbacks later runs on an OkHttp worker
        // thread, not the Android main thread, so the listener must not touch views directly.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                try {
                    // Exception types are compared by exact class name, so a subclass of
                    // SocketTimeoutException or ConnectException does not match and is reported as
                    // -1.
                    if (e.getClass().getName().equals(SocketTimeoutException.class.getName())) {
                        datacallback.processData(400, null);
                    } else if (e.getClass().getName().equals(ConnectException.class.getName())) {
                        datacallback.processData(401, null);
                    } else {
                        e.printStackTrace();
                        datacallback.processData(-1, null);
                    }
                    call.cancel();
                } catch (Exception e1) {
                    call.cancel();
                    datacallback.processData(-1, null);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int responeCode = response.code();
                // string() reads the whole body into memory and closes it. The body can be read
                // only once, so every later use works from strData.
                String strData = response.body().string();
                // Any non-200 body is passed to saveStringToMainSP under the single key
                // SP_MAIN_CRASH, so each such response replaces the last one stored there.
                if (responeCode != 200) {
                    UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_CRASH", strData);
                }
                if (showLogcat)
                    UtilityTool.Logcat(url + "---+" + responeCode + "--GEt返回数据：" + strData + "");

                try {
                    // 200 with a parse class and a non-empty body gives the parsed object. 200
                    // with an empty body gives 997 and null. Anything else gives the status and
                    // null. For example, 404 gives (404, null), and 200 with a body but no parse
                    // class gives (200, null).
                    if (responeCode == 200 && bean.getParseClass() != null && !"".equals(strData)) {

                            Gson gson = new Gson();
                            Object obj = gson.fromJson(strData, bean.getParseClass());
                            datacallback.processData(responeCode, obj);

                    } else if (responeCode == 200 && "".equals(strData)) {
                        datacallback.processData(997, null);
                    } else {
                        datacallback.processData(responeCode, null);
                    }
                    call.cancel();
                    UtilityTool.Logcat("释放线程池");

                } catch (Exception e) {
                    call.cancel();
                    datacallback.processData(-2, null);
                    UtilityTool.Logcat(url + "：--------------------------" + e.getMessage());
                }

            }
        });


    }

    protected void GetData(String url, final RequestBean bean, final DataCallbackListener datacallback, final boolean showLogcat) {

        final OkHttpClient Client = getClient();

        StringBuffer sb = new StringBuffer("?");
        Iterator iterator = bean.getRequestDataMap().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
            sb.append(entry.getKey() + "=" + URLEncoder.encode(String.valueOf(entry.getValue())) + "&");
        }
        // Drops the last character: the trailing "&", or the lone "?" of an empty map. For
        // example, {a=1, b=2} gives "?a=1&b=2", and {} leaves the url as it is.
        sb.setLength(sb.length() - 1);
        String str = url.concat(sb.toString());
        if (showLogcat)
            UtilityTool.Logcat("Get请求地址：" + str);

        final Call call = Client.newCall(new Request.Builder().url(url.concat(sb.toString())).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("Onfailure:" + e.getMessage());
                if (showLogcat)
                    UtilityTool.Logcat("Get Onfailure" + e.getMessage());
                datacallback.processData(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // There is no status check here: any non-empty body with a parse class goes
                // through Gson, so a 500 error body is parsed too. If parsing fails, the catch
                // below reports it.
                try {
                    String strData = response.body().string();

                    if (showLogcat)
                        UtilityTool.Logcat("Get返回数据：" + strData + "");
                    if (bean.getParseClass() != null && !"".equals(strData)) {
                        Gson gson = new Gson();
                        Object obj = gson.fromJson(strData, bean.getParseClass());
                        datacallback.processData(response.code(), obj);
                    } else {
                        datacallback.processData(response.code(), null);
                    }
                    call.cancel();
                } catch (Exception e) {
                    // On a parse or read error the listener still gets the HTTP status, not -2,
                    // together with a BaseParserBean whose code is "10000" and whose text is the
                    // parse-error message. It must check the bean type to tell this from a real
                    // result.
                    BaseParserBean bearero = new BaseParserBean();
                    bearero.setText("数据解析异常");
                    bearero.setCode("10000");
                    datacallback.processData(response.code(), bearero);
                }

            }
        });

    }

    /**
     * Post请求参数为FormBody
     */
    protected void PostData(final String url, final RequestBean bean, final DataCallbackListener datacallback, final boolean showLogcat) {
        final ArrayList<String> params = new ArrayList<String>();


        OkHttpClient httpClient = getClient();
        // Each map entry becomes one form field in map iteration order. String.valueOf sends a
        // null value as the text "null".
        FormBody.Builder builder = new FormBody.Builder();

        Set<Map.Entry<String, Object>> entries = bean.getRequestDataMap().entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            params.add(String.valueOf(entry.getValue()));
        }
        String[] strings = new String[params.size()];
        params.toArray(strings);

        if (showLogcat)
            UtilityTool.Logcat("Post请求地址" + url);
        if (showLogcat)
            UtilityTool.Logcat("Post请求参数" + new JSONObject(bean.getRequestDataMap()).toString());

        final RequestBody body = builder.build();
        // The stored login token goes out in the _Drame_Authorization header. The value must be
        // non-null, since OkHttp's addHeader rejects null and the call would throw here before
        // anything is enqueued.
        String sharedPreferences = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN");
        // The "Request" tag is attached to the request and can be read back from the Call or
        // Request.
        Request request = new Request.Builder().url(url).addHeader("_Drame_Authorization", sharedPreferences).tag("Request").post(body).build();
        final Call call = getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    // The same failure mapping as GetData2, except that unexpected failures also
                    // log the url and message before reporting -1.
                    if (e.getClass().getName().equals(SocketTimeoutException.class.getName())) {
                        datacallback.processData(400, null);
                    } else if (e.getClass().getName().equals(ConnectException.class.getName())) {
                        datacallback.processData(401, null);
                    } else {
                        e.printStackTrace();
                        UtilityTool.Logcat(url + "：--------------------------" + e.getMessage());
                        datacallback.processData(-1, null);
                    }
                    call.cancel();
                } catch (Exception e1) {
                    call.cancel();
                    UtilityTool.Logcat(url + "：--------------------------" + e1.getMessage());
                    datacallback.processData(-1, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int responseCode = response.code();
                String strData = response.body().string();
                if (responseCode != 200) {
                    UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_CRASH", strData);
                }
                if (showLogcat)
                    UtilityTool.Logcat(url + "---+" + responseCode + "--Post返回数据：" + strData + "");
                try {
                    // The same cases as GetData2, except that the last branch passes the raw body
                    // string instead of null. For example, a 500 with body "err" reports (500,
                    // "err"), and 200 with a body but no parse class reports (200, body).
                    if (responseCode == 200 && bean.getParseClass() != null && !"".equals(strData)) {
                        Gson gson = new Gson();
                        Object obj = gson.fromJson(strData, bean.getParseClass());
                        datacallback.processData(responseCode, obj);
                    } else if (responseCode == 200 && "".equals(strData)) {
                        datacallback.processData(997, null);
                    } else {
                        datacallback.processData(responseCode, strData);
                    }

                    call.cancel();
                    UtilityTool.Logcat("释放线程池");
                } catch (Exception e) {
                    call.cancel();
                    datacallback.processData(-2, null);
                    UtilityTool.Logcat(url + "：--------------------------" + e.getMessage());
                }
            }
        });

    }

    /**
     * Same form POST and auth header as PostData, but sent through the cookie-carrying admin
     * client. For failures other than a timeout or connection error, the exception message is sent
     * as the data.
     */
    protected void AdminPostData(final String url, final RequestBean bean, final DataCallbackListener datacallback, final boolean showLogcat) {
        final ArrayList<String> params = new ArrayList<String>();
        OkHttpClient httpClient = getAdminClient();
        FormBody.Builder builder = new FormBody.Builder();

        Set<Map.Entry<String, Object>> entries = bean.getRequestDataMap().entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            params.add(String.valueOf(entry.getValue()));
        }
        String[] strings = new String[params.size()];
        params.toArray(strings);

        if (showLogcat)
            UtilityTool.Logcat("Post请求地址" + url);
        if (showLogcat)
            UtilityTool.Logcat("Post请求参数" + new JSONObject(bean.getRequestDataMap()).toString());

        final RequestBody body = builder.build();
        String sharedPreferences = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN");
        Request request = new Request.Builder().url(url).addHeader("_Drame_Authorization", sharedPreferences).tag("Request").post(body).build();
        final Call call =getAdminClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {


                try {
                    if (e.getClass().getName().equals(SocketTimeoutException.class.getName())) {
                        datacallback.processData(400, null);
                    } else if (e.getClass().getName().equals(ConnectException.class.getName())) {
                        datacallback.processData(401, null);
                    } else {
                        datacallback.processData(-1, e.getMessage());
                        e.printStackTrace();
                    }
                    call.cancel();
                } catch (Exception e1) {
                    call.cancel();
                    // The message passed here comes from the original request failure e, not from
                    // e1, the exception the listener threw.
                    datacallback.processData(-1, e.getMessage());
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int responeCode = response.code();
                String strData = response.body().string();
                if (responeCode != 200) {
                    UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_CRASH", strData);
                }
                if (showLogcat)
                    UtilityTool.Logcat(url + "Post返回数据：" + responeCode + "----" + strData);
                try {
                    // There is no 997 case: a 200 with an empty body falls through to the else
                    // branch and reports (200, ""). Non-200 responses carry the raw body string.
                    if (responeCode == 200 && bean.getParseClass() != null && !"".equals(strData)) {
                        Gson gson = new Gson();
                        Object obj = gson.fromJson(strData, bean.getParseClass());
                        datacallback.processData(responeCode, obj);
                    } else {
                        datacallback.processData(responeCode, strData);
                    }
                    call.cancel();
                    UtilityTool.Logcat("释放线程池");
                } catch (Exception e) {
                    call.cancel();
                    datacallback.processData(-2, null);
                    UtilityTool.Logcat(url + "：--------------------------" + e.getMessage());
                }
            }
        });


    }

    /**
     * A form POST with no auth header. Unlike the other form methods, it passes null, not the body
     * text, on any non-parsed result.
     */
    protected void PostDataNotice(String url, final RequestBean bean, final DataCallbackListener datacallback, final boolean showLogcat) {
        final ArrayList<String> params = new ArrayList<String>();


        OkHttpClient httpClient = getClient();
        FormBody.Builder builder = new FormBody.Builder();

        Set<Map.Entry<String, Object>> entries = bean.getRequestDataMap().entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            params.add(String.valueOf(entry.getValue()));
        }
        String[] strings = new String[params.size()];
        params.toArray(strings);

        if (showLogcat)
            UtilityTool.Logcat("Post请求地址" + url);
        if (showLogcat)
            UtilityTool.Logcat("Post请求参数" + new JSONObject(bean.getRequestDataMap()).toString());

        final RequestBody body = builder.build();

        final Call call = getClient().newCall(new Request.Builder().url(url).tag("Request").post(body).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    if (e.getClass().getName().equals(SocketTimeoutException.class.getName())) {
                        datacallback.processData(400, null);
                    } else if (e.getClass().getName().equals(ConnectException.class.getName())) {
                        datacallback.processData(401, null);
                    } else {
                        e.printStackTrace();
                        datacallback.processData(-1, null);
                    }
                    call.cancel();

                } catch (Exception e1) {
                    call.cancel();
                    datacallback.processData(-1, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strData = response.body().string();
                int code = response.code();
                if (showLogcat)
                    UtilityTool.Logcat("Post返回数据：" + strData);
                if (code != 200) {
                    UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_CRASH", strData);
                }
                try {
                    // The response is handled only off the main thread. On the main thread nothing
                    // is reported and the call is not cancelled. OkHttp runs enqueue callbacks on
                    // its worker threads, so the branch is normally taken.
                    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                        if (code == 200 && bean.getParseClass() != null && !"".equals(strData)) {
                            Gson gson = new Gson();
                            Object obj = gson.fromJson(strData, bean.getParseClass());
                            datacallback.processData(code, obj);
                        } else {
                            datacallback.processData(code, null);
                        }
                        call.cancel();
                    }
                } catch (Exception e) {
                    // A parse error or listener exception is reported as -2, then the call is
                    // cancelled.
                    datacallback.processData(-2, null);
                    UtilityTool.Logcat(e.getMessage());
                    call.cancel();
                }


            }
        });

    }

    /**
     * Post请求参数为FormBody
     */
    protected void PostDataBackString(String url, final RequestBean bean, final DataCallbackListener datacallback, final boolean showLogcat) {
        final ArrayList<String> params = new ArrayList<String>();


        // A fresh default OkHttpClient is built for each call. The shared pool, the 40-second
        // timeouts and MyDns do not apply, so OkHttp's default timeouts and resolver govern this
        // request.
        OkHttpClient httpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();

        Set<Map.Entry<String, Object>> entries = bean.getRequestDataMap().entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            params.add(String.valueOf(entry.getValue()));
        }
        String[] strings = new String[params.size()];
        params.toArray(strings);

        if (showLogcat)
            UtilityTool.Logcat("Post请求地址" + url);
        if (showLogcat)
            UtilityTool.Logcat("Post请求参数" + new JSONObject(bean.getRequestDataMap()).toString());

        final RequestBody body = builder.build();
        // The map values, in the same iteration order used for the form fields, go to
        // EncryptUtils.paramsEncrypt, and its result is sent as the BdyAuthCode header. Reordering
        // the map entries changes the input to that call.
        String sign = EncryptUtils.paramsEncrypt(strings);
        final Call call = httpClient.newCall(new Request.Builder().url(url).addHeader("BdyAuthCode", sign).tag("Request").post(body).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                        // Only a timeout reports 400 here; a ConnectException reports -1 like any
                        // other error.
                        if (e.getClass().getName().equals(SocketTimeoutException.class.getName())) {
                            datacallback.processData(400, null);
                        } else {
                            e.printStackTrace();
                            datacallback.processData(-1, null);
                        }
                        call.cancel();
                    }
                } catch (Exception e1) {
                    datacallback.processData(-1, null);
                    call.cancel();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String strData = response.body().string();
                int code = response.code();
                if (showLogcat)
                    UtilityTool.Logcat("Post返回数据：" + strData);
                try {
                    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                        // The raw body string goes to the listener with the status, whatever that
                        // status is. No Gson parsing happens and nothing is saved under
                        // SP_MAIN_CRASH.
                        datacallback.processData(code, strData);
                        call.cancel();
                    }
                } catch (Exception e) {
                    call.cancel();
                    UtilityTool.Logcat(e.getMessage());
                }

            }
        });

    }

    /**
     * Uploads each path in mImgUrls as a part named "file", then adds every map entry as a text
     * field, so file parts come before the fields. Each file's contents are read only when the
     * request body is written. A missing or unreadable file therefore shows up as an IOException
     * in onFailure and is reported as -1.
     */
    protected void PostStoreFileData(String url, List<String> mImgUrls, final RequestBean bean, final DataCallbackListener datacallback, final boolean showLogcat) {
        final ArrayList<String> params = new ArrayList<String>();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        final OkHttpClient httpClient = getClient();
        String[] fileName = new String[mImgUrls.size()];
        for (int i = 0; i < mImgUrls.size(); i++) {
            File file = new File(mImgUrls.get(i));
            fileName[i] = file.getName();
            UtilityTool.Logcat(URLEncoder.encode(file.getName()));
            // The part's file name is URL-encoded, so "a b.jpg" is sent as "a+b.jpg" and "图.png"
            // as percent-escaped UTF-8.
            builder.addFormDataPart("file", URLEncoder.encode(file.getName()), RequestBody.create(MEDIA_TYPE_OCTET_STREAM, file));
        }

        Set<Map.Entry<String, Object>> entries = bean.getRequestDataMap().entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            params.add(String.valueOf(entry.getValue()));
        }
        String[] strings = new String[params.size()];
        params.toArray(strings);

        if (showLogcat)
            UtilityTool.Logcat("Post请求地址" + url);
        if (showLogcat)
            UtilityTool.Logcat("Post请求参数" + new JSONObject(bean.getRequestDataMap()).toString());

        final MultipartBody body = builder.build();

        final Call call = httpClient.newCall(new Request.Builder().url(url).post(body).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    // Only a timeout has its own code, 400. A connection failure is reported as -1
                    // like any other error.
                    if (e.getClass().getName().equals(SocketTimeoutException.class.getName())) {
                        datacallback.processData(400, null);
                    } else {
                        e.printStackTrace();
                        datacallback.processData(-1, null);
                    }
                    call.cancel();
                } catch (Exception e1) {
                    datacallback.processData(-1, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String strData = response.body().string();
                int responeCode = response.code();
                if (showLogcat)
                    UtilityTool.Logcat("Post返回数据：" + strData);

                // A Gson RuntimeException (for example, malformed JSON) turns the code into -2
                // with null, so the listener is still called exactly once. Every other status, and
                // a 200 with an empty body or no parse class, reports the status with null.
                if (responeCode == 200 && bean.getParseClass() != null && !"".equals(strData)) {
                    Gson gson = new Gson();
                    Object obj;
                    try {
                        obj = gson.fromJson(strData, bean.getParseClass());
                    } catch (RuntimeException e) {
                        responeCode = -2;
                        obj = null;
                    }
                    datacallback.processData(responeCode, obj);
                } else {
                    datacallback.processData(responeCode, null);
                }
                // This runs after the listener returns. An exception thrown by the listener skips
                // it and leaves onResponse.
                call.cancel();
                UtilityTool.Logcat("释放线程池");

            }
        });

    }

    /**
     * Works like PostStoreFileData, except that each part's file name is sent raw instead of
     * URL-encoded. A name with spaces or non-ASCII characters goes into the Content-Disposition
     * header as it is.
     */
    protected void PostFileData(String url, List<String> mImgUrls, final RequestBean bean, final DataCallbackListener datacallback, final boolean showLogcat) {
        final ArrayList<String> params = new ArrayList<String>();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        final OkHttpClient httpClient = getClient();
        String[] fileName = new String[mImgUrls.size()];
        for (int i = 0; i < mImgUrls.size(); i++) {
            File file = new File(mImgUrls.get(i));
            fileName[i] = file.getName();
            UtilityTool.Logcat(file.getName());
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_OCTET_STREAM, file));
        }

        Set<Map.Entry<String, Object>> entries = bean.getRequestDataMap().entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            params.add(String.valueOf(entry.getValue()));
        }
        String[] strings = new String[params.size()];
        params.toArray(strings);

        if (showLogcat)
            UtilityTool.Logcat("Post请求地址" + url);
        if (showLogcat)
            UtilityTool.Logcat("Post请求参数" + new JSONObject(bean.getRequestDataMap()).toString());

        final MultipartBody body = builder.build();

        final Call call = httpClient.newCall(new Request.Builder().url(url).post(body).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    if (e.getClass().getName().equals(SocketTimeoutException.class.getName())) {
                        datacallback.processData(400, null);
                    } else {
                        e.printStackTrace();
                        datacallback.processData(-1, null);
                    }
                    call.cancel();
                } catch (Exception e1) {
                    datacallback.processData(-1, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strData = response.body().string();
                int responeCode = response.code();
                if (showLogcat)
                    UtilityTool.Logcat("Post返回数据：" + strData);

                // Same outcomes as in PostStoreFileData: the parsed object, -2 with null when Gson
                // fails, or the status with null otherwise.
                if (responeCode == 200 && bean.getParseClass() != null && !"".equals(strData)) {
                    Gson gson = new Gson();
                    Object obj;
                    try {
                        obj = gson.fromJson(strData, bean.getParseClass());
                    } catch (RuntimeException e) {
                        responeCode = -2;
                        obj = null;
                    }
                    datacallback.processData(responeCode, obj);

                } else {
                    datacallback.processData(responeCode, null);
                }
                call.cancel();
                UtilityTool.Logcat("释放线程池");

            }
        });

    }

    public void PostOkHttpJsonData(String urlPath, final RequestBean requestBean, final DataCallbackListener datacallback, final boolean showLogcat) {

        // Gson serializes the whole map as one JSON object, so {page=1, name="x"} becomes
        // {"page":1,"name":"x"}. Number and nested-map values keep their JSON types instead of
        // being turned into strings as the form methods do.
        String mapJson = new Gson().toJson(requestBean.getRequestDataMap());
        if (showLogcat)
            UtilityTool.Logcat("Post请求地址" + urlPath);
        if (showLogcat)
            UtilityTool.Logcat("Post请求参数" + mapJson);
        // The body is sent as application/json encoded in UTF-8.
        RequestBody body = RequestBody.create(JSON, mapJson);
        String sharedPreferences = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN");
        // Same token header as PostData, with the same rule that the stored token must not be
        // null.
        Request request = new Request.Builder().url(urlPath).addHeader("_Drame_Authorization", sharedPreferences).tag("Request").post(body).build();
        final Call call = getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    // As in PostDataNotice, failures are reported only off the main thread, using
                    // the 400, 401 and -1 mapping.
                    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                        if (e.getClass().getName().equals(SocketTimeoutException.class.getName())) {
                            datacallback.processData(400, null);
                        } else if (e.getClass().getName().equals(ConnectException.class.getName())) {
                            datacallback.processData(401, null);
                        } else {
                            e.printStackTrace();
                            datacallback.processData(-1, null);
                        }
                        call.cancel();
                    }
                } catch (Exception e1) {
                    call.cancel();
                    datacallback.processData(-1, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strData = response.body().string();
                int responeCode = response.code();
                if (showLogcat)
                    UtilityTool.Logcat("Post返回数据：" + strData);
                try {

                    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                        // A 200 with a parse class and a non-empty body is parsed. Everything
                        // else, an empty 200 included, reports the status with null. Parse errors
                        // go to the catch as -2.
                        if (responeCode == 200 && requestBean.getParseClass() != null && !"".equals(strData)) {
                            Gson gson = new Gson();
                            Object obj = gson.fromJson(strData, requestBean.getParseClass());
                            datacallback.processData(responeCode, obj);
                        } else {
                            datacallback.processData(responeCode, null);
                        }
                        call.cancel();
                    }
                } catch (Exception e) {
                    datacallback.processData(-2, null);
                    UtilityTool.Logcat(e.getMessage());
                    call.cancel();
                }
            }
        });

    }

    /**
     * Public, so code outside this class can send its own calls through the shared pool, timeouts
     * and IPv4-first resolver.
     */
    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Returns the client with the WebView cookie jar. It shares its connection pool with
     * getClient.
     */
    public OkHttpClient getAdminClient() {
        return adminclient;
    }
}
