/*
 * Performs one HTTP request when run and reports the outcome through a DataLoadCallback on the
 * running thread. The parameters are signed, form-encoded and written as the body. A 200 response
 * is read fully as text and handed to the parser, while other cases go to a stream callback or
 * fail with an error type. If networking is disabled in ConfigManager, nothing is sent and the
 * callback is never called.
 */
package com.vivo.unionsdk.f;

import android.text.TextUtils;

import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

public class HttpRequestTask extends SafetyTask {
    private static final Charset UTF8 = StandardCharsets.UTF_8;
    /**
     * 1 selects GET, and every other value, including 0, selects POST.
     */
    private int method = 0;
    private boolean jsonBody = false;
    private String url;
    private HashMap params;
    private DataLoadCallback callback;
    private BaseJsonRequest parser;

    public HttpRequestTask(HashMap params, int method, String url, DataLoadCallback callback, BaseJsonRequest parser) {
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
        this.method = method;
    }

    public void doTask() {
        if (ConfigManager.getInstance().isNetworkEnabled()) {
            HttpURLConnection conn = null;
            InputStream is = null;
            try {
                conn = (HttpURLConnection) new URL(this.url).openConnection();
                if (this.method == 1) {
                    conn.setRequestMethod("GET");
                } else {
                    conn.setRequestMethod("POST");
                }

                // Only the connect phase is bounded, at 5000 ms; reads use the connection's
                // default timeout.
                conn.setConnectTimeout(5000);
                conn.setDoInput(true);
                conn.setInstanceFollowRedirects(true);
                if (this.jsonBody) {
                    conn.setRequestProperty("Content-Type", "application/json; utf-8");
                }

                if (this.params != null) {
                    String key = null;
                    String value = null;
                    // The signing helper may return a key/value pair, which is added only when the
                    // array has two or more entries and both are non-empty.
                    String[] paramsKv = UrlHelpers.getSignParamForPostRequest(this.params);
                    if (paramsKv.length > 1) {
                        key = paramsKv[0];
                        value = paramsKv[1];
                    }

                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        // This writes into the map the caller passed in, so that map keeps the
                        // signature entry after the request; a null params sends no body at all.
                        this.params.put(key, value);
                    }

                    conn.setDoOutput(true);
                    PrintWriter writer = new PrintWriter(conn.getOutputStream());
                    if (this.jsonBody) {
                        writer.write(new JSONObject(this.params).toString());
                    } else {
                        writer.write(this.encodeParams(this.params));
                    }

                    writer.flush();
                    writer.close();
                }

                // Parsing needs both a 200 status and a parser. A 200 with no parser falls through
                // to the branches below, so a StreamDataCallback then gets the raw stream.
                boolean succeed = conn.getResponseCode() == HttpURLConnection.HTTP_OK && this.parser != null;
                if (succeed) {
                    is = conn.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(is, UTF8));
                    StringBuilder sb = new StringBuilder();
                    String line;

                    while (true) {
                        // Each line is appended with CRLF, so the text handed to JSONObject
                        // differs from the raw body only in line endings.
                        if ((line = br.readLine()) == null) {
                            try {
                                // Any exception here, whether from JSON parsing, parseData or
                                // onDataLoadSucceeded itself, is reported as error type 1.
                                ResponseData responseData = this.parser.parseData(new JSONObject(sb.toString()));
                                if (this.callback != null) {
                                    this.callback.onDataLoadSucceeded(responseData);
                                }
                            } catch (Exception parseException) {
                                if (this.callback != null) {
                                    this.callback.onDataLoadFailed(new RequestError(1));
                                }

                                LOG.e("NetworkTask", "parse exception", parseException);
                            }
                            break;
                        }

                        sb.append(line);
                        sb.append("\r\n");
                    }
                } else if (this.callback instanceof StreamDataCallback) {
                    is = conn.getInputStream();
                    if (is != null) {
                        ((StreamDataCallback) this.callback).onStreamReceived(is);
                    } else {
                        this.callback.onDataLoadFailed(new RequestError(2));
                    }
                } else if (this.callback != null) {
                    // Plain callbacks get error type 2 for a non-200 status or a missing parser.
                    this.callback.onDataLoadFailed(new RequestError(2));
                }
            } catch (Exception requestException) {
                if (this.callback != null) {
                    // Connection, write or status failures end here with error type 0, the only
                    // type that carries a message.
                    this.callback.onDataLoadFailed(new RequestError(0));
                }

                LOG.e("NetworkTask", "req exception", requestException);
                return;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException closeException) {
                        LOG.e("NetworkTask", "close exception", closeException);
                        if (this.callback != null) {
                            // A close failure is reported with a null error, so onDataLoadFailed
                            // must accept null.
                            this.callback.onDataLoadFailed(null);
                        }
                    }
                }

                if (conn != null) {
                    conn.disconnect();
                }

            }

        }
    }

    /**
     * Form-encodes each entry as key=value followed by '&', in the map's iteration order, and
     * turns a null value into an empty string. For example, {a=1, b=null} gives "a=1&b=&" or the
     * reverse order, keeping the trailing '&'.
     */
    private String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();

        try {
            Iterator iterator = params.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, String> entry = (Entry) iterator.next();
                sb.append(URLEncoder.encode(entry.getKey(), UTF8.name()));
                sb.append('=');
                String value = entry.getValue();
                sb.append(value == null ? "" : URLEncoder.encode(value, UTF8.name()));
                sb.append('&');
            }

            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
