/*
 * Tests RKCloud's init and configuration accessors and its HTTP request paths against a loopback
 * HttpServer. Before each test the server starts and RKCloud is pointed at it. answer decodes the
 * form body into params and echoes the errcode, path and params as JSON, or "<html>" for /bad, and
 * it can block a request until release opens. request builds a Request whose callback puts results
 * and progress into queues. After each test release is opened so that no handler stays blocked,
 * then the server stops and RKCloud is uninitialised.
 */
package com.calvodor.sdkbase;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvodor.sdkbase.core.SdkCore;
import com.calvodor.sdkbase.interfaces.InitCallBack;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.HttpHost;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RKCloudTest {

    private HttpServer server;
    /**
     * held opens when a request with hold=1 reaches the server; release lets that request finish.
     */
    private final CountDownLatch held = new CountDownLatch(1);
    private final CountDownLatch release = new CountDownLatch(1);
    private final BlockingQueue<Result> results = new LinkedBlockingQueue<Result>();
    private final BlockingQueue<Progress> progress = new LinkedBlockingQueue<Progress>();

    /** Answers {"errcode": the errcode parameter, "path": ..., "params": {...}}; holds a request with hold=1. */
    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each request its own thread, so a held request does not block the
        // others.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                answer(exchange);
            } catch (Exception e) {
                // The handler interface only allows IOException, so other exceptions are wrapped
                // in one.
                throw new IOException(e);
            }
        });
        server.start();
        RKCloud.init(RuntimeEnvironment.getApplication(), "key-id", "cloud-key", new InitCallBack() {
        });
        // Points RKCloud at the loopback port, which getAPIHost later returns as an HttpHost.
        RKCloud.setRootHost("127.0.0.1", server.getAddress().getPort());
    }

    private void answer(HttpExchange exchange) throws Exception {
        JSONObject params = new JSONObject();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // An empty body gives no pairs; splitting "" would give one empty pair, and kv[1] would
        // then throw.
        for (String pair : form.isEmpty() ? new String[0] : form.split("&")) {
            // Values are URL-decoded after splitting, so an encoded "你好 & bye" arrives in one
            // piece, because its & is sent as %26.
            String[] kv = pair.split("=");
            params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        if (params.has("hold")) {
            held.countDown();
            // Blocks this worker thread until the test or stopServer opens release.
            release.await();
        }
        // optInt gives 0 when errcode is missing.
        String answer = exchange.getRequestURI().getPath().equals("/bad") ? "<html>" : new JSONObject()
                .put("errcode", params.optInt("errcode")).put("path", exchange.getRequestURI().getPath())
                .put("params", params).toString();
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @After
    public void stopServer() {
        // Opening release first lets a held handler finish before the server stops.
        release.countDown();
        server.stop(0);
        RKCloud.unInit();
    }

    private Request request(String id, String url, String... params) {
        Request request = new Request();
        // The type is echoed back, so a test can check that result.getType() returns 7.
        request.type = 7;
        request.requesterId = id;
        request.url = url;
        // params are read as key, value pairs, for example "errcode", "0".
        for (int i = 0; i < params.length; i += 2) {
            request.params.put(params[i], params[i + 1]);
        }
        request.callback = new HttpCallback() {
            @Override
            public void onThreadResponse(Result result) {
                results.add(result);
            }

            @Override
            public void onThreadProgress(Progress p) {
                progress.add(p);
            }
        };
        return request;
    }

    @Test
    public void initAndConfigurationReadBack() {
        assertTrue(RKCloud.isSDKInitSuccess());
        assertEquals(RuntimeEnvironment.getApplication(), RKCloud.getContext());
        assertEquals(new HttpHost("127.0.0.1", server.getAddress().getPort()), RKCloud.getAPIHost());
        RKCloud.setDebugMode(true);
        assertTrue(RKCloud.getDebugMode());
        RKCloud.setDebugMode(false);
        RKCloud.setNotificationDisplayName("云盘");
        assertEquals("云盘", RKCloud.notificationDisplayName());
        RKCloud.setHuaweiPushAppId("hw-1");
        assertEquals("hw-1", SdkCore.getHuaweiPushAppId());
        RKCloud.setMiPushAppIdAndAppKey("mi-1", "mi-key");
        assertEquals("mi-1", SdkCore.getMiPushAppId());
        assertEquals("mi-key", SdkCore.getMiPushAppKey());
        // unInit clears the success flag and the context, as the asserts below show.
        RKCloud.unInit();
        assertFalse(RKCloud.isSDKInitSuccess());
        assertNull(RKCloud.getContext());
    }

    @Test
    public void directRequestReturnsTheAnswerAndItsErrcode() throws Exception {
        // The server echoes errcode 1010, so the result code comes from the answer's errcode
        // field.
        Result result = RKCloud.directChatRequest(request("sync-1", "/chat/send", "errcode", "1010", "text", "你好 & bye"));
        assertEquals(1010, result.getResultCode());
        assertEquals("sync-1", result.requesterId);
        assertEquals(7, result.getType());
        JSONObject answer = new JSONObject(result.getJsonResult());
        assertEquals("/chat/send", answer.getString("path"));
        assertEquals("你好 & bye", answer.getJSONObject("params").getString("text"));
        // an answer that is not JSON has no errcode
        assertEquals(ResponseCode.SERVER_ERROR, RKCloud.directChatRequest(request("bad-1", "/bad")).getResultCode());
    }

    @Test
    public void asyncRequestsCallBackWithTheirIds() throws Exception {
        RKCloud.chatRequest(request("chat-1", "/chat", "errcode", "0"));
        RKCloud.multiVoiceRequest(request("voice-1", "/meeting", "errcode", "0"));
        RKCloud.avRequest(request("av-1", "/av", "errcode", "0"));
        HashSet<String> ids = new HashSet<String>();
        // The three callbacks can come in any order, so the ids are collected in a set.
        for (int i = 0; i < 3; i++) {
            Result result = results.poll(30, SECONDS);
            assertEquals(0, result.getResultCode());
            ids.add(result.requesterId);
        }
        assertEquals(Set.of("chat-1", "voice-1", "av-1"), ids);
        // Takes the last progress entry for av-1, which must be 100.
        assertEquals(100, progress.stream().filter(p -> p.requesterId.equals("av-1")).reduce((a, b) -> b).get().value);
    }

    @Test
    public void abortedRequestsGetNoResponse() throws Exception {
        RKCloud.chatRequest(request("held-1", "/chat", "hold", "1"));
        RKCloud.chatRequest(request("queued-1", "/chat", "errcode", "0"));
        // Waits until held-1 is blocking on the server, so both aborts happen while it is still in
        // flight and queued-1 has no response yet.
        assertTrue(held.await(30, SECONDS));
        new RKCloud().abortHttpRequest("queued-1");
        new RKCloud().abortHttpRequest("held-1");
        release.countDown();
        RKCloud.chatRequest(request("next-1", "/chat", "errcode", "0"));
        // The first result is next-1's and the queue is then empty, so neither aborted request
        // called back before it.
        assertEquals("next-1", results.poll(30, SECONDS).requesterId);
        assertTrue(results.isEmpty());
    }
}
