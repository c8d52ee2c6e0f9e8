// Stand-in for OkGo's request builder base (com.lzy.okgo.request.base.Request): url, tag, headers
// and cache settings, run asynchronously over OkHttp with the answer delivered on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;

public abstract class Request<T, R extends Request<T, R>> {

    protected final String url;
    protected Object tag;
    protected String cacheKey;
    protected CacheMode cacheMode = CacheMode.DEFAULT;
    protected final Headers.Builder headers = new Headers.Builder();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        // A header without a value (e.g. no token yet) is left out.
        if (value != null) {
            headers.set(key, value);
        }
        return (R) this;
    }

    /** Kept with the request; no answers are stored here, so DEFAULT is plain HTTP and NO_CACHE forces the network. */
    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** Adds the method and body to the builder. */
    protected abstract void method(okhttp3.Request.Builder builder);

    public void execute(final StringCallback callback) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(url)
                .headers(headers.build())
                .tag(tag);
        if (cacheMode == CacheMode.NO_CACHE) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        try {
            method(builder);
            OkGo.getClient().newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(main, callback, false, new Response<String>(null, e));
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) {
                    try {
                        String body = response.body() == null ? null : response.body().string();
                        boolean ok = response.isSuccessful();
                        deliver(main, callback, ok, new Response<>(body,
                                ok ? null : new IOException("HTTP " + response.code())));
                    } catch (IOException e) {
                        deliver(main, callback, false, new Response<String>(null, e));
                    } finally {
                        response.close();
                    }
                }
            });
        } catch (RuntimeException e) {
            // A malformed url or body never reaches the network; it is reported like a failure.
            deliver(main, callback, false, new Response<String>(null, e));
        }
    }

    private static void deliver(Handler main, final StringCallback callback, final boolean ok,
                                final Response<String> response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
