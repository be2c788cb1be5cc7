/* Stand-in for NoHttp (com.yolanda.nohttp, not served): the HTTP methods a Request can use. */
package com.yolanda.nohttp;

public enum RequestMethod {
    GET, POST, PUT, DELETE, HEAD, PATCH
}
