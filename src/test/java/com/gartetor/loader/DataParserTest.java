/*
 * Checks each DataParser envelope decoder on lenient JSON bodies. Every body goes through parse,
 * which presets a status and a message so a test can tell which fields a decoder writes. check
 * runs one decoder through four cases: a success body, that body turned into a failure, truncated
 * JSON and a null context. The remaining tests cover a missing payload, a "null" body, an empty
 * list and the message processError picks.
 */
package com.gartetor.loader;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.gartetor.R;

import java.io.IOException;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataParserTest {

    /**
     * The target type for the decoders; its one field is filled from the bodies' "name".
     */
    public static class Item {
        String name;
    }

    /**
     * One shape for every decoder. Decoders that take no class are adapted to it through lambdas.
     */
    interface Parse {
        void run(Context context, Result result, Class<?> clazz);
    }

    private final Context ctx = RuntimeEnvironment.getApplication();

    // Gson reads these bodies leniently: bare names, single quotes
    private static final String A = "{name:'a'}";

    private Result parse(Parse method, Context context, String raw) {
        Result result = new Result();
        // Status 5 and "before" are not values the decoders are seen writing. Finding them
        // afterwards therefore shows the field was left unchanged.
        result.setStatus(5);
        result.setMessage("before");
        result.setRawData(raw);
        method.run(context, result, Item.class);
        return result;
    }

    private static String first(Object list) {
        return ((Item) ((List<?>) list).get(0)).name;
    }

    /** A good body, then "result":0, broken JSON and no context. */
    private void check(Parse method, String good, String successMessage, Function<Object, String> name) {
        String generic = ctx.getString(R.string.error_data);
        Result result = parse(method, ctx, good);
        assertEquals(1, result.getStatus());
        assertEquals(successMessage, result.getMessage());
        if (name != null) {
            assertEquals("a", name.apply(result.getData()));
        }
        // In most bodies result:1 becomes result:0 with errorMsg 'e'. In the body that signals
        // success with SUCCESS, that word becomes fail instead. For example, "{result:1,msg:'m'}"
        // becomes "{result:0,errorMsg:'e',msg:'m'}".
        String failed = good.replace("result:1", "result:0,errorMsg:'e'").replace("SUCCESS", "fail");
        result = parse(method, ctx, failed);
        assertEquals(0, result.getStatus());
        // The SUCCESS-keyed body has no errorMsg, so its failure falls back to the generic data
        // error text.
        assertEquals(good.contains("SUCCESS") ? generic : "e", result.getMessage());
        result = parse(method, ctx, "{result:");
        assertEquals(0, result.getStatus());
        assertEquals(generic, result.getMessage());
        // With a null context, even a good body yields status 0.
        assertEquals(0, parse(method, null, good).getStatus());
    }

    @Test
    public void eachEnvelopeDecodes() {
        check((c, r, k) -> DataParser.parseResultStatus(c, r), "{result:1,msg:'m'}", "m", null);
        check(DataParser::parseObject, "{result:1,msg:'m',data:" + A + "}", "m", d -> ((Item) d).name);
        check(DataParser::parseList, "{result:1,msg:'m',data:{list:[" + A + "]}}", "m",
                d -> first(((ListData<?>) d).getList()));
        check(DataParser::parseList3, "{result:1,msg:'m',data:[" + A + "]}", "m", DataParserTest::first);
        // parseList4 and parseMsgObject take their payload from msg, so the preset message
        // survives a success.
        check(DataParser::parseList4, "{result:1,msg:[" + A + "]}", "before", DataParserTest::first);
        check(DataParser::parseList5, "{result:0,msg:'SUCCESS',data:[" + A + "]}", "SUCCESS",
                DataParserTest::first);
        check(DataParser::parseMsgObject, "{result:1,msg:" + A + "}", "before", d -> ((Item) d).name);
        check(DataParser::parseOffsetList, "{result:1,msg:'m',data:{list:[" + A + "]}}", "m",
                d -> first(((OffsetData<?>) d).getList()));
    }

    @Test
    public void missingPayloadNullBodyAndEmptyList() {
        Result result = parse(DataParser::parseObject, ctx, "{result:1,msg:'m'}");
        assertEquals(0, result.getStatus());
        assertEquals(ctx.getString(R.string.error_data), result.getMessage());
        result = parse(DataParser::parseObject, ctx, "null");
        // A body of "null" leaves both preset fields unchanged.
        assertEquals(5, result.getStatus());
        assertEquals("before", result.getMessage());
        result = parse(DataParser::parseList, ctx, "{result:1,data:{}}");
        assertEquals(0, ((ListData<?>) result.getData()).getList().size());
    }

    @Test
    public void processErrorPrefersTheException() {
        Result result = parse((c, r, k) -> DataParser.processError(c, r, null, "text"), ctx, null);
        assertEquals(5, result.getStatus());
        assertEquals("text", result.getMessage());
        // An empty text leaves the preset message in place. An IOException wins over the text and
        // gives the network error string.
        assertEquals("before", parse((c, r, k) -> DataParser.processError(c, r, null, ""), ctx, null).getMessage());
        assertEquals(ctx.getString(R.string.error_network),
                parse((c, r, k) -> DataParser.processError(c, r, new IOException(), "text"), ctx, null).getMessage());
    }
}
