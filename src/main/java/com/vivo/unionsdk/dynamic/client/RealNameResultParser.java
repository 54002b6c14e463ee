/*
 * Parses a real-name response into a LocalClient.Result: the code comes from BASE_RET_CODE (-1
 * when absent) and the data from the "data" object.
 */
package com.vivo.unionsdk.dynamic.client;

import com.vivo.unionsdk.f.BaseJsonRequest;
import com.vivo.unionsdk.f.ResponseData;

import org.json.JSONObject;

import java.net.HttpURLConnection;

class RealNameResultParser extends BaseJsonRequest {
    final LocalClient client;

    RealNameResultParser(LocalClient client) {
        this.client = client;
    }

    @Override
    protected ResponseData parseData(JSONObject json) {
        LocalClient.Result result = new LocalClient.Result();
        result.setCode(json.optInt(BASE_RET_CODE, -1));
        // Parsing only runs for HTTP 200.
        result.setHttpCode(HttpURLConnection.HTTP_OK);
        // A missing or non-object data field gives null, which the listener treats as a failure.
        result.setData(json.optJSONObject("data"));
        return result;
    }
}
