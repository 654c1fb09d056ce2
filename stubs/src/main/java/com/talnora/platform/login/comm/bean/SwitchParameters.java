// Stand-in for the maker's login library class SwitchParameters (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.bean;

import org.json.JSONObject;

/**
 * The login server's switch answer: a code ("e1000" = OK) and one value per switch name, e.g. the
 * "login" switch holds the login order as JSON text.
 */
public class SwitchParameters {

    private String code = "";
    private JSONObject switchs = new JSONObject();

    /** Reads {"code":…,"switchs":{name:value,…}}; a missing or unreadable answer gives an empty code. */
    public static SwitchParameters parse(String response) {
        SwitchParameters params = new SwitchParameters();
        try {
            JSONObject json = new JSONObject(response);
            params.code = json.optString("code", "");
            JSONObject values = json.optJSONObject("switchs");
            if (values != null) {
                params.switchs = values;
            }
        } catch (Exception e) {
            // no answer: code stays empty
        }
        return params;
    }

    public String getCode() {
        return code;
    }

    /** The switch's value as text ("" when the server sent none). */
    public String getSwitchByKey(String key) {
        return switchs.optString(key, "");
    }
}
