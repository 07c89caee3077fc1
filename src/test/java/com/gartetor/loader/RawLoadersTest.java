/*
 * Exercises the raw loading paths against LoopbackServer. These are DataLoader run as a loader,
 * with and without form parameters and a multipart entity; DataLoadThread with its complete
 * listener; and LoaderHelper, which fetches on the caller's thread. args builds the Bundle these
 * classes read, with the URL under ARGS_API_URL and the parameters as a serializable ArrayList.
 * The failure cases point at port 1 on loopback, where no connection is expected.
 */
package com.gartetor.loader;

import static com.gartetor.loader.LoopbackServer.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.gartetor.R;
import com.gartetor.loader.LoopbackServer.Echo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RawLoadersTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    public static Bundle args(String url, NameValuePair... params) {
        Bundle args = new Bundle();
        args.putString(DataLoader.ARGS_API_URL, url);
        if (params.length > 0) {
            // Parameters are stored only when some are given, so a call with just a URL leaves
            // ARGS_PARAMETERS absent.
            args.putSerializable(DataLoader.ARGS_PARAMETERS, new ArrayList<>(Arrays.asList(params)));
        }
        return args;
    }

    public static MultipartEntity entity() throws Exception {
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("file", new StringBody("x", StandardCharsets.UTF_8));
        return entity;
    }

    private Echo loadAndParse(Bundle args, MultipartEntity entity) throws InterruptedException {
        DataLoader loader = new DataLoader(ctx, args, entity);
        // The complete listener decodes into Echo before delivery, so the delivered Result already
        // holds the echo as its data.
        loader.setOnCompleteListener((id, result) -> DataParser.parseObject(ctx, result, Echo.class));
        Result result = load(loader);
        assertEquals(1, result.getStatus());
        return (Echo) result.getData();
    }

    @Test
    public void dataLoaderFetchesAndTheCompleteListenerDecodes() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            assertEquals("GET", loadAndParse(args(server.url("/")), null).method);
            // Form parameters together with an entity give a url-encoded POST body, with the value
            // sent as percent-encoded UTF-8. The body equals exactly that pair, so the entity's
            // part is not sent.
            Echo form = loadAndParse(args(server.url("/"), new BasicNameValuePair("q", "书")), entity());
            assertEquals("POST", form.method);
            assertEquals("q=%E4%B9%A6", form.body);
            // Without parameters, the entity itself is sent, so the body holds its multipart part
            // named file.
            Echo multipart = loadAndParse(args(server.url("/")), entity());
            assertTrue(multipart.body, multipart.body.contains("name=\"file\""));
        }
    }

    @Test
    public void dataLoaderErrorsAndLoadingListener() throws Exception {
        // A null Bundle makes the loader report the empty-url message.
        assertEquals(ctx.getString(R.string.exception_url_is_empty), load(new DataLoader(ctx, null)).getMessage());
        Result failed = load(new DataLoader(ctx, args("http://127.0.0.1:1/")));
        assertEquals(0, failed.getStatus());
        assertEquals(ctx.getString(R.string.error_network), failed.getMessage());

        DataLoader own = new DataLoader(ctx, args("http://127.0.0.1:1/"));
        // The result holds the listener's raw data and no message, even though port 1 on its own
        // gives the network error.
        own.setOnLoadingListener((loader, result) -> result.setRawData("own"));
        Result result = load(own);
        assertEquals("own", result.getRawData());
        assertNull(result.getMessage());
    }

    private Object[] runThread(int id, Bundle args) throws InterruptedException {
        Object[] out = new Object[2];
        DataLoadThread thread = new DataLoadThread(ctx, id, args);
        thread.setOnCompleteListener((c, success, loaderId, result) -> {
            out[0] = success;
            out[1] = result;
        });
        thread.start();
        // join waits for the thread to finish, so the listener has run before out is read.
        thread.join();
        return out;
    }

    @Test
    public void loadThreadReportsWithSuccessFlag() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            Object[] done = runThread(7, args(server.url("/")));
            assertEquals(true, done[0]);
            assertTrue(((Result) done[1]).getRawData().contains("\"method\":\"GET\""));
            // An empty Bundle has no URL, which gives success false and the empty-url message.
            done = runThread(8, new Bundle());
            assertEquals(false, done[0]);
            assertEquals(ctx.getString(R.string.exception_url_is_empty), ((Result) done[1]).getMessage());
        }
    }

    @Test
    public void loaderHelperFetchesOnTheCallersThread() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            Result result = new LoaderHelper().load(ctx, server.url("/"));
            // The status is 0 even though the body holds result 1; the raw text is left for the
            // caller to decode.
            assertEquals(0, result.getStatus());
            assertTrue(result.getRawData().contains("\"method\":\"GET\""));
            assertTrue(new LoaderHelper().load(ctx, server.url("/"), entity()).getRawData().contains("\"POST\""));
            // A body-less reply from /empty gives null raw data and the data-get error message.
            result = new LoaderHelper().load(ctx, server.url("/empty"));
            assertNull(result.getRawData());
            assertEquals(ctx.getString(R.string.exception_data_get_error), result.getMessage());
        }
    }
}
