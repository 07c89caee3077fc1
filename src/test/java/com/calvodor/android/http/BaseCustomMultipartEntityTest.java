/*
 * Checks that BaseCustomMultipartEntity writes a file part as multipart/form-data over a real HTTP
 * connection and reports its upload progress. A loopback HttpServer records the request's
 * Content-Type header and body, and the entity writes straight into the HttpURLConnection's output
 * stream. The test then compares the recorded body with the expected part headers, the file bytes
 * and the closing boundary. It also checks that progress counts strictly rise and that the last
 * one equals the body length.
 */
package com.calvodor.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvodor.android.http.entity.FileContentBody;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseCustomMultipartEntityTest {

    @Test
    public void uploadsAFileWithRisingByteProgress() throws Exception {
        byte[] content = new byte[10000];
        for (int i = 0; i < content.length; i++) {
            // Multiplying by 31 and truncating to a byte gives a varied pattern across all byte
            // values, so any corrupted or shifted byte breaks the content match.
            content[i] = (byte) (i * 31);
        }
        File file = File.createTempFile("upload", ".bin");
        Files.write(file.toPath(), content);

        AtomicReference<String> received = new AtomicReference<String>();
        AtomicReference<String> contentType = new AtomicReference<String>();
        // Port 0 lets the OS choose a free port; the URL reads it back from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            contentType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            // ISO-8859-1 maps each byte to exactly one char, so the string keeps every byte
            // unchanged and its length equals the number of bytes received.
            received.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            // A length of -1 sends a response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();

        List<Long> progress = new ArrayList<Long>();
        BaseCustomMultipartEntity entity = new BaseCustomMultipartEntity(new BaseCustomMultipartEntity.UploadProgressListener() {
            @Override
            public void progress(long count) {
                progress.add(count);
            }

            @Override
            public void setTotalUploadFilesSize(long twFileSize) {
            }
        });
        entity.addPart("file", new FileContentBody(file));
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/upload").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", entity.getContentType());
        try (OutputStream out = conn.getOutputStream()) {
            entity.writeTo(out);
        }
        // Reading the response code makes the connection finish the request and wait for the
        // server, so the handler has stored its values before the server is stopped.
        assertEquals(200, conn.getResponseCode());
        server.stop(0);

        String body = received.get();
        assertEquals("multipart/form-data; boundary=" + entity.getBoundary(), contentType.get());
        assertTrue(body.contains("name=\"file\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream"
                + "\r\nContent-Transfer-Encoding: binary\r\n\r\n" + new String(content, StandardCharsets.ISO_8859_1) + "\r\n"));
        assertTrue(body.endsWith("--" + entity.getBoundary() + "--\r\n"));
        // Compares each count with the one before it, so a repeated or falling value fails; a list
        // with one entry passes the loop.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) > progress.get(i - 1));
        }
        // Because of the one-byte-per-char decoding, body.length() is the byte count, so the last
        // progress value must equal every byte written, headers and boundaries included.
        assertEquals(body.length(), progress.get(progress.size() - 1).longValue());
    }
}
