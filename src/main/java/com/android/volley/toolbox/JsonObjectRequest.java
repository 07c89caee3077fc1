/*
 * Volley request that sends an optional JSON object as the body and parses the response body into
 * a JSONObject. Both directions go through the monitoring agent's JSON helpers. The response is
 * decoded with the charset from the headers, defaulting to utf-8, and cache headers are attached
 * to the result. Encoding or JSON failures are returned as a ParseError rather than thrown.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends JsonRequest<JSONObject> {


    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
            Listener<JSONObject> listener, ErrorListener errorListener) {
        // A null jsonRequest sends no body; otherwise the object's text becomes the body.
        super(method, url,
        		jsonRequest == null ? null : 
        			NBSJSONObjectInstrumentation.toString(jsonRequest),
				listener, errorListener);
    }

    public JsonObjectRequest(String url, JSONObject jsonRequest,
            Listener<JSONObject> listener, ErrorListener errorListener) {
        // The method is chosen from the body: null gives GET, and any object gives POST.
        this(jsonRequest == null ? Method.GET : Method.POST, url, jsonRequest,
                listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // parseCharset falls back to "utf-8" when the headers name no charset.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(NBSJSONObjectInstrumentation.init(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Errors are wrapped in a ParseError and delivered as a failed Response instead of
            // being thrown.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
