package com.android.volley.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class JsonObjectRequestTest {

    @Test
    public void parsesAJsonObjectResponse() throws Exception {
        JsonObjectRequest request = new JsonObjectRequest("http://127.0.0.1/a", null, null, null);
        Response<JSONObject> response = request.parseNetworkResponse(
                new NetworkResponse("{\"name\":\"盘\",\"size\":3}".getBytes(StandardCharsets.UTF_8)));
        assertTrue(response.isSuccess());
        assertEquals("盘", response.result.getString("name"));
        assertEquals(3, response.result.getInt("size"));
    }
}
