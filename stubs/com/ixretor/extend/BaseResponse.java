package com.ixretor.extend;

/**
 * Stand-in for the okgo-extend module's BaseResponse (not served): the parsed "object" member of a
 * server reply, as JacksonCallback fills it.
 */
public class BaseResponse<T> {
    public T object;
}
