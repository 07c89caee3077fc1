/*
 * Checks how JsonObjectRequest and JsonArrayRequest turn a NetworkResponse body into JSON. Valid
 * bodies give a successful response, and a body that is not JSON gives a ParseError in the
 * response instead of an exception. The body is decoded with the charset named in the Content-Type
 * header. The tests also check which HTTP method is chosen: a JsonObjectRequest with a JSON body
 * is a POST that sends the object's text, one with a null body is a GET, and the three-argument
 * JsonArrayRequest is a GET.
 */
package com.android.volley.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class JsonObjectRequestTest {

    @Test
    public void parsesAJsonObjectResponse() throws Exception {
        // The body and both listeners are null; parseNetworkResponse is called directly, so
        // nothing goes over the network.
        JsonObjectRequest request = new JsonObjectRequest("http://127.0.0.1/a", null, null, null);
        Response<JSONObject> response = request.parseNetworkResponse(
                new NetworkResponse("{\"name\":\"盘\",\"size\":3}".getBytes(StandardCharsets.UTF_8)));
        assertTrue(response.isSuccess());
        assertEquals("盘", response.result.getString("name"));
        assertEquals(3, response.result.getInt("size"));
    }

    @Test
    public void parsesAJsonArrayResponse() throws Exception {
        JsonArrayRequest request = new JsonArrayRequest("http://127.0.0.1/a", null, null);
        Response<JSONArray> response = request.parseNetworkResponse(
                new NetworkResponse("[{\"id\":1},{\"id\":2}]".getBytes(StandardCharsets.UTF_8)));
        // The array keeps its element order, so index 1 is the object with id 2.
        assertEquals(2, response.result.getJSONObject(1).getInt("id"));
        assertEquals(Request.Method.GET, request.getMethod());
    }

    @Test
    public void badJsonGivesAParseError() {
        JsonObjectRequest object = new JsonObjectRequest("http://127.0.0.1/a", null, null, null);
        // The five-argument form takes an explicit method and a JSON array body; whatever the
        // method, parsing a non-JSON body fails the same way.
        JsonArrayRequest array = new JsonArrayRequest(Request.Method.POST, "http://127.0.0.1/a", new JSONArray(), null, null);
        NetworkResponse notJson = new NetworkResponse("<html>".getBytes(StandardCharsets.UTF_8));
        assertTrue(object.parseNetworkResponse(notJson).error instanceof ParseError);
        assertTrue(array.parseNetworkResponse(notJson).error instanceof ParseError);
    }

    @Test
    public void theCharsetComesFromTheHeaders() throws Exception {
        JsonObjectRequest request = new JsonObjectRequest("http://127.0.0.1/a", null, null, null);
        // The body bytes are GBK, so reading them as UTF-8 would not give back the same text. Only
        // the charset in the header map passed here makes the request decode them as GBK.
        Response<JSONObject> response = request.parseNetworkResponse(new NetworkResponse(
                "{\"name\":\"云盘\"}".getBytes(Charset.forName("GBK")),
                Collections.singletonMap("Content-Type", "application/json; charset=GBK")));
        assertEquals("云盘", response.result.getString("name"));
    }

    @Test
    public void aBodyMakesItAPost() throws Exception {
        JSONObject body = new JSONObject().put("page", 2);
        JsonObjectRequest post = new JsonObjectRequest("http://127.0.0.1/a", body, null, null);
        assertEquals(Request.Method.POST, post.getMethod());
        // getBody returns exactly the object's JSON text, encoded as UTF-8.
        assertEquals("{\"page\":2}", new String(post.getBody(), StandardCharsets.UTF_8));
        assertEquals(Request.Method.GET, new JsonObjectRequest("http://127.0.0.1/a", null, null, null).getMethod());
    }
}
