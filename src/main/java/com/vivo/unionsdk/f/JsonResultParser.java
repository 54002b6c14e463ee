package com.vivo.unionsdk.f;

import org.json.JSONObject;

/**
 * Reads the servers' common reply: retcode (-1 when absent) as result code, the data object as data.
 */
public class JsonResultParser extends BaseJsonRequest {
    @Override
    protected ResponseData parseData(JSONObject json) {
        ResponseData data = new ResponseData();
        // A reply without the ret code field yields -1.
        data.setResultCode(json.optInt(BASE_RET_CODE, -1));
        // Null when "data" is absent or not an object. ClientOfferCallback treats null as no
        // offer.
        data.setData(json.optJSONObject("data"));
        return data;
    }
}
