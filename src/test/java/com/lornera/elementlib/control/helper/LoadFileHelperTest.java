/*
 * Robolectric test that serves an 8x6 PNG from a local JDK HttpServer and sends two requests for
 * the same URL, with different index and tag, to the LoadFileHelper singleton. The server counts
 * every request it receives. The test sleeps and idles the main looper until both listener answers
 * arrive or 15 seconds pass. It expects each request to get an 8x6 Bitmap, in request order, while
 * the file is fetched from the server only once.
 */
package com.lornera.elementlib.control.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.elementlib.domain.RequestFileBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LoadFileHelperTest {

    @Test
    public void duplicateRequestsShareOneDownload() throws Exception {
        // A blank 8x6 RGB image is encoded as PNG bytes in memory. Its width and height come back
        // in the listener answers, so they show the decoded result is the served file.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/logo.png", exchange -> {
            // Each download reaches this handler and raises the count, which must end at 1.
            hits.incrementAndGet();
            // The content length is the exact PNG size, so the client can read the full body.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(png.toByteArray());
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/logo.png";
            List<String> answers = new ArrayList<>();
            OnFileLoadListener listener = new OnFileLoadListener() {
                @Override
                public void onFileLoad(int index, String tag, Object result) {
                    // Each success is recorded as index, tag and bitmap size, for example "1a
                    // 8x6"; a failure is recorded as index, tag and "error".
                    answers.add(index + tag + " " + ((Bitmap) result).getWidth() + "x" + ((Bitmap) result).getHeight());
                }

                @Override
                public void onError(int index, String tag) {
                    answers.add(index + tag + " error");
                }
            };
            // Both requests go through the one instance returned by getInstance, which is where
            // the second request can join the first download.
            LoadFileHelper helper = LoadFileHelper.getInstance();
            helper.addRequest(request(url, 1, "a", listener));
            helper.addRequest(request(url, 2, "b", listener));

            // Results are posted to a handler on the main looper. Robolectric runs those posts
            // only when the looper is idled, so the loop keeps idling until two answers arrive or
            // the deadline passes.
            long deadline = System.currentTimeMillis() + 15000;
            while (answers.size() < 2 && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // List equality also checks order, so request 1 must be answered before request 2.
            assertEquals(List.of("1a 8x6", "2b 8x6"), answers);
            assertEquals(1, hits.get());
        } finally {
            // The server stops at once, even when an assertion above fails.
            server.stop(0);
        }
    }

    /**
     * Builds a request for the given URL under the "images" path. The index and tag identify the
     * request in the listener calls, and the handler on the main looper is where results are
     * delivered.
     */
    private RequestFileBean request(String url, int index, String tag, OnFileLoadListener listener) {
        RequestFileBean bean = new RequestFileBean();
        bean.setImgUrl(url);
        bean.setParamPath("images");
        bean.setIndex(index);
        bean.setTag(tag);
        bean.setContext(RuntimeEnvironment.getApplication());
        bean.setHanlder(new Handler(Looper.getMainLooper()));
        bean.setListener(listener);
        return bean;
    }
}
