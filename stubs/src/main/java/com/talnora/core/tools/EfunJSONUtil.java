// Stand-in for the maker's core library class EfunJSONUtil, which can't be had.
package com.talnora.core.tools;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class EfunJSONUtil {

    /** The map as a flat JSON object; entries with a null value are left out. */
    public static String map2jsonString(Map<String, String> map) throws JSONException {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        }
        return json.toString();
    }
}
