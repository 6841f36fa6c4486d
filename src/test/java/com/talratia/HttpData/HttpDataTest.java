/*
 * Starts a local HTTP server that answers every path with an HTML page. It then posts through
 * HttpData and expects the error callback, with a generic message, in place of a parsed LoginBean.
 */
package com.talratia.HttpData;

import android.app.Activity;

import com.bravinex.android.superengine.AppTestSupport;
import com.bravinex.android.superengine.bean.HttpBean.LoginBean;
import com.sun.net.httpserver.HttpServer;
import com.talratia.BaseAppLication.MchApplication;
import com.talratia.interfaces.HttpListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = MchApplication.class)
public class HttpDataTest {

    @Test
    public void pageThatIsNotJsonIsReportedAsAnError() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] page = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            // Sends status 200 with the body's exact length, so the only failure is that the body
            // is not JSON.
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        server.start();
        try {
            // A real Robolectric activity serves as the host that the request is made from.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // Either callback may run on another thread, so the outcome goes through an
            // AtomicReference.
            final AtomicReference<String> outcome = new AtomicReference<>();
            HttpData.get().HttpPost(host, "http://127.0.0.1:" + server.getAddress().getPort() + "/x",
                    new HashMap<String, String>(), LoginBean.class, new HttpListener<LoginBean>() {
                        @Override
                        public void onResponse(LoginBean bean) {
                            outcome.set("response");
                        }

                        @Override
                        public void onErrorListener(String msg) {
                            outcome.set("error:" + msg);
                        }
                    }, false);
            // The condition is true once either callback has stored an outcome.
            AppTestSupport.waitFor(() -> outcome.get() != null);
            // The expected text is a fixed Chinese failure message, not the page body.
            assertEquals("error:请求异常，请稍后再试...", outcome.get());
        } finally {
            // Stops the server in finally so its port is released even when the assertion fails.
            // The 0 means no wait for open exchanges.
            server.stop(0);
        }
    }
}
