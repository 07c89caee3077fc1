/*
 * An HTTP server on a loopback port chosen at bind time that reports each request back to the
 * caller, plus helpers that start a Loader and poll for its delivery. answer builds an echo map
 * and wraps it in a "result"/"msg"/"data" envelope whose shape depends on the path. This lets
 * tests feed each DataParser decoder a body of the shape it expects. The two load overloads cover
 * the support and the platform Loader classes and share one polling loop.
 */
package com.gartetor.loader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The tests' own HTTP server on loopback. It answers with what it saw (method, body, Cookie header,
 * arrival time) in the envelope the path names; "/empty" answers with no body and "?cookie=n=v"
 * also sets that cookie.
 */
public class LoopbackServer implements AutoCloseable {

    /**
     * The Gson target for the echo map. at is the server's clock, in milliseconds, when the
     * request was answered.
     */
    public static class Echo {
        public String method;
        public String body;
        public String cookie;
        public long at;
    }

    private final HttpServer server;

    public LoopbackServer() throws IOException {
        // Port 0 lets the system pick a free port, and the backlog of 0 asks for the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /**
     * Uses the port the server was actually bound to, so each instance yields its own URLs.
     */
    public String url(String pathAndQuery) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + pathAndQuery;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        Map<String, Object> echo = new LinkedHashMap<>();
        echo.put("method", exchange.getRequestMethod());
        // The request body is read fully before the answer is sent, and it is decoded as UTF-8
        // even for multipart bodies.
        echo.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        echo.put("cookie", exchange.getRequestHeaders().getFirst("Cookie"));
        echo.put("at", System.currentTimeMillis());
        Map<String, Object> envelope = new LinkedHashMap<>();
        // Paths starting with /old get a boolean true for result; every other path gets the number
        // 1.
        envelope.put("result", path.startsWith("/old") ? (Object) true : (Object) 1);
        envelope.put("msg", "ok");
        Object list = Collections.singletonList(echo);
        // /list nests the list under data.list and /msg puts it in msg, with no data. /nodata
        // omits data, /array and /oldlist put the list straight into data, and any other path gets
        // the bare echo object as data.
        if (path.equals("/list")) {
            envelope.put("data", Collections.singletonMap("list", list));
        } else if (path.equals("/msg")) {
            envelope.put("msg", list);
        } else if (!path.equals("/nodata")) {
            envelope.put("data", path.equals("/array") || path.equals("/oldlist") ? list : echo);
        }
        if (query != null && query.startsWith("cookie=")) {
            exchange.getResponseHeaders().add("Set-Cookie", query.substring(7));
        }
        // HTML escaping is off, so characters such as = and & in echoed form bodies appear as
        // themselves in the JSON.
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(envelope);
        byte[] body = path.equals("/empty") ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        // A length of -1 tells HttpServer there is no body, as for /empty. The JSON bodies go out
        // with their exact length.
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Starts a loader as a LoaderManager does and waits for its delivery, running the main looper. */
    public static <D> D load(android.support.v4.content.Loader<D> loader) throws InterruptedException {
        AtomicReference<D> out = new AtomicReference<>();
        loader.registerListener(0, (l, data) -> out.set(data));
        loader.startLoading();
        return await(out);
    }

    public static <D> D load(android.content.Loader<D> loader) throws InterruptedException {
        AtomicReference<D> out = new AtomicReference<>();
        loader.registerListener(0, (l, data) -> out.set(data));
        loader.startLoading();
        return await(out);
    }

    private static <D> D await(AtomicReference<D> delivered) throws InterruptedException {
        // Polls up to 2000 times, sleeping 5 ms and then running the main looper each time. That
        // gives at least about 10 seconds before null is returned as a timeout.
        for (int i = 0; i < 2000 && delivered.get() == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return delivered.get();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
