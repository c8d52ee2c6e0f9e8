// Stand-in for OkGo's cache modes (com.lzy.okgo.cache.CacheMode): DEFAULT follows the HTTP cache
// headers, NO_CACHE asks the server for a fresh answer.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT,
    NO_CACHE
}
