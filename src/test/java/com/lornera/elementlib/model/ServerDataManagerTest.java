/*
 * Robolectric tests for ServerDataManager against a local JDK HttpServer. The server echoes each
 * request body back inside a JSON reply, or answers the path "/broken" with status 500 and plain
 * text. Before each test a manager is built with the login URL, a progress dialog listener that
 * logs its show and dismiss calls into a string, and a NetConnectListener that sets a flag on
 * failure. Each test sends the form map and parse class from request(). It then idles the main
 * looper until the DataCallback or the network listener fires, and checks the status, parsed
 * object, raw text, dialog log and server hit count.
 */
package com.lornera.elementlib.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.NetConnectListener;
import com.lornera.elementlib.control.listener.ProgressDialogListener;
import com.lornera.elementlib.domain.RequestBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ServerDataManagerTest {

    /** The parse class of the requests below. */
    public static class Reply {
        String code;
        String text;
    }

    private HttpServer server;
    private String url;
    /**
     * The handler runs on the server's own thread, so the hit count is atomic and the last body is
     * volatile, keeping them visible to the test thread.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private volatile String lastBody;
    /**
     * Each callback call is stored as status, parsed object and raw reply text, in that order.
     */
    private final List<Object[]> answers = new ArrayList<>();
    /**
     * Records dialog calls in order, for example "show 登录中;dismiss;".
     */
    private final StringBuilder dialog = new StringBuilder();
    private boolean netFailure;
    private ServerDataManager manager;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // The whole body is read as UTF-8 and echoed in the reply text, so the test can see
            // exactly how the map was encoded.
            lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean broken = exchange.getRequestURI().getPath().equals("/broken");
            // A body "name=...&page=1" produces {"code":"0000","text":"ok name=...&page=1"}.
            byte[] out = (broken ? "server error" : "{\"code\":\"0000\",\"text\":\"ok " + lastBody + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(broken ? 500 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // This is the base URL without a path; the manager gets "/user/login", and the error test
        // adds "/broken".
        url = "http://127.0.0.1:" + server.getAddress().getPort();

        Context context = RuntimeEnvironment.getApplication();
        manager = new ServerDataManager(context, url + "/user/login",
                new ProgressDialogListener() {
                    @Override
                    public void show(String msg) {
                        dialog.append("show ").append(msg).append(';');
                    }

                    @Override
                    public void dismiss() {
                        dialog.append("dismiss;");
                    }
                },
                new NetConnectListener(context) {
                    @Override
                    public void onFailure() {
                        netFailure = true;
                    }
                });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private RequestBean request() {
        // A LinkedHashMap keeps insertion order, so the encoded body is expected to list name
        // before page.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("name", "张三");
        map.put("page", 1);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(Reply.class);
        return bean;
    }

    /**
     * Appends every call to answers, which awaitAnswer polls.
     */
    private final DataCallback callback = (status, result, json) -> answers.add(new Object[]{status, result, json});

    private void awaitAnswer() throws InterruptedException {
        // Replies are delivered through the main looper, which Robolectric runs only when idled,
        // so the loop sleeps and idles until an answer arrives or 10 seconds pass.
        long deadline = System.currentTimeMillis() + 10000;
        while (answers.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postAnswerIsParsedIntoTheParseClass() throws Exception {
        // With a message argument, the dialog log must show that message once and then a dismiss
        // after the reply.
        manager.getDataFromServer(request(), callback, "登录中", false);
        awaitAnswer();

        assertEquals(1, answers.size());
        assertEquals(200, answers.get(0)[0]);
        Reply reply = (Reply) answers.get(0)[1];
        assertEquals("0000", reply.code);
        // The body is form-encoded: 张三 appears as UTF-8 percent escapes, and the pairs are joined
        // by "&" in map order.
        assertEquals("ok name=%E5%BC%A0%E4%B8%89&page=1", reply.text);
        assertEquals("show 登录中;dismiss;", dialog.toString());
    }

    @Test
    public void errorStatusReachesTheCallbackWithoutObject() throws Exception {
        // This call takes an explicit URL. No dialog message is passed, and the dialog log is
        // expected to stay empty.
        manager.getDataFromServerHttpGet(url + "/broken", request(), callback, true);
        awaitAnswer();

        // An error status still reaches the callback, with no parsed object and the raw response
        // text as the third value.
        assertEquals(500, answers.get(0)[0]);
        assertNull(answers.get(0)[1]);
        assertEquals("server error", answers.get(0)[2]);
        assertEquals("", dialog.toString());
    }

    @Test
    public void withoutNetworkOnlyTheNetListenerIsTold() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow connectivity service reports a disconnected WiFi network as the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        manager.getDataFromServer(request(), callback, true);
        long deadline = System.currentTimeMillis() + 10000;
        // No DataCallback is expected here, so the loop waits on the network failure flag instead.
        while (!netFailure && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(netFailure);
        assertTrue(answers.isEmpty());
        // No request reached the server and no callback answer was recorded; only the network
        // listener was called.
        assertEquals(0, hits.get());
    }
}
