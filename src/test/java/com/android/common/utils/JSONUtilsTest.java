/*
 * Checks that each JSONUtils getter returns the field's value when the key holds the right type.
 * Otherwise it returns a fixed default without throwing: null for strings and arrays, 0 for
 * numbers and false for booleans. A missing key, a value of the wrong type and a null object all
 * give that default.
 */
package com.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONUtilsTest {

    @Test
    public void fieldsAreReadWithoutExceptions() throws Exception {
        JSONObject json = new JSONObject("{\"list\":[1,2],\"name\":\"盘\",\"size\":12345678901,\"n\":7,"
                + "\"rate\":1.5,\"ok\":true}");
        assertEquals(2, JSONUtils.getJSONArray(json, "list").length());
        assertEquals("盘", JSONUtils.getString(json, "name"));
        // 12345678901 is larger than any int, so getLong must read it as a long and not narrow it.
        assertEquals(12345678901L, JSONUtils.getLong(json, "size"));
        assertEquals(7, JSONUtils.getInt(json, "n"));
        assertEquals(1.5, JSONUtils.getDouble(json, "rate"), 0);
        assertTrue(JSONUtils.getBoolean(json, "ok"));

        // missing key
        assertNull(JSONUtils.getString(json, "none"));
        assertEquals(0, JSONUtils.getInt(json, "none"));
        // wrong type
        assertNull(JSONUtils.getJSONArray(json, "name"));
        // A non-numeric string asked for as a long gives 0 rather than a parse error; an array
        // asked for as a double or a boolean falls back to the default in the same way.
        assertEquals(0, JSONUtils.getLong(json, "name"));
        assertEquals(0, JSONUtils.getDouble(json, "list"), 0);
        assertFalse(JSONUtils.getBoolean(json, "list"));
        // no object
        assertNull(JSONUtils.getString(null, "name"));
        assertEquals(0, JSONUtils.getInt(null, "n"));
    }
}
