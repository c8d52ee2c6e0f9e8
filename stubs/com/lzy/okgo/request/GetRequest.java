// Stand-in for OkGo's GET builder (com.lzy.okgo.request.GetRequest).
package com.lzy.okgo.request;

/**
 * Adds only a body-less GET to the builder.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected void method(okhttp3.Request.Builder builder) {
        builder.get();
    }
}
