/*
 * Runs HttpTask and HttpRequest against an in-process HTTP server on 127.0.0.1. The server records
 * each request's method, URI and body in got and replies with the current status and reply fields.
 * SdkRule points the SDK's base URL at the server before each test. post() runs one task to
 * completion, drains the main looper so the callback fires, and returns the callback's summary
 * plus the returned data on success.
 */
package com.wa.sdk.common.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.SdkRule;
import com.wa.sdk.core.SdkRule.Cb;
import com.wa.sdk.core.WASdkProperties;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

    @Rule
    public SdkRule sdk = new SdkRule();

    private HttpServer server;
    private String base;
    /**
     * Written on the server's thread and read on the test thread, hence volatile.
     */
    private volatile String got;
    private int status = 200;
    private String reply;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            got = ex.getRequestMethod() + " " + ex.getRequestURI() + " "
                    + new String(ex.getRequestBody().readAllBytes(), UTF_8);
            // reply must be set before any request arrives.
            byte[] body = reply.getBytes(UTF_8);
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        sdk.set(WASdkProperties.META_REQUEST_BASE_URL, base);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String post(String reply, LinkedHashMap<String, Object> map) throws Exception {
        this.reply = reply;
        Cb<WAResult<JSONObject>> cb = new Cb<>();
        HttpTask task = new HttpTask("/api/x", HttpTask.getRequestParams(map), cb);
        task.execute();
        // get waits up to 30 s for the background work; the callback is delivered through the main
        // looper, which is idled next.
        task.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // On success the data is appended: code 200 with msg hi gives "ok 200 hi" followed by the
        // JSON.
        return cb.said + (cb.said.startsWith("ok") ? " " + cb.result.getData() : "");
    }

    @Test
    public void signsAndPostsToTheBaseUrlThenHandsOverTheAnswer() throws Exception {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The entries are inserted out of name order, with a space and an ampersand, to show that
        // parameters get sorted by name and form-encoded.
        map.put("zeta", "a b&c");
        map.put("alpha", 2);
        assertEquals("ok 200 hi {\"code\":200,\"msg\":\"hi\"}", post("{\"code\":200,\"msg\":\"hi\"}", map));
        String os = "android" + Build.VERSION.RELEASE;
        String id = WASdkProperties.getInstance().getClientId();
        // The expected osign is the MD5 of app id, app key, SDK version, the platform and os
        // fields, the client id, then the extra values unencoded in insertion order (zeta before
        // alpha), printed as 32 lowercase hex digits.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(
                ("wa-app-1wa-key-13.19.0android" + os + "androidandroid" + id + "a b&c2").getBytes(UTF_8));
        // The body lists every parameter sorted by name, osign included, with "a b&c" encoded as
        // a+b%26c.
        assertEquals("POST /api/x alpha=2&appId=wa-app-1&clientId=" + id + "&gamePlatform=android&os=" + os
                + "&osign=" + String.format("%032x", new BigInteger(1, md5))
                + "&runPlatform=android&sdkType=android&sdkVer=3.19.0&zeta=a+b%26c", got);
    }

    @Test
    public void mapsRefusalsBadJsonAndNoConnection() throws Exception {
        // An HTTP 200 whose JSON code is 401 still ends in onError, with the JSON code and msg.
        assertEquals("error 401 denied", post("{\"code\":401,\"msg\":\"denied\"}", null));
        status = 404;
        // A 404 status still reports the code and msg from the body.
        assertEquals("error 404 gone", post("{\"code\":404,\"msg\":\"gone\"}", null));
        status = 200;
        // A body that is not JSON maps to 500 Server error.
        assertEquals("error 500 Server error", post("<html>", null));
        // A port is bound and then released, so connecting to it fails and the task reports -402
        // Network error.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        sdk.set(WASdkProperties.META_REQUEST_BASE_URL, "http://127.0.0.1:" + closed.getLocalPort());
        assertEquals("error -402 Network error", post("", null));
    }

    @Test
    public void getSendsSortedEncodedQueryAndReturnsTheErrorBody() throws Exception {
        status = 404;
        reply = "missing";
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("b", "1 2");
        map.put("a", "é");
        HttpResult<String> result = HttpRequest.httpGetRequest(null, base + "/q?x=1", map);
        // The map's parameters are sorted and appended after the query already in the URL; é
        // becomes %C3%A9 in UTF-8, the space becomes +, and the trailing space stands for the
        // empty GET body.
        assertEquals("GET /q?x=1&a=%C3%A9&b=1+2 ", got);
        // On 404 the error body is still returned as the response data.
        assertEquals("404 missing", result.getResponseCode() + " " + result.getResponseData());
    }
}
