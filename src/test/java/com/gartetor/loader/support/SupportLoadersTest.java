/*
 * Tests the support DataLoader and DataLoaderWithLogin against LoopbackServer, using the args and
 * entity helpers from RawLoadersTest. The tests cover a delayed start, a cookie kept by one loader
 * and sent by a later one, a multipart POST, and a failed load. The kept cookie and the failure
 * log are read back from files under FanyaConfig.DIR_ROOT.
 */
package com.gartetor.loader.support;

import static com.gartetor.loader.RawLoadersTest.args;
import static com.gartetor.loader.LoopbackServer.load;
import static com.gartetor.loader.RawLoadersTest.entity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.chaoxing.fanya.common.FanyaConfig;
import com.gartetor.R;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.LoopbackServer;
import com.gartetor.loader.LoopbackServer.Echo;
import com.gartetor.loader.Result;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportLoadersTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * The completion listener parses the raw result into an Echo, and the result's data is then
     * cast back to Echo.
     */
    private static Echo echo(DataLoader loader) throws InterruptedException {
        loader.setOnCompleteListener((context, id, result) -> DataParser.parseObject(context, result, Echo.class));
        return (Echo) load(loader).getData();
    }

    @Test
    public void dataLoaderWaitsThenKeepsTheServersCookie() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            DataLoader delayed = new DataLoader(ctx, args(server.url("/")));
            delayed.setDelayTime(300);
            long start = System.currentTimeMillis();
            // Echo.at is the time the server got the request, so with a 300 ms delay it must be at
            // least 300 ms after start.
            assertTrue(echo(delayed).at - start >= 300);

            // The query string names the cookie that the loopback server is asked to set on this
            // response.
            DataLoader first = new DataLoader(ctx, args(server.url("/?cookie=sid=s1")), entity());
            first.setPersistenceCookie(true);
            assertEquals("POST", echo(first).method);
            // This loader does not turn on persistence itself, yet it is expected to send the
            // sid=s1 cookie that the first loader kept.
            Echo second = echo(new DataLoader(ctx, args(server.url("/")), entity()));
            assertTrue(second.cookie, second.cookie.contains("sid=s1"));
            String kept = new String(Files.readAllBytes(new File(FanyaConfig.DIR_ROOT, "cookies").toPath()));
            // The cookies file stores the name and value separated by a tab.
            assertTrue(kept, kept.contains("sid\ts1"));
        }
    }

    @Test
    public void withLoginPostsTheEntity() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            Result result = load(new DataLoaderWithLogin(ctx, args(server.url("/")), entity()));
            assertTrue(result.getRawData().contains("\"method\":\"POST\""));
            // The raw data is the echo as JSON text, so the quotes around the multipart part name
            // file appear escaped.
            assertTrue(result.getRawData().contains("name=\\\"file\\\""));
        }
    }

    @Test
    public void failureIsReportedAndLogged() throws Exception {
        String url = "http://127.0.0.1:1/unreachable";
        // Nothing is expected to listen on port 1, so the load fails, and the result should carry
        // status 0 and the error_network text.
        Result result = load(new DataLoader(ctx, args(url)));
        assertEquals(0, result.getStatus());
        assertEquals(ctx.getString(R.string.error_network), result.getMessage());
        String log = new String(Files.readAllBytes(new File(FanyaConfig.DIR_ROOT, "log/login.log").toPath()));
        // The failing URL is expected as a whole line in login.log.
        assertTrue(log, log.contains(url + "\n"));
    }
}
