/*
 * Checks the bridge that EditorNativeObject puts on a WebView. inject registers a JavaScript
 * interface named Native, and a second inject on the same view returns the same object. A page
 * call to doWork reaches the JsCall set with on(), which receives the parsed JSONObject and the
 * view. The call is delivered through the main looper, so the test idles that looper after each
 * invoke before it checks anything.
 */
package com.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class EditorNativeObjectTest {

    @Test
    public void pageCallsReachTheJsCallOnTheUiThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        activity.setContentView(webView);
        final Object[] got = new Object[2];

        EditorNativeObject object = EditorNativeObject.inject(webView);
        assertSame(object, EditorNativeObject.inject(webView));
        // What page JavaScript would call: Native.doWork('{"a":1}'), first before any caller is set
        Object js = shadowOf(webView).getJavascriptInterface("Native");
        // Reflection makes the same call page script would make; setAccessible lets it go through
        // even if the interface's class is not public.
        Method doWork = js.getClass().getMethod("doWork", String.class);
        doWork.setAccessible(true);
        // This first call comes before any JsCall is set, and the test passes only if it completes
        // without throwing.
        doWork.invoke(js, "{\"a\":0}");
        shadowOf(Looper.getMainLooper()).idle();

        object.on(new EditorNativeObject.JsCall() {
            @Override
            public void doWork(JSONObject obj, WebView view) {
                got[0] = obj;
                got[1] = view;
            }

            @Override
            public void play(String url, WebView view, String msg) {
            }
        });

        doWork.invoke(js, "{\"a\":1}");
        // Idling runs the work posted to the UI thread, and only then does the JsCall fill got.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ((JSONObject) got[0]).getInt("a"));
        assertSame(webView, got[1]);
    }
}
