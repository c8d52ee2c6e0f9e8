// Stand-in for OkGo's request parameters (com.lzy.okgo.model.HttpParams): ordered key/value pairs
// sent as a POST form.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams {

    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        // A parameter without a value is left out of the form.
        if (value != null) {
            urlParamsMap.put(key, value);
        }
    }

    public void put(String key, long value) {
        urlParamsMap.put(key, String.valueOf(value));
    }
}
