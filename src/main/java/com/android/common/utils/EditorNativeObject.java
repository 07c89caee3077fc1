/*
 * Exposes a JavaScript object named Native to a WebView and forwards its doWork calls to a
 * registered JsCall on the WebView's thread. inject attaches at most one instance per WebView by
 * storing it as a view tag keyed by the name's hash. Repeated calls therefore return the same
 * object, and on replaces its single caller.
 */
package com.android.common.utils;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class EditorNativeObject {
    private static final String JS_NAME = "Native";

    private Impl impl;
    private WebView webView;

    private JsCall caller;

    private EditorNativeObject(WebView webView) {
        this.webView = webView;
        this.impl = new Impl();
    }

    public static EditorNativeObject inject(WebView webView) {
        int tagId = JS_NAME.hashCode();
        Object tag = webView.getTag(tagId);
        if (tag == null) {
            EditorNativeObject obj = new EditorNativeObject(webView);
            // Only impl is registered, so scripts can reach only its annotated methods, not the
            // injector's fields.
            webView.addJavascriptInterface(obj.impl, JS_NAME);
            webView.setTag(tagId, obj);
            return obj;
        }
        return (EditorNativeObject) tag;
    }

    public void on(JsCall caller) {
        this.caller = caller;
    }

    class Impl {
        @JavascriptInterface
        public void play(final String url) {
            if (null != caller) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }

        @JavascriptInterface
        public void doWork(final String content) {
            // Posted because JavaScript interface methods are invoked off the WebView's thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // As in play, nothing is done while no caller is registered.
                    if (null == caller) {
                        return;
                    }
                    try {
                        // content must parse as a JSON object. If parsing fails, the error is
                        // printed and the caller is not invoked.
                        caller.doWork(NBSJSONObjectInstrumentation.init(content), webView);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    public interface JsCall {
        void doWork(JSONObject obj, WebView webView);

        void play(String url, WebView webView, String msg);
    }
}
