/*
 * Checks that UploadRedirectHandler, when given a 302 response with Location and Set-Cookie
 * headers, returns the new location as a URI and also writes it into the URL array it was built
 * with. It also checks that the redirect's cookie is kept so that HttpUtil.get sends it only when
 * the call asks for cookies.
 */
package com.gartetor.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gartetor.util.HttpUtil;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.BasicHttpContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadRedirectHandlerTest {

    @Test
    public void redirectMovesTheTargetAndKeepsItsCookie() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 302, "Found");
            response.addHeader("Location", server.url("/next"));
            response.addHeader("Set-Cookie", "up=r1");
            // A one-element array is handed to the handler so the test can read back the target
            // that the handler writes into element 0.
            String[] urls = {server.url("/upload")};
            URI uri = new UploadRedirectHandler(new UploadTask(), urls).getLocationURI(response, new BasicHttpContext());
            assertEquals(server.url("/next"), uri.toString());
            // The caller's array now holds the redirect target, so a later retry would go to
            // "/next".
            assertEquals(server.url("/next"), urls[0]);

            // the kept cookie goes out only with requests that ask for cookies
            assertTrue(HttpUtil.get(server.url("/"), true).contains("up=r1"));
            // The one-argument get is expected to leave the kept cookie out.
            assertFalse(HttpUtil.get(server.url("/")).contains("up=r1"));
        }
    }
}
