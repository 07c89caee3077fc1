/*
 * Checks that each typed loader, run against a local LoopbackServer, decodes its server's JSON
 * envelope into the Echo the server sends back, and otherwise reports the failure through the
 * envelope's own message getter. The check helper drives one loader factory through three loads in
 * turn: a reachable path, an empty URL and a loopback port expected to refuse connections. Each
 * loader type reads a different envelope shape, so the test passes a pair of getters for the echo
 * and the message. The second test covers a body that has no data and the charset used to encode a
 * posted form.
 */
package com.gartetor.loader;

import static com.gartetor.loader.LoopbackServer.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.gartetor.R;
import com.gartetor.loader.LoopbackServer.Echo;
import com.gartetor.to.TData;
import com.gartetor.to.TDataList;
import com.gartetor.to.TDataListNew;
import com.gartetor.to.TDataListOld;
import com.gartetor.to.TDataOld;
import com.gartetor.to.TMsgList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Function;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypedLoadersTest {

    /**
     * Expected messages are read from string resources through this context, so the assertions
     * follow the resource text rather than fixed strings.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Loaders read their target from the "url" key, and this Bundle sets only that key.
     */
    private static Bundle args(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        return args;
    }

    /** A good envelope gives its echo; an empty URL the URL text; an unreachable one the network text. */
    private <D> void check(String url, Function<Bundle, Loader<D>> make, Function<D, Echo> echo,
            Function<D, String> message) throws Exception {
        // No form pairs are put in the Bundle here, so the server is expected to record the
        // request as a GET.
        assertEquals("GET", echo.apply(load(make.apply(args(url)))).method);
        assertEquals(ctx.getString(R.string.exception_url_is_empty), message.apply(load(make.apply(args("")))));
        // Port 1 on the loopback address is used as a target that should refuse the connection,
        // which the loader is expected to turn into the error_network text.
        D failed = load(make.apply(args("http://127.0.0.1:1/")));
        assertEquals(ctx.getString(R.string.error_network), message.apply(failed));
    }

    @Test
    public void eachLoaderDecodesItsEnvelopeOrReportsTheFailure() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            // Each call pairs a loader class with the server path whose envelope shape it reads,
            // for example "/list" for DataListLoader, whose echo sits at
            // getData().getList().get(0).
            check(server.url("/"), a -> new DepDataLoader<>(ctx, a, Echo.class, false), TData::getData, TData::getErrorMsg);
            check(server.url("/list"), a -> new DataListLoader<Echo>(ctx, a, Echo.class, false),
                    d -> d.getData().getList().get(0), TDataList::getErrorMsg);
            check(server.url("/old"), a -> new DataLoaderOld<Echo>(ctx, a, Echo.class, false), TDataOld::getData, TDataOld::getMsg);
            check(server.url("/oldlist"), a -> new DataListLoaderOld<Echo>(ctx, a, Echo.class, false),
                    d -> d.getData().get(0), TDataListOld::getMsg);
            check(server.url("/array"), a -> new DataListLoaderNew<Echo>(ctx, a, Echo.class, false),
                    d -> d.getData().get(0), TDataListNew::getMsg);
            check(server.url("/msg"), a -> new MsgListLoader<>(ctx, a, Echo.class, false),
                    d -> d.getMsg().get(0), TMsgList::getErrorMsg);
        }
    }

    @Test
    public void emptyListDefaultAndFormCharset() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            // On "/nodata" the loader is expected to report success (result 1) with an empty list
            // rather than a null one.
            TDataList<Echo> list = load(new DataListLoader<Echo>(ctx, args(server.url("/nodata")), Echo.class, false));
            assertEquals(1, list.getResult());
            assertEquals(0, list.getData().getList().size());

            // the form goes out as UTF-8 unless paraUnEncodeUTF_8 asks for ISO-8859-1
            Bundle args = args(server.url("/"));
            // "é" is one character: UTF-8 writes it as the two bytes C3 A9 and ISO-8859-1 as the
            // single byte E9, which is why the two expected bodies below differ.
            args.putSerializable("nameValuePairs", new ArrayList<>(Collections.singletonList(new BasicNameValuePair("q", "é"))));
            // The final false keeps UTF-8; the same Bundle is reused below with true.
            TData<Echo> utf8 = load(new DepDataLoader<>(ctx, args, Echo.class, false, false));
            assertEquals("q=%C3%A9", utf8.getData().body);
            // The raw JSON text stays on the result next to the decoded data.
            assertTrue(utf8.getJson().startsWith("{\"result\":1"));
            TData<Echo> latin1 = load(new DepDataLoader<>(ctx, args, Echo.class, false, true));
            assertEquals("q=%E9", latin1.getData().body);
        }
    }
}
