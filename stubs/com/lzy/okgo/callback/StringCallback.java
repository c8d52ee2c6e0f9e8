// Stand-in for OkGo's text callback (com.lzy.okgo.callback.StringCallback): receives the answer
// body as a String on the main thread; onSuccess for HTTP 2xx, onError for a failure or other code.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
        Log.e("OkGo", "request failed: " + response.body(), response.getException());
    }
}
