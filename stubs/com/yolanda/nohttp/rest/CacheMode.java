/* Stand-in for NoHttp (com.yolanda.nohttp, not served): when a request's cached answer is used. */
package com.yolanda.nohttp.rest;

public enum CacheMode {
    /** The network only; answers are not cached. */
    DEFAULT,
    /** The network first; when it fails, the last answer stored under the cache key. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
