// Stand-in for OkGo's answer model (com.lzy.okgo.model.Response): the body of an HTTP answer, or
// the failure that stopped the request.
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
